/*
 * Loads one page of plans through the injected repository and subscribeTask. A response that
 * carries data goes to showPlanList. A failure goes to showLoadError after the base observer's own
 * failure handling.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.entitiy.PlanModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.view.base.HostView;

import java.util.List;

import javax.inject.Inject;

public class PlanListPresenter extends BasePresenter<PlanListPresenter.PlanListView> {

    @Inject
    MuseRepository museRepository;

    @Inject
    public PlanListPresenter() {

    }

    public void fetchPlanList(int pageNum, int pageSize) {
        subscribeTask(museRepository.getPlanList(pageNum, pageSize), new BaseObserver() {

            @Override
            protected void onSuccessResponse(Object object) {
                handlePlanList((Response) object);
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                getView().showLoadError();
            }

            // A null response or null data is dropped, so the view gets neither a list nor an
            // error in that case; an empty list is still shown.
            protected void handlePlanList(Response<List<PlanModel>> response) {
                if (response != null && response.getData() != null) {
                    getView().showPlanList(response.getData());
                }
            }
        });
    }

    public interface PlanListView extends HostView {

        void showPlanList(List<PlanModel> datas);

        void showLoadError();
    }
}
