/*
 * Runs the two log-off requests of UserDataRepository and turns their results into page states and
 * one-shot events. checkLogOff asks the server whether the account may log off, and logOff
 * performs the log-off. Each sets pageState to 0 before subscribing and to -2 when the response
 * arrives, whichever way it ends. Results go to canLogOffEvent or logOffEvent, and each failure
 * also posts its display message on errorEvent, tagged 3.
 */
package com.velmero.muse.bridge.request;

import android.util.Pair;

import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseViewModelObserver;
import com.velmero.muse.model.http.repository.UserDataRepository;

public class AccountLogRequestViewModel extends BaseRequestViewModel {

    public SingleLiveEvent<Boolean> canLogOffEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Boolean> logOffEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Pair<Integer, String>> errorEvent = new SingleLiveEvent<>();

    UserDataRepository userRepository;

    public AccountLogRequestViewModel() {
        pageState.setValue(1);

        userRepository = new UserDataRepository();

        // Both events start false, so an observer that attaches before any request reads a defined
        // value.
        canLogOffEvent.setValue(false);
        logOffEvent.setValue(false);
    }

    public void checkLogOff() {
        pageState.setValue(0);
        subscribe(userRepository.checkIfCanLogOff(), new BaseViewModelObserver<Response>() {

            @Override
            protected void onSuccessResponse(Response response) {
                pageState.setValue(-2);
                canLogOffEvent.setValue(true);
            }

            @Override
            protected void onFailResponse(ApiException exception) {
                super.onFailResponse(exception);
                pageState.setValue(-2);
                // A failed check resets canLogOffEvent to false, so an earlier true does not
                // linger.
                canLogOffEvent.setValue(false);
                errorEvent.setValue(new Pair<Integer, String>(3, exception.getDisplayMessage()));
            }
        });
    }

    public void logOff() {
        pageState.setValue(0);
        subscribe(userRepository.logOffAccount(), new BaseViewModelObserver<Response>() {

            @Override
            protected void onSuccessResponse(Response response) {
                pageState.setValue(-2);
                logOffEvent.setValue(true);
            }

            @Override
            protected void onFailResponse(ApiException exception) {
                super.onFailResponse(exception);
                pageState.setValue(-2);
                // A failed log-off leaves logOffEvent as it was and only reports the message.
                errorEvent.setValue(new Pair<Integer, String>(3, exception.getDisplayMessage()));
            }
        });
    }
}
