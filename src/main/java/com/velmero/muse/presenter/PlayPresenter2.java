/*
 * Requests the after-play result and an advert space and hands each payload to PlayView.
 * loadPlayDone and loadPlanPlayDone both end in showPlayDone, so the view cannot tell which
 * request produced the data. None of the three requests overrides failure, leaving errors to
 * BaseObserver's default handling, and repository is null until PlayPresenterMembersInjector2
 * runs.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.entitiy.AdvertSpaceModel;
import com.velmero.muse.model.entitiy.PlayDoneModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.view.base.HostView;

import javax.inject.Inject;

public class PlayPresenter2 extends BasePresenter<PlayPresenter2.PlayView> {

    @Inject
    MuseRepository repository;

    /**
     * COLLEGE_MEDITATING equals the literal type that ExercisePresenter passes to
     * getMeditatingCollegeRate.
     */
    public final static String COLLEGE_MEDITATING = "college_meditating";
    public final static String COLLEGE_MEDI_PLAN = "college_medi_plan";
    public final static String COLLEGE_MEDI_VOICE = "college_medi_voice";

    @Inject
    public PlayPresenter2() {
    }

    public interface PlayView extends HostView {
        void showPlayDone(PlayDoneModel data);

        void showAdvert(AdvertSpaceModel data);
    }

    public void loadPlayDone(int id, boolean hasFeed) {
        // hasFeed is passed through unchanged; getData() goes to showPlayDone without a null
        // check.
        subscribeTask(repository.playDone(1953,id, hasFeed), new BaseObserver(this) {
              @Override
            protected void onSuccessResponse(Object responseData) {
                Response<PlayDoneModel> response = (Response<PlayDoneModel>) responseData;
                handleResponse(response);
            }

            protected void handleResponse(Response<PlayDoneModel> response){

                getView().showPlayDone(response.getData());
            }
          });
    }

    public void loadPlanPlayDone(int meditatingId, int planId) {
        // The boolean is fixed at true here, while loadPlayDone lets the caller choose it; both
        // feed the same showPlayDone.
        subscribeTask(repository.planPlayDone(1953,meditatingId, planId, true), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object responseData) {
                Response<PlayDoneModel> response = (Response<PlayDoneModel>) responseData;
                handleResponse(response);
            }

            protected void handleResponse(Response<PlayDoneModel> response){

                getView().showPlayDone(response.getData());
            }
        });
    }

    public void loadAdvert() {
        // Always asks for advert space 2, and the payload goes to showAdvert unchecked.
        subscribeTask(repository.getAdvertSpace(2), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object responseData) {
                Response<AdvertSpaceModel> response = (Response<AdvertSpaceModel>) responseData;
                handleResponse(response);
            }

            protected void handleResponse(Response<AdvertSpaceModel> response) {
                getView().showAdvert(response.getData());
            }
        });
    }
}
