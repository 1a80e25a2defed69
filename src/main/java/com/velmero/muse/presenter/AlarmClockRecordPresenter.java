/*
 * Fetches an alarm-clock record summary for a begin/end range and a type from SleepRepository and
 * hands the data to an AlarmClockRecordView. The presenter extends the raw BasePresenter. The
 * HostView overload of attachView therefore casts to AlarmClockRecordView, and each use of
 * getView() is cast back, so attaching any other HostView fails with a ClassCastException.
 */
package com.velmero.muse.presenter;

import android.util.Log;

import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.SleepTimeDataModel;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.repository.SleepRepository;
import com.velmero.muse.view.base.HostView;

import javax.inject.Inject;

public class AlarmClockRecordPresenter extends BasePresenter {

    @Inject
    SleepRepository repository;

    public void attachView(AlarmClockRecordView view) {
        super.attachView(view);
    }


    @Override
    public void attachView(HostView view) {
        // Overload resolution picks the AlarmClockRecordView overload above, which calls
        // super.attachView, so this call does not recurse.
        attachView((AlarmClockRecordView) view);
    }

    @Inject

    public AlarmClockRecordPresenter() {

    }


    /**
     * The range is logged before the request. On success only response.getData() reaches the view.
     */
    public void loadAlarmClockRecord(String begin, String end,int type) {
        Log.d("getAlarmClockRecord",begin+"/"+end);
        subscribeTask(repository.getAlarmClockRecordCount(begin,end,type), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object response) {
                handleAlarmClockRecord((Response<SleepTimeDataModel>) response);
            }
            private void handleAlarmClockRecord(Response<SleepTimeDataModel> response) {
                ((AlarmClockRecordView) getView()).showAlarmClockRecord(response.getData());
            }
        });
    }

    public interface AlarmClockRecordView extends HostView {
        void showAlarmClockRecord(SleepTimeDataModel data);
    }

}
