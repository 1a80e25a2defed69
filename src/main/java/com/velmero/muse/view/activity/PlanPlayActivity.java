/*
 * Runs the plan-lesson playback screen. It starts and binds PlanPlayService, then takes the main
 * PlanExoPlayer and the background WlMusic player from the binder. Lesson data arrives from
 * PlayPresenter, or from JSON cached in AppSharePref when networkAvailable is false. showPlanPlay
 * and onLoadDataSuccess store it, restart the service and parse the practice steps. Two
 * java.util.Timer tasks poll the player and hop to the UI thread. They feed PlayerHandler, which
 * moves the seek bar, tracks the current step and fades the background sound. EventBus events tell
 * other screens about playback and also let them close this one. The player and service fields
 * stay null until onServiceConnected runs.
 */
package com.velmero.muse.view.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmero.muse.R;
import com.velmero.muse.presenter.PlayPresenter;
import com.velmero.muse.dialog.GuideToOpenVipDialog;
import com.velmero.muse.dialog.ShareDialog;
import com.velmero.muse.dialog_fragment.HotVoiceMenuDialogFragment;
import com.velmero.muse.dialog_fragment.PlanMuseListDiaglogFragment;
import com.velmero.muse.dialog_fragment.SimpleSpannedTextDialogFragment;
import com.velmero.muse.dialog_fragment.TimingDialogFragment;
import com.velmero.muse.dialog_fragment.WebViewDialogFragment;
import com.velmero.muse.event.DownloadTaskEvent;
import com.velmero.muse.event.ContentEvent;
import com.velmero.muse.event.MessageEvent;
import com.velmero.muse.event.MusePlayEvent;
import com.velmero.muse.event.StateEvent;
import com.velmero.muse.event.TextEvent;
import com.velmero.muse.event.ToggleEvent;
import com.velmero.muse.event.VoicePlayProgressEvent;
import com.velmero.muse.model.db.manager.DBDownloadTaskInfoManager;
import com.velmero.muse.model.entitiy.BgVoiceModel;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.MeditatingOfflineRender;
import com.velmero.muse.model.entitiy.MusePlayModel;
import com.velmero.muse.model.entitiy.MuseStepModel;
import com.velmero.muse.model.entitiy.MyDialog;
import com.velmero.muse.model.entitiy.PlanPlayModel;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.model.entitiy.RecentPlayRecordModel;
import com.velmero.muse.model.entitiy.VisitedVo;
import com.velmero.muse.model.service.PlanPlayService;
import com.velmero.muse.model.service.plan.PlanExoPlayer;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.ActivityHelper;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.DialogFactory;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.FileUtils2;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.MeditationUrls;
import com.velmero.muse.utils.TimeUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.download.DownloadTaskManager;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.activity.webview.entity.ShareModel;
import com.velmero.muse.view.widget.TitleBarView;
import com.dorrolix.libmusic.WlMusic;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * Receives presenter results through PlayPresenter.PlayView and service callbacks through
 * PlanPlayService.PlayerListener. Both sets of callbacks write into the same model, player and
 * step fields that the timers read.
 */
public class PlanPlayActivity extends BaseActivity implements PlayPresenter.PlayView,
        PlanPlayService.PlayerListener {
    /**
     * Injected in onCreate by getActivityComponent().inject(this). It is null before that call.
     */
    @Inject
    PlayPresenter presenter;

    @BindView(R.id.muse_tbv_title)
    TitleBarView museTbvTitle;
    @BindView(R.id.sb_progress)
    SeekBar sbProgress;
    @BindView(R.id.tv_play_time)
    TextView tvPlayTime;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.tv_step_name)
    TextView tvStepName;
    @BindView(R.id.tv_step_progress)
    TextView tvStepProgress;
    @BindView(R.id.tv_step_time)
    TextView tvStepTime;

    /**
     * Shows the sound-on or sound-off icon that matches bgMusicOn. Tapping it opens the
     * background-sound menu.
     */
    @BindView(R.id.iv_bg_voice_dialog_btn)
    ImageView dialogBtn;
    @BindView(R.id.iv_play_mode)
    ImageView playModeBtn;
    @BindView(R.id.iv_timing_dialog_btn)
    ImageView ivTiming;
    @BindView(R.id.iv_cover)
    RoundedImageView ivCover;
    @BindView(R.id.tv_name)
    TextView tvName;
    /**
     * lavPlay and lavPause are shown one at a time. setPlayIconState and onServiceConnected always
     * make one visible and the other gone.
     */
    @BindView(R.id.lav_play)
    ImageView lavPlay;
    @BindView(R.id.lav_pause)
    ImageView lavPause;
    @BindView(R.id.iv_pre_muse)
    ImageView preMuseBtn;
    @BindView(R.id.iv_next_muse)
    ImageView nextMuseBtn;
    @BindView(R.id.iv_download_status)
    ImageView downloadStatusBtn;

    //音频快进快退
    @BindView(R.id.iv_backward)
    ImageView ivBackward;
    @BindView(R.id.iv_forward)
    ImageView ivForward;

    //播放列表
    @BindView(R.id.iv_play_list)
    ImageView playListBtn;

    @BindView(R.id.iv_mini)
    ImageView ivMini;

    @BindView(R.id.tv_timing_time)
    TextView tvTimingTime;

    /**
     * Opens the lesson's suggestion text when it has one, and otherwise a web practice note for
     * museId.
     */
    @BindView(R.id.tv_test)
    TextView tvTest;

    /**
     * Horizontal strip of practice steps, backed by stepAdapter and the shared stepList.
     */
    @BindView(R.id.rv_step)
    RecyclerView rvStep;

    @BindView(R.id.iv_done)
    ImageView ivDone;

    @BindView(R.id.iv_gift_to_friend)
    ImageView giftToFriendBtn;
    /**
     * Tool row that initViews hides in audition mode.
     */
    @BindView(R.id.tool_llyt)
    ConstraintLayout toolLlyt;

    /**
     * mainPlayer, bgPlayer and playService are all set in onServiceConnected. Every use outside
     * the timers and handler checks them for null first. bgPlayer can also be swapped by
     * onBgMusicPlay and is cleared in onDestroy.
     */
    PlanExoPlayer mainPlayer;
    WlMusic bgPlayer;
    PlanPlayService playService;

    //判断进度条拖动状态
    boolean seeking;


    /**
     * Sent every 300 ms by the progress timer while the main player is playing. The handler
     * answers by reading the position.
     */
    private static final int MSG_PLAY_TICK = 129;
    /**
     * Posted 50 ms after a tick, with the playback position in milliseconds in arg1.
     */
    private static final int MSG_PROGRESS = 130;
    /**
     * Sent 100 ms after the step timer sees playback enter a different step. It re-runs selectStep
     * to move the highlight.
     */
    private static final int MSG_STEP_SCROLL = 131;
    /**
     * Sent each second by the step timer to refresh the remaining time of the current step.
     */
    private static final int MSG_STEP_REFRESH = 132;
    //runnable 1
    private TimerTask playTimerTask;
    /**
     * playTimer and playTimerTask are both null while stopped. startProgressTimer creates a timer
     * only when playTimer is null, so repeated calls don't stack timers.
     */
    private Timer playTimer;
    //runnable 2
    private TimerTask stepTimerTask;
    /**
     * Same pairing as the progress timer, but for the one-second step poll.
     */
    private Timer stepTimer;


    /**
     * Currently loaded plan lesson, or null until data arrives. onNewIntent treats null as "the
     * earlier load never finished" and reloads.
     */
    private PlanPlayModel model;

    /**
     * planId and museId are 0 when the intent gave none; loadPlanData then falls back to the
     * mini-player record. applyMeditatingInfo and onNeedRestart overwrite museId.
     */
    private int planId;
    private int museId;

    /**
     * The lesson being played. Sharing and the download button read its id, title and duration.
     */
    private MusePlayModel.MeditatingInfoBean meditatingInfo;


    /**
     * The adapter holds this same list instance, so every change is made in place with
     * clear/addAll followed by notifyDataSetChanged.
     */
    private List<MuseStepModel> stepList = new ArrayList<>();
    private MuseStepAdapter stepAdapter = new MuseStepAdapter(stepList);

    /**
     * Index into stepList of the highlighted step. The step timer and selectStep keep it in step
     * with the playback position.
     */
    private int currentStepIndex;


    /**
     * Created while the activity is constructed, so its Handler binds to the main looper.
     * onDestroy removes all its messages and callbacks.
     */
    private PlayerHandler uiHandler = new PlayerHandler(this);

    /**
     * Passed to playService.setIsReDownload. Every assignment in this class sets it to false.
     */
    boolean bgReDownload = false;

    /**
     * Created lazily on first use and then reused. onRecoverTimingStatus only reaches it after it
     * exists.
     */
    private TimingDialogFragment timingDialog;

    /**
     * Base value of the sleep-timer countdown, in the same unit as the currentSeconds value the
     * service reports. For example, with 600 and a report of 120, the label formats (600 - 120) *
     * 1000 = 480000.
     */
    private long timingDuration;
    /**
     * Last countdown value. onServiceConnected hands it back to the service after a rebind.
     */
    private long timingRemaining;

    /**
     * Length of the current audio in milliseconds, copied from mainPlayer.getDuration() in each
     * duration callback.
     */
    int totalDuration;

    //背景音是否播放
    private boolean bgMusicOn;
    /**
     * Built once in showHotVoiceMenu with its three listeners; later calls only show it again.
     */
    private HotVoiceMenuDialogFragment hotVoiceDialog;
    /**
     * While true, PlayerHandler won't restart a stopped background player. Choosing a new sound
     * resets it to false.
     */
    private boolean bgLoadPending = false;

    /**
     * bgMusicId and bgMediaId mirror "muse_play_bgm_id" and "muse_play_bgm_media_id" in
     * AppSharePref. switchBgMusic and onDisconnected write both the fields and the prefs.
     */
    private String bgMusicId;
    private int bgMediaId;
    /**
     * Lesson title captured in onResume. showPractiseTimes uses it when the model has no
     * meditatingInfo.
     */
    private String titleName;
    /**
     * Reset to 1 on every load and copied into model.playTime before the finish screen opens.
     */
    private int playTime = 1;

    /**
     * Audition lessons hide the previous/next, done and tool controls, skip fetchBeforePlanPlay,
     * and leave directly on back.
     */
    private boolean auditionMode;

    /**
     * 背景音发送事件
     */
    private VoicePlayProgressEvent bgMusicEvent;

    /**
     * Builds the launch intent. The extra keys must match those read in readIntentExtras and
     * onNewIntent.
     */
    public static Intent newIntent(Context context, int planId, int museId, boolean auditionMode) {
        Intent intent = new Intent(context, PlanPlayActivity.class);
        intent.putExtra("planId", planId);
        intent.putExtra("museId", museId);
        intent.putExtra("isAudition", auditionMode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_play);
        // Registered first, so the ToggleEvent, ContentEvent, MusePlayEvent and DownloadTaskEvent
        // handlers can run as soon as data starts loading. onDestroy unregisters.
        EventBusUtils.register(this);
        // The other player screens are closed through ActivityHelper before this one sets itself
        // up.
        ActivityHelper.finishExoPlay();
        ActivityHelper.finishVoicePlay();
        ActivityHelper.finishDailyMeditation();
        ActivityHelper.finishCustomPlay();

        // Views are bound before injection and presenter binding because presenter callbacks write
        // straight into them.
        ButterKnife.bind(this);
        getActivityComponent().inject(this);
        presenter.bindView(this);
        playTime = 1;


        // When no background sound was ever chosen, a fixed default id is used and saved, so later
        // reads of the pref find a value.
        bgMusicId = AppSharePref.getString("muse_play_bgm_id");
        if (TextUtils.isEmpty(bgMusicId)) {
            bgMusicId = "605ea32bee255fcc0c7131f3185e7334_6";
            AppSharePref.saveString("muse_play_bgm_id", "605ea32bee255fcc0c7131f3185e7334_6");
        }
        bgMediaId = AppSharePref.getInt("muse_play_bgm_media_id");
        bgMusicOn = AppSharePref.getBoolean("muse_play_bgm_open_flag", true);

        // Seeded with the stored background ids. postBgMusicEvent re-reads them from prefs before
        // each post.
        bgMusicEvent = new VoicePlayProgressEvent();
        bgMusicEvent.flags = 1;
        bgMusicEvent.id = bgMediaId;
        bgMusicEvent.polId = bgMusicId;

        // Must be set before the download button can be used; it is the DownloadTaskManager
        // singleton.
        downloadManager = DownloadTaskManager.getInstance();

        // Extras are read first because initViews uses auditionMode for visibility and both
        // requests need the ids. initStepList must run before any parsed steps reach the adapter.
        readIntentExtras();
        initViews();
        refreshPlayModeIcon();
        requestPlanData();
        initStepList();
        loadPlanData();

    }


    /**
     * Reads the ids and audition flag from the current intent, with 0 and false when missing.
     */
    private void readIntentExtras() {
        planId = getIntent().getIntExtra("planId", 0);
        museId = getIntent().getIntExtra("museId", 0);
        auditionMode = getIntent().getBooleanExtra("isAudition", false);
    }

    /**
     * Asks the presenter for the plan's lesson context, except for audition lessons.
     */
    private void requestPlanData() {
        if (auditionMode) return; // 体验课不请求微课列表
        presenter.fetchBeforePlanPlay(planId, museId);
    }

    /**
     * When both ids are 0, the ids and audition flag come from the record saved under
     * "key_mini_player_model", but only if its visited type is 7. Online, the plan and the
     * background-voice list are requested. Offline, both are read back from cached JSON.
     */
    private void loadPlanData() {
        playTime = 1;
        if (planId == 0 && museId == 0) {
            RecentPlayRecordModel recent = AppSharePref.getObject("key_mini_player_model",
                    RecentPlayRecordModel.class);
            if (recent != null) {
                if (recent.getVisited_type() == 7) {
                    planId = recent.getPlay_id();
                    museId = recent.getKeshi_id();
                    auditionMode = recent.isAudition();
                }
            }
        }
        if (networkAvailable) {
            presenter.loadPlanPlay(planId, museId);
            presenter.loadBackgroundVoices();
        } else {
            loadCachedPlan();
        }
    }

    /**
     * Restores the plan cached by showPlanPlay under "key_plan_play_<planId>", so planId 42 reads
     * "key_plan_play_42". Parse errors are printed and the screen stays empty. The
     * background-voice cache is read on its own, whatever happened to the plan.
     */
    private void loadCachedPlan() {
        String cached = AppSharePref.getString(String.format("key_plan_play_%s", planId + ""));
        if (!TextUtils.isEmpty(cached)) {
            try {
                PlanPlayModel planModel = JSON.parseObject(cached, PlanPlayModel.class);
                if (planModel != null) {
                    this.model = planModel;
                    // Walks a copy of the cached lesson list. A null list throws inside the try
                    // and is caught. When several entries match museId, the last one wins; with no
                    // match, the cached vid, id and info stay as stored.
                    ArrayList<MusePlayModel.MeditatingInfoBean> meditatingInfoList = new ArrayList<>(this.model.mediPlanMeditatingList);
                    for (MusePlayModel.MeditatingInfoBean infoBean : meditatingInfoList) {
                        if (infoBean.getId() == museId) {
                            this.model.polyvVid = infoBean.getPolyvVid();
                            this.model.meditatingId = infoBean.getId();
                            this.model.meditatingInfo = infoBean;
                        }
                    }
                    // showPlanPlay restarts the service and fills the views only when
                    // meditatingInfo is non-null after this loop.
                    showPlanPlay(this.model);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String cachedVoice = AppSharePref.getString("key_hot_voice_menu");
        if (!TextUtils.isEmpty(cachedVoice)) {
            try {
                BgVoiceModel bgVoiceModel = JSON.parseObject(cachedVoice, BgVoiceModel.class);
                if (bgVoiceModel != null) {
                    showBackgroundVoices(bgVoiceModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * super is never called, so back never finishes the screen by default. Audition lessons exit
     * at once, and other lessons ask for confirmation first.
     */
    @Override
    public void onBackPressed() {
        if (auditionMode) {
            exitPlayer();
        } else {
            showEndTrainingDialog();
        }
    }

    /**
     * The same plan, lesson and mode only reload when model is still null, meaning the earlier
     * load never finished. A different target first uploads the running session's record. It then
     * switches the ids, re-applies view state, resets the player and loads again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        int newPlanId = intent.getIntExtra("planId", 0);
        int newMuseId = intent.getIntExtra("museId", 0);
        // getIntent() already returns the new intent here because setIntent ran above.
        boolean newAudition = getIntent().getBooleanExtra("isAudition", false);
        if (planId == newPlanId && museId == newMuseId && newAudition == auditionMode) {
            if (this.model == null) {
                saveOnlineRecord();
                resetPlayerState();
                loadPlanData();
            }
        } else {
            saveOnlineRecord();
            planId = newPlanId;
            museId = newMuseId;
            auditionMode = newAudition;
            initViews();
            requestPlanData();
            resetPlayerState();
            loadPlanData();
        }
    }

    /**
     * The record most recently handed to uploadPlayData. getLoadingView2 passes it to remove() on
     * the cached offline list.
     */
    private VisitedVo visitedRecord;

    /**
     * Does nothing until the service is bound and has online data. It then has the service save
     * its online and offline data, copies the online fields into a new VisitedVo, and uploads it
     * wrapped in a MeditatingOfflineRender.
     */
    private void saveOnlineRecord() {
        if (playService != null) {
            if (playService.getOnlineData() != null) {
                playService.saveOnLineData();
                playService.saveOffLineData();
                MeditatingOfflineRender meditatingOfflineRender = new MeditatingOfflineRender();
                visitedRecord = new VisitedVo();
                visitedRecord.objectName = playService.getOnlineData().objectName;
                visitedRecord.objectId = playService.getOnlineData().objectId;
                visitedRecord.objectChildId = playService.getOnlineData().objectChildId;
                visitedRecord.startTimeStr = playService.getOnlineData().startTimeStr;
                visitedRecord.recordSecond = playService.getOnlineData().recordSecond;
                visitedRecord.platform = playService.getOnlineData().platform;
                visitedRecord.offline = playService.getOnlineData().offline;
                visitedRecord.playDone = playService.getOnlineData().playDone;
                meditatingOfflineRender.visiteds.add(visitedRecord);
                presenter.uploadPlayData(meditatingOfflineRender);
            }
        }
    }

    /**
     * Horizontal layout so the steps scroll sideways; the adapter is attached to the RecyclerView
     * directly.
     */
    private void initStepList() {

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvStep.setLayoutManager(manager);
        stepAdapter.bindToRecyclerView(rvStep);
        stepAdapter.setOnItemClickListener(this::onStepItemClicked);
    }

    /**
     * Tapping the step that is already current does nothing. Any other step is selected and
     * playback seeks to its start.
     */
    private void onStepItemClicked(BaseQuickAdapter adapter, View view, int position) {
        if (position != currentStepIndex) {
            selectStep(position, true);
        }
    }

    /**
     * Runs again from onNewIntent, so it must stay repeatable: it re-sets fonts and listeners and
     * re-applies the audition visibility.
     */
    private void initViews() {
        tvTimingTime.setTypeface(ResourcesCompat.getFont(getActivityContext(), R.font.dharmat_ype_bebas_kai));
        tvStepTime.setTypeface(ResourcesCompat.getFont(getActivityContext(), R.font.dharmat_ype_bebas_kai));
        museTbvTitle.setOnClickLeftListener((v -> onTitleLeftClicked(v)));
        museTbvTitle.setLeftVisibility(false);
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mainPlayer != null) {
                    // Maps the thumb back to milliseconds. With a 600000 ms duration, progress 250
                    // and max 1000, this gives 600000 * 250 / 1000 = 150000.
                    int seekTo = (int) (mainPlayer.getDuration() * seekBar.getProgress() / seekBar.getMax());
                    // SEEK 时先 seek 后恢复播放
                    if (!mainPlayer.isCompletedState()) {
                        mainPlayer.seekTo(seekTo);
                    } else if (mainPlayer.isCompletedState() && seekTo / 1000 * 1000 < mainPlayer.getDuration() / 1000 * 1000) {
                        mainPlayer.seekTo(seekTo);
                        mainPlayer.play();
                    }
                }
                seeking = false;
            }
        });
        if (bgMusicOn) {
            ImageLoader.getInstance().loadResource(R.mipmap.ic_playing_sound_on, dialogBtn);
        } else {
            ImageLoader.getInstance().loadResource(R.mipmap.ic_playing_sound_off, dialogBtn);
        }
        if (auditionMode) {
            preMuseBtn.setVisibility(View.GONE);
            nextMuseBtn.setVisibility(View.GONE);
            ivDone.setVisibility(View.GONE);
            toolLlyt.setVisibility(View.GONE);
        } else {
            ivDone.setVisibility(View.VISIBLE);
            toolLlyt.setVisibility(View.VISIBLE);
            preMuseBtn.setVisibility(View.VISIBLE);
            nextMuseBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only moves the task to the back, so the activity, bound service and timers stay alive. The
     * left button is hidden in initViews.
     */
    private void onTitleLeftClicked(View v) {
        AppSharePref.saveBoolean("open_muse_play_activity", false);
        this.moveTaskToBack(true);
        overridePendingTransition(R.anim.activity_close_in_anim, R.anim.activity_close_out_anim);
    }

    @OnClick({R.id.iv_pre_muse, R.id.iv_next_muse, R.id.iv_backward,
            R.id.iv_forward, R.id.iv_download_status,
            R.id.lav_play, R.id.lav_pause, R.id.tv_test, R.id.iv_gift_to_friend,
            R.id.iv_play_mode, R.id.iv_timing_dialog_btn, R.id.iv_bg_voice_dialog_btn,
            R.id.iv_done, R.id.iv_mini, R.id.iv_play_list, 2131362422})
    public void onViewClicked(View view) {
        // Repeated fast taps on the same view id are dropped before any action runs.
        if (ClickThrottle.isRapidKeyClick(view.getId())) {
            return;
        }
        // Ids without a case fall through to default and do nothing.
        switch (view.getId()) {
            case R.id.iv_bg_voice_dialog_btn:
                showHotVoiceMenu();
                break;
            case R.id.iv_pre_muse:
                // The previous, next, seek and play/pause taps go to the service and are ignored
                // until it is bound. The play icons change later, through the listener callbacks.
                if (playService != null) {
                    playService.pre();
                }
                break;

            case R.id.iv_next_muse:
                if (playService != null) {
                    playService.next();
                }
                break;

            // Backward and forward share one service method, told apart by the boolean argument.
            case R.id.iv_backward:
                if (playService != null) {
                    playService.forward(false);
                }
                break;

            case R.id.iv_forward:
                if (playService != null) {
                    playService.forward(true);
                }
                break;

            case R.id.lav_play:
            case R.id.lav_pause:
                if (playService != null) {
                    playService.playOrPause();
                }
                break;
            // The tag is the current time so each show gets a new fragment tag.
            case R.id.tv_test:
                if (model != null && model.meditatingInfo != null && model.meditatingInfo.getSuggest() != null) {
                    SimpleSpannedTextDialogFragment.newInstance(model.meditatingInfo.getSuggest())
                            .show(
                            getSupportFragmentManager(),
                            System.currentTimeMillis() + "");
                } else {
                    WebViewDialogFragment.newInstance(MeditationUrls.getPracticeNoteUrl(museId), museId).show(
                            getSupportFragmentManager(),
                            System.currentTimeMillis() + "");
                }
                break;

            case R.id.iv_gift_to_friend:
                sharePlan();
                break;
            case R.id.iv_play_mode:
                switchPlayMode();
                break;
            case R.id.iv_timing_dialog_btn:
                showTimingDialog();
                break;
            // An audio file already cached only shows a toast. Otherwise the lesson is queued as
            // an ExerciseModel, and the queue is started only when no download is running.
            // onGetDownTaskStatus refreshes the icon when a task reports status 3.
            case R.id.iv_download_status:
                if (model != null && model.polyvVid != null) {
                    if (FileUtils2.isAudioCached(model.polyvVid)) {
                        ToastUtils2.showInfo(this, "已下载");
                    } else {
                        ToastUtils2.showInfo(this, "下载中");
                        ExerciseModel exerciseModel = new ExerciseModel();
                        exerciseModel.setId(meditatingInfo.getId());
                        exerciseModel.setDuration(meditatingInfo.getDuration());
                        exerciseModel.setPolyvVid(model.polyvVid);
                        exerciseModel.setTitle(meditatingInfo.getTitle());
                        downloadManager.addExercise(exerciseModel);
                        if (!downloadManager.isDownloading()) {
                            downloadManager.startPendingTask();
                        }
                    }
                }
                break;
            case R.id.iv_done:
                if (model != null) {
                    MusePlayModel.MeditatingInfoBean info = model.meditatingInfo;
                }
                // The done button leads to the same confirmation as back.
                showEndTrainingDialog();
                break;
            // Posts StateEvent 1113 and clears "open_plan_play_activity", then sends the task to
            // the back without finishing. The service binding and timers stay in place.
            case R.id.iv_mini:
                EventBusUtils.post(new StateEvent(1113));
                AppSharePref.saveBoolean("open_plan_play_activity", false);
                this.moveTaskToBack(true);
                overridePendingTransition(com.velmero.muse.R.anim.activity_close_in_anim, com.velmero.muse.R.anim.activity_close_out_anim);
                break;
            case R.id.iv_play_list:
                showPlayList();
                break;
            default:
                break;
        }

    }

    /**
     * Needs meditatingInfo. The local ShareModel shadows the model field, which is why the cover
     * is read through this.model. The share url combines planId with the lesson id.
     */
    private void sharePlan() {
        if (meditatingInfo == null) return;
        ShareModel model = new ShareModel();
        model.isHideCopy = 1;
        model.isHideQQ = 0;
        model.isHideQQZone = 0;
        model.isHideWeibo = 0;
        model.isHideWeixin = 0;
        model.isHideWxCircle = 0;
        model.isShowDynamic = 0;
        model.url = MeditationUrls.getPlanPlayUrl(planId, meditatingInfo.getId());
        model.title = String.format("%s请你免费听超赞的课程，快来抢先听！", UserSession.getInstance().getMuseBaseInfo().nickname + "");
        model.content = "快来加入我一起学习吧~";
        model.cover = this.model.planCoverThumbnail;
        ShareDialog dialog = new ShareDialog(this, model);
        dialog.showWithTips(true).show();
    }

    /**
     * Opens the plan's lesson list for planId, with 1 as the second argument.
     */
    private void showPlayList() {
        PlanMuseListDiaglogFragment.newInstance(planId, 1)
                .show(
                getSupportFragmentManager(),
                System.currentTimeMillis() + "");
    }

    /**
     * Cycles the stored mode 0 → 1 → 2 → 0; a stored 2 gives 3, which wraps to 0. The toast names
     * the new mode: 0 plays one lesson, 1 plays the list, 2 loops one lesson. The icon is then
     * re-read from "KEY_PLAN_PLAY_MODE".
     */
    private void switchPlayMode() {
        int mode = AppSharePref.getInt("KEY_PLAN_PLAY_MODE", 0) + 1;
        if (mode > 2) {
            mode = 0;
        }
        if (mainPlayer != null) {
            mainPlayer.setPlayMode(mode);
        }
        refreshPlayModeIcon();
        ToastUtils2.showInfo(this, mode == 1 ? "已切换至列表播放"
                : (mode == 0 ? "已切换至播放一节"
                : (mode == 2 ? "已切换至单节循环" : "")));
    }

    /**
     * 1 shows the sequence icon and 2 the single-loop icon. Any other stored value, including the
     * default 0, shows the single icon.
     */
    private void refreshPlayModeIcon() {
        int mode = AppSharePref.getInt("KEY_PLAN_PLAY_MODE", 0);
        if (mode == 1) {
            playModeBtn.setImageDrawable(getResources().getDrawable(R.mipmap.ic_plan_play_seque));
        } else if (mode == 2) {
            playModeBtn.setImageDrawable(getResources().getDrawable(R.mipmap.ic_plan_play_single_loop));
        } else {
            playModeBtn.setImageDrawable(getResources().getDrawable(R.mipmap.ic_plan_play_single));
        }
    }

    /**
     * Confirmation dialog: the left button ends training and the right only dismisses.
     */
    private void showEndTrainingDialog() {
		MyDialog myDialog = new DialogFactory()
				.createFullDialog(PlanPlayActivity.this, "结束训练",
                        "结束当前训练将无法保存冥想数据。\r\n" +
                                "确定要结束训练吗?",
						"结束训练 ", "再练一会", -1);
        myDialog.left.setOnClickListener((v) -> onEndTrainingConfirmed(myDialog, v));
        myDialog.right.setOnClickListener((v) -> dismissDialog(myDialog, v));
        myDialog.dialog.show();
    }

    /**
     * Clears the sleep timer with startTimingTime(0), then reports the end to the service.
     * basicCheck is false when playback is within 5 s of the end. For example, totalDuration
     * 600000 and position 596000 leave 4000 ≤ 5000, so it is false. Without a bound service, only
     * the icon changes.
     */
    private void onEndTrainingConfirmed(MyDialog myDialog, View v) {
        myDialog.dialog.dismiss();
        if (playService != null) {
            playService.startTimingTime(0);
            boolean basicCheck = true;
            if (mainPlayer != null) {
                int pos = (int) mainPlayer.getCurrentPosition();
                if (totalDuration - pos <= 5 * 1000) {
                    basicCheck = false;
                } else {
                    basicCheck = true;
                }
            }
            playService.playDone(basicCheck, true);
        }
        endTraining();
    }

    /**
     * Static because it needs only the dialog it closes.
     */
    private static void dismissDialog(MyDialog myDialog, View v) {
        myDialog.dialog.dismiss();
    }

    /**
     * Sets the pause icon visible, the same state used after playback is done.
     */
    private void endTraining() {
        setPlayIconState(true);
    }

    /**
     * Clearing model marks the screen as unloaded, which onNewIntent checks. When bound, the
     * service rebuilds its player and listeners. The views return to blank text, the default cover
     * and 00:00.
     */
    private void resetPlayerState() {
        this.model = null;
        if (playService != null) {
            playService.createPlayer();
            playService.initPlayerListener();
        }
        tvName.setText("");
        museTbvTitle.setTitle("");
        museTbvTitle.getTvTitle().setVisibility(View.GONE);
        ivCover.setImageResource(R.mipmap.ic_default_circle);
        tvPlayTime.setText("00:00");
        tvTotalTime.setText("00:00");
        sbProgress.setProgress(0);
    }

    /**
     * Returns when the activity is already dead, since it writes views. museId follows the loaded
     * lesson. The background fade factor resets and the background volume returns to bgMaxVolume,
     * so a new lesson doesn't start with the lowered end-of-lesson volume. It then posts
     * StateEvent 1113 and a MusePlayEvent 2006 carrying type 7, the ids, title, cover and audition
     * flag, and parses the steps.
     */
    private void applyMeditatingInfo() {
        if (isActivityDead(this)) return;
        if (meditatingInfo != null) {
            museId = meditatingInfo.getId();
            ImageLoader.getInstance().loadCircle(meditatingInfo.getCover(), ivCover);
            tvName.setText(meditatingInfo.getTitle());
            if (mainPlayer != null) {
                // Total time is set only when the player is already bound. Otherwise onPrepared or
                // onShowPlayer fills it in later.
                tvTotalTime.setText(TimeUtils.formatDurationHms((int) mainPlayer.getDuration()));
                totalDuration = (int) mainPlayer.getDuration();
            }
            //设置背景音音量渐变
            bgVolumeFactor = 1.0f;
            if (bgPlayer != null) {
                bgPlayer.setVolume(bgMaxVolume);
            }

            EventBusUtils.post(new StateEvent(1113));
            EventBusUtils.post(new MusePlayEvent(
                    2006, 7, museId, planId,
                    meditatingInfo.getTitle(), meditatingInfo.getCover(), auditionMode));
            String practiceStep = meditatingInfo.getPracticeStep();
            parseStepList(practiceStep);
        }
    }

    /**
     * A blank string or an empty array keeps the previous steps. A real list replaces stepList in
     * place and selects step 0 without seeking.
     */
    private void parseStepList(String practiceStep) {
        if (!TextUtils.isEmpty(practiceStep)) {
            LogUtils.json(TAG, practiceStep);
            List<MuseStepModel> list = JSON.parseArray(practiceStep, MuseStepModel.class);
            if (list != null && list.size() > 0) {
                stepList.clear();
                stepList.addAll(list);
                selectStep(0, false);
            }
        }
    }

    /**
     * Only position 7 with enabled set applies here. It then marks playback done in the service,
     * stops the background sound, posts MusePlayEvent 2003 and clears the open flag.
     */
    @org.greenrobot.eventbus.Subscribe
    public void playDone(ToggleEvent event) {
        if (event.position == 7) {
            if (event.enabled) {
                setPlayIconState(true);
                if (playService != null) {
                    playService.doPlayDone(true, false);
                    playService.stopBg();
                }
                EventBusUtils.post(new MusePlayEvent(2003));
                AppSharePref.saveBoolean("open_plan_play_activity", false);
            }
        }
    }

    /**
     * Closes this screen when another component posts the simple class name "PlanPlayActivity".
     */
    @org.greenrobot.eventbus.Subscribe
    public void close(ContentEvent event) {
        if (event.content.equals(PlanPlayActivity.class.getSimpleName())) {
            LogUtils.error("Close", "onMuseClose");
            exitPlayer();
        }
    }

    /**
     * With a model, it clears the open flag, stops and unbinds the service, and posts a TextEvent
     * with the plan id and "N/A". Without a model, it only finishes.
     */
    private void exitPlayer() {
        if (model != null) {
            AppSharePref.saveBoolean("open_plan_play_activity", false);
            stopPlayerService();
            TextEvent textEvent = new TextEvent();
            textEvent.code = model.planId;
            textEvent.message = "N/A";
            EventBusUtils.post(textEvent);
        }
        finish();
    }

    /**
     * Starting the service before binding keeps it running after unbind. Binding provides the
     * binder that onServiceConnected reads.
     */
    public void startAndBindService() {
        startPlayerService();
        bindPlayerService();
    }

    /**
     * A service that is already running keeps its own ids. onServiceConnected compares planId and
     * restarts it on a mismatch.
     */
    private void startPlayerService() {
        if (!PlanPlayService.isServiceRunning(getApplicationContext())) {
            PlanPlayService.startPlanPlayerService(this, planId, museId, auditionMode);
        }
    }

    private void bindPlayerService() {
        PlanPlayService.bindPlanPlayerService(this, planId, museId, auditionMode, serviceConnection);
    }

    /**
     * Set by the connection callbacks. It guards unbindService so the connection isn't unbound
     * when it isn't bound.
     */
    private boolean serviceBound = false;

    public void unbindPlayerService() {
        if (serviceBound) {
            unbindService(serviceConnection);
        }
        serviceBound = false;
    }

    /**
     * Stops the service first, then unbinds.
     */
    public void stopPlayerService() {
        PlanPlayService.stopService(this);
        unbindPlayerService();
    }

    /**
     * Stops and restarts so the new service gets the current planId, museId and audition flag. The
     * next onServiceConnected then finds matching ids and starts the timers.
     */
    private void restartPlayer() {
        stopPlayerService();
        startAndBindService();
    }

    /**
     * Once the source is prepared, the total time label and totalDuration take the real duration.
     */
    @Override
    public void onPrepared() {
        if (mainPlayer != null) {
            tvTotalTime.setText(TimeUtils.formatDurationHms((int) mainPlayer.getDuration()));
            totalDuration = (int) mainPlayer.getDuration();
        }
    }

    /**
     * Same duration update as onPrepared, plus the play/pause icon, with autoBegin true showing
     * pause.
     */
    @Override
    public void onShowPlayer(boolean autoBegin) {
        if (mainPlayer != null) {
            tvTotalTime.setText(TimeUtils.formatDurationHms((int) mainPlayer.getDuration()));
            totalDuration = (int) mainPlayer.getDuration();
        }
        setPlayIconState(autoBegin);
    }

    /**
     * true shows the pause icon and false shows the play icon.
     */
    private void setPlayIconState(boolean autoBegin) {
        if (autoBegin) {
            lavPause.setVisibility(View.VISIBLE);
            lavPlay.setVisibility(View.GONE);
        } else {
            lavPause.setVisibility(View.GONE);
            lavPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayDone() {
        setPlayIconState(true);
        if (auditionMode) {
            // In audition mode, the elapsed label is pinned to the full duration once playback
            // ends.
            int duration = (int) mainPlayer.getDuration();
            tvPlayTime.setText(TimeUtils.formatDurationHms(duration));
        }
    }

    private void openExerciseActivity(PlanPlayModel planModel) {
        AppNavigator.getInstance().openExerciseFinish(PlanPlayActivity.this, 3, planModel);
    }

    /**
     * The finish screen opens on the UI thread, while exitPlayer runs right away on the calling
     * thread.
     */
    @Override
    public void onJumpToExericiseActivity(PlanPlayModel planModel) {
        runOnUiThread(() -> openExerciseActivity(planModel));
        exitPlayer();
    }

    /**
     * Stores the lesson and renders it without restarting the service, unlike showPlanPlay. It
     * also saves the last plan id and vid and posts them as a TextEvent.
     */
    @Override
    public void onLoadDataSuccess(PlanPlayModel planModel) {
        this.meditatingInfo = planModel.meditatingInfo;
        this.model = planModel;
        applyMeditatingInfo();
        refreshDownloadStatus();
        AppSharePref.saveInt("KEY_LAST_TIME_PLAY_PLAN", planModel.planId);
        AppSharePref.saveString("KEY_LAST_TIME_PLAY_MUSE", planModel.polyvVid);
        TextEvent textEvent = new TextEvent();
        textEvent.code = planModel.planId;
        textEvent.message = planModel.polyvVid;
        EventBusUtils.post(textEvent);
    }

    /**
     * Needs model to be non-null; callers check this or call it right after setting model.
     */
    private void refreshDownloadStatus() {
        if (FileUtils2.isAudioCached(this.model.polyvVid)) {
            downloadStatusBtn.setImageDrawable(getResources().getDrawable(R.mipmap.ic_plan_play_downloaded));
        } else {
            downloadStatusBtn.setImageDrawable(getResources().getDrawable(R.mipmap.ic_plan_play_not_download));
        }
    }


    /**
     * The service hands over a newly created background player.
     */
    @Override
    public void onBgMusicPlay(WlMusic player) {
        bgPlayer = null;
        bgPlayer = player;
    }

    @Override
    public void onFinish() {
        exitPlayer();
    }

    /**
     * museId is set before the restart so the new start and bind intents carry the lesson the
     * service asked for.
     */
    @Override
    public void onNeedRestart(int musePlaying) {
        museId = musePlaying;
        restartPlayer();
    }

    /**
     * Starts at 80 and is replaced on connect by the background player's current volume. The
     * end-of-lesson fade scales down from it.
     */
    private int bgMaxVolume = 80;
    /**
     * Multiplier for the background volume: 1.0 normally, lowered during the last 5 s of the
     * lesson.
     */
    float bgVolumeFactor = 1.0f;

    /**
     * Shows the remaining sleep-timer time and keeps timingRemaining in step for the next rebind.
     */
    @Override
    public void onProgressChange(long currentSeconds) {
        tvTimingTime.setText(
                TimeUtils.formatDurationMs((int) ((timingDuration - currentSeconds) * 1000)));
        timingRemaining = timingDuration - currentSeconds;
    }

    /**
     * Tells the timing dialog, if it exists, to show the "不开启" (off) choice again.
     */
    @Override
    public void onRecoverTimingStatus() {
        MessageEvent event = new MessageEvent();
        event.content = "不开启";
        if (timingDialog != null) {
            timingDialog.onsetTimingEvent(event);
        }
    }

    /**
     * Out-of-range positions are ignored. The step timer stops first so its ticks can't race this
     * update. The name, "n/total" text and duration come from the requested position. With a bound
     * player, the index and scroll follow the step found at the current playback position, read
     * before any seek. The timer resumes after 500 ms.
     */
    private void selectStep(int position, boolean updateProgress) {
        if (position >= stepList.size()) return;
        // 先停掉计时
        stopStepTimer();
        for (int i = 0; i < stepList.size(); i++) {
            stepList.get(i).setSelected(i == position);
        }
        currentStepIndex = position;
        stepAdapter.notifyDataSetChanged();
        tvStepName.setText(stepList.get(position).getName());
        tvStepProgress.setText((position + 1) + "/" + stepList.size());
        int remaining = stepList.get(position).getDuration();
        tvStepTime.setText(TimeUtils.formatMinutesQuote(remaining));
        int scrollFinalPosition = position;
        if (mainPlayer != null) {
            int find = findStepIndex((int) mainPlayer.getCurrentPosition());
            if (find != -1) {
                currentStepIndex = find;
                scrollFinalPosition = find;
            }
            if (rvStep.getLayoutManager() != null && rvStep.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) rvStep.getLayoutManager()).scrollToPositionWithOffset(scrollFinalPosition, 0);
            }
        }
        if (mainPlayer != null && updateProgress) {
            // Seeks only for user selection. Timer-driven re-selection passes false so playback
            // isn't moved.
            mainPlayer.seekTo(stepList.get(position).getStartTime());
        }
        uiHandler.postDelayed(() -> startStepTimer(), 500);
    }

    /**
     * Runs every 300 ms from time 0. The Timer thread hops to the UI thread, which queues
     * MSG_PLAY_TICK only while the main player is playing.
     */
    private void startProgressTimer() {
        if (playTimer == null) {
            if (playTimerTask != null) {
                playTimerTask.cancel();
                playTimerTask = null;
            }
            playTimer = new Timer();
            playTimer.schedule(playTimerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> tick());
                }

                private void tick() {
                    if (mainPlayer != null && mainPlayer.isPlaying()) {
                        uiHandler.sendEmptyMessage(MSG_PLAY_TICK);
                    }
                }
            }, 0, 300);
        }
    }

    /**
     * Cancels both the timer and its task and nulls them, so the next startProgressTimer creates a
     * new one.
     */
    private void stopProgressTimer() {
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        if (playTimerTask != null) {
            playTimerTask.cancel();
            playTimerTask = null;
        }
    }

    /**
     * 开启哪个阶段时间更新计时器
     */
    private void startStepTimer() {
        if (stepTimer == null) {
            if (stepTimerTask != null) {
                stepTimerTask.cancel();
                stepTimerTask = null;
            }
            stepTimer = new Timer();
            stepTimer.schedule(stepTimerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> tick());
                }

                private void tick() {
                    if (mainPlayer != null && mainPlayer.isPlaying()) {
                        int currentPosition = (int) mainPlayer.getCurrentPosition();
                        int stepIndex = findStepIndex(currentPosition);
                        if (stepIndex != -1) {
                            if (stepIndex != currentStepIndex) {
                                currentStepIndex = stepIndex;
                                uiHandler.sendEmptyMessageDelayed(MSG_STEP_SCROLL, 100);
                            }
                            uiHandler.sendEmptyMessage(MSG_STEP_REFRESH);
                        }
                    }
                }
            }, 0, 1000);
        }
    }

    /**
     * Also drops a pending scroll message, so a stale re-selection doesn't run after the timer is
     * stopped.
     */
    private void stopStepTimer() {

        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_STEP_SCROLL);
        }
        if (stepTimer != null) {
            stepTimer.cancel();
            stepTimer = null;
        }
        if (stepTimerTask != null) {
            stepTimerTask.cancel();
            stepTimerTask = null;
        }
    }

    /**
     * Shows endTime minus the position for the current step, but only while playing. With endTime
     * 180000 and position 150000, it formats 30000.
     */
    private void updateStepRemaining() {
        if (currentStepIndex >= stepList.size()) return;
        if (mainPlayer != null) {
            boolean playing = mainPlayer.isPlaying();
            if (!playing) return;
            int remaining = (int) (stepList.get(currentStepIndex).getEndTime() - mainPlayer.getCurrentPosition());
            tvStepTime.setText(TimeUtils.formatMinutesQuote(remaining));
        }
    }

    /**
     * Bounds are strict: a position exactly on a step's start or end matches no step. For steps
     * [0, 60000] and [60000, 180000], position 60000 gives -1 and 60001 gives 1. One step always
     * gives 0, and an empty list gives -1.
     */
    private int findStepIndex(int currentPosition) {
        int result = -1;
        if (this.stepList != null && this.stepList.size() > 1) {
            for (int i = 0; i < this.stepList.size(); i++) {
                MuseStepModel step = this.stepList.get(i);
                if (currentPosition > step.getStartTime() &&
                        currentPosition < step.getEndTime()) {
                    result = i;
                    break;
                }
            }
        } else if (this.stepList != null && this.stepList.size() == 1) {
            result = 0;
        }
        return result;
    }

    private void updatePlayProgress(int position) {
        // The first second of playback restores full background volume, which undoes a fade left
        // over from the previous lesson.
        if (position <= 1000) {
            bgVolumeFactor = 1.0f;
            if (bgPlayer != null) {
                bgPlayer.setVolume(bgMaxVolume);
            }
        }

        if (mainPlayer != null) {
            boolean completeState = mainPlayer.isCompletedState();
            // A completed player reports its end, and positions past totalDuration are clamped to
            // it.
            if (completeState) {
                position = totalDuration;
            }
            if (mainPlayer != null && position > totalDuration) {
                position = totalDuration;
            }
            if (seeking) {
                return;
            }
            if (position > mainPlayer.getDuration()) {
                return;
            }
            tvPlayTime.setText(TimeUtils.formatDurationHms(position));
            if (totalDuration > 0) {
                // Progress is per mille of totalDuration. For example, 150000 of 600000 gives 250;
                // the seek listener divides by getMax to map it back.
                sbProgress.setProgress((int) (position * 1000L / totalDuration));
                // In the last 5 s, each progress update lowers the factor by 0.1 while it is above
                // 0.2. Updates come about every 300 ms, so the volume steps down, for example to
                // (int)(80 * 0.5) = 40.
                if (totalDuration - position <= 5 * 1000) {
                    if (bgVolumeFactor > 0.2f) {
                        bgVolumeFactor = bgVolumeFactor - 0.1f;
                    }
                    if (bgPlayer != null) {
                        bgPlayer.setVolume((int) (bgMaxVolume * bgVolumeFactor));
                    }
                    Log.e("endVolume", bgVolumeFactor + "");
                }
            } else {
                // Without a known duration, the bar stays at 0 and the background stays at full
                // volume.
                sbProgress.setProgress(0);
                bgVolumeFactor = 1.0f;
                if (bgPlayer != null) {
                    bgPlayer.setVolume(bgMaxVolume);
                }
            }
        }
    }

    /**
     * Runs on the main looper and turns timer ticks into view updates. Every message goes through
     * the single activity captured at construction.
     */
    private static class PlayerHandler extends Handler {

        WeakReference<PlanPlayActivity> activityRef;
        /**
         * Read once from the weak reference in the constructor, and the reference the handler acts
         * on.
         */
        PlanPlayActivity activity;

        public PlayerHandler(PlanPlayActivity activity) {
            activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            if (activity != null) {
                switch (msg.what) {
                    case MSG_PLAY_TICK:
                        // While background sound should be on, isn't playing and no load is
                        // pending, each tick tries to restart it. Failures are printed and tried
                        // again on the next tick.
                        if (activity.bgPlayer != null && activity.bgMusicOn && !activity.bgPlayer.isPlaying() &&
                                !activity.bgLoadPending) {
                            try {
                                activity.bgPlayer.start();
                                activity.bgPlayer.resume();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The timer checks mainPlayer before sending this tick, and no code in
                        // this class clears it afterwards.
                        int position = (int) activity.mainPlayer.getCurrentPosition();
                        Message message = Message.obtain();
                        message.what = MSG_PROGRESS;
                        message.arg1 = position;
                        activity.uiHandler.sendMessageDelayed(message, 50);
                        break;
                    case MSG_PROGRESS:
                        // Broadcasts MusePlayEvent 2009 with the position and total so other views
                        // can follow the progress, then updates this screen.
                        EventBusUtils.post(new MusePlayEvent(2009, msg.arg1, activity.totalDuration));
                        activity.updatePlayProgress(msg.arg1);
                        break;
                    case MSG_STEP_SCROLL:
                        // Re-selects the current index without seeking, which moves the highlight
                        // and the scroll to the step the timer found.
                        activity.selectStep(activity.currentStepIndex, false);
                        break;
                    case MSG_STEP_REFRESH:
                        activity.updateStepRemaining();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Binds step cells from the shared stepList. The selected cell hides its time and label and
     * shows a pulsing cover; other cells show time and label.
     */
    public static class MuseStepAdapter extends BaseQuickAdapter<MuseStepModel, BaseViewHolder> {

        public MuseStepAdapter(List<MuseStepModel> data) {
            super(R.layout.item_muse_play_step, data);
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateDefViewHolder(parent, viewType);
        }

        /**
         * The running AnimatorSet is kept in the cover's tag under R.id.iv_step_cover. It is
         * cancelled and cleared so a recycled cell doesn't keep pulsing, and a rebind doesn't
         * stack a second set on top.
         */
        private static void cancelPulse(ImageView stepCover) {
            Object running = stepCover.getTag(R.id.iv_step_cover);
            if (running instanceof AnimatorSet) {
                ((AnimatorSet) running).cancel();
            }
            stepCover.setTag(R.id.iv_step_cover, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, MuseStepModel item) {
            helper.setText(R.id.tv_time, TimeUtils.formatMinutesQuote(item.getDuration()));
            helper.setText(R.id.tv_step, item.getName());
            ImageLoader.getInstance().loadResource(item.getIconName(helper.getView(R.id.iv_step).getContext()), (ImageView) helper.getView(R.id.iv_step));
            ImageView stepCover = (ImageView) helper.getView(R.id.iv_step_cover);
            LogUtils.debug(TAG, "convert: " + item.getName());
            // notifyDataSetChanged rebinds every cell, so the selected cell's pulse is cancelled
            // and recreated on each selection change.
            if (item.isSelected()) {
                stepCover.setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_time).setVisibility(View.GONE);
                helper.getView(R.id.fl_bg_selected).setVisibility(View.VISIBLE);
                helper.getView(R.id.fl_bg_unselected).setVisibility(View.GONE);
                helper.getView(R.id.fl_indicator_selected).setVisibility(View.VISIBLE);
                helper.getView(R.id.fl_indicator_unselected).setVisibility(View.GONE);
                helper.getView(R.id.tv_step).setVisibility(View.GONE);
                cancelPulse(stepCover);
                AnimatorSet animatorSet = new AnimatorSet();
                // The cover scales 0.8 → 1.5 → 0.8 over 3000 ms with a linear curve and repeats
                // until cancelled.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(stepCover, "scaleX", 0.8f, 1.5f, 0.8f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(stepCover, "scaleY", 0.8f, 1.5f, 0.8f);
                scaleX.setRepeatCount(ValueAnimator.INFINITE);
                scaleY.setRepeatCount(ValueAnimator.INFINITE);
                scaleX.setRepeatMode(ValueAnimator.RESTART);
                scaleY.setRepeatMode(ValueAnimator.RESTART);
                animatorSet.setDuration(3000).play(scaleX).with(scaleY);
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.start();
                stepCover.setTag(R.id.iv_step_cover, animatorSet);
                LogUtils.debug(TAG, "convert: start " + item.getName());
            } else {
                stepCover.setVisibility(View.GONE);
                helper.getView(R.id.ll_time).setVisibility(View.VISIBLE);
                helper.getView(R.id.fl_bg_selected).setVisibility(View.GONE);
                helper.getView(R.id.fl_bg_unselected).setVisibility(View.VISIBLE);
                helper.getView(R.id.fl_indicator_selected).setVisibility(View.GONE);
                helper.getView(R.id.fl_indicator_unselected).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_step).setVisibility(View.VISIBLE);
                cancelPulse(stepCover);
                stepCover.clearAnimation();
                LogUtils.debug(TAG, "convert: stop " + item.getName());
            }
        }
    }

    /**
     * Always stores the given model, even null. Only when it has meditatingInfo is the plan cached
     * as model.toString() under "key_plan_play_<planId>", which loadCachedPlan parses back. The
     * service is then restarted and the lesson drawn.
     */
    @Override
    public void showPlanPlay(PlanPlayModel model) {
        this.model = model;
        if (model != null && model.meditatingInfo != null) {
            this.meditatingInfo = model.meditatingInfo;
            AppSharePref.saveString(String.format("key_plan_play_%s", planId + ""),
                    model.toString());
            restartPlayer();
            applyMeditatingInfo();
        }
    }

    /**
     * With a loaded model, it posts StateEvent 1112 and gives the model at least an id and title.
     * It stores playTime and opens the finish screen. The player exits in every case.
     */
    @Override
    public void showPractiseTimes(String data) {
        if (!isFinishing() && this.model != null) {
            EventBusUtils.post(new StateEvent(1112));
            if (this.model.meditatingInfo == null) {
                MusePlayModel.MeditatingInfoBean infoBean = new MusePlayModel.MeditatingInfoBean();
                infoBean.setId(museId);
                infoBean.setTitle(titleName);
                model.meditatingInfo = infoBean;
            }
            model.playTime = playTime;
            AppNavigator.getInstance().openExerciseFinish(this, 3, model);
            overridePendingTransition(R.anim.activity_close_in_anim, R.anim.activity_close_out_anim);
        }
        exitPlayer();
    }


    /**
     * Keeps the voice list in the in-memory cache under "HotVoiceMenu" and as JSON under
     * "key_hot_voice_menu". loadCachedPlan and onDisconnected read that JSON back.
     */
    @Override
    public void showBackgroundVoices(BgVoiceModel model) {
        ListUtils.putCache("HotVoiceMenu", model.voice_list);
        AppSharePref.saveString("key_hot_voice_menu", model.toString());
    }

    /**
     * Rewrites the per-user cache "key_on_line_data_list_<userId>" without the record last
     * uploaded by saveOnlineRecord. This happens only when the service is bound and has online
     * data. Parse errors are printed and leave the cache as it was.
     */
    @Override
    public void getLoadingView2() {
        LogUtils.error("offlineData", "deleteLocalOnLineData");
        String offLineList = AppSharePref.getString(
                String.format("key_on_line_data_list_%s", UserSession.getInstance().getUserId()));
        if (!TextUtils.isEmpty(offLineList)) {
            LogUtils.error("offlineData", "!TextUtils.isEmpty(offLineList)");
            try {
                MeditatingOfflineRender meditatingOfflineRender = JSON.parseObject(offLineList, MeditatingOfflineRender.class);
                if (meditatingOfflineRender != null) {
                    if (playService != null) {
                        if (playService.getOnlineData() != null) {
                            LogUtils.error("offlineData", "meditatingOfflineRender != null");
                            meditatingOfflineRender.visiteds.remove(visitedRecord);
                            AppSharePref.saveString(String.format("key_on_line_data_list_%s", UserSession.getInstance().getUserId()),
                                    meditatingOfflineRender.toCacheString());
                            LogUtils.error("offlineData", "recordOnlineData Result:" + meditatingOfflineRender.toCacheString());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The volume argument is set only if a background player exists when the dialog is first
     * built. isAdded stops a second show while it is open.
     */
    private void showHotVoiceMenu() {
        if (hotVoiceDialog == null) {
            hotVoiceDialog = new HotVoiceMenuDialogFragment();
            hotVoiceDialog.setCheckChangeListener(this::onBgSwitchToggled);
            hotVoiceDialog.setVolumeChangeListener(this::applyBgVolume);
            hotVoiceDialog.setVoiceChooseListener(this::switchBgMusic);
            if (bgPlayer != null) {
                Bundle arg = new Bundle();
                arg.putInt("Volume", bgPlayer.getVolume());
                hotVoiceDialog.setArguments(arg);
            }
        }
        if (!hotVoiceDialog.isAdded()) {
            hotVoiceDialog.show(getSupportFragmentManager(), System.currentTimeMillis() + "");
        }
    }

    /**
     * Persists the switch and updates the icon. Turning it on prepares a stopped player and posts
     * state 2, or resumes a playing one; turning it off pauses. Without a background player, only
     * the flag and icon change.
     */
    private void onBgSwitchToggled(boolean isOn) {
        bgMusicOn = isOn;
        if (bgMusicOn) {
            ImageLoader.getInstance().loadResource(R.mipmap.ic_playing_sound_on, dialogBtn);
        } else {
            ImageLoader.getInstance().loadResource(R.mipmap.ic_playing_sound_off, dialogBtn);
        }
        AppSharePref.saveBoolean("muse_play_bgm_open_flag", bgMusicOn);
        if (bgPlayer != null) {
            if (isOn) {
                if (!bgPlayer.isPlaying()) {
                    bgPlayer.prePared();
                    postBgMusicEvent(2);
                } else {
                    bgPlayer.start();
                    bgPlayer.resume();
                }
            } else {
                bgPlayer.pause();
            }
        }
    }

    private void applyBgVolume(boolean isMute, int volume) {
        if (bgPlayer != null) {
            bgPlayer.setVolume(volume);
        }
        // The chosen volume is stored even when no background player exists yet.
        AppSharePref.saveInt("muse_bg_volume", volume);
    }

    /**
     * Ids are read from prefs, not from fields, so callers must save both prefs before posting.
     * State 1 marks a switch in progress; state 2 marks a prepare or the offline fallback.
     */
    private void postBgMusicEvent(int type) {
        bgMusicEvent.state = type;
        bgMusicEvent.id = AppSharePref.getInt("muse_play_bgm_media_id");
        bgMusicEvent.polId = AppSharePref.getString("muse_play_bgm_id");
        EventBusUtils.post(bgMusicEvent);
    }

    /**
     * Needs a bound service, and VIP-only sounds open the VIP dialog for non-VIP users. A
     * different vid always switches. The same vid switches only for a different, non-zero media
     * id, so choosing the current sound again does nothing. Prefs are saved before
     * postBgMusicEvent because it reads them, and resetBgPlayer comes last.
     */
    private void switchBgMusic(PolyVidModel polyVidModel) {
        if (playService == null) {
            return;
        }
        if (polyVidModel.voiceInfo.getIsVip() == 1 && !UserSession.isVip()) {
            new GuideToOpenVipDialog(getActivityContext()).show();
            return;
        }
        if (TextUtils.isEmpty(bgMusicId) || !bgMusicId.equals(polyVidModel.polyVid)) {
            LogUtils.error("MuseBGPlay", "change Bg VID");
            bgReDownload = false;
            playService.setIsReDownload(bgReDownload);
            bgLoadPending = false;
            bgMusicId = polyVidModel.polyVid;
            playService.setBgVid(polyVidModel.polyVid, polyVidModel.voiceInfo.getTitle());
            bgMediaId = polyVidModel.voiceInfo.getId();
            AppSharePref.saveInt("muse_play_bgm_media_id", bgMediaId);
            AppSharePref.saveString("muse_play_bgm_id", bgMusicId);
            postBgMusicEvent(1);
            playService.resetBgPlayer();
        } else {
            if (polyVidModel.voiceInfo.getId() != bgMediaId && polyVidModel.voiceInfo.getId() != 0) {
                LogUtils.error("MuseBGPlay", "change Bg VID");
                bgReDownload = false;
                playService.setIsReDownload(bgReDownload);
                bgLoadPending = false;
                bgMediaId = polyVidModel.voiceInfo.getId();
                bgMusicId = polyVidModel.polyVid;
                playService.setBgVid(polyVidModel.polyVid, polyVidModel.voiceInfo.getTitle());
                AppSharePref.saveInt("muse_play_bgm_media_id", bgMediaId);
                AppSharePref.saveString("muse_play_bgm_id", bgMusicId);
                postBgMusicEvent(1);
                playService.resetBgPlayer();
            }
        }
    }


    /**
     * Built once and reused. The volume argument is taken from the background player if one exists
     * at creation.
     */
    private void showTimingDialog() {
        if (timingDialog == null) {
            timingDialog = new TimingDialogFragment();
            timingDialog.setTimeChooseListener(this::applyTimingDuration);
            if (bgPlayer != null) {
                Bundle arg = new Bundle();
                arg.putInt("Volume", bgPlayer.getVolume());
                timingDialog.setArguments(arg);
            }
        }
        if (!timingDialog.isAdded()) {
            timingDialog.show(getSupportFragmentManager(), System.currentTimeMillis() + "");
        }
    }

    /**
     * Any positive duration turns on the countdown icon and label, while 0 or less hides them. The
     * service is told in both cases, so startTimingTime(0) clears the timer.
     */
    private void applyTimingDuration(long duration) {
        if (playService == null) {
            return;
        }
        if (duration > 0) {
            ivTiming.setImageDrawable(getResources().getDrawable(R.mipmap.ic_playing_timing_on));
            tvTimingTime.setVisibility(View.VISIBLE);
        } else {
            ivTiming.setImageDrawable(getResources().getDrawable(R.mipmap.ic_playing_timing_off));
            tvTimingTime.setVisibility(View.GONE);
        }
        timingDuration = duration;
        timingRemaining = duration;
        playService.startTimingTime(duration);
        timingDialog.dismiss();
    }

    /**
     * Acts only when the last background event was a switch (state 1). It then picks the first
     * cached voice whose vid exists in the download database, switches the service to it, saves
     * the ids and posts state 2.
     */
    @Override
    public void onDisconnected() {
        super.onDisconnected();
        // 切换背景音后断网时，改用本地已下载的背景音
        if (bgMusicEvent.state == 1) {
            String bgMusicListJson = AppSharePref.getString("key_hot_voice_menu");
            if (!TextUtils.isEmpty(bgMusicListJson)) {
                try {
                    BgVoiceModel bgVoiceModel = JSON.parseObject(bgMusicListJson, BgVoiceModel.class);
                    if (bgVoiceModel != null) {
                        for (int i = 0; i < bgVoiceModel.voice_list.size(); i++) {
                            if (DBDownloadTaskInfoManager.getInstance().isExist(bgVoiceModel.voice_list.get(i).polyVid)) {
                                String storedPolVid = bgVoiceModel.voice_list.get(i).polyVid;
                                bgReDownload = false;
                                playService.setIsReDownload(bgReDownload);
                                bgLoadPending = false;
                                bgMusicId = storedPolVid;
                                playService.setBgVid(storedPolVid, bgVoiceModel.voice_list.get(i).voiceInfo.getTitle());
                                bgMediaId = bgVoiceModel.voice_list.get(i).voiceInfo.getId();
                                playService.resetBgPlayer();
                                AppSharePref.saveInt("muse_play_bgm_media_id", bgMediaId);
                                AppSharePref.saveString("muse_play_bgm_id", bgMusicId);
                                postBgMusicEvent(2);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Captures the title so showPractiseTimes can still name the lesson when the model's info
        // is missing.
        if (model != null && model.meditatingInfo != null) {
            titleName = model.meditatingInfo.getTitle();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Clears the open flag and drops all handler messages first, so queued ticks can't touch
     * released players. It then releases both players, resets the shared WlMusic instance, stops
     * both timers and unregisters. Errors from stopping the service are printed, so
     * super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        AppSharePref.saveBoolean("open_muse_play_activity", false);
        uiHandler.removeCallbacksAndMessages(null);
        if (mainPlayer != null) {
            mainPlayer.release();
        }
        if (bgPlayer != null) {
            bgPlayer.stop();
            bgPlayer = null;
            WlMusic.instance = null;
        }
        stopProgressTimer();
        stopStepTimer();
        EventBusUtils.unregister(this);
        try {
            if (playService != null) {
                stopPlayerService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onBGVideoPlayEvent(MusePlayEvent event) {
        // Another playback type starting (2011, 2013 or 2015) closes this screen.
        if (event.type == 2013 || event.type == 2011 || event.type == 2015) {
            exitPlayer();
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onGetDownTaskStatus(DownloadTaskEvent event) {
        // A task reaching status 3 re-checks the cache so the download icon shows the lesson as
        // downloaded.
        if (event.status == 3 && this.model != null) {
            refreshDownloadStatus();
        }
    }


    /**
     * DownloadTaskManager singleton, assigned in onCreate.
     */
    private DownloadTaskManager downloadManager;
    /**
     * Fills the player fields from the binder and starts polling. This runs after every bind,
     * including each restartPlayer.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            serviceBound = true;
            PlanPlayService.LocalBinder binder = (PlanPlayService.LocalBinder) iBinder;
            // 绑定的就是 PlanPlayService
            playService = binder.getMusePlayerService();
            playService.setPlayerListener(PlanPlayActivity.this);
            mainPlayer = binder.getMuseMainPlayer();
            bgPlayer = binder.getBgPlayer();
            if (bgPlayer != null) {
                bgMaxVolume = bgPlayer.getVolume();
            }

            // A running service started for another plan is restarted with the current ids. The
            // return skips the timers until the new service connects.
            if (planId != playService.getPlanId()) {
                restartPlayer();
                return;
            }
            // Both timer starts do nothing if the timer already exists, so repeated connects don't
            // double the polling.
            startProgressTimer();
            startStepTimer();
            lavPlay.setVisibility(mainPlayer.isPlaying() ? View.GONE : View.VISIBLE);
            lavPause.setVisibility(mainPlayer.isPlaying() ? View.VISIBLE : View.GONE);

            // The countdown base becomes the remaining time and the service restarts its timer
            // from it. onProgressChange then subtracts from the remaining value instead of the
            // originally chosen duration.
            timingDuration = timingRemaining;
            playService.startTimingTime(timingRemaining);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the bound flag is cleared; the player fields keep their last values.
            serviceBound = false;
        }
    };
}
