/*
 * Drives an exercise detail screen: each public request method sends one MuseRepository call
 * through subscribeTask, casts the wrapped Response inside a BaseObserver subclass and turns
 * success or failure into an ExerciseView callback. loadExerciseDetail chains into loadPlayInfo,
 * which is requested only after the detail has been passed to the view and only when the detail
 * carries a non-empty video id. The injected repository field is the only shared state and stays
 * null until the members injector runs. downloadVideo is the one local path: it removes a file on
 * disk and a stored download record without any repository call.
 */
package com.velmero.muse.presenter;

import android.text.TextUtils;

import com.velmero.muse.model.db.entity.PolyvDownloadInfoEntity;
import com.velmero.muse.model.entitiy.ExerciseDetailModel;
import com.velmero.muse.model.entitiy.PolyvPlayInfoModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.SentimentModel;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.third.download.PolyvDownloadHelper;
import com.velmero.muse.utils.FileUtils2;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.base.HostView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ExercisePresenter extends BasePresenter<ExercisePresenter.ExerciseView> {

    /**
     * Set by ExercisePresenterMembersInjector after construction; each request method reads it.
     */
    @Inject
    MuseRepository repository;

    @Inject
    public ExercisePresenter(){
        setEnabled(false);
    }

    @Override
    public void attachView(ExerciseView view) {
        super.attachView(view);
    }

    /**
     * Each callback is fired from exactly one success or failure branch below, except
     * showExerciseDetail, which both the detail success path and the generic detail failure path
     * call.
     */
    public interface ExerciseView extends HostView{
        void showExerciseDetail(ExerciseDetailModel data);

        void onExited();

        void onRejoined();

        void onFavourited();

        void showPreviewRates(List<SentimentModel> collegeRates, boolean hasMore);

        void showPlayInfo(PolyvPlayInfoModel data);

        void onExerciseNotFound();

        void onFavouriteCancelled();

        void onFavouriteFailed();

        void onCancelFavouriteFailed();

        void getLoadingView2();
    }

    public void loadExerciseDetail(int id){

        // The id is sent to the detail endpoint and is then reused as the card id for the
        // follow-up play info request.
        subscribeTask(repository.getExerciseDetailById(1953, id), new BaseObserver(this) {
            @Override
            protected void onSuccessResponse(Object responseData) {
                Response<ExerciseDetailModel> response = (Response<ExerciseDetailModel>) responseData;
                handleResponse(response);
            }

            protected void handleResponse(Response<ExerciseDetailModel> response){
                // The view gets the detail first; loadPlayInfo starts only when getPolyvVid() is
                // neither null nor empty by TextUtils.isEmpty.
                getView().showExerciseDetail(response.getData());
                if (response != null && response.getData() != null
                        && !TextUtils.isEmpty(response.getData().getPolyvVid())) {
                    loadPlayInfo(id, response.getData().getPolyvVid());
                }
            }

            @Override
            protected void onFailResponse(ApiException e) {
                // Skips super.onFailResponse, unlike the other failure handlers here. Example: an
                // ApiException with code 40425 reaches onExerciseNotFound, while any other code,
                // such as 500, reaches showExerciseDetail(null), so the view must treat a null
                // detail as the failure signal.
                if (e.getCode() == 40425) {
                    getView().onExerciseNotFound();
                } else {
                    getView().showExerciseDetail(null);
                }

            }
        });
    }

    public void loadPreviewRates(int id) {
        // Always asks for page 1 with page size 4 of the "college_meditating" rates for this id;
        // there is no failure override, so errors take BaseObserver's default path.
        subscribeTask(repository.getMeditatingCollegeRate(1953,"college_meditating", id, 1, 4), new BaseObserver(this) {
            @Override
            protected void onSuccessResponse(Object responseData) {
                Response<List<SentimentModel>> response = (Response<List<SentimentModel>>) responseData;
                handleResponse(response);

            }

            // four are requested: at most three are shown, a fourth only means there are more
            protected void handleResponse(Response<List<SentimentModel>> response){
                List<SentimentModel> upList = new ArrayList<>();
                boolean hasMore = false;
                // Example: 4 items returned gives the first three and hasMore true; 3, 1 or 0
                // items are copied whole with hasMore false, so an empty list still reaches
                // showPreviewRates.
                if (response.getData().size() > 3) {
                    hasMore = true;
                    for (int i = 0; i < 3; i++) {
                        upList.add(response.getData().get(i));
                    }
                } else {
                    hasMore = false;
                    upList.addAll(response.getData());
                }
                getView().showPreviewRates(upList, hasMore);
            }

        });
    }

    public void placeOrder(int id) {
        subscribeTask(repository.museOrder(1953,id, "WX_PAY_APP", 1, 1), new BaseObserver(this) {
            @Override
            protected void onSuccessResponse(Object responseData) {
                Response<Object> response = (Response<Object>) responseData;
                handleResponse(response);
            }

            protected void handleResponse(Response response) {
                // The response body is ignored; success only reaches the view through
                // getLoadingView2.
                getView().getLoadingView2();
            }

            @Override
            protected void onFailResponse(ApiException e) {
                // BaseObserver's default failure handling runs first, then a debug log; the view
                // gets no dedicated failure callback, unlike favourite.
                super.onFailResponse(e);
                LogUtils.d("jordan","onFailResponse");
            }
        });

    }

    public void exit(int cardType){
        // cardType goes straight to exitMuse; the response body is ignored and success only fires
        // onExited.
        subscribeTask(repository.exitMuse(cardType), new BaseObserver(this) {
            @Override
            protected void onSuccessResponse(Object responseData) {
                Response<Object> response = (Response<Object>) responseData;
                handleResponse(response);

            }


            protected void handleResponse(Response response) {
                getView().onExited();

            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                LogUtils.d("jordan","onFailResponse");
            }
        });
    }



    /**
     * Nothing is fetched here: the method removes the local file built from vid and then the
     * download record keyed by vid and cardId.
     */
    public void downloadVideo(int cardId, String vid) {

        // remove the local file, then the stored download record in the background
        String videoUrl = FileUtils2.buildAudioUrl(vid);
        // The file name is whatever follows the last "/" in the built URL, so "a/b/clip" gives
        // "clip"; with no "/" lastIndexOf returns -1, the +1 makes it 0, and the whole URL is
        // used.
        String fileName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
        File file = new File(FileUtils2.getMuseFilesDir() + "/" + fileName);
        // The boolean from delete() is ignored; the record deletion below runs whether or not the
        // file went away.
        if (file.exists()){
            file.delete();
        }

        PolyvDownloadInfoEntity entity = new PolyvDownloadInfoEntity();
        entity.setVid(vid);
        entity.setId((long) cardId);
       // No subscribeOn is applied, so the map step and its record deletion run on the calling
       // thread before downloadVideo returns.
       Observable.just(entity)
               .map(ExercisePresenter::cacheDownloadInfo)
               .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String s) {
                        handleResult(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception thrown by cacheDownloadInfo ends up here and is only
                        // printed; on success handleResult receives "success" and does nothing
                        // with it.
                        e.printStackTrace();
                    }

                    protected void handleResult(String data){
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * Returns a constant non-null string because an RxJava 2 map function may not return null; any
     * exception from deleteDownload propagates to the observer's onError.
     */
    private static String cacheDownloadInfo(PolyvDownloadInfoEntity entity) throws Exception {
        PolyvDownloadHelper.deleteDownload(entity);
        return "success";
    }

    public void rejoin(int cardType) {
        // Mirrors exit with rejoinMuse: success fires onRejoined, failure only logs after the
        // default handling.
        subscribeTask(repository.rejoinMuse(cardType), new BaseObserver(this) {
            @Override
            protected void onSuccessResponse(Object responseData) {
                Response<Object> response = (Response<Object>) responseData;
                handleResponse(response);

            }


            protected void handleResponse(Response response) {
                getView().onRejoined();

            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                LogUtils.d("jordan","onFailResponse");
            }
        });
    }

    public void loadPlayInfo(int cardId, String vid) {
        // Unlike most requests here it builds BaseObserver without this; showPlayInfo is called
        // only for a non-null response with non-null data, and failures get no override.
        subscribeTask(repository.getPolyvPlayInfo(cardId, vid), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object responseData) {
                Response<PolyvPlayInfoModel> response = (Response<PolyvPlayInfoModel>) responseData;
                handleResponse(response);
            }

            protected void handleResponse(Response<PolyvPlayInfoModel> response){
                if (response != null && response.getData() != null) {
                    getView().showPlayInfo(response.getData());
                }
            }

        });
    }


    public void favourite(int id) {
        // The first argument is fixed at 3 in both favourite and cancelFavourite, so the pair
        // addresses the same kind of target for a given id.
        subscribeTask(repository.favourite(3, id), new BaseObserver(this) {
            @Override
            protected void onSuccessResponse(Object responseData) {
                Response<Object> response = (Response<Object>) responseData;
                handleResponse(response);
            }

            protected void handleResponse(Response response) {
                getView().onFavourited();
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                LogUtils.d("jordan","onFailResponse");
                getView().onFavouriteFailed();
            }
        });
    }

    public void cancelFavourite(int id) {
        // Counterpart of favourite: success fires onFavouriteCancelled, failure fires
        // onCancelFavouriteFailed after the default handling and log.
        subscribeTask(repository.cancelFavourite(3, id), new BaseObserver(this) {
            @Override
            protected void onSuccessResponse(Object responseData) {
                Response<Object> response = (Response<Object>) responseData;
                handleResponse(response);

            }


            protected void handleResponse(Response response){
                getView().onFavouriteCancelled();

            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                LogUtils.d("jordan","onFailResponse");
                getView().onCancelFavouriteFailed();
            }
        });
    }
}
