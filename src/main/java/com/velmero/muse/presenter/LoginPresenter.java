/*
 * Drives the login screen: it requests domestic or overseas verification codes and logs in by
 * phone code, email and password, overseas phone code or a third-party OAuth token. Every request
 * runs through subscribeTask. The domestic code request and the Kc login use a BaseObserver; the
 * other requests use a ProgressObserver bound to the view's getLoadingView2(). Successful logins,
 * except OAuth responses that return several accounts, end in handleLoginResponse, which passes
 * the user, the token and derived flags to showLoginSuccess. A countdown from
 * CountdownTimer.countdown(60) locks the code button, and its subscription is kept so that
 * cancelCountdown can stop it.
 */
package com.velmero.muse.presenter;

import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velmero.muse.R;
import com.velmero.muse.event.ModeEvent;
import com.velmero.muse.model.entitiy.MutiUserFormModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.UserModel;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.observer.ProgressObserver;
import com.velmero.muse.model.http.repository.UserDataRepository;
import com.velmero.muse.utils.CountdownTimer;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.base.HostView;
import com.velmero.muse.view.base.LoadingView;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LoginPresenter extends BasePresenter {

    /**
     * Label of the code button. During the countdown it is followed by the remaining value in
     * parentheses; for example, value 42 gives the label plus "(42)".
     */
    public static final String GET_CODE_TEXT = "获取验证码";
    @Inject
    UserDataRepository userRepository;

    @Inject
    public LoginPresenter() {
        // Writes a debug line under the "robin" tag each time an instance is constructed.
        LogUtils.debug("robin", "LoginPresenter init");
    }

    /**
     * Narrows the attach to LoginView, because the callbacks cast getView() to LoginView and call
     * getLoadingView2() on it; any other HostView fails with a ClassCastException.
     */
    @Override
    public void attachView(HostView view) {
        attachLoginView((LoginView) view);
    }

    public void attachLoginView(LoginView view) {
        super.attachView(view);
    }

    /**
     * 发送验证码
     */
    public void sendVerificationCode(String phone) {
        // The countdown starts before the request is sent, so the button stays locked for the
        // whole countdown even if the request fails. BindPhonePresenter instead waits for a
        // successful response.
        startCountdown();
        Observable<Response> observable = userRepository.getVerificationCode(phone);
        subscribeTask(observable, new BaseObserver<Response>(this) {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccessResponse(Response response) {
                showCodeMessage(response);
            }

            private void showCodeMessage(Response response) {
                // The response message is shown through ToastUtils2.showError on success as well,
                // so the user sees whatever text the server returns.
                ToastUtils2.showError(getView().getHostActivity(), response.getMessage());
            }

            @Override
            protected void onFailResponse(ApiException apiException) {
                super.onFailResponse(apiException);
            }
        });
    }

    public void loginByPhone(String phone, String code) {
        Observable<Response<UserModel>> observable = userRepository.doLoginByPhone(phone, code);
        // Progress is tied to getLoadingView2() and not to the host view, so getView() must
        // already be a LoginView when this method is called.
        subscribeTask(observable, new ProgressObserver<Response<UserModel>>(this, ((LoginView) getView()).getLoadingView2()) {
            // The parameter uses the raw Response type, and it is handed on as Response<UserModel>
            // through an unchecked conversion.
            @Override
            public void onSuccessResponse(Response response) {
                onLoginSuccess(response);
            }

            private void onLoginSuccess(Response<UserModel> response) {
                handleLoginResponse(response);
                buryPoint3(response);
            }

            private void buryPoint3(Response<UserModel> response) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("登录方式", "境内验证码");
                    jsonObject.put("登录结果", "成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The analytics sign-in is recorded with the user id only when the response
                // carries user data.
                if (response != null && response.getData() != null) {
                    MobclickAgent.onProfileSignIn(response.getData().id);
                }

            }

            @Override
            protected void onFailResponse(ApiException apiException) {
                super.onFailResponse(apiException);

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("登录方式", "境内验证码");
                    jsonObject.put("登录结果", "失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void loginByEmail(String account, String password) {
        Observable<Response<UserModel>> observable = userRepository.doLoginByEmail(account, password);
        subscribeTask(observable, new ProgressObserver<Response<UserModel>>(this, ((LoginView) getView()).getLoadingView2()) {
            @Override
            public void onSuccessResponse(Response response) {
                onLoginSuccess(response);
            }

            private void onLoginSuccess(Response<UserModel> response) {
                handleLoginResponse(response);
                buryPoint4(response);
            }

            @Override
            protected void onFailResponse(ApiException apiException) {
                super.onFailResponse(apiException);

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("登录方式", "邮箱手机号");
                    jsonObject.put("登录结果", "失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            private void buryPoint4(Response<UserModel> response) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("登录方式", "邮箱手机号");
                    jsonObject.put("登录结果", "成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onCodeChanged(String code) {

    }

    public void loginByOauth(String loginType, String token, String uid, String unionid, String nickname, SHARE_MEDIA share_media, boolean isSina, String accessToken) {
        // Sina logins send a null autoCreate; every other platform sends "1".
        String autoCreate = isSina ? null : "1";
        Observable<Response<UserModel>> observable = userRepository.doLoginByOauth(loginType, token, uid, unionid, nickname, autoCreate, accessToken);
        subscribeTask(observable, new ProgressObserver<Response<UserModel>>(this, ((LoginView) getView()).getLoadingView2()) {
            @Override
            public void onSuccessResponse(Response response) {
                onOauthLoginSuccess(response);
            }

            private void onOauthLoginSuccess(Response<UserModel> response) {
                // A non-empty lists field means several accounts match. In that case the view gets
                // the list together with accessToken so the user can choose, and
                // handleLoginResponse and the profile sign-in are both skipped.
                if (response.getData() != null && !ListUtils.isEmpty(response.getData().lists)) {
                    ((LoginView) getView()).showMultiUsers(response.getData().lists, accessToken);
                } else {
                    reportThirdPartyLogin(share_media);
                    handleLoginResponse(response);
                    // 友盟统计用户
                    if (response != null && response.getData() != null) {
                        // Unlike the phone login, this sign-in passes loginType as the provider
                        // along with the user id.
                        MobclickAgent.onProfileSignIn(loginType, response.getData().id);
                    }
                }
                buryPoint5(response);
            }

            @Override
            protected void onFailResponse(ApiException apiException) {
                super.onFailResponse(apiException);

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("登录方式", loginType);
                    jsonObject.put("登录结果", "失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            private void buryPoint5(Response<UserModel> response) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("登录方式", loginType);
                    jsonObject.put("登录结果", "成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void handleLoginResponse(Response<UserModel> response) {

        // A null response returns without any call to the view.
        if (response == null) {
            return;
        }

        UserModel user = response.getData();
        String token = response.getToken();
        // Without user data nothing is shown, even when a token is present.
        if (user != null) {
            // The flags are true only for non-empty strings, and TextUtils.isEmpty treats null and
            // "" the same way; for example, a token of "" gives hasToken false.
            boolean hasPhone = !TextUtils.isEmpty(user.phone);
            boolean hasToken = !TextUtils.isEmpty(token);
            ((LoginView) getView()).showLoginSuccess(response.getMessage(), token, hasPhone, user.authKey, hasToken, user);
        }
    }

    /**
     * Maps QQ, SINA and WEIXIN to an event label. Any other platform, including null, leaves item
     * null and returns before trackEvent.
     */
    private void reportThirdPartyLogin(SHARE_MEDIA share_media) {
        String item = null;
        if (share_media == SHARE_MEDIA.QQ) {
            item = "第三方登录-QQ";
        } else if (share_media == SHARE_MEDIA.SINA) {
            item = "第三方登录-微博";
        } else if (share_media == SHARE_MEDIA.WEIXIN) {
            item = "第三方登录-微信";
        }
        if (item == null) {
            return;
        }
        trackEvent(item);
    }

    private void trackEvent(String event) {
    }

    /*****
     * 发送境外验证码
     */
    public void sendOverseasVerificationCode(String countryCode, String phone) {
        // Starts the countdown before the request, like the domestic code request.
        startCountdown();
        Observable<Response> observable = userRepository.getOverseasVerificationCode(countryCode, phone);
        // Unlike the domestic code request, this one uses a ProgressObserver on getLoadingView2().
        subscribeTask(observable, new ProgressObserver<Response>(this, ((LoginView) getView()).getLoadingView2()) {
            @Override
            public void onSuccessResponse(Response response) {
                showCodeMessage(response);
            }

            private void showCodeMessage(Response response) {
                ToastUtils2.showError(getView().getHostActivity(), response.getMessage());
            }
        });
    }

    public void loginOverseasByPhone(String country, String phone, String code) {
        Observable<Response<UserModel>> observable = userRepository.doOverseaLoginByPhone(country, phone, code);
        subscribeTask(observable, new ProgressObserver<Response<UserModel>>(this, ((LoginView) getView()).getLoadingView2()) {
            @Override
            public void onSuccessResponse(Response response) {
                onLoginSuccess(response);
            }

            private void onLoginSuccess(Response<UserModel> response) {
                // The overseas phone login passes the response to handleLoginResponse without
                // recording an analytics sign-in.
                handleLoginResponse(response);
            }

            @Override
            protected void onFailResponse(ApiException apiException) {
                super.onFailResponse(apiException);

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("登录方式", "境外验证码");
                    jsonObject.put("登录结果", "失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handle of the latest countdown subscription, stored in onSubscribe. It is null before the
     * first countdown and again after cancelCountdown.
     */
    private Disposable countdownDisposable;

    public void startCountdown() {
        Observable<Integer> observable = CountdownTimer.countdown(60);
        subscribeTask(observable, new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The button is locked in onSubscribe, so it is disabled and recoloured as soon as
                // the countdown subscribes, before the first value arrives.
                countdownDisposable = d;
                ((LoginView) getView()).showCountdown(R.color.c_bcc2cf);
                ((LoginView) getView()).setButtonEnabled(false);
            }

            @Override
            public void onNext(Integer second) {
                showCountdownText(second);
            }

            private void showCountdownText(Integer second) {
                ((LoginView) getView()).showButtonText(GET_CODE_TEXT + "(" + second + ")");
            }

            @Override
            public void onError(Throwable e) {

            }

            // On completion the button gets its normal colour selector back, is enabled again, and
            // shows the label without a number.
            @Override
            public void onComplete() {
                ((LoginView) getView()).showCountdown(R.color.selector_5c96ff_bcc2cf);
                ((LoginView) getView()).setButtonEnabled(true);
                ((LoginView) getView()).showButtonText(GET_CODE_TEXT);
            }
        });
    }

    /**
     * Stops the running countdown, so it no longer updates the view once the screen is gone.
     */
    public void cancelCountdown() {
        // The null check makes repeated calls, or a call before any countdown, do nothing.
        // Clearing the field stops a second call from disposing the same subscription again.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    public void loginWithKc(String code) {
        Observable<Response> observable = userRepository.doKcLogin(code);
        // Success and failure both post the same sticky ModeEvent(1), so subscribers receive it
        // whatever the outcome of the Kc login.
        subscribeTask(observable, new BaseObserver<Response>(this) {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccessResponse(Response response) {
                onKcLoginSuccess(response);
            }

            private void onKcLoginSuccess(Response response) {
                EventBusUtils.postSticky(new ModeEvent(1));
            }

            @Override
            protected void onFailResponse(ApiException apiException) {
                super.onFailResponse(apiException);
                EventBusUtils.postSticky(new ModeEvent(1));
            }
        });
    }

    public interface LoginView extends HostView {
        LoadingView getLoadingView2();

        /**
         * Takes a colour resource id, not a number of seconds: R.color.c_bcc2cf when the countdown
         * starts and R.color.selector_5c96ff_bcc2cf when it ends.
         */
        void showCountdown(int countdownColor);

        void showButtonText(String codeText);

        /**
         * hasPhone and hasToken are computed in handleLoginResponse from user.phone and the
         * response token.
         */
        void showLoginSuccess(String message, String token, boolean hasPhone, String authKey, boolean hasToken, UserModel user);

        /**
         * Called only from the OAuth login when the response lists more than one matching account;
         * accessToken is passed through unchanged.
         */
        void showMultiUsers(List<MutiUserFormModel> list, String accessToken);

        void setButtonEnabled(boolean enabled);
    }

}
