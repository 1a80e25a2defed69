/*
 * Drives the practice home screen: it binds views with ButterKnife, pulls records, home info,
 * prompts, adverts and new-user status through the request view model, and copies results into the
 * state view model that the layout binds to. The LiveData observers registered in
 * initNetworkMonitor are the path from loaded data to the screen. Cached JSON from preferences
 * fills the screen when offline, and a one-time migration copies record lists into the
 * download-task tables, each step guarded by a preference flag. EventBus events drive the mini
 * player and external refresh requests. Three adapters at the end render lesson, practice-record
 * and voice rows, and each one routes taps through the shared navigator.
 */
package com.velmero.muse.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.bugly.crashreport.CrashReport;
import com.velmero.muse.R;
import com.velmero.muse.bridge.request.ExerciseRequestViewModel;
import com.velmero.muse.bridge.state.ExerciseStateViewModel;
import com.velmero.muse.databinding.LayoutPracticeGuideBinding;
import com.velmero.muse.dialog.GuideToOpenVipDialog;
import com.velmero.muse.dialog_fragment.AdvertisementDialogFragment;
import com.velmero.muse.event.ActionEvent;
import com.velmero.muse.event.MusePlayEvent;
import com.velmero.muse.event.StateEvent;
import com.velmero.muse.model.db.entity.DownloadTaskEntity;
import com.velmero.muse.model.db.entity.PolyvDownloadInfoEntity;
import com.velmero.muse.model.db.manager.DBDownloadTaskInfoManager;
import com.velmero.muse.model.db.manager.DBPolyvDownloadInfoManager;
import com.velmero.muse.model.entitiy.AdvertisementModel;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.LessonModel;
import com.velmero.muse.model.entitiy.MineHomeInfo;
import com.velmero.muse.model.entitiy.PlayRecordModel;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.model.entitiy.PromptModel;
import com.velmero.muse.model.entitiy.RecordModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.FileUtils2;
import com.velmero.muse.utils.MeditationUrls;
import com.velmero.muse.utils.NetworkMonitor2;
import com.velmero.muse.utils.ScreenUtils2;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.third.analytics.ZhugeTracker;
import com.velmero.muse.view.config.BindingItem;
import com.velmero.muse.view.textview.VectorCompatTextView;
import com.velmero.muse.view.widget.CircleImageView;
import com.velmero.muse.view.widget.MiniPlayerView;
import com.velmero.muse.view.widget.OnSingleClickListener;
import com.velmero.muse.view.widget.flexible.FlexibleLayout;
import com.velmero.muse.view.widget.flexible.callback.FlexibleScrollListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 训练的 Fragment
 */
public class ExerciseFragment extends BaseViewModelFragment {
    /**
     * These fields are all filled by ButterKnife.bind in onViewCreated. ButterKnife's unbind in
     * onDestroyView clears them again, so they are only usable between those two calls.
     */
    @BindView(R.id.exercise_music_rv)
    RecyclerView exerciseMusicRv;
    @BindView(R.id.exercise_my_exercise_rv)
    RecyclerView exerciseMyExerciseRv;
    @BindView(R.id.exercise_my_exercise_more_vctv)
    VectorCompatTextView exerciseMyExerciseMoreVctv;
    @BindView(R.id.exercise_my_exercise_more_ll)
    LinearLayout loadMorellyt;
    @BindView(R.id.music_my_music)
    RelativeLayout musicMyMusic;
    @BindView(R.id.exercise_my_exercise)
    RelativeLayout exerciseMyExercise;
    @BindView(R.id.music_my_music_empty)
    RelativeLayout musicMyExerciseEmpty;
    @BindView(R.id.exercise_my_exercise_empty)
    RelativeLayout exerciseMyExerciseEmpty;
    /**
     * The stub can be inflated only once, so practiceGuideView keeps the inflated result and
     * guards against a second inflate.
     */
    @BindView(R.id.vsb_practice_guide)
    ViewStub vsbPracticeGuide;

    /**
     * Holds the ButterKnife binding so onDestroyView can release the bound views.
     */
    Unbinder unbinder;

    /**
     * The state model holds the LiveData the layout and observers read. The request model triggers
     * loads and exposes their results. Both are created in initViewModels.
     */
    private ExerciseStateViewModel exerciseStateVm;
    private ExerciseRequestViewModel exerciseRequestVm;

    @BindView(R.id.mini_player)
    MiniPlayerView mMiniPlayerView;
    @BindView(R.id.exercise_avatar_actv)
    CircleImageView avatar;//头像
    @BindView(R.id.bg_main_title)
    ConstraintLayout header;//主页头部
    @BindView(R.id.bg_main_title_bg)
    ImageView bg;//主页头部背景
    @BindView(R.id.exercise_new_handbook)
    ImageView exerciseNewHandbook;//新手必看
    @BindView(R.id.iv_exercise_guide)
    ImageView exerciseGuideImage;//新手引导
    @BindView(R.id.exercise_refresh_layout)
    FlexibleLayout smartRefreshLayout;
    @BindView(R.id.exericise_scrollview)
    NestedScrollView scrollView;
    @BindView(R.id.lly_total_exercise_bg)
    LinearLayout totalExerciseBg;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.favorites_cover)
    ImageView favoritesCover;

    /**
     * Stays null until the new-user guide is inflated. The newUserStatus observer checks it so the
     * stub is inflated at most once.
     */
    private View practiceGuideView;

    /**
     * These lists gather converted entities during the record migrations. They are not cleared in
     * this class.
     */
    private List<DownloadTaskEntity> practiceDownloadTasks = new ArrayList<>();
    private List<DownloadTaskEntity> voiceDownloadTasks = new ArrayList<>();

    /**
     * The order matters. Views are bound before initViews touches them, cached data is loaded,
     * then the observers are attached. LiveData still delivers the cached values set just before,
     * once the view lifecycle is started.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initViews, because that method dereferences the bound views.
        unbinder = ButterKnife.bind(this, view);
        // Registers this fragment so the @Subscribe methods below receive events.
        EventBusUtils.registerFragment(this);
        initViews();
        loadRecordCache();
        initNetworkMonitor();
        // 联网且已登录时加载广告
        if (isNetworkConnected && UserSession.isLoggedIn()) {
            hasRequestedHome = true;
            exerciseRequestVm.loadAdvert();
        }
    }

    /**
     * Only attaches the LiveData observers that move loaded data into state and views. A
     * logged-out user gets none of them, so no data loaded later reaches the screen through these
     * paths.
     */
    private void initNetworkMonitor() {
        if (!UserSession.isLoggedIn()) {
            return;
        }
        // Each advert value opens a new dialog in the child fragment manager. The tag comes from
        // the current time, so successive shows get different tags.
        exerciseRequestVm.advertisement.observe(getViewLifecycleOwner(), new Observer<AdvertisementModel>() {
            @Override
            public void onChanged(AdvertisementModel model) {
                showAdvertisement(model);
            }

            private void showAdvertisement(AdvertisementModel mode) {
                AdvertisementDialogFragment dialogFragment = AdvertisementDialogFragment.newInstance(mode);
                dialogFragment.show(ExerciseFragment.this.getChildFragmentManager(), System.currentTimeMillis() + "");
            }
        });

        exerciseRequestVm.homeInfo.observe(getViewLifecycleOwner(), new Observer<MineHomeInfo>() {
            @Override
            public void onChanged(MineHomeInfo mineHomeInfo) {
                updateMineHomeInfo(mineHomeInfo);
            }

            private void updateMineHomeInfo(MineHomeInfo mineHomeInfo) {
                exerciseStateVm.mineHomeInfo.setValue(mineHomeInfo);
            }
        });
        // The prompt is not shown here. It is re-posted on the event bus for whichever subscriber
        // displays it.
        exerciseRequestVm.promptData.observe(getViewLifecycleOwner(), new Observer<PromptModel>() {
            @Override
            public void onChanged(PromptModel promptModel) {
                showPrompt(promptModel);
            }

            private void showPrompt(PromptModel promptModel) {
                EventBusUtils.post(promptModel);
            }
        });
        // Runs both for network results and for the cached RecordModel that loadRecordCache sets
        // on recordData.
        exerciseRequestVm.recordData.observe(getViewLifecycleOwner(), new Observer<RecordModel>() {
            @Override
            public void onChanged(RecordModel model) {
                updateRecords(model);
            }

            private void updateRecords(RecordModel model) {
                // Setting playRecords also fires the playRecords observer below, which rebuilds
                // recentRecords and finishedRecords.
                exerciseStateVm.playRecords.setValue(model.getPlayRecords());
                exerciseStateVm.videoList.setValue(model.getVoiceRecordList());
                exerciseStateVm.lessonList.setValue(model.getCurriculumRecordList());
                exerciseStateVm.favoritesInfo.setValue(model.getCollect());
                // When the collection cover is not a URL, it is treated as text. A placeholder
                // image is shown and the text after the first hyphen becomes the visible date
                // label.
                if (model.getCollect() != null) {
                    if (model.getCollect().cover != null && !model.getCollect().cover.contains("http")) {
                        ImageLoader.getInstance().loadResourceWithRadius(R.mipmap.ic_daily_meditation_item_muse_img, 15, favoritesCover);
                        String cTime = model.getCollect().cover;
                        // Worked example: "ab-12-05" has its first hyphen at index 2. The
                        // substring is "12-05", which becomes "12/05". With no hyphen, indexOf
                        // returns -1 and the whole string is used.
                        tvCreateTime.setText(cTime.substring(cTime.indexOf("-") + 1).replace("-", "/"));
                        tvCreateTime.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.dharmat_ype_bebas_kai));
                        tvCreateTime.setVisibility(View.VISIBLE);
                    } else {
                        // A URL cover is loaded with a radius of 15, and the date label is hidden
                        // but still takes its layout space.
                        ImageLoader.getInstance().loadAvatar(15, model.getCollect().cover, favoritesCover);
                        tvCreateTime.setVisibility(View.INVISIBLE);
                    }
                }
                // Each migration runs only when its list has entries. Each one then returns early
                // once its preference flag has been saved.
                if (model.getPlayRecords().size() > 0) {
                    migratePlayRecords();
                }
                if (model.getVoiceRecordList().size() > 0) {
                    migrateVoiceRecords();
                }
                // Called on every records update. It returns early until both earlier migrations
                // have set their flags.
                migrateOldVoiceRecords();
                // Records a page-visit analytics event each time records arrive, including cached
                // ones.
                ZhugeTracker.trackWithProperty(getActivity(), "页面访问", "页面名称", "练习（首页）");
            }
        });

        // The loading flag is the expanded state toggled by toggleListExpanded. True publishes the
        // full playRecords list as finishedRecords; false publishes only the first three.
        exerciseStateVm.loading.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                onLoadingChanged(aBoolean);
            }

            private void onLoadingChanged(Boolean aBoolean) {
                if (aBoolean) {
                    exerciseStateVm.finishedRecords.setValue(exerciseStateVm.playRecords.getValue());
                } else {
                    exerciseStateVm.finishedRecords.setValue(exerciseStateVm.recentRecords.getValue());
                }
            }
        });

        exerciseStateVm.playRecords.observe(getViewLifecycleOwner(), new Observer<List<PlayRecordModel>>() {
            @Override
            public void onChanged(List<PlayRecordModel> products) {
                updateRecentRecords(products);
            }

            private void updateRecentRecords(List<PlayRecordModel> products) {
                // Caps the preview at three entries. For example, 5 records give count 3 and 2
                // records give count 2.
                int count = Math.min(exerciseStateVm.playRecords.getValue().size(), 3);
                List<PlayRecordModel> recents = new ArrayList<>();
                for (int i = 0; i < count; ++i) {
                    recents.add(exerciseStateVm.playRecords.getValue().get(i));
                }
                exerciseStateVm.recentRecords.setValue(recents);


                // Repeats the choice made in the loading observer, so finishedRecords stays right
                // whichever of the two values changes last.
                if (exerciseStateVm.loading.getValue()) {
                    exerciseStateVm.finishedRecords.setValue(exerciseStateVm.playRecords.getValue());
                } else {
                    exerciseStateVm.finishedRecords.setValue(exerciseStateVm.recentRecords.getValue());
                }
            }
        });
        // The first true value inflates the guide stub and gives its binding a fresh
        // ExerciseActions at variable id 2, the same id used for the main layout in
        // getLayoutConfig.
        exerciseRequestVm.newUserStatus.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                showPracticeGuide(aBoolean);
            }

            private void showPracticeGuide(Boolean aBoolean) {
                if (aBoolean && practiceGuideView == null) {
                    practiceGuideView = vsbPracticeGuide.inflate();
                    LayoutPracticeGuideBinding binding = DataBindingUtil.getBinding(practiceGuideView);
                    binding.setVariable(2, new ExerciseActions());
                }
            }
        });
    }

    /**
     * Time of the last refreshData call that passed the throttle. The initial value of 0 lets the
     * first call through.
     */
    private long lastRefreshTime = 0;

    /**
     * 统一的数据刷新方法
     */
    private void refreshData() {
        // Drops calls that come within 3000 ms of the last accepted one. For example, after a
        // refresh at t=10000 the next call succeeds only at t≥13000. Pull-to-refresh, network
        // callbacks and bus refreshes all pass through this check.
        if (System.currentTimeMillis() - lastRefreshTime < 3000) {
            return;
        }
        lastRefreshTime = System.currentTimeMillis();
        exerciseRequestVm.loadPlayRecords();
        // When there is no base info or no userKey, an empty key is passed to both loads.
        if (UserSession.getInstance().getMuseBaseInfo() != null && UserSession.getInstance().getMuseBaseInfo().userKey != null) {
            exerciseRequestVm.loadHomeInfo(UserSession.getInstance().getMuseBaseInfo().userKey);
            exerciseRequestVm.loadPrompt(UserSession.getInstance().getMuseBaseInfo().userKey);
        } else {
            exerciseRequestVm.loadHomeInfo("");
            exerciseRequestVm.loadPrompt("");
        }
        exerciseRequestVm.checkNewUser();
    }

    @Override
    protected void initViewModels() {
        exerciseStateVm = getViewModel(ExerciseStateViewModel.class);
        exerciseRequestVm = getViewModel(ExerciseRequestViewModel.class);
    }

    /**
     * Entry point for reloading. It is also reached from pull release, bus refresh and network
     * callbacks. Logged in and online, it refreshes and requests the advert once. Logged in and
     * offline, it falls back to the cache. Logged out, it clears the lists.
     */
    @Override
    public void initData() {
        if (UserSession.isLoggedIn()) {
            if (isNetworkConnected) {
                // Cleared because fresh data is being requested now.
                needsRefresh = false;
                refreshData();
                if (!hasRequestedHome) {
                    hasRequestedHome = true;
                    exerciseRequestVm.loadAdvert();
                }
            } else {
                // Offline reload shows the cached records and home info instead.
                loadRecordCache();
            }
        } else {
            // Logged-out users see empty lists instead of stale records from another session.
            exerciseStateVm.videoList.setValue(new ArrayList<PolyVidModel>());
            exerciseStateVm.playRecords.setValue(new ArrayList<PlayRecordModel>());
        }
    }

    @Override
    protected BindingItem getLayoutConfig() {
        // The layout gets the state model as its main variable and two more bound objects. One is
        // the same ExerciseActions handler type that the guide layout gets.
        return new BindingItem(R.layout.fragment_exercise, exerciseStateVm)
                .putBindingIfAbsent(2, new ExerciseActions())
                .putBindingIfAbsent(5, getUserShareViewModel());
    }

    private void loadRecordCache() {
        // Marks the shown data as coming from cache while offline.
        if (!isNetworkConnected) {
            needsRefresh = true;
        }
        loadHomeInfoCache();
        try {
            String result = AppSharePref.getString("key_record_data");
            // An empty cache publishes empty lists. A parse failure is caught below and leaves the
            // state unchanged.
            if (!TextUtils.isEmpty(result)) {
                RecordModel model = JSON.parseObject(result, RecordModel.class);
                if (model != null) {
                    // Goes through recordData, so the cached model takes the same observer path as
                    // network results.
                    exerciseRequestVm.recordData.setValue(model);
                }
            } else {
                exerciseStateVm.videoList.setValue(new ArrayList<PolyVidModel>());
                exerciseStateVm.playRecords.setValue(new ArrayList<PlayRecordModel>());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings. The event-bus handlers check mMiniPlayerView for null
        // because of this.
        unbinder.unbind();
    }

    private void initViews() {
        smartRefreshLayout
                .setHeader(header)
                .setHeaderBackground(bg)
                .setReadyListener(() -> isScrolledToTop())
                .setRefreshable(true)
                .setOnScrollListener(new FlexibleScrollListener() {
                    @Override
                    public void onPull(int dy) {

                    }

                    // Releasing the pull reloads through initData. Repeated pulls within 3 seconds
                    // are absorbed by the refreshData throttle.
                    @Override
                    public void onRelease() {
                        LogUtils.debug(tag, "onRelease");
                        initData();
                    }
                });
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);
        });
        // Content width is the screen width minus 40dp of margins. For example, a 1080 px screen
        // at 2x density gives 1080 - 80 = 1000 px.
        int realWidth = ScreenUtils2.getScreenWidth(getActivity()) - com.uuzuche.lib_zxing.DisplayUtil.dip2px(getContext(), 40);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) exerciseNewHandbook.getLayoutParams();
        // Height follows a fixed 5.31 width-to-height ratio. With a width of 1000 px,
        // (int)(1000/5.31) = 188 px.
        layoutParams.height = (int) (realWidth / 5.31);//设置比例5.31
        exerciseNewHandbook.setLayoutParams(layoutParams);

        //新手引导图片
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) exerciseGuideImage.getLayoutParams();
        // With the same 1000 px width, (int)(1000/4.92) = 203 px.
        layoutParams2.height = (int) (realWidth / 4.92);//设置比例4.92
        exerciseGuideImage.setLayoutParams(layoutParams2);

        // Draws a rounded background with a 7dp corner radius and a 7dp shadow, with both offsets
        // at 0.
        com.sxu.shadowdrawable.ShadowDrawable.setShadowDrawable(totalExerciseBg,
                getResources().getColor(R.color.d_white_n_202020),
                SizeUtils.dp2px(7),
                getResources().getColor(R.color.d_1c6387ff_n_202020),
                SizeUtils.dp2px(7),
                0,
                0);
    }

    //判断是否在顶部
    private boolean isScrolledToTop() {
        return scrollView.getScrollY() == 0;
    }

    /**
     * miniPlayerVisible mirrors the player's visibility as last reported through a StateEvent.
     * Scroll-driven hiding does not change it, so scrolling only toggles a player that is active.
     */
    boolean needsRefresh = false;
    boolean miniPlayerVisible = false;

    /**
     * Scrolling up (old Y greater than new Y) shows the mini player, and scrolling down hides it.
     * An equal Y changes nothing.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (oldScrollY > scrollY) {
            if (miniPlayerVisible) {
                mMiniPlayerView.setVisibility(View.VISIBLE);
            }

        } else {

            if (oldScrollY < scrollY) {
                if (miniPlayerVisible) {
                    mMiniPlayerView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Makes sure the advert is requested at most once per view, whichever of onViewCreated,
     * initData or a network callback gets there first.
     */
    private boolean hasRequestedHome = false;

    /**
     * Publishes cached home info so the header has data before the network responds. A parse
     * failure is printed and ignored.
     */
    private void loadHomeInfoCache() {
        String result = AppSharePref.getString("my_home_info");
        if (!TextUtils.isEmpty(result)) {
            try {
                MineHomeInfo info = JSON.parseObject(result, MineHomeInfo.class);
                exerciseStateVm.mineHomeInfo.setValue(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTipsPlayerEvent(StateEvent stateEvent) {
        // Events can arrive after unbind has cleared the view field, so they are dropped then.
        if (mMiniPlayerView == null) {
            return;
        }
        mMiniPlayerView.onPlayerControl(stateEvent);
        // Read after the player has handled the event, so it reflects the state the event
        // produced.
        miniPlayerVisible = mMiniPlayerView.getVisibility() == View.VISIBLE;
    }

    /**
     * 后台音频播放回调
     * Muse 回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBGVideoPlayEvent(MusePlayEvent musePlayEvent) {
        if (mMiniPlayerView == null) {
            return;
        }
        mMiniPlayerView.onPlaybackState(musePlayEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(String refresh) {
        // Any String posted on the bus reaches this method. Only the simple name of this class
        // triggers a reload.
        if (refresh.equals(ExerciseFragment.class.getSimpleName())) {
            LogUtils.debug(tag, "onRefresh");
            initData();
        }
    }

    @Override
    public void onWifiConnected() {
        // This check runs before the base call, so it sees the connection flag as it stood before
        // this callback. A reload happens only when coming from an offline state.
        if (!isNetworkConnected) {
            LogUtils.debug(tag, "on4GToWifi");
            initData();
        }
        super.onWifiConnected();
        // Requests the advert once a connection appears, if it was not already requested while
        // offline.
        if (!hasRequestedHome && UserSession.isLoggedIn()) {
            hasRequestedHome = true;
            exerciseRequestVm.loadAdvert();
        }
    }

    @Override
    public void onMobileConnected() {
        // Same transition check as onWifiConnected, applied to a mobile connection.
        if (!isNetworkConnected) {
            LogUtils.debug(tag, "onWifiTo4G");
            initData();
        }
        super.onWifiConnected();
        if (!hasRequestedHome && UserSession.isLoggedIn()) {
            hasRequestedHome = true;
            exerciseRequestVm.loadAdvert();
        }
    }

    /**
     * 迁移训练数据到Muse表里
     */
    private void migratePlayRecords() {
        // Runs only until the flag is saved. After that, later record updates no longer copy
        // anything.
        if (AppSharePref.getBoolean("key_is_check_muse_data_base_transfrom", false)) {
            return;
        }

        //原本练习数据库迁移到新表
        for (PlayRecordModel playRecord : exerciseStateVm.playRecords.getValue()) {
            // Each record is converted to an ExerciseModel and then to a download-task entity.
            // Null entities are skipped.
            ExerciseModel practiceModel = PlayRecordModel.transform(playRecord);

            DownloadTaskEntity practiceDownloadTaskEntity = DownloadTaskEntity.transform(practiceModel);
            if (practiceDownloadTaskEntity != null) {
                practiceDownloadTasks.add(practiceDownloadTaskEntity);
            }
        }

        //插入新表
        DBDownloadTaskInfoManager.getInstance().insert(practiceDownloadTasks, 1);
        // The flag is saved only after the insert returns, so the migration repeats on the next
        // update if the insert throws.
        AppSharePref.saveBoolean("key_is_check_muse_data_base_transfrom", true);
    }

    /**
     * 把原声冥想数据保存到指定数据库
     */
    private void migrateVoiceRecords() {
        // Same one-time guard as migratePlayRecords, using its own flag.
        if (AppSharePref.getBoolean("key_is_check_voice_data_base_transfrom", false)) {
            return;
        }

        //整理数据
        for (PolyVidModel voiceRecord : exerciseStateVm.videoList.getValue()) {
            // Converts each voice record to a download-task entity. Null results are skipped.
            DownloadTaskEntity practiceDownloadTaskEntity = DownloadTaskEntity.transform(voiceRecord);
            if (practiceDownloadTaskEntity != null) {
                voiceDownloadTasks.add(practiceDownloadTaskEntity);
            }
        }

        //插入表中
        DBDownloadTaskInfoManager.getInstance().insert(voiceDownloadTasks, 2);
        // The insert uses a different type argument (2) from the practice migration (1).
        AppSharePref.saveBoolean("key_is_check_voice_data_base_transfrom", true);
    }

    /**
     * 把保利威缓存表里原声冥想数据保存到指定数据库
     */
    private void migrateOldVoiceRecords() {
        // Proceeds only once. It also requires both the voice and practice migrations to have
        // saved their flags.
        if (AppSharePref.getBoolean("key_is_check_old_voice_data_base_transfrom", false)) {
            return;
        }

        if (!AppSharePref.getBoolean("key_is_check_voice_data_base_transfrom", false)) {
            return;
        }

        if (!AppSharePref.getBoolean("key_is_check_muse_data_base_transfrom", false)) {
            return;
        }

        //获取最旧缓存的数据
        List<PolyvDownloadInfoEntity> cacheList = DBPolyvDownloadInfoManager.getInstance().getCacheList();

        //检查最新数据缓存没有的数据，再赋值给另外一张表
        DBDownloadTaskInfoManager.getInstance().getDwonloadList(new DBDownloadTaskInfoManager.DownloadListListener() {
            @Override
            public void onGetDownloadList(List<DownloadTaskEntity> downloadList) {

                // Copies each cached entry whose vid is not already in the download list into the
                // download table.
                for (PolyvDownloadInfoEntity entity : cacheList) {
                    DownloadTaskEntity dEntity = new DownloadTaskEntity();
                    dEntity.setVid(entity.getVid());
                    // The probe entity carries only the vid, and contains matches it through
                    // DownloadTaskEntity.equals.
                    if (!downloadList.contains(dEntity)) {//不包含
                        DownloadTaskEntity practiceDownloadTaskEntity = DownloadTaskEntity.transform(entity);
                        //插入指定表缓存
                        if (practiceDownloadTaskEntity != null) {
                            DBDownloadTaskInfoManager.getInstance().insert(practiceDownloadTaskEntity);
                        }
                    }
                }

            }
        });

        // Saved as soon as getDwonloadList returns, whether or not the listener has run by then.
        AppSharePref.saveBoolean("key_is_check_old_voice_data_base_transfrom", true);
    }

    /**
     * Click handlers bound into the layouts. Most start with ClickThrottle to drop rapid repeat
     * taps. Several then send logged-out users to the login screen and return before acting.
     */
    public class ExerciseActions {

        public void openCourseList() {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            //未登录
            if (!UserSession.isLoggedIn()) {
                //跳转到登录界面
                AppNavigator.getInstance().openWeChatLogin(getContext());
                return;
            }
            AppNavigator.getInstance().openUrlFromV(getActivity());
        }

        /**
         * 扩展实践记录
         */
        public void toggleListExpanded() {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            //未登录
            if (!UserSession.isLoggedIn()) {
                //跳转到登录界面
                AppNavigator.getInstance().openWeChatLogin(getContext());
                return;
            }
            // Flips the expanded flag. The loading observer then switches finishedRecords between
            // the full list and the first three.
            exerciseStateVm.loading.setValue(!exerciseStateVm.loading.getValue());

        }

        /**
         * 刷新我的练习的数据
         */
        public void requestPlayRecordRefresh() {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            //未登录
            if (!UserSession.isLoggedIn()) {
                //跳转到登录界面
                AppNavigator.getInstance().openWeChatLogin(getContext());
                return;
            }
            // Posts an ActionEvent with code 10 for another subscriber to handle. Nothing in this
            // class reacts to it.
            EventBusUtils.getBus().post(new ActionEvent(10));
        }

        /***
         * 刷新我的声音数据
         */
        public void requestVoiceRefresh() {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            //未登录
            if (!UserSession.isLoggedIn()) {
                //跳转到登录界面
                AppNavigator.getInstance().openWeChatLogin(getContext());
                return;
            }
            // Same pattern with code 12.
            EventBusUtils.getBus().post(new ActionEvent(12));
        }

        public void startCurrentPlay() {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            //未登录
            if (!UserSession.isLoggedIn()) {
                //跳转到登录界面
                AppNavigator.getInstance().openWeChatLogin(getContext());
            } else {
                // Opens the user page with the current userKey, or with an empty key when base
                // info or the key is missing.
                if (UserSession.getInstance().getMuseBaseInfo() != null && UserSession.getInstance().getMuseBaseInfo().userKey != null)
                    AppNavigator.getInstance().openUserPage(getContext(), UserSession.getInstance().getMuseBaseInfo().userKey, true);
                else
                    AppNavigator.getInstance().openUserPage(getContext(), "", true);

            }
        }

        /**
         * 打开指定的web页面
         */
        public void openWebPage() {
            // 打卡详情
            AppNavigator.getInstance().openWebViewSimple(getContext(), MeditationUrls.getClockInUrl());
        }

        /**
         * Unlike most handlers here, there is no login check, so logged-out users can also open
         * this screen.
         */
        public void openSearch() {
            if (ClickThrottle.isRapidClick()) {
                return;
            }

            AppNavigator.getInstance().openDailyMeditation(getActivity());


        }

        public void openDownloadCenter() {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            AppNavigator.getInstance().openCustomExercise(getActivity());

        }

        public void openHomework() {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            AppNavigator.getInstance().openSettingSleeping(getActivity());
        }

        /**
         * Logged-in users get a web view of the home data URL, with flags passed as true and
         * false.
         */
        public void openPlayer() {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            //未登录
            if (!UserSession.isLoggedIn()) {
                //跳转到登录界面
                AppNavigator.getInstance().openWeChatLogin(getContext());
                return;
            }
            String url = MeditationUrls.getHomeDataUrl();
            AppNavigator.getInstance().openWebViewWithFlags(getActivity(), url, true, false);
        }

        public void openVoiceCollection() {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            //未登录
            if (!UserSession.isLoggedIn()) {
                //跳转到登录界面
                AppNavigator.getInstance().openWeChatLogin(getContext());
                return;
            }
            AppNavigator.getInstance().openWebViewSimple(getActivity(), MeditationUrls.getCurriculumUrl());
        }

        public void openNotes() {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            //未登录
            if (!UserSession.isLoggedIn()) {
                //跳转到登录界面
                AppNavigator.getInstance().openWeChatLogin(getContext());
                return;
            }
            AppNavigator.getInstance().openMyFavorites(getActivity());
        }

        public void openMyCourses() {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            //未登录
            if (!UserSession.isLoggedIn()) {
                //跳转到登录界面
                AppNavigator.getInstance().openWeChatLogin(getContext());
                return;
            }
            AppNavigator.getInstance().openWebViewWithOptions(getContext(), MeditationUrls.getPraticeGuideUrl(), false);

        }

    }

    /**
     * Renders lesson rows with section and homework progress as percentages. A tap opens the
     * lesson's curriculum list.
     */
    public static class LessonAdapter extends BaseQuickAdapter<LessonModel, BaseViewHolder> {
        public LessonAdapter(Context context) {
            super(R.layout.item_lesson_view, new ArrayList());
            // Uses the passed context only when the base adapter has not already set mContext.
            if (mContext == null) {
                this.mContext = context;
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, LessonModel item) {
            ImageView cover = helper.getView(R.id.cover);
            ImageLoader.getInstance().loadAvatar(20, item.coverThumbnail, cover);
            helper.setText(R.id.title, item.title);
            helper.setProgress(R.id.lesson_progress_bar, item.sectionProgress);
            helper.setProgress(R.id.homework_progress_bar, item.workProgress);
            // Progress values are shown as-is with a "%" sign. For example, sectionProgress 40
            // displays as "40%".
            helper.setText(R.id.lesson_progress_tv, item.sectionProgress + "%");
            helper.setText(R.id.homework_progress_tv, item.workProgress + "%");
            helper.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    playLesson(mContext, item.id);
                }
            });

            // A workProgress of -1 means there is no homework, so the whole homework row is
            // hidden. Any other value, including 0, shows it.
            if (item.workProgress == -1) {
                helper.getView(R.id.homework_progress_title).setVisibility(View.GONE);
                helper.getView(R.id.homework_progress_bar).setVisibility(View.GONE);
                helper.getView(R.id.homework_progress_tv).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.homework_progress_title).setVisibility(View.VISIBLE);
                helper.getView(R.id.homework_progress_bar).setVisibility(View.VISIBLE);
                helper.getView(R.id.homework_progress_tv).setVisibility(View.VISIBLE);
            }
        }

        /**
         * Throttled like the fragment's handlers. Logged-out users go to login instead of the
         * lesson page.
         */
        public void playLesson(Context context, int lesId) {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            //未登录
            if (!UserSession.isLoggedIn()) {
                //跳转到登录界面
                AppNavigator.getInstance().openWeChatLogin(context);
            } else {
                AppNavigator.getInstance().openWebViewSimple(context, MeditationUrls.getCurriculumListUrl(lesId));
            }
        }
    }

    /**
     * Renders play records. Type 3 records are shown as practice entries with a start button that
     * checks local audio files, and other types are shown as plans with a lesson count.
     */
    public static class ExerciseAdapter extends BaseQuickAdapter<PlayRecordModel, BaseViewHolder> {


        public ExerciseAdapter(Context context) {
            super(R.layout.item_exercise_view, new ArrayList());
            if (mContext == null) {
                this.mContext = context;
            }
        }

        public ExerciseAdapter(List<PlayRecordModel> data) {
            super(R.layout.item_exercise_view, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PlayRecordModel model) {
            ImageView cover = helper.getView(R.id.exercise_cover_aciv);
            // Only visitedType 3 is converted to an ExerciseModel. Every other value takes the
            // plan branch below.
            if (model.visitedType == 3) {//练习实体
                final ExerciseModel exercise = PlayRecordModel.transform(model);
                ImageLoader.getInstance().loadAvatar(20, exercise.getCover(), cover);
                helper.setText(R.id.exercise_title_aciv, exercise.getTitle());
                helper.setText(R.id.exercise_level_aciv, exercise.getLevelText());
                // Duration is in seconds, and integer division truncates. For example, 599 / 60 =
                // 9 gives "9分钟".
                helper.setText(R.id.exercise_time_aciv, exercise.getDuration() / 60 + "分钟");
                // The label is for the next attempt. For example, 0 completed practices gives
                // "开始第1次练习".
                helper.setText(R.id.exercise_start_acbtn, "开始第" + (exercise.getPracticeTimes() + 1) + "次练习");
                helper.addOnClickListener(R.id.exercise_start_acbtn);
                helper.getView(R.id.exercise_start_acbtn).setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        ZhugeTracker.trackWithProperty(mContext, "交互行为", "首页", "开始练习");
                        // Non-joined exercises always open the detail page. Joined ones may go
                        // straight to the player if a complete local file exists.
                        if (exercise.isJoin()) {
                            //已加入练习
                            //查找本地是否存在文件
                            if (TextUtils.isEmpty(exercise.getPolyvVid())) {
                                // A joined exercise without a vid is reported to the crash
                                // reporter with its id and network type, then opens the detail
                                // page. The report call is wrapped so a reporting failure cannot
                                // block navigation.
                                try {
                                    CrashReport.postCatchedException(new Exception("ExerciseFragment ExerciseModel 中的Vid为空，id为:" + exercise.getId() + " 网络状态：" + NetworkMonitor2.getNetworkType(mContext)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                AppNavigator.getInstance().openExerciseDetail(mContext, exercise);
                                return;
                            }
                            // The last character of the vid is replaced with "1.mp3". For example,
                            // "abc_x" becomes "abc_1.mp3". The empty check above keeps substring
                            // from failing on "".
                            String vid = exercise.getPolyvVid().substring(0, exercise.getPolyvVid().length() - 1);
                            vid += "1.mp3";
                            // The file in the muse directory is checked first; the download
                            // directory is used only when that file is absent.
                            File muser = new File(FileUtils2.getMuseFilesDir() + "/" + vid);
                            File file = new File(FileUtils2.getDownloadDir2() + "/" + vid);
                            if (muser.exists()) {
                                //检查是否一致
                                long duration = FileUtils2.getMediaDuration(muser.getAbsolutePath());
                                // The file counts as complete only if its length reaches the
                                // expected duration. For example, a 600 s exercise needs at least
                                // 600000 ms, and anything shorter sends the user to the detail
                                // page.
                                if (duration < exercise.getDuration() * 1000) {//不一致
                                    AppNavigator.getInstance().openExerciseDetail(mContext, exercise);
                                    return;
                                }
                                AppNavigator.getInstance().openMusePlayer(mContext, exercise.getId(), new String());
                            } else if (file.exists()) {//播放

                                //检查是否一致
                                long duration = FileUtils2.getMediaDuration(file.getAbsolutePath());
                                if (duration < exercise.getDuration() * 1000) {//不一致

                                    AppNavigator.getInstance().openExerciseDetail(mContext, exercise);
                                    return;
                                }
                                AppNavigator.getInstance().openMusePlayer(mContext, exercise.getId(), new String());

                            } else {
                                AppNavigator.getInstance().openExerciseDetail(mContext, exercise);

                            }
                        } else {
                            AppNavigator.getInstance().openExerciseDetail(mContext, exercise);
                        }
                    }
                });
                // Tapping the row outside the button marks the exercise as joined and not exited
                // before opening its detail.
                helper.itemView.setOnClickListener(v -> onExerciseClicked(exercise, v));
            } else {//其他实体
                ImageLoader.getInstance().loadAvatar(20, model.coverThumbnail, cover);
                helper.setText(R.id.exercise_title_aciv, model.title);
                helper.getView(R.id.exercise_level_aciv).setVisibility(View.GONE);
                // Plans show their lesson count instead of a duration, and the level label is
                // hidden.
                helper.setText(R.id.exercise_time_aciv, model.planSize + "课时");
                helper.setText(R.id.exercise_start_acbtn, "开始学习");
                helper.addOnClickListener(R.id.exercise_start_acbtn);
                helper.getView(R.id.exercise_start_acbtn).setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        AppNavigator.getInstance().openPlanDetail(mContext, model.objectId);
                    }
                });
                helper.itemView.setOnClickListener(v -> onRecordClicked(model, v));
            }

        }

        private void onExerciseClicked(ExerciseModel exerciseModel, View view) {
            exerciseModel.setJoin(true);
            exerciseModel.setExit(false);
            AppNavigator.getInstance().openExerciseDetail(mContext, exerciseModel);
        }

        private void onRecordClicked(PlayRecordModel playRecord, View view) {
            AppNavigator.getInstance().openPlanDetail(mContext, playRecord.objectId);
        }

    }

    /**
     * Renders voice items as round covers with a minimum width. VIP items are gated behind an
     * upgrade dialog for non-VIP users.
     */
    public static class MuseAdapter extends BaseQuickAdapter<PolyVidModel, BaseViewHolder> {
        private int itemMaxWidth;

        List<PolyVidModel> voiceList = new ArrayList<>();

        public MuseAdapter(Context context) {
            super(R.layout.item_list_exercise_music, new ArrayList());
            if (mContext == null) {
                this.mContext = context;
            }

            // Minimum item width is one fifth of the screen width minus the x40 dimension. For
            // example, (1080 - 80) / 5 = 200 px.
            itemMaxWidth =
                    (mContext.getResources().getDisplayMetrics().widthPixels - (int) mContext.getResources().getDimension(R.dimen.x40))
                            / 5;

            LogUtils.debug("robin", "mItemMaxWidth-->" + itemMaxWidth);
        }

        public MuseAdapter(Context context, List<PolyVidModel> list) {
            super(R.layout.item_list_exercise_music, list);
            // Keeps a reference to the list passed in, the same list the base adapter was given.
            voiceList = list;
            itemMaxWidth = (context.getResources()
                                    .getDisplayMetrics().widthPixels - (int) context.getResources().getDimension(
                    R.dimen.x40)) / 5;
            LogUtils.debug("robin", "mItemMaxWidth-->" + itemMaxWidth);
        }

        @Override
        protected void convert(BaseViewHolder helper, PolyVidModel item) {
            helper.setGone(R.id.voice_vip_logo, item.voiceInfo.getIsVip() == 1);//显示会员标志

            helper.itemView.setMinimumWidth(itemMaxWidth);
            helper.setText(R.id.exercise_music_actv, item.voiceInfo.getTitle());
            ImageLoader.getInstance().loadCircle(item.voiceInfo.getCover(), helper.getView(R.id.exercise_music_aciv));
            helper.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    ZhugeTracker.trackWithProperty(mContext, "交互行为", "首页", "播放声音");
                    // A VIP voice played by a non-VIP user opens the upgrade dialog. Every other
                    // case starts playback.
                    if (item.voiceInfo.getIsVip() == 1 && !UserSession.isVip()) {
                        new GuideToOpenVipDialog(mContext).show();
                    } else {
                        AppNavigator.getInstance().playPolyVoice(mContext, item);
                    }
                }
            });
        }
    }
}
