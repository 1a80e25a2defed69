/*
 * Loads the community summary from MuseRepository and posts its mediCommunityDescribe text on
 * descriptionEvent; the view model holds no other state.
 */
package com.velmero.muse.bridge.request;

import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.model.entitiy.CommunitySummaryModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseViewModelObserver;
import com.velmero.muse.model.http.repository.MuseRepository;

public class CommunityRequestViewModel extends BaseRequestViewModel {

    public final SingleLiveEvent<String> descriptionEvent = new SingleLiveEvent<>();

    MuseRepository repository;

    public CommunityRequestViewModel() {

        repository = new MuseRepository();
    }

    public void loadCommunitySummary() {

        subscribe(repository.getCommunitySummary(), new BaseViewModelObserver<Response<CommunitySummaryModel>>() {

            @Override
            protected void onSuccessResponse(Response<CommunitySummaryModel> response) {

                // Only the description field of the payload is forwarded; the other fields of
                // CommunitySummaryModel are dropped here.
                descriptionEvent.setValue(response.getData().mediCommunityDescribe);
            }

            @Override
            protected void onFailResponse(ApiException exception) {
                // A failure runs only the base observer handling, so descriptionEvent keeps
                // whatever it last held and observers are not notified.
                super.onFailResponse(exception);
            }
        });
    }
}
