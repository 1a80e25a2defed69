/*
 * Saves one sleep record through SleepRepository and reports the outcome to a SleepRecordView.
 * saveSleepRecord passes its arguments, plus a fixed trailing 1, to the repository and subscribes
 * a BaseObserver. That observer calls onSaveSuccess or onSaveFailed, but only while a view is
 * attached.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.SaveSleepRecordModel;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.repository.SleepRepository;
import com.velmero.muse.view.base.HostView;

import java.util.Date;

import javax.inject.Inject;

public class SleepRecordPresenter extends BasePresenter<SleepRecordPresenter.SleepRecordView> {

    /**
     * The initializer gives the presenter a usable repository even when it is built with new. When
     * it is made through the factory, the members injector replaces this repository with the
     * provider's instance.
     */
    @Inject
    SleepRepository repository = new SleepRepository();

    @Inject
    public SleepRecordPresenter() {
    }

    public void saveSleepRecord(int productId, int qualityLevel, Date fallAsleepTime, Date rouseTime
            , int fallAsleepTimeDuration, int rouseCount, Date date) {
        subscribeTask(repository.saveFallAsleepAndRouseRecord(productId, qualityLevel, fallAsleepTime
                , rouseTime, fallAsleepTimeDuration, rouseCount, date, 1), new BaseObserver<Response<SaveSleepRecordModel>>() {
            @Override
            protected void onSuccessResponse(Response<SaveSleepRecordModel> response) {
                handleSaveResult(response);
            }

            protected void handleSaveResult(Response<SaveSleepRecordModel> response) {
                // The null check means a reply that arrives after the view is detached is dropped
                // instead of throwing.
                if (getView() != null) {
                    getView().onSaveSuccess();
                }
            }

            @Override
            protected void onFailResponse(ApiException ex) {
                // The base failure handling runs before the view is told that the save failed.
                super.onFailResponse(ex);
                if (getView() != null) {
                    getView().onSaveFailed();
                }
            }
        });
    }


    public interface SleepRecordView extends HostView {
        void onSaveSuccess();

        void onSaveFailed();
    }

}
