/*
 * Shows the settings screen: avatar, phone, social-account binding, cache size and app version,
 * plus rows for rating the app, update check, privacy policy, network diagnosis and logout. It is
 * the view side of UserBindPresenter. onCreate injects and attaches the presenter, binds views and
 * registers on the event bus. Each resume, reconnect hook or reload tap reruns setupStateView,
 * updateViews and fetchData, and the presenter's results come back through the show* callbacks.
 * Row taps all go through onViewClick, whose choices depend on the session and on the cacheSize
 * and userBindModel fields set by those callbacks.
 */
package com.velmero.muse.view.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmero.muse.R;
import com.velmero.muse.dialog.ConfirmDialog;
import com.velmero.muse.dialog.PopupMenuDialog;
import com.velmero.muse.event.ContentEvent;
import com.velmero.muse.event.ModeEvent;
import com.velmero.muse.event.StateEvent;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.UserBindModel;
import com.velmero.muse.model.entitiy.UserModel;
import com.velmero.muse.presenter.UserBindPresenter;
import com.velmero.muse.third.bugly.BetaUpgradeHelper;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.widget.CircleImageView;
import com.velmero.muse.view.widget.MuseMultiStateView;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity implements UserBindPresenter.UserBindView {
    @BindView(R.id.setting_tbv_title)
    MuseToolBar settingTbvTitle;
    @BindView(R.id.setting_rl_edit)
    RelativeLayout settingRlEdit;
    @BindView(R.id.setting_aciv_login_avatar)
    CircleImageView settingAcivLoginAvatar;
    @BindView(R.id.setting_rl_phone)
    RelativeLayout settingRlPhone;
    @BindView(R.id.setting_rl_phone_tv)
    TextView settingRlPhoneTv;
    @BindView(R.id.setting_rl_wechat)
    RelativeLayout settingRlWechat;
    @BindView(R.id.setting_rl_wechat_tv)
    TextView settingRlWeChatTv;
    @BindView(R.id.setting_wechat_no_bind)
    TextView settingWeChatNoBindTv;
    @BindView(R.id.setting_rl_fav_comment)
    RelativeLayout settingRlFavComment;
    @BindView(R.id.setting_rl_clean_cache)
    RelativeLayout settingRlCleanCache;
    @BindView(R.id.setting_cache_size_tv)
    TextView settingCacheSizeTv;
    @BindView(R.id.setting_rl_check_update)
    RelativeLayout settingRlCheckUpdate;
    @BindView(R.id.setting_rl_version)
    TextView settingRlVersion;
    @BindView(R.id.setting_rl_pricacy_policy)
    RelativeLayout settingRlPricacyPolicy;
    @BindView(R.id.setting_rl_logout)
    RelativeLayout settingRlLogout;
    @BindView(R.id.setting_rl_check_net_work)
    RelativeLayout settingRlCheckNetWork;
    @BindView(R.id.wechat_arrow)
    ImageView wechatArrow;
    @BindView(R.id.phone_arrow)
    ImageView phoneArrow;
    @BindView(R.id.state_view)
    MuseMultiStateView stateView;
    private UserModel userModel;
    /**
     * Last size text reported by showCacheSize or showCacheCleared; while it is null or empty,
     * tapping the clean-cache row opens no dialog.
     */
    private String cacheSize;
    @Inject
    UserBindPresenter presenter;
    /**
     * Last binding data from the presenter; onViewClick treats the account as bound only when
     * this, its snsBind and snsBind.weixin are all non-null, so before any result arrives a tap
     * starts authorization.
     */
    private UserBindModel userBindModel;

    /**
     * Explicit intent for this screen with no extras; the caller starts it.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before attachUserBindView, because presenter is an injected field
        // and is null until this call.
        getActivityComponent().inject(this);
        presenter.attachUserBindView(this);
        getApplicationContext().getApplicationContext();
        setContentView(R.layout.activity_setting);
        // Must follow setContentView so the required ids exist in the inflated layout; every
        // @BindView field is null until this line.
        ButterKnife.bind(SettingActivity.this);
        // Enables the @Subscribe methods below; onDestroy unregisters, which stops the bus from
        // holding this activity after it is gone.
        EventBusUtils.register(this);
    }

    @Override
    protected void onResume() {
        // The whole refresh runs on every resume, so changes made on screens opened from here,
        // such as profile edit or phone binding, show up on return.
        super.onResume();
        setupTitleBar();
        setupStateView();
        updateViews();
        fetchData();
    }

    /**
     * Registers a layout for each status code with stateView, hooks the reload button, then picks
     * the error or content view. It is called on every refresh, so the registrations and the
     * reload listener are set again each time.
     */
    private void setupStateView() {
        stateView.addViewForStatus(R.layout.include_loading, 3);
        stateView.addViewForStatus(R.layout.include_empty_content, 2);
        stateView.addViewForStatus(R.layout.include_empty_content, -1);
        stateView.addViewForStatus(R.layout.include_reload, 1);
        // The reload button repeats the same three refresh steps as onResume.
        stateView.getErrorView().findViewById(R.id.btn_reload).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setupStateView();
                updateViews();
                fetchData();
            }
        });
        // networkAvailable is inherited from BaseActivity; with no network the reload view
        // replaces the settings content.
        if (!networkAvailable) {
            stateView.showErrorView();
        } else {
            stateView.showContentView();
        }
    }

    /**
     * BaseActivity hook for a Wi-Fi connection; it runs the same refresh, so the error view is
     * swapped for content and data is requested again.
     */
    @Override
    public void onWifiConnected() {
        super.onWifiConnected();
        setupStateView();
        updateViews();
        fetchData();
    }

    /**
     * Same refresh as onWifiConnected, for a mobile-data connection.
     */
    @Override
    public void onMobileConnected() {
        super.onMobileConnected();
        setupStateView();
        updateViews();
        fetchData();
    }

    /**
     * The left button acts as back, and a separate listener on the whole title bar view opens
     * openMyTest.
     */
    private void setupTitleBar() {
        // left click
        settingTbvTitle.getTitleBarView().setOnClickLeftListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                SettingActivity.this.onBackPressed();
            }
        });
        settingTbvTitle.getTitleBarView().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                AppNavigator.getInstance().openMyTest(SettingActivity.this.getContext());
            }
        });
    }

    /**
     * Only starts four independent presenter requests; the screen is filled in later by the
     * UserBindView callbacks below, so no order between their results is assumed.
     */
    private void fetchData() {
        presenter.loadCacheSize();
        presenter.loadPhoneNumber();
        presenter.loadAvatar(this);
        presenter.loadUserBindInfo();
    }

    /**
     * Resets the parts of the screen that need no request. The version text is a fixed string. The
     * social-account and clean-cache rows are disabled until showWeChatBound and showCacheSize
     * enable them again, so they can't be tapped with missing data. The logout row is visible only
     * for a logged-in session.
     */
    private void updateViews() {
        String versionName = "3.3.3";
        settingRlVersion.setText(versionName);
        settingRlWechat.setEnabled(false);
        settingRlCleanCache.setEnabled(false);

        userModel = UserSession.getInstance().getUser();
        if (!UserSession.isLoggedIn()) {
            settingRlLogout.setVisibility(View.GONE);
        } else {
            settingRlLogout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.setting_rl_edit, R.id.setting_rl_phone, R.id.setting_rl_wechat, R.id.setting_rl_fav_comment, R.id.setting_rl_clean_cache, R.id.setting_rl_check_update, R.id.setting_rl_pricacy_policy, R.id.setting_rl_logout, R.id.setting_rl_check_net_work})
    public void onViewClick(View view) {
        // Returns early when ClickThrottle reports a rapid repeat for this view id, so a double
        // tap can't open two dialogs or screens.
        if (ClickThrottle.isRapidKeyClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.setting_rl_edit://修改用户信息页
                if (!UserSession.isLoggedIn()) {
                    showLogin();
                } else {
                    AppNavigator.getInstance().openModifyUserInfo(getContext());
                }
                break;
            case R.id.setting_rl_phone://跳转至绑定页,如果已经绑定，该项不能再点
                if (!UserSession.isLoggedIn()) {
                    showLogin();
                } else {
                    // Only an empty phone on the session leads to the bind-phone screen; with a
                    // phone set, the row is made unclickable, so later taps no longer reach this
                    // handler.
                    if (TextUtils.isEmpty(UserSession.getInstance().getUser().phone)) {
                        settingRlPhone.setClickable(true);
                        AppNavigator.getInstance().openBindPhone(this, false, 8);
                    } else {
                        settingRlPhone.setClickable(false);
                    }
                }
                break;
            case R.id.setting_rl_wechat:// 绑定微信,已经绑定，项不能再点
                if (!UserSession.isLoggedIn()) {
                    showLogin();
                } else {
                    // With no bind result yet, userBindModel is null and the code falls through to
                    // authorizeWeChat; its result comes back in onWeChatAuthorized.
                    if (userBindModel != null && userBindModel.snsBind != null && userBindModel.snsBind.weixin != null) {
                        settingRlWechat.setClickable(false);
                    } else {
                        settingRlWechat.setClickable(true);
                        if (UserSession.getInstance().getUser() != null) {
                            presenter.authorizeWeChat((Activity) this);
                        }
                    }
                }
                break;
            case R.id.setting_rl_fav_comment://好评鼓励
                openAppMarket();
                break;
            case R.id.setting_rl_clean_cache://清除缓存
                // Empty cacheSize means no size has been reported yet, so nothing happens.
                // Clearing starts only from the confirm button, and the presenter then reports
                // through showCacheCleared.
                if (!TextUtils.isEmpty(cacheSize)) {
                    final ConfirmDialog confirmDialog = new ConfirmDialog(SettingActivity.this);
                    confirmDialog.setIconAndText(null, null, "清除全部缓存后，已下载的冥想练习和冥想声音需要重新下载哦");
                    confirmDialog.setCancelButton("取消", new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.setConfirmButton("清除", new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            confirmDialog.dismiss();
                            presenter.clearCache();
                        }
                    });
                    confirmDialog.show();
                }
                break;
            case R.id.setting_rl_check_update://检查更新
                checkNetwork();
                break;
            case R.id.setting_rl_pricacy_policy://隐私政策
                AppNavigator.getInstance().openAgreementPage(this);
                break;
            case R.id.setting_rl_logout://退出登录
                // The first item has a null listener, so it serves only as a prompt line; only the
                // second item logs out.
                PopupMenuDialog popupMenuDialog = new PopupMenuDialog(this, getWindow().getDecorView());
                popupMenuDialog.addMenuItem(
                        new PopupMenuDialog.MenuItem("您确定要退出账户吗", R.color.c_666666, R.dimen.x28, true), null);
                popupMenuDialog.addMenuItem(
                        new PopupMenuDialog.MenuItem("退出", R.color.c_ff5b5b, R.dimen.x32, true),
                        new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                // Order matters: the sticky StateEvent and the ContentEvents
                                // naming the two player activities are posted while the session
                                // still exists. Sticky means subscribers that register later still
                                // receive it. Then the session is logged out, the login screen
                                // opened and this screen finished.
                                popupMenuDialog.dismiss();
                                StateEvent visitorEvent = new StateEvent(1112);
                                EventBusUtils.sendStickyEvent(visitorEvent);
                                ContentEvent contentEvent = new ContentEvent(VoicePlayActivity.class.getSimpleName());
                                ContentEvent exoContentEvent = new ContentEvent(MuseExoPlayActivity.class.getSimpleName());
                                EventBusUtils.sendEvent(contentEvent);
                                EventBusUtils.sendEvent(exoContentEvent);
                                UserSession.getInstance().logout(SettingActivity.this.getContext());
                                showLogin();
                                SettingActivity.this.finish();
                            }
                        });
                popupMenuDialog.show();
                break;
            case R.id.setting_rl_check_net_work://网络诊断
                AppNavigator.getInstance().openNetworkDiagnosis(this);
                break;
        }
    }

    /**
     * Every logged-out path in onViewClick leads here, to openWeChatLogin.
     */
    private void showLogin() {
        AppNavigator.getInstance().openWeChatLogin(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * 检查更新
     */
    private void checkNetwork() {
        // Only calls BetaUpgradeHelper.checkUpgrade(true); no network state is read here.
        BetaUpgradeHelper.checkUpgrade(true);
    }

    /**
     * 打开app市场评价
     */
    private void openAppMarket() {
        String packageName = getPackageName();
        if (!TextUtils.isEmpty(Build.BRAND) && Build.BRAND.equals("samsung")) {// 三星手机专用打开应用市场api
            openSamsungStore(packageName);
        } else {
            try {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    private void openSamsungStore(String packageName) {
        // Targets one store app by explicit package and class name, with a details URI for
        // packageName. If that app is missing, ActivityNotFoundException is caught and only
        // logged, so the tap has no visible effect.
        Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + packageName);
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
        intent.setData(uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showCacheCleared(String size) {
        // The same updates as showCacheSize plus a toast; the new size replaces cacheSize, which
        // the clean-row check reads.
        cacheSize = size;
        settingCacheSizeTv.setText(size);
        settingRlCleanCache.setEnabled(true);
        ToastUtils2.showError(this, "清除成功");
    }

    @Override
    public void showCacheSize(String size) {
        cacheSize = size;
        settingCacheSizeTv.setText(size);
        settingRlCleanCache.setEnabled(true);
    }

    @Override
    public void showPhone(String phone) {
        // phone must not be null, because equals is called on it. Only the exact "未设置" text marks
        // an unset number: the row stays tappable with its arrow shown. Any other text makes the
        // row unclickable and hides the arrow.
        settingRlPhoneTv.setText(phone);
        //若手机号为空，设置点击事件
        if (phone.equals("未设置")) {
            settingRlPhone.setClickable(true);
            phoneArrow.setVisibility(View.VISIBLE);
        } else {
            settingRlPhone.setClickable(false);
            phoneArrow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showWeChatBound(boolean isWeChatBound, UserBindModel data) {
        // Stores data for onViewClick's bound check and enables the row again after updateViews or
        // showProgress disabled it. INVISIBLE, unlike GONE, keeps each hidden label's space in the
        // layout.
        userBindModel = data;
        settingRlWechat.setEnabled(true);
        // 绑定了微信
        if (isWeChatBound) {
            settingRlWechat.setClickable(false);
            settingRlWeChatTv.setVisibility(View.VISIBLE);
            settingRlWeChatTv.setText("已绑定");
            settingWeChatNoBindTv.setVisibility(View.INVISIBLE);
            wechatArrow.setVisibility(View.INVISIBLE);
        } else {
            settingRlWechat.setClickable(true);
            settingRlWeChatTv.setVisibility(View.INVISIBLE);
            settingWeChatNoBindTv.setVisibility(View.VISIBLE);
            wechatArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAvatar(Bitmap bitmap) {
        // A null bitmap keeps whatever image the avatar view already shows.
        if (bitmap != null) {
            settingAcivLoginAvatar.setImageBitmap(bitmap);
        }
    }

    @Override
    public void showBindStatus(Response<UserBindModel> userBindModelResponse) {
        // Replaces userBindModel with the response data and sets the main label to "未绑定", removing
        // the separate not-bound label with GONE; the row's clickable state is left as it was.
        showToast(userBindModelResponse.getMessage());
        userBindModel = userBindModelResponse.getData();
        settingRlWeChatTv.setVisibility(View.VISIBLE);
        settingRlWeChatTv.setText("未绑定");
        settingWeChatNoBindTv.setVisibility(View.GONE);
    }

    @Override
    public void showProgressMessage(String message) {
        showCancelableLoading(message, false);
    }

    @Override
    public void getLoadingView2() {
        dismissLoading();
    }

    @Override
    public void showToast2(String message) {
        showInfoToast(message);
    }

    @Override
    public void onWeChatAuthorized(Map<String, String> accessToken2) {
        // A null map is handled as a failed login: a toast is shown and any loading dialog is
        // dismissed.
        if (accessToken2 != null) {
            String accessToken = accessToken2.get("openid");
            String nickName = accessToken2.get("screen_name");
            String unionId = accessToken2.get("unionid");
            showCancelableLoading("绑定中,请稍候...", false);
            // The values are read as openid, screen_name, unionid but passed as (openid, unionid,
            // screen_name); a missing key is passed on as null.
            presenter.bindWeChat(accessToken, unionId, nickName);
        } else {
            showToast(R.string.login_failed);
            dismissLoading();
        }
    }

    @Override
    public void showUnbindResult(Response<UserBindModel> response) {
        // Only the cached data and a toast change here; the binding labels keep their current
        // text.
        userBindModel = response.getData();
        showToast(response.getMessage());
    }

    @Override
    public void showProgress() {
        // Disables the row while a query runs; showWeChatBound enables it again.
        settingRlWeChatTv.setText("查询中...");
        settingRlWechat.setEnabled(false);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Subscribe
    public void loginSuccess(ModeEvent event) {
        if (event.mode == 1) {
            userModel = UserSession.getInstance().getUser();
            if (userModel != null) {
                settingRlLogout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(String message) {
        if (message.equals(SettingActivity.class.getSimpleName())) {
            fetchData();
        }
    }
}
