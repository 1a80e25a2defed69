/*
 * Drives the plan screen: loading plan details, joining, leaving and rejoining a plan, storing a
 * plan play in shared preferences, and adding or removing a favourite. Each of these is one
 * museRepository call passed to subscribeTask. The presenter is declared as
 * BasePresenter<PlanView>, so callbacks call PlanView methods on getView() without a cast.
 * Failures of join, exit and rejoin are only logged, while detail and favourite failures also
 * reach the view.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.entitiy.PlanDetailModel;
import com.velmero.muse.model.entitiy.PlanPlayModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.base.HostView;

import javax.inject.Inject;

public class PlanPresenter extends BasePresenter<PlanPresenter.PlanView> {

    @Inject
    MuseRepository museRepository;

    @Inject
    public PlanPresenter() {
        setEnabled(false);
    }

    /**
     * The view receives null whenever the reply or its data is missing or the request fails, so
     * showPlanDetail has to accept null.
     */
    public void loadPlanDetail(int id){
        subscribeTask(museRepository.getPlanDeatil(id),new BaseObserver(){
            @Override
            protected void onSuccessResponse(Object o) {
                handleResponse((Response) o);
            }

            protected void handleResponse(Response<PlanDetailModel> response) {
                if (response != null && response.getData() != null) {
                    PlanPresenter.this.getView().showPlanDetail(response.getData());
                } else {
                    PlanPresenter.this.getView().showPlanDetail(null);
                }
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                PlanPresenter.this.getView().showPlanDetail(null);
            }
        });
    }

    public void joinPlan(int id) {

        // Only id varies; the other arguments are fixed values sent with every order.
        subscribeTask(museRepository.planOrder(1953,id,"WX_PAY_APP",1,1),
                new BaseObserver(this){
                    @Override
                    protected void onSuccessResponse(Object o) {
                        handleResponse((Response) o);
                    }

                    protected void handleResponse(Response response) {
                        // A successful order calls showJoinSuccess.
                        PlanPresenter.this.getView().showJoinSuccess();
                    }

                    @Override
                    protected void onFailResponse(ApiException e) {
                        super.onFailResponse(e);
                        // Nothing reaches the view here, so a failed join shows only what the base
                        // failure handling does.
                        LogUtils.logDebug("dana","onFailResponse");
                    }
                });
    }

    /**
     * Calls showExitSuccess on success; a failure is only logged, as with joining.
     */
    public void exitPlan(int planId) {
        subscribeTask(museRepository.exitPlan(planId),new BaseObserver(this){
            @Override
            protected void onSuccessResponse(Object o) {
                handleResponse((Response) o);
            }

            protected void handleResponse(Response response) {
                PlanPresenter.this.getView().showExitSuccess();
            }
            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                LogUtils.logDebug("dana", "onFailResponse");
            }
        });
    }

    /**
     * A successful rejoin calls showJoinSuccess, the same callback that joinPlan uses.
     */
    public void rejoinPlan(int id) {

        subscribeTask(museRepository.rejoinPlan(id),
                new BaseObserver(this){
                    @Override
                    protected void onSuccessResponse(Object o) {
                        handleResponse((Response) o);
                    }

                    protected void handleResponse(Response response) {
                        PlanPresenter.this.getView().showJoinSuccess();
                    }
                    @Override
                    protected void onFailResponse(ApiException e) {
                        super.onFailResponse(e);
                        LogUtils.logDebug("dana","onFailResponse");
                    }
                });
    }

    /**
     * Fetches and stores the plan play of one exercise ahead of time, as savePlanPlay does.
     */
    public void loadPlanExercise(int planId, int exerciseId) {
        savePlanPlay(planId, exerciseId);
    }

    /**
     * Writes the plan play to shared preferences under a key built from planId alone: planId 12
     * gives "key_plan_play_12". subModuleId is only sent in the request, so a later call for the
     * same plan replaces the stored value.
     */
    public void savePlanPlay(final int planId, int subModuleId) {
        subscribeTask(museRepository.getPlanPlay(planId,subModuleId),
            new BaseObserver(this){
                @Override
                protected void onSuccessResponse(Object o) {
                    handleResponse((Response) o);
                }

                protected void handleResponse(Response<PlanPlayModel> response) {
                    // An empty reply leaves any value already stored for the plan untouched.
                    if (response == null || response.getData() == null) {
                        return;
                    }
                    // The stored text is whatever PlanPlayModel.toString() returns.
                    AppSharePref.saveString(String.format(
                        "key_plan_play_%s", planId+""),response.getData().toString());
                }
            });
    }

    /**
     * The first argument 6 is a fixed value that removeFavourite also sends; success calls
     * showFavouriteAdded, and failure logs and then calls showFavouriteError.
     */
    public void addFavourite(int id) {
        subscribeTask(museRepository.favourite(6,id),
                new BaseObserver(this){
                    @Override
                    protected void onSuccessResponse(Object o) {
                        handleResponse((Response) o);
                    }

                    protected void handleResponse(Response response) {
                        PlanPresenter.this.getView().showFavouriteAdded();
                    }
                    @Override
                    protected void onFailResponse(ApiException e) {
                        super.onFailResponse(e);
                        LogUtils.logDebug("dana","onFailResponse");
                        PlanPresenter.this.getView().showFavouriteError();
                    }
                });
    }

    /**
     * Mirrors addFavourite through cancelFavourite and reports showFavouriteRemoved or
     * showRemoveFavouriteError.
     */
    public void removeFavourite(int id) {
        subscribeTask(museRepository.cancelFavourite(6,id),
            new BaseObserver(this){
                @Override
                protected void onSuccessResponse(Object o) {
                    handleResponse((Response) o);
                }

                protected void handleResponse(Response response) {
                    PlanPresenter.this.getView().showFavouriteRemoved();
                }
                @Override
                protected void onFailResponse(ApiException e) {
                    super.onFailResponse(e);
                    LogUtils.logDebug("dana","onFailResponse");
                    PlanPresenter.this.getView().showRemoveFavouriteError();

                }
            });
    }

    /**
     * Callbacks the plan screen implements; implementations must handle showPlanDetail(null).
     */
    public interface PlanView extends HostView {
        void showPlanDetail(PlanDetailModel planDetailModel);
        void showJoinSuccess();
        void showExitSuccess();
        void showRejoinSuccess();
        void showFavouriteAdded();
        void showFavouriteError();
        void showFavouriteRemoved();
        void showRemoveFavouriteError();
    }
}
