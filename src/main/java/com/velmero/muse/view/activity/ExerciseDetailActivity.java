/*
 * Shows the detail page of one meditation exercise: cover, steps, introduction, voice choices,
 * avatars and an embedded experience feed, with bottom buttons to join, rejoin, unlock through VIP
 * or start. The exercise arrives in the launching intent. Online, ExercisePresenter loads the full
 * detail and calls back into the ExerciseView methods here, and each result is cached in
 * AppSharePref under key_muse_deatil_<id> so loadData can rebuild the page offline. Starting
 * practice resolves an audio vid, reuses a complete local file or downloads one through
 * DownloadTaskManager, then opens the player. EventBus carries download progress, mini-player
 * state and refresh requests, while exerciseDetail, audioPath, filePath, downloading, needToResume
 * and offlineMode are state shared across these paths.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velmero.muse.AppConstants;
import com.velmero.muse.R;
import com.velmero.muse.dialog.ConfirmDialog;
import com.velmero.muse.dialog.ShareDialog;
import com.velmero.muse.event.MusePlayEvent;
import com.velmero.muse.event.StateEvent;
import com.velmero.muse.event.download.DownloadErrorEvent;
import com.velmero.muse.event.download.DownloadProgressEvent;
import com.velmero.muse.event.download.DownloadStateEvent;
import com.velmero.muse.model.entitiy.ExerciseDetailModel;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.MuseAudioModel;
import com.velmero.muse.model.entitiy.MuseStepModel;
import com.velmero.muse.model.entitiy.PolyvPlayInfoModel;
import com.velmero.muse.model.entitiy.RecentPlayRecordModel;
import com.velmero.muse.model.entitiy.SentimentModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.presenter.ExercisePresenter;
import com.velmero.muse.third.analytics.ZhugeTracker;
import com.velmero.muse.utils.ActivityHelper;
import com.velmero.muse.utils.AppContext;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.FileUtils2;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.MeditationUrls;
import com.velmero.muse.utils.NetworkUtils;
import com.velmero.muse.utils.TimeUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.download.DownloadTaskManager;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.utils.image.ImageOptions;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.activity.webview.entity.ShareModel;
import com.velmero.muse.view.adapter.MuseAudioAdapter;
import com.velmero.muse.view.fragment.DynamicFragment;
import com.velmero.muse.view.fragment.ExerciseFragment;
import com.velmero.muse.view.fragment.RecommendFragment;
import com.velmero.muse.view.textview.VectorCompatTextView;
import com.velmero.muse.view.widget.MiniPlayerView;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.OnSingleClickListener;
import com.velmero.muse.view.widget.RichText;
import com.velmero.muse.view.widget.TitleBarView;
import com.velmero.muse.view.widget.mycardview.CardView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 冥想详情页面
 */
public class ExerciseDetailActivity extends BaseActivity implements ExercisePresenter.ExerciseView {
    /**
     * Extra key shared by newIntent, which stores the ExerciseModel, and parseIntent, which reads
     * it back.
     */
    private static final String EXERCISE_MODEL_KEY = "EXERCISE_MODEL";
    /**
     * Tab ids passed to selectTab; only these three values change the highlight, and any other
     * value is ignored.
     */
    private static final int TAB_STEP = 1;
    private static final int TAB_DESC = 2;
    private static final int TAB_EXPERIENCE = 3;

    /**
     * Injected in onCreate by getActivityComponent().inject and then attached to this view; every
     * network action on the page goes through it, and its results come back through the
     * ExerciseView callbacks below.
     */
    @Inject
    ExercisePresenter presenter;

    @BindView(R.id.toolbar)
    MuseToolBar toolbar;
    @BindView(R.id.hit_apl)
    AppBarLayout hitApl;
    @BindView(R.id.hit_ctl)
    CollapsingToolbarLayout hitCtl;
    @BindView(R.id.exercise_detail_nsv)
    NestedScrollView exerciseDetailNsv;
    /**
     * Mini player driven by sticky StateEvent and MusePlayEvent posts; onScrollChanged shows or
     * hides it only while miniPlayerVisible is true.
     */
    @BindView(R.id.mini_player)
    MiniPlayerView mMiniPlayerView;

    @BindView(R.id.exercise_detail_cover_rl)
    RelativeLayout exerciseDetailCoverRl;
    @BindView(R.id.exercise_detail_cover_aciv)
    ImageView exerciseDetailCoverAciv;
    @BindView(R.id.exercise_detail_cover_bg_aciv)
    ImageView exerciseDetailCoverBgAciv;
    @BindView(R.id.exercise_detail_time_aciv)
    VectorCompatTextView exerciseDetailTimeAciv;
    @BindView(R.id.exercise_detail_title_aciv)
    TextView exerciseDetailTitleAciv;
    @BindView(R.id.exercise_detail_desc_aciv)
    TextView exerciseDetailDescAciv;
    @BindView(R.id.exercise_detail_level_aciv)
    TextView exerciseDetailLevelAciv;
    @BindView(R.id.exercise_detail_avatar_rv)
    RecyclerView exerciseDetailAvatarRv;

    @BindView(R.id.exercise_detail_experience_title_aciv)
    TextView exerciseDetailExperienceTitleAciv;
    /**
     * Container that setupExperienceFragment fills with the DynamicFragment feed.
     */
    @BindView(R.id.exercise_detail_experience_fragment)
    FrameLayout frameLayout;

    @BindView(R.id.exercise_detail_tab)
    RelativeLayout exerciseDetailTab;
    @BindView(R.id.exercise_detail_tab_step)
    TextView exerciseDetailTabStep;
    @BindView(R.id.exercise_detail_tab_desc)
    TextView exerciseDetailTabDesc;
    @BindView(R.id.exercise_detail_tab_experience)
    TextView exerciseDetailTabExperience;
    /**
     * Underline view whose ALIGN_LEFT rule highlightTab moves to the selected tab.
     */
    @BindView(R.id.exercise_detail_tab_line)
    View line;

    @BindView(R.id.exercise_detail_step_actv)
    TextView exerciseDetailStepActv;
    @BindView(R.id.exercise_detail_step_rv)
    RecyclerView exerciseDetailStepRv;

    @BindView(R.id.exercise_detail_introduction_title_aciv)
    TextView exerciseDetailIntroductionTitleAciv;
    /**
     * Shows the intro rich text; setupIntroduction and updateIntroExpand clamp it to 5 lines until
     * openAllBtn expands it.
     */
    @BindView(R.id.exercise_detail_introduction_aciv)
    RichText exerciseDetailIntroductionAciv;

    @BindView(R.id.exercise_detail_rv_audio)
    RecyclerView exerciseDetailAudioRv;

    @BindView(R.id.relativeLayout2)
    RelativeLayout rlTitleBackground;

    @BindView(R.id.exercise_detail_buy_tv)
    VectorCompatTextView exerciseDetailBuyTv;
    @BindView(R.id.exercise_detail_buy_ll)
    LinearLayout exerciseDetailBuyLl;

    @BindView(R.id.exercise_detail_done_count_actv)
    TextView exerciseDetailDoneCountActv;
    @BindView(R.id.exercise_detail_done_tips_actv)
    TextView exerciseDetailDoneTipsActv;


    @BindView(R.id.exercise_detail_start_tv)
    VectorCompatTextView exerciseDetailStartTv;
    @BindView(R.id.is_collect)
    ImageView isCollectIv;

    @BindView(R.id.exercise_detail_start_ll)
    LinearLayout exerciseDetailStartLl;
    @BindView(R.id.exercise_detail_join_ll)
    LinearLayout exerciseDetailJoinLl;

    /**
     * Progress panel shown in place of exerciseDetailStartLl while a download runs; onResume swaps
     * them back.
     */
    @BindView(R.id.exercise_detail_download_rl)
    RelativeLayout exerciseDetailDownloadRl;
    @BindView(R.id.exercise_detail_vip_ll)
    LinearLayout exerciseDetailVipLl;
    @BindView(R.id.exercise_detail_open_all_content_btn)
    TextView openAllBtn;

    @BindView(R.id.deatil_tv_empty_view)
    LinearLayout deatilEmptyView;

    @BindView(R.id.deatil_text_card_view)
    CardView summaryCV;
    @BindView(R.id.muse_vip_logo)
    ImageView vipLogo;
    /**
     * Percent bar and loaded/total MB text, updated both by the DownloadProgressEvent subscriber
     * and by DownloadProgressCallback.
     */
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(android.R.id.progress)
    ProgressBar progress;
    /**
     * Scroll offsets of the three section headers, used by the tab clicks and by onScrollChanged
     * to decide which tab is highlighted; 0 means not yet measured.
     */
    private float stepY = 0f, introductionY = 0f, experienceY = 0f;

    /**
     * Voice options for this exercise, replaced by setupAudioList; startPlayback falls back to the
     * entry with status 1 when no selection is saved.
     */
    private List<MuseAudioModel> audioList = new ArrayList<>();
    LinearLayout placeholderLl;
    /**
     * List-level model from the intent; exerciseDetail below is the full record from the presenter
     * or the offline cache, or a minimal one built by initDetailModel, and stays null until one of
     * these runs.
     */
    private ExerciseModel exerciseModel;
    private ExerciseDetailModel exerciseDetail;
    /**
     * Copied from exerciseModel in parseIntent; it stays 0 when the extra is missing, which makes
     * loadData skip the request.
     */
    private int exerciseId;

    /**
     * Remote audio URL for the current vid, built by FileUtils2.buildAudioUrl or replaced by
     * showPlayInfo; its last path segment names the local file.
     */
    private String audioPath;
    /**
     * Dropdown created on each right-menu click and kept so onExitExercise can dismiss it.
     */
    private PopupWindow exitPopup;

    /**
     * Set when a dialog has paused the current download, so that dialog's stay button knows to
     * resume it with retryTask.
     */
    boolean needToResume = false;
    com.liulishuo.filedownloader.BaseDownloadTask downloadTask;
    /**
     * True from the first progress report until completion or error; the network callbacks use it
     * to choose between resuming and reloading, and to warn about mobile data.
     */
    boolean downloading = false;
    private long aLong = 0;
    // 下载过程中是否强制中止
    private boolean localtion = false;
    /**
     * Local file name taken from audioPath's last segment and its path in the muse files dir, both
     * set by startPlayback before it checks for a cached copy.
     */
    String filePath;
    String fileName;
    /**
     * Set by onExerciseNotFound; when true, showExitConfirm and onExited skip the download-task
     * and detail updates that need a loaded detail.
     */
    boolean offlineMode = false;
    /**
     * Mini player visibility as of the last StateEvent; gates the show and hide animations on
     * scroll.
     */
    boolean miniPlayerVisible = false;

    /**
     * Builds the launch intent; the model must be Serializable because parseIntent reads it back
     * with getSerializableExtra.
     */
    public static Intent newIntent(Context context, ExerciseModel ExerciseModel) {
        Intent intent = new Intent(context, ExerciseDetailActivity.class);
        intent.putExtra(EXERCISE_MODEL_KEY, ExerciseModel);
        return intent;
    }

    /**
     * Order matters: injection precedes attachView, setContentView precedes ButterKnife binding,
     * and parseIntent must run before setupTitleBar, loadData and setupExperienceFragment because
     * they read exerciseModel and exerciseId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_exercise_detail);
        ButterKnife.bind(this);

        // Registration delivers any sticky StateEvent, MusePlayEvent or refresh string right away;
        // onDestroy unregisters.
        EventBusUtils.register(this);
        presenter.attachView(this);
        // If the extra is missing, parseIntent calls finish(), but onCreate still runs the
        // remaining setup with exerciseModel null and exerciseId 0.
        parseIntent();
        setupTitleBar();
        loadData();
        setupExperienceFragment();
        setupScrollListener();

        // The spinner is shown only when a request will be made; showExerciseDetail dismisses it.
        if (networkAvailable) {
            showLoading("");
        }
    }

    /**
     * Reloads the exercise already held in exerciseId; the new intent's extras are not read.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadData();
    }

    /**
     * Used offline when no cached detail exists: copies join, exit, practice count and price from
     * the intent model into a new ExerciseDetailModel whose meditating info is that same model, so
     * updateButtons and the title bar can still decide what to show.
     */
    private void initDetailModel() {
        if (exerciseModel != null) {
            ExerciseDetailModel detailModel = new ExerciseDetailModel();
            detailModel.setJoin(exerciseModel.isJoin());
            detailModel.setExit(exerciseModel.isExit());
            detailModel.setPracticeTimes(exerciseModel.getPracticeTimes());
            detailModel.setPrice(String.valueOf(exerciseModel.getPriceF()));
            detailModel.setMeditatingInfo(exerciseModel);
            this.exerciseDetail = detailModel;
            updateButtons(detailModel);
        }
    }

    /**
     * Unregisters from EventBus and clears DownloadTaskManager's listener so a running download
     * stops reporting into this finished activity.
     */
    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        DownloadTaskManager.getInstance().clearListener();
        LogUtils.logDebug(TAG, "onDestroy()");
        super.onDestroy();
    }

    /**
     * A missing model is reported to CrashReport as a caught exception and the activity finishes;
     * no id is copied in that case.
     */
    private void parseIntent() {
        exerciseModel = (ExerciseModel) getIntent().getSerializableExtra(EXERCISE_MODEL_KEY);
        if (exerciseModel == null) {
            CrashReport.postCatchedException(new Exception("ExerciseDetailActivity getIntent 获取ExerciseModel为null"));
            finish();
            return;
        }
        exerciseId = exerciseModel.getId();
    }

    /**
     * Runs once in onCreate, when exerciseDetail is usually still null and the right menu hides,
     * and again after the detail loads and after join, rejoin or not-found. The title comes from
     * the intent model, falling back to the detail's meditating info when that title is empty.
     */
    private void setupTitleBar() {
        TitleBarView titleBar = toolbar.getTitleBarView();
        String title = null;
        if (exerciseModel != null) {
            title = exerciseModel.getTitle();
            if (!TextUtils.isEmpty(title)) {
                titleBar.setTitle(title);
            }

        }
        titleBar.setRightIcon(R.drawable.svg_point);
        if (exerciseDetail != null) {
            // The right menu, which holds the exit action, shows when joined and not exited, or
            // when isOut is set; otherwise it is hidden.
            if (exerciseDetail.isJoin() && !exerciseDetail.isExit()) {
                titleBar.setRightVisibility(true);
            } else {
                if (exerciseDetail.isOut()) {
                    titleBar.setRightVisibility(true);
                } else {
                    titleBar.setRightVisibility(false);
                }
            }
            if (TextUtils.isEmpty(title)) {
                if (exerciseDetail.getMeditatingInfo() != null) {
                    String titl = exerciseDetail.getMeditatingInfo().getTitle();
                    if (!TextUtils.isEmpty(titl)) {
                        titleBar.setTitle(titl);
                    }
                }
            }
        } else {
            titleBar.setRightVisibility(false);
        }
        titleBar.setOnClickRightListener(view -> onRightMenuClick(titleBar, view));
        titleBar.setRightTwoIcon(R.drawable.svg_share);
        titleBar.setRightTwoVisibility(true);
        // Share stays visible regardless of join state; onShareClick checks the network first.
        titleBar.setOnClickRightTwoListener(view -> onShareClick(view));
        titleBar.getTvLeft().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                onBackPressed();
            }
        });
        // Applies a shadow background to rlTitleBackground, with 7dp size values and zero x and y
        // offsets.
        com.sxu.shadowdrawable.ShadowDrawable.setShadowDrawable(rlTitleBackground, getResources().getColor(R.color.d_white_n_202020),
                SizeUtils.dp2px(7.0F), getResources().getColor(R.color.d_1c6387ff_n_202020), SizeUtils.dp2px(7.0F), 0, 0);


    }

    /**
     * Offline, only a toast is shown. Otherwise a new popup is inflated and dropped below the
     * title bar's right view, and its exit item leads to showExitConfirm.
     */
    private void onRightMenuClick(TitleBarView titleBar, View view) {
        LogUtils.logError(TAG, "point click");
        if (!networkAvailable) {
            showNoNetworkToast();
            return;
        }
        View popView = getLayoutInflater().inflate(R.layout.popup_window_exercise_detail, null, false);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height; true makes the
        // popup focusable.
        exitPopup = new PopupWindow(popView, -2, -2, true);
        exitPopup.showAsDropDown(findViewById(titleBar.getTvRight().getId()), 0, 0);
        popView.findViewById(R.id.exit_exercise).setOnClickListener(view1 -> onExitExercise(view1));
    }

    /**
     * Opens the confirm dialog first and then dismisses the popup that triggered it.
     */
    private void onExitExercise(View view) {
        LogUtils.logError(TAG, "exitExercise");
        showExitConfirm();
        if (exitPopup != null) {
            exitPopup.dismiss();
        }
    }

    private void onShareClick(View view) {
        LogUtils.logError(TAG, "share click");
        if (!networkAvailable) {
            showNoNetworkToast();
            return;
        }
        showShareDialog();

    }

    /**
     * Online, it needs a loaded detail with a vid and returns silently otherwise. If
     * DownloadTaskManager's current task is this vid, the task is paused and needToResume set, so
     * dismissing the dialog resumes it; any exception there just clears needToResume.
     */
    private void showExitConfirm() {
        if (!offlineMode) {
            if (exerciseDetail == null) {
                return;
            }
            if (exerciseDetail.getPolyvVid() == null) {
                return;
            }
        }
        try {
            if (!offlineMode) {
                if (DownloadTaskManager.getInstance().isCurrentTask(exerciseDetail.getPolyvVid())) {
                    needToResume = true;
                    startDownload(exerciseDetail.getPolyvVid());
                } else {
                    needToResume = false;
                }
            }
        } catch (Exception e) {
            needToResume = false;
            e.printStackTrace();
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setIconAndText(null, null, "是否退出该练习");
        // The button set through setCancelButton carries the confirming label and performs the
        // exit: it posts a MusePlayEvent for this exercise, asks the presenter to exit and zeroes
        // the progress bar. Online, it also marks the detail exited and not joined before calling
        // presenter.downloadVideo and refreshing the buttons.
        confirmDialog.setCancelButton("确定", new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                EventBusUtils.post(new MusePlayEvent(2012, 5,
                        exerciseId, exerciseId, "", ""));
                presenter.exit(exerciseId);
                progress.setProgress(0);
                if (!offlineMode) {
                    exerciseDetail.setExit(true);
                    exerciseDetail.setJoin(false);
                    presenter.downloadVideo(exerciseId, exerciseDetail.getPolyvVid());
                    updateButtons(exerciseDetail);
                }
                confirmDialog.dismiss();
            }
        });
        // The other button only resumes a download that this dialog paused.
        confirmDialog.setConfirmButton("取消", new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                try {
                    if (needToResume) {
                        cancelDownload(exerciseDetail.getPolyvVid());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                confirmDialog.dismiss();
            }
        });
        // Avoids attaching a dialog to a window that is already going away.
        if (!isFinishing()) {
            confirmDialog.show();
        }

    }

    /**
     * Back handling. With no vid, or when this vid is not the current download and localtion is
     * false, the page simply finishes. Otherwise the download is paused and the user chooses
     * between leaving, which calls presenter.downloadVideo and then finishes, and staying, which
     * resumes the paused task.
     */
    private void showBackDialog2() {
        LogUtils.logDebug(TAG, "showBackDialog()");
        if (exerciseDetail == null || TextUtils.isEmpty(exerciseDetail.getPolyvVid())) {
            finish();
            return;
        }
        if (!DownloadTaskManager.getInstance().isCurrentTask(exerciseDetail.getPolyvVid()) && !localtion) {
            LogUtils.logDebug(TAG, "task == null && !downloadForeToStop");
            finish();
            return;
        }
        // Reaching this point means the vid is the current task or localtion is set, so the task
        // is paused and needToResume becomes true.
        if (DownloadTaskManager.getInstance().isCurrentTask(exerciseDetail.getPolyvVid()) || localtion) {
            LogUtils.logDebug(TAG, "(task!=null&&task.isRunning())||downloadForeToStop");
            needToResume = true;
            startDownload(exerciseDetail.getPolyvVid());
        } else {
            needToResume = false;
        }
        if (!needToResume) {
            LogUtils.logDebug(TAG, "!needToResume)");
            finish();
            return;
        }


        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setIconAndText(null, "练习正在加载中", "是否退出");
        confirmDialog.setCancelButton("退出", new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                presenter.downloadVideo(exerciseId, exerciseDetail.getPolyvVid());
                finish();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setConfirmButton("继续练习", new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                try {
                    if (needToResume) {
                        cancelDownload(exerciseDetail.getPolyvVid());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void startDownload(String polyvVid) {
        // Holds the running download without starting the next one; cancelDownload resumes it.
        DownloadTaskManager.getInstance().pauseTask(polyvVid, true);
    }

    /**
     * Called from the dialogs' stay buttons with the detail's vid, and from the network-restored
     * callbacks with an empty vid.
     */
    private void cancelDownload(String polyvId) {
        DownloadTaskManager.getInstance().retryTask(polyvId);
    }

    /**
     * Needs a detail with meditating info; otherwise nothing opens. The share link is built from
     * exerciseId, while title, cover and description come from the meditating info. The copy and
     * save-image flags are set to 1 and the social-target flags to 0.
     */
    private void showShareDialog() {
        if (exerciseDetail == null || exerciseDetail.getMeditatingInfo() == null) {
            return;
        }
        ShareModel shareModel = new ShareModel();
        shareModel.isHideCopy = 1;
        shareModel.isHideQQ = 0;
        shareModel.isHideQQZone = 0;
        shareModel.isHideSaveImage = 1;
        shareModel.isHideWeibo = 0;
        shareModel.isHideWeixin = 0;
        shareModel.isHideWxCircle = 0;
        shareModel.type = 0;
        shareModel.url = MeditationUrls.getPracticeDetailUrl(exerciseId);
        shareModel.title = exerciseDetail.getMeditatingInfo().getTitle();
        String url = exerciseDetail.getMeditatingInfo().getCover();
        shareModel.cover = url;

        shareModel.content = exerciseDetail.getMeditatingInfo().getDescription();
        final ShareDialog dialog = new ShareDialog(this, shareModel);
        dialog.showAtBottom();
        // A successful share only closes the dialog.
        dialog.setSuccessListener((share_media, review) -> dismissShareDialog(dialog, share_media, review));
        dialog.show();
    }

    /**
     * Share-success target; both media arguments are ignored and the dialog is dismissed.
     */
    private static void dismissShareDialog(ShareDialog dialog, ShareDialog share_media, SHARE_MEDIA review) {
        dialog.dismiss();
    }

    /**
     * If the page was left with the download panel showing, the start button is restored in its
     * place.
     */
    @Override
    protected void onResume() {
        if (exerciseDetailDownloadRl.getVisibility() == View.VISIBLE) {
            exerciseDetailDownloadRl.setVisibility(View.GONE);
            exerciseDetailStartLl.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    /**
     * Bus-posted progress, handled on the main thread. A totalBytes of 0 leaves the bar and text
     * untouched and avoids dividing by zero. Example: 5242880 of 20971520 bytes gives 524288000 /
     * 20971520 = 25 percent and the text ending in 5.00MB/20.00MB.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadingEvent(DownloadProgressEvent event) {
        if (event == null) {
            return;
        }
        downloading = true;
        if (event.totalBytes != 0) {
            // Multiplying by 100L does the product in long arithmetic before the division, so
            // large byte counts do not overflow int.
            int percent = (int) (event.downloadedBytes * 100L / event.totalBytes);
            LogUtils.logError(TAG, "percent-->" + percent);
            progress.setProgress(percent);
            long downloadedBytes = event.downloadedBytes;
            long totalBytes = event.totalBytes;
            DecimalFormat df = new DecimalFormat("#0.00MB");
            String downloadSize = "0.00MB";
            String total = "0.00MB";
            if (downloadedBytes > 0) {
                downloadSize = df.format(downloadedBytes / 1024D / 1024D);
            }
            if (totalBytes > 0) {
                total = df.format((double) totalBytes / 1024D / 1024D);
            }
            String s = "加载中..." + downloadSize + "/" + total;
            tvProgress.setText(s);
        }
    }

    /**
     * Any download error clears the downloading flag; the UI is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadFailEvent(DownloadErrorEvent event) {
        downloading = false;
    }

    /**
     * Acts only once the detail has a vid. An exited exercise triggers presenter.downloadVideo
     * even while finishing; otherwise a completed download whose info id matches this exercise and
     * whose type is 1, the type downloadExercise passes, opens the player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadSuccessEvent(DownloadStateEvent event) {
        if (exerciseDetail == null || exerciseDetail.getPolyvVid() == null) {
            return;
        }
        downloading = false;
        if (exerciseDetail.isExit()) {
            presenter.downloadVideo(exerciseId, exerciseDetail.getPolyvVid());
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (event.downloadInfo.getId() == exerciseId && event.downloadInfo.getType() == 1) {
            reportPlay();
        }
    }

    /**
     * The check runs before super.onMobileConnected(). When networkAvailable is false at entry, a
     * download in progress is resumed through cancelDownload with an empty vid; otherwise the page
     * reloads. After super, a running download produces a toast saying caching continues over
     * mobile data.
     */
    @Override
    public void onMobileConnected() {
        if (!networkAvailable) {
            if (downloading) {
                cancelDownload("");
            } else {
                loadData();
            }
        }
        super.onMobileConnected();
        if (downloading) {
            LogUtils.logDebug(TAG, "isDownloading and network is 4g");
            ToastUtils2.showNormal(AppContext.getApplication(), "当前无Wi-Fi，继续缓存将使用流量");
        }
    }

    /**
     * Same recovery as onMobileConnected, without the mobile-data toast.
     */
    @Override
    public void onWifiConnected() {
        if (!networkAvailable) {
            if (downloading) {
                cancelDownload("");
            } else {
                loadData();
            }
        }
        super.onWifiConnected();
    }

    /**
     * Single handler for the tabs, the bottom buttons and the favourite area. ClickThrottle drops
     * a rapid repeat click on the same view id before any case runs.
     */
    @OnClick({R.id.exercise_detail_tab_step, R.id.exercise_detail_tab_desc, R.id.exercise_detail_tab_experience, R.id.exercise_detail_start_ll, R.id.exercise_detail_buy_ll, R.id.exercise_detail_join_ll, R.id.exercise_detail_vip_ll, R.id.is_collect_lly})
    public void onViewClicked(View view) {
        if (ClickThrottle.isRapidKeyClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.exercise_detail_tab_step:
                // Header positions are re-read on every tab tap because the intro can expand or
                // collapse and move the sections below it.
                stepY = exerciseDetailStepActv.getY();
                LogUtils.logError(TAG, "mStepY-->" + stepY);
                exerciseDetailNsv.scrollTo(0, (int) stepY);
                selectTab(TAB_STEP);
                break;
            case R.id.exercise_detail_tab_desc:
                introductionY = exerciseDetailIntroductionTitleAciv.getY();
                LogUtils.logError(TAG, "introductionY-->" + introductionY);
                exerciseDetailNsv.scrollTo(0, (int) introductionY);
                selectTab(TAB_DESC);
                break;
            case R.id.exercise_detail_tab_experience:
                experienceY = exerciseDetailExperienceTitleAciv.getY();
                LogUtils.logError(TAG, "mExperienceY-->" + experienceY);
                exerciseDetailNsv.scrollTo(0, (int) experienceY);
                selectTab(TAB_EXPERIENCE);
                break;
            case R.id.exercise_detail_start_ll:
                // Without a vid the detail is not usable yet: offline shows the not-cached
                // message, online reloads the detail instead of playing.
                if (exerciseDetail != null && !TextUtils.isEmpty(exerciseDetail.getPolyvVid())) {
                    startPlayback();
                } else {
                    if (!networkAvailable) {
                        showLoading("此冥想练习尚未下载缓存...");
                    } else {
                        loadData();
                    }
                }
                break;
            case R.id.exercise_detail_buy_ll:
                if (exerciseDetail == null) {
                    return;
                }
                // getPriceF may return null; that case shows a retry toast instead of opening the
                // purchase page.
                Float price = exerciseDetail.getMeditatingInfo().getPriceF();
                if (price != null) {
                    AppNavigator.getInstance().openExerciseWeb(this, exerciseDetail.getMeditatingInfo().getId(), price);
                } else {
                    ToastUtils2.showSuccess(getActivity(), "获取价格错误，请重试");
                }
                break;
            case R.id.exercise_detail_join_ll:
                if (exerciseDetail == null) {
                    return;
                }
                // A detail that is both exited and joined was joined before, so it rejoins;
                // anything else places a new order.
                if (exerciseDetail.isExit() && exerciseDetail.isJoin()) {
                    presenter.rejoin(exerciseModel.getId());
                } else {
                    presenter.placeOrder(exerciseModel.getId());
                }
                break;
            case R.id.exercise_detail_vip_ll:
                if (exerciseDetail == null) {
                    return;
                }
                // Non-VIP users are sent to the VIP page; VIP users follow the same
                // rejoin-or-order rule as the join button.
                if (UserSession.isVip()) {
                    if (exerciseDetail.isExit() && exerciseDetail.isJoin()) {
                        presenter.rejoin(exerciseModel.getId());
                    } else {
                        presenter.placeOrder(exerciseModel.getId());
                    }
                } else {
                    AppNavigator.getInstance().openVip(this);
                }
                break;
            case R.id.is_collect_lly:
                if (exerciseDetail == null) {
                    return;
                }
                // The collect flag flips at once and the request goes out; onFavourited and
                // onFavouriteCancelled then set the final icon and cache, and the failure
                // callbacks restore the previous flag.
                if (exerciseDetail.getCollect() == 0) {
                    exerciseDetail.setCollect(1);
                    isCollectIv.setImageResource(R.mipmap.ic_not_favorite_gray);
                    presenter.favourite(exerciseDetail.getMeditatingInfo().getId());
                } else {
                    exerciseDetail.setCollect(0);
                    isCollectIv.setImageResource(R.mipmap.ic_not_favorite_gray);
                    presenter.cancelFavourite(exerciseDetail.getMeditatingInfo().getId());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Resolves which audio vid to play, then plays a complete local copy or downloads one. A saved
     * voice selection for this exercise wins; without one, the last audioList entry with status 1
     * is used. Local files whose media length falls short are deleted before the existence checks,
     * so a partial file is never played. Any exception in the block ends in the load-error
     * message.
     */
    private void startPlayback() {
        if (exerciseDetail == null || exerciseDetail.getPolyvVid() == null) {
            return;
        }
        String title = exerciseDetail.getMeditatingInfo().getTitle();
        try {
            // The key is plain concatenation; String.format has no arguments here, so it returns
            // the same text.
            String selectString = AppSharePref.getString(String.format("KEY_MUSE_SELECTED_AUDIO&MuseId=" + exerciseDetail.getMeditatingInfo().getId()), "");
            if (!TextUtils.isEmpty(selectString)) {
                MuseAudioModel selectMuseAudio = JSON.parseObject(selectString, MuseAudioModel.class);
                // A saved voice with no vid has not been released, so the method stops with a
                // message instead of falling back to another voice.
                if (TextUtils.isEmpty(selectMuseAudio.getPolyvVid())) {
                    showLoading("冥想练习声音暂未上线");
                    return;
                }
                exerciseDetail.setPolyvVid(selectMuseAudio.getPolyvVid());
                exerciseDetail.getMeditatingInfo().setDuration(selectMuseAudio.getDuration());

                title = exerciseDetail.getMeditatingInfo().getTitle() + "-" + selectMuseAudio.getName();
                // audioPath is rebuilt only when empty or when it belongs to another vid, so a URL
                // set by showPlayInfo for this vid is kept. Example: a path ending in /abc.mp3
                // gives fileName abc.mp3 and filePath <muse files dir>/abc.mp3.
                if (TextUtils.isEmpty(audioPath) || (!TextUtils.isEmpty(audioPath) && !audioPath.contains(exerciseDetail.getPolyvVid()))) {
                    audioPath = FileUtils2.buildAudioUrl(exerciseDetail.getPolyvVid());
                }
                fileName = audioPath.substring(audioPath.lastIndexOf("/") + 1);
                filePath = FileUtils2.getMuseFilesDir() + "/" + fileName;
            } else {
                // Every entry with status 1 overwrites the vid, title and paths, so the last such
                // entry decides; if none has status 1, these fields keep their earlier values.
                for (int i = 0; i < audioList.size(); i++) {
                    if (audioList.get(i).getStatus() == 1) {
                        exerciseDetail.setPolyvVid(audioList.get(i).getPolyvVid());
                        title = exerciseDetail.getMeditatingInfo().getTitle() + "-" + audioList.get(i).getName();
                        if (TextUtils.isEmpty(audioPath) || (!TextUtils.isEmpty(audioPath) && !audioPath.contains(exerciseDetail.getPolyvVid()))) {
                            audioPath = FileUtils2.buildAudioUrl(exerciseDetail.getPolyvVid());
                        }
                        fileName = audioPath.substring(audioPath.lastIndexOf("/") + 1);
                        filePath = FileUtils2.getMuseFilesDir() + "/" + fileName;
                        if (TextUtils.isEmpty(audioPath) || (!TextUtils.isEmpty(audioPath) && !audioPath.contains(exerciseDetail.getPolyvVid()))) {
                            audioPath = FileUtils2.buildAudioUrl(exerciseDetail.getPolyvVid());
                        }
                    }
                }
            }
            RecentPlayRecordModel recentPlayRecordModel = AppSharePref.getObject("key_mini_player_model", RecentPlayRecordModel.class);

            // 上次不是在播放这首  就杀死
            if (!exerciseDetail.getPolyvVid().equals(AppSharePref.getString("KEY_LAST_TIME_PLAY_EXERCISE"))) {
                ActivityHelper.finishExoPlay();
            }
            // Records this vid so the next start of the same exercise leaves the existing player
            // running.
            AppSharePref.saveString("KEY_LAST_TIME_PLAY_EXERCISE", exerciseDetail.getPolyvVid());
            File file = new File(filePath);
            File download = new File(FileUtils2.getDownloadDir2() + "/" + fileName);
            LogUtils.logDebug(TAG, "filePath:" + filePath);
            // Duration is in seconds (bindExerciseInfo divides it by 60 for minutes), so it is
            // scaled by 1000 to compare with getMediaDuration; a 600-second exercise needs at
            // least 600000, and anything shorter is reported and deleted.
            if (file.exists() && FileUtils2.getMediaDuration(file.getAbsolutePath()) < exerciseDetail.getMeditatingInfo().getDuration() * 1000) {
                LogUtils.logDebug(TAG, "文件下载不完全，需要重新删除重新下载");
                CrashReport.postCatchedException(new Exception("文件下载不完全，需要重新删除重新下载"));
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The copy in the download dir gets the same length check, without a crash report.
            if (download.exists() && FileUtils2.getMediaDuration(download.getAbsolutePath()) < exerciseDetail.getMeditatingInfo().getDuration() * 1000) {
                try {
                    download.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // exists() is read again after the deletes, so a removed partial file counts as
            // missing. The muse files dir is preferred, then the download dir, and the player
            // opens only with a complete file.
            if (!networkAvailable && !file.exists()) {
                showLoading("此冥想练习尚未下载缓存...");
            } else {
                if (file.exists()) {
                    filePath = file.getAbsolutePath();
                    reportPlay();
                } else {
                    if (download.exists()) {
                        filePath = download.getAbsolutePath();
                        reportPlay();
                    } else {
                        try {
                            // Only logs and reports when the record for this vid marks a completed
                            // download whose file is gone; the flow does not change and continues
                            // to playOrDownload.
                            if (AppSharePref.getString(String.format("file_download_record_%s", exerciseDetail.getPolyvVid())).equals("file_download_complete_but_cant_found")) {
                                CrashReport.postCatchedException(new Exception("文件已经下载，但该路径找不到文件"));
                                LogUtils.logDebug(TAG, "vid:" + exerciseDetail.getPolyvVid() + "  名称：" + exerciseDetail.getMeditatingInfo().getTitle() + "文件已经下载，但该路径找不到文件");
                                LogUtils.logDebug(TAG, "原定文件路径:" + filePath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        playOrDownload(title);
                    }

                }
            }
        } catch (Exception e) {
            showLoading("此冥想练习声音加载错误");
        }
    }

    /**
     * Offline ends with a no-network toast; online goes through the Wi-Fi check.
     */
    private void playOrDownload(String title) {
        if (networkAvailable) {
            confirmMobileDownload(title);
        } else {
            showNoNetworkToast();
        }
    }

    /**
     * Switches the bottom bar to the progress panel on the UI thread, then starts the task with
     * type 1, the type onDownloadSuccessEvent matches. DownloadProgressCallback receives progress
     * and completion for this task.
     */
    private void downloadExercise(String title) {
        getActivity().runOnUiThread(() -> showDownloadingState());
        DownloadTaskManager.getInstance().startDownload(audioPath, exerciseDetail.getPolyvVid(),
                title, 1, exerciseDetail.getMeditatingInfo().getDuration(), new DownloadProgressCallback(this));
    }

    private void showDownloadingState() {
        exerciseDetailStartLl.setVisibility(View.GONE);
        exerciseDetailDownloadRl.setVisibility(View.VISIBLE);
    }

    //WiFi请求下载
    private void confirmMobileDownload(String title) {
        // On Wi-Fi, or once AppConstants.sIsTesting is true, the download starts without asking.
        // Confirming the mobile-data prompt sets that static flag, so later downloads skip the
        // prompt while it stays true.
        if (NetworkUtils.isWifiConnected(this) || AppConstants.sIsTesting) {
            downloadExercise(title);
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setIconAndText(null, null, "当前无WI-FI，继续将使用流量");
            confirmDialog.setCancelButton("取消", new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setConfirmButton("确定", new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    AppConstants.sIsTesting = true;
                    downloadExercise(title);
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        }
    }

    /**
     * Opens the player for the meditating info's id with an empty JSON object, serialized as {},
     * as its extra data.
     */
    private void reportPlay() {
        JSONObject jsonObject = new JSONObject();
        AppNavigator.getInstance().openExercisePlayer(this, exerciseDetail.getMeditatingInfo().getId(), jsonObject.toString());
    }


    /**
     * Online with a positive id, only the presenter request is made and the page fills in through
     * showExerciseDetail. Offline, placeholders are set up first and then the detail cached under
     * key_muse_deatil_<id> is restored; without a cache, a minimal detail built from the intent
     * model drives the buttons, the duration is hidden and the done count reads 0. A cache that
     * fails to parse is ignored, leaving the placeholders.
     */
    private void loadData() {
        if (networkAvailable) {
            if (exerciseId > 0) {
                presenter.loadExerciseDetail(exerciseId);
            }
        } else {
            resetState();
            setupAdapters();
            LogUtils.logDebug(TAG, "init local data");
            if (exerciseModel != null) {
                LogUtils.logDebug(TAG, "mExerciseModel！=null");
                LogUtils.logDebug(TAG, "mExerciseModel:" + exerciseModel.toString());
                String key = String.format("key_muse_deatil_%s", exerciseId + "");
                String localDetailModel = AppSharePref.getString(key);
                if (!TextUtils.isEmpty(localDetailModel)) {
                    try {
                        // The cache is written from exerciseDetail.toString() and read back here
                        // with JSON.parseObject, so toString must keep producing JSON that parses
                        // into ExerciseDetailModel.
                        ExerciseDetailModel model = JSON.parseObject(localDetailModel, ExerciseDetailModel.class);
                        exerciseDetail = model;
                        // The vid is copied into exerciseModel as well, so the intent model
                        // carries it while offline.
                        exerciseModel.setPolyvVid(model.getPolyvVid());
                        showExerciseDetail(exerciseDetail);
                        updateButtons(exerciseDetail);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    initDetailModel();
                    exerciseDetailTimeAciv.setVisibility(View.INVISIBLE);
                    exerciseDetailDoneCountActv.setText("0");
                }
            }
        }
    }

    /**
     * Presenter callback with the loaded detail. Loading is dismissed through the view's queue
     * even when the model is null or the activity is gone. Otherwise the model becomes
     * exerciseDetail and is cached for offline use, its price is copied onto the meditating info,
     * and each section is rebuilt; setupTitleBar runs after exerciseDetail is assigned so the
     * right menu reflects the join state.
     */
    @Override
    public void showExerciseDetail(ExerciseDetailModel model) {
        exerciseDetailTimeAciv.post(() -> dismissLoading());
        if (model == null) {
            return;
        }
        if (isActivityDead(this)) {
            return;
        }
        exerciseDetail = model;
        LogUtils.json(TAG, "mExerciseDetailModel:" + exerciseDetail.toString());
        String key = String.format("key_muse_deatil_%s", exerciseId + "");
        AppSharePref.saveString(key, exerciseDetail.toString());
        ExerciseModel info = model.getMeditatingInfo();
        if (info != null) {
            info.setPrice(exerciseDetail.getPrice());
            bindExerciseInfo(info);

        }
        setupTitleBar();

        setupAvatars(model);

        // 步骤
        setupSteps(info);

        // 介绍
        setupIntroduction(model);

        // 底部按钮
        updateButtons(model);

        // 音频
        setupAudioList(model);
        // Records a page-visit event named after the intent model's title, only when that title is
        // non-empty.
        if (exerciseModel != null && !TextUtils.isEmpty(exerciseModel.getTitle())) {
            ZhugeTracker.trackWithProperty(getActivity(), "页面访问", "页面名称", String.format("练习-%s详情页", exerciseModel.getTitle()));
        }
    }

    /**
     * Offline placeholder state: five avatar slots, an empty step list with a no-info empty view,
     * the empty-intro view, and default cover and background images with rounded corners.
     */
    private void setupAdapters() {
        exerciseDetailAvatarRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));
        List<String> avatarList = new ArrayList<>();
        // A null item renders the more icon and the string "null" renders the default avatar, as
        // AvatarAdapter.convert decides; the horizontal list is laid out in reverse.
        avatarList.add(null);
        avatarList.add("null");
        avatarList.add("null");
        avatarList.add("null");
        avatarList.add("null");
        AvatarAdapter avatarAdapter = new AvatarAdapter(avatarList);
        avatarAdapter.bindToRecyclerView(exerciseDetailAvatarRv);
        exerciseDetailStepRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        MuseStepAdapter musePlayStepAdapter = new MuseStepAdapter(R.layout.item_muse_play_step2, new ArrayList<>());
        musePlayStepAdapter.bindToRecyclerView(exerciseDetailStepRv);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.include_empty_feeling_content, null);
        TextView tvEmptyContent = emptyView.findViewById(R.id.tv_main_empty_title);
        tvEmptyContent.setText("暂无信息");
        musePlayStepAdapter.setEmptyView(emptyView);
        deatilEmptyView.setVisibility(View.VISIBLE);
        // R.dimen.x20 in pixels is the background's corner radius; the cover uses a fixed 20 px
        // radius.
        int dimension2 = (int) getResources().getDimension(R.dimen.x20);
        ImageOptions imageOptions = new ImageOptions();
        imageOptions.placeholderRes = R.mipmap.bg_exericise_default;
        imageOptions.errorRes = R.mipmap.bg_exericise_default;
        imageOptions.cornerRadius = dimension2;
        Glide.with(this).load(R.mipmap.bg_exericise_default)
                .transform(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new RoundedCornersTransformation(dimension2, 0, imageOptions.cornerType)})
                .into(exerciseDetailCoverBgAciv);
        Glide.with(this).load(R.mipmap.ic_default)
                .transform(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new RoundedCornersTransformation(20, 0, imageOptions.cornerType)})
                .into(exerciseDetailCoverAciv);
    }

    // 加入成功
    @Override
    public void getLoadingView2() {
        // Presenter callback after a join or order succeeds: marks the detail joined, caches it,
        // switches the buttons to start, refreshes the title bar's right menu and posts the two
        // fragment names so those lists refresh.
        LogUtils.logError(TAG, "onJoinMuseSuccess");
        exerciseDetail.setJoin(true);
        String key = String.format("key_muse_deatil_%s", exerciseId + "");
        AppSharePref.saveString(key, exerciseDetail.toString());
        updateButtons(exerciseDetail);
        setupTitleBar();
        EventBusUtils.post(ExerciseFragment.class.getSimpleName());
        EventBusUtils.post(RecommendFragment.class.getSimpleName());
    }

    /**
     * Clears the join flag in the cache before loadData, so an offline reload restores the exited
     * state; in offlineMode the right menu is hidden directly. Posts the fragment names so other
     * lists refresh.
     */
    @Override
    public void onExited() {
        ToastUtils2.showError(this, "退出练习成功");
        if (exerciseDetail != null) {
            exerciseDetail.setJoin(false);
            String key = String.format("key_muse_deatil_%s", exerciseId + "");
            AppSharePref.saveString(key, exerciseDetail.toString());
        }
        if (offlineMode) {
            toolbar.getTitleBarView().setRightVisibility(false);
        }
        loadData();
        EventBusUtils.post(ExerciseFragment.class.getSimpleName());
        EventBusUtils.post(RecommendFragment.class.getSimpleName());
    }

    /**
     * Marks the detail joined and not exited, caches it and requests a fresh detail; the buttons
     * update when showExerciseDetail receives it.
     */
    @Override
    public void onRejoined() {
        EventBusUtils.post(ExerciseFragment.class.getSimpleName());
        EventBusUtils.post(RecommendFragment.class.getSimpleName());
        exerciseDetail.setJoin(true);
        exerciseDetail.setExit(false);
        String key = String.format("key_muse_deatil_%s", exerciseId + "");
        AppSharePref.saveString(key, exerciseDetail.toString());
        presenter.loadExerciseDetail(exerciseId);
        setupTitleBar();
    }

    /**
     * Switches to offlineMode and keeps the right menu visible, so the exit action stays reachable
     * without a loaded detail.
     */
    @Override
    public void onExerciseNotFound() {
        resetState();
        setupTitleBar();
        toolbar.getTitleBarView().setRightVisibility(true);
        offlineMode = true;
    }

    /**
     * A non-empty mp3Url replaces audioPath; startPlayback keeps it as long as it contains the
     * current vid.
     */
    @Override
    public void showPlayInfo(PolyvPlayInfoModel playInfoModel) {
        LogUtils.logDebug(TAG, playInfoModel.toString());
        if (!TextUtils.isEmpty(playInfoModel.mp3Url)) {
            audioPath = playInfoModel.mp3Url;
        }
    }

    /**
     * Confirms the favourite: sets collect to 1, caches the detail and shows the filled icon.
     */
    @Override
    public void onFavourited() {
        showToast("已添加到「我喜欢的练习」");
        EventBusUtils.post(ExerciseFragment.class.getSimpleName());
        exerciseDetail.setCollect(1);
        String key = String.format("key_muse_deatil_%s", exerciseId + "");
        AppSharePref.saveString(key, exerciseDetail.toString());
        isCollectIv.setImageResource(R.mipmap.ic_favourite);
    }

    @Override
    public void onFavouriteCancelled() {
        showToast("取消成功");
        EventBusUtils.post(ExerciseFragment.class.getSimpleName());
        exerciseDetail.setCollect(0);
        String key = String.format("key_muse_deatil_%s", exerciseId + "");
        AppSharePref.saveString(key, exerciseDetail.toString());
        isCollectIv.setImageResource(R.mipmap.ic_not_favorite_gray);
    }

    /**
     * Failure shows the message through showLoading and restores collect 0 with the gray icon; the
     * cache is not touched.
     */
    @Override
    public void onFavouriteFailed() {
        showLoading("添加失败，请重试");
        exerciseDetail.setCollect(0);
        isCollectIv.setImageResource(R.mipmap.ic_not_favorite_gray);

    }

    /**
     * Failure restores collect 1 and the filled icon; the cache is not touched.
     */
    @Override
    public void onCancelFavouriteFailed() {
        showLoading("取消失败，请重试");
        exerciseDetail.setCollect(1);
        isCollectIv.setImageResource(R.mipmap.ic_favourite);
    }

    /**
     * Fills the header only when the cover URL is non-empty; with no cover, title, description,
     * level, duration and done count all keep their previous text. The blurred background URL is
     * the cover URL with its quality suffix swapped for a resize-and-blur query; if neither suffix
     * appears, blurUrl stays empty.
     */
    private void bindExerciseInfo(ExerciseModel info) {
        if (isActivityDead(this)) {
            return;
        }
        String url = info.getCover();
        if (!TextUtils.isEmpty(url)) {
            String blurUrl = "";
            if (info.getCover().contains("@80")) {
                blurUrl = url.replace("@80", "?x-oss-process=image/resize,m_fill,h_45,w_150/blur,r_30,s_10");
            } else if (info.getCover().contains("?x-oss-process=image/quality,Q_80")) {
                blurUrl = url.replace("?x-oss-process=image/quality,Q_80", "?x-oss-process=image/resize,m_fill,h_45,w_150/blur,r_30,s_10");
            }
            int dimension = (int) getResources().getDimension(R.dimen.x20);
            ImageLoader.getInstance().loadAvatar(dimension, blurUrl, exerciseDetailCoverBgAciv);
            ImageLoader.getInstance().loadAvatar(20, url, exerciseDetailCoverAciv);
            exerciseDetailTitleAciv.setText(info.getTitle());
            exerciseDetailDescAciv.setText(info.getDescription());
            exerciseDetailLevelAciv.setText("· " + info.getLevelText());
            // Integer division turns seconds into whole minutes: 930 gives 15, and anything under
            // 60 gives 0.
            int minutes = info.getDuration();
            if (minutes != 0) {
                minutes = minutes / 60;
            }
            exerciseDetailTimeAciv.setVisibility(View.VISIBLE);
            exerciseDetailTimeAciv.setText(minutes + "分钟");
            exerciseDetailDoneCountActv.setText(info.getPracticeNum() + "");
        }
    }

    /**
     * Appends a null marker and reverses the list, so the marker comes first; AvatarAdapter draws
     * it as the more icon with no right margin. Example: [a, b] becomes [null, b, a]. The list is
     * bound to a reverse-laid horizontal layout, so the first item sits at the end edge.
     */
    private void setupAvatars(ExerciseDetailModel exerciseDetail) {
        List<String> avatarList = exerciseDetail.getAvatarList();
        avatarList.add(null);
        Collections.reverse(avatarList);
        if (!ListUtils.isEmpty(avatarList)) {
            System.out.println("list-》 默认排序后的状态");
            exerciseDetailAvatarRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));
            AvatarAdapter avatarAdapter = new AvatarAdapter(avatarList);
            avatarAdapter.bindToRecyclerView(exerciseDetailAvatarRv);
        }
    }

    /**
     * Parses practiceStep as a JSON array of MuseStepModel; a non-empty result sets the count
     * header, for example 3 steps, and rebinds the list. Null info, empty JSON or an empty array
     * leave the step section unchanged.
     */
    private void setupSteps(ExerciseModel info) {
        if (info == null) {
            return;
        }
        String stepJson = info.getPracticeStep();
        if (!TextUtils.isEmpty(stepJson)) {
            List<MuseStepModel> museStepList = JSON.parseArray(stepJson, MuseStepModel.class);
            if (!ListUtils.isEmpty(museStepList)) {
                int size = museStepList.size();
                exerciseDetailStepActv.setText("共" + size + "个步骤");
                setStepList(museStepList);
            }
        }
    }

    /**
     * In night mode the summary card drops its compat padding and elevation and uses the secondary
     * background color with radius 20. The empty view follows the plain-text intro, while the rich
     * text is set from the meditating info's intro, so the two are checked separately.
     */
    private void setupIntroduction(ExerciseDetailModel exerciseDetail) {
        if (AppSharePref.getBoolean("KEY_MODE_NIGHT_YES")) {
            summaryCV.setPreventCornerOverlap(false);
            summaryCV.setUseCompatPadding(false);
            summaryCV.setCardBackgroundColor(getResources().getColor(R.color.kColorOfSecondaryBackground));
            summaryCV.setCardElevation(0);
            summaryCV.setRadius(20);
        }
        if (exerciseDetail == null || TextUtils.isEmpty(exerciseDetail.getMediIntroPlainText())) {
            deatilEmptyView.setVisibility(View.VISIBLE);
        } else {
            deatilEmptyView.setVisibility(View.GONE);
        }
        if (exerciseDetail != null && exerciseDetail.getMeditatingInfo() != null && exerciseDetail.getMeditatingInfo().getIntro() != null) {
            exerciseDetailIntroductionAciv.setRichText(exerciseDetail.getMeditatingInfo().getIntro());
        }
        // Posted so it runs after the rich text is laid out, when getLineCount is meaningful.
        exerciseDetailIntroductionAciv.post(() -> updateIntroExpand());
        openAllBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Toggles on the current max lines: 5 means collapsed, so it expands to
                // Integer.MAX_VALUE; any other value collapses back to 5.
                if (exerciseDetailIntroductionAciv.getMaxLines() == 5) {
                    exerciseDetailIntroductionAciv.setMaxLines(Integer.MAX_VALUE);
                    exerciseDetailIntroductionAciv.invalidate();
                    openAllBtn.setText("收起全部");
                    setOpenAllIcon(R.mipmap.ic_more_up);
                } else {
                    exerciseDetailIntroductionAciv.setMaxLines(5);
                    exerciseDetailIntroductionAciv.invalidate();
                    openAllBtn.setText("查看全部");
                    setOpenAllIcon(R.mipmap.ic_more_down);
                }
            }
        });
    }

    /**
     * Always clamps to 5 lines; the expand button and down arrow appear only when the text needs
     * more than 5.
     */
    private void updateIntroExpand() {
        if (exerciseDetailIntroductionAciv.getLineCount() > 5) {
            exerciseDetailIntroductionAciv.setMaxLines(5);
            openAllBtn.setVisibility(View.VISIBLE);
            setOpenAllIcon(R.mipmap.ic_more_down);
        } else {
            exerciseDetailIntroductionAciv.setMaxLines(5);
            openAllBtn.setVisibility(View.GONE);
        }
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
     * first; without that the icon would have empty bounds and not show.
     */
    private void setOpenAllIcon(int drawableID) {
        Drawable drawable = getResources().getDrawable(drawableID);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        openAllBtn.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Picks one of three bottom states. Joined and not exited shows start with the next attempt
     * number, so practiceTimes 3 reads as the 4th practice. Priced, not joined, non-VIP and not
     * free shows the VIP panel. Every other case, including exited exercises and VIP users, shows
     * join. Needs the model and its meditating info non-null.
     */
    private void updateButtons(ExerciseDetailModel model) {
        if (model.isJoin() && !model.isExit()) {
            exerciseDetailBuyLl.setVisibility(View.GONE);
            exerciseDetailVipLl.setVisibility(View.GONE);
            exerciseDetailJoinLl.setVisibility(View.GONE);
            exerciseDetailStartLl.setVisibility(View.VISIBLE);
            exerciseDetailStartTv.setText("开始第" + (model.getPracticeTimes() + 1) + "次练习");
        } else if (model.getMeditatingInfo().getPrice() != null && !model.isJoin() && !UserSession.isVip() && !model.isFree()) {
            exerciseDetailBuyLl.setVisibility(View.GONE);
            exerciseDetailVipLl.setVisibility(View.VISIBLE);
            exerciseDetailJoinLl.setVisibility(View.GONE);
            exerciseDetailStartLl.setVisibility(View.GONE);
            String buyText = model.getMeditatingInfo().getPrice() + "参与练习";
            exerciseDetailBuyTv.setText(buyText);
        } else {
            exerciseDetailBuyLl.setVisibility(View.GONE);
            exerciseDetailVipLl.setVisibility(View.GONE);
            exerciseDetailJoinLl.setVisibility(View.VISIBLE);
            exerciseDetailStartLl.setVisibility(View.GONE);
        }
        // The VIP badge tracks only whether the meditating info has a price, independent of the
        // branch above.
        if (model.getMeditatingInfo().getPrice() == null) {
            vipLogo.setVisibility(View.GONE);
        } else {
            vipLogo.setVisibility(View.VISIBLE);
        }
        if(model.getCollect()==1){
            isCollectIv.setImageResource(R.mipmap.ic_favourite);
        }else{
            isCollectIv.setImageResource(R.mipmap.ic_not_favorite_gray);
        }
    }

    /**
     * Rebinds the step list with the item_muse_play_step2 layout, which makes MuseStepAdapter hide
     * the unselected indicator.
     */
    private void setStepList(List<MuseStepModel> museStepList) {

        exerciseDetailStepRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        for (MuseStepModel model : museStepList) {
        }
        MuseStepAdapter musePlayStepAdapter = new MuseStepAdapter(R.layout.item_muse_play_step2, museStepList);
        musePlayStepAdapter.bindToRecyclerView(exerciseDetailStepRv);
    }

    /**
     * Puts a DynamicFragment for this exerciseId into the experience container; onScrollChanged
     * asks it for more at the bottom, and onActivityResult and refresh reload it.
     */
    private void setupExperienceFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        experienceFragment = DynamicFragment.newInstanceForMeditating(exerciseId, 6);
        fragmentTransaction.replace(R.id.exercise_detail_experience_fragment, experienceFragment);
        fragmentTransaction.commit();
    }

    /**
     * Set in setupExperienceFragment, which onCreate calls unconditionally.
     */
    DynamicFragment experienceFragment;

    /**
     * Parses the meditating info's audio JSON. When that yields nothing, a single default voice
     * carrying the detail's vid and status 1 is used, so startPlayback still finds a vid.
     * Otherwise each entry's vid is normalised into polyvVid, taking polyVid when both fields are
     * set.
     */
    private void setupAudioList(ExerciseDetailModel model) {
        ExerciseModel info = model.getMeditatingInfo();
        exerciseDetailAudioRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        audioList = JSON.parseArray(model.getMeditatingInfo().getAudio(), MuseAudioModel.class);
        if (ListUtils.isEmpty(audioList)) {
            audioList = new ArrayList<>();
            MuseAudioModel audioModel = new MuseAudioModel();
            audioModel.setName("引导师");
            audioModel.setPolyvVid(model.getPolyvVid());
            audioModel.setStatus(1);
            audioModel.setHeadPortraits(null);
            audioList.add(audioModel);
        } else {
            for (int i = 0; i < audioList.size(); i++) {
                MuseAudioModel audioModel = audioList.get(i);
                if (!TextUtils.isEmpty(audioModel.getPolyvVid())) {
                    audioList.get(i).setPolyvVid(audioModel.getPolyvVid());
                }
                if (!TextUtils.isEmpty(audioModel.getPolyVid())) {
                    audioList.get(i).setPolyvVid(audioModel.getPolyVid());
                }
                audioList.set(i, audioModel);
            }
        }
        MuseAudioAdapter museAudioAdapter = new MuseAudioAdapter(audioList, info.getId());
        museAudioAdapter.bindToRecyclerView(exerciseDetailAudioRv);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.include_empty_feeling_content, null);
        TextView tvEmptyContent = emptyView.findViewById(R.id.tv_main_empty_title);
        tvEmptyContent.setText("暂无信息");
        museAudioAdapter.setEmptyView(emptyView);

    }

    private void selectTab(int tabStepId) {
        switch (tabStepId) {
            case TAB_STEP:
                selectStepTab();

                break;
            case TAB_DESC:
                selectDescTab();
                break;
            case TAB_EXPERIENCE:
                selectExperienceTab();
                break;
            default:
                break;
        }
    }

    private void selectExperienceTab() {
        unhighlightTab(exerciseDetailTabStep);
        unhighlightTab(exerciseDetailTabDesc);
        highlightTab(exerciseDetailTabExperience);
    }

    private void selectDescTab() {
        unhighlightTab(exerciseDetailTabStep);
        highlightTab(exerciseDetailTabDesc);
        unhighlightTab(exerciseDetailTabExperience);
    }

    private void selectStepTab() {
        highlightTab(exerciseDetailTabStep);
        unhighlightTab(exerciseDetailTabDesc);
        unhighlightTab(exerciseDetailTabExperience);
    }

    /**
     * Enlarges, darkens and bolds the tab, then moves the underline by replacing its ALIGN_LEFT
     * rule with the tab's id. removeRule exists only from API 17; below that, addRule with 0
     * clears the rule.
     */
    private void highlightTab(TextView tab) {
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x38));
        tab.setTextColor(getResources().getColor(R.color.c_283452));
        tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ((RelativeLayout.LayoutParams) (line.getLayoutParams())).removeRule(RelativeLayout.ALIGN_LEFT);
        } else {
            ((RelativeLayout.LayoutParams) (line.getLayoutParams())).addRule(RelativeLayout.ALIGN_LEFT, 0);
        }
        ((RelativeLayout.LayoutParams) (line.getLayoutParams())).addRule(RelativeLayout.ALIGN_LEFT, tab.getId());
    }

    /**
     * Resets only text size, color and weight; the underline moves when another tab is
     * highlighted.
     */
    private void unhighlightTab(TextView tab) {
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x32));
        tab.setTextColor(getResources().getColor(R.color.c_bbc7ce));
        tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    private void setupScrollListener() {
        exerciseDetailNsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                ExerciseDetailActivity.this.onScrollChanged(view, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });
    }

    /**
     * Scrolling up shows the mini player and scrolling down hides it, only while
     * miniPlayerVisible. Reaching the exact bottom, the content height minus the viewport height,
     * asks the experience feed for more.
     */
    private void onScrollChanged(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        if (oldScrollY > scrollY) {
            if (miniPlayerVisible) {
                mMiniPlayerView.show();
            }
        } else if (oldScrollY < scrollY) {
            if (miniPlayerVisible) {
                mMiniPlayerView.hideAnimated();
            }
        }

        if (scrollY == view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight()) {
            if (experienceFragment != null) {
                experienceFragment.loadMore();
            }
        }
        // stepY and introductionY are measured once, while still 0; experienceY is re-read every
        // time because the intro above it can expand.
        if (stepY == 0) {
            stepY = exerciseDetailStepActv.getY();
        }
        if (introductionY == 0) {
            introductionY = exerciseDetailIntroductionTitleAciv.getY();
        }
        experienceY = exerciseDetailExperienceTitleAciv.getY();
        // Example with stepY 400, introductionY 900 and experienceY 1500: scrollY 300 selects
        // steps, 1000 selects description, and 1450 selects experience because of the 100 px lead.
        // Values from 400 to 900, or exactly 1400, change nothing and keep the previous tab.
        if (scrollY < stepY) {
            selectStepTab();
        } else if (scrollY > introductionY && scrollY < experienceY - 100) {
            selectDescTab();
        } else if (scrollY > experienceY - 100) {
            selectExperienceTab();
        }
    }

    /**
     * Sticky, so the last player state is applied as soon as the page registers. Any event whose
     * progress is not 1114 is followed by a StateEvent(1113) to the mini player, and the resulting
     * visibility is stored for onScrollChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onTipsPlayerEvent(StateEvent event) {
        mMiniPlayerView.onPlayerControl(event);
        if (event.progress != 1114) {
            StateEvent hideEvent = new StateEvent(1113);
            mMiniPlayerView.onPlayerControl(hideEvent);
        }
        miniPlayerVisible = (mMiniPlayerView.getVisibility() == View.VISIBLE);
    }

    /**
     * Sticky playback state forwarded to the mini player; skipped when the view is not bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBGVideoPlayEvent(MusePlayEvent event) {
        if (mMiniPlayerView == null) {
            return;
        }
        mMiniPlayerView.onPlaybackState(event);
    }

    /**
     * Renders practice steps, all in the unselected look. The layout id is remembered because
     * item_muse_play_step2 hides the unselected indicator while other layouts show it.
     */
    public static class MuseStepAdapter extends BaseQuickAdapter<MuseStepModel, BaseViewHolder> {
        private final int layoutResId;

        public MuseStepAdapter(List<MuseStepModel> data) {
            super(R.layout.item_muse_play_step, data);
            this.layoutResId = R.layout.item_muse_play_step;
        }

        public MuseStepAdapter(int layoutResId, List<MuseStepModel> data) {
            super(layoutResId, data);
            this.layoutResId = layoutResId;
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateDefViewHolder(parent, viewType);
        }

        @Override
        protected void convert(BaseViewHolder helper, MuseStepModel item) {
            // Duration is formatted by TimeUtils.formatMinutesQuote, and the icon resource is
            // resolved from the step through the item's context.
            helper.setText(R.id.tv_time, TimeUtils.formatMinutesQuote(item.getDuration()));
            helper.setText(R.id.tv_step, item.getName());
            ImageLoader.getInstance().loadResource(item.getIconName(helper.getView(R.id.iv_step).getContext()), helper.getView(R.id.iv_step));
            helper.getView(R.id.iv_step_cover).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_time).setVisibility(View.VISIBLE);
            helper.getView(R.id.fl_bg_selected).setVisibility(View.GONE);
            helper.getView(R.id.fl_bg_unselected).setVisibility(View.VISIBLE);
            helper.getView(R.id.fl_indicator_selected).setVisibility(View.GONE);
            if (layoutResId == R.layout.item_muse_play_step2) {
                helper.getView(R.id.fl_indicator_unselected).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.fl_indicator_unselected).setVisibility(View.VISIBLE);
            }
            helper.getView(R.id.tv_step).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showPreviewRates(List<SentimentModel> sentimentModelList, boolean reject) {
    }

    /**
     * Request code 101 reloads the experience feed when an exercise id is set and is not passed to
     * super; every other code goes to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101) {
            if (exerciseId > 0) {
                experienceFragment.refreshData();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Posts the two fragment names so those lists refresh, then lets showBackDialog2 decide
     * whether to finish or ask first; super is not called, so finishing happens only there.
     */
    @Override
    public void onBackPressed() {
        EventBusUtils.post(ExerciseFragment.class.getSimpleName());
        EventBusUtils.post(RecommendFragment.class.getSimpleName());
        showBackDialog2();
    }

    /**
     * Binds avatar URLs: null is the more marker with zero right margin, the string "null" shows
     * the default avatar cropped to a circle, and any other string is loaded as a circular remote
     * image.
     */
    public static class AvatarAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public AvatarAdapter(List<String> data) {
            super(R.layout.item_avatar, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView imageView = helper.getView(R.id.avatar_aciv);
            if (item == null) {
                ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
                if (layoutParams instanceof RecyclerView.LayoutParams) {
                    ((RecyclerView.LayoutParams) layoutParams).rightMargin = 0;
                }
                imageView.setImageResource(R.mipmap.ic_avatar_more);
            } else {
                if (!TextUtils.isEmpty(item) && item.equals("null")) {
                    Glide.with(mContext)
                            .load(R.mipmap.ic_default_avatar)
                            .centerCrop()
                            .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                            .into(imageView);
                } else {
                    ImageLoader.getInstance().loadCircle(item, imageView);
                }
            }
        }
    }


    /**
     * Receives every sticky String event, but only this class's simple name triggers work. It
     * reloads the feed and the detail, then removes the sticky event so the refresh is consumed
     * once and not replayed on the next registration.
     */
    @Subscribe(sticky = true)
    public void refresh(String name) {
        if (name.equals(ExerciseDetailActivity.class.getSimpleName())) {
            experienceFragment.refreshData();
            presenter.loadExerciseDetail(exerciseId);
            EventBusUtils.getBus().removeStickyEvent(ExerciseDetailActivity.class.getSimpleName());
        }
    }

    private void resetState() {
    }

    /**
     * Listener handed to DownloadTaskManager.startDownload. The activity is taken from the weak
     * reference once, in the constructor, and kept in activity, which every callback checks for
     * null or finishing before touching views.
     */
    static class DownloadProgressCallback implements DownloadTaskManager.DownloadProgressListener {
        WeakReference<BaseActivity> activityRef;
        ExerciseDetailActivity activity;

        DownloadProgressCallback(BaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
            this.activity = (ExerciseDetailActivity) this.activityRef.get();
        }

        @Override
        public void onProgress(int current, int total) {
            // Progress may be reported off the main thread, so view updates are posted with
            // runOnUiThread.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.downloading = true;
            // The divisor is total + 1, so a total of 0 (or FileDownloader's -1 for an unknown
            // length) never divides by zero. A finished transfer reports just under 100.
            int percent = (int) ((long) current * 100 / (Math.max(total, 0) + 1));

            LogUtils.logError(activity.TAG, "percent-->" + percent);
            activity.getActivity().runOnUiThread(() -> updateProgressText(percent, current, total));
        }

        private void updateProgressText(int percent, int current, int total) {
            // The bar only moves forward and never drops to 0, so a late or smaller report cannot
            // reduce it. Example: 5242880 of 20971520 bytes gives 524288000 / 20971521 = 24 and
            // the text ending in 5.00MB/20.00MB.
            if (percent >= activity.progress.getProgress() && percent > 0) {
                activity.progress.setProgress(percent);
            }
            DecimalFormat df = new DecimalFormat("#0.00MB");
            String downloadSize = "0.00MB";
            String totalMb = "0.00MB";
            if (current > 0) {
                downloadSize = df.format(current / 1024D / 1024D);
            }
            if (total > 0) {
                totalMb = df.format((double) total / 1024D / 1024D);
            }
            String s = "加载中..." + downloadSize + "/" + totalMb;
            activity.tvProgress.setText(s);
        }

        /**
         * Detaches the listener first so no further callbacks arrive. Only a vid equal to the
         * current detail's vid counts: an exited exercise triggers presenter.downloadVideo;
         * otherwise the download is recorded under file_download_record_<vid>, the key family
         * startPlayback also reads, any running player is closed and the player opens.
         */
        @Override
        public void onComplete(String vid) {
            DownloadTaskManager.getInstance().setListener((DownloadTaskManager.DownloadProgressListener) null);
            if (!(activity == null || activity.isFinishing())) {
                if (vid.equals(activity.exerciseDetail.getPolyvVid())) {
                    activity.downloading = false;
                    if (activity.exerciseDetail.isExit()) {
                        activity.presenter.downloadVideo(activity.exerciseId, activity.exerciseDetail.getPolyvVid());
                    } else {
                        try {
                            AppSharePref.saveString(String.format("file_download_record_%s", activity.exerciseDetail.getPolyvVid()), "file_download_complete");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ActivityHelper.finishExoPlay();
                        activity.reportPlay();
                    }
                }
            }
        }

        @Override
        public void onError(Throwable throwable) {
        }
    }
}
