/*
 * Loads one page of sleep-history time entries of a given type from SleepRepository and passes the
 * list to SleepHistoryTimeView. The presenter extends the raw BasePresenter. The HostView overload
 * of attachView therefore casts to SleepHistoryTimeView, and getView() is cast back before use, so
 * any other HostView fails with a ClassCastException at attach.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.SleepHistoryTimeListModel;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.repository.SleepRepository;
import com.velmero.muse.view.base.HostView;

import java.util.List;

import javax.inject.Inject;

public class SleepHistoryTimePresenter extends BasePresenter {

    @Inject
    SleepRepository repository;

    public void attachView(SleepHistoryTimeView view) {
        super.attachView(view);
    }


    @Override
    public void attachView(HostView view) {
        // Resolves to the SleepHistoryTimeView overload above, which calls super.attachView, so
        // this does not loop.
        attachView((SleepHistoryTimeView) view);
    }

    @Inject

    public SleepHistoryTimePresenter() {

    }


    /**
     * page and type are passed unchanged to getAlarmClockRecordList. On success only the
     * response's data list reaches the view.
     */
    public void loadSleepHistoryTimes(int page, int type) {
        subscribeTask(repository.getAlarmClockRecordList(page,type), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object response) {
                handleSleepHistoryTimes((Response<List<SleepHistoryTimeListModel>>) response);
            }
            private void handleSleepHistoryTimes(Response<List<SleepHistoryTimeListModel>> response) {
                ((SleepHistoryTimeView) getView()).showSleepHistoryTimes(response.getData());
            }
        });
    }

    public interface SleepHistoryTimeView extends HostView {
        void showSleepHistoryTimes(List<SleepHistoryTimeListModel> data);
    }

}
