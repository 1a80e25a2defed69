/*
 * Runs a three-step image pipeline. compressImages turns content Uris into compressed files.
 * convertToUploadPairs turns each file into an (extension, Base64 text) pair and hands the list to
 * the view through showUploadPairs. uploadImages sends each pair to the server and passes the
 * returned models to showUploadedImages once all have come back. Base64 and request building run
 * on the io scheduler, with results delivered on the Android main thread. publishCollegeRate takes
 * a list of such uploaded models as its image argument.
 */
package com.velmero.muse.presenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.TopicModel;
import com.velmero.muse.model.entitiy.UploadImgModel;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.utils.FileUtils2;
import com.velmero.muse.utils.ImageFileUtils;
import com.velmero.muse.view.base.HostView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageUploadPresenter extends BasePresenter<ImageUploadPresenter.ImageUploadView> {

    /**
     * Injected after construction; uploadImage and publishCollegeRate read it.
     */
    @Inject
    MuseRepository museRepository;

    /**
     * Incremented once per finished file and compared with the batch size. compressImages sets it
     * back to zero.
     */
    int uploadCount=0;

    @Inject
    public ImageUploadPresenter(

    ) {

    }


    /**
     * Null Uris are skipped and every other Uri is resolved to a file path, so the batch size is
     * the number of non-null entries. The first resolved path picks the output directory, so at
     * least one non-null Uri is needed; otherwise get(0) throws IndexOutOfBoundsException.
     */
    public void compressImages(Context context, List<Uri> images) {
        final List<String> adapterPaths = new ArrayList<>();
        final List<Pair<String, File>> uploadPairs = new ArrayList<>();
        uploadCount = 0;
        for (Uri uri : images) {
            if (uri != null) {
                String uriStr = ImageFileUtils.getFilePathFromUri(context, uri);
                adapterPaths.add(uriStr);
            }
        }
        // Luban compresses in the background and reports each file to the listener. ignoreBy(500)
        // sets the size threshold in KB below which a file is left as it is, and isNotGif decides
        // which paths are compressed.
        Luban.with(context).load(adapterPaths).ignoreBy(500).setTargetDir(ImageFileUtils.getParentDirectory(adapterPaths.get(0))).filter(s -> isNotGif(s)).setCompressListener(new OnCompressListener() {
            @Override
            public void onSuccess(File file) {
                uploadCount++;
                // The extension is taken from the compressed file's path. Pairs are stored in the
                // order files finish, not the input order.
                uploadPairs.add(new Pair<>(FileUtils2.getFileExtension(file.getAbsolutePath()), file));
                // The batch moves on once the count of finished files reaches the number of resolved paths.
                // For example, with 3 paths the third onSuccess triggers it.
                if (uploadCount >= adapterPaths.size()) {
                    convertToUploadPairs(uploadPairs);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed file still counts toward the batch size, so one error does not keep the
                // batch from moving on; that file simply contributes no pair.
                uploadCount++;
                if (uploadCount >= adapterPaths.size()) {
                    convertToUploadPairs(uploadPairs);
                }
            }
        }).launch();
    }


    /**
     * True only for a non-empty path that does not end in .gif in any letter case; for example,
     * photo.GIF gives false and photo.jpg gives true.
     */
    private static boolean isNotGif(String imgPath) {
        return !TextUtils.isEmpty(imgPath) && !imgPath.toLowerCase().endsWith(".gif");
    }

    /**
     * 加工文件为uploadPairs
     */
    private void convertToUploadPairs(List<Pair<String, File>> list) {
        // Filled on the main thread by onNext, in input order, because map keeps the order of its
        // items.
        final List<Pair<String, String>> uploadPairs = new ArrayList<>();
        Observable.fromIterable(list).
                map(stringFilePair -> toUploadPair(stringFilePair))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        addPair((Pair<String, String>) o);
                    }

                    public void addPair(Pair<String, String> p) {
                        uploadPairs.add(p);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showUploadPairs(uploadPairs);
                    }

                    @Override
                    public void onComplete() {
                        // The view gets the list only after every item is converted. If one
                        // conversion throws, onError passes the pairs converted so far instead.
                        getView().showUploadPairs(uploadPairs);
                    }
                });
    }

    /**
     * Reads the whole file and Base64-encodes it through ImageFileUtils; an exception thrown here
     * ends the stream and reaches the observer's onError.
     */
    private static Pair toUploadPair(Pair<String, File> stringFilePair) throws Exception {
        return new Pair(stringFilePair.first, ImageFileUtils.fileToBase64(stringFilePair.second.getAbsolutePath()));
    }

    /**
     * Each pair is mapped on the io scheduler to a request Observable, and each Observable is then
     * subscribed separately on the main thread. Models are collected in the order responses
     * arrive. The view is called only when their count equals the number of pairs, for example
     * after the third success when there are 3 pairs, so only batches where every upload succeeds
     * reach showUploadedImages.
     */
    public void uploadImages(List<Pair<String, String>> pairs) {
        final List<UploadImgModel> uploadImgModels = new ArrayList<>();

        Observable.fromIterable(pairs).
                map(stringFilePair -> uploadImage(stringFilePair))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        uploadSingle((Observable) o);
                    }

                    public void uploadSingle(Observable<UploadImgModel> observable) {
                        subscribeTask(observable, new BaseObserver() {
                            @Override
                            protected void onSuccessResponse(Object object) {
                                handleUpload((UploadImgModel) object);
                            }

                            protected void handleUpload(UploadImgModel uploadImgModel) {
                                uploadImgModels.add(uploadImgModel);
                                if (uploadImgModels.size() == pairs.size())
                                    getView().showUploadedImages(uploadImgModels);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Builds the request for one pair; the repository receives the fixed value 1953 and the pair
     * unchanged.
     */
    private Observable uploadImage(Pair pair) throws Exception {
        return museRepository.uploadImg(1953,
                pair);
    }

    /**
     * Posts the rating with its text, uploaded image models and topics; 0 and 1 are fixed
     * arguments here. On success the view's getLoadingView2 is called. On failure the ApiException
     * goes to onPublishError after the base observer has handled it.
     */
    public void publishCollegeRate(String collegeNo, int score,
                                   String comment, List<UploadImgModel> imgListUrl, List<TopicModel> topics) {
        subscribeTask(museRepository.publishCollegeRate(1953, collegeNo, score, 0, 1, comment,
                imgListUrl, topics), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object object) {
                handleResponse((Response) object);
            }

            protected void handleResponse(Response response) {
               getView().getLoadingView2();

            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                getView().onPublishError(e);
            }
        });
    }


    public interface ImageUploadView extends HostView {

        void showUploadedImages(List<UploadImgModel> images);

        void showUploadPairs(List<Pair<String, String>> uploadPairs);

        void onPublishError(ApiException e);
        void getLoadingView2();



    }
}
