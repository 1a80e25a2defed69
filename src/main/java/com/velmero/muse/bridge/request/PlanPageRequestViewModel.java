/*
 * Fetches plan list pages from MuseRepository and publishes them through plans and loadState. Page
 * 1 replaces the list and later pages append to it. loadState reports each outcome as a code: 0
 * before any load, 1 first page loaded, -2 first page empty, 2 more items loaded, 3 nothing more,
 * and -1 or -3 when the first or a later page failed.
 */
package com.velmero.muse.bridge.request;

import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.model.entitiy.PlanModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseViewModelObserver;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class PlanPageRequestViewModel extends BaseRequestViewModel {

    public final SingleLiveEvent<List<PlanModel>> plans = new SingleLiveEvent<>();
    public final SingleLiveEvent<Integer> loadState = new SingleLiveEvent<>();
    MuseRepository repository = new MuseRepository();

    public PlanPageRequestViewModel() {
        // Starts with an empty list so that a later page always has a list to append to.
        plans.setValue(new ArrayList<>());
        loadState.setValue(0);
    }

    public void loadPlans(int pageNum, int pageSize){
        request(repository.getPlanList(pageNum, pageSize), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object response) {
                applyPlanResponse((Response<List<PlanModel>>) response);
            }

            protected void applyPlanResponse(Response<List<PlanModel>> response) {
                if (pageNum == 1) {
                    plans.setValue(response.getData());
                    // An empty first page ends at -2, because the check just below overrides this
                    // 1.
                    loadState.setValue(1);
                    if (ListUtils.isEmpty(response.getData())) {
                        loadState.setValue(-2);
                    }
                } else {
                    // Appends in place without setValue, so observers of plans are not notified;
                    // the loadState change that follows is their signal to redraw.
                    plans.getValue().addAll(response.getData());
                    if (ListUtils.isEmpty(response.getData())) {
                        loadState.setValue(3);
                    } else {
                        loadState.setValue(2);
                    }
                }
            }

            @Override
            protected void onFailResponse(ApiException exception) {
                super.onFailResponse(exception);
                if(pageNum==1){
                    loadState.setValue(-1);
                }else{
                    loadState.setValue(-3);
                }
            }
        });
    }
}
