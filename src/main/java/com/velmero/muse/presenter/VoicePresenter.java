/*
 * Handles voice playback data through MuseRepository. It reports a play, loads one media item's
 * details, uploads offline play data and loads the voice content list. Each of these is a
 * subscribed repository call whose success goes to a VoiceView method. loadVoiceInfo and
 * loadVoiceMenu only forward to loadMediaVoice and loadVoiceContent. The constructor calls
 * BasePresenter's setEnabled(false) before any injection takes place.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.entitiy.MeditatingOfflineRender;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.VoiceDataModel;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.observer.ProgressObserver;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.view.base.HostView;

import javax.inject.Inject;

public class VoicePresenter extends BasePresenter<VoicePresenter.VoiceView> {

    @Inject
    MuseRepository repository;

    @Inject
    public VoicePresenter() {
        // Runs during construction, before the members injector has set repository.
        setEnabled(false);
    }

    public interface VoiceView extends HostView {
        void showVoiceContent(VoiceDataModel voiceDataModel);
        void showMedia(PolyVidModel media);
        void getLoadingView2();

    }

    public void reportPlay(int mediaId) {
        // Success goes to an empty handler, so the reply is consumed without touching the view.
        // Failures get BaseObserver's default handling.
        subscribeTask(repository.recordPlay(1953, mediaId),
                new BaseObserver<Response>(this) {
                    @Override
                    protected void onSuccessResponse(Response response) {
                        handlePlayReport(response);
                    }
                //记录播放的内容
                protected void handlePlayReport(Response response){}
        });
    }

    public void loadVoiceInfo(int mediaId) {
        // Has the same effect as calling loadMediaVoice directly with the same id.
        loadMediaVoice(mediaId);
    }

    public void loadVoiceMenu() {
        loadVoiceContent();
    }

    public void loadMediaVoice(int mediaId) {
        // The result goes to showMedia with no null check on the response, its data or the view.
        subscribeTask(repository.mdeiaVoice(1953, mediaId),
                new BaseObserver<Response<PolyVidModel>>(this) {
            @Override
            protected void onSuccessResponse(Response<PolyVidModel> response) {
                handleMediaVoice(response);
            }

            protected void handleMediaVoice(Response<PolyVidModel> response) {
                getView().showMedia(response.getData());

            }
        });
    }


    public void uploadPlayData(MeditatingOfflineRender offlineRender) { //上传播放数据
        // This observer is built without the presenter argument, unlike the other calls here. On
        // success it calls getLoadingView2 instead of passing any data to the view.
        subscribeTask(repository.uploadPlayData(offlineRender),
                new BaseObserver<Response>() {
                    @Override
                    protected void onSuccessResponse(Response response) {
                        handleUploadResponse(response);
                    }

                    protected void handleUploadResponse(Response response) {
                        getView().getLoadingView2();
                    }
                });
    }

    public void loadVoiceContent() {
        subscribeTask(repository.getVoiceContentList(1953),
                new ProgressObserver<Response<VoiceDataModel>>(this, getView()) {
                    @Override
                    protected void onSuccessResponse(Response<VoiceDataModel> response) {
                        handleVoiceContent(response);
                    }

                    protected void handleVoiceContent(Response<VoiceDataModel> response) {
                        getView().showVoiceContent(response.getData());
                    }

                    @Override
                    protected void onFailResponse(ApiException ex) {
                        super.onFailResponse(ex);
                    }
                });
    }
}
