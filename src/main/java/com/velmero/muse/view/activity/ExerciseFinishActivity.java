/*
 * Shows the screen reached when a meditation, voice track, plan, web-launched lesson, free
 * practice or daily session finishes: title and duration, the user's name and avatar, a practice
 * count, an advert, a random header picture and a comment list. onCreate must run initViews, then
 * loadIntentData, then getLoadingView2, because loadIntentData writes to the header views and sets
 * model and fromWhere, which getLoadingView2 reads. fromWhere decides which IModel subclass model
 * is cast to in every switch. PlayPresenter2 answers the loads through showPlayDone and
 * showAdvert. The end, minimize, clock-in and share buttons talk to other screens through EventBus
 * posts and AppNavigator.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;
import com.velmero.muse.R;
import com.velmero.muse.event.MusePlayEvent;
import com.velmero.muse.event.StateEvent;
import com.velmero.muse.model.entitiy.AdvertSpaceModel;
import com.velmero.muse.model.entitiy.ExerciseDetailModel;
import com.velmero.muse.model.entitiy.IModel;
import com.velmero.muse.model.entitiy.MediEverydayModel;
import com.velmero.muse.model.entitiy.MusePlayModel;
import com.velmero.muse.model.entitiy.PlanPlayModel;
import com.velmero.muse.model.entitiy.PlayDoneModel;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.presenter.PlayPresenter2;
import com.velmero.muse.third.analytics.ZhugeTracker;
import com.velmero.muse.utils.ActivityHelper;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.MeditationUrls;
import com.velmero.muse.utils.NetworkMonitor2;
import com.velmero.muse.utils.NetworkUtils;
import com.velmero.muse.utils.ScreenUtils2;
import com.velmero.muse.utils.TimeUtils;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.activity.webview.BaseWebViewActivity;
import com.velmero.muse.view.fragment.DynamicFragment;
import com.velmero.muse.view.fragment.ExerciseFragment;
import com.velmero.muse.view.fragment.MineFragment;
import com.velmero.muse.view.fragment.RecommendFragment;
import com.velmero.muse.view.widget.OnSingleClickListener;
import com.velmero.muse.view.widget.flexible.FlexibleLayout;
import com.velmero.muse.view.widget.flexible.callback.FlexibleScrollListener;

import java.util.Random;

import javax.inject.Inject;

public class ExerciseFinishActivity extends BaseActivity implements PlayPresenter2.PlayView {

    /**
     * 来源类型
     */
    public static final  int   FROM_MUSE = 1;
    /**
     * Source codes compared against fromWhere; there is no code 5, and any value outside this set
     * (such as the default -1) matches no case in the switches below.
     */
    public static final  int   FROM_VOICE = 2;
    public static final  int   FROM_PLAN = 3;
    public static final  int   FROM_MUSE_WEB = 4;
    public static final  int   FROM_CUSTOM = 6;//自由练习
    public static final  int   FROM_EVERYDAY = 7;

    @BindView(R.id.finish_flexible_layout)
    FlexibleLayout flexibleLayout;

    @BindView(R.id.finish_review_frame_layout)
    FrameLayout frameLayout;

    @Inject
    PlayPresenter2 presenter;

    DynamicFragment dynamicFragment;

    /**
     * Read from the "fromWhere" extra and never changed afterwards; every branch in the class keys
     * off it.
     */
    int fromWhere;
    /**
     * Only used to build the curriculum list URL for FROM_MUSE_WEB; it is -1 when the
     * three-argument createIntent was used.
     */
    int lessonId;
    /**
     * Set to 1..18 in getLoadingView2 and passed to openClockIn along with the picture choice.
     */
    int headerIndex = 1;
    int headerBgRes;
    LinearLayout headLayout;
    ConstraintLayout headerLayout;


    ImageView advertImage;
    @BindView(R.id.finish_share_review_btn)
    TextView shareReviewBtn;
    @BindView(R.id.finsih_scrollView)
    NestedScrollView nestedScrollView;

    ImageView headerBgImage;
    TextView titleText;
    TextView planTipsText;
    ImageView minimizeBtn; TextView daysText;
    TextView unitText;
    TextView actionText;
    ImageView clockInBtn; ImageView avatarImage;
    TextView timeText;
    TextView userNameText;

    /**
     * Starts as an empty instance so the clock-in and share buttons can read its counts before
     * showPlayDone replaces it.
     */
    PlayDoneModel  playDoneModel = new PlayDoneModel();

    /**
     * The model's class must match fromWhere (for example PolyVidModel for FROM_VOICE), because
     * each branch casts it without an instanceof check.
     */
    public static Intent createIntent(Context context, int fromWhere, IModel model) {
        Intent intent = new Intent(context, ExerciseFinishActivity.class);
        intent.putExtra("Model", model);
        intent.putExtra("fromWhere", fromWhere);
        return intent;
    }

    public static Intent createIntent(Context context, int fromWhere, int lessonId, IModel model) {
        Intent intent = new Intent(context, ExerciseFinishActivity.class);
        intent.putExtra("Model", model);
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("lessonId", lessonId);
        return intent;
    }

    /**
     * Filled from the "Model" extra in loadIntentData; for FROM_VOICE it may be replaced by a new
     * PolyVidModel.
     */
    IModel model;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before attachView, because presenter is null until the component
        // fills it.
        getActivityComponent().inject(this);
        setStatusBarDarkFont(false);
        presenter.attachView(this);
        // The sticky refresh subscription becomes live here, so a matching sticky String posted
        // earlier is delivered right away.
        EventBusUtils.register(this);

        setContentView(R.layout.acitivty_exercise_finish);
        ButterKnife.bind(this);

        // Views must be looked up before loadIntentData, which sets their text and visibility.
        initViews();
        loadIntentData();

        // Runs last because it needs model and fromWhere from loadIntentData; it may finish the
        // activity if the model is unusable.
        getLoadingView2();
    }

    /**
     * 显示用户信息、练习标题与时长，并加载评论和头图
     * */
    private void getLoadingView2(){
        // Name and avatar are shown only when the session holds base info; the avatar load is also
        // skipped when the activity is already dead.
        if (UserSession.getInstance() != null && UserSession.getInstance().getMuseBaseInfo() != null){
            userNameText.setText(UserSession.getInstance().getMuseBaseInfo().nickname);
            if (!isActivityDead(this)){
                ImageLoader.getInstance().loadCircle(UserSession.getInstance().getMuseBaseInfo().avatar, avatarImage);
            }
        }

        //模型的title 判断为空闪退的控制
        switch (fromWhere){
            // Each case checks that the model has the title it will show. If not, it reports the
            // problem with the network state and calls finish(). The return is needed because
            // finish() does not stop this method, and the casts below would fail on a null model.
            case FROM_VOICE:
                if (model == null || ((PolyVidModel) model).voiceInfo == null || TextUtils.isEmpty(((PolyVidModel) model).voiceInfo.getTitle())) {
                    CrashReport.postCatchedException(new Exception("ExerciseFinishActivity FROM_VOCIE iModel为空网络状态：" + NetworkMonitor2.isNetworkConnected(this)));
                    finish();
                    return;
                }
                titleText.setText(((PolyVidModel) model).voiceInfo.getTitle());
                timeText.setText(TimeUtils.formatDurationHmsFixed(((PolyVidModel) model).voiceInfo.getPlayTimes()));
                break;
            case FROM_PLAN:

                if (model == null || TextUtils.isEmpty(((PlanPlayModel) model).planTitle)) {
                    CrashReport.postCatchedException(new Exception("ExerciseFinishActivity FROM_PLAN iModel为空网络状态：" + NetworkMonitor2.isNetworkConnected(this)));
                    finish();
                    return;
                }
                titleText.setText(((PlanPlayModel) model).planTitle);
                // Plan, muse and daily play times are multiplied by 1000 before formatting, while
                // voice and free practice pass getPlayTimes() unchanged; a playTime of 90 reaches
                // the formatter as 90000.
                timeText.setText(TimeUtils.formatDurationHmsFixed(((PlanPlayModel) model).playTime*1000));
                break;
            case FROM_MUSE:
            case FROM_MUSE_WEB:
                //普通的界面显示
                if (model == null || ((MusePlayModel) model).getMeditatingInfo() == null || TextUtils.isEmpty(((MusePlayModel) model).getMeditatingInfo().getTitle())) {
                    CrashReport.postCatchedException(new Exception("ExerciseFinishActivity FROM_MUSE iModel为空网络状态：" + NetworkMonitor2.isNetworkConnected(this)));
                    finish();
                    return;
                }
                titleText.setText(((MusePlayModel) model).getMeditatingInfo().getTitle());
                timeText.setText(TimeUtils.formatDurationHmsFixed(((MusePlayModel) model).getPlayTime() * 1000));
                break;
            case FROM_CUSTOM:

                if (model == null || ((PolyVidModel) model).voiceInfo == null) {
                    CrashReport.postCatchedException(new Exception("ExerciseFinishActivity FROM_CUSTOM iModel为空网络状态：" + NetworkMonitor2.isNetworkConnected(this)));
                    finish();
                    return;
                }
                // Free practice only needs voiceInfo to exist; its title is fixed text, so no
                // title check is made.
                titleText.setText("自由练习");
                timeText.setText(TimeUtils.formatDurationHmsFixed(((PolyVidModel) model).voiceInfo.getPlayTimes()));
                break;
            case FROM_EVERYDAY:
                if (model == null || ((MediEverydayModel) model).getMediEveryday() == null ||TextUtils.isEmpty(((MediEverydayModel) model).getMediEveryday().getTitle())) {
                    CrashReport.postCatchedException(new Exception("ExerciseFinishActivity FROM_CUSTOM iModel为空网络状态：" + NetworkMonitor2.isNetworkConnected(this)));
                    finish();
                    return;
                }
                titleText.setText("每日冥想");
                timeText.setText(TimeUtils.formatDurationHmsFixed(((MediEverydayModel) model).getPlayTime() * 1000));
                break;

        }

        // Reached only when the matching case above passed, or when fromWhere matched no case at
        // all.
        showReviewFragment();

        // nextInt(18) yields 0..17, so headerIndex is 1..18 and every value has a case; the
        // assignment before the switch keeps picture 1 as the fallback.
        headerIndex = new Random().nextInt(18) + 1;
        headerBgRes = R.mipmap.bg_finish_header_1;
        switch (headerIndex){
            case 1: headerBgRes = R.mipmap.bg_finish_header_1; break;
            case 2: headerBgRes = R.mipmap.bg_finish_header_2; break;
            case 3: headerBgRes = R.mipmap.bg_finish_header_3; break;
            case 4: headerBgRes = R.mipmap.bg_finish_header_4; break;
            case 5: headerBgRes = R.mipmap.bg_finish_header_5; break;
            case 6: headerBgRes = R.mipmap.bg_finish_header_6; break;
            case 7: headerBgRes = R.mipmap.bg_finish_header_7; break;
            case 8: headerBgRes = R.mipmap.bg_finish_header_8; break;
            case 9: headerBgRes = R.mipmap.bg_finish_header_9; break;
            case 10: headerBgRes = R.mipmap.bg_finish_header_10;break;
            case 11: headerBgRes = R.mipmap.bg_finish_header_11;break;
            case 12: headerBgRes = R.mipmap.bg_finish_header_12;break;
            case 13: headerBgRes = R.mipmap.bg_finish_header_13;break;
            case 14: headerBgRes = R.mipmap.bg_finish_header_14;break;
            case 15: headerBgRes = R.mipmap.bg_finish_header_15;break;
            case 16: headerBgRes = R.mipmap.bg_finish_header_16;break;
            case 17: headerBgRes = R.mipmap.bg_finish_header_17;break;
            case 18: headerBgRes = R.mipmap.bg_finish_header_18;break;
        }

        // Posted to the view's queue so the load runs after the current setup pass.
        headerBgImage.post(() -> loadHeaderBackground());
    }

    /**
     * Skips the load if the activity died before the posted task ran; the x40 dimension gives the
     * corner radius in whole pixels.
     */
    private void loadHeaderBackground() {
        if (!isActivityDead(this)) {
            ImageLoader.getInstance().loadResourceWithRadius(headerBgRes, (int) getResources().getDimension(R.dimen.x40), headerBgImage);
        }
    }

    /** 显示评论信息 */
    private void showReviewFragment(){
        // uuid and type select the comment list; an unmatched fromWhere leaves both at 0.
        int uuid=0;
        int type=0;
        switch (fromWhere){
            case FROM_EVERYDAY:
                // Unlike getLoadingView2, this check does not test getMediEveryday() for null; it
                // is reached only after getLoadingView2 has already checked the same model.
                if (model == null || TextUtils.isEmpty(((MediEverydayModel) model).getMediEveryday().getTitle())) {
                    CrashReport.postCatchedException(new Exception("ExerciseFinishActivity FROM_PLAN iModel为空网络状态：" + NetworkMonitor2.isNetworkConnected(this)));
                    finish();
                    return;
                }
                uuid=((MediEverydayModel) model).getMediEveryday().getId();
                type= 12;
                break;
            case FROM_MUSE:
            case FROM_MUSE_WEB:
                if (model == null || ((MusePlayModel) model).getMeditatingInfo() == null || TextUtils.isEmpty(((MusePlayModel) model).getMeditatingInfo().getTitle())) {
                    CrashReport.postCatchedException(new Exception("ExerciseFinishActivity FROM_MUSE iModel为空网络状态：" + NetworkMonitor2.isNetworkConnected(this)));
                    finish();
                    return;
                }
                uuid=((MusePlayModel) model).getMeditatingInfo().getId();
                type=8;
                break;
            case FROM_VOICE:
                if (model == null || ((PolyVidModel) model).voiceInfo == null || TextUtils.isEmpty(((PolyVidModel) model).voiceInfo.getTitle())) {
                    CrashReport.postCatchedException(new Exception("ExerciseFinishActivity FROM_VOCIE iModel为空网络状态：" + NetworkMonitor2.isNetworkConnected(this)));
                    finish();
                    return;
                }
                uuid=((PolyVidModel) model).voiceInfo.getId();
                // Voice and free practice both take voiceInfo's id, so only type (9 versus 13)
                // tells their comment lists apart.
                type=9;//和自由练习的区别
                break;
            case FROM_PLAN:
                if (model == null || TextUtils.isEmpty(((PlanPlayModel) model).planTitle)) {
                    CrashReport.postCatchedException(new Exception("ExerciseFinishActivity FROM_PLAN iModel为空网络状态：" + NetworkMonitor2.isNetworkConnected(this)));
                    finish();
                    return;
                }
                uuid=((PlanPlayModel) model).planId;
                type=10;
                break;
            case FROM_CUSTOM:
                if (model == null || ((PolyVidModel) model).voiceInfo == null) {
                    CrashReport.postCatchedException(new Exception("ExerciseFinishActivity FROM_VOCIE iModel为空网络状态：" + NetworkMonitor2.isNetworkConnected(this)));
                    finish();
                    return;
                }
                uuid=((PolyVidModel) model).voiceInfo.getId();
                type=13;
                break;

        }
        dynamicFragment= DynamicFragment.newInstanceForMeditating(uuid,type);
        // replace swaps out any fragment already in the frame, so a second call leaves only one
        // comment list.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.finish_review_frame_layout, dynamicFragment);
        transaction.commit();
    }


    /** UI 加载和显示 */
    private void initViews() {
        // All header widgets live inside head_layout and are looked up there rather than bound by
        // ButterKnife.
        headLayout = (LinearLayout) findViewById(R.id.head_layout);
        headerBgImage = headLayout.findViewById(R.id.finish_header_bg);
        headerLayout = headLayout.findViewById(R.id.finish_header);
        minimizeBtn = headLayout.findViewById(R.id.finish_minized);//收起
        daysText = headLayout.findViewById(R.id.finish_days);//几次
        daysText.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.dharmat_ype_bebas_kai));//数字
        unitText = headLayout.findViewById(R.id.finish_unit);//次
        titleText = headLayout.findViewById(R.id.finish_exericise_title);
        planTipsText = headLayout.findViewById(R.id.plan_tips);
        actionText = headLayout.findViewById(R.id.appCompatTextView);//"第""次"
        clockInBtn = headLayout.findViewById(R.id.finsih_to_clock_in);//打卡
        avatarImage = headLayout.findViewById(R.id.finish_user_avatar);//头像
        userNameText = headLayout.findViewById(R.id.finish_user_name);//名称
        timeText = headLayout.findViewById(R.id.finish_exericise_time);//时间
        advertImage = headLayout.findViewById(R.id.advert_space_img);//广告

        // The advert height comes from the screen width minus a 30dp margin, divided by 3.8. On a
        // 1080 px screen where 30dp is 90 px, that gives (int)(990 / 3.8) = 260.
        int screen = ScreenUtils2.getScreenWidth(getActivity()) - com.uuzuche.lib_zxing.DisplayUtil.dip2px(getActivity(), 30);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) advertImage.getLayoutParams();
        linearParams.height = (int) (screen/3.8);
        advertImage.setLayoutParams(linearParams);



        timeText.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.dharmat_ype_bebas_kai));

        // Ending posts sticky StateEvent 1114 and MusePlayEvent 2003, so subscribers that register
        // later still receive them. It then tells related pages to refresh and, for web-launched
        // lessons, reopens the curriculum list before closing.
        headLayout.findViewById(R.id.finsih_end_btn).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                EventBusUtils.postSticky(new StateEvent(1114));
                EventBusUtils.postSticky(new MusePlayEvent(2003));
                clearRelatedPages();
                if (fromWhere==FROM_MUSE_WEB){
                    AppNavigator.getInstance().openWebViewSimple(getActivity(), MeditationUrls.getCurriculumListUrl(lessonId));
                }
                finish();
            }
        });
        // Minimizing posts MusePlayEvent 2003 for muse and plan sources and 2010 for all others,
        // then sticky StateEvent 1113; the rest matches the end button.
        minimizeBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                if (fromWhere==FROM_MUSE||fromWhere==FROM_PLAN){
                    EventBusUtils.postSticky(new MusePlayEvent(2003));
                }else{
                    EventBusUtils.postSticky(new MusePlayEvent(2010));
                }

                EventBusUtils.postSticky(new StateEvent(1113));
                clearRelatedPages();
                if (fromWhere==FROM_MUSE_WEB){
                    AppNavigator.getInstance().openWebViewSimple(getActivity(), MeditationUrls.getCurriculumListUrl(lessonId));
                }
                finish();

            }
        });
        // The header picture zooms on pull, and the pull gesture is allowed only while the scroll
        // view is at the top.
        flexibleLayout.setZoomView(headerBgImage).
                setHeaderView(headerLayout).setReadyListener(() -> {
            return isScrolledToTop();
        })
                .setRefreshable(true).setFlexibleScrollListener(new FlexibleScrollListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh re-reads the intent, repeats the advert and play-done
                // requests, re-applies header text and replaces the clock-in listener before
                // reloading comments.
                loadIntentData();
                dynamicFragment.refreshData();
            }

            @Override
            public void onScroll(int verticalOffset) { }
        });


        // Scroll changes are forwarded so the comment list can page when the bottom is reached.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onNestedScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    /**
     * 滚动是否到顶部
     */
    private boolean isScrolledToTop() {
        // Only an exact 0 counts as the top, so any leftover scroll blocks the pull gesture.
        return nestedScrollView.getScrollY() == 0;
    }

    private void onNestedScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        // The bottom is reached when scrollY equals content height minus viewport height; with
        // 3000 px of content in an 1800 px view, only scrollY 1200 triggers loadMore. The test is
        // exact equality, so a scroll that jumps past that value triggers nothing.
        if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
            if (dynamicFragment != null)
                dynamicFragment.loadMore();

        }
    }

    /**
     * Back always asks related pages to refresh first. For web-launched lessons it closes the open
     * BaseWebViewActivity screens, opens a fresh curriculum list and finishes. All other sources
     * get the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        clearRelatedPages();

        if (fromWhere==FROM_MUSE_WEB){
            //结束网页页面，再重新打开课程列表
            ActivityHelper.finishBySimpleName(BaseWebViewActivity.class.getSimpleName());
            // Unlike the end and minimize buttons, back also closes web view screens by simple
            // name before reopening the list.
            AppNavigator.getInstance().openWebViewSimple(getActivity(), MeditationUrls.getCurriculumListUrl(lessonId));
            finish();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Each post is a plain String holding a class's simple name; subscribers such as refresh in
     * this class act only on a string equal to their own name.
     */
    private void clearRelatedPages() {
        EventBusUtils.post(ExerciseFragment.class.getSimpleName());
        EventBusUtils.post(MineFragment.class.getSimpleName());
        EventBusUtils.post(RecommendFragment.class.getSimpleName());
        EventBusUtils.post(ExerciseDetailActivity.class.getSimpleName());
    }

    private void loadIntentData() {

        // The advert is requested on every call, including each pull-to-refresh.
        presenter.loadAdvert();//广告

        model = (IModel) getIntent().getSerializableExtra("Model");
        // A missing "fromWhere" extra gives -1, which matches no source code.
        fromWhere = getIntent().getIntExtra("fromWhere", -1);
        lessonId = getIntent().getIntExtra("lessonId", -1);
        // Must follow the extra reads, because the labels depend on fromWhere and the cached muse
        // detail depends on model.
        updateViewsByType();//改变底部TextView显示

        switch (fromWhere) {

            case FROM_MUSE_WEB:
            case FROM_MUSE:
                // The muse play-done request is skipped when meditating info is missing; the
                // counter then keeps its cached or empty value.
                if (model != null && ((MusePlayModel) model).getMeditatingInfo() != null) {
                    presenter.loadPlayDone(((MusePlayModel) model).getMeditatingInfo().getId(), true);
                }
                break;
            case FROM_VOICE:
                // When the voice model is missing or has no positive id, model becomes a new
                // PolyVidModel, so later null checks on model pass. Play-done is requested with id
                // 0 either way.
                PolyVidModel voice = ((PolyVidModel) model);
                if (voice != null && voice.voiceInfo != null && voice.voiceInfo.getId() > 0) {
                    voice.voiceInfo.getId();
                }else{
                    this.model=new PolyVidModel();
                }
                presenter.loadPlayDone(0, true);
                break;
            case FROM_PLAN:
                // Plan mode hides the counter row and shows the plan tips. This overrides the
                // INVISIBLE and text set by updateViewsByType's else branch.
                actionText.setVisibility(View.INVISIBLE);
                unitText.setVisibility(View.INVISIBLE);
                daysText.setVisibility(View.INVISIBLE);
                planTipsText.setVisibility(View.VISIBLE);
                // Assumes a PlanPlayModel model; the plan and meditation ids both come from it.
                presenter.loadPlanPlayDone(((PlanPlayModel) model).planId, ((PlanPlayModel) model).meditatingId);
                break;
            case FROM_CUSTOM:
                presenter.loadPlayDone(0, true);
                break;
        }

        // A new listener replaces the old one on each call. FROM_EVERYDAY has no case in the
        // switch above, so no play-done request is made for it here.
        clockInBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!NetworkUtils.isConnected(getActivity())) {
                    showNoNetworkToast();
                    return;
                }
                // The clock-in type is 2, 3, 4, 6 or 7 by source. Muse sources pass practiseTimes
                // and the rest pass totalLearnDays, read from whatever playDoneModel holds at
                // click time.
                if (fromWhere == FROM_MUSE ||  fromWhere==FROM_MUSE_WEB) {
                    AppNavigator.getInstance().openClockIn(getActivity(), 2, model, playDoneModel.practiseTimes,headerIndex);
                } else if (fromWhere == FROM_VOICE) {
                    AppNavigator.getInstance().openClockIn(getActivity(), 3, model, playDoneModel.totalLearnDays,headerIndex);
                } else if (fromWhere == FROM_PLAN) {
                    AppNavigator.getInstance().openClockIn(getActivity(), 4, model, playDoneModel.totalLearnDays,headerIndex);
                }else if (fromWhere == FROM_CUSTOM) {
                    AppNavigator.getInstance().openClockIn(getActivity(), 6, model, playDoneModel.totalLearnDays,headerIndex);
                }else if (fromWhere == FROM_EVERYDAY) {
                    AppNavigator.getInstance().openClockIn(getActivity(), 7, model, playDoneModel.totalLearnDays,headerIndex);
                }
            }
        });

    }


    /**
     * 根据来源更新文字显示
     * */
    private void updateViewsByType(){
        // Sets the header labels before any server data arrives; showPlayDone later repeats most
        // of these choices with fresh counts.
        if (fromWhere==FROM_EVERYDAY){
            actionText.setText("参与");
            // setTextSize(float) is in sp, so these two sources get a 26sp label.
            actionText.setTextSize(26);
            actionText.setVisibility(View.VISIBLE);
            unitText.setVisibility(View.GONE);
            daysText.setVisibility(View.GONE);
            planTipsText.setVisibility(View.GONE);
        }else if (fromWhere==FROM_CUSTOM) {
            actionText.setText("完成");
            actionText.setTextSize(26);
            actionText.setVisibility(View.VISIBLE);
            unitText.setVisibility(View.GONE);
            daysText.setVisibility(View.GONE);
            planTipsText.setVisibility(View.GONE);
        }else if (fromWhere==FROM_VOICE) {
            actionText.setText("听声音");
            actionText.setVisibility(View.VISIBLE);
            unitText.setVisibility(View.GONE);
            daysText.setVisibility(View.GONE);
            planTipsText.setVisibility(View.GONE);
        }else if(fromWhere==FROM_MUSE||fromWhere==FROM_MUSE_WEB){

            // The count shown first for muse sources comes from a cached detail JSON. For id 42
            // the key is "key_muse_deatil_42".
            String json = null;
            if (model != null && ((MusePlayModel) model).getMeditatingInfo() != null) {
                String title = String.format("key_muse_deatil_%s","" + ((MusePlayModel) model).getMeditatingInfo().getId());
                json = AppSharePref.getString(title);
            }
            // An empty or missing cache leaves daysText untouched. A parse failure is caught and
            // printed, so bad cached data never stops the screen.
            if (!TextUtils.isEmpty(json)) {
                try {
                    // This local model shadows the IModel field only inside the try block.
                    ExerciseDetailModel model = JSON.parseObject(json, ExerciseDetailModel.class);
                    if (model != null) {
                        int practice = model.getPracticeTimes();
                        daysText.setText(""+practice);
                        unitText.setText("次");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Label and unit are made visible even when no cached count was found.
            actionText.setText("第");
            actionText.setVisibility(View.VISIBLE);
            unitText.setVisibility(View.VISIBLE);
        }else{
            // Plan mode and any unknown fromWhere land here.
            daysText.setText("参与计划");
            actionText.setVisibility(View.INVISIBLE);
            unitText.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Recomputes the advert size with the same width/3.8 rule. The null check covers a call made
     * before initViews has found the view.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (advertImage==null){
            return;
        }
        int screen = ScreenUtils2.getScreenWidth(getActivity()) - com.uuzuche.lib_zxing.DisplayUtil.dip2px(getActivity(), 30);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) advertImage.getLayoutParams();
        linearParams.height = (int) (screen/3.8);
        // Unlike initViews, the width is also set, to the screen width minus the margin.
        linearParams.width=screen;
        advertImage.setLayoutParams(linearParams);
    }

    /**
     * Only the share button is routed here; clicks repeated too quickly on the same view id are
     * dropped.
     */
    @OnClick({R.id.finish_share_review_btn})
    public void onClick(View view) {

        if (ClickThrottle.isRapidKeyClick(view.getId()))
            return;

        if (view.getId()==R.id.finish_share_review_btn){
            if (!NetworkUtils.isConnected(getActivity())) {
                showNoNetworkToast();
                return;
            }

            // The review type is 1, 2, 3, 6 or 7 by source, with the same count choice as
            // clock-in. Only the muse and voice paths send a tracking event.
            if (fromWhere == FROM_MUSE || fromWhere == FROM_MUSE_WEB) {//普通的界面的播放完成跳转

                AppNavigator.getInstance().openPublishReview(this, 1, model,playDoneModel.practiseTimes);
                ZhugeTracker.trackWithProperty(getActivity(),"交互行为","冥想练习完成页","分享练习感悟（练习）");

            } else if (fromWhere == FROM_VOICE) {
                AppNavigator.getInstance().openPublishReview(this, 2, model,playDoneModel.totalLearnDays);
                ZhugeTracker.trackWithProperty(getActivity(),"交互行为","声音练习完成页","分享练习感悟（声音）");
            } else if (fromWhere == FROM_PLAN) {
                AppNavigator.getInstance().openPublishReview(this, 3, model,playDoneModel.totalLearnDays);
            }else if (fromWhere == FROM_CUSTOM) {
                AppNavigator.getInstance().openPublishReview(this, 6, model,playDoneModel.totalLearnDays);
            }else if (fromWhere == FROM_EVERYDAY) {
                AppNavigator.getInstance().openPublishReview(this, 7, model,playDoneModel.totalLearnDays);
            }


        }


    }



    /**
     * 显示播放完成的数据
     * */
    @Override
    public void showPlayDone(PlayDoneModel model) {
        // Here model is the PlayDoneModel parameter, not the IModel field. Storing it lets the
        // clock-in and share buttons send the new counts.
        playDoneModel=model;
        if (fromWhere==FROM_EVERYDAY){
            actionText.setText("参与");
            actionText.setVisibility(View.VISIBLE);
            unitText.setVisibility(View.GONE);
            daysText.setVisibility(View.GONE);
        }else if (fromWhere==FROM_CUSTOM) {
            actionText.setText("完成");
            actionText.setVisibility(View.VISIBLE);
            unitText.setVisibility(View.GONE);
            daysText.setVisibility(View.GONE);
        }else if (fromWhere==FROM_VOICE) {
            actionText.setText("听声音");
            actionText.setVisibility(View.VISIBLE);
            unitText.setVisibility(View.GONE);
            daysText.setVisibility(View.GONE);
            planTipsText.setVisibility(View.GONE);
        }else if(fromWhere==FROM_MUSE||fromWhere==FROM_MUSE_WEB){

            // The server's practiseTimes overwrites the cached count set by updateViewsByType.
            daysText.setText(String.valueOf(model.practiseTimes));
            unitText.setText("次");
            actionText.setVisibility(View.VISIBLE);
            unitText.setVisibility(View.VISIBLE);
        }else if (fromWhere==FROM_PLAN){
            // Visibility of daysText is left unchanged here, so in plan mode it stays hidden by
            // loadIntentData.
            daysText.setText("参与计划");
            actionText.setVisibility(View.INVISIBLE);
            unitText.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void showAdvert(AdvertSpaceModel advert) {
        // The advert is hidden when the model is null or lacks either the link or the image, so a
        // shown advert always has both.
        if (advert==null||TextUtils.isEmpty(advert.url)||TextUtils.isEmpty(advert.img)){
            advertImage.setVisibility(View.GONE);
        }else{
            advertImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadAvatar(20,advert.img,advertImage);
            advertImage.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Any link containing "/meditation/vip" opens the VIP screen; every other link
                    // opens in a web view.
                    if (advert.url.contains("/meditation/vip")){
                        AppNavigator.getInstance().openVip(getActivity());
                    }else{
                        AppNavigator.getInstance().openWebViewSimple(getActivity(),advert.url);
                    }
                }
            });
        }
    }

    /**
     * 收到本界面的刷新事件后刷新评论列表
     * */
    @org.greenrobot.eventbus.Subscribe(sticky = true)
    public void refresh(String register) {
        // Other simple-name strings posted through clearRelatedPages reach this method and are
        // ignored.
        if (register.equals(ExerciseFinishActivity.class.getSimpleName())){
            dynamicFragment.refreshData();
            // Removing the sticky copy stops the same refresh from firing again when this class
            // registers later.
            EventBusUtils.getBus().removeStickyEvent(ExerciseFinishActivity.class.getSimpleName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 101 with RESULT_OK reloads the comments without reaching super; every
        // other result goes to super.
        if (requestCode==101){
            if (resultCode==RESULT_OK){
               dynamicFragment.refreshData();
            }else{
                super.onActivityResult(requestCode,resultCode,data);
            }
        }else{
            super.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering ends both the sticky refresh subscription and any later deliveries to this
        // instance.
        EventBusUtils.unregister(this);
    }
}
