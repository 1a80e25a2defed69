/*
 * Drives the play screen of one exercise. Each public method hands a repository observable to
 * subscribeTask together with an anonymous observer; that observer's success or failure callback
 * casts getView() to MusePlayView and passes the result on. playRepository serves preparing,
 * loading and finishing a play and the background voice list, while museRepository receives
 * uploaded play data. Callbacks that reach the view cast getView() without a check, so a
 * MusePlayView has to be attached before any reply arrives.
 */
package com.velmero.muse.presenter;

import android.text.TextUtils;

import com.velmero.muse.model.entitiy.BgVoiceModel;
import com.velmero.muse.model.entitiy.MeditatingOfflineRender;
import com.velmero.muse.model.entitiy.MusePlayModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.repository.MusePlayRepository;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.view.base.HostView;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class MusePlayPresenter extends BasePresenter {

    @Inject
    MusePlayRepository playRepository;
    @Inject
    MuseRepository museRepository;

    /**
     * The cast makes the call pick the MusePlayView overload below instead of calling this method
     * again; a view of any other HostView type throws ClassCastException.
     */
    @Override
    public void attachView(HostView view) {
        attachView((MusePlayView)view);
    }

    @Inject
    public MusePlayPresenter() {
        setEnabled(false);
    }

    public void attachView(MusePlayView view) {
        super.attachView(view);
    }

    /**
     * The success and subscription callbacks here do nothing with the result, so the call only
     * sends the request for the given id.
     */
    public void preparePlay(int id) {
        subscribeTask(playRepository.beforePlay(id),new BaseObserver(this){
            @Override
            protected void onSuccessResponse(Object o) {
                handleResponse((Response) o);
            }

            protected void handleResponse(Response response) {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    /**
     * On success the MusePlayModel goes to showPlay; on failure the base failure handling runs
     * first and then getLoadingView2 is called on the view.
     */
    public void loadPlay(int id, String token){
        subscribeTask(playRepository.getPlay(id,token),
                new BaseObserver(this) {
                    @Override
                    protected void onSuccessResponse(Object o) {
                        handleResponse((MusePlayModel) o);
                    }

                    protected void handleResponse(MusePlayModel musePlay) {
                        ((MusePlayView) MusePlayPresenter.this.getView()).showPlay(musePlay);
                    }

                    @Override
                    protected void onFailResponse(ApiException e) {
                        super.onFailResponse(e);
                        ((MusePlayView) MusePlayPresenter.this.getView()).getLoadingView2();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Turns the reply into the practice-times string for showPracticeTimes; for example, data that
     * prints as {"practiseTimes":"5"} gives "5", and a failed request shows "1".
     */
    public void reportPlayDone(int id, boolean isPlan) {
        subscribeTask(playRepository.playDone(id,isPlan),
                new BaseObserver(this) {
                    @Override
                    protected void onSuccessResponse(Object o) {
                        handleResponse((Response) o);
                    }

                    protected void handleResponse(Response response) {

                        String practiseTimes = "";
                        try {
                            // The data is turned into a string with toString() and parsed again as
                            // JSON; data that does not parse falls back to "1", the same value the
                            // failure path shows.
                            JSONObject jsonObject = new JSONObject(response.getData().toString());
                            practiseTimes = jsonObject.optString("practiseTimes");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            practiseTimes="1";
                        }
                        // A missing key leaves an empty string, and that empty string reaches the
                        // view unchanged.
                        if(TextUtils.isEmpty(practiseTimes)){
                            practiseTimes="";
                        }
                        ((MusePlayView) MusePlayPresenter.this.getView()).showPracticeTimes(practiseTimes);
                    }

                    @Override
                    protected void onFailResponse(ApiException e) {
                        super.onFailResponse(e);
                        ((MusePlayView) MusePlayPresenter.this.getView()).showPracticeTimes("1");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * The list arrives as Response<BgVoiceModel>, and its data goes straight to
     * showBackgroundVoices.
     */
    public void loadBackgroundVoices(){
        subscribeTask(playRepository.getBackgroundVoiceList(),new BaseObserver(){
            @Override
            protected void onSuccessResponse(Object o) {
                handleResponse((Response) o);
            }

            protected void handleResponse(Response<BgVoiceModel> response) {
                ((MusePlayView) MusePlayPresenter.this.getView()).showBackgroundVoices(response.getData());
            }

        });
    }

    /**
     * Sends the finished session's render through museRepository and calls showUploadSuccess once
     * the reply comes back.
     */
    public void uploadPlayData(MeditatingOfflineRender render){
        subscribeTask(museRepository.uploadPlayData(render),new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object o) {
                handleResponse((Response) o);
            }

            protected void handleResponse(Response response) {
                ((MusePlayView) MusePlayPresenter.this.getView()).showUploadSuccess();
            }
        });
    }

    /**
     * Callbacks the play screen implements; each one is called from an observer callback above.
     */
    public interface MusePlayView extends HostView {
        void showPlay(MusePlayModel play);
        void showBackgroundVoices(BgVoiceModel voices);
        void showPracticeTimes(String practiceTimes);
        void getLoadingView2();
        void showUploadSuccess();
    }
}
