/*
 * Fetches one page of sleep voice entries for a product from SleepRepository and passes the list
 * to the attached SleepVoiceView. Only the success path is overridden, so failures get
 * BaseObserver's own handling and the view receives no callback.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.SleepVoiceModel;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.repository.SleepRepository;
import com.velmero.muse.view.base.HostView;

import java.util.List;

import javax.inject.Inject;

public class SleepVoicePresenter extends BasePresenter<SleepVoicePresenter.SleepVoiceView> {

    /**
     * The initializer supplies a repository when the presenter is built with new. The members
     * injector overwrites it when the presenter is built through the factory.
     */
    @Inject
    SleepRepository repository = new SleepRepository();

    @Inject
    public SleepVoicePresenter() {
    }

    public void loadSleepVoices(int productId, int page, int size) {
        subscribeTask(repository.getFallAsleepAndRouseList(productId, page, size), new BaseObserver<Response<List<SleepVoiceModel>>>() {
            @Override
            protected void onSuccessResponse(Response<List<SleepVoiceModel>> response) {
                handleSleepVoiceResponse(response);
            }

            protected void handleSleepVoiceResponse(Response<List<SleepVoiceModel>> response) {
                // Calls getView() without a null check, so a view must still be attached when the
                // reply arrives.
                getView().showSleepVoices(response.getData());
            }
        });
    }

    public interface SleepVoiceView extends HostView {
        void showSleepVoices(List<SleepVoiceModel> sleepVoiceModel);
    }
}
