/*
 * Drives a phone-binding screen. It requests domestic and overseas verification codes, binds a
 * phone for plain, OAuth and overseas accounts, runs a multi-account check, and animates a resend
 * countdown on the view's button. Each network call goes through subscribeTask with a
 * ProgressObserver built from this presenter and the current view, and success handlers forward
 * the Response to a BindPhoneView callback. The countdown's Disposable is kept in
 * countdownDisposable so that cancelCountdown can stop it.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.CheckMoreAccountModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.UserModel;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.ProgressObserver;
import com.velmero.muse.model.http.repository.UserDataRepository;
import com.velmero.muse.utils.CountdownTimer;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.view.base.HostView;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BindPhonePresenter2 extends BasePresenter<BindPhonePresenter2.BindPhoneView> {
    @Inject
    UserDataRepository repository;

    @Inject
    public BindPhonePresenter2() {
    }

    /**
     * The countdown starts only after the server reports success, so a failed send never starts
     * it.
     */
    public void sendVerificationCode(String phoneNumber) {
        subscribeTask(repository.getModifyVerificationCode(phoneNumber),
                new ProgressObserver(this, getView()) {
                    @Override
                    protected void onSuccessResponse(Object response) {
                        handleSendCode((Response) response);
                    }

                    private void handleSendCode(Response response) {
                        startCountdown();
                        getView().showResult(response);
                    }
                });
    }

    /**
     * Unlike sendVerificationCode, this starts the countdown before the request is subscribed,
     * whatever the request's outcome. On success the server's message is shown through
     * ToastUtils2.showError.
     */
    public void sendOverseasVerificationCode(String code, String phone) {
        startCountdown();
        subscribeTask(repository.getOverseasVerificationCode(code, phone),
                new ProgressObserver(this, getView()) {
                    @Override
                    public void onSuccessResponse(Object o) {
                        handleOverseasCode((Response) o);
                    }

                    public void handleOverseasCode(Response response) {
                        ToastUtils2.showError(getView().getHostActivity(), response.getMessage());
                    }
                });
    }

    /**
     * loadStatus is passed to the repository unchanged. On success the view receives
     * showBindResult.
     */
    public void bindPhone(String phoneNumber, String verificationCode, int loadStatus) {
        subscribeTask(repository.bindPhone(phoneNumber, verificationCode, loadStatus),
                new ProgressObserver(this, getView()) {
                    @Override
                    protected void onSuccessResponse(Object response) {
                        handleBindPhone((Response) response);

                    }

                    private void handleBindPhone(Response response) {
                        getView().showBindResult(response);
                        JSONObject object = new JSONObject();
                        try {
                            object.put("请求结果", "成功");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailResponse(ApiException apiException) {
                        // Calling super first keeps ProgressObserver's own failure handling for
                        // the view.
                        super.onFailResponse(apiException);

                        JSONObject object = new JSONObject();
                        try {
                            object.put("请求结果", "失败");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The repository call takes account before authInfo, the reverse of this method's parameter
     * order, so keep the two swapped when editing. On success the view receives
     * showOAuthBindResult.
     */
    public void bindOAuthPhone(String phoneNumber, String checkCode, String authInfo, String account, int loadStatus) {
        subscribeTask(repository.oAuthbindPhone(phoneNumber, checkCode, account, authInfo, loadStatus),
                new ProgressObserver(this, getView()) {
                    @Override
                    protected void onSuccessResponse(Object o) {
                        handleOAuthBind((Response<UserModel>) o);
                    }

                    private void handleOAuthBind(Response<UserModel> response) {
                        getView().showOAuthBindResult(response);
                        JSONObject object = new JSONObject();
                        try {
                            object.put("请求结果", "成功");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailResponse(ApiException apiException) {
                        super.onFailResponse(apiException);
                        JSONObject object = new JSONObject();
                        try {
                            object.put("请求结果", "失败");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * On success this uses showOAuthBindResult, the same view callback as bindOAuthPhone, so the
     * view handles both results in one place.
     */
    public void bindOverseasPhone(String areaCode, String country, String phone, String vCode, String token, boolean hasAccount) {
        subscribeTask(repository.doOverseasBindPhone(areaCode, country, phone, vCode, token),
                new ProgressObserver(this, getView()) {
                    @Override
                    protected void onSuccessResponse(Object o) {
                        handleOverseasBind((Response<UserModel>) o);
                    }

                    private void handleOverseasBind(Response<UserModel> response) {
                        getView().showOAuthBindResult(response);
                        JSONObject object = new JSONObject();
                        try {
                            object.put("请求结果", "成功");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailResponse(ApiException apiException) {
                        super.onFailResponse(apiException);
                        JSONObject object = new JSONObject();
                        try {
                            object.put("请求结果", "失败");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Handle of the most recent countdown, set in onSubscribe. It is null before the first
     * countdown and after cancelCountdown, and it stays set after a countdown completes.
     */
    private Disposable countdownDisposable;

    /**
     * onSubscribe stores the Disposable, passes one color resource to showCountdown and disables
     * the button. Each onNext value goes into the button text. onComplete passes the other color
     * resource, re-enables the button and restores the plain text. Starting a second countdown
     * while one runs overwrites countdownDisposable, so cancelCountdown then stops only the newest
     * one.
     */
    public void startCountdown() {
        subscribeTask(CountdownTimer.countdown(60),
                new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countdownDisposable = d;
                        getView().showCountdown(R.color.c_bcc2cf);
                        getView().setButtonEnabled(false);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        showCountdownTick(integer);
                    }

                    private void showCountdownTick(Integer countdown) {
                        // Builds "获取验证码(n)" ("get verification code (n)") from the current value;
                        // for example, 42 shows 获取验证码(42).
                        getView().showButtonText("获取验证码(" + countdown + ")");
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        getView().showCountdown(R.color.selector_5c96ff_bcc2cf);
                        getView().setButtonEnabled(true);
                        getView().showButtonText("获取验证码");
                    }
                });
    }

    /**
     * Stops the running countdown, so it no longer updates the view once the screen is gone.
     */
    public void cancelCountdown() {
        // Clearing the field after dispose makes a second call a no-op.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    /**
     * The parameters are final so that the observer can capture them. Only phone and
     * verificationCode go to the repository; thirdToken is passed unchanged to
     * showMoreAccountCheck together with the phone.
     */
    public void checkMoreAccount(final String phone, final String thirdToken, final String verificationCode) {
        subscribeTask(repository.checkMoreAccount(phone, verificationCode), new ProgressObserver(this, getView()) {
            @Override
            protected void onSuccessResponse(Object response) {
                handleMoreAccount((Response<CheckMoreAccountModel>) response);
            }

            private void handleMoreAccount(Response<CheckMoreAccountModel> response) {
                // The view can be detached before the response arrives; the null check skips the
                // callback in that case.
                if (getView() != null) {
                    getView().showMoreAccountCheck(response, phone, thirdToken);
                }
            }
        });
    }

    /**
     * Callbacks this presenter drives. showCountdown receives a color resource id.
     */
    public interface BindPhoneView extends HostView {
        void showCountdown(int countdownStarted);

        void setButtonEnabled(boolean enabled);

        void showButtonText(String buttonText);

        void showResult(Response response);

        void showBindResult(Response response);

        void showOAuthBindResult(Response<UserModel> response);

        void showMoreAccountCheck(Response<CheckMoreAccountModel> response, String phone, String token);
    }
}
