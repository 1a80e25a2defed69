/*
 * Runs the meditation playback screen on top of MuseExoPlayerService, which owns the main and
 * background players. The intent id and optional JSON extras choose the track, and the presenter
 * loads its data, or it is read from AppSharePref when offline. showPlay then restarts and binds
 * the service, and onServiceConnected starts two Timers whose ticks reach PlaybackHandler on the
 * main thread to update the seek bar, the background-volume fade, step selection and the step
 * countdown. Controls and dialogs call into the service and persist the background sound and timer
 * choices, and finishWithCleanup clears the open flag, stops the service and finishes.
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

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmero.muse.R;
import com.velmero.muse.presenter.MusePlayPresenter;
import com.velmero.muse.dialog.GuideToOpenVipDialog;
import com.velmero.muse.dialog_fragment.HotVoiceMenuDialogFragment;
import com.velmero.muse.dialog_fragment.SimpleSpannedTextDialogFragment;
import com.velmero.muse.dialog_fragment.TimingDialogFragment;
import com.velmero.muse.dialog_fragment.WebViewDialogFragment;
import com.velmero.muse.model.db.manager.DBPolyvDownloadInfoManager;
import com.velmero.muse.model.entitiy.BgVoiceModel;
import com.velmero.muse.model.entitiy.MeditatingOfflineRender;
import com.velmero.muse.model.entitiy.MusePlayModel;
import com.velmero.muse.model.entitiy.MuseStepModel;
import com.velmero.muse.model.entitiy.MyDialog;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.model.entitiy.RecentPlayRecordModel;
import com.velmero.muse.model.entitiy.VisitedVo;
import com.velmero.muse.model.service.MuseExoPlayerService;
import com.velmero.muse.model.service.video.MuseExoPlayer;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.event.ContentEvent;
import com.velmero.muse.event.MessageEvent;
import com.velmero.muse.event.MusePlayEvent;
import com.velmero.muse.event.StateEvent;
import com.velmero.muse.event.ToggleEvent;
import com.velmero.muse.event.VoicePlayProgressEvent;
import com.velmero.muse.third.analytics.ZhugeTracker;
import com.velmero.muse.utils.ActivityHelper;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.DialogFactory;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.MeditationUrls;
import com.velmero.muse.utils.TimeUtils;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.widget.MuseMultiStateView;
import com.velmero.muse.view.widget.OnSingleClickListener;
import com.velmero.muse.view.widget.TitleBarView;
import com.dorrolix.libmusic.WlMusic;

import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * Acts as the presenter's view, receiving loaded play data, upload results and finish navigation,
 * and as the service's player listener, receiving prepare, show, done, error, timer and
 * background-player callbacks; both feed the shared fields below.
 */
public class MuseExoPlayActivity extends BaseActivity implements MusePlayPresenter.MusePlayView, MuseExoPlayerService.PlayerListener {

    /**
     * Handler message codes: the progress timer sends MSG_PROGRESS_TICK, which reads the main
     * position and re-sends it 50 ms later as MSG_PROGRESS_UPDATE in arg1; the step timer sends
     * MSG_STEP_SCROLL when the active step changes and MSG_STEP_TIME once a second.
     */
    private static final int MSG_PROGRESS_TICK = 129;
    private static final int MSG_PROGRESS_UPDATE = 130;
    private static final int MSG_STEP_SCROLL = 131;
    private static final int MSG_STEP_TIME = 132;
    /**
     * Intent key for the meditation id; when it is missing the id reads as 0 and loadPlayData
     * falls back to the mini player's recent record.
     */
    public static final String EXTRA_MEDITATING_ID = "meditatingId";
    @BindView(R.id.muse_tbv_title)
    TitleBarView museTbvTitle;
    @BindView(R.id.iv_cover)
    RoundedImageView ivCover;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rv_step)
    RecyclerView rvStep;
    @BindView(R.id.tv_play_time)
    TextView tvPlayTime;
    @BindView(R.id.sb_progress)
    SeekBar sbProgress;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;

    @BindView(R.id.lav_pause)
    ImageView lavPause;
    @BindView(R.id.iv_backward)
    ImageView ivBackward;
    @BindView(R.id.iv_forward)
    ImageView ivForward;
    @BindView(R.id.iv_mini)
    ImageView ivMini;
    @BindView(R.id.iv_done)
    ImageView ivDone;
    @BindView(R.id.muse_play_state_view)
    MuseMultiStateView stateView;
    @BindView(R.id.tv_step_name)
    TextView tvStepName;
    @BindView(R.id.tv_step_progress)
    TextView tvStepProgress;
    @BindView(R.id.tv_step_time)
    TextView tvStepTime;
    @BindView(R.id.lav_play)
    ImageView lavPlay;
    @Inject
    MusePlayPresenter presenter;
    @BindView(R.id.iv_bg_voice_dialog_btn)
    ImageView dialogBtn;
    @BindView(R.id.iv_timing_dialog_btn)
    ImageView ivTiming;
    @BindView(R.id.tv_timing_time)
    TextView tvTimingTime;
    @BindView(R.id.tv_test)
    TextView tvTest;


    /**
     * lessonMode becomes MODE_MEDITATING only when the extras JSON yields a positive lessonId, and
     * it picks which exercise-finish screen is opened and whether lessonId is passed.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_MEDITATING = 1;
    int lessonMode;
    private int meditatingId;
    private String extraData;
    int lessonId;

    /**
     * bgmOpen mirrors the pref "muse_play_bgm_open_flag" (default true); bgmId and bgmMediaId
     * mirror the stored background voice and are rewritten together on every voice switch.
     */
    boolean bgmOpen;
    private String bgmId;
    private int bgmMediaId;
    private MuseExoPlayerService playerService;
    private String title;

    /**
     * Main track length in ms, set in onPrepared; while it is still 0, updateProgress keeps the
     * seek bar at 0 instead of dividing by it.
     */
    int duration;
    /**
     * Reset to 1 in onCreate and loadPlayData and copied into playModel in showPracticeTimes
     * before the finish screen opens.
     */
    private int playTime = 1;

    /**
     * stepList is the same list object the adapter holds, so clear/addAll followed by
     * notifyDataSetChanged is how the step row is refreshed; currentStepIndex points into it.
     */
    private List<MuseStepModel> stepList = new ArrayList<>();
    private int currentStepIndex;
    private MuseStepAdapter stepAdapter = new MuseStepAdapter(stepList);

    /**
     * Each timer and its task are created together in the start methods and cancelled together in
     * the stop methods; a non-null timer means that loop is running.
     */
    private Timer progressTimer;
    private TimerTask progressTask;
    private Timer stepTimer;
    private TimerTask stepTask;
    /**
     * Created during activity construction, so its Handler uses that thread's Looper and every
     * message is handled on the UI thread alongside the views it touches.
     */
    private PlaybackHandler playbackHandler = new PlaybackHandler(this);

    // This Activity communicates via MuseExoPlayerService
    private boolean serviceBound = false;
    /**
     * Both dialogs are created lazily on first open and then reused, keeping their listeners and
     * initial arguments.
     */
    private HotVoiceMenuDialogFragment hotVoiceDialog;
    private TimingDialogFragment timingDialog;
    /**
     * Null until showPlay stores loaded data and set back to null by resetPlayer; onNewIntent with
     * an unchanged id reloads only while it is null.
     */
    private MusePlayModel playModel;

    /**
     * timingDuration is the countdown start and timingRemaining what was left at the last service
     * update; onProgressChange subtracts the elapsed value, e.g. 600 - 90 = 510, shown as 510 *
     * 1000 ms.
     */
    private long timingDuration;
    private long timingRemaining;

    /**
     * Lesson position read from the extras JSON or, for id 0, from the recent record of type 8.
     */
    int sectionId;
    int stageId;
    boolean reDownload = false;
    /**
     * Flag of seek progress
     */
    private boolean seeking;
    /**
     * One event object reused for every background-sound post; postBgmEvent sets its state (1
     * after a voice switch, 2 after re-preparing), and onDisconnected reacts only when the last
     * state was 1.
     */
    private VoicePlayProgressEvent bgmEvent;
    /**
     * The record sent by the last saveProgressRecord upload; showUploadSuccess removes a matching
     * entry from the cached per-user list.
     */
    private VisitedVo visitedVo;
    /**
     * While true, the progress tick does not restart a stopped background player; every voice
     * switch sets it back to false.
     */
    private boolean bgmSuppressed = false;

    /**
     * Callbacks from the service
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        // Grabs the service and both players from the binder, registers this activity as listener,
        // and reads the background volume as the base for the end-of-track fade.
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            serviceBound = true;
            playerService = ((MuseExoPlayerService.LocalBinder) iBinder).getMusePlayerService();
            playerService.setPlayerListener(MuseExoPlayActivity.this);

            mainPlayer = ((MuseExoPlayerService.LocalBinder) iBinder).getMuseMainPlayer();
            bgPlayer = ((MuseExoPlayerService.LocalBinder) iBinder).getBgPlayer();
            if (bgPlayer != null) {
                bgVolume = bgPlayer.getVolume();
            }
            // A service still holding another meditation is restarted and this call returns before
            // any timer starts; the next connection repeats the check with the new service.
            if (meditatingId != playerService.getMeditatingId()) {
                restartPlayerService();
                return;
            }
            // Timers start only after the players exist, because both tick bodies read mainPlayer.
            startProgressTimer();
            startStepTimer();
            // A playing track shows the pause button and hides the play button, and vice versa.
            lavPlay.setVisibility(mainPlayer.isPlaying() ? View.GONE : View.VISIBLE);
            lavPause.setVisibility(mainPlayer.isPlaying() ? View.VISIBLE : View.GONE);
            // Restarts the sleep timer from what was left before reconnecting, so onProgressChange
            // counts down from that value again.
            timingDuration = timingRemaining;
            playerService.startTimingTime(timingRemaining);
        }

        // Only the flag is cleared; playerService keeps its last reference.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            serviceBound = false;
        }
    };
    /**
     * Both players come from the service binder; onBgMusicPlay can replace bgPlayer later.
     */
    MuseExoPlayer mainPlayer;
    WlMusic bgPlayer;
    /**
     * Set to 1 by the iv_test click.
     */
    int testFlag = 0;

    /**
     * Builds the launch intent; extraData is the JSON string readIntentExtras parses for lessonId,
     * sectionId and stageId.
     */
    public static Intent newIntent(Context context, int id, String extraData) {
        Intent intent = new Intent(context, MuseExoPlayActivity.class);
        intent.putExtra(EXTRA_MEDITATING_ID, id);
        intent.putExtra("extraData", extraData);
        return intent;
    }

    @Override
    public void onPrepared() {
        if (mainPlayer != null) {
            tvTotalTime.setText(TimeUtils.formatDurationHms((int) mainPlayer.getDuration()));
            duration = (int) mainPlayer.getDuration();
        }
    }

    @Override
    public void onShowPlayer(boolean isShow) {
        LogUtils.logDebug(TAG, "isShow:" + isShow);
        setPlayPauseVisible(isShow);
        if (mainPlayer != null) {
            if (savedPosition != 0) {
                mainPlayer.seekTo(savedPosition);
                savedPosition = 0;
            }
        }
        LogUtils.logDebug(TAG,"isShow:" + savedPosition);
    }

    @Override
    public void onPlayDone() {
        setPlayPauseVisible(true);
    }

    /**
     * bgVolumeFactor scales bgVolume during the fade before the track ends and is reset to 1 in
     * the first second; bgVolume is the base level, 80 until the service's player reports its own.
     */
    float bgVolumeFactor = 1;
    int bgVolume = 80;

    @Override
    public void onBgMusicPlay(WlMusic bgPlayer) {
        this.bgPlayer = null;
        this.bgPlayer = bgPlayer;
    }

    @Override
    public void onJumpToExericiseActivity(MusePlayModel model) {
        runOnUiThread(() -> navigateToExercise(model));
        finishWithCleanup();
    }

    /**
     * Lesson playback opens the finish screen in a new task with type 4 and the lessonId; other
     * playback uses type 1.
     */
    private void navigateToExercise(MusePlayModel model) {
        if (lessonMode == MODE_MEDITATING) {
            AppNavigator.getInstance().openExerciseFinishNewTask(this, 4, lessonId, model);
        } else {
            AppNavigator.getInstance().openExerciseFinish(this, 1, model);
        }

    }

    /**
     * 事件隐藏muse 播放界面
     */
    @Subscribe
    public void onBGVideoPlayEvent(MusePlayEvent event) {
        // Event types 2013, 2014 and 2015 posted on the bus close this screen and stop the
        // service.
        if (event.type == 2013
                || event.type == 2014 || event.type == 2015) {
            finishWithCleanup();
        }
    }

    @Override
    public void onFinish() {
        finishWithCleanup();
    }

    @Override
    public void onError(String message) {
        showToast(getString(R.string.reload_tip));
        stateView.showErrorState();
        if(mainPlayer != null){
            savedPosition=mainPlayer.getCurrentPosition();
        }
    }

    @Override
    public void onProgressChange(long timingSeconds) {
        tvTimingTime.setText(TimeUtils.formatDurationMs((int) ((timingDuration - timingSeconds) * 1000)));
        timingRemaining = timingDuration - timingSeconds;
    }

    @Override
    public void onRecoverTimingStatus() {
        MessageEvent timingEvent = new MessageEvent();
        timingEvent.content = "不开启";
        if (timingDialog != null) {
            timingDialog.onsetTimingEvent(timingEvent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        int newId = intent.getIntExtra(EXTRA_MEDITATING_ID, 0);
        if (meditatingId != newId) {
            saveProgressRecord();
            resetPlayer();
            readIntentExtras();
            loadPlayData();
        } else {
            if (playModel == null) {
                saveProgressRecord();
                resetPlayer();
                loadPlayData();
            }
        }
    }

    /**
     * Does nothing unless the service has online data; it saves that data online and offline,
     * copies its fields into a fresh VisitedVo kept in visitedVo, and uploads it wrapped in a
     * render whose success callback prunes the cached list.
     */
    private void saveProgressRecord() {
        if (playerService != null && playerService.getOnlineData() != null) {
            playerService.saveOnLineData();
            playerService.saveOffLineData();
            MeditatingOfflineRender render = new MeditatingOfflineRender();
            visitedVo = new VisitedVo();
            visitedVo.objectName = playerService.getOnlineData().objectName;
            visitedVo.objectId = playerService.getOnlineData().objectId;
            visitedVo.objectChildId = playerService.getOnlineData().objectChildId;
            visitedVo.startTimeStr = playerService.getOnlineData().startTimeStr;
            visitedVo.recordSecond = playerService.getOnlineData().recordSecond;
            visitedVo.platform = playerService.getOnlineData().platform;
            visitedVo.offline = playerService.getOnlineData().offline;
            visitedVo.playDone = playerService.getOnlineData().playDone;
            visitedVo.sectionId = playerService.getOnlineData().sectionId;
            visitedVo.stageId = playerService.getOnlineData().stageId;
            render.visiteds.add(visitedVo);
            presenter.uploadPlayData(render);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muse_play);

        // Closes the other playback screens so only this one plays.
        ActivityHelper.finishVoicePlay();
        ActivityHelper.finishPlanPlay();
        ActivityHelper.finishCustomPlay();
        ActivityHelper.finishDailyMeditation();

        getActivityComponent().inject(this);
        presenter.attachView(this);
        ButterKnife.bind(this);
        EventBusUtils.register(this);

        playTime = 1;

        // When no background voice was stored yet, a fixed default id is saved so postBgmEvent and
        // later launches read the same value.
        bgmId = AppSharePref.getString("muse_play_bgm_id");
        if (TextUtils.isEmpty(bgmId)) {
            bgmId = "605ea32bee255fcc0c7131f3185e7334" + "_" + "6";
            AppSharePref.saveString("muse_play_bgm_id", bgmId);
        }
        bgmMediaId = AppSharePref.getInt("muse_play_bgm_media_id");
        bgmOpen = AppSharePref.getBoolean("muse_play_bgm_open_flag", true);

        // The reused background-sound event starts from the stored voice; postBgmEvent re-reads
        // the prefs before each post.
        bgmEvent = new VoicePlayProgressEvent();
        bgmEvent.flags = 1;
        bgmEvent.id = bgmMediaId;
        bgmEvent.polId = bgmId;

        readIntentExtras();
        loadMeditatingData();
        initViews();
        initStateView();
        initStepList();
        loadPlayData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playModel != null && playModel.getMeditatingInfo() != null) {
            title = playModel.getMeditatingInfo().getTitle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AppSharePref.saveBoolean("open_muse_play_activity", false);
        playbackHandler.removeCallbacksAndMessages(null);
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
            if (playerService != null) {
                stopPlayerService();
                playerService = null;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Reads the id (0 if absent) and parses extraData with fastjson; getInteger gives null for a
     * missing key, so unboxing throws and is caught, keeping fields already set. Example:
     * {"lessonId":3} sets lessonId 3, fails on sectionId, leaves stageId 0, and picks
     * MODE_MEDITATING.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        meditatingId = intent.getIntExtra(EXTRA_MEDITATING_ID, 0);
        extraData = intent.getStringExtra("extraData");

        lessonId = 0;
        stageId = 0;
        if (!TextUtils.isEmpty(extraData)) {
            JSONObject extraJSON = JSONObject.parseObject(extraData);
            try {
                lessonId = extraJSON.getInteger("lessonId");
                sectionId = extraJSON.getInteger("sectionId");
                stageId = extraJSON.getInteger("stageId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (lessonId > 0) {
            lessonMode = MODE_MEDITATING;
        } else {
            lessonMode = MODE_NONE;
        }
    }

    @OnClick({R.id.lav_play, R.id.lav_pause, R.id.iv_mini, R.id.iv_done, R.id.iv_forward,R.id.iv_backward,R.id.iv_bg_voice_dialog_btn,R.id.iv_timing_dialog_btn, R.id.tv_test,R.id.iv_test})
    public void onViewClicked(View view) {
        if (ClickThrottle.isRapidKeyClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.lav_play:
                //播放
            case R.id.lav_pause:
                //暂停
                if (playerService != null) {
                    playerService.playOrPause();
                }
                break;
            case R.id.iv_mini:
                // Posts state 1113, clears the open flag and sends the task to the back without
                // finishing, so the service and players keep running.
                EventBusUtils.post(new StateEvent(1113));
                AppSharePref.saveBoolean("open_muse_play_activity", false);
                moveTaskToBack(true);
                overridePendingTransition(R.anim.activity_close_in_anim, R.anim.activity_close_out_anim);
                break;
            case R.id.iv_done:
                // Tracking is sent only when a title exists; the exit dialog is shown either way.
                if (playModel != null && playModel.getMeditatingInfo() != null && !TextUtils.isEmpty(playModel.getMeditatingInfo().getTitle())) {
                    ZhugeTracker.trackWithProperty(getContext(), "交互行为", "练习播放页-结束按钮", String.format("结束练习%s", playModel.getMeditatingInfo().getTitle()));
                }
                showExitDialog();
                break;
            case R.id.iv_forward:
                if (playerService != null) {
                    playerService.forward(true);
                }
                break;
            case R.id.iv_backward:
                if (playerService != null) {
                    playerService.forward(false);
                }
                break;
            case R.id.iv_bg_voice_dialog_btn:
                showBgVoiceDialog();

                break;
            case R.id.iv_timing_dialog_btn:
                showTimingDialog();
                break;
            case R.id.tv_test:
                // Shows the model's suggestion text when present and returns; otherwise it opens
                // the practice note web page for this id. The millisecond timestamp serves as a
                // fragment tag.
                if (playModel != null && playModel.getMeditatingInfo() != null && playModel.getMeditatingInfo().getSuggest() != null) {
                    SimpleSpannedTextDialogFragment.newInstance(playModel.getMeditatingInfo().getSuggest()).show(getSupportFragmentManager(), System.currentTimeMillis() + "");
                    return;
                }

                WebViewDialogFragment.newInstance(MeditationUrls.getPracticeNoteUrl(meditatingId), meditatingId).show(getSupportFragmentManager(), System.currentTimeMillis() + "");
                break;
            case  R.id.iv_test:
                // Sets testFlag and stops and unbinds the service.
                testFlag = 1;
                if (mainPlayer != null) {
                    mainPlayer.getCurrentPosition();
                }
                stopPlayerService();
                break;
        }
    }

    private void loadMeditatingData() {
        // Asks the presenter to prepare playback for the id read from the intent.
        presenter.preparePlay(meditatingId);
    }

    private void loadPlayData() {
        // With id 0, a recent record of type 5 supplies the meditation id and one of type 8 the
        // lesson, stage and section; then the presenter loads online, or cached prefs are used
        // without network.
        playTime = 1;

        if (meditatingId == 0) {
            RecentPlayRecordModel playRecordModel = AppSharePref.getObject("key_mini_player_model", RecentPlayRecordModel.class);
            if (playRecordModel != null && playRecordModel.getVisited_type() == 5) {
                meditatingId = playRecordModel.getPlay_id();
            }
            if (playRecordModel != null && playRecordModel.getVisited_type() == 8) {
                lessonId = playRecordModel.getLessonId();
                stageId = playRecordModel.getStageId();
                sectionId = playRecordModel.getSectionId();
            }
        }
        if (networkAvailable) {
            presenter.loadPlay(meditatingId, extraData);
            presenter.loadBackgroundVoices();
        } else {
            loadCachedData();
        }
    }

    /**
     * Reads the JSON that showPlay and showBackgroundVoices stored; parse failures are caught and
     * that part is skipped, leaving the screen in its current state.
     */
    private void loadCachedData() {
        String cachedData = AppSharePref.getString(String.format("key_muse_play_%s", meditatingId + ""));
        if (!TextUtils.isEmpty(cachedData)) {
            try {
                MusePlayModel musePlayModel = JSON.parseObject(cachedData, MusePlayModel.class);
                if (musePlayModel != null) {
                    showPlay(musePlayModel);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        cachedData = AppSharePref.getString("key_hot_voice_menu");
        if (!TextUtils.isEmpty(cachedData)) {
            try {
                BgVoiceModel bgVoiceModel = JSON.parseObject(cachedData, BgVoiceModel.class);
                if (bgVoiceModel != null) {
                    showBackgroundVoices(bgVoiceModel);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void showExitDialog() {
        // The left button confirms the exit and the right one only closes the dialog.
        final MyDialog dialog = new DialogFactory().createFullDialog(this, "结束训练", "结束当前训练将无法保存冥想数据。\r\n确定要结束训练吗?", "结束训练 ", "再练一会", -1);
        dialog.left.setOnClickListener(v -> {
            confirmExit(dialog, v);
        });
        dialog.right.setOnClickListener(v -> {
            cancelExit(dialog, v);
        });
        dialog.dialog.show();
    }

    private void confirmExit(MyDialog dialog, View v) {
        // Stops the sleep timer with 0 and reports done; beyondDeadline is false only within the
        // last 5000 ms. Example: duration 600000, position 596000 gives 4000 <= 5000, so false.
        dialog.dialog.dismiss();
        if (playerService != null) {
            playerService.startTimingTime(0);
            boolean beyondDeadline = true;
            if (mainPlayer != null) {
                int position = (int) mainPlayer.getCurrentPosition();
                if (duration - position <= 5000) {
                    beyondDeadline = false;
                }
            }
            playerService.playDone(beyondDeadline, true);
        }
        // Shows the pause button via setPlayPauseVisible(true).
        showPlayingState();
    }

    private static void cancelExit(MyDialog dialog, View v) {
        dialog.dialog.dismiss();
    }

    private void showPlayingState() {
        setPlayPauseVisible(true);
    }

    @Subscribe
    public void playDone(ToggleEvent event) {
        if (event.position == 5 && event.enabled) {
            setPlayPauseVisible(true);
            if (playerService != null) {
                playerService.doPlayDone(true);
                playerService.stopBg();
            }
            EventBusUtils.post(new MusePlayEvent(2003));

            AppSharePref.saveBoolean("open_muse_play_activity", false);
        }
    }

    private void initViews() {
        // Applies the step-time and timer fonts, hides the title bar's left button, and wires the
        // seek bar.
        tvStepTime.setTypeface(ResourcesCompat.getFont(getContext(), R.font.dharmat_ype_bebas_kai));
        tvTimingTime.setTypeface(ResourcesCompat.getFont(getContext(), R.font.dharmat_ype_bebas_kai));
        museTbvTitle.setOnClickLeftListener(this::minimizeActivity);
        museTbvTitle.setLeftVisibility(false);
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //更新切换页面显示的时间
                if (mainPlayer != null) {
                    // Progress is treated as thousandths of the track: duration 600000 ms at
                    // progress 250 shows 150000 ms.
                    int timeMS = (int) (mainPlayer.getDuration() * progress / 1000L);
                    tvPlayTime.setText(TimeUtils.formatDurationHms(timeMS));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mainPlayer != null) {
                    // On release, a normal seek jumps to the target; after completion it seeks and
                    // plays only when the target's whole second is before the end's. Example:
                    // duration 600400, target 600200 gives 600000 vs 600000, so nothing happens.
                    int timeMS = (int) (mainPlayer.getDuration() * seekBar.getProgress() / seekBar.getMax());
                    if (!mainPlayer.isCompletedState()) {
                        mainPlayer.seekTo(timeMS);
                    } else if (mainPlayer.isCompletedState() && timeMS / 1000 * 1000 < mainPlayer.getDuration() / 1000 * 1000) {
                        mainPlayer.seekTo(timeMS);
                        mainPlayer.play();
                    }
                }
                seeking = false;
            }
        });

        // The bgm button icon reflects the stored on/off flag.
        if (bgmOpen) {
            ImageLoader.getInstance().loadResource(R.mipmap.ic_playing_sound_on, dialogBtn);
        } else {
            ImageLoader.getInstance().loadResource(R.mipmap.ic_playing_sound_off, dialogBtn);
        }

    }

    private void minimizeActivity(View v) {
        // Same as the minimize button, without the state event: clears the flag and backgrounds
        // the task.
        AppSharePref.saveBoolean("open_muse_play_activity", false);
        moveTaskToBack(true);
        overridePendingTransition(R.anim.activity_close_in_anim, R.anim.activity_close_out_anim);
    }

    private void initStateView() {
        // State codes 3, 2, -1 and 1 map to loading, empty (twice) and reload layouts; the reload
        // button runs loadPlayData again.
        stateView.setViewForState(R.layout.include_loading, 3);
        stateView.setViewForState(R.layout.include_empty_content, 2);
        stateView.setViewForState(R.layout.include_empty_content, -1);
        stateView.setViewForState(R.layout.include_reload, 1);
        stateView.getErrorView().findViewById(R.id.btn_reload).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                loadPlayData();
            }
        });
        if (!networkAvailable) {
            stateView.showErrorState();
        } else {
            stateView.showContentState();
        }
    }

    private void resetPlayer() {
        // Clearing playModel lets onNewIntent reload; the service builds a fresh player and
        // listener, and every text, cover and progress view returns to its empty value.
        playModel = null;

        if (playerService != null) {
            playerService.createPlayer();
            playerService.initPlayerListener();
        }
        tvName.setText("");
        museTbvTitle.setTitle("");
        museTbvTitle.getTvTitle().setVisibility(View.GONE);
        ivCover.setImageResource(R.mipmap.ic_default_circle);
        tvPlayTime.setText("00:00");
        tvTotalTime.setText("00:00");
        sbProgress.setProgress(0);
    }

    private void updateProgress(int progress) {
        //所有类型的音频都一样提前5秒钟开始渐弱
        if (progress <= 1000) {
            bgVolumeFactor = 1.0f;
            if(bgPlayer != null) {
                bgPlayer.setVolume(bgVolume);
            }
        }
            if (mainPlayer != null) {
                // A completed player or a position past duration is clamped to duration; no update
                // happens while dragging.
                if (mainPlayer.isCompletedState() || progress > duration) {
                    progress = duration;
                }
                if (!seeking) {
                    if (progress > mainPlayer.getDuration()) {
                        return;
                    }
                    tvPlayTime.setText(TimeUtils.formatDurationHms(progress));
                    if (duration > 0) {
                        // The bar's 0..1000 scale: 150000 ms of 600000 gives 250.
                        sbProgress.setProgress((int) (progress * 1000L / duration));
                        // In the last 5000 ms each update lowers the factor by 0.1 while it is
                        // above 0.2, e.g. bgVolume 80 at factor 0.9 plays at 72.
                        if (duration - progress <= 5000) {
                            if (bgVolumeFactor > 0.2F) {
                                bgVolumeFactor -= 0.1F;
                                if (bgPlayer != null) {
                                    bgPlayer.setVolume((int) (bgVolume * bgVolumeFactor));
                                }
                                Log.e("bgMusicVolume", bgVolume + "");
                            }
                        }
                    } else {
                        sbProgress.setProgress(0);
                    }
                }
            }

    }

    private void applyPlayModel() {
        // Skips work once the activity is dead; the meditation id is taken from the loaded model,
        // which matters when the intent carried 0.
        if (isActivityDead(this)) {
            return;
        }
        if (playModel != null && playModel.getMeditatingInfo() != null) {
            meditatingId = playModel.getMeditatingInfo().getId();
            ImageLoader.getInstance().loadCircle(playModel.getMeditatingInfo().getCover(), ivCover);
            tvName.setText(playModel.getMeditatingInfo().getTitle());
            // playMain runs only while bound; restartPlayerService from showPlay leaves
            // serviceBound false until the new connection arrives.
            if (playerService != null && serviceBound) {
                playerService.playMain();

            }
            // Posts state 1113 and event 2006 with id, title and cover, then builds the step list
            // from the model's practice steps.
            EventBusUtils.post(new StateEvent(1113));
            EventBusUtils.post(new MusePlayEvent(2006, 5, meditatingId, meditatingId, playModel.getMeditatingInfo().getTitle(), playModel.getMeditatingInfo().getCover()));
            loadStepList(playModel.getMeditatingInfo().getPracticeStep());
        }

    }

    /**
     * Re-reads the stored voice ids so the posted event always matches what was last persisted.
     */
    private void postBgmEvent(int state) {
        bgmEvent.state = state;
        bgmEvent.id = AppSharePref.getInt("muse_play_bgm_media_id");
        bgmEvent.polId = AppSharePref.getString("muse_play_bgm_id");
        EventBusUtils.post(bgmEvent);

    }

    private void setPlayPauseVisible(boolean isPause) {
        // true shows the pause button and hides play, which is the layout while the track plays.
        if (isPause) {
            lavPause.setVisibility(View.VISIBLE);
            lavPlay.setVisibility(View.GONE);
        } else {
            lavPause.setVisibility(View.GONE);
            lavPlay.setVisibility(View.VISIBLE);
        }
    }

    private void startProgressTimer() {
        // Starting twice is a no-op while a timer exists. Every 300 ms the timer thread hops to
        // the UI thread and, only while the main player plays, sends MSG_PROGRESS_TICK.
        if (progressTimer == null) {
            if (progressTask != null) {
                progressTask.cancel();
                progressTask = null;
            }

            progressTimer = new Timer();
            progressTimer.schedule(progressTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(this::tick);
                }

                private void tick() {
                    if (mainPlayer != null && mainPlayer.isPlaying()) {
                        playbackHandler.sendEmptyMessage(MSG_PROGRESS_TICK);
                    }
                }

            }, 0, 300);
        }
    }

    private void stopProgressTimer() {
        // Cancelling both timer and task lets the next start create a fresh pair.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    private void startStepTimer() {
        // Every second, while playing, finds the step under the current position; a new index is
        // stored and a scroll is sent 100 ms later, and the countdown is refreshed whenever a step
        // matches.
        if (stepTimer == null) {
            if (stepTask != null) {
                stepTask.cancel();
                stepTask = null;
            }

            stepTimer = new Timer();
            stepTimer.schedule(stepTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(this::tick);
                }

                private void tick() {
                    if (mainPlayer != null && mainPlayer.isPlaying()) {
                        int index = findStepIndex((int) mainPlayer.getCurrentPosition());
                        if (index != -1) {
                            if (index != currentStepIndex) {
                                currentStepIndex = index;
                                playbackHandler.sendEmptyMessageDelayed(MSG_STEP_SCROLL, 100);
                            }
                            playbackHandler.sendEmptyMessage(MSG_STEP_TIME);
                        }
                    }
                }
            }, 0, 1000);
        }
    }

    private void stopStepTimer() {
        // Removing pending scroll messages keeps a queued reselection from running after the timer
        // stops.
        if (playbackHandler != null) {
            playbackHandler.removeMessages(MSG_STEP_SCROLL);
        }
        if (stepTimer != null) {
            stepTimer.cancel();
            stepTimer = null;
        }

        if (stepTask != null) {
            stepTask.cancel();
            stepTask = null;
        }
    }

    private void loadStepList(String data) {
        // Empty text or an empty parsed array leaves the current list untouched; otherwise it is
        // replaced and the first step is selected without seeking.
        if (!TextUtils.isEmpty(data)) {
            LogUtils.json(TAG, data);
            List<MuseStepModel> list = JSON.parseArray(data, MuseStepModel.class);
            if (list != null && list.size() > 0) {
                stepList.clear();
                stepList.addAll(list);
                selectStep(0, false);
            }
        }
    }

    private void initStepList() {
        // Horizontal step row; the adapter is bound here so item taps can be routed.
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvStep.setLayoutManager(manager);
        stepAdapter.bindToRecyclerView(rvStep);
        stepAdapter.setOnItemClickListener(this::onStepClicked);
    }

    private void onStepClicked(BaseQuickAdapter adapter, View view, int index) {
        // Tapping the active step does nothing; any other step seeks to its start.
        if (index != currentStepIndex) {
            selectStep(index, true);
        }
    }

    private void selectStep(int index, boolean isSeek) {
        // Indexes past the end are ignored. The step timer is stopped while the selection changes
        // and restarted 500 ms later.
        if (index >= stepList.size()) {
            return;
        }
        stopStepTimer();

        for (int i = 0; i < stepList.size(); i++) {
            stepList.get(i).setSelected(i == index);
        }
        currentStepIndex = index;
        stepAdapter.notifyDataSetChanged();

        // The header shows the selected step's name, its 1-based position like 2/5, and its
        // duration.
        tvStepName.setText(stepList.get(index).getName());
        tvStepProgress.setText((index + 1) + "/" + stepList.size());
        int time = stepList.get(index).getDuration();
        tvStepTime.setText(TimeUtils.formatMinutesQuote(time));

        if (mainPlayer != null) {
            // The scroll target comes from the current playback position, read before the seek
            // below; the restarted step timer re-evaluates it afterwards.
            int pos = findStepIndex((int) mainPlayer.getCurrentPosition());
            if (pos != -1) {
                currentStepIndex = pos;
            }
            if (rvStep.getLayoutManager() != null && rvStep.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) rvStep.getLayoutManager()).scrollToPositionWithOffset(currentStepIndex, 0);
            }
        }
        if (mainPlayer != null && isSeek) {
            mainPlayer.seekTo(stepList.get(index).getStartTime());
        }
        playbackHandler.postDelayed(this::startStepTimer, 500);
    }

    private void updateStepCountdown() {
        // Remaining time in the step is its end minus the position, e.g. 180000 - 150500 = 29500
        // ms.
        if (currentStepIndex >= stepList.size()) {
            return;
        }
        if (mainPlayer != null && mainPlayer.isPlaying()) {
            int time = (int) (stepList.get(currentStepIndex).getEndTime() - mainPlayer.getCurrentPosition());
            tvStepTime.setText(TimeUtils.formatMinutesQuote(time));
        }
    }

    private int findStepIndex(int timeMs) {
        // Bounds are strict on both sides, so a position exactly on a start or end gives -1.
        // Example: steps [0, 60000] and [60000, 180000] give -1 at 60000 and 1 at 60001. A single
        // step always matches, an empty list never.
        if (stepList != null && stepList.size() > 1) {
            for (int i = 0; i < stepList.size(); i++) {
                if (timeMs > stepList.get(i).getStartTime() && timeMs < stepList.get(i).getEndTime()) {
                    return i;
                }
            }
        } else if (stepList != null && stepList.size() == 1) {
            return 0;
        }

        return -1;
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void showPlay(MusePlayModel musePlayModel) {
        playModel = musePlayModel;
        if (musePlayModel != null && musePlayModel.getMeditatingInfo() != null) {
            AppSharePref.saveString(String.format("key_muse_play_%s", meditatingId + ""), playModel.toString());
            restartPlayerService();
            applyPlayModel();
            if (!TextUtils.isEmpty(musePlayModel.getMeditatingInfo().getTitle())) {
                ZhugeTracker.trackWithProperty(getContext(), "页面访问", "页面名称", String.format("练习-%s播放页", musePlayModel.getMeditatingInfo().getTitle()));
            }
        }
        stateView.showContentState();
    }

    @Override
    public void getLoadingView2() {
        stateView.showErrorState();
    }

    @Override
    public void showPracticeTimes(String str) {
        if (!isFinishing() && playModel != null) {
            EventBusUtils.post(new StateEvent(1112));
            if (playModel.getMeditatingInfo() == null) {
                MusePlayModel.MeditatingInfoBean meditatingInfoBean = new MusePlayModel.MeditatingInfoBean();
                meditatingInfoBean.setId(meditatingId);
                meditatingInfoBean.setTitle(title);
                playModel.setMeditatingInfo(meditatingInfoBean);
            }
            playModel.setPlayTime(playTime);
            if (lessonMode == MODE_MEDITATING) {
                AppNavigator.getInstance().openExerciseFinishNewTask(this, 4, lessonId, playModel);
            } else {
                AppNavigator.getInstance().openExerciseFinish(this, 1, playModel);
            }
            overridePendingTransition(R.anim.activity_close_in_anim, R.anim.activity_close_out_anim);
        }
        finishWithCleanup();
    }

    /**
     * Cached for offline launches and for onDisconnected.
     */
    @Override
    public void showBackgroundVoices(BgVoiceModel bgVoiceModel) {
        // Stores the voice list both in ListUtils' cache and in prefs for loadCachedData and
        // onDisconnected.
        ListUtils.putCache("HotVoiceMenu", bgVoiceModel.voice_list);
        AppSharePref.saveString("key_hot_voice_menu", bgVoiceModel.toString());
    }

    @Override
    public void showUploadSuccess() {
        LogUtils.logError("offlineData", "deleteLocalOnLineData");
        String offLineData = AppSharePref.getString(String.format("key_on_line_data_list_%s", UserSession.getInstance().getUserId()));
        if (!TextUtils.isEmpty(offLineData)) {
            LogUtils.logError("offlineData", "!TextUtils.isEmpty(offLineList)");
            try {
                MeditatingOfflineRender meditatingOfflineRender = JSON.parseObject(offLineData, MeditatingOfflineRender.class);
                if (meditatingOfflineRender != null && playerService != null && playerService.getOnlineData() != null) {
                    LogUtils.logError("offlineData", "meditatingOfflineRender != null");
                    meditatingOfflineRender.visiteds.remove(visitedVo);
                    AppSharePref.saveString(String.format("key_on_line_data_list_%s", UserSession.getInstance().getUserId()), meditatingOfflineRender.toCacheString());
                    LogUtils.logError("offlineData", "recordOnlineData Result:" + meditatingOfflineRender.toCacheString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void showBgVoiceDialog() {
        // The dialog gets the background volume only when it is first built; isAdded prevents a
        // second show while it is on screen.
        if (hotVoiceDialog == null) {
            hotVoiceDialog = new HotVoiceMenuDialogFragment();
            hotVoiceDialog.setCheckChangeListener(this::setBgmEnabled);
            hotVoiceDialog.setVolumeChangeListener(this::onBgVolumeChange);
            hotVoiceDialog.setVoiceChooseListener(this::changeBgm);
            if (bgPlayer != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("Volume", bgPlayer.getVolume());
                hotVoiceDialog.setArguments(bundle);
            }
        }

        if (!hotVoiceDialog.isAdded()) {
            hotVoiceDialog.show(getSupportFragmentManager(), System.currentTimeMillis() + "");
        }
    }

    private void setBgmEnabled(boolean isEnabled) {
        // The choice and icon are saved first; enabling a stopped player re-prepares it and posts
        // state 2, enabling a playing one starts and resumes it, disabling pauses it.
        bgmOpen = isEnabled;
        if (bgmOpen) {
            ImageLoader.getInstance().loadResource(R.mipmap.ic_playing_sound_on, dialogBtn);
        } else {
            ImageLoader.getInstance().loadResource(R.mipmap.ic_playing_sound_off, dialogBtn);
        }

        AppSharePref.saveBoolean("muse_play_bgm_open_flag", bgmOpen);
        if (bgPlayer != null) {
            if (bgmOpen) {
                if (!bgPlayer.isPlaying()) {
                    bgPlayer.prePared();
                    postBgmEvent(2);
                } else {
                    bgPlayer.start();
                    bgPlayer.resume();
                }
            } else {
                bgPlayer.pause();
            }
        }
    }

    private void onBgVolumeChange(boolean isEnd, int volume) {
        // Volume changes apply to the current background player and are persisted under
        // muse_bg_volume.
        if (bgPlayer != null) {
            bgPlayer.setVolume(volume);
        }
        AppSharePref.saveInt("muse_bg_volume", volume);
    }

    private void changeBgm(PolyVidModel model) {
        // VIP voices open the upgrade dialog for non-VIP users. Example with current id A and
        // media 7: A with 7 or 0 changes nothing, A with 9 switches, B switches. A switch persists
        // both ids, posts state 1, and resets the background player.
        if (playerService == null) {
            return;
        }
        if (model.voiceInfo.getIsVip() == 1 && UserSession.isVip() == false) {
            new GuideToOpenVipDialog(getContext()).show();
        } else {
            // A voice switch happens when the id differs or, for the same id, when the media id is
            // different and not 0. Fields change here and are saved to prefs.
            if (TextUtils.isEmpty(bgmId) || !bgmId.equals(model.polyVid)) {
                LogUtils.logError("MuseBGPlay", "change Bg VID");
                reDownload = false;
                playerService.setIsReDownload(false);
                bgmSuppressed = false;
                bgmId = model.polyVid;
                playerService.setBgVid(bgmId, model.voiceInfo.getTitle());

                bgmMediaId = model.voiceInfo.getId();
                AppSharePref.saveInt("muse_play_bgm_media_id", bgmMediaId);
                AppSharePref.saveString("muse_play_bgm_id", bgmId);
                postBgmEvent(1);
                playerService.resetBgPlayer();

            } else {
                if (model.voiceInfo.getId() != bgmMediaId && model.voiceInfo.getId() != 0) {
                    LogUtils.logError("MuseBGPlay", "change Bg VID");
                    reDownload = false;
                    playerService.setIsReDownload(false);
                    bgmSuppressed = false;
                    bgmId = model.polyVid;
                    playerService.setBgVid(bgmId, model.voiceInfo.getTitle());

                    bgmMediaId = model.voiceInfo.getId();
                    AppSharePref.saveInt("muse_play_bgm_media_id", bgmMediaId);
                    AppSharePref.saveString("muse_play_bgm_id", bgmId);
                    postBgmEvent(1);
                    playerService.resetBgPlayer();
                }
            }
        }

    }

    private void showTimingDialog() {
        // Built once; the background volume is passed only on first creation, and isAdded blocks a
        // second show.
        if (timingDialog == null) {
            timingDialog = new TimingDialogFragment();
            timingDialog.setTimeChooseListener(this::setTimingDuration);
            if (bgPlayer != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("Volume", bgPlayer.getVolume());
                timingDialog.setArguments(bundle);
            }
        }

        if (!timingDialog.isAdded()) {
            timingDialog.show(getSupportFragmentManager(), System.currentTimeMillis() + "");
        }
    }

    private void setTimingDuration(long duration) {
        // A positive duration turns on the icon and countdown text, 0 turns both off; both fields
        // get the same start so the countdown begins fresh, then the service restarts its timer.
        if (playerService == null) {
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
        playerService.startTimingTime(duration);
        timingDialog.dismiss();
    }

    @Subscribe
    public void close(ContentEvent event) {
        if (event.content.equals(MuseExoPlayActivity.class.getSimpleName())) {
            LogUtils.logError("Close", "onMuseClose");
            finishWithCleanup();
        }
    }

    private void finishWithCleanup() {
        // Shared exit path: clears the open flag, stops and unbinds the service, then finishes.
        AppSharePref.saveBoolean("open_muse_play_activity", false);
        stopPlayerService();
        finish();
    }

    /**
     * Renders each practice step; the selected one shows a pulsing cover, the others show their
     * time and name.
     */
    public static class MuseStepAdapter extends BaseQuickAdapter<MuseStepModel, BaseViewHolder> {

        public MuseStepAdapter(List<MuseStepModel> data) {
            super(R.layout.item_muse_play_step, data);
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateDefViewHolder(parent, viewType);
        }

        @Override
        protected void convert(BaseViewHolder helper, MuseStepModel item) {
            helper.setText(R.id.tv_time, TimeUtils.formatMinutesQuote(item.getDuration()));
            helper.setText(R.id.tv_step, item.getName());
            ImageLoader.getInstance().loadResource(item.getIconName(helper.getView(R.id.iv_step).getContext()), ((ImageView) helper.getView(R.id.iv_step)));
            ImageView ivStepAnimate = (ImageView) helper.getView(R.id.iv_step_cover);
            LogUtils.logDebug(TAG, "convert: " + item.getName());
            final int duration = 3000;
            AnimatorSet set;
            if (item.isSelected()) {
                ivStepAnimate.setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_time).setVisibility(View.GONE);
                helper.getView(R.id.fl_bg_selected).setVisibility(View.VISIBLE);
                helper.getView(R.id.fl_bg_unselected).setVisibility(View.GONE);
                helper.getView(R.id.fl_indicator_selected).setVisibility(View.VISIBLE);
                helper.getView(R.id.fl_indicator_unselected).setVisibility(View.GONE);
                helper.getView(R.id.tv_step).setVisibility(View.GONE);

                cancelPulse(ivStepAnimate);
                set = new AnimatorSet();
                ObjectAnimator martScaleX = ObjectAnimator.ofFloat(ivStepAnimate, "scaleX", 1f, 1.35f, 1f);
                ObjectAnimator mStartScaleY = ObjectAnimator.ofFloat(ivStepAnimate, "scaleY", 1f, 1.35f, 1f);
                martScaleX.setRepeatCount(ValueAnimator.INFINITE);
                mStartScaleY.setRepeatCount(ValueAnimator.INFINITE);
                martScaleX.setRepeatMode(ValueAnimator.RESTART);
                mStartScaleY.setRepeatMode(ValueAnimator.RESTART);
                set.setDuration(duration).play(martScaleX).with(mStartScaleY);
                set.setInterpolator(new LinearInterpolator());
                set.start();
                ivStepAnimate.setTag(R.id.iv_step_cover, set);
                LogUtils.logDebug(TAG, "convert: start " + item.getName());
            } else {
                ivStepAnimate.setVisibility(View.GONE);
                helper.getView(R.id.ll_time).setVisibility(View.VISIBLE);
                helper.getView(R.id.fl_bg_selected).setVisibility(View.GONE);
                helper.getView(R.id.fl_bg_unselected).setVisibility(View.VISIBLE);
                helper.getView(R.id.fl_indicator_selected).setVisibility(View.GONE);
                helper.getView(R.id.fl_indicator_unselected).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_step).setVisibility(View.VISIBLE);
                cancelPulse(ivStepAnimate);
                ivStepAnimate.clearAnimation();
                LogUtils.logDebug(TAG, "convert: stop " + item.getName());
            }
        }

        private static void cancelPulse(ImageView view) {
            // The tag holds the running AnimatorSet; it is cancelled and the tag cleared so the
            // view carries no stale animator.
            Object old = view.getTag(R.id.iv_step_cover);
            if (old instanceof AnimatorSet) {
                ((AnimatorSet) old).cancel();
            }
            view.setTag(R.id.iv_step_cover, null);
        }
    }

    @Override
    public void onLoadDataSuccess(MusePlayModel model) {
    }

    /**
     * Runs on the UI thread and drives every periodic update from the two timers.
     */
    private static class PlaybackHandler extends Handler {

        /**
         * handleMessage uses activity, taken from activityRef when the handler is built.
         */
        WeakReference<MuseExoPlayActivity> activityRef;
        MuseExoPlayActivity activity;

        public PlaybackHandler(MuseExoPlayActivity activity) {
            activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            if (activity != null) {
                switch (msg.what) {
                    case MSG_PROGRESS_TICK:
                        // While background sound is on and not suppressed, a stopped background
                        // player is restarted on each tick; exceptions from it are caught.
                        if (activity.bgPlayer != null) {

                            if (activity.bgmOpen) {
                                if (!activity.bgPlayer.isPlaying() && !activity.bgmSuppressed) {
                                    try {
                                        activity.bgPlayer.start();
                                        activity.bgPlayer.resume();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        // The tick is only sent while mainPlayer exists and plays, so the position
                        // can be read here; it travels on as arg1.
                        int progress = (int) activity.mainPlayer.getCurrentPosition();

                        Message message = Message.obtain();
                        message.what = MSG_PROGRESS_UPDATE;
                        message.arg1 = progress;
                        activity.playbackHandler.sendMessageDelayed(message, 50);
                        break;
                    case MSG_PROGRESS_UPDATE:
                        // Posts event 2009 with position and duration for other listeners, then
                        // updates this screen.
                        EventBusUtils.post(new MusePlayEvent(2009, msg.arg1, activity.duration));
                        activity.updateProgress(msg.arg1);
                        break;
                    case MSG_STEP_SCROLL:
                        // Reselects the index the step timer already stored, which scrolls the row
                        // and refreshes the header.
                        activity.selectStep(activity.currentStepIndex, false);
                        break;
                    case MSG_STEP_TIME:
                        activity.updateStepCountdown();
                        break;
                }
            }
        }
    }


    public void bindAndStart() {
        // The service is started only if not already running, then bound with the current id and
        // extras so onServiceConnected can check the id.
        startPlayerService();
        bindPlayerService();
    }

    private void startPlayerService() {
        if (!MuseExoPlayerService.isServiceRunning(getApplicationContext())) {
            MuseExoPlayerService.startMusePlayerService(this, meditatingId, extraData);
        }
    }

    private void bindPlayerService() {
        MuseExoPlayerService.bindMusePlayerService(this, meditatingId, extraData, serviceConnection);
    }

    public void unbindPlayerService() {
        // Unbinds only while bound, since unbindService throws for a connection that is not
        // registered.
        if (serviceBound) {
            unbindService(serviceConnection);
        }
        serviceBound = false;
    }

    public void stopPlayerService() {
        // Stopping comes before unbinding; both run on every exit and restart.
        MuseExoPlayerService.stopService(this);
        unbindPlayerService();
    }

    private void restartPlayerService() {
        // A restart hands the service the current id and extras, which onServiceConnected then
        // compares.
        stopPlayerService();
        bindAndStart();
    }

    /**
     * Position in ms saved by onError and used once by onShowPlayer.
     */
    long savedPosition = 0;

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        // Switch to the first already downloaded background voice
        if (bgmEvent.state == 1) {
            String data = AppSharePref.getString("key_hot_voice_menu");
            if (!TextUtils.isEmpty(data)) {
                try {
                    BgVoiceModel hotVoices = JSON.parseObject(data, BgVoiceModel.class);
                    if (hotVoices != null) {
                        for (int i = 0; i < hotVoices.voice_list.size(); i++) {

                            if (DBPolyvDownloadInfoManager.getInstance().isExist(hotVoices.voice_list.get(i).polyVid)) {
                                reDownload = false;
                                playerService.setIsReDownload(false);
                                bgmSuppressed = false;
                                bgmId = hotVoices.voice_list.get(i).polyVid;
                                playerService.setBgVid(bgmId, hotVoices.voice_list.get(i).voiceInfo.getTitle());
                                bgmMediaId = hotVoices.voice_list.get(i).voiceInfo.getId();
                                playerService.resetBgPlayer();
                                AppSharePref.saveInt("muse_play_bgm_media_id", bgmMediaId);
                                AppSharePref.saveString("muse_play_bgm_id", bgmId);
                                postBgmEvent(2);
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
}
