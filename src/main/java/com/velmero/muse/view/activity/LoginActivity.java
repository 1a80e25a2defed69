/*
 * Runs the login screen, which offers a phone plus verification-code form, an account plus
 * password form, and third-party sign-in. Each form is checked locally before anything is sent;
 * the only request made from this screen goes through the injected loginPresenter. The presenter
 * reports back through the LoginView callbacks: the send-code button's text, enabled state and
 * colour, a finished login, or a list of accounts to choose from. Third-party sign-in first
 * fetches the profile through UMShareAPI, then sends it to loginByOauth. The country code is
 * loaded from preferences at start, replaced by the picker's result and saved again on each phone
 * login attempt.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velmero.muse.R;
import com.velmero.muse.presenter.LoginPresenter;
import com.velmero.muse.dialog.WeixinMutilAccountDialog;
import com.velmero.muse.event.ModeEvent;
import com.velmero.muse.model.entitiy.MutiUserFormModel;
import com.velmero.muse.model.entitiy.UserModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.ActivityStack;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.MeditationUrls;
import com.velmero.muse.utils.SystemUtils;
import com.velmero.muse.utils.ThirdPartyInitializer;
import com.velmero.muse.view.base.LoadingView;
import com.velmero.muse.view.widget.DelectableEditText;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class LoginActivity extends BaseActivity implements LoginPresenter.LoginView {

    public static final String EXTRA_IS_SHOW_FORGET = "is_show_forget";                 //是否显示忘记密码
    /**
     * Read in onCreate into isActive, defaulting to false when the extra is absent.
     */
    public static final String EXTRA_IS_ACTIVE = "is_active";


    /**
     * Matched in onActivityResult: RESULT_OK ends in onPhoneBound, and RESULT_CANCELED also
     * finishes this screen with RESULT_OK.
     */
    private static final int REQUEST_CODE_BIND_PHONE = 17;

    @BindView(R.id.det_phone)
    DelectableEditText detPhone;

    @BindView(R.id.det_verification_code)
    DelectableEditText detVerificationCode;

    @BindView(R.id.tv_send_verification_code)
    TextView tvSendVerificationCode;

    @BindView(R.id.tv_help_and_feedback)
    TextView tvHelpAndFeedback;

    @BindView(R.id.help_and_feedback)
    TextView helpAndFeedback;

    @BindView(R.id.rl_login)
    RelativeLayout rlLogin;
    @BindView(R.id.rl_account)
    RelativeLayout rlAccount;
    @BindView(R.id.det_account)
    DelectableEditText detAccount;
    @BindView(R.id.rl_password)
    RelativeLayout rlPassword;
    @BindView(R.id.det_password)
    DelectableEditText detPassword;
    @BindView(R.id.rl_account_login)
    RelativeLayout rlAccountLogin;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.rl_verification_code)
    RelativeLayout rlVerificationCode;
    @BindView(R.id.rl_verification_code_login)
    RelativeLayout rlVerificationCodeLogin;
    @BindView(R.id.tv_account_code)
    TextView tvAccountCode;
    @BindView(R.id.tv_login_account_confirm)
    TextView tvLoginAccountConfirm;
    @BindView(R.id.tv_login_account_protocol)
    TextView tvLoginAccountProtocol;
    @BindView(R.id.tv_email_login)
    TextView tvEmailLogin;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.tv_verification_code)
    TextView tvVerificationCode;
    @BindView(R.id.tv_login_confirm)
    TextView tvLoginConfirm;
    @BindView(R.id.tv_verification_code_login)
    TextView tvVerificationCodeLogin;
    @BindView(R.id.cb_account_protocol)
    CheckBox cbAccountProtocol;

    @BindView(R.id.ll_third_login_tip)
    LinearLayout llThirdLoginTip;

    @BindView(R.id.aciv_wechat)
    ImageView acivWechat;

    @BindView(R.id.ll_account_protocol)
    LinearLayout llAccountProtocol;

    @BindView(R.id.ll_protocol)
    LinearLayout llProtocol;

    @BindView(R.id.mRootView)
    NestedScrollView mRootView;

    @BindView(R.id.cb_protocol)
    CheckBox cbProtocol;

    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;

    @BindView(R.id.ll_country_code)
    LinearLayout llCountryCode;

    @BindView(R.id.tv_login_protocol)
    TextView tvLoginProtocol;

    @Inject
    LoginPresenter secondaryPresenter;

    /**
     * Gets this activity as its view in onCreate; every login, code request and countdown goes
     * through this instance.
     */
    @Inject
    LoginPresenter loginPresenter;


    /**
     * Copied into the result intent under EXTRA_IS_SHOW_FORGET on the not-yet-bound path of
     * showLoginSuccess.
     */
    private boolean isShowForget;

    private boolean isActive;

    @BindView(R.id.rl_main)
    RelativeLayout rlMain;


    /**
     * Puts no extras on the intent, so isActive reads as false when the screen starts from it.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first because attachLoginView below dereferences loginPresenter.
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_login);
        // Views are bound only after setContentView; restoreCountryCode and setupKeyboardScroll
        // both touch bound views, so they run after this.
        ButterKnife.bind(this);
        loginPresenter.attachLoginView(this);

        isActive = getIntent().getBooleanExtra(EXTRA_IS_ACTIVE, false);

        restoreCountryCode();
        setupKeyboardScroll();
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter's send-code countdown before the activity is torn down.
        loginPresenter.cancelCountdown();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the data intent is null, the NullPointerException is caught, so the screen stays
        // unchanged and the share SDK is not told of the result.
        try {
            // result code of the country code picker
            if (resultCode == 1000) {
                // An empty or missing area code keeps whatever code is already shown.
                String countryCode = data.getStringExtra("areaCode");
                if (!TextUtils.isEmpty(countryCode)) {
                    tvCountryCode.setText(countryCode);
                }
            } else {
                // Apart from the picker, REQUEST_CODE_BIND_PHONE is the only request code acted
                // on; any other code just falls through to the SDK call.
                if (resultCode == RESULT_OK) {
                    switch (requestCode) {
                        case REQUEST_CODE_BIND_PHONE:
                            onPhoneBound(data.getStringExtra("phone"));
                            break;
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    switch (requestCode) {
                        case REQUEST_CODE_BIND_PHONE:
                            setResult(RESULT_OK);
                            finish();
                            break;
                    }
                }
                // Every result other than the picker's 1000 is passed to the share SDK, including
                // ones already handled above.
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            }
        } catch (NullPointerException e) {

        }
    }

    @OnClick({R.id.tv_country_code, R.id.ll_country_code, R.id.tv_verification_code_login,
            R.id.tv_send_verification_code,
            R.id.tv_help_and_feedback,
            R.id.help_and_feedback, R.id.aciv_wechat, R.id.aciv_qq, R.id.aciv_micro_blog,
            R.id.iv_close,
            R.id.tv_email_login, R.id.tv_login_confirm, R.id.tv_login_account_protocol, R.id.tv_login_account_confirm,
            R.id.tv_login_protocol, R.id.tv_protocol_login, R.id.tv_protocol_login_account,
            R.id.tv_forget_password, 2131362853})
    public void onViewClicked(View view) {
        // Taps that ClickThrottle treats as too fast are dropped, which stops a double tap from
        // sending two code requests or two logins.
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_country_code:
            case R.id.ll_country_code:
                // The picked area code comes back in onActivityResult (result code 1000).
                AppNavigator.getInstance().openCountryListForResult(LoginActivity.this);
                break;
            case R.id.tv_protocol_login:
            case R.id.tv_protocol_login_account:
                // Both protocol-login links open the main screen without logging in.
                AppNavigator.getInstance().openMain(LoginActivity.this);
                break;
            case R.id.tv_help_and_feedback:
            case R.id.help_and_feedback:
                openHelp();
                break;
            case R.id.tv_email_login:
                showAccountLogin();
                break;
            case R.id.tv_verification_code_login:
                showVerificationCodeLogin();
                break;
            case R.id.tv_send_verification_code:
                sendVerificationCode();
                break;
            case R.id.tv_login_confirm:
                loginByVerificationCode();
                break;
            case R.id.tv_login_account_confirm:
                confirmAccountLogin();
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_login_protocol:
            case R.id.tv_login_account_protocol:
                AppNavigator.getInstance().openPrivacyPage(LoginActivity.this);
                break;

            case R.id.aciv_wechat:
                // The platform's app must be installed; if it is not, a toast is shown and
                // authorisation never starts.
                if (!SystemUtils.isAppInstalled(this, "com.tencent.mm")) {
                    showToast("请先安装微信");
                    return;
                }
                // On API levels above KITKAT, the share and push SDKs are set up right before
                // WeChat authorisation; on KITKAT or lower this step is skipped.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    ThirdPartyInitializer.initUmengShare(getApplication());
                    ThirdPartyInitializer.initUmengPush(getApplication());
                }
                // The flag string ends up in the profile map under "flag" and is passed on to
                // loginByOauth.
                loginWithThirdParty(SHARE_MEDIA.WEIXIN, "weixin");
                break;
            case R.id.aciv_qq:
                if (!SystemUtils.isAppInstalled(this, "com.tencent.mobileqq")) {
                    showToast("请先安装QQ");
                    return;
                }
                loginWithThirdParty(SHARE_MEDIA.QQ, "qq");
                break;
            case R.id.aciv_micro_blog:
                // Unlike WeChat and QQ, no install check happens before this platform's
                // authorisation.
                loginWithThirdParty(SHARE_MEDIA.SINA, "sina");
                break;
        }
    }

    /**
     * Checks run in a fixed order (account, password, then the protocol box), and the first
     * failure shows a toast and stops. An empty field uses its own hint text as the message. Only
     * when all checks pass is the keyboard hidden and loginByEmail called.
     */
    private void confirmAccountLogin() {
        String account = detAccount.getText().toString();
        if (TextUtils.isEmpty(account)) {
            showInfoToast(detAccount.getHint().toString());
            return;
        }
        String password = detPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showWarningToast(detPassword.getHint().toString());
            return;
        }
        if (!cbAccountProtocol.isChecked()) {
            showWarningToast(getResources().getString(R.string.protocol_unselect_tips));
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        loginPresenter.loginByEmail(account, password);
    }


    /**
     * The presenter drives the send-code button through this and the next two callbacks.
     */
    @Override
    public void showButtonText(String text) {
        tvSendVerificationCode.setText(text);
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        tvSendVerificationCode.setEnabled(enabled);
    }

    /**
     * color is a colour resource id, turned into a ColorStateList before it is applied.
     */
    @Override
    public void showCountdown(int color) {
        ColorStateList color1 = getResources().getColorStateList(color);
        tvSendVerificationCode.setTextColor(color1);
    }

    /**
     * Both branches set RESULT_OK, close every WeChatLoginActivity on the stack, post a sticky
     * ModeEvent(1) and finish. When the account is not yet bound, authKey is also saved under
     * "auth_key" and BindPhoneActivity is started with openid, authKey and 1. A null message skips
     * the toast.
     */
    @Override
    public void showLoginSuccess(String message, String openid, boolean isBinded, String authKey, boolean dontSetPsw, UserModel userModel) {
        if (message != null) {
            showInfoToast(message);
        }
        if (!isBinded) {
            AppSharePref.saveString("auth_key", authKey);
            startActivity(BindPhoneActivity.newIntent(this, openid, authKey, 1));
            Intent intent = new Intent();
            intent.putExtra(LoginActivity.EXTRA_IS_SHOW_FORGET, isShowForget);
            setResult(RESULT_OK, intent);
            ActivityStack.getInstance().finishAllOf(WeChatLoginActivity.class);
            EventBusUtils.postSticky(new ModeEvent(1));

            finish();
        } else {
            setResult(RESULT_OK, new Intent());
            ActivityStack.getInstance().finishAllOf(WeChatLoginActivity.class);
            EventBusUtils.postSticky(new ModeEvent(1));
            finish();
        }
    }

    /**
     * Each dialog row stands for one account. Tapping index which dismisses the dialog and logs in
     * again as that user, with a null avatar and the flag argument set to true. The platform comes
     * from the upper-cased flag, so "qq" becomes "QQ" for convertToEmun. The openId of the first
     * request goes in the last argument.
     */
    @Override
    public void showMultiUsers(List<MutiUserFormModel> users, String openId) {
        WeixinMutilAccountDialog weixinMutilAccountDialog = new WeixinMutilAccountDialog(this, R.style.custom_dialog);
        weixinMutilAccountDialog.show();
        weixinMutilAccountDialog.setAccounts(users);
        weixinMutilAccountDialog.setItemClickListener(which -> {
            weixinMutilAccountDialog.dismiss();
            MutiUserFormModel userInfo = users.get(which);
            loginPresenter.loginByOauth(userInfo.flag, userInfo.open_id, userInfo.nickname, null, userInfo.union_id, SHARE_MEDIA.convertToEmun(userInfo.flag.toUpperCase()), true, openId);
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so a caller waiting for a result gets the platform
        // default, RESULT_CANCELED.
        finish();
    }

    /**
     * If nothing was saved, the layout's default country code stays in place.
     */
    private void restoreCountryCode() {
        String code = AppSharePref.getString("key_country_code");
        if (!TextUtils.isEmpty(code)) {
            tvCountryCode.setText(code);
        }
    }

    /**
     * Every global layout pass, such as a resize when the keyboard opens, posts a delayed message.
     * The handler then scrolls the root so that rlLogin sits 100 px below the top of the view. For
     * example, rlLogin at y=340 scrolls to 240, while y=60 gives -40, which is clamped to 0.
     */
    private void setupKeyboardScroll() {
        ViewTreeObserver viewTreeObserver = mRootView.getViewTreeObserver();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A message can arrive after the bound views are gone, so a null view skips the
                // scroll.
                if (rlLogin == null || mRootView == null) return;
                int offset = (int) rlLogin.getY() - 100;
                offset = offset < 0 ? 0 : offset;
                mRootView.scrollTo(0, offset);
            }
        };
        viewTreeObserver.addOnGlobalLayoutListener(() -> scheduleScroll(handler));
    }

    private static void scheduleScroll(Handler handler) {
        // The 50 ms delay makes the scroll read rlLogin's position after the current layout pass,
        // not during it.
        handler.sendMessageDelayed(new Message(), 50);
    }

    /**
     * The two forms never show together: one is VISIBLE and the other is GONE.
     */
    private void showAccountLogin() {
        rlVerificationCodeLogin.setVisibility(View.GONE);
        rlAccountLogin.setVisibility(View.VISIBLE);
    }

    private void showVerificationCodeLogin() {
        rlVerificationCodeLogin.setVisibility(View.VISIBLE);
        rlAccountLogin.setVisibility(View.GONE);
    }

    /**
     * 获取验证码
     */
    private void sendVerificationCode() {
        // If the code field is disabled, the request is dropped silently. "86" uses the domestic
        // request and any other code uses the overseas one. Unlike a login, this does not save the
        // country code.
        String countryCode = tvCountryCode.getText().toString();
        if (!detVerificationCode.isEnabled()) {
            return;
        }
        String phone = detPhone.getText().toString();
        // validatePhone returns true on failure, and it has already shown the toast.
        if (validatePhone(phone)) return;
        if (countryCode.equals("86")) {
            loginPresenter.sendVerificationCode(phone);
        } else {
            loginPresenter.sendOverseasVerificationCode(phone, countryCode);
        }
    }

    /**
     * 手机号登录
     */
    private void loginByVerificationCode() {
        // Checks the phone, then the code, then cbProtocol (not cbAccountProtocol, which guards
        // the account form). The country code is saved before the request is sent, so it is
        // restored on the next visit even if this login fails.
        String phone = detPhone.getText().toString();
        if (validatePhone(phone)) return;
        String verificationCode = detVerificationCode.getText().toString();

        if (TextUtils.isEmpty(verificationCode)) {
            showWarningToast(getResources().getString(R.string.verify_code_empty));
            return;
        }

        if (!cbProtocol.isChecked()) {
            showWarningToast(getResources().getString(R.string.protocol_unselect_tips));
            return;
        }


        KeyboardUtils.hideSoftInput(this);
        String countryCode = tvCountryCode.getText().toString();
        AppSharePref.saveString("key_country_code", countryCode);
        if (countryCode.equals("86")) {
            loginPresenter.loginByPhone(phone, verificationCode);
        } else {
            loginPresenter.loginOverseasByPhone(phone, countryCode, verificationCode);
        }
    }

    /**
     * Only emptiness is checked: any non-empty text counts as valid, and the result is inverted,
     * with true meaning invalid.
     */
    private boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showInfoToast(R.string.tips_phone_empty);
            return true;
        }
        return false;
    }

    private void showAuthFailed() {
        showToast("授权失败");
    }

    /**
     * The loading dialog opens in onStart and every outcome closes it. A cancel closes it
     * silently, an error shows the authorisation-failed toast, and a null map shows login_failed.
     */
    private void loginWithThirdParty(SHARE_MEDIA platform, String flag) {
        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                showCancelableLoading("获取授权中...", false);
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                dismissLoading();
                if (map != null) {
                    String uid = map.get("uid");
                    // The map is changed in place: "flag" is added and "uid" is copied to
                    // "openid", and onThirdPartyInfo reads both keys back.
                    map.put("flag", flag);
                    map.put("openid", uid);
                    onThirdPartyInfo(map, platform);
                } else {
                    showWarningToast(getString(R.string.login_failed));
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                dismissLoading();
                showAuthFailed();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                dismissLoading();
            }
        });
    }

    private void openHelp() {
        AppNavigator.getInstance().openWebViewSimple(this, MeditationUrls.getFeedbackUrl());
    }

    /**
     * A new loading dialog stays up while loginByOauth runs. The false argument marks a direct
     * profile login, in contrast to the true passed when the user picks an account in
     * showMultiUsers. The last argument carries the profile's "gender" value.
     */
    private void onThirdPartyInfo(Map<String, String> map, SHARE_MEDIA share_media) {
        if (map != null) {
            String flag = map.get("flag");
            String openId = map.get("openid");
            String nickName = map.get("screen_name");
            String smallImageUrl = map.get("profile_image_url");
            String unionId = map.get("unionid");
            String locationCode = map.get("gender");
            showCancelableLoading("登录中...", false);
            loginPresenter.loginByOauth(flag, openId, nickName, smallImageUrl, unionId, share_media, false, locationCode);
        } else {
            showToast(R.string.login_failed);
            this.dismissLoading();
        }

    }

    /**
     * Finishes through finishWithResult; the phone value plays no part in the result.
     */
    private void onPhoneBound(String phone) {
        finishWithResult();
    }

    /**
     * Hands back RESULT_OK with an empty intent that carries no extras.
     */
    private void finishWithResult() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public LoadingView getLoadingView2() {
        return this;
    }


}
