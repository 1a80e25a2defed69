/*
 * Backs the player screen with five server calls: two about a plan exercise before play, one
 * reporting a finished session, one listing background sounds and one uploading recorded play
 * data. The plan calls go through MusePlayRepository and the play-data upload through
 * MuseRepository; both are injected after construction. Three of the observers replace onSubscribe
 * with an empty body, so BaseObserver's own onSubscribe does not run for them.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.entitiy.BgVoiceModel;
import com.velmero.muse.model.entitiy.MeditatingOfflineRender;
import com.velmero.muse.model.entitiy.PlanPlayModel;
import com.velmero.muse.model.entitiy.PlayDoneModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.repository.MusePlayRepository;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.view.base.HostView;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;

public class PlayPresenter extends BasePresenter<PlayPresenter.PlayView> {

    @Inject
    MusePlayRepository playRepository;
    @Inject
    MuseRepository museRepository;

    @Inject
    public PlayPresenter() {
        // The presenter starts with setEnabled(false) from the base class, and nothing in this
        // class turns it back on.
        setEnabled(false);
    }

    @Override
    public void attachView(PlayView view) {
        super.attachView(view);
    }

    /**
     * Sends the plan and exercise ids; the response is received, but nothing from it reaches the
     * view.
     */
    public void fetchBeforePlanPlay(int planId, int exerciseId) {
        subscribeTask(playRepository.beforePlanPlay(planId, exerciseId), new BaseObserver(this) {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            protected void onSuccessResponse(Object object) {
                handleResponse((Response) object);
            }

            protected void handleResponse(Response response) {

            }
        });
    }

    public void loadPlanPlay(int planId, int exerciseId) {
        subscribeTask(playRepository.getPlanPlay(planId, exerciseId), new BaseObserver(this) {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            protected void onSuccessResponse(Object object) {
                // Unlike the other handlers here, this one casts the result straight to
                // PlanPlayModel rather than to a Response wrapper.
                handlePlanPlay((PlanPlayModel) object);
            }

            protected void handlePlanPlay(PlanPlayModel data) {
                getView().showPlanPlay(data);
            }
        });
    }

    public void reportPlayDone(int totalSeconds, int musePlanId, boolean isSuccess) {
        subscribeTask(playRepository.planPlayDone(totalSeconds, musePlanId, isSuccess), new BaseObserver(this) {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            protected void onSuccessResponse(Object object) {
                handleResponse((Response) object);
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                // On failure the view still receives the fixed text "1" in place of a count.
                getView().showPractiseTimes("1");
            }

            protected void handleResponse(Response<PlayDoneModel> response) {
                // practiseTimes is turned into text by string concatenation; for example, 5
                // becomes "5".
                getView().showPractiseTimes(""+response.getData().practiseTimes);
            }


        });
    }

    public void loadBackgroundVoices() {
        subscribeTask(playRepository.getBackgroundVoiceList(), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object object) {
                handleResponse((Response) object);
            }

            protected void handleResponse(Response<BgVoiceModel> response) {
                getView().showBackgroundVoices(response.getData());
            }
        });
    }

    /**
     * Sends the offline play record; on success the view's getLoadingView2 is called, with no data
     * taken from the response.
     */
    public void uploadPlayData(MeditatingOfflineRender meditatingOfflineRender) {
        subscribeTask(museRepository.uploadPlayData(meditatingOfflineRender), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object object) {
                handleResponse((Response) object);
            }

            protected void handleResponse(Response response) {
              getView().getLoadingView2();
            }
        });
    }

    public interface PlayView extends HostView {

        void showPlanPlay(PlanPlayModel data);

        void showBackgroundVoices(BgVoiceModel data);

        void showPractiseTimes(String practiseTimes);

        void getLoadingView2();
    }
}
