/*
 * Loads a sleep-quality summary and saves sleep records through SleepRepository, reporting to a
 * SleepSaveView. Both calls run through subscribeTask with a BaseObserver. A quality result passes
 * its SleepDuration data to the view. A save result echoes the caller's recordId to the view
 * rather than anything from the response.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.SaveSleepRecordModel;
import com.velmero.muse.model.entitiy.SleepDuration;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.repository.SleepRepository;
import com.velmero.muse.view.base.HostView;

import java.util.Date;

import javax.inject.Inject;

public class SleepSavePresenter extends BasePresenter<SleepSavePresenter.SleepSaveView> {
    @Inject
    SleepRepository repository;

    @Inject
    public SleepSavePresenter() {

    }

    /**
     * Success passes response.getData() to showSleepQuality.
     */
    public void loadSleepQualityCount() {
        subscribeTask(repository.getSleepQualityCount(), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object response) {
                handleSleepQuality((Response<SleepDuration>) response);
            }

            private void handleSleepQuality(Response<SleepDuration> response) {
                getView().showSleepQuality(response.getData());
            }
        });
    }

    /**
     * recordId is not sent to the server; it is kept final so that the success callback can report
     * it back to the view. The remaining values are forwarded in order, and the save request
     * always sends 0 as its final argument.
     */
    public void saveSleepRecord(final int recordId, int fallasleepTime, int rouseTime,
                                Date fallasleepDate, Date rouseDate, int quality, int mood,
                                Date createTime) {
        subscribeTask(repository.saveFallAsleepAndRouseRecord(fallasleepTime, rouseTime,
                fallasleepDate, rouseDate, quality, mood, createTime, 0), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object response) {
                handleSaveResult((Response<SaveSleepRecordModel>) response);
            }

            private void handleSaveResult(Response<SaveSleepRecordModel> response) {
                // The view can be detached before the save completes; the null check skips
                // showSavedRecord in that case.
                if (getView() != null) {
                    getView().showSavedRecord(recordId);
                }

            }
        });
    }

    public interface SleepSaveView extends HostView {
        void showSleepQuality(SleepDuration sleepDuration);

        void showSavedRecord(int recordId);
    }
}
