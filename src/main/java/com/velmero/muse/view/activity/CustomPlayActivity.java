/*
 * Runs one timed audio exercise: settings arrive as Intent extras, then an optional countdown and
 * a start tone asset played startNum times come first, and after that a bound
 * CustomExercisePlayService drives the WlMusic background player and reports progress through a
 * listener. Several parts share state: the countdown timer, the MediaPlayer completion callback,
 * the click handler and the service listener all read playingStartVoice, the tone counters,
 * readinessTime and elapsedReadiness. serviceReady carries the end of the lead-in to the service
 * through setReady, even when the service binds later. When the service reports the track done,
 * the end tone plays endNum times, and finishExercise uploads the play record, stops and unbinds
 * the service and opens the finish screen. Progress callbacks save play data, upload it every 300
 * seconds for unlimited sessions, fade the volume near the end and keep a mini-player record,
 * while EventBus events and the exit dialog can end the screen early.
 */
package com.velmero.muse.view.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;
import com.velmero.muse.R;
import com.velmero.muse.event.ContentEvent;
import com.velmero.muse.event.MusePlayEvent;
import com.velmero.muse.event.StateEvent;
import com.velmero.muse.event.ToggleEvent;
import com.velmero.muse.model.db.manager.DBPolyvDownloadInfoManager;
import com.velmero.muse.model.entitiy.MeditatingOfflineRender;
import com.velmero.muse.model.entitiy.MusicModel;
import com.velmero.muse.model.entitiy.MyDialog;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.model.entitiy.RecentPlayRecordModel;
import com.velmero.muse.model.entitiy.VisitedVo;
import com.velmero.muse.model.entitiy.VoiceDataModel;
import com.velmero.muse.model.service.CustomExercisePlayService;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.presenter.VoicePresenter;
import com.velmero.muse.third.analytics.ZhugeTracker;
import com.velmero.muse.third.download.PolyvDownloadHelper;
import com.velmero.muse.utils.ActivityHelper;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.DialogFactory;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.TimeUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.OnSingleClickListener;
import com.dorrolix.libmusic.WlMusic;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives presenter results through the VoiceView callbacks showMedia and showVoiceContent. The
 * launching Intent should come from one of the createIntent methods so the extras read by the two
 * loaders exist; missing extras fall back to a 5-second length, volume 30 and one play of each
 * tone.
 */
public class CustomPlayActivity extends BaseActivity implements VoicePresenter.VoiceView {
    /**
     * Filled by getActivityComponent().inject in onCreate, which must run before
     * presenter.attachView and before either loader calls the presenter.
     */
    @Inject
    VoicePresenter presenter;

    /**
     * These views are null until ButterKnife.bind in onCreate, and the Timer and service callbacks
     * reach them only through runOnUiThread.
     */
    @BindView(R.id.toolBar)
    MuseToolBar toolBar;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.voice_play_loading)
    ImageView voiceLoading;
    @BindView(R.id.voice_play_to_play_btn)
    ImageView playBtn;
    @BindView(R.id.voice_play_to_play_rlyt)
    RelativeLayout playRlyt;
    @BindView(R.id.voice_play_to_pause_btn)
    ImageView pauseBtn;
    @BindView(R.id.voice_play_to_pause_rlyt)
    RelativeLayout pauseRlyt;
    @BindView(R.id.voice_play_to_exit_btn)
    ImageView exitBtn;
    @BindView(R.id.voice_play_to_exit_rlyt)
    RelativeLayout exitRlyt;
    @BindView(R.id.voice_play_time)
    TextView playingTime;
    @BindView(R.id.llyReadinessTime)
    LinearLayout llyReadinessTime;
    @BindView(R.id.tvReadinessTime)
    TextView tvReadinessTime;

    /**
     * Chooses the tone in play: true makes playToneFile open startVoice and onToneCompleted count
     * against startNum, false opens endVoice and counts against endNum; onPlayDone switches it to
     * false.
     */
    private boolean playingStartVoice;
    /**
     * Completed plays of the start and end tones; finishExercise sets them to startNum and endNum
     * so a late completion callback cannot start another repeat.
     */
    private int startPlayCount;
    private int endPlayCount;
    /**
     * Countdown length in seconds from the extras; 0 skips the countdown. The shown value is
     * readinessTime - elapsedReadiness, so with 3 the ticks show 3, 2, 1 and the fourth tick ends
     * the countdown.
     */
    private long readinessTime;
    /**
     * Created lazily and set to null on cancel, because a cancelled java.util.Timer cannot
     * schedule new tasks and a resume after a pause needs a fresh one.
     */
    private Timer readinessTimer;
    /**
     * Ticks already counted; cancelling the timer keeps this value, so pause and resume continue
     * the countdown where it stopped. After the last tick it exceeds readinessTime, which keeps
     * the elapsedReadiness < readinessTime checks from restarting the countdown.
     */
    private long elapsedReadiness;

    /**
     * Session length in seconds; -1 means unlimited, so the clock counts up from 00:00:00 instead
     * of down. When the extra is absent, getLongExtra returns 5.
     */
    private long playTotalTimes = 0;
    /**
     * Latest progress from the service, passed to start and bind so a restarted service is handed
     * the position reached so far.
     */
    private long playedSeconds = 0;//已经播放的时长

    /**
     * -1 marks the default-audio path; otherwise it is the id of the loaded voice, which
     * onServiceConnected compares with the id the running service holds.
     */
    private int meditatingId;
    PolyVidModel polyVidModel;//音频数据
    MyDialog dialog;//退出对话框
    private CustomExercisePlayService playService;
    private String startVoice;
    private String endVoice;
    private int startNum;
    private int endNum;
    private VisitedVo visitedVo;
    /**
     * Player volume from the extras (default 30), applied to the WlMusic player when the service
     * connects.
     */
    private int volume;
    WlMusic musicPlayer;
    /**
     * Fade-out state. maxVolume is read back from the player after the extra volume is set. Each
     * progress tick in the last 5 seconds lowers volumeFactor by 0.1 while it is above 0.2, so
     * over six ticks (remaining 5 down to 0) the factor falls to about 0.4 and the volume to about
     * 0.4 × maxVolume, truncated to int.
     */
    float volumeFactor = 1.0f;
    int maxVolume = 80;
    private MediaPlayer mediaPlayer;
    /**
     * serviceBound follows connect and disconnect. serviceReady records that the countdown and
     * start tone are over and is pushed through setReady on connect, so a service bound after the
     * lead-in still learns it.
     */
    private boolean serviceBound = false;
    private boolean serviceReady = false;
    /**
     * On connect takes the service and its WlMusic player from the LocalBinder, applies readiness
     * and volume, and keeps the resulting player volume as the fade-out ceiling.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            serviceBound = true;
            CustomExercisePlayService.LocalBinder binder = (CustomExercisePlayService.LocalBinder) iBinder;
            playService = binder.getMusePlayerService();
            playService.setReady(serviceReady);
            musicPlayer = binder.getMuseMainPlayer();
            musicPlayer.setVolume(volume);
            maxVolume = musicPlayer.getVolume();
            // A service still holding another non-zero id is stopped, unbound and started again
            // with this screen's id and model. For example, service id 12 and screen id 7 cause a
            // restart, while service id 0 counts as free and just gets the listener.
            if (meditatingId != playService.meditatingId && playService.meditatingId != 0) {
                restartService();
            } else {
                registerServiceListener();
                runOnUiThread(()->updateTimeDisplay());
            }
        }
        // -1 shows 00:00:00; otherwise seconds are turned into milliseconds for formatDurationHms,
        // e.g. 600 becomes 600000.
        private void updateTimeDisplay() {
            if (playTotalTimes == -1L) {
                playingTime.setText("00:00:00");
            } else {
                playingTime.setText(TimeUtils.formatDurationHms((int) (playTotalTimes * 1000L)));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only clears the flag; a later stopExercise still calls unbindService, and
            // disconnectService catches its failure.
            serviceBound = false;
            LogUtils.d("aaaaa","onServiceDisconnected: "+serviceBound);
        }
    };
    //只重连一次
    boolean hasError = false;

    /**
     * Builds an Intent without meditatingId or playTotalTimes, so the id reads as -1 (default
     * audio in loadOnlineData) and the length falls back to 5 seconds.
     */
    public static Intent createIntent(Context context, int readinessTime, String startVoice, String endVoice, int startNum, int endNum, int volume) {
        Intent intent = new Intent(context, CustomPlayActivity.class);
        intent.putExtra("readinessTime", readinessTime);
        intent.putExtra("startVoice", startVoice);
        intent.putExtra("endVoice", endVoice);
        intent.putExtra("startNum", startNum);
        intent.putExtra("endNum", endNum);
        intent.putExtra("volume", volume);
        return intent;
    }

    /**
     * Adds the voice id and the session length; pass -1 as playTotalTimes for an unlimited,
     * count-up session.
     */
    public static Intent createIntent(Context context, int meditatingId, Long playTotalTimes, int readinessTime, String startVoice, String endVoice, int startNum, int endNum, int volume) {
        Intent intent = new Intent(context, CustomPlayActivity.class);
        intent.putExtra("meditatingId", meditatingId);
        intent.putExtra("playTotalTimes", playTotalTimes);
        intent.putExtra("readinessTime", readinessTime);
        intent.putExtra("startVoice", startVoice);
        intent.putExtra("endVoice", endVoice);
        intent.putExtra("startNum", startNum);
        intent.putExtra("endNum", endNum);
        intent.putExtra("volume", volume);
        return intent;
    }

    /**
     * Registers with EventBus first, then calls the ActivityHelper finish helpers before
     * inflating. Injection must precede attachView, and ButterKnife.bind must precede the loaders
     * because initViews and startPlayback touch the bound views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.registerContext(this);
        ActivityHelper.finishExoPlay();
        ActivityHelper.finishPlanPlay();
        ActivityHelper.finishVoicePlay();
        ActivityHelper.finishDailyMeditation();
        setContentView(R.layout.activity_custom_exercise_play);
        getActivityComponent().inject(this);
        ButterKnife.bind(this);
        presenter.attachView(this);
        // The inherited networkAvailable flag picks the source. Online asks the presenter for the
        // voice, whose answer lands in showMedia; offline rebuilds the model from the extras and
        // the shared-preference cache.
        if (networkAvailable) {
                LogUtils.error(TAG, "network is connect,load online data");
                loadOnlineData();
            } else {
                LogUtils.error(TAG, "network is not connect,load local data");
                loadLocalData();
            }
        setUpListeners();
    }

    private void setUpListeners() {
    }

    /**
     * Sets the font, shows the pause and exit controls, then covers them with the spinner. Both
     * helpers post through runOnUiThread, which runs at once when already on the UI thread, so the
     * spinner state is applied last. The clock starts at 00:00:00 for unlimited sessions or at the
     * full length.
     */
    private void initViews() {
        playingTime.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.dharmat_ype_bebas_kai));
        tvReadinessTime.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.dharmat_ype_bebas_kai));

        updatePlayingUi(true);
        showLoading2();
        if (playTotalTimes == -1L) {
            playingTime.setText("00:00:00");
        } else {
            playingTime.setText(TimeUtils.formatDurationHms((int) playTotalTimes * 1000));
        }
        // The toolbar back arrow goes through onBackPressed, which shows the exit dialog instead
        // of leaving.
        toolBar.getTitleBarView().getTvLeft().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Loads the menu, copies the extras into fields, then branches on the id extra. A real id
     * shows loading and asks the presenter for the voice only when it differs from the current
     * field, and showMedia later calls initViews and startPlayback. An id of -1 starts the default
     * audio at once.
     */
    private void loadOnlineData() {//从网络获取数据
        presenter.loadVoiceMenu();
        playTotalTimes = getIntent().getLongExtra("playTotalTimes", 5L);
        readinessTime = getIntent().getIntExtra("readinessTime", 0);
        startVoice = getIntent().getStringExtra("startVoice");
        endVoice = getIntent().getStringExtra("endVoice");
        startNum = getIntent().getIntExtra("startNum", 1);
        endNum = getIntent().getIntExtra("endNum", 1);
        volume = getIntent().getIntExtra("volume", 30);
        if (getIntent().getIntExtra("meditatingId", -1) != -1) {
            showLoading("");
            int extra = getIntent().getIntExtra("meditatingId", -1);
            if (meditatingId != extra) {//ID发生变化时，更新网络数据，并更新映射ID
                meditatingId = extra;
                presenter.loadVoiceInfo(extra);
            }
        } else if (getIntent().getIntExtra("meditatingId", -1) == -1) {//ID为-1时，加载默认音频数据
            meditatingId = -1;
            initViews();
            startPlayback();
        }
    }

    /**
     * Starts or binds the service first, then decides the lead-in. With no countdown and a start
     * tone, the tone plays now; with no countdown and no tone, the session is marked ready at
     * once; otherwise the countdown runs and the tone, if any, follows it.
     */
    private void startPlayback() {
        startExercise();
        if(readinessTime == 0){
            if (!TextUtils.isEmpty(startVoice)) {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setVolume(50,50);
                }
                playingStartVoice = true;
                playToneFile();
            }else{
                serviceReady = true;
            }
        }else{
            playBtn.setEnabled(true);
            startReadinessTimer();
        }
    }

    /**
     * Offline path with three cases. With no id, only the views are prepared. With a PolyVidModel
     * in the extras, its id is used and playback starts if the service is not connected yet; if it
     * is, the model is replaced by the copy cached under key_voice_play_<id> (id 42 reads
     * key_voice_play_42) and passed to showMedia. With no model, the id extra must be non-negative
     * and the same cache is used. Cache entries that fail to parse are logged and ignored.
     */
    private void loadLocalData() {//从本地获取数据
        playTotalTimes = getIntent().getLongExtra("playTotalTimes", 5L);
        readinessTime = getIntent().getIntExtra("readinessTime", 0);
        startVoice = getIntent().getStringExtra("startVoice");
        endVoice = getIntent().getStringExtra("endVoice");
        startNum = getIntent().getIntExtra("startNum", 1);
        endNum = getIntent().getIntExtra("endNum", 1);
        volume = getIntent().getIntExtra("volume", 30);
        polyVidModel = (PolyVidModel) getIntent().getSerializableExtra("polyVidModel");
        if (getIntent().getIntExtra("meditatingId", -1) == -1) {
            initViews();
        } else if (polyVidModel != null) {
            meditatingId = polyVidModel.voiceInfo.getId();
            if (playService == null) {
                initViews();
                startPlayback();
            } else {
                String videoByVid = AppSharePref.getString(String.format("key_voice_play_%s", meditatingId + ""));
                if (!TextUtils.isEmpty(videoByVid)) {
                    try {
                        PolyVidModel polyVidModel1 = JSON.parseObject(videoByVid, PolyVidModel.class);
                        if (polyVidModel1 != null) {
                            polyVidModel = polyVidModel1;
                            showMedia(polyVidModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            meditatingId = getIntent().getIntExtra("meditatingId", -1);
            if (meditatingId < 0) {
                // Returning here also skips the voice-menu restore below.
                return;
            }
            String videoByVid = AppSharePref.getString(String.format("key_voice_play_%s", meditatingId + ""));
            if (!TextUtils.isEmpty(videoByVid)) {
                try {
                    PolyVidModel polyVidModel1 = JSON.parseObject(videoByVid, PolyVidModel.class);
                    if (polyVidModel1 != null) {
                        polyVidModel = polyVidModel1;
                        showMedia(polyVidModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Restores the voice menu saved by showVoiceContent, which writes it back to the same key.
        String voiceMenu = AppSharePref.getString("key_voice_menu");
        if (!TextUtils.isEmpty(voiceMenu)) {
            try {
                VoiceDataModel voiceDataModel = JSON.parseObject(voiceMenu, VoiceDataModel.class);
                if (voiceDataModel != null) {
                    showVoiceContent(voiceDataModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the countdown instead of the clock and shows the play control. It then schedules a
     * tick on the Timer thread that first runs after readinessTime milliseconds and then every
     * 1000 ms, each tick posted to the UI thread.
     */
    private void startReadinessTimer(){
        llyReadinessTime.setVisibility(View.VISIBLE);
        playingTime.setVisibility(View.GONE);
        updatePlayingUi(false);
        if(readinessTimer == null){
            readinessTimer = new Timer();
        }
        readinessTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(()->tickReadiness());
            }
            // Each tick shows the remaining seconds until readinessTime - elapsedReadiness reaches
            // 0. With a start tone, the timer then stops, the clock returns and the tone plays.
            // Without one, the session is marked ready locally and on the service, and the clock
            // replaces the countdown. elapsedReadiness rises after every tick, including the last.
            private void tickReadiness() {
                if(readinessTime - elapsedReadiness != 0){
                    String s = String.format("%d", (readinessTime - elapsedReadiness));
                    tvReadinessTime.setText(s);
                }else if(!TextUtils.isEmpty(startVoice)){
                    if(mediaPlayer == null){
                        mediaPlayer = new MediaPlayer();
                    }
                    playingStartVoice = true;
                    cancelReadinessTimer(true);
                    playToneFile();
                }else{
                    updatePlayingUi(false);
                    serviceReady = true;
                    cancelReadinessTimer(false);
                    if(playService != null){
                        playService.setReady(true);
                    }
                    llyReadinessTime.setVisibility(View.GONE);
                    playingTime.setVisibility(View.VISIBLE);
                }
                elapsedReadiness++;
            }
        },readinessTime,1000);
    }

    /**
     * Plays the tone chosen by playingStartVoice from the app assets under tones/, e.g. name x
     * opens tones/x. A tone still playing is stopped, and its player is released and replaced;
     * reset returns the player to the idle state so setDataSource may be called again. prepare
     * runs synchronously. On IOException, a failed start tone makes the session ready so the
     * service can go on, and a failed end tone finishes the exercise.
     */
    private void playToneFile() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.reset();
            AssetFileDescriptor afd = getResources().getAssets().openFd("tones/" + (playingStartVoice ? startVoice : endVoice));
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
            // The completion listener is set on every call because the player object may have been
            // replaced above.
            mediaPlayer.setOnCompletionListener(s->onToneCompleted(s));
        } catch (IOException e) {
            e.printStackTrace();
            if(playingStartVoice){
                serviceReady = true;
                if(playService != null){
                    playService.setReady(true);
                }
            }else{
                finishExercise();
            }
        }
    }

    /**
     * Repeats a tone until its counter reaches the target. With startNum 3, the counter goes to 1
     * and 2 with a replay each time, and at 3 the clock returns and the service is told it is
     * ready. With endNum 2, the end tone plays twice and then finishExercise runs. A target of 0
     * or 1 gives a single play.
     */
    private void onToneCompleted(MediaPlayer s) {
        Log.d("CustomPlayActivity","提示音播放完毕");
        if(playingStartVoice){
            startPlayCount++;
            if(startPlayCount < startNum){
                playToneFile();
            }else{
                updatePlayingUi(false);
                if(playService != null){
                    playService.setReady(true);
                }
                llyReadinessTime.setVisibility(View.GONE);
                playingTime.setVisibility(View.VISIBLE);
                serviceReady = true;
                if(playService != null){
                    playService.setReady(true);
                }
            }
        }else{
            endPlayCount++;
            if(endPlayCount < endNum){
                playToneFile();
            }else{
                finishExercise();
            }
        }
    }

    /**
     * With a loaded model, the service is restarted for that id and model and two sticky events
     * (types 1113 and 2006) are posted. With none, the service is bound and started with id -1 and
     * no model. Either way it receives playTotalTimes and playedSeconds.
     */
    private void startExercise() {
        updatePlayingUi(false);
        if (polyVidModel != null) {
            restartService();
            EventBusUtils.postSticky(new StateEvent(1113));
            EventBusUtils.postSticky(new MusePlayEvent(2006, 10, meditatingId, meditatingId, polyVidModel.voiceInfo.getTitle(), polyVidModel.voiceInfo.getCover()));
        } else {
            CustomExercisePlayService.bindMusePlayerService(getActivity(), -1, null, serviceConnection, playTotalTimes, playedSeconds);
            CustomExercisePlayService.startMusePlayerService(getActivity(), -1, null, playTotalTimes, playedSeconds);
        }
    }

    /**
     * Stops the countdown without touching elapsedReadiness. The flag decides whether the clock
     * replaces the countdown now; callers that only pause the countdown pass false.
     */
    private void cancelReadinessTimer(boolean showPlayingTime){
        if(readinessTimer != null){
            readinessTimer.cancel();
            readinessTimer = null;
        }
        if(showPlayingTime){
            llyReadinessTime.setVisibility(View.GONE);
            playingTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clicks repeated too quickly on the same id are dropped by ClickThrottle. The play control
     * stops a running countdown, pauses the WlMusic player and switches to the pause and exit
     * controls. The pause control restarts an unfinished countdown, resumes the player and goes
     * back to the play control. Exit asks for confirmation.
     */
    @OnClick({R.id.voice_play_to_exit_btn, R.id.voice_play_to_exit_rlyt, R.id.voice_play_to_pause_btn, R.id.voice_play_to_pause_rlyt, R.id.voice_play_to_play_btn, R.id.voice_play_to_play_rlyt})
    public void onClick(View view) {
        if (ClickThrottle.isRapidKeyClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.voice_play_to_play_btn:
            case R.id.voice_play_to_play_rlyt:
                if((readinessTime - elapsedReadiness) > 0){
                    cancelReadinessTimer(false);
                }
                if (musicPlayer != null) {
                    musicPlayer.pause();
                }
                updatePlayingUi(true);
                break;
            case R.id.voice_play_to_pause_btn:
            case R.id.voice_play_to_pause_rlyt:
                if(elapsedReadiness < readinessTime){
                    startReadinessTimer();
                }
                if (musicPlayer != null) {
                    musicPlayer.resume();
                }
                updatePlayingUi(false);
                break;
            case R.id.voice_play_to_exit_btn:
            case R.id.voice_play_to_exit_rlyt:
                showExitDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is built once and reused; its left button ends the exercise through
     * finishExercise and the right one only closes the dialog.
     */
    private void showExitDialog() {
        if (dialog == null) {
            dialog = new DialogFactory().createFullDialog(this, "结束练习", "结束当前练习将无法保存数据。\n确定要结束训练吗?", "结束练习 ", "再练一会", -1);
            dialog.left.setOnClickListener(v -> onExitConfirm(v));
            dialog.right.setOnClickListener(v -> onExitCancel(v));
        }
        dialog.dialog.show();
    }

    /**
     * Cancels the countdown before finishing so no further tick is scheduled after the screen
     * closes.
     */
    private void onExitConfirm(View view) {
        dialog.dialog.dismiss();
        cancelReadinessTimer(false);
        finishExercise();
    }

    private void onExitCancel(View view) {
        dialog.dialog.dismiss();
    }

    /**
     * Called for a different running voice, from startExercise and after an error. It stops and
     * unbinds, then starts and binds again with the current id, model, length and played seconds.
     */
    private void restartService() {
        stopExercise();
        rebindService();
    }

    public void rebindService(){
        startService();
        bindService();
    }

    private void startService() {
        CustomExercisePlayService.startMusePlayerService(this, meditatingId, polyVidModel, playTotalTimes, playedSeconds);
    }

    private void bindService() {
        CustomExercisePlayService.bindMusePlayerService(this, meditatingId, polyVidModel, serviceConnection, playTotalTimes, playedSeconds);
    }

    /**
     * unbindService throws IllegalArgumentException when the connection is not registered.
     * Catching it lets stopExercise run more than once, as when finishExercise is followed by
     * onDestroy.
     */
    public void disconnectService(){
        serviceBound = false;
        try {
            unbindService(serviceConnection);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes the download entry for the current polyVid, stops the service and unbinds; the close
     * handlers and onDestroy all call it.
     */
    public void stopExercise() {
        if (polyVidModel != null && polyVidModel.polyVid != null) {
            PolyvDownloadHelper.deleteDownloadById(polyVidModel.polyVid);
        }
        CustomExercisePlayService.stopService(this);
        disconnectService();
    }

    /**
     * true shows the pause and exit controls with their dividers, false shows only the play
     * control, and the spinner is hidden either way. Timer and service callbacks can call it
     * because the change is posted with runOnUiThread.
     */
    public void updatePlayingUi(boolean isPlaying) {
        runOnUiThread(()->applyPlayingUi(isPlaying));
    }
    private void applyPlayingUi(boolean isPlaying) {
        voiceLoading.setVisibility(View.GONE);
        if (isPlaying) {
            playBtn.setVisibility(View.GONE);
            playRlyt.setVisibility(View.GONE);
            pauseBtn.setVisibility(View.VISIBLE);
            pauseRlyt.setVisibility(View.VISIBLE);
            exitBtn.setVisibility(View.VISIBLE);
            exitRlyt.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
        } else {
            playBtn.setVisibility(View.VISIBLE);
            playRlyt.setVisibility(View.VISIBLE);
            pauseBtn.setVisibility(View.GONE);
            pauseRlyt.setVisibility(View.GONE);
            exitBtn.setVisibility(View.GONE);
            exitRlyt.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all controls and spins the loading icon endlessly, one turn every 2000 ms with a
     * linear interpolator. The icon is made visible only when meditatingId is not -1.
     */
    public void showLoading2() {
        runOnUiThread(()->startLoadingAnimation());
    }
    private void startLoadingAnimation() {
        if (meditatingId != -1) {
            voiceLoading.setVisibility(View.VISIBLE);
        }
        playBtn.setVisibility(View.GONE);
        playRlyt.setVisibility(View.GONE);
        pauseBtn.setVisibility(View.GONE);
        pauseRlyt.setVisibility(View.GONE);
        exitBtn.setVisibility(View.GONE);
        exitRlyt.setVisibility(View.GONE);
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(voiceLoading, "rotation", 0.0f, 360.0f);
        rotation.setRepeatMode(ValueAnimator.RESTART);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setDuration(2000);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.start();
    }

    /**
     * Connects service events to this screen; several callbacks post their view work through
     * runOnUiThread.
     */
    private void registerServiceListener() {
        playService.setMusePlayerServiceListener(new CustomExercisePlayService.MusePlayerServiceListener() {
            @Override
            public void onStartTimeTask() {
                if(elapsedReadiness < readinessTime){
                    startReadinessTimer();
                }
                if (musicPlayer != null) {
                    musicPlayer.resume();
                }
                updatePlayingUi(false);
            }

            // Ignored until the WlMusic player is known; after that, a running countdown stops and
            // the pause and exit controls show.
            @Override
            public void onPause() {
                if (musicPlayer == null) {
                    return;
                }
                runOnUiThread(()->applyPauseState());
            }
            private void applyPauseState() {
                if ((readinessTime - elapsedReadiness) > 0) {
                    cancelReadinessTimer(false);
                }
                updatePlayingUi(true);
            }

            // Re-enables both controls, which onNeedReStart disables while a restart is pending.
            @Override
            public void onPlay() {
                if (!pauseBtn.isEnabled()) {
                    pauseBtn.setEnabled(true);
                }
                if (!playBtn.isEnabled()) {
                    playBtn.setEnabled(true);
                }
                runOnUiThread(()->applyPlayState());
            }
            private void applyPlayState() {
                updatePlayingUi(false);
            }

            @Override
            public void onLoadDataSuccess(PolyVidModel polyVidModel) {

            }

            @Override
            public void onPrepared() {

            }

            // The service finished the track. The end tone plays endNum times if one was chosen;
            // otherwise the exercise finishes at once.
            @Override
            public void onPlayDone() {
                runOnUiThread(()->advanceAfterTone());
            }
            private void advanceAfterTone() {
                playingStartVoice = false;
                if(!TextUtils.isEmpty(endVoice)){
                    playToneFile();
                }else{
                    finishExercise();
                }
            }

            @Override
            public void onCompletion() {

            }

            @Override
            public void onProgressChange(long progress) {
                runOnUiThread(()->onProgressUpdate(progress));
            }
            // progress is in seconds. The 300-second branch for unlimited sessions is tested
            // first, so at 300 or 600 the record is saved and uploaded. Any other multiple of 10,
            // and every multiple of 10 in timed sessions, only saves online and offline data; for
            // example, unlimited at 610 just saves.
            private void onProgressUpdate(long progress) {
                if (playTotalTimes == -1L && progress % 300L == 0 ) {//不限时长时每300秒上传一次播放记录
                    if (playService != null) {
                        playService.saveOnLineData();
                        playService.saveOffLineData();
                        MeditatingOfflineRender meditatingOfflineRender = new MeditatingOfflineRender();
                        visitedVo = new VisitedVo();
                        visitedVo.objectName = playService.getOnlineData().objectName;
                        visitedVo.objectId = playService.getOnlineData().objectId;
                        visitedVo.objectChildId = playService.getOnlineData().objectChildId;
                        visitedVo.startTimeStr = playService.getOnlineData().startTimeStr;
                        visitedVo.recordSecond = playService.getOnlineData().recordSecond;
                        visitedVo.platform = playService.getOnlineData().platform;
                        visitedVo.offline = playService.getOnlineData().offline;
                        visitedVo.playDone = playService.getOnlineData().playDone;
                        meditatingOfflineRender.visiteds.add(visitedVo);
                        presenter.uploadPlayData(meditatingOfflineRender);
                    }
                } else if (progress % 10 == 0) {//每隔10秒保存一次数据
                    playService.saveOnLineData();
                    playService.saveOffLineData();
                }
                // Remembers the position for restarts and stamps it in milliseconds on the model.
                // For the default audio it first creates an empty model with a MusicModel so the
                // code below always finds voiceInfo.
                playedSeconds = progress;
                if (polyVidModel == null) {
                    polyVidModel = new PolyVidModel();
                    polyVidModel.voiceInfo = new MusicModel();
                }
                polyVidModel.voiceInfo.setPlayTimes((int) (progress * 1000L));

                // Unlimited sessions show elapsed time and timed ones show time remaining; for
                // example, length 600 at progress 120 shows 480 seconds. In the last 5 seconds,
                // the fade described at volumeFactor applies.
                if (playTotalTimes == -1L) {
                    playingTime.setText(TimeUtils.formatDurationHms((int) (progress * 1000L)));
                } else {
                    int fadeOutThreshold = 5;
                    if ((playTotalTimes - progress) <= fadeOutThreshold) {
                        if (volumeFactor > 0.2f) {
                            volumeFactor -= 0.1f;
                            if (musicPlayer != null) {
                                musicPlayer.setVolume((int) (maxVolume * volumeFactor));
                            }
                        }
                    }
                    playingTime.setText(TimeUtils.formatDurationHms((int) ((playTotalTimes - progress) * 1000L)));
                }

                // The mini-player record is written only while the WlMusic player is playing and a
                // model with voiceInfo exists.
                if (musicPlayer == null || !musicPlayer.isPlaying()) {
                    return;
                }
                if (polyVidModel == null || polyVidModel.voiceInfo == null) {
                    return;
                }

                // Lesson, keshi and play ids all take the voice id. The second setPlay_time
                // overwrites the first, so the stored play time is progress in seconds, while the
                // duration is in milliseconds.
                RecentPlayRecordModel m = new RecentPlayRecordModel();
                m.setUpdatedTimeStamp(System.currentTimeMillis() / 1000);
                m.setPlay_time(musicPlayer.getDuration() / 1000 + "");
                m.setLesson_id(polyVidModel.voiceInfo.getId());
                m.setKeshi_id(polyVidModel.voiceInfo.getId());
                m.setPlay_id(polyVidModel.voiceInfo.getId());
                m.setVisited_type(10);
                m.setPlay_time(progress + "");
                m.setDuration((int) playTotalTimes * 1000);
                m.setCover(polyVidModel.voiceInfo.getCover());
                m.setTitle(polyVidModel.voiceInfo.getTitle());
                AppSharePref.saveObject("key_mini_player_model", m);
                // Sticky event type 2009 carries the position and the length in milliseconds.
                EventBusUtils.postSticky(new MusePlayEvent(2009, (int) progress * 1000, (int) playTotalTimes * 1000));
            }

            @Override
            public void onNeedReStart() {//只重连一次
                // Shows the spinner and disables both controls until onPlay. The first call
                // restarts the service 1 second later on the UI thread through
                // pauseBtn.postDelayed. hasError is then set and never cleared, so each later call
                // only shows a toast, skipped while the screen is finishing.
                updatePlayingUi(true);
                showLoading2();
                pauseBtn.setEnabled(false);
                playBtn.setEnabled(false);
                if (hasError) {
                    if(!getActivity().isFinishing()){
                        ToastUtils2.showSuccess(getActivity(), "这个声音出错啦，球球正在紧急修复中...");
                    }
                } else {
                    pauseBtn.postDelayed(()->restartAfterError(),1000);
                }
                hasError = true;
            }
            private void restartAfterError() {
                restartService();
            }
        });
    }

    /**
     * Setting the counters to their targets stops any pending start-tone completion from
     * replaying. A pending end-tone completion calls finishExercise again, which returns at the
     * isFinishing check, so the work below runs once. A record is uploaded only for a real id with
     * online data; then the service is stopped and the finish screen is opened with 6 and the
     * current model.
     */
    private void finishExercise() {
        startPlayCount = startNum;
        endPlayCount = endNum;
        if(isFinishing()){
            return;
        }
        EventBusUtils.postSticky(new MusePlayEvent(2010));
        if (playService != null && meditatingId != -1 && playService.getOnlineData()!=null) {
            playService.saveOffLineData();
            MeditatingOfflineRender meditatingOfflineRender = new MeditatingOfflineRender();
            visitedVo = new VisitedVo();
            visitedVo.objectName = playService.getOnlineData().objectName;
            visitedVo.objectId = playService.getOnlineData().objectId;
            visitedVo.objectChildId = playService.getOnlineData().objectChildId;
            visitedVo.startTimeStr = playService.getOnlineData().startTimeStr;
            visitedVo.recordSecond = playService.getOnlineData().recordSecond;
            visitedVo.platform = playService.getOnlineData().platform;
            visitedVo.offline = playService.getOnlineData().offline;
            visitedVo.playDone = playService.getOnlineData().playDone;
            meditatingOfflineRender.visiteds.add(visitedVo);
            presenter.uploadPlayData(meditatingOfflineRender);
        }

        stopExercise();
        AppNavigator.getInstance().openExerciseFinish(this, 6, polyVidModel);
        // The open_custom_exercise_play_activity flag is cleared on each exit path here and in
        // onDestroy.
        AppSharePref.saveBoolean("open_custom_exercise_play_activity", false);
        finish();
    }

    /**
     * Event types 2011, 2014 and 2015 close the screen without the finish screen or an upload.
     */
    @Subscribe
    public void onBGVideoPlayEvent(MusePlayEvent event) {
        if (event.type == 2011 || event.type == 2014 || event.type == 2015) {
            stopExercise();
            AppSharePref.saveBoolean("open_custom_exercise_play_activity",false);
            finish();
        }
    }

    /**
     * position 10 with enabled true closes the screen like the handler above, but first posts the
     * sticky type 2010 event.
     */
    @Subscribe
    public void playDone(ToggleEvent event){
        if (event.position == 10 && event.enabled) {
            EventBusUtils.postSticky(new MusePlayEvent(2010));
            stopExercise();
            AppSharePref.saveBoolean("open_custom_exercise_play_activity",false);
            finish();
        }
    }

    /**
     * Stops the WlMusic player and releases the tone player before stopExercise, which may already
     * have run from finishExercise; disconnectService absorbs the repeated unbind.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppSharePref.saveBoolean("open_custom_exercise_play_activity", false);
        EventBusUtils.unregisterContext(this);
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        stopExercise();
    }

    /**
     * Delivered on the main thread. progress 1112 closes the screen. total 10 with progress 1111
     * toggles pause, based on the service's pause state, when speed holds this voice's id; when
     * speed holds another id, that id is adopted instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTipsPlayerEvent(StateEvent event) {
        if (event.progress == 1112) {
            stopExercise();
            AppSharePref.saveBoolean("open_custom_exercise_play_activity", false);
            finish();
        }  else if (event.total == 10 && event.progress == 1111) {
            if (event.speed == meditatingId) {
                if (musicPlayer != null) {
                    if (!playService.getIsPause()) {
                        musicPlayer.pause();
                        updatePlayingUi(true);
                    } else {
                        musicPlayer.resume();
                        updatePlayingUi(false);
                    }
                }
            } else {
                meditatingId = event.speed;
            }
        }
    }

    /**
     * Receives the voice from the presenter or the preference cache. A null model or voiceInfo is
     * reported to CrashReport, shown as a toast, and ends the exercise. Otherwise the length is
     * re-read from the extras, the download time is updated and the id is taken from the model. A
     * connected service first saves the previous session and uploads it if any seconds were
     * recorded, then startPlayback restarts the service for the new model.
     */
    @Override
    public void showMedia(PolyVidModel voiceModel) {
        dismissLoading();
        if (voiceModel != null && voiceModel.voiceInfo != null) {
            playTotalTimes = getIntent().getLongExtra("playTotalTimes", 5L);
            polyVidModel = voiceModel;
            saveDownloadTime(voiceModel.polyVid);
            meditatingId = polyVidModel.voiceInfo.getId();
            initViews();
            if (playService != null) {
                playService.saveOffLineData();
                playService.saveOnLineData();
                if (playService.getOnlineData().recordSecond != 0) {
                    MeditatingOfflineRender meditatingOfflineRender = new MeditatingOfflineRender();
                    visitedVo = new VisitedVo();
                    visitedVo.objectName = playService.getOnlineData().objectName;
                    visitedVo.objectId = playService.getOnlineData().objectId;
                    visitedVo.objectChildId = playService.getOnlineData().objectChildId;
                    visitedVo.startTimeStr = playService.getOnlineData().startTimeStr;
                    visitedVo.recordSecond = playService.getOnlineData().recordSecond;
                    visitedVo.platform = playService.getOnlineData().platform;
                    visitedVo.offline = playService.getOnlineData().offline;
                    visitedVo.playDone = playService.getOnlineData().playDone;
                    meditatingOfflineRender.visiteds.add(visitedVo);
                    presenter.uploadPlayData(meditatingOfflineRender);
                }
            }
            startPlayback();
            // A page-visit event carrying the voice title is sent to ZhugeTracker only when the
            // title is not empty.
            if (voiceModel.voiceInfo != null && !TextUtils.isEmpty(voiceModel.voiceInfo.getTitle())) {
                ZhugeTracker.trackWithProperty(getActivity(), "页面访问", "页面名称", String.format("声音-%s播放页", voiceModel.voiceInfo.getTitle()));
            }
        } else {
            CrashReport.postCatchedException(new Exception("返回的PolyVidModel为null"));
            ToastUtils2.showSuccess(getBaseContext(), "这个声音出错啦，球球正在紧急修复中...");
            finishExercise();
        }
    }

    /**
     * Caches the list in memory under VoiceMenu and the whole model as a string under
     * key_voice_menu, which loadLocalData parses back with JSON.parseObject.
     */
    @Override
    public void showVoiceContent(VoiceDataModel voiceDataModel) {
        ListUtils.putCache("VoiceMenu", voiceDataModel.voice_list);
        AppSharePref.saveString("key_voice_menu", voiceDataModel.toString());
    }

    @Override
    public void getLoadingView2() {
        LogUtils.error("offlineData", "deleteLocalOnLineData");
    }


    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Subscribe
    public void close(ContentEvent event) {//关闭当前播放页
        if (event.content.equals(CustomPlayActivity.class.getSimpleName())) {
            LogUtils.error("Close", "onVoiceClose");
            stopExercise();
            AppSharePref.saveBoolean("open_custom_exercise_play_activity", false);
            finish();
        }
    }


    /**
     * Each connection to Wi-Fi or mobile data reloads the voice menu, refreshing both caches
     * through showVoiceContent.
     */
    @Override
    public void onWifiConnected() {
        super.onWifiConnected();
        presenter.loadVoiceMenu();
    }

    @Override
    public void onMobileConnected() {
        super.onMobileConnected();
        presenter.loadVoiceMenu();
    }


    //保存下载时间
    private void saveDownloadTime(String polyVid) {
        if (polyVid == null) {
            return;
        }
        // The database update runs on the io scheduler. map returns an empty string because RxJava
        // 2 does not allow null values, and the observer ignores the result.
        Observable.just(polyVid)
                .map(downloadId -> {
                    DBPolyvDownloadInfoManager.getInstance().updateTime(downloadId);
                    return "";
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
