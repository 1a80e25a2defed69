/*
 * Builds the recommend tab as one vertical, paged list of featured exercises, with header views
 * stacked above it: a banner carousel, a daily-meditation panel, and title rows with horizontal or
 * grid sub-lists for practice, voice, plan and free content. ButterKnife binding must happen
 * before setupViews, which inflates those headers, creates their RecyclerViews and wires their
 * adapters. Only then does it attach the headers in order to selectedAdapter. loadRecommendData
 * asks the request view model for the first exercise page and the main page. The observers in
 * observeViewModels copy each LiveData result into the backing list of the matching section and
 * switch that section's visibility. A Handler moves the banner forward on delayed messages, which
 * visibility callbacks and the banner's idle scroll state start and stop, while EventBus events
 * drive the mini player and join-status rechecks.
 */
package com.velmero.muse.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velmero.muse.R;
import com.velmero.muse.bridge.request.RecommendPageRequestViewModel;
import com.velmero.muse.bridge.state.RecommendPageStateViewModel;
import com.velmero.muse.dialog.GuideToOpenVipDialog;
import com.velmero.muse.event.ActionEvent;
import com.velmero.muse.event.MusePlayEvent;
import com.velmero.muse.event.StateEvent;
import com.velmero.muse.model.entitiy.BannerModel;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.MainPageModel;
import com.velmero.muse.model.entitiy.MediEverydayBean;
import com.velmero.muse.model.entitiy.PlanModel;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.third.analytics.ZhugeTracker;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.FileUtils2;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.MeditationUrls;
import com.velmero.muse.utils.SpacingDecoration;
import com.velmero.muse.utils.StringUtils2;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.adapter.PlanListAdapter;
import com.velmero.muse.view.adapter.RecommedSelectedListAdapter;
import com.velmero.muse.view.adapter.RecommendBannerAdapter;
import com.velmero.muse.view.adapter.RecommendExerciseAdapter;
import com.velmero.muse.view.adapter.RecommendFreeListAdapter;
import com.velmero.muse.view.adapter.RecommendPractiseListAdapter;
import com.velmero.muse.view.adapter.VoiceContentListAdapter;
import com.velmero.muse.view.config.BindingItem;
import com.velmero.muse.view.layoutmanager.SmoothLinearLayoutManager;
import com.velmero.muse.view.widget.BannerIndicator;
import com.velmero.muse.view.widget.LoadMoreView;
import com.velmero.muse.view.widget.MiniPlayerView;
import com.velmero.muse.view.widget.MuseMultiStateView;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Each section's backing list is a field created once and passed to its adapter during setupViews.
 * Observers later clear and refill that same list object and call notifyDataSetChanged, rather
 * than creating new adapters or lists.
 */
public class RecommendFragment extends BaseViewModelFragment {
    /**
     * Message code for the banner auto-advance. handleMessage acts only on this value, and
     * removeMessages with it cancels pending advances without touching any other message on the
     * Handler.
     */
    private static final int MSG_AUTO_SCROLL = 101;
    @BindView(R.id.recommend_state_view)
    MuseMultiStateView stateView;

    @BindView(R.id.recommend_smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.recommend_muse_selected_list)
    RecyclerView selectedRecyclerView; // 精选列表

    private RecommedSelectedListAdapter selectedAdapter;
    private PlanListAdapter planAdapter;
    private RecommendFreeListAdapter freeAdapter;
    private VoiceContentListAdapter voiceAdapter;
    private RecommendPractiseListAdapter practiseAdapter;
    private RecommendBannerAdapter bannerAdapter;

    @BindView(R.id.mini_player)
    MiniPlayerView mMiniPlayerView; // 迷你播放器

    /**
     * Set in onViewCreated and released in onDestroyView, so the ButterKnife-bound views are bound
     * only while the fragment has a view.
     */
    Unbinder unbinder;

    //轮播图
    RelativeLayout bannerLayout;
    //每日冥想
    LinearLayout dailyMeditationLayout;
    //每日冥想播放区
    ConstraintLayout playMuseLayout;

    RecyclerView dailyMeditationRecycler; //moodlist

    /**
     * Adapter for the horizontal daily-meditation row; it gets dailyMeditationList and reports a
     * tapped entry to showDailyMeditation.
     */
    private RecommendExerciseAdapter exerciseAdapter;
    /**
     * Items of the main vertical list. The exercises observer replaces them for page 1 and appends
     * to them for later pages requested by loadNextPage.
     */
    private List<ExerciseModel> selectedList = new ArrayList<>(); // 精选冥想
    private List<ExerciseModel> freeList = new ArrayList<>(); // 限时免费
    /**
     * Voice grid content, capped at 8 entries by the voices observer, which fills at most two rows
     * of the 4-column grid.
     */
    private List<PolyVidModel> voiceList = new ArrayList<>(); // 声音舒缓
    private List<ExerciseModel> practiseList = new ArrayList<>(); // 推荐练习
    /**
     * Banner items. The banner scroll listener maps a scroll position onto this list with a modulo
     * of its size for the indicator.
     */
    private List<BannerModel> bannerList = new ArrayList<>(); // 轮播图
    private List<PlanModel> planList = new ArrayList<>(); // 推荐计划
    /**
     * initNetworkMonitor rebuilds this as one placeholder per date from getDatesSince(5).
     * onDailyMeditationLoaded then swaps in each server entry whose date matches.
     */
    private List<MainPageModel.RecommendEverydayListBean> dailyMeditationList = new ArrayList<>(); // 每日冥想
    private RecommendPageStateViewModel stateViewModel;
    private RecommendPageRequestViewModel requestViewModel;
    /**
     * Page number sent with each exercise request. Pull-to-refresh resets it to 1, loadNextPage
     * increments it, and the exercises observer reads it to choose between replacing and
     * appending.
     */
    private int currentPage = 1;
    /**
     * Time in milliseconds of the last accepted load; loadRecommendData drops calls made within
     * 3000 ms of it. Starting at 0 lets the first call through.
     */
    private long lastRequestTime = 0;
    // 迷你播放器是否可见
    boolean isMiniPlayerVisible = false;
    /**
     * Dates behind the daily placeholders, set by initNetworkMonitor; its last index is the
     * position the daily row scrolls to after data arrives.
     */
    private List<String> dates; // 日期
    /**
     * Currently selected daily entry. It is set by a row tap or by the last entry after loading,
     * and the play area checks it before opening the player.
     */
    private MediEverydayBean dailyMeditation; // 每日冥想
    RecyclerView practiseRecycler;
    ImageView headerImage;
    RecyclerView bannerRecycler;
    RecyclerView planRecycler;
    BannerIndicator bannerIndicator;
    RecyclerView voiceRecycler;
    RecyclerView freeRecycler;

    /**
     * Null until setupAutoScroll runs inside setupViews, which is why the visibility callbacks
     * check it before posting or removing messages.
     */
    private Handler autoScrollHandler;
    /**
     * Null until the teacher-training observer delivers a value; until then the teacher-training
     * button falls back to MeditationUrls.getTeacherClassUrl(1).
     */
    private String teacherTrainingCode;
    //推荐页面的信息
    LinearLayout practiseHeader, planHeader, voiceHeader, freeHeader, selectedHeader;
    /**
     * Title and more-button views of the five section header rows, found in the initXHeader
     * methods. dailyMeditationTitle comes from the daily panel instead and is rewritten when an
     * entry is selected or loaded.
     */
    TextView practiseTitle, planTitle, voiceTitle, freeTitle, selectedTitle, dailyMeditationTitle/*每日冥想标题*/;
    TextView practiseMore, planMore, voiceMore, freeMore, selectedMore;

    @Override
    protected BindingItem getLayoutConfig() {
        // Binds the page layout to stateViewModel and registers RetryListener under binding id 2
        // unless an entry already exists there. stateViewModel is read here, so this needs
        // initViewModels to have run first for the state model to be non-null.
        return new BindingItem(R.layout.fragment_recommend, stateViewModel)
                .putBindingIfAbsent(2, new RetryListener());
    }


    @Override
    protected void initViewModels() {
        // getLayoutConfig reads stateViewModel, and every load goes through requestViewModel, so
        // both fields stay null until this runs.
        stateViewModel = getViewModel(RecommendPageStateViewModel.class);
        requestViewModel = getViewModel(RecommendPageRequestViewModel.class);
    }

    // 统一加载入口
    private void loadRecommendData() {
        // 防重复加载
        if (System.currentTimeMillis() - lastRequestTime < 3000) {
            // A blocked pull-to-refresh gets no load status, so its spinner is finished here.
            if (smartRefreshLayout != null && smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh(300);
            }
            // Throttle example: with lastRequestTime at 10000, a call at 12500 (2500 ms later)
            // returns here, while a call at 13100 goes ahead.
            return;
        }
        // The time is recorded before any request starts, so a retry, network callback or refresh
        // in the next 3000 ms is ignored even if this load fails. The steps after it reset the
        // daily row to dated placeholders, request exercise page currentPage with size 15, and
        // request the main page. Their results come back through the observers registered in
        // observeViewModels.
        lastRequestTime = System.currentTimeMillis();
        // 重置每日冥想列表
        initNetworkMonitor();
        // 加载精选练习列表
        requestViewModel.loadExercises(currentPage, 15);
        // 首页内容
        requestViewModel.loadMainPage();
        // 记录页面访问
        ZhugeTracker.trackWithProperty(getActivity(), "页面访问", "页面名称", "探索（推荐）");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration lasts until onDestroy, past onDestroyView, so events can arrive after the
        // bound views are cleared. The mini-player handlers therefore return early when
        // mMiniPlayerView is null.
        EventBusUtils.registerFragment(this);

        // Binding must come before setupViews, which uses smartRefreshLayout and
        // selectedRecyclerView, and before observeViewModels, whose observers write to bound
        // views.
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        observeViewModels();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregisterFragment(this);
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            // Unbinding sets the bound view fields back to null, which is the case the EventBus
            // handlers check for.
            unbinder.unbind();
        }
        super.onDestroyView();
    }


    private void setupViews() {
        // Pull-to-refresh resets paging to 1 and then goes through the same throttled loader as
        // initData and retry.
        smartRefreshLayout.setOnRefreshListener((com.scwang.smart.refresh.layout.listener.OnRefreshListener) this::onPullRefresh);
        // Headers and their sub-list RecyclerViews are created first, because each setup call
        // below configures one of them and selectedAdapter needs all of them before they are
        // attached.
        setupHeaders();
        setupBanner();
        setupFreeList();
        setupPractiseList();
        setupPlanList();
        setupVoiceList();
        // selectedAdapter exists only after setupSelectedList, so the header attachment below has
        // to follow this call.
        setupSelectedList();
        // Headers appear above the paged items in the order they are added: banner, daily panel,
        // then title row and list for practice, voice, plan and free, and last the title row of
        // the paged list itself.
        selectedAdapter.addHeaderView(bannerLayout);
        selectedAdapter.addHeaderView(dailyMeditationLayout);
        selectedAdapter.addHeaderView(practiseHeader);
        selectedAdapter.addHeaderView((View) practiseRecycler);
        selectedAdapter.addHeaderView(voiceHeader);
        selectedAdapter.addHeaderView((View) voiceRecycler);
        selectedAdapter.addHeaderView(planHeader);
        selectedAdapter.addHeaderView((View) planRecycler);
        selectedAdapter.addHeaderView(freeHeader);
        selectedAdapter.addHeaderView((View) freeRecycler);
        selectedAdapter.addHeaderView(selectedHeader);

        selectedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A negative dy means the content moves back toward the top. The mini player is
                // animated only while playback events have left it visible, so scrolling alone
                // never brings it up.
                if (dy < 0) {// 向上滚动时显示迷你播放器
                    if (isMiniPlayerVisible) mMiniPlayerView.show();
                } else {// 向下滚动时隐藏迷你播放器
                    if (isMiniPlayerVisible) mMiniPlayerView.hideAnimated();
                }
            }
        });
    }

    // 下拉刷新
    private void onPullRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Paging restarts so that the exercises observer replaces selectedList instead of
        // appending to it.
        currentPage = 1;
        loadRecommendData();
    }

    private void setupPractiseList() {
        // A horizontal carousel; the PagerSnapHelper attached at the end of this method snaps each
        // swipe to a single card.
        LinearLayoutManager manager = new LinearLayoutManager(this.getContext(), RecyclerView.HORIZONTAL, false);
        this.practiseRecycler.setLayoutManager(manager);
        this.practiseRecycler.addItemDecoration(new SpacingDecoration(20, 0));

        this.practiseAdapter = new RecommendPractiseListAdapter(this.practiseList);
        this.practiseAdapter.bindToRecyclerView(this.practiseRecycler);
        practiseAdapter.setListener(new RecommendPractiseListAdapter.PractiseItemListener() {
            @Override
            public void onItemClick(int position, ExerciseModel data) {
                // 检查登录状态
                if (!UserSession.isLoggedIn()) {
                    // A logged-out user is only sent to login. No tracking event is sent and no
                    // screen opens.
                    AppNavigator.getInstance().openWeChatLogin(getContext());
                    return;
                }
                AppNavigator.getInstance().openExerciseDetail(getContext(), data);
                // 推荐页面的练习
                if (position == 0) {
                    // Only the first three cards are tracked, each under its own label; taps on
                    // later cards open the detail without an event.
                    ZhugeTracker.trackWithProperty(getActivity(), "交互行为", "探索（推荐）页", "推荐练习1");
                } else if (position == 1) {
                    ZhugeTracker.trackWithProperty(getActivity(), "交互行为", "探索（推荐）页", "推荐练习2");
                } else if (position == 2) {
                    ZhugeTracker.trackWithProperty(getActivity(), "交互行为", "探索（推荐）页", "推荐练习3");
                }
            }

            @Override
            public void onJoinClick(int position, ExerciseModel data) {
                // 检查登录状态
                if (!UserSession.isLoggedIn()) {
                    AppNavigator.getInstance().openWeChatLogin(getContext());
                    return;
                }
                // Tracking comes before the join checks, so every logged-in tap on positions 0 to
                // 2 is counted, whatever screen opens next.
                if (position == 0) {
                    ZhugeTracker.trackWithProperty(getActivity(), "交互行为", "探索（推荐）页", "推荐练习1");
                } else if (position == 1) {
                    ZhugeTracker.trackWithProperty(getActivity(), "交互行为", "探索（推荐）页", "推荐练习2");
                } else if (position == 2) {
                    ZhugeTracker.trackWithProperty(getActivity(), "交互行为", "探索（推荐）页", "推荐练习3");
                }
                boolean isJoin = data.isJoin();
                boolean isJoinExit = data.isExit();
                // Only an exercise that is joined, not exited and has a media id can go straight
                // to the player. Every other combination of flags ends on the detail screen.
                if (isJoin && !isJoinExit) {
                    if (TextUtils.isEmpty(data.getPolyvVid())) {
                        AppNavigator.getInstance().openExerciseDetail(getContext(), data);
                    } else {
                        String polyvVid = data.getPolyvVid();
                        // Local file names replace the media id's last character with 1. For
                        // example, id abc_2 gives abc_1.mp3 and abc_1.m3u8. The emptiness check
                        // above guarantees at least one character to cut.
                        String mp3Name = polyvVid.substring(0, polyvVid.length() - 1) + "1.mp3";
                        String fileName = polyvVid.substring(0, polyvVid.length() - 1) + "1.m3u8";
                        // An mp3 in either the app files directory or the download directory
                        // counts as downloaded. The m3u8 is looked for only in the files
                        // directory.
                        File fileD = new File(FileUtils2.getMuseFilesDir() + "/" + mp3Name);
                        File fileDD = new File(FileUtils2.getDownloadDir2() + "/" + mp3Name);
                        // 检查已下载的文件
                        if (fileD.exists() || fileDD.exists()) {
                            // The player opens with an empty query string, unlike banner type 10,
                            // which passes lesson and stage ids as JSON.
                            String queris = new String();
                            AppNavigator.getInstance().openMusePlayer(getContext(), data.getId(), queris);
                        } else {
                            File fileE = new File(FileUtils2.getMuseFilesDir() + "/" + fileName);
                            if (fileE.exists()) {
                                String queris = new String();
                                AppNavigator.getInstance().openMusePlayer(getContext(), data.getId(), queris);
                            } else {
                                AppNavigator.getInstance().openExerciseDetail(getContext(), data);
                            }
                        }
                    }
                } else if (isJoin && isJoinExit) {
                    AppNavigator.getInstance().openExerciseDetail(getContext(), data);
                } else {
                    AppNavigator.getInstance().openExerciseDetail(getContext(), data);
                }
            }
        });
        new PagerSnapHelper().attachToRecyclerView(practiseRecycler);
    }

    // 设置区头
    private void setupHeaders() {
        // 轮播图
        initBannerView();
        // 每日冥想
        initDailyMeditationView();
        // The sub-list RecyclerViews are created in code rather than inflated, so they exist
        // before their setup methods run and can be added to selectedAdapter as header views.
        practiseRecycler = new RecyclerView(this.getContext());
        // 推荐练习
        initPractiseHeader();
        practiseTitle.setText("推荐练习");
        practiseMore.setText("全部冥想");
        // The more buttons post a Pair of the explore fragment's simple name and an index on the
        // event bus. Index 1 is used here and for the featured list, 3 for plans and 2 for voices;
        // the subscriber decides what each index selects.
        practiseMore.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // 跳入探索界面
                EventBusUtils.getBus().post(new Pair(ExploreFragment.class.getSimpleName(), 1));
                ZhugeTracker.trackWithProperty(getActivity(), "交互行为", "探索（推荐）页", "全部冥想练习");
            }
        });
        // 推荐计划
        planRecycler = new RecyclerView(this.getContext());
        initPlanHeader();
        planTitle.setText("推荐计划");
        planMore.setText("全部计划");
        planMore.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // 跳入探索界面
                EventBusUtils.getBus().post(new Pair(ExploreFragment.class.getSimpleName(), 3));
            }
        });
        // 声音
        voiceRecycler = new RecyclerView(this.getContext());
        initVoiceHeader();
        voiceTitle.setText("推荐声音");
        voiceMore.setText("全部声音");
        voiceMore.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // 跳入探索界面
                EventBusUtils.getBus().post(new Pair(ExploreFragment.class.getSimpleName(), 2));
                ZhugeTracker.trackWithProperty(getActivity(), "交互行为", "探索（推荐）页", "全部声音");
            }
        });
        // 限时免费
        freeRecycler = new RecyclerView(this.getContext());
        initFreeHeader();
        freeTitle.setText("限时免费");
        // The free section has no more button; setupFreeList hides its header and list until free
        // content arrives.
        freeMore.setVisibility(View.GONE);
        // 精选
        initSelectedHeader();
        selectedTitle.setText("精选");
        selectedMore.setText("更多");
        selectedMore.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                EventBusUtils.getBus().post(new Pair(ExploreFragment.class.getSimpleName(), 1));
            }
        });

    }

    private void initBannerView() {
        // Inflated against the window's decor view without being attached, so its layout params
        // are resolved while the view itself is added later as an adapter header.
        bannerLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_banner_view, (ViewGroup) getActivity().getWindow().getDecorView(), false);
        bannerRecycler = bannerLayout.findViewById(R.id.banner_recycler_view);
        bannerIndicator = bannerLayout.findViewById(R.id.banner_indicator);
    }

    private void initDailyMeditationView() {
        dailyMeditationLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_daily_meditation, (ViewGroup) getActivity().getWindow().getDecorView(), false);
        dailyMeditationTitle = dailyMeditationLayout.findViewById(R.id.tv_moodListHeader);
        playMuseLayout = dailyMeditationLayout.findViewById(R.id.cLyt_play_muse);
        //每日冥想列表
        dailyMeditationRecycler = dailyMeditationLayout.findViewById(R.id.rv_daily_meditation);
        // The placeholders must be in dailyMeditationList before the adapter below is created, so
        // the row shows dated entries before any server data arrives.
        initNetworkMonitor();

        // A one-row grid laid out horizontally, which forms a single scrolling row of date
        // entries.
        GridLayoutManager glm = new GridLayoutManager(getContext(), 1);
        glm.setOrientation(RecyclerView.HORIZONTAL);
        dailyMeditationRecycler.setLayoutManager(glm);
        exerciseAdapter = new RecommendExerciseAdapter(getActivity(), dailyMeditationList);
        exerciseAdapter.setListener((bean) -> {
            showDailyMeditation(bean);
        });
        dailyMeditationRecycler.setAdapter(exerciseAdapter);
        //每日冥想
        dailyMeditationLayout.findViewById(R.id.lly_daily_meditation).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                //跳到每日冥想界面
                AppNavigator.getInstance().openDailyMeditation(getActivity());
            }
        });
        //自由冥想
        dailyMeditationLayout.findViewById(R.id.lly_free_exercise).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                AppNavigator.getInstance().openCustomExercise(getActivity());
            }
        });

        //导师教练
        dailyMeditationLayout.findViewById(R.id.lly_teacher_training).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

                // Uses the address delivered by the teacher-training observer once one has
                // arrived; otherwise falls back to the teacher-class page built with argument 1.
                if (teacherTrainingCode != null) {
                    AppNavigator.getInstance().openWebViewWithOptions(getContext(), teacherTrainingCode, false);
                } else {
                    AppNavigator.getInstance().openWebViewWithOptions(getContext(), MeditationUrls.getTeacherClassUrl(1), false);
                }

            }
        });

        //团体课
        dailyMeditationLayout.findViewById(R.id.lly_group_course).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                AppNavigator.getInstance().openWebViewWithOptions(getContext(), MeditationUrls.getTeachingListUrl(), false);
            }
        });

        //跳入每日冥想播放界面
        playMuseLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                //播放每日冥想的页面
                if (dailyMeditation == null || dailyMeditation.getId() == 0) {
                    // A null selection or an entry whose id is 0 is reported as unavailable
                    // instead of opening the player.
                    showToast("课程未上线");
                } else {
                    AppNavigator.getInstance().openDailyMeditationPlayer(requireContext(), dailyMeditation.getId());
                }
            }
        });
        //跳到每日冥想界面
        dailyMeditationLayout.findViewById(R.id.iv_moreMuse).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                AppNavigator.getInstance().openDailyMeditation(requireContext());
            }
        });
        //睡眠辅助
        dailyMeditationLayout.findViewById(R.id.lly_sleep_aides).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                AppNavigator.getInstance().openSettingSleeping(requireContext());
            }
        });
    }

    private void showDailyMeditation(MediEverydayBean mediEverydayBean) {
        // The tapped entry is stored even when it is null or untitled, so a later play tap acts on
        // it. The header title changes only for a titled entry and otherwise keeps its old text
        // while a toast is shown.
        dailyMeditation = mediEverydayBean;
        if (dailyMeditation == null || dailyMeditation.getTitle() == null) {
            showToast("课程未上线");
        } else {
            dailyMeditationTitle.setText("每日冥想丨" + dailyMeditation.getTitle());
        }
    }

    // 初始化每日冥想列表
    void initNetworkMonitor() {
        // Clearing first keeps repeated loads from stacking placeholders. Each placeholder holds
        // only an everyday date, which onDailyMeditationLoaded uses as the key for matching server
        // entries.
        dailyMeditationList.clear();
        dates = StringUtils2.getDatesSince(5);
        for (int i = 0; i < dates.size(); i++) {
            MainPageModel.RecommendEverydayListBean recommendEverydayListBean = new MainPageModel.RecommendEverydayListBean();
            MediEverydayBean bean = new MediEverydayBean();
            bean.setEverydayDate(dates.get(i));
            recommendEverydayListBean.setMediEveryday(bean);
            dailyMeditationList.add(recommendEverydayListBean);
        }
    }

    /**
     * Smoothly scrolls so the target item ends aligned to the start edge. Only linear layout
     * managers, including GridLayoutManager, are handled; any other manager makes this a no-op.
     */
    void smoothScrollToPosition(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            TopSmoothScroller topSmoothScroller = new TopSmoothScroller(recyclerView.getContext());// 滚动后对齐到起始位置
            topSmoothScroller.setTargetPosition(position);
            linearLayoutManager.startSmoothScroll(topSmoothScroller);
        }
    }

    /**
     * A smooth scroller that finishes with the target aligned to the start edge on both axes,
     * instead of only bringing it into view.
     */
    class TopSmoothScroller extends LinearSmoothScroller {
        TopSmoothScroller(Context context) {
            super(context);
        }

        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }

    private void initPlanHeader() {
        // Each section title row is a separate inflation of the same header layout, so these
        // lookups find this row's own title and more button.
        planHeader = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.header_title_view, (ViewGroup) this.getActivity().getWindow().getDecorView(), false);
        planTitle = planHeader.findViewById(R.id.recommend_title_view);
        planMore = planHeader.findViewById(R.id.recommend_more_btn);
    }

    private void initPractiseHeader() {
        practiseHeader = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.header_title_view, (ViewGroup) this.getActivity().getWindow().getDecorView(), false);
        practiseTitle = practiseHeader.findViewById(R.id.recommend_title_view);
        practiseMore = practiseHeader.findViewById(R.id.recommend_more_btn);
    }

    private void initVoiceHeader() {
        voiceHeader = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.header_title_view, (ViewGroup) this.getActivity().getWindow().getDecorView(), false);
        voiceTitle = voiceHeader.findViewById(R.id.recommend_title_view);
        voiceMore = voiceHeader.findViewById(R.id.recommend_more_btn);
    }

    private void initFreeHeader() {
        freeHeader = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.header_title_view, (ViewGroup) this.getActivity().getWindow().getDecorView(), false);
        freeTitle = freeHeader.findViewById(R.id.recommend_title_view);
        freeMore = freeHeader.findViewById(R.id.recommend_more_btn);
    }

    private void initSelectedHeader() {
        selectedHeader = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.header_title_view, (ViewGroup) this.getActivity().getWindow().getDecorView(), false);
        selectedTitle = selectedHeader.findViewById(R.id.recommend_title_view);
        selectedMore = selectedHeader.findViewById(R.id.recommend_more_btn);
    }

    // 设置轮播图
    private void setupBanner() {
        // The same instance is handed to setupAutoScroll and to the scroll listener below, and
        // both read its first visible position.
        final SmoothLinearLayoutManager layoutManager = new SmoothLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        bannerRecycler.setLayoutManager(layoutManager);

        bannerAdapter = new RecommendBannerAdapter(getActivity(), bannerList);
        bannerRecycler.setHasFixedSize(true);
        bannerRecycler.setAdapter(bannerAdapter);
        //让RecylerView滚动到中间
        bannerRecycler.scrollToPosition(bannerList.size() * 10);
        // At setup bannerList is still empty, so the scroll target above and the indicator count
        // here are both 0; the banners observer sets the count later.
        bannerIndicator.setNumber(bannerList.size());
        new PagerSnapHelper().attachToRecyclerView(bannerRecycler);
        setupAutoScroll(layoutManager);
        bannerRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Maps the first visible position onto a banner index. For example, with 4
                    // banners and position 41, the indicator shows 41 % 4 = 1.
                    int position = layoutManager.findFirstVisibleItemPosition() % bannerList.size();
                    bannerIndicator.setPosition(position);
                    // 重启自动轮播
                    autoScrollHandler.removeMessages(MSG_AUTO_SCROLL);
                    // Removing pending messages first keeps at most one advance queued. The
                    // auto-scroll's own smooth scroll also ends idle here, which schedules the
                    // next step and keeps the carousel cycling every 3000 ms.
                    autoScrollHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 3000);
                }
            }
        });

        // 相应点击事件
        bannerAdapter.setBannerClickListener((banner) -> {
            onBannerClick(banner);
        });

    }

    /**
     * The banner type picks the action. Type 1 opens a web link, 2 the VIP page, and 3 an exercise
     * detail built from value and subValue. Types 4, 5, 6 and 9 post ActionEvents 10, 12, 11 and
     * 13 to other subscribers. Type 7 plays a voice by id, 8 opens a plan, and 10 opens the
     * player. Any other type does nothing.
     */
    private void onBannerClick(BannerModel banner) {
        // 检查登录状态
        if (!UserSession.isLoggedIn()) {
            AppNavigator.getInstance().openWeChatLogin(getContext());
            return;
        }
        if (banner.getType() == 1) {
            AppNavigator.getInstance().openWebView(getContext(), banner.getLinkUrl());
        } else if (banner.getType() == 2) {
            AppNavigator.getInstance().openVip(getActivity());
        } else if (banner.getType() == 3) {
            try {
                // 练习详情页
                ExerciseModel bean = new ExerciseModel();
                // A non-numeric value throws NumberFormatException, and the catch only logs it, so
                // the tap does nothing. Types 7 and 8 below behave the same way.
                int type = Integer.parseInt(banner.getValue());
                bean.setId(type);
                bean.setTitle(banner.getSubValue());
                AppNavigator.getInstance().openExerciseDetail(getActivity(), bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (banner.getType() == 4) {
            final ActionEvent event = new ActionEvent(10);
            EventBusUtils.post(event);
        } else if (banner.getType() == 5) {
            final ActionEvent event = new ActionEvent(12);
            EventBusUtils.post(event);
        } else if (banner.getType() == 6) {
            final ActionEvent event = new ActionEvent(11);
            EventBusUtils.post(event);
        } else if (banner.getType() == 7) {
            try {
                // 按 id 播放声音
                int id = Integer.parseInt(banner.getValue());
                AppNavigator.getInstance().playVoiceById(getActivity(), id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (banner.getType() == 8) {
            try {
                // 计划详情页
                int id = Integer.parseInt(banner.getValue());
                AppNavigator.getInstance().openPlanDetail(getActivity(), id);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (banner.getType() == 9) {
            final ActionEvent event = new ActionEvent(13);
            EventBusUtils.post(event);
        } else if (banner.getType() == 10) {
            try {
                // 播放页
                JSONObject json = new JSONObject();
                // Example: value 12, subValue 34 and thirdValue 56 open the player for id 12 with
                // a JSON object holding lessonId 34 and stageId 56. A missing or non-numeric part
                // aborts the whole tap inside the catch.
                int trainLessonLogId = Integer.parseInt(banner.getSubValue());
                json.put("lessonId", trainLessonLogId);
                int stageLessonLogId = Integer.parseInt(banner.getThirdValue());
                json.put("stageId", stageLessonLogId);
                AppNavigator.getInstance().openMusePlayer(getActivity(), Integer.parseInt(banner.getValue()), json.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void setupVoiceList() {
        // Four columns; with the observer's cap of 8 items this shows at most two rows.
        GridLayoutManager manager = new GridLayoutManager(this.getContext(), 4);
        this.voiceRecycler.setLayoutManager(manager);
        this.voiceAdapter = new VoiceContentListAdapter(this.getContext(), this.voiceList);
        this.voiceAdapter.bindToRecyclerView(this.voiceRecycler);
        this.voiceAdapter.setItemClickListener((position, model) -> {
            onVoiceClick(position, model);
        });
    }

    private void onVoiceClick(int position, PolyVidModel model) {
        // 检查登录状态
        if (!UserSession.isLoggedIn()) {
            AppNavigator.getInstance().openWeChatLogin(getContext());
            return;
        }
        // 点击播放，記錄，从推荐页面
        ZhugeTracker.trackWithProperty(getActivity(), "交互行为", "探索（推荐）页", "推荐声音");
        // The upsell dialog blocks only a non-VIP user choosing an item whose isVip is 1; every
        // other combination plays directly.
        if (!UserSession.isVip() && model.voiceInfo.getIsVip() == 1) {
            this.showVipDialog();
        } else {
            AppNavigator.getInstance().playPolyVoice(this.getContext(), model);
        }
    }

    private void showVipDialog() {
        GuideToOpenVipDialog dialog = new GuideToOpenVipDialog(this.getActivity());
        dialog.show();
    }

    private void setupSelectedList() {
        // list 列表
        LinearLayoutManager manager = new LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false);
        this.selectedRecyclerView.setLayoutManager(manager);
        this.selectedAdapter = new RecommedSelectedListAdapter(this.selectedList);
        this.selectedRecyclerView.setAdapter(this.selectedAdapter);
        // Reaching the end of the list calls loadMoreListener, which increments currentPage and
        // requests the next page of 15. The load-more status observer then completes, ends or
        // fails this loading state.
        selectedAdapter.setLoadMoreView(new LoadMoreView());
        this.selectedAdapter.setOnLoadMoreListener(this.loadMoreListener, this.selectedRecyclerView);
        this.selectedAdapter.setItemClickListener((position, model) -> {
            onSelectedClick(position, model);
        });
    }

    private void onSelectedClick(int position, ExerciseModel data) {
        // 检查登录状态
        if (!UserSession.isLoggedIn()) {
            AppNavigator.getInstance().openWeChatLogin(getContext());
            return;
        }
        AppNavigator.getInstance().openExerciseDetail(this.getContext(), data);

    }

    private void setupPlanList() {
        // This runs during setup while planList is still empty, so the section starts hidden until
        // the plans observer shows it.
        if (ListUtils.isEmpty(planList)) {
            planHeader.setVisibility(View.GONE);
            planRecycler.setVisibility(View.GONE);
        }
        LinearLayoutManager manager = new LinearLayoutManager(this.getContext(), RecyclerView.HORIZONTAL, false);
        this.planRecycler.setLayoutManager(manager);
        this.planRecycler.addItemDecoration(new SpacingDecoration(20, 0));
        new PagerSnapHelper().attachToRecyclerView(this.planRecycler);
        this.planAdapter = new PlanListAdapter(this.getContext(), this.planList);
        this.planAdapter.setPlanClickListener((plan) -> {
            onPlanClick(plan);
        });
        this.planAdapter.bindToRecyclerView(this.planRecycler);
        this.planAdapter.notifyDataSetChanged();
    }

    private void onPlanClick(PlanModel plan) {
        // Plans open without the login check used by the other sections.
        AppNavigator.getInstance().openPlanDetail(this.getActivity(), (int) plan.planInfo.id);
    }

    private void setupFreeList() {
        // Like the plan section, this starts hidden because freeList is empty at setup; the
        // free-meditation observer decides visibility afterwards.
        if (ListUtils.isEmpty(freeList)) {
            freeHeader.setVisibility(View.GONE);
            freeRecycler.setVisibility(View.GONE);
        }
        GridLayoutManager glm = new GridLayoutManager(this.getContext(), 3);
        this.freeRecycler.setLayoutManager(glm);
        this.freeAdapter = new RecommendFreeListAdapter(this.getContext(), this.freeList);
        this.freeAdapter.bindToRecyclerView(this.freeRecycler);
        this.freeAdapter.notifyDataSetChanged();

        this.freeAdapter.setListener((position, data) -> {
            onFreeClick(position, data);
        });
    }

    private void onFreeClick(int position, ExerciseModel data) {
        // 检查登录状态
        if (!UserSession.isLoggedIn()) {
            AppNavigator.getInstance().openWeChatLogin(getContext());
            return;
        }
        ZhugeTracker.trackWithProperty(getActivity(), "交互行为", "探索（推荐）页", "限时免费");
        AppNavigator.getInstance().openExerciseDetail(this.getContext(), data);
    }

    private void setupAutoScroll(LinearLayoutManager layoutManager) {
        // The Handler only moves the banner forward by one position. Rescheduling comes from the
        // idle branch of the banner scroll listener, not from here.
        this.autoScrollHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == MSG_AUTO_SCROLL) {
                    // Example: a first visible position of 7 scrolls smoothly to 8, and the snap
                    // helper settles on that item.
                    bannerRecycler.smoothScrollToPosition(layoutManager.findFirstVisibleItemPosition() + 1);
                }
            }
        };
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        // Starts a 3000 ms countdown when the menu becomes visible and cancels pending advances
        // when it is hidden. Both steps are skipped until setupViews has created the handler and
        // the banner list.
        super.setMenuVisibility(visible);
        // 根据可见性启停自动轮播
        if (this.autoScrollHandler != null && this.bannerRecycler != null) {
            if (visible) {
                this.autoScrollHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 3000L);
            } else {
                this.autoScrollHandler.removeMessages(MSG_AUTO_SCROLL);
            }
        }

    }

    private void observeViewModels() {
        requestViewModel.getTeacherTrainingUrl().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String code) {
                updateTeacherTrainingCode(code);
            }

            private void updateTeacherTrainingCode(String code) {
                teacherTrainingCode = code;
            }
        });
        requestViewModel.getToastEvent().observe(getViewLifecycleOwner(), new Observer<Pair<Integer, String>>() {
            @Override
            public void onChanged(Pair<Integer, String> event) {
                showToast(event);
            }

            private void showToast(Pair<Integer, String> event) {
                if (!TextUtils.isEmpty(event.second)) {
                    ToastUtils2.showToast(getActivity(), event.first, event.second);
                }
            }
        });

        // Like the other observers, this one is bound to the view lifecycle, not the fragment's.
        requestViewModel.getLoadMoreStatus().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                handleLoadMoreStatus(status);
            }

            private void handleLoadMoreStatus(Integer status) {
                // Any load-more status also ends a running pull-to-refresh spinner, so the refresh
                // indicator finishes on the exercise request rather than the main-page data.
                if (smartRefreshLayout.isRefreshing()) {
                    smartRefreshLayout.finishRefresh(300);
                }
                // Status 2 completes the current load-more, 3 ends paging so no further pages are
                // requested, and -3 marks the load as failed. Any other value leaves the footer
                // unchanged.
                if (status == 2) {
                    selectedAdapter.loadMoreComplete();
                } else if (status == 3) {
                    selectedAdapter.loadMoreEnd();
                } else if (status == -3) {
                    selectedAdapter.loadMoreFail();
                }
            }
        });

        requestViewModel.getBanners().observe(getViewLifecycleOwner(), new Observer<java.util.List<BannerModel>>() {
            @Override
            public void onChanged(java.util.List<BannerModel> banners) {
                updateBanners(banners);
            }

            private void updateBanners(java.util.List<BannerModel> banners) {
                // Replaces the contents rather than the list object, because the adapter and the
                // scroll listener keep reading bannerList.
                bannerList.clear();
                bannerList.addAll(banners);
                bannerAdapter.notifyDataSetChanged();
                bannerIndicator.setNumber(bannerList.size());
            }
        });

        requestViewModel.getExercises().observe(getViewLifecycleOwner(), new Observer<List<ExerciseModel>>() {
             @Override
             public void onChanged(List<ExerciseModel> exercises) {
                 updateSelectedList(exercises);
             }

             private void updateSelectedList(List<ExerciseModel> exercises) {
                 // Page 1 replaces the list, which covers pull-to-refresh and retry. Any higher
                 // page appends; for example, page 2 adds up to 15 items after the first page's
                 // items.
                 if (currentPage == 1) {
                     selectedList.clear();
                     selectedList.addAll(exercises);
                     selectedAdapter.notifyDataSetChanged();
                 } else {
                         selectedList.addAll(exercises);
                         selectedAdapter.notifyDataSetChanged();
                     }
             }
        });

        requestViewModel.getVoices().observe(getViewLifecycleOwner(), new Observer<List<PolyVidModel>>() {
            @Override
            public void onChanged(List<PolyVidModel> voices) {
                updateVoiceList(voices);
            }

            private void updateVoiceList(List<PolyVidModel> voices) {
                voiceList.clear();
                // Example: 11 voices become the first 8, and 5 voices are all kept.
                if(voices.size() > 8){
                    voiceList.addAll(voices.subList(0, 8));
                }else{
                    voiceList.addAll(voices);
                }

                voiceAdapter.notifyDataSetChanged();
            }
        });

        requestViewModel.getPlans().observe(getViewLifecycleOwner(), new Observer<List<PlanModel>>() {
            @Override
            public void onChanged(List<PlanModel> plans) {
                updatePlanList(plans);
            }

            private void updatePlanList(List<PlanModel> plans) {
                // Visibility follows each new list, which undoes the hidden state set in
                // setupPlanList once plans arrive and hides the section again if a later update is
                // empty.
                if (!ListUtils.isEmpty(plans)) {
                    planHeader.setVisibility(View.VISIBLE);
                    planRecycler.setVisibility(View.VISIBLE);
                } else {
                    planHeader.setVisibility(View.GONE);
                    planRecycler.setVisibility(View.GONE);
                }
                planList.clear();
                planList.addAll(plans);
                planAdapter.notifyDataSetChanged();
            }
        });

        requestViewModel.getFreeMeditations().observe(getViewLifecycleOwner(), new Observer<List<ExerciseModel>>() {
            @Override
            public void onChanged(List<ExerciseModel> exercises) {
                updateFreeList(exercises);
            }

            private void updateFreeList(List<ExerciseModel> exercises) {
                // The same emptiness check drives both the header and the grid, so the title row
                // never shows without its list.
                freeHeader.setVisibility(ListUtils.isEmpty(exercises) ? View.GONE : View.VISIBLE);
                freeRecycler.setVisibility(ListUtils.isEmpty(exercises) ? View.GONE : View.VISIBLE);
                freeList.clear();
                freeList.addAll(exercises);
                freeAdapter.notifyDataSetChanged();
            }
        });

        requestViewModel.getRecommendedMeditations().observe(getViewLifecycleOwner(), new Observer<List<ExerciseModel>>() {
            @Override
            public void onChanged(List<ExerciseModel> exercises) {
                updatePractiseList(exercises);
            }

            private void updatePractiseList(List<ExerciseModel> exercises) {
                practiseList.clear();
                practiseList.addAll(exercises);
                practiseAdapter.notifyDataSetChanged();
            }
        });

        // The main page's daily entries are merged into the dated placeholders by date rather than
        // shown as delivered.
        requestViewModel.getEverydayRecommendations().observe(getViewLifecycleOwner(), list -> {
            onDailyMeditationLoaded(list);
        });

        requestViewModel.getOrganizationStatus().observe(getViewLifecycleOwner(), integer -> {
            updateGroupCourseVisibility(integer);
        });
    }

    @SuppressLint("SetTextI18n")
    private void onDailyMeditationLoaded(List list) {
        try {
            if (!ListUtils.isEmpty(list)) {
                // Each placeholder is compared against every server entry by everyday date, and a
                // match replaces the placeholder, so with duplicate dates the last match wins.
                // Example: placeholders for days A to E and entries for B and D replace only those
                // two.
                for (int i = 0; i < dailyMeditationList.size(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        // Server entries without a daily bean or date are skipped by the first two
                        // checks before the date comparison is made.
                        if (((MainPageModel.RecommendEverydayListBean) list.get(j)).getMediEveryday() != null && ((MainPageModel.RecommendEverydayListBean) list.get(j)).getMediEveryday().getEverydayDate() != null && dailyMeditationList.get(i).getMediEveryday().getEverydayDate().equals(((MainPageModel.RecommendEverydayListBean) list.get(j)).getMediEveryday().getEverydayDate())) {
                            dailyMeditationList.set(i, (MainPageModel.RecommendEverydayListBean) list.get(j));
                        }
                    }
                }
                // After merging, the row jumps to its last position and the last entry becomes the
                // selection. The header then shows that entry's title, or plain 每日冥想 when it has
                // none.
                exerciseAdapter.notifyDataSetChanged();
                //滚动日期到最后一项
                dailyMeditationRecycler.scrollToPosition(dates.size() - 1);
                //选中最后一项
                dailyMeditation = dailyMeditationList.get(dailyMeditationList.size() - 1).getMediEveryday();
                if (dailyMeditation == null || dailyMeditation.getTitle() == null) {
                    dailyMeditationTitle.setText("每日冥想");
                } else {
                    dailyMeditationTitle.setText("每日冥想丨" + dailyMeditation.getTitle());
                }
            } else {
                // An empty or null list hides the play area, and nothing in this class shows it
                // again.
                playMuseLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure during the merge, such as a cast from the raw list, is only logged and
            // leaves the row as far as it was merged.
            e.printStackTrace();
        }

    }

    private void updateGroupCourseVisibility(Integer integer) {
        if (integer == 0) {//显示团体课
            dailyMeditationLayout.findViewById(R.id.lly_group_course).setVisibility(View.VISIBLE);
        } else {//隐藏团体课
            dailyMeditationLayout.findViewById(R.id.lly_group_course).setVisibility(View.GONE);
        }
    }


    @Override
    public void initData() {
        // The first load, subject to the same 3000 ms throttle as pull-to-refresh and retry.
        loadRecommendData();
    }

    @Override
    protected void onFragmentVisible() {
        if (this.autoScrollHandler != null) {
            // Becoming visible starts the banner after 100 ms, sooner than the 3000 ms used by
            // setMenuVisibility and the idle listener.
            this.autoScrollHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 100L);
        }
    }

    @Override
    protected void onFragmentInvisible() {
        if (this.autoScrollHandler != null) {
            this.autoScrollHandler.removeMessages(MSG_AUTO_SCROLL);
        }
    }

    private void loadNextPage() {
        // currentPage is incremented before the request, so the exercises observer sees a page
        // above 1 and appends.
        currentPage++;
        requestViewModel.loadExercises(currentPage, 15);
    }

    public class RetryListener {
        /**
         * Reached through the binding registered in getLayoutConfig. It passes through the
         * throttle, so a retry within 3000 ms of the last load is ignored.
         */
        public void retry() {
            loadRecommendData();
        }
    }

    /**
     * A field initialiser, so the listener exists when the fragment is built and is ready when
     * setupSelectedList passes it to selectedAdapter.
     */
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = () -> {
        loadNextPage();
    };

    /**
     * Receives plain String events on the main thread. A logged-out user is sent to login on any
     * such event. Otherwise only the string equal to this class's simple name triggers a
     * join-status recheck of the featured and new exercise lists held by stateViewModel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(String initType) {
        // 检查登录状态
        if (!UserSession.isLoggedIn()) {
            AppNavigator.getInstance().openWeChatLogin(getContext());
            return;
        }
        if (initType.equals(RecommendFragment.class.getSimpleName())) {
            requestViewModel.checkJoinStatus(stateViewModel.getFeaturedExercises().getValue(), true);
            requestViewModel.checkJoinStatus(stateViewModel.getNewExercises().getValue(), false);
        }
    }

    @Override
    public void onWifiConnected() {
        // Reloads only when the state model's load status is -1, so a connection change after a
        // load with another status does nothing; the 3000 ms throttle still applies.
        if (stateViewModel.getLoadStatus().getValue() == -1) loadRecommendData();
    }

    @Override
    public void onMobileConnected() {
        if (stateViewModel.getLoadStatus().getValue() == -1) loadRecommendData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTipsPlayerEvent(StateEvent stateEvent) {
        if (mMiniPlayerView == null) return;
        mMiniPlayerView.onPlayerControl(stateEvent);
        // The recorded visibility gates the show and hide calls from the main list's scroll
        // listener, so scrolling never brings up a player that playback events have hidden.
        isMiniPlayerVisible = mMiniPlayerView.getVisibility() == View.VISIBLE;
    }

    /**
     * A sticky subscription: the last posted MusePlayEvent is delivered right after registration,
     * so a newly created fragment's mini player reflects the current playback state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBGVideoPlayEvent(final MusePlayEvent event) {
        if (mMiniPlayerView == null) return;
        mMiniPlayerView.onPlaybackState(event);
    }

}
