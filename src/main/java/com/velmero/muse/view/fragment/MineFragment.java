/*
 * Drives the account tab. It binds a layout to MinePageViewModel and fills that model first from
 * JSON cached in shared preferences, then from MinePageRequestViewModel, whose LiveData results
 * observeViewModels copies into the page model. Loading starts on resume (at most once per 20
 * seconds), on pull-to-refresh release, on regaining network, and on login, logout or refresh
 * events from the event bus. The fragment joins the bus in onViewCreated and leaves it in
 * onDestroyView. Layout clicks go through MineActionHandler, which mostly opens pages through
 * AppNavigator behind a fast-click guard, while scroll direction shows or hides the mini player
 * and a floating advert.
 */
package com.velmero.muse.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmero.muse.R;
import com.velmero.muse.bridge.request.MinePageRequestViewModel;
import com.velmero.muse.bridge.state.MinePageViewModel;
import com.velmero.muse.dialog.ConfirmDialog;
import com.velmero.muse.event.BooleanEvent;
import com.velmero.muse.event.EmptyEvent;
import com.velmero.muse.event.ModeEvent;
import com.velmero.muse.event.MusePlayEvent;
import com.velmero.muse.event.StateEvent;
import com.velmero.muse.model.entitiy.AdvertSpaceModel;
import com.velmero.muse.model.entitiy.MineHomeInfo;
import com.velmero.muse.model.entitiy.MyBadgeModel;
import com.velmero.muse.model.entitiy.PromptModel;
import com.velmero.muse.model.entitiy.UserMuseBaseModel;
import com.velmero.muse.model.entitiy.UserPageModel;
import com.velmero.muse.model.entitiy.VipModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.ClipboardUtils;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.MeditationUrls;
import com.velmero.muse.utils.NetworkUtils;
import com.velmero.muse.utils.ScreenUtils2;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.activity.MainActivity;
import com.velmero.muse.view.config.BindingItem;
import com.velmero.muse.view.widget.MiniPlayerView;
import com.velmero.muse.view.widget.OnSingleClickListener;
import com.velmero.muse.view.widget.flexible.FlexibleLayout;
import com.velmero.muse.view.widget.flexible.listener.FlexibleScrollListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseViewModelFragment {

    @BindView(R.id.mine_download_manager)
    TextView downloadManager;

    /**
     * 上次刷新数据的时间
     */
    private long lastResumeTime = 0;

    @BindView(R.id.mine_flexible_layout)
    FlexibleLayout flexibleLayout;

    /**
     * Handed to FlexibleLayout as its header in initViews, with the mine_bg_img view as the zoom
     * view.
     */
    @BindView(R.id.mine_vip_bg)
    ConstraintLayout header;

    @BindView(R.id.mine_bg_img)
    ImageView bg;

    /**
     * Resized in initViews and onConfigurationChanged to the screen width minus 30dp, at a 3.8:1
     * width-to-height ratio.
     */
    @BindView(R.id.advert_space_img)
    ImageView ivAdvertSpace;

    @BindView(R.id.mine_setting_dayNight)
    ImageView mine_setting_dayNight;

    /**
     * Floating advert container; its visibility follows scroll direction and the bottom advert
     * unless floatingWindowHidden is set.
     */
    @BindView(R.id.mine_floating_window)
    LinearLayout llyFloatingWindow;

    @BindView(R.id.iv_floating_window_image)
    ImageView ivFloatingWindowImage;

    @BindView(R.id.mine_scrollview)
    NestedScrollView nestedScrollView;

    /**
     * Shows the total badge count in full-width parentheses, even when fewer icons are drawn.
     */
    @BindView(R.id.tv_my_badge_num)
    TextView tvMyBadgeNum;
    /**
     * Holds at most five badge icons, rebuilt from scratch on each badge update.
     */
    @BindView(R.id.lly_badge_list)
    LinearLayout llyBadgeList;
    /**
     * 迷你播放器视图
     */
    @BindView(R.id.mini_player)
    MiniPlayerView mMiniPlayerView;
    /**
     * Page state the layout binds to; filled from the preference cache and from requestViewModel.
     */
    private MinePageViewModel viewModel;
    /**
     * Issues the network loads; its LiveData results are relayed into viewModel by the observers
     * in observeViewModels.
     */
    private MinePageRequestViewModel requestViewModel;

    /**
     * 迷你播放器显示标志
     */
    boolean miniPlayerVisible = false;

    /**
     * 浮窗广告显示标志
     */
    boolean hasFloatingAd = false;

    /**
     * 浮窗显示动画
     */
    private Animation showAnimation;

    /**
     * 浮窗隐藏动画
     */
    private Animation hideAnimation;

    /**
     * 浮窗手动隐藏标志
     */
    private boolean floatingWindowHidden;

    Unbinder unbinder;

    /**
     * 页面点击事件处理
     */
    public class MineActionHandler {
        ConfirmDialog dialog;

        /**
         * Bound into the layout by getLayoutConfig. Most handlers return early when ClickThrottle
         * reports a fast repeat click, so a double tap opens only one page.
         */
        public void openProfileEditor() {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            AppNavigator.getInstance().openProfileEditor(getActivity());
        }

        /**
         * Sets floatingWindowHidden, which blocks every later reshow from scrolling or from a new
         * bottom advert. Nothing in this class clears it, so the window stays closed for the life
         * of this fragment instance. The hide animation starts after the views are already GONE.
         */
        public void hideFloatingWindow() {
            llyFloatingWindow.setVisibility(View.GONE);
            ivFloatingWindowImage.setVisibility(View.GONE);
            floatingWindowHidden = true;
            llyFloatingWindow.startAnimation(hideAnimation);
        }

        public void openHelpCenter() {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            String url = MeditationUrls.getHelpCenterUrl();
            AppNavigator.getInstance().openWebView(getActivity(), url);
        }

        /**
         * Opens the privacy page with two extra flags (true, false) that the plain openWebView
         * calls do not pass.
         */
        public void openPrivacyPage() {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            String url = MeditationUrls.getPrivacyUrl();
            AppNavigator.getInstance().openWebViewWithFlags(getActivity(), url, true, false);
        }

        public void openAboutPage() {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            String url = MeditationUrls.getAboutUrl();
            AppNavigator.getInstance().openWebView(getActivity(), url);
        }

        /**
         * Unlike most handlers here, this one has no fast-click guard and passes getContext
         * instead of getActivity.
         */
        public void openFeedback() {
            AppNavigator.getInstance().openWebViewSimple(getContext(), MeditationUrls.getFeedbackUrl());
        }

        public void openLikeList() {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            AppNavigator.getInstance().openWebView(getActivity(), MeditationUrls.getZanListUrl());
        }

        public void openMemberCenter() {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            AppNavigator.getInstance().openWebView(getActivity(), MeditationUrls.getMemberCenterUrl());
        }

        public void openMyOrders() {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            String url = MeditationUrls.getOrdersUrl();
            AppNavigator.getInstance().openWebView(getActivity(), url);
        }

        public void openMyCourses() {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            String url = MeditationUrls.getCoursesUrl();
            AppNavigator.getInstance().openWebView(getActivity(), url);
        }

        public void openMessages() {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            String url = MeditationUrls.getMessagesUrl();
            AppNavigator.getInstance().openWebView(getActivity(), url);
        }

        public void openLevelUpgrade() {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            // Does nothing until home info has arrived from the cache or the network; all six
            // level fields come from that one MineHomeInfo.
            if (viewModel.mineHome != null && viewModel.mineHome.getValue() != null) {
                String url = MeditationUrls.getLevelUpgradeUrl(
                        viewModel.mineHome.getValue().currentLevel,
                        viewModel.mineHome.getValue().nextLevel,
                        viewModel.mineHome.getValue().nextLevelMinutes,
                        viewModel.mineHome.getValue().nextLevelDays,
                        viewModel.mineHome.getValue().advanceNeedMinutes,
                        viewModel.mineHome.getValue().advanceNeedDays
                );
                AppNavigator.getInstance().openWebView(getActivity(), url);
            }
        }

        public void openCommentReview() {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            // Clears the unread badge before leaving. The value -1 is what the prompt observer
            // stores when there are no comments, likes or followers.
            viewModel.unreadCount.setValue(-1);
            // With no prompt loaded yet, the comment count falls back to 0 and the like flag to
            // false. The like flag is true only when actualLike is exactly 1, so 2 likes passes
            // false.
            String url = MeditationUrls.getCommentReviewUrl(
                    requestViewModel.prompt.getValue() == null ? 0 : requestViewModel.prompt.getValue().commentNum,
                    requestViewModel.prompt.getValue() != null && requestViewModel.prompt.getValue().actualLike == 1);
            // Request code 102 is matched in onActivityResult, which reloads the prompt when this
            // page returns RESULT_OK.
            AppNavigator.getInstance().openWebViewForResult(getActivity(), url, 102);
        }

        public void openMemberBenefits() {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            AppNavigator.getInstance().openVipCenter(getActivity());
        }

        public void showWechatDialog() {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            showWechatFollowDialog();
        }

        public void toggleNightMode() {
            // Flips the stored night flag and the AppCompat default mode together: if the flag was
            // true, the mode becomes MODE_NIGHT_NO and the stored flag becomes false. MainActivity
            // is then started again so the new mode applies to a fresh activity. This handler has
            // no fast-click guard, and its button is visible only on API 24 and up (see
            // initViews).
            boolean night = AppSharePref.getBoolean("KEY_MODE_NIGHT_YES");
            AppSharePref.saveBoolean("KEY_MODE_NIGHT_YES", !night);
            AppCompatDelegate.setDefaultNightMode(night ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
            startActivity(new Intent(getActivity(), MainActivity.class));
        }

        public void openSettingsPage() {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            AppNavigator.getInstance().openSettings(getActivity());
        }

        public void openFollowingList() {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            // Requires a non-empty user key; without one the click is ignored. The last argument
            // is 2 here and 1 in openFollowersList.
            if (UserSession.getInstance().getMuseBaseInfo() != null
                    && !TextUtils.isEmpty(UserSession.getInstance().getMuseBaseInfo().userKey)) {
                AppNavigator.getInstance().openFollowData(getActivity(), UserSession.getInstance().getMuseBaseInfo().userKey, true, 2);
            }
        }

        public void openFollowersList() {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            if (UserSession.getInstance().getMuseBaseInfo() != null
                    && !TextUtils.isEmpty(UserSession.getInstance().getMuseBaseInfo().userKey)) {
                AppNavigator.getInstance().openFollowData(getActivity(), UserSession.getInstance().getMuseBaseInfo().userKey, true, 1);
            }
        }

        public void openLevelDetail() {
            // Checks the fragment's isNetworkConnected flag rather than querying the network, and
            // has no fast-click guard; gotoClockIn opens the same page after a live check.
            if (!isNetworkConnected) {
                showNoNetworkToast();
                return;
            }
            if (viewModel.mineHome != null && viewModel.mineHome.getValue() != null) {
                AppNavigator.getInstance().openClockIn(getActivity(),1, viewModel.mineHome.getValue(), 0, 0);
            }
        }

        public void openUserProfile() {
            // The network check comes before the click guard, so an offline tap shows the toast
            // even when repeated quickly.
            if (!isNetworkConnected) {
                showNoNetworkToast();
                return;
            }
            if (ClickThrottle.isFastClick()) {
                return;
            }
            // Logged-in users reach their own page, with an empty key if the session's base info
            // lacks one; guests are sent to login.
            if (UserSession.isLoggedIn()) {
                if (UserSession.getInstance().getMuseBaseInfo() != null
                        && !TextUtils.isEmpty(UserSession.getInstance().getMuseBaseInfo().userKey)) {
                    AppNavigator.getInstance().openUserPage(getActivity(), UserSession.getInstance().getMuseBaseInfo().userKey, true);
                } else {
                    AppNavigator.getInstance().openUserPage(getActivity(), "", true);
                }
            } else {
                AppNavigator.getInstance().openWeChatLogin(getActivity());
            }
        }

        public void openDownloads() {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            AppNavigator.getInstance().openWebView(getActivity(), MeditationUrls.getDownloadsUrl());
        }

        public void openBadgeWall() {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            AppNavigator.getInstance().openBadgeWall(getActivity());
        }


        public void openCoupons() {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            AppNavigator.getInstance().openWebViewSimple(getActivity(), MeditationUrls.getCouponsUrl());
        }

        public void openUrl(String url) {
            if (ClickThrottle.isFastClick() || TextUtils.isEmpty(url)) {
                return;
            }
            // Any URL containing /meditation/vip is routed to the native VIP center instead of a
            // web view. Empty URLs were already dropped above.
            if (url.contains("/meditation/vip")) {
                AppNavigator.getInstance().openVipCenter(getActivity());
            } else {
                AppNavigator.getInstance().openWebViewSimple(getActivity(), url);
            }
        }

        public void openShareSheet() {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            AppNavigator.getInstance().openShareSheet(getContext());
        }
    }

    @Override
    protected void initViewModels() {
        // Both view models are needed by getLayoutConfig and by every observer, so they must be
        // assigned before either runs.
        requestViewModel = getViewModel(MinePageRequestViewModel.class);
        viewModel = getViewModel(MinePageViewModel.class);
    }

    @Override
    public void initData() {
        // Registers observers and starts loading; observeViewModels returns at once for a guest,
        // so no request is made then.
        observeViewModels();
    }

    /**
     * 布局及数据绑定变量配置
     */
    @Override
    protected BindingItem getLayoutConfig() {
        // Each call creates a new MineActionHandler. putBindingIfAbsent keeps any value already
        // stored under variable 2 or 5.
        return new BindingItem(R.layout.fragment_mine, viewModel)
                .putBindingIfAbsent(2, new MineActionHandler())
                .putBindingIfAbsent(5, getUserShareViewModel());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ButterKnife binding must come before initViews, which reads the bound views. The bus
        // registration here pairs with the unregister in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        EventBusUtils.getBus().register(this);
        initViews();
    }

    /**
     * Shows the last saved state immediately, without waiting for the network. Each cached JSON
     * string is optional: an empty value is skipped, and a parse error is printed and ignored,
     * leaving that LiveData unchanged.
     */
    private void loadCachedData() {
        // mine home page
        String homeInfo = AppSharePref.getString("my_home_info");
        if (!TextUtils.isEmpty(homeInfo)) {
            try {
                MineHomeInfo mineHomeInfo = JSON.parseObject(homeInfo, MineHomeInfo.class);
                if (mineHomeInfo != null) {
                    viewModel.mineHome.setValue(JSON.parseObject(homeInfo, MineHomeInfo.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // vip info
        String vip = AppSharePref.getString("key_vip_detail");
        if (!TextUtils.isEmpty(vip)) {
            try {
                VipModel vipModel = JSON.parseObject(vip, VipModel.class);
                if (vipModel != null) {
                    viewModel.vipInfo.setValue(JSON.parseObject(vip, VipModel.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The user page cache is per user, keyed by the user key appended to a prefix, so it is
        // read only when a non-empty key is known.
        if (UserSession.getInstance().getMuseBaseInfo() != null
                && !TextUtils.isEmpty(UserSession.getInstance().getMuseBaseInfo().userKey)) {
            String pageInfo = AppSharePref.getString(String.format("KEY_USER_PAGE_CACHE%s",
                    UserSession.getInstance().getMuseBaseInfo().userKey));
            if (!TextUtils.isEmpty(pageInfo)) {
                try {
                    UserPageModel userPageModel = JSONObject.parseObject(pageInfo, UserPageModel.class);
                    if (userPageModel != null) {
                        viewModel.userPage.setValue(JSON.parseObject(pageInfo, UserPageModel.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Pushes the session's base info into the shared user view model even when its user key is
        // empty.
        if (UserSession.getInstance().getMuseBaseInfo() != null) {
            getUserShareViewModel().userMuseEvent.setValue(UserSession.getInstance().getMuseBaseInfo());
        }
    }

    @Override
    public void onMobileConnected() {
        // Reloads only while isNetworkConnected is still false; the check runs before super is
        // called.
        if(!isNetworkConnected) {
            LogUtils.d(tag, "onWifiTo4G()");
            observeViewModels();
        }
        super.onMobileConnected();
    }

    @Override
    public void onWifiConnected() {
        // Same rule as onMobileConnected.
        if(!isNetworkConnected) {
            LogUtils.d(tag, "on4GToWifi()");
            observeViewModels();
        }
        super.onWifiConnected();
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the bus and unbinding here keeps events from reaching views that no longer
        // exist.
        EventBusUtils.getBus().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        long now = System.currentTimeMillis();
        // 距上次刷新超过 20 秒才重新加载
        if (Math.abs(now - lastResumeTime) > 20000) {
            lastResumeTime = now;
            // Both branches show the cache; only the online branch also requests fresh data.
            if (isNetworkConnected) {
                loadCachedData();
                LogUtils.d(tag, "lazyLoad");
                observeViewModels();
            } else {
                loadCachedData();
            }
        }
    }

    private void initViews() {
        // May run more than once (after login and after logout), replacing the animations and
        // listeners each time. fillAfter keeps each animation's end state on the view after it
        // finishes.
        showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.in_animation);
        showAnimation.setFillAfter(true);
        hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.out_animation);
        hideAnimation.setFillAfter(true);
        // Pull-to-refresh starts only when the scroll view is at the top, and releasing the pull
        // reloads all data.
        flexibleLayout.setHeader(header)
                .setZoomView(bg)
                .setReadyChecker(() -> isScrolledToTop())
                .setRefreshable(true)
                .setFlexibleListener(new FlexibleScrollListener() {
                    @Override
                    public void onRelease() {
                        LogUtils.d(tag, "flexibleLayout onRelease");
                        observeViewModels();
                    }

                    @Override
                    public void onPull(int heightVisible) {
                    }
                });
        downloadManager.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                AppNavigator.getInstance().openDownloadManager(getActivity());
            }
        });
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
        // Worked size: on a 1080 px wide screen at 3x density, 30dp is 90 px, so the width is 990
        // and the height is (int)(990 / 3.8) = 260.
        int imgWidth = ScreenUtils2.getScreenWidth(getActivity()) - com.uuzuche.lib_zxing.DisplayUtil.dip2px(getContext(), 30.0F);
        LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) ivAdvertSpace.getLayoutParams();
        ivParams.height = (int) (imgWidth / 3.8);
        ivParams.width = imgWidth;
        ivAdvertSpace.setLayoutParams(ivParams);
        // The day/night toggle is shown only on Android 7.0 (API 24) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mine_setting_dayNight.setVisibility(View.VISIBLE);
        } else {
            mine_setting_dayNight.setVisibility(View.GONE);
        }
    }

    private boolean isScrolledToTop() {
        return nestedScrollView.getScrollY() == 0;
    }

    /**
     * Scrolling up (scrollY decreasing) reveals both the mini player and the floating advert, and
     * scrolling down hides them. Equal positions change nothing. The mini player is touched only
     * if it was visible at the last player event, and the advert only if one exists and was not
     * closed by hand. The visibility checks stop the animation from restarting on every scroll
     * step.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (oldScrollY > scrollY) {
            if (miniPlayerVisible) {
                mMiniPlayerView.setVisibility(View.VISIBLE);
            }
            if (hasFloatingAd && llyFloatingWindow.getVisibility() != View.VISIBLE && !floatingWindowHidden) {
                llyFloatingWindow.startAnimation(showAnimation);
                ivFloatingWindowImage.setVisibility(View.VISIBLE);
                llyFloatingWindow.setVisibility(View.VISIBLE);
            }
        } else if (oldScrollY < scrollY) {
            if (miniPlayerVisible) {
                mMiniPlayerView.setVisibility(View.GONE);
            }
            if (hasFloatingAd && llyFloatingWindow.getVisibility() != View.GONE && !floatingWindowHidden) {
                llyFloatingWindow.startAnimation(hideAnimation);
                llyFloatingWindow.setVisibility(View.GONE);
                ivFloatingWindowImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the advert size because the screen width changes with orientation.
        int imgWidth = ScreenUtils2.getScreenWidth(getActivity()) - com.uuzuche.lib_zxing.DisplayUtil.dip2px(getContext(), 30.0F);
        LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) ivAdvertSpace.getLayoutParams();
        ivParams.height = (int) (imgWidth / 3.8);
        ivParams.width = imgWidth;
        ivAdvertSpace.setLayoutParams(ivParams);
    }

    /**
     * Returns at once for a guest. LiveData hands its latest value to each observer when it is
     * added, so a load started before its observe call still delivers its result.
     */
    private void observeViewModels() {
        if (!UserSession.isLoggedIn()) {
            return;
        }
        // The user load drives the rest. Once base user data arrives, home info and the prompt are
        // loaded with the session's user key (or an empty string when there is none). VIP data and
        // the user page are then loaded, the user page with the key from the loaded model.
        requestViewModel.museUser.observe(getViewLifecycleOwner(), new Observer<UserMuseBaseModel>() {
            @Override
            public void onChanged(UserMuseBaseModel userMuseBaseModel) {
                viewModel.userMuse.setValue(userMuseBaseModel);
                getUserShareViewModel().userMuseEvent.setValue(userMuseBaseModel);
                if (UserSession.getInstance().getMuseBaseInfo() != null
                        && UserSession.getInstance().getMuseBaseInfo().userKey != null) {
                    requestViewModel.loadHomeInfo(UserSession.getInstance().getMuseBaseInfo().userKey);
                    requestViewModel.loadPrompt(UserSession.getInstance().getMuseBaseInfo().userKey);
                } else {
                    requestViewModel.loadHomeInfo("");
                    requestViewModel.loadPrompt("");
                }
                requestViewModel.loadVip();
                requestViewModel.loadUserPage(userMuseBaseModel.userKey);
            }
        });
        requestViewModel.loadMuseUser();
        requestViewModel.homeInfo.observe(getViewLifecycleOwner(), new Observer<MineHomeInfo>() {
            @Override
            public void onChanged(MineHomeInfo homeInfo) {
                viewModel.mineHome.setValue(homeInfo);
            }
        });
        requestViewModel.vip.observe(getViewLifecycleOwner(), new Observer<VipModel>() {
            @Override
            public void onChanged(VipModel vipModel) {
                viewModel.vipInfo.setValue(vipModel);
            }
        });
        requestViewModel.userPage.observe(getViewLifecycleOwner(), new Observer<UserPageModel>() {
            @Override
            public void onChanged(UserPageModel userPageModel) {
                viewModel.userPage.setValue(userPageModel);
            }
        });
        requestViewModel.prompt.observe(getViewLifecycleOwner(), new Observer<PromptModel>() {
            @Override
            public void onChanged(PromptModel promptModel) {
                // Unread badge rule: a positive comment count is shown, capped at 999, so 1500
                // becomes 999. Otherwise -2 marks any likes or followers without comments, and -1
                // means none.
                if (promptModel.commentNum > 0) {
                    if (promptModel.commentNum > 999) {
                        promptModel.commentNum = 999;
                    }
                    viewModel.unreadCount.setValue(promptModel.commentNum);
                } else if (promptModel.actualLike > 0 || promptModel.followerNum > 0) {
                    viewModel.unreadCount.setValue(-2);
                } else {
                    viewModel.unreadCount.setValue(-1);
                }
                // Compares against the counts saved for this user id on the previous prompt. A
                // stored 0 counts as no history, so the first prompt never signals a change.
                // Example: stored followers 3 and new followers 5 posts BooleanEvent(true).
                if (promptModel.followerNum > 0) {
                    int followNum = AppSharePref.getInt(String.format("follow_num_%s", UserSession.getInstance().getUser().id), 0);
                    if (followNum > 0 && promptModel.followerNum > 0 && (followNum != promptModel.followerNum)) {
                        EventBusUtils.post(new BooleanEvent(true));
                    }
                }
                // A changed like count forces -2 and overrides a comment count set above. A
                // changed comment count, checked next, sets the comment count again, so comments
                // win when both have changed.
                if (promptModel.actualLike > 0) {
                    int likeNum = AppSharePref.getInt(String.format("like_num_%s", UserSession.getInstance().getUser().id), 0);
                    if (likeNum > 0 && promptModel.actualLike > 0 && (likeNum != promptModel.actualLike)) {
                        viewModel.unreadCount.setValue(-2);
                    }
                }
                if (promptModel.commentNum > 0) {
                    int commentNum = AppSharePref.getInt(String.format("comment_num_%s", UserSession.getInstance().getUser().id), 0);
                    if (commentNum > 0 && promptModel.commentNum > 0 && (commentNum != promptModel.commentNum)) {
                        viewModel.unreadCount.setValue(promptModel.commentNum);
                    }
                }
                // The current counts are saved last and become the baseline for the next
                // comparison; the saved comment count is the capped value.
                AppSharePref.saveInt(String.format("comment_num_%s", UserSession.getInstance().getUser().id), promptModel.commentNum);
                AppSharePref.saveInt(String.format("like_num_%s", UserSession.getInstance().getUser().id), promptModel.actualLike);
                AppSharePref.saveInt(String.format("follow_num_%s", UserSession.getInstance().getUser().id), promptModel.followerNum);
            }
        });
        requestViewModel.loadAdverts();
        requestViewModel.topAdvert.observe(getViewLifecycleOwner(), new Observer<AdvertSpaceModel>() {
            @Override
            public void onChanged(AdvertSpaceModel advert) {
                viewModel.advertSpace.setValue(advert);
            }
        });
        requestViewModel.bottomAdvert.observe(getViewLifecycleOwner(), new Observer<AdvertSpaceModel>() {
            @Override
            public void onChanged(AdvertSpaceModel advert) {
                // An advert without an image counts as no floating advert. Unless the user closed
                // the window, its visibility and animation follow that at once.
                if (!TextUtils.isEmpty(advert.img)) {
                    hasFloatingAd = true;
                } else {
                    hasFloatingAd = false;
                }
                if (!floatingWindowHidden) {
                    llyFloatingWindow.setVisibility(hasFloatingAd ? View.VISIBLE : View.GONE);
                    ivFloatingWindowImage.setVisibility(hasFloatingAd ? View.VISIBLE : View.GONE);
                    llyFloatingWindow.startAnimation(hasFloatingAd ? showAnimation : hideAnimation);
                }
                viewModel.bannerAdvert.setValue(advert);
            }
        });
        requestViewModel.loadBadges();
        requestViewModel.badges.observe(getViewLifecycleOwner(), new Observer<List<MyBadgeModel>>() {
            @Override
            public void onChanged(List<MyBadgeModel> badges) {
                viewModel.badgeList.setValue(badges);
                // The list is cleared first so repeated updates do not stack icons.
                llyBadgeList.removeAllViews();
                // Only the first five badges are inspected, and any whose image is 0 is skipped.
                // For example, 7 badges with one blank among the first five draw 4 icons while the
                // label shows (7).
                int length = badges.size() < 5 ? badges.size() : 5;
                for (int i = 0; i < length; i++) {
                    if(badges.get(i).getBadgeImg() == 0){
                        continue;
                    }
                    View badgeView = getActivity().getLayoutInflater().inflate(R.layout.item_mine_badge, null);
                    ImageView ivMineBadgeIcon = badgeView.findViewById(R.id.ivMineBadgeIcon);
                    ImageLoader.getInstance().loadResource(badges.get(i).getBadgeImg(),ivMineBadgeIcon);
                    llyBadgeList.addView(badgeView);
                }
                tvMyBadgeNum.setText("（"+badges.size()+"）");
            }
        });
    }

    /**
     * Builds a one-off confirm dialog. The confirm button copies the account name to the
     * clipboard, shows a toast and closes the dialog, the image cancel button just closes it, and
     * a tap outside also cancels it.
     */
    private void showWechatFollowDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), R.style.ConfirmDialogStyle, R.layout.dialog_simple_tips);
        dialog.setIconAndText(null, "关注「示例应用」微信公众号", "联系客服反馈、学习专业冥想知识、领取免费好礼，\n还有不定期惊喜活动等着你");
        dialog.setConfirmButtonWithFlag("复制微信公众号", true, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ClipboardUtils.copy("example_account");
                ToastUtils2.showError(getActivity(), "已复制");
                dialog.dismiss();
            }
        });
        dialog.setNeutralButtonAlt(R.id.dialog_image_cancel_btn, ImageView.class, null, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Subscribe
    public void onGetMsg(PromptModel msg) {
        // Prompt data posted on the event bus goes straight into requestViewModel.prompt, so it
        // passes through the same unread-badge logic as a network result.
        requestViewModel.prompt.setValue(msg);
    }

    @Subscribe
    public void onLoginSuccess(ModeEvent modeEvent) {
        // This method and onLogoutSuccess both receive every ModeEvent; mode 1 is handled here and
        // mode 2 there. Views are initialised again, then data reloads.
        if (modeEvent.mode == 1) {
            initViews();
            LogUtils.d(tag, "onLoginSuccess");
            observeViewModels();
        }
    }

    @Subscribe
    public void onLogoutSuccess(ModeEvent modeEvent) {
        // The reload runs only if UserSession still reports a login, because observeViewModels
        // returns early otherwise.
        if (modeEvent.mode == 2) {
            initViews();
            LogUtils.d(tag, "onLogoutSuccess");
            observeViewModels();
        }
    }

    /**
     * 提示音播放事件处理
     *
     * @param event StateEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTipsPlayerEvent(StateEvent event) {
        // Visibility is read after the player has handled the event, so miniPlayerVisible records
        // whether scrolling up should bring the player back.
        mMiniPlayerView.onPlayerControl(event);
        miniPlayerVisible = mMiniPlayerView.getVisibility() == View.VISIBLE;
    }

    /**
     * 音频连播事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBGVideoPlayEvent(MusePlayEvent event) {
        // The null check covers events that arrive after onDestroyView has unbound the views.
        if (mMiniPlayerView == null) {
            return;
        }
        mMiniPlayerView.onPlaybackState(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gotoClockIn(EmptyEvent e) {
        // Guests are sent to login first. The network is then checked live rather than through
        // isNetworkConnected, and the page opens only once home info exists.
        if (!UserSession.isLoggedIn()) {
            AppNavigator.getInstance().openWeChatLogin(getContext());
            return;
        }

        if (!NetworkUtils.isConnected(getActivity())) {
            showNoNetworkToast();
            return;
        }

        if (viewModel.mineHome != null && viewModel.mineHome.getValue() != null) {
            AppNavigator.getInstance().openClockIn(getActivity(),1, viewModel.mineHome.getValue(), 0, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(String msg) {
        // Every String event reaches this subscriber; only the exact simple name MineFragment
        // triggers a reload.
        if (msg.equals(MineFragment.class.getSimpleName())) {
            LogUtils.d(tag, "onRefresh");
            observeViewModels();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 102 comes from openCommentReview. A non-OK result for it, and every other
        // code, goes to the base class.
        switch (requestCode) {
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    if (UserSession.getInstance().getMuseBaseInfo() != null
                            && UserSession.getInstance().getMuseBaseInfo().userKey != null) {
                        requestViewModel.loadPrompt(UserSession.getInstance().getMuseBaseInfo().userKey);
                    } else {
                        requestViewModel.loadPrompt("");
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
