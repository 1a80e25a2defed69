/*
 * Drives a user profile page. loadUserPage fetches the page model, and toggleFollow and blockUser
 * send follow or block requests and copy the returned followerStatus into the cached model.
 * compressAndUpload compresses picked images with Luban, then an RxJava chain base64-encodes,
 * uploads and saves each one as the background. When the chain completes, the first URL is written
 * into UserSession and userPage. userPage is created only by getUserPage, so that getter must run
 * before any reply that touches it arrives. messageEvent carries toast text, tagged 2 on success
 * and 3 on failure.
 */
package com.velmero.muse.bridge.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.model.entitiy.FollowerStatusModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.UploadImgModel;
import com.velmero.muse.model.entitiy.UserMuseBaseModel;
import com.velmero.muse.model.entitiy.UserPageModel;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseViewModelObserver;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.model.http.repository.UserDataRepository;
import com.velmero.muse.utils.FileUtils2;
import com.velmero.muse.utils.ImageFileUtils;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.UserSession;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UserPageRequestViewModel extends BaseRequestViewModel {
    /**
     * Stays null until getUserPage creates it; every reply handler reads or writes it.
     */
    private SingleLiveEvent<UserPageModel> userPage;
    private SingleLiveEvent<Pair<Integer, String>> messageEvent = new SingleLiveEvent<>();
    MuseRepository repository = new MuseRepository();
    UserDataRepository userDataRepository = new UserDataRepository();

    public void loadUserPage(String museMagId) {
        if (userDataRepository == null) {
            userDataRepository = new UserDataRepository();
        }
        request(userDataRepository.getUserPage(1953, museMagId), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object response) {
                applyUserPageResponse((Response<UserPageModel>) response);
            }

            protected void applyUserPageResponse(Response<UserPageModel> response) {
                userPage.setValue(response.getData());

            }

            @Override
            protected void onFailResponse(ApiException exception) {
                super.onFailResponse(exception);
            }
        });
    }

    public void toggleFollow(String magId) {
        if (userDataRepository == null) {
            userDataRepository = new UserDataRepository();
        }
        request(repository.follow(magId), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object response) {
                applyFollowResponse((Response<FollowerStatusModel>) response);
            }

            protected void applyFollowResponse(Response<FollowerStatusModel> response) {
                // The model is changed in place and set again so that observers redraw with the
                // new followerStatus; with no page loaded, only the message is sent.
                if (userPage.getValue() != null) {
                    UserPageModel result = userPage.getValue();
                    result.followerStatus = response.getData().followerStatus;
                    userPage.setValue(result);
                }
                // A returned followerStatus of 0 reports that the unfollow succeeded; any other
                // value reports that the follow succeeded.
                if (response.getData().followerStatus == 0) {
                    messageEvent.setValue(new Pair<>(2, "取消关注成功"));
                } else {
                    messageEvent.setValue(new Pair<>(2, "关注成功"));
                }

            }

            @Override
            protected void onFailResponse(ApiException exception) {
                super.onFailResponse(exception);
                messageEvent.setValue(new Pair<>(3, exception.getDisplayMessage()));
            }
        });
    }

    public void blockUser(String magId) {
        if (userDataRepository == null) {
            userDataRepository = new UserDataRepository();
        }
        request(repository.defriend(magId), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object response) {
                applyBlockResponse((Response<FollowerStatusModel>) response);
            }

            protected void applyBlockResponse(Response<FollowerStatusModel> response) {
                if (userPage.getValue() != null) {
                    UserPageModel result = userPage.getValue();
                    result.followerStatus = response.getData().followerStatus;
                    userPage.setValue(result);
                }
                // Here a status of 3 reports that the block succeeded; any other value reports
                // that the unblock succeeded.
                if (response.getData().followerStatus == 3) {
                    messageEvent.setValue(new Pair<>(2, "拉黑成功"));
                } else {
                    messageEvent.setValue(new Pair<>(2, "取消拉黑成功"));
                }
            }

            @Override
            protected void onFailResponse(ApiException exception) {
                super.onFailResponse(exception);
                messageEvent.setValue(new Pair<>(3, exception.getDisplayMessage()));
            }
        });
    }

    /**
     * Counts compression successes for the current batch; compressAndUpload resets it to 0 at the
     * start of each batch.
     */
    int uploadCount = 0;

    public void compressAndUpload(Context context, List<Uri> uris) {
        uploadCount = 0;
        // Null URIs are skipped, so paths can be shorter than uris; paths.get(0) below needs at
        // least one non-null URI.
        List<String> paths = new ArrayList<>();
        List<Pair<String, File>> files = new ArrayList<>();
        for (Uri uri : uris) {
            if (uri != null) {
                paths.add(ImageFileUtils.getFilePathFromUri(context, uri));
            }
        }
        // ignoreBy(500) leaves files under 500 KB uncompressed, and output goes into the directory
        // ImageFileUtils.getParentDirectory returns for the first path. The filter keeps empty
        // paths and GIFs from being compressed.
        Luban.with(context)
                .load(
                        paths
                )//压缩文件列表
                .ignoreBy(500)
                .setTargetDir(ImageFileUtils.getParentDirectory(paths.get(0)))
                .filter(path -> isCompressible(path))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后回调
                        uploadCount++;
                        // Pairs each file with its extension, which uploadImg later receives as
                        // the pair's first element.
                        files.add(new Pair<>(FileUtils2.getFileExtension(file.getAbsolutePath()), file));
                        // Upload starts only when the number of successes reaches paths.size(),
                        // and onError does not count, so one failed image keeps the batch from
                        // uploading. Example: three paths need three onSuccess calls.
                        if (uploadCount >= paths.size()) {
                            uploadImages(files);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 压缩失败时调用
                        messageEvent.setValue(new Pair<>(3, "上传失败，请重试"));
                    }
                }).launch();
    }

    private static boolean isCompressible(String path) {
        // Lower-cases the path first, so .GIF and .gif are both excluded; a null or empty path is
        // excluded too.
        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
    }

    private void uploadImages(List<Pair<String, File>> files) {
        // saveBackground fills this as uploads return. Because flatMap can interleave, its first
        // entry is the first upload to finish, not necessarily the first image picked.
        List<UploadImgModel> newVoiceImgModels = new ArrayList<>();
        // subscribeOn(io) keeps base64 encoding and network calls off the main thread, and
        // observeOn(mainThread) lets the observer set LiveData values directly.
        Observable.fromIterable(files)
                .map(UserPageRequestViewModel::compressPair)
                .flatMap(pair -> uploadImage(pair))
                .flatMap(r -> saveBackground(newVoiceImgModels, (UploadImgModel) r))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object response) {
                        applyUploadResponse((Response) response);
                    }

                    // Per-item save replies are ignored; every state change waits for onComplete.
                    public void applyUploadResponse(Response response) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the whole stream, so onComplete never runs and no
                        // background changes locally, even if some save requests were already
                        // sent.
                        messageEvent.setValue(new Pair<>(3, "上传失败，请重试"));
                    }

                    @Override
                    public void onComplete() {
                        // With no successful upload there is nothing to apply.
                        if (ListUtils.isEmpty(newVoiceImgModels)) {
                            return;
                        }
                        UserMuseBaseModel muse = UserSession.getInstance().getMuseBaseInfo();
                        if (muse != null) {
                            // The session copy is updated so that other screens reading
                            // UserSession see the new background, and then the page model is
                            // updated.
                            muse.background = newVoiceImgModels.get(0).url;
                            UserSession.getInstance().setMuseBaseInfo(muse);
                        }
                        if (userPage.getValue() != null) {
                            UserPageModel result = userPage.getValue();
                            result.background = newVoiceImgModels.get(0).url;
                            userPage.setValue(result);
                        }
                    }
                });
    }

    private static Pair compressPair(Pair pair) throws Exception {
        // Replaces the File with its base64 text and keeps the extension as the first element;
        // this runs on the io thread.
        return new Pair<>(pair.first, ImageFileUtils.fileToBase64(((File) pair.second).getAbsolutePath()));
    }

    private ObservableSource uploadImage(Pair pair) throws Exception {
        return repository.uploadImg(1953, pair);
    }

    private ObservableSource saveBackground(List<UploadImgModel> models, UploadImgModel model) throws Exception {
        // Records the upload result before chaining the save request, so onComplete can read its
        // URL; the caller casts the upload reply to UploadImgModel for this.
        models.add(model);
        return userDataRepository.saveUserBackgroud(model.url);
    }

    public MutableLiveData<UserPageModel> getUserPage() {
        if (userPage == null) {
            userPage = new SingleLiveEvent<>();
        }
        return userPage;
    }

    public MutableLiveData<Pair<Integer, String>> getMessage() {
        return messageEvent;
    }
}
