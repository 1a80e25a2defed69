/*
 * Loads recent records through SleepRepository.getRecentRecord and passes the list to
 * SleepAidesHistoryView.showRecentRecords. Because the presenter is typed on its view, getView()
 * needs no cast.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.SleepAidesHistoryVoice;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.repository.SleepRepository;
import com.velmero.muse.view.base.HostView;

import java.util.List;

import javax.inject.Inject;

public class SleepAidesHistoryPresenter extends BasePresenter<SleepAidesHistoryPresenter.SleepAidesHistoryView> {
    @Inject
    SleepRepository repository = new SleepRepository();

    @Inject
    public SleepAidesHistoryPresenter() {

    }

    public void loadRecentRecords() {
        subscribeTask(repository.getRecentRecord(), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object response) {
                handleRecentRecords((Response<List<SleepAidesHistoryVoice>>) response);
            }

            private void handleRecentRecords(Response<List<SleepAidesHistoryVoice>> response) {
                // Only the response's data is handed on; its other fields are dropped here.
                getView().showRecentRecords(response.getData());
            }
        });
    }

    public interface SleepAidesHistoryView extends HostView {
        void showRecentRecords(List<SleepAidesHistoryVoice> recentRecords);
    }

}
