/*
 * Drives the phone re-binding screen: it requests a verification code for a domestic or overseas
 * number, and it submits the new number with the code and a bind token. Each request runs through
 * subscribeTask with an observer that forwards the result to the attached BindPhoneView, so
 * attachView must first be given a view that implements that interface. A countdown from
 * CountdownTimer.countdown(30) starts only after a code request succeeds. Its subscription is kept
 * in countdownDisposable so that cancelCountdown can stop it when the screen goes away.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.http.observer.ProgressObserver;
import com.velmero.muse.model.http.repository.UserDataRepository;
import com.velmero.muse.utils.CountdownTimer;
import com.velmero.muse.view.base.HostView;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BindPhonePresenter extends BasePresenter {
    @Inject
    UserDataRepository userRepository;

    @Inject
    BindPhonePresenter() {

    }

    /**
     * Narrows the generic attach to BindPhoneView, because every callback below casts getView() to
     * BindPhoneView; any other HostView fails here with a ClassCastException.
     */
    @Override
    public void attachView(HostView view) {
        attachBindPhoneView((BindPhoneView) view);
    }

    public void attachBindPhoneView(BindPhoneView view) {
        super.attachView(view);
    }

    public void sendModifyCode(String bindPhone) {
        Observable<Response> observable = userRepository.getModifyVerificationCode(bindPhone);
        subscribeTask(observable, new ProgressObserver<Response>(this, getView()) {
            @Override
            protected void onSuccessResponse(Response response) {
                onCodeSent(response);
            }

            private void onCodeSent(Response response) {
                ((BindPhoneView) getView()).showBindCodeSent(response);
                // The countdown starts only after the server accepts the code request, so a failed
                // request never locks the view into a countdown.
                startCountdown();
            }


        });
    }

    /**
     * Handle of the latest countdown subscription, stored in onSubscribe. It is null before the
     * first countdown and again after cancelCountdown.
     */
    private Disposable countdownDisposable;

    private void startCountdown() {
        // Each value the timer emits is passed to showCountdown, and completion calls
        // onCountdownFinished.
        Observable<Integer> observable = CountdownTimer.countdown(30);
        subscribeTask(observable, new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                countdownDisposable = d;
            }

            @Override
            public void onNext(Integer seconds) {
                showCountdownValue(seconds);
            }

            private void showCountdownValue(Integer seconds) {
                ((BindPhoneView) getView()).showCountdown(seconds.intValue());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                ((BindPhoneView) getView()).onCountdownFinished();
            }
        });
    }

    /**
     * Stops the running countdown, so it no longer updates the view once the screen is gone.
     */
    public void cancelCountdown() {
        // The null check makes a repeated call, or a call before any countdown has started, do
        // nothing. Clearing the field afterwards stops a second call from disposing the same
        // subscription again.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }


    public void sendOverseasBindCode(String areaCode, String overseaPhone) {
        // Sends the fixed value "change-bind" as a third argument, whereas LoginPresenter uses the
        // two-argument form of this request.
        Observable<Response> observable = userRepository.getOverseasVerificationCode(areaCode, overseaPhone, "change-bind");
        subscribeTask(observable, new ProgressObserver<Response>(this, getView()) {
            @Override
            protected void onSuccessResponse(Response response) {
                onCodeSent(response);
            }

            private void onCodeSent(Response response) {
                ((BindPhoneView) getView()).showBindCodeSent(response);
                startCountdown();
            }

        });
    }

    public void changeBindPhone(String phone, String vcode, String bindToken) {
        Observable<Response> observable = userRepository.changeBindPhone(phone, vcode, bindToken);
        subscribeTask(observable, new ProgressObserver<Response>(this, getView()) {
            @Override
            protected void onSuccessResponse(Response response) {
                onBindSuccess(response);
            }

            private void onBindSuccess(Response response) {

                // Only a String payload is passed on as the phone text; any other payload type, or
                // null, becomes "". For example, a map body produces showBindSuccess("",
                // response).
                String data = response.getData() instanceof String ? (String) response.getData() : "";
                ((BindPhoneView) getView()).showBindSuccess(data, response);
            }


        });
    }

    public void changeOverseasBindPhone(String areaCode, String overSeaPhone, String vcode, String bindToken) {
        Observable<Response<String>> observable = userRepository.changeOverSeaBindPhone(areaCode, overSeaPhone, vcode, bindToken);
        subscribeTask(observable, new ProgressObserver<Response<String>>(this, getView()) {
            @Override
            protected void onSuccessResponse(Response<String> response) {
                onBindSuccess(response);
            }

            private void onBindSuccess(Response<String> response) {
                // The payload is already typed as String here, so only a null value has to be
                // replaced with "".
                String data = response.getData() != null ? response.getData() : "";
                ((BindPhoneView) getView()).showBindSuccess(data, response);
            }
        });
    }

    /**
     * Callbacks the hosting screen must implement. showCountdown receives each countdown value as
     * an int, and onCountdownFinished marks the end of the countdown.
     */
    public interface BindPhoneView extends HostView {
        void showBindCodeSent(Response response);

        void onCountdownFinished();

        void showCountdown(int seconds);

        void showBindSuccess(String phone, Response response);
    }
}
