/*
 * Hosts the app's four bottom-navigation tabs in a view pager and routes navigation into them from
 * radio buttons, deep-link intents, EventBus events and pending push messages. Tab changes go
 * through the show*Tab methods, which set the pager page, the checked radio button and the
 * status-bar font together. A push message arrives as a sticky UMessage and is held in
 * pendingMessage. It is dispatched only while the user is logged in, either on resume or on a
 * login ModeEvent. On resume and on reconnect the activity also re-uploads cached play data from
 * per-user preference keys, and the presenter's success or failure callback clears the matching
 * key.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.message.entity.UMessage;
import com.velmero.muse.R;
import com.velmero.muse.presenter.PlayDataPresenter;
import com.velmero.muse.presenter.SettingPresenter;
import com.velmero.muse.event.ActionEvent;
import com.velmero.muse.event.BooleanEvent;
import com.velmero.muse.event.IntValueHolder;
import com.velmero.muse.event.ModeEvent;
import com.velmero.muse.event.StateEvent;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.MeditatingOfflineRender;
import com.velmero.muse.model.service.CustomExercisePlayService;
import com.velmero.muse.model.service.DailyMeditationPlayService;
import com.velmero.muse.model.service.MuseExoPlayerService;
import com.velmero.muse.model.service.PlanPlayService;
import com.velmero.muse.model.service.VoicePlayService;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.third.analytics.ZhugeTracker;
import com.velmero.muse.third.bugly.BetaUpgradeHelper;
import com.velmero.muse.utils.ActivityHelper;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.LogSizeChecker;
import com.velmero.muse.utils.MeditationUrls;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.adapter.UnRecycleFragmentAdapter;
import com.velmero.muse.view.fragment.BaseLazyFragment;
import com.velmero.muse.view.fragment.CommunityFragment;
import com.velmero.muse.view.fragment.ExerciseFragment;
import com.velmero.muse.view.fragment.ExploreFragment;
import com.velmero.muse.view.fragment.MineFragment;
import com.velmero.muse.view.widget.FixedViewPager;
import com.velmero.muse.view.widget.FragmentInfo;
import com.velmero.muse.view.widget.TabButton;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PlayDataView so the injected presenter can report upload results back through
 * showUploadSuccess and showUploadFailure.
 */
public class MainActivity  extends BaseActivity implements PlayDataPresenter.PlayDataView {

    /**
     * Pager page indexes; they must match the order of the tabs array built in initFragments,
     * where mine sits at index 2 and community at index 3.
     */
    public static final int TAB_EXPLORE = 0;
    public static final int TAB_EXERCISE = 1;
    public static final int TAB_COMMUNITY = 3;
    public static final int TAB_MINE = 2;

    @Inject
    PlayDataPresenter presenter;

    private Unbinder unbinder;

    @BindView(R.id.vp_main)
    FixedViewPager   vpMain;

    @BindView(R.id.rg_main_nv)
    RadioGroup       rgMainNv;

    @BindView(R.id.tab_explore)
    TabButton        tabExplore;

    @BindView(R.id.tab_exercise)
    TabButton        tabExercise;


    @BindView(R.id.tab_mine)
    TabButton        tabMine;

    @BindView(R.id.main_msg_tips)
    View             msgTips;

    private FragmentInfo exploreTab;
    private FragmentInfo exerciseTab;
    private FragmentInfo mineTab;
    private FragmentInfo communityTab;

    /**
     * Allows one automatic login prompt from onResume. It is cleared when the prompt opens and set
     * again only when the login screen returns RESULT_OK, so a cancelled login is not reopened on
     * every resume.
     */
    boolean canPromptLogin = true;

    List<BaseLazyFragment> fragments = new ArrayList<>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registering here delivers any sticky UMessage to onGetUmessage at once, before the views
        // are bound; that handler only stores the message, so no view is touched yet.
        EventBusUtils.register(this);
        getActivityComponent().inject(this);
        presenter.attachView(this);
        new SettingPresenter().attachView(this);
        unbinder = ButterKnife.bind(this);
        UserSession.getInstance().getToken();

        initFragments();
        bindTabListener();

        migrateSharedPrefs();

        // The upgrade check is posted on the pager's handler with a 3000 ms delay, so it runs
        // three seconds later on the main thread instead of during onCreate.
        vpMain.postDelayed(new Runnable() {
            @Override public void run() {
                BetaUpgradeHelper.checkUpgrade(false);
            }
        }, 3000);

        // Handles a deep link carried by the launching intent; links delivered while the activity
        // already exists come through onNewIntent.
        handleDeepLink(getIntent());
    }


    @Override protected void onResume() {
        super.onResume();
        if (!UserSession.isLoggedIn() && canPromptLogin) {
            canPromptLogin = false;
            // Request code 101 is the one matched in onActivityResult.
            AppNavigator.getInstance().openWeChatLoginForResult(this, 101);
        }

        LogSizeChecker.scheduleCheck();

        // 上传缓存数据
        if (networkAvailable) {
            // networkAvailable is kept by the base activity; with no connection the cached data
            // stays stored until onMobileConnected or onWifiConnected uploads it.
            restoreOfflineData();
        }

        if (UserSession.isLoggedIn()) {
            // Pending push handling is deferred 500 ms on the main thread and skipped while logged
            // out, so the message stays queued for onLoginSuccess.
            vpMain.postDelayed(()-> dispatchPendingPush(), 500);
        }
    }

    /**
     * Retries the stored push. It is cleared only when dispatchPushMessage reports it handled, so
     * an unknown type or a bad id keeps it, and it is tried again on the next resume or login.
     */
    private void dispatchPendingPush() {
        if (null != pendingMessage) {
            if (dispatchPushMessage(this, pendingMessage)) {
                pendingMessage = null;
            }
        }
    }

    @Override protected void onNewIntent(Intent intent) {
        // Uses the new intent directly rather than getIntent(), which still returns the launching
        // intent, and handles the link before calling super.
        handleDeepLink(intent);
        super.onNewIntent(intent);
    }

    /**
     * Routes a deep-link URI by its host. Nothing happens when the intent has no data, the URI has
     * no host, or the user is logged out, and unlike push messages such links are not kept for
     * later. Numeric query values go through Integer.parseInt, e.g. open_plan_detail with id=7
     * opens plan 7.
     */
    private void handleDeepLink(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        String uriHost = uri.getHost();
        if (uriHost == null) {
            return;
        }

        if (!UserSession.isLoggedIn()) {
            return;
        }
        if (uriHost.equals("open_webview")) {
            String url = uri.getQueryParameter("url");
            AppNavigator.getInstance().openWebViewSimple(this, url);
        }
        else if (uriHost.equals("open_plan_detail")) {
            String idStr = uri.getQueryParameter("id");
            AppNavigator.getInstance().openPlanDetail(this, Integer.parseInt(idStr));
        }
        else if (uriHost.equals("open_exercise_detail")) {
            String idStr = uri.getQueryParameter("id");
            String title = uri.getQueryParameter("title");

            ExerciseModel exerciseModel = new ExerciseModel();
            exerciseModel.setId(Integer.parseInt(idStr));
            exerciseModel.setTitle(title);

            AppNavigator.getInstance().openExerciseDetail(this, exerciseModel);
        }
        else if (uriHost.equals("open_user_page")) {
            // 打开我的页面
            if (UserSession.getInstance().getMuseBaseInfo() != null && UserSession.getInstance().getMuseBaseInfo().userKey != null) {
                // Uses the current user's key when base info has one; otherwise the else branch
                // passes an empty key.
                AppNavigator.getInstance().openUserPage(this, UserSession.getInstance().getMuseBaseInfo().userKey, true);
            }else {
                AppNavigator.getInstance().openUserPage(this, "", true);
            }
        } else if (uriHost.equals("open_main")) {
            // open_main without a tab parameter does nothing, and unrecognised tab values are
            // ignored as well.
            String main_tab = uri.getQueryParameter("tab");
            if (main_tab == null) {
                return;
            }
            if (main_tab.equals("explore")) {
                showExploreTab();
                // secondTab maps recommend, muse, voice and plan to action codes 10 to 13.
                // openMainTab in this class receives those events as well and shows the explore
                // tab again.
                String exploreTab = uri.getQueryParameter("secondTab");
                if (!TextUtils.isEmpty(exploreTab)) {
                    if (exploreTab.equals("recommend")) {
                        EventBusUtils.post(new ActionEvent(10));
                    } else if (exploreTab.equals("muse")) {
                        EventBusUtils.post(new ActionEvent(11));
                    } else if (exploreTab.equals("voice")) {
                        EventBusUtils.post(new ActionEvent(12));
                    } else if (exploreTab.equals("plan")) {
                        EventBusUtils.post(new ActionEvent(13));
                    }
                }

            } else if (main_tab.equals("exercise")) {
                showExerciseTab();
            } else if (main_tab.equals("community")) {
                showCommunityTab();
            } else if (main_tab.equals("mine")) {
                showMineTab();
            }
        } else if (uriHost.equals("open_muse_play")) {
            String id = uri.getQueryParameter("id");
            String lessonId = uri.getQueryParameter("lessonId");
            String stageId = uri.getQueryParameter("stageId");
            uri.getQueryParameter("type");

                // Player parameters travel as a JSON string; lessonId=3 and stageId=5 give an
                // object holding lessonId 3 and stageId 5, and id picks the player.
                JSONObject paramJson = new JSONObject();
                paramJson.put("lessonId", Integer.parseInt(lessonId));
                paramJson.put("stageId", Integer.parseInt(stageId));
                AppNavigator.getInstance().openMusePlayer(getContext(), Integer.parseInt(id), paramJson.toJSONString());
        } else if (uriHost.equals("open_voice_play")) {
            String id = uri.getQueryParameter("id");
            AppNavigator.getInstance().playVoiceById(getContext(), Integer.parseInt(id));

        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // unbinder is null only if onCreate never reached ButterKnife.bind, and the check skips
        // unbind in that case.
        if (null != unbinder) {
            unbinder.unbind();
        }
        System.exit(0);
    }

    /**
     * Builds the four tab descriptors and hands them to the pager adapter; the array order defines
     * the page indexes that the TAB_ constants refer to. Explore and exercise share one bundle
     * carrying the home URL, mine gets the mine URL and community has no arguments.
     */
    private void initFragments() {
        Bundle exploreTabBundle = new Bundle();

        String homeUrl =  MeditationUrls.getHomeUrl();
        exploreTabBundle.putString("url", homeUrl);
        LogUtils.d("dana","initFragment");
        exploreTab = new FragmentInfo(ExploreFragment.class, exploreTabBundle);
        exerciseTab = new FragmentInfo(ExerciseFragment.class, exploreTabBundle);

        Bundle mineTabBundle = new Bundle();
        mineTabBundle.putString("url", MeditationUrls.getMineUrl());
        mineTab = new FragmentInfo(MineFragment.class, mineTabBundle);

        communityTab = new FragmentInfo(CommunityFragment.class);

        final FragmentInfo[] tabs = new FragmentInfo[]{exploreTab, exerciseTab, mineTab, communityTab};

        UnRecycleFragmentAdapter fragmentPagerAdapter = new UnRecycleFragmentAdapter(this, getSupportFragmentManager(), tabs, true);
        // A limit of 4 reaches every other page of the four, so no tab fragment is dropped when
        // switching tabs.
        vpMain.setOffscreenPageLimit(4);
        vpMain.setAdapter(fragmentPagerAdapter);
        // The exercise tab is the one shown at start.
        showExerciseTab();

        setStatusBarDarkFont(false);
    }

    private void bindTabListener() {
        rgMainNv.setOnCheckedChangeListener(tabListener);
    }

    /**
     * Maps radio ids to tabs; any id not listed is ignored.
     */
    private void onTabChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.tab_explore:
            showExploreTab();
            break;
        case R.id.tab_exercise:
            showExerciseTab();
            break;
        case R.id.tab_mine:
            showMineTab();
            break;
        case R.id.tab_community:
            showCommunityTab();
            break;
        }
    }

    /**
     * Fires when a show*Tab method calls check with a different id, which re-enters the same show
     * method once. RadioGroup ignores a check of the id that is already checked, so this does not
     * loop.
     */
    private RadioGroup.OnCheckedChangeListener tabListener = (group, checkedId) -> onTabChecked(group, checkedId);

    /**
     * Time of the last back press in epoch ms; starting at 0 makes the first press always show the
     * toast.
     */
    private long lastBackPressTime = 0l;

    @Override public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Two presses within 2000 ms exit. A press at t shows the toast and stores t; a second press
     * at t+1500 gives 1500, which is not above 2000, so it stops the playback services, finishes
     * all activities and ends the process. A second press at t+2500 just shows the toast again.
     */
    private void handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            showLongToast("再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            ZhugeTracker.initSdk(this);
            VoicePlayService.stopService(this);
            MuseExoPlayerService.stopService(this);
            PlanPlayService.stopService(this);
            DailyMeditationPlayService.stopService(this);
            CustomExercisePlayService.stopService(this);
            ActivityHelper.finishAll();
            System.exit(0);
        }
    }

    /**
     * Explore is the only tab that switches to a dark status-bar font; passing false to
     * setCurrentItem jumps to the page without a scroll animation.
     */
    private void showExploreTab() {
        setStatusBarDarkFont(true);
        vpMain.setCurrentItem(TAB_EXPLORE, false);
        rgMainNv.check(R.id.tab_explore);
    }

    private void showExerciseTab() {
        setStatusBarDarkFont(false);
        vpMain.setCurrentItem(TAB_EXERCISE, false);
        rgMainNv.check(R.id.tab_exercise);
    }

    private void showMineTab() {
        // BooleanEvent(false) also reaches onMsg in this class, which hides the message badge when
        // the mine tab opens.
        EventBusUtils.post(new BooleanEvent(false));
        setStatusBarDarkFont(false);
        vpMain.setCurrentItem(TAB_MINE, false);
        rgMainNv.check(R.id.tab_mine);
    }

    private void showCommunityTab() {
        // As in showMineTab, this hides the message badge through onMsg.
        EventBusUtils.post(new BooleanEvent(false));
        setStatusBarDarkFont(false);
        vpMain.setCurrentItem(TAB_COMMUNITY, false);
        rgMainNv.check(R.id.tab_community);
    }

    /**
     * Action codes: 10 to 13 all open explore, 20 opens exercise, 30 mine and 40 community, while
     * other codes and null are ignored. The handler runs on the main thread because it changes
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openMainTab(ActionEvent action) {
        if (action == null) {
            return;
        }

        switch (action.getAction()) {
        case 10:
            showExploreTab();
            break;
        case 11:
            showExploreTab();
            break;
        case 12:
            showExploreTab();
            break;
        case 13:
            showExploreTab();
            break;
        case 20:
            showExerciseTab();
            break;
        case 30:
            showMineTab();
            break;
        case 40:
            showCommunityTab();
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabChangeEvent(IntValueHolder intValueHolder) {
        int intValue = intValueHolder.getValue();
        switch (intValue) {
        case 0:
            showExploreTab();
            break;
        case 2:
            showMineTab();
            break;
        }
    }

    /**
     * Without a thread mode, EventBus calls this on the posting thread; the show*Tab methods post
     * from the main thread, so those calls can change the view.
     */
    @Subscribe
    public void onMsg(BooleanEvent booleanEvent) {
        msgTips.setVisibility(booleanEvent.enabled ? View.VISIBLE : View.GONE);
    }


    /**
     * Every String event reaches this handler. Only the simple name "MainActivity" combined with a
     * logged-out user finishes the activity and exits.
     */
    @Subscribe
    public void refreshState(String action) {
        if (action.equals(MainActivity.class.getSimpleName())) {
            if (!UserSession.isLoggedIn()) {
                finish();
                System.exit(0);
            }
        }
    }

    /**
     * For request 101 with RESULT_OK the prompt flag is reset, and if the user is still logged out
     * the sticky StateEvent(1112) is posted and login reopens at once. Any other result leaves
     * canPromptLogin false, so onResume does not reopen login.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                canPromptLogin = true;
                if (!UserSession.isLoggedIn()) {
                    // 登录页返回成功但仍未登录，重新打开登录页
                    EventBusUtils.postSticky(new StateEvent(1112));
                    AppNavigator.getInstance().openWeChatLoginForResult(this, 101);
                }
            }
        }
    }

    /**
     * networkAvailable is read before super.onMobileConnected runs, so it holds the value from
     * before the base class handles this connection. The upload runs only when that value was
     * false and the user is logged in.
     */
    @Override public void onMobileConnected() {
        if (!networkAvailable && UserSession.isLoggedIn()) {
            // 上传缓存数据
            restoreOfflineData();
        }
        super.onMobileConnected();
    }

    /**
     * Same check as onMobileConnected, for a Wi-Fi connection.
     */
    @Override public void onWifiConnected() {
        if (!networkAvailable && UserSession.isLoggedIn()) {
            // 上传缓存数据
            restoreOfflineData();
        }
        super.onWifiConnected();
    }

    /**
     * 恢复离线数据
     */
    private void restoreOfflineData() {
        // Cached play data sits under per-user keys; user id 42 gives key_off_line_data_list_42
        // and key_on_line_data_list_42. Each entry is parsed to MeditatingOfflineRender and
        // uploaded, the offline one with flag false and the online one with true. A parse error is
        // printed and that entry stays stored.
        String keyOfflineUpload = String.format("key_off_line_data_list_%s", UserSession.getInstance().getUserId());
        String offlineDataJson = AppSharePref.getString(keyOfflineUpload);
        if(!TextUtils.isEmpty(offlineDataJson) ){
            try {
                MeditatingOfflineRender meditatingOfflineRender = JSON.parseObject(offlineDataJson, MeditatingOfflineRender.class);
                if (null != meditatingOfflineRender) {
                    presenter.uploadPlayData(meditatingOfflineRender, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String keyOnlineUpload = String.format("key_on_line_data_list_%s", UserSession.getInstance().getUserId());
        String onlineDataJson = AppSharePref.getString(keyOnlineUpload);
        if(!TextUtils.isEmpty(onlineDataJson) ){
            try {
                MeditatingOfflineRender meditatingOfflineRender = JSON.parseObject(onlineDataJson, MeditatingOfflineRender.class);
                if (null != meditatingOfflineRender) {
                    LogUtils.d("offlineData", "meditatingOfflineRender:"+meditatingOfflineRender.toCacheString());
                    presenter.uploadPlayData(meditatingOfflineRender, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override public void showUploadFailure() {
        // 清除离线播放数据缓存
        AppSharePref.saveString(String.format("key_off_line_data_list_%s", UserSession.getInstance().getUserId()), null);
    }

    @Override public void showUploadSuccess() {
        // 清除在线播放数据缓存
        AppSharePref.saveString(String.format("key_on_line_data_list_%s", UserSession.getInstance().getUserId()), null);
    }

    /**
     * This method and onLogoutSuccess both subscribe to ModeEvent, so each receives every
     * ModeEvent and filters by mode: 1 retries the pending push here, and 2 drops it there.
     */
    @Subscribe
    public void onLoginSuccess(ModeEvent event){
        if(event.mode == 1){
            dispatchPendingPush();
        }
    }

    @Subscribe
    public void onLogoutSuccess(ModeEvent event){
        if(event.mode == 2){
            pendingMessage = null;
        }
    }

    /**
     * Push waiting to be opened; set from the sticky UMessage and cleared after a handled dispatch
     * or on logout.
     */
    private UMessage pendingMessage;


    /**
     * Removing the sticky event after storing it stops EventBus from delivering it again on a
     * later registration, so the message is then held only in pendingMessage.
     */
    @Subscribe(sticky = true)
    public void onGetUmessage(UMessage msg){
        pendingMessage = msg;
        EventBusUtils.getBus().removeStickyEvent(pendingMessage);
    }

    /**
     * Opens the screen named by the message's type extra and returns true when handled. It returns
     * false for a missing or unknown type or an id that fails to parse, which keeps the message
     * pending. Types 4, 5, 6 and 9 post action codes 10, 12, 11 and 13. Type 10 takes subValue,
     * thirdValue and forthValue; 2, 4 and 6 give lessonId 2, sectionId 4 and stageId 6, and value
     * supplies the player id.
     */
    private boolean dispatchPushMessage(Context context, UMessage msg) {
        String type = getExtra(msg, "type");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("1")) {
                // 网页
                String url = getExtra(msg, "value");
                AppNavigator.getInstance().openWebView(context, url);
                return true;
            }
            else if (type.equals("2")) {
                //会员
                AppNavigator.getInstance().openVip(context);
                return true;
            }
            else if (type.equals("3")) {
                // 练习
                try {
                    ExerciseModel exerciseModel = new ExerciseModel();
                    exerciseModel.setId(Integer.parseInt((getExtra(msg, "value"))));
                    exerciseModel.setTitle(getExtra(msg, "subValue"));

                    AppNavigator.getInstance().openExerciseDetail(context, exerciseModel);
                    return true;
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (type.equals("4")) {
                EventBusUtils.post(new ActionEvent(10));
                return true;
            }
            else if (type.equals("5")) {
                // 语音
                EventBusUtils.post(new ActionEvent(12));
                return true;
            }
            else if (type.equals("6")) {
                EventBusUtils.post(new ActionEvent(11));
                return true;
            }
            else if (type.equals("7")) {
                // 语音
                try {
                    AppNavigator.getInstance().playVoiceById(context, Integer.parseInt(getExtra(msg, "value")));
                    return true;
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (type.equals("8")) {
                // 计划
                try {
                    AppNavigator.getInstance().openPlanDetail(context, Integer.parseInt(getExtra(msg, "value")));
                    return true;
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (type.equals("9")) {
                // 计划
                EventBusUtils.post(new ActionEvent(13));
                return true;
            }
            else if (type.equals("10")) {
                try {
                    // MUSE 播放
                    org.json.JSONObject paramJson = new org.json.JSONObject();
                    paramJson.put("lessonId", Integer.parseInt(getExtra(msg, "subValue")));
                    paramJson.put("sectionId", Integer.parseInt(getExtra(msg, "thirdValue")));
                    paramJson.put("stageId", Integer.parseInt(getExtra(msg, "forthValue")));
                    AppNavigator.getInstance().openMusePlayer(context, Integer.parseInt(getExtra(msg, "value")), paramJson.toString());
                    return true;
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Returns null when the message has no extra map or no entry for the key.
     */
    private String getExtra(UMessage msg, String key) {
        String value = null;
        if (null != msg.extra) {
            value =  msg.extra.get(key);
        }
        return value;
    }

    /**
     * The flag is saved before the transfer to MMKV, so the transfer runs once while the flag
     * stays stored and is not repeated if it throws.
     */
    private void migrateSharedPrefs(){
        if(!AppSharePref.getBoolean("KEY_IS_SP_TRANSORM_TO_SP")){
            AppSharePref.saveBoolean("KEY_IS_SP_TRANSORM_TO_SP", true);
            AppSharePref.transformSpToMMKV();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Plain intent for the main screen; MipushTestActivity adds FLAG_ACTIVITY_NEW_TASK before
     * starting it.
     */
    public static Intent createIntent(Context ctx){
        return new Intent(ctx, MainActivity.class);
    }
}
