/*
 * Runs OAuth and key-based logins through UserDataRepository and reports the outcome to the
 * attached WeChatLoginView. loginByOauth hands the view's LoadingView to a ProgressObserver for
 * the request. Then it either offers an account choice, when the response carries a non-empty
 * account list, or finishes sign-in through onLoginSuccess. onLoginSuccess gives the token and
 * user to the view, then fetches the user's base profile into the UserSession singleton. loginByKc
 * instead posts a sticky ModeEvent on success.
 */
package com.velmero.muse.presenter;

import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velmero.muse.event.ModeEvent;
import com.velmero.muse.model.entitiy.MutiUserFormModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.UserModel;
import com.velmero.muse.model.entitiy.UserMuseBaseModel;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.observer.ProgressObserver;
import com.velmero.muse.model.http.repository.UserDataRepository;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.base.HostView;
import com.velmero.muse.view.base.LoadingView;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLoginPresenter extends BasePresenter<WeChatLoginPresenter.WeChatLoginView> {

    @Inject
    UserDataRepository userDataRepository;

    @Inject
    public WeChatLoginPresenter() {
        LogUtils.logDebug("robin", "WeChatLoginPresenter init");
    }

    @Override
    public void attachView(WeChatLoginView view) {
        super.attachView(view);
    }

    public void loginByOauth(final String openid,
                             final String accessToken,
                             final String unionId,
                             final String nickname,
                             final String avatarUrl,
                             final SHARE_MEDIA shareMedia,
                             boolean first,
                             final String source) {
        // autoLogin is "1" for a repeat login (first is false) and null for a first login, so
        // first=true sends null.
        String autoLogin = !first ? "1" : null;
        // getView() is called here, before subscribing, so a view must be attached when
        // loginByOauth runs.
        subscribeTask(userDataRepository.doLoginByOauth(openid, accessToken, unionId, nickname, avatarUrl, autoLogin, source), new ProgressObserver(this, getView().getLoadingView()) {
            @Override
            public void onSuccessResponse(Object data) {
                handleLogin((Response<UserModel>) data);
            }

            public void handleLogin(Response<UserModel> response) {
                UserModel userModel = response.getData();
                // A non-empty account list goes to showMultiUserSelect along with the original
                // source. In that case sign-in is not finished here, so onLoginSuccess and the
                // profile sign-in call are skipped.
                if (userModel != null && !ListUtils.isEmpty(userModel.lists)) {
                    getView().showMultiUserSelect(response.getData().lists, source);
                } else {
                    trackShareMedia(shareMedia);
                    onLoginSuccess(response);
                    // The nested null checks guard the read of the user id, which is passed with
                    // the openid to MobclickAgent.onProfileSignIn.
                    if (response != null) if (response.getData() != null)
                        MobclickAgent.onProfileSignIn(openid, response
                                .getData().id);
                }
                JSONObject data = new JSONObject();
                try {
                    data.put("", openid);
                    data.put("", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                JSONObject data = new JSONObject();
                try {
                    data.put("", openid);
                    data.put("", "");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Picks a source only for QQ, SINA and WEIXIN. Any other medium, including null, leaves source
     * null and returns before anything is reported.
     */
    private void trackShareMedia(SHARE_MEDIA shareMedia) {
        String source = null;
        if (shareMedia == SHARE_MEDIA.QQ) {
            source = "";
        } else if (shareMedia == SHARE_MEDIA.SINA) {
            source = "";
        } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
            source = "";
        }
        if (source == null) {
            return;
        }
        reportShareSource(source);
    }

    private void reportShareSource(String source) {
    }

    /**
     * On success it posts a sticky ModeEvent built with 1 through EventBusUtils, so subscribers
     * that register later still receive it. The response body is not read.
     */
    public void loginByKc(String loginKey) {
        subscribeTask(userDataRepository.doKcLogin(loginKey), new BaseObserver(this) {
            @Override
            public void onSuccessResponse(Object data) {
                handleKcLogin((Response) data);
            }

            public void handleKcLogin(Response response) {
                ModeEvent event = new ModeEvent(1);
                EventBusUtils.postSticky(event);
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
            }
        });
    }


    /**
     * Returns at once on a null response. The view callback also needs non-null user data, but the
     * base-profile request runs for any non-null response. validMobile and validToken are true
     * only when the phone and token are non-empty; a response with an empty phone, for example,
     * gives validMobile false.
     */
    public void onLoginSuccess(Response<UserModel> response) {
        if (response == null) return;
        UserModel userModel = response.getData();
        String token = response.getToken();

        if (userModel != null) {
            boolean isValidMobile = !TextUtils.isEmpty(userModel.phone);
            boolean isValidToken = !TextUtils.isEmpty(token);
            getView().onLoginResult(response.getMessage(), token, isValidMobile, userModel.authKey, isValidToken, userModel);
        }

        // The fetched UserMuseBaseModel is stored in UserSession, where ClockInPresenter reads the
        // nickname and avatar through getMuseBaseInfo.
        subscribeTask(userDataRepository.mediaUser(), new BaseObserver() {
            @Override
            protected void onSuccessResponse(Object data) {
                handleMediaUser((Response<UserMuseBaseModel>) data);
            }

            protected void handleMediaUser(Response<UserMuseBaseModel> data) {
                UserMuseBaseModel baseModel = data.getData();
                UserSession.getInstance().setMuseBaseInfo(baseModel);
            }
        });
    }

    /**
     * getLoadingView is called at the start of loginByOauth, so it must return the loading view
     * before the request is subscribed.
     */
    public interface WeChatLoginView extends HostView {
        void onLoginResult(String message,
                           String token,
                           boolean validMobile,
                           String userAuthKey,
                           boolean validToken,
                           UserModel userModel);


        LoadingView getLoadingView();

        void showMultiUserSelect(List<MutiUserFormModel> users, String source);
    }

}
