/*
 * onCreate injects and attaches the presenter, then sends the four clickable views to a single
 * throttled handler. The WeChat path checks the protocol box and the installed app, sets up Umeng
 * and asks UMShareAPI for the WeChat profile. It passes the profile fields to
 * presenter.loginByOauth. The presenter answers through onLoginResult, or through
 * showMultiUserSelect when several accounts match, and that leads to a second loginByOauth.
 * onActivityResult forwards every result to UMShareAPI so the authorization can complete. The
 * overridden finish sets the caller's result from the session state.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velmero.muse.R;
import com.velmero.muse.dialog.WeixinMutilAccountDialog;
import com.velmero.muse.event.ModeEvent;
import com.velmero.muse.model.entitiy.MutiUserFormModel;
import com.velmero.muse.model.entitiy.UserModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.presenter.WeChatLoginPresenter;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.SystemUtils;
import com.velmero.muse.utils.ThirdPartyInitializer;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.base.LoadingView;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The app's login screen: WeChat sign-in through Umeng, and a way on to the phone login
 * (LoginActivity). A caller waiting for a result gets RESULT_OK once a user is signed in, whichever
 * way that happened, and RESULT_CANCELED otherwise.
 */
public class WeChatLoginActivity extends BaseActivity implements WeChatLoginPresenter.WeChatLoginView {

    /**
     * Package-private so WeChatLoginActivity_MembersInjector, in the same package, can assign it.
     */
    @Inject
    WeChatLoginPresenter presenter;

    private CheckBox cbProtocol;

    public static Intent newIntent(Context context) {
        return new Intent(context, WeChatLoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before attachView at the next step but one; otherwise presenter is
        // still null there.
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_wechat_login);
        presenter.attachView(this);
        cbProtocol = findViewById(R.id.cb_protocol);
        View.OnClickListener listener = this::onViewClicked;
        findViewById(R.id.iv_close).setOnClickListener(listener);
        findViewById(R.id.tv_wechat_login).setOnClickListener(listener);
        findViewById(R.id.tv_phone_login).setOnClickListener(listener);
        findViewById(R.id.tv_login_protocol).setOnClickListener(listener);
    }

    private void onViewClicked(View view) {
        // Taps that ClickThrottle counts as rapid are dropped for every button, including close.
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_wechat_login:
                loginWithWeChat();
                break;
            case R.id.tv_phone_login:
                // LoginActivity closes this screen itself once the phone login succeeds.
                AppNavigator.getInstance().openLogin(this);
                break;
            case R.id.tv_login_protocol:
                AppNavigator.getInstance().openPrivacyPage(this);
                break;
        }
    }

    private void loginWithWeChat() {
        // Nothing happens until the protocol box is checked; only a warning toast is shown.
        if (!cbProtocol.isChecked()) {
            showWarningToast(R.string.protocol_unselect_tips);
            return;
        }
        // "com.tencent.mm" is WeChat's package name; without it authorization cannot start, so the
        // flow stops with a toast.
        if (!SystemUtils.isAppInstalled(this, "com.tencent.mm")) {
            showToast("请先安装微信");
            return;
        }
        // Umeng share and push are set up right before they are used, but only on API levels above
        // KitKat (19).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            ThirdPartyInitializer.initUmengShare(getApplication());
            ThirdPartyInitializer.initUmengPush(getApplication());
        }
        // The profile arrives asynchronously in the listener below; it depends on onActivityResult
        // forwarding results to UMShareAPI.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                showCancelableLoading("获取授权中...", false);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
                dismissLoading();
                // A completed authorization with no data is treated as a failed login.
                if (map == null) {
                    showToast(R.string.login_failed);
                    return;
                }
                // The same keys and argument order as the phone screen's third-party login.
                showCancelableLoading("登录中...", false);
                // The false flag and the gender value take the positions that showMultiUserSelect
                // fills with true and the source string.
                presenter.loginByOauth("weixin", map.get("uid"), map.get("screen_name"), map.get("profile_image_url"),
                        map.get("unionid"), SHARE_MEDIA.WEIXIN, false, map.get("gender"));
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                dismissLoading();
                showToast("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                dismissLoading();
            }
        });
    }

    /**
     * An account without a phone goes on to bind one; either way the screen closes signed in.
     */
    @Override
    public void onLoginResult(String message, String token, boolean validMobile, String userAuthKey, boolean validToken, UserModel userModel) {
        dismissLoading();
        if (message != null) {
            showInfoToast(message);
        }
        // Before the bind screen opens, the auth key is also saved under "auth_key". finish still
        // runs below, so this screen closes behind it.
        if (!validMobile) {
            AppSharePref.saveString("auth_key", userAuthKey);
            startActivity(BindPhoneActivity.newIntent(this, token, userAuthKey, 1));
        }
        // Posted before finish, so subscribers learn of the login even though this screen goes
        // away.
        EventBusUtils.postSticky(new ModeEvent(1));
        finish();
    }

    @Override
    public LoadingView getLoadingView() {
        // The activity itself serves as the presenter's loading view.
        return this;
    }

    /**
     * The chosen account is logged in with the flag and ids it carries, as on the phone screen.
     */
    @Override
    public void showMultiUserSelect(List<MutiUserFormModel> users, String source) {
        dismissLoading();
        WeixinMutilAccountDialog dialog = new WeixinMutilAccountDialog(this, R.style.custom_dialog);
        dialog.show();
        dialog.setAccounts(users);
        dialog.setItemClickListener(which -> {
            dialog.dismiss();
            // which is the tapped row's index in users, so the dialog's rows must follow the
            // list's order.
            MutiUserFormModel user = users.get(which);
            // The account's flag picks the platform, e.g. "weixin" becomes "WEIXIN" and then
            // SHARE_MEDIA.WEIXIN. No avatar URL is passed.
            presenter.loginByOauth(user.flag, user.open_id, user.nickname, null, user.union_id,
                    SHARE_MEDIA.convertToEmun(user.flag.toUpperCase()), true, source);
        });
    }

    /**
     * The result is decided when the screen closes: signed in or not.
     */
    @Override
    public void finish() {
        // Checked at close time, so a close tap after a phone login also reports RESULT_OK.
        setResult(UserSession.isLoggedIn() ? RESULT_OK : RESULT_CANCELED);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, the UMAuthListener above would never receive the WeChat
        // authorization result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
