/*
 * Runs a plan's meditation playback as a foreground service: a PlanExoPlayer plays the plan's
 * track list while a WlMusic instance loops an optional background sound. onStartCommand reads the
 * plan and track ids from the intent, or from the saved mini-player record after a restart, then
 * loads the plan model from the server or from its cached JSON. Once the model loads, the service
 * either starts playback or moves the main player to the next, previous or chosen track, depending
 * on which one-shot flag was set before the load. A one-second timer counts listening seconds into
 * an online or offline VisitedVo record; both records are cached per user and uploaded when a
 * track changes or finishes. A notification, a MediaSession and two broadcast receivers route
 * outside play, pause, skip and close commands into the same methods that the bound UI calls.
 */
package com.velmero.muse.model.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.bugly.crashreport.CrashReport;
import com.velmero.muse.R;
import com.velmero.muse.event.MusePlayEvent;
import com.velmero.muse.event.StateEvent;
import com.velmero.muse.event.VoicePlayProgressEvent;
import com.velmero.muse.model.entitiy.MeditatingOfflineRender;
import com.velmero.muse.model.entitiy.MusePlayModel;
import com.velmero.muse.model.entitiy.PlanPlayModel;
import com.velmero.muse.model.entitiy.PlayDoneModel;
import com.velmero.muse.model.entitiy.RecentPlayRecordModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.VisitedVo;
import com.velmero.muse.model.http.ApiClient;
import com.velmero.muse.model.http.ApiConfiguration;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.httpresult.HttpResultThrowable;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.service.MusePlayService;
import com.velmero.muse.model.http.service.MuseService;
import com.velmero.muse.model.service.plan.IPlanPlayerListener;
import com.velmero.muse.model.service.plan.PlanExoPlayer;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.ApiUrls;
import com.velmero.muse.utils.AppContext;
import com.velmero.muse.utils.AudioFocusManager;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.FileUtils2;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.NetworkMonitor2;
import com.velmero.muse.utils.NotificationHelper;
import com.velmero.muse.utils.PhoneStateWatchdog;
import com.velmero.muse.utils.TimeUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.download.DownloadTaskManager;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.activity.PlanPlayActivity;
import com.dorrolix.libmusic.WlMusic;
import com.dorrolix.listener.OnPreparedListener;
import com.dorrolix.util.ResourceCopier;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专项前后台播放
 */

public class PlanPlayService extends Service {

    public static final String TAG = "PlanPlayService";
    /**
     * Intent extra keys written by startPlanPlayerService and bindPlanPlayerService; only an
     * intent delivered to onStartCommand is read back by initExtraData.
     */
    public static final String CURRENT_MUSE_ID = "CURRENT_MUSE_ID";
    public static final String PLAN_ID = "PLAN_ID";
    /**
     * When true, each TimerHander tick skips adding to playTimes but still checks the limit, so
     * the sleep timer does not advance.
     */
    boolean isPause = false;
    /**
     * Guards postPlayNum so the play count is posted once per track; onNext clears it, and
     * playDone reads it to pick the doPlayDone argument.
     */
    private boolean isRecorded = false;
    /**
     * Message code for the five-second mini-player save loop that TimerHandler runs.
     */
    private static final int SAVE_RECORD_CODE = 1;
    private static final int PLAY_TIME_CODE = 1;

    /**
     * Set when the service restores from the saved mini-player record; playMain then seeks to
     * lastProgress once and clears the flag.
     */
    private boolean isError = false;
    /**
     * Restored playback position, taken from the currentProgress that TimerHandler stores from
     * getCurrentPosition.
     */
    private long  lastProgress = 0;

    /**
     * Broadcast action and extra that the notification buttons send; mControlReceiver switches on
     * the TYPE_ codes below.
     */
    public static final String EXTRA_PLAYER_TYPE = "muse_plan_extra_player_action";
    public static final String PLAYER_CONTROL = "com.velmero.muse.model.service.PlanPlayService.PLAYER_CONTROL";
    public static final int TYPE_PLAY_OR_PAUSE = 904;
    public static final int TYPE_CLOSE = 905;
    public static final int TYPE_PLAY_NEXT = 906;
    public static final int TYPE_PLAY_PRE = 907;

    /**
     * Cleared by savePlayDataAndLoad and set only by a successful doPlayDone whose isOffLine
     * argument is false; uploadPlayTimeDataRequest reads it to decide whether to stop the service.
     */
    boolean isPlayDone = false;

    /**
     * Seeded from NetworkMonitor2 in onCreate and kept current by its callbacks; it chooses server
     * or cached loading and online or offline second counting.
     */
    private boolean isConnect = false;
    private NetworkMonitor2 netWatchdog;
    private PhoneStateWatchdog phoneStateWatchdog;
    /**
     * One id shared by notify, cancel and startForeground, so each update replaces the same
     * notification.
     */
    private static final int NOTICATION_ID = 792;
    private Notification mNotification;
    /**
     * Custom notification layout; initNotification builds a new one from the layout, so a rebuild
     * starts again from the layout's defaults.
     */
    private RemoteViews mNotificationViews;

    /**
     * Today's learn time from the first successful server load; isGetServerLearnTime keeps later
     * loads from replacing it.
     */
    private int serverLearnTime;

    /**
     * Background sound player taken from WlMusic.getInstance; teardown stops it and clears both
     * this field and WlMusic.instance.
     */
    private WlMusic bgPlayer;
    private PlanExoPlayer musePlayer;

    /**
     * Path of the background sound file last resolved by startBg.
     */
    String filePath;

    /**
     * Current plan model, replaced on each load; its meditatingInfo is the track that the
     * notification, metadata and saved records describe.
     */
    private PlanPlayModel mPlanPlayModel;
    /**
     * Video id of the current track, handed to selectIndex when the first play or a chosen track
     * is loaded.
     */
    private String currentMuseVid;
    AudioFocusManager audioFocusManager;

    /**
     * Returned by onBind so a bound client can reach the service and both players directly.
     */
    public class LocalBinder extends Binder {
        public PlanPlayService getMusePlayerService() {
            return PlanPlayService.this;
        }

        public PlanExoPlayer getMuseMainPlayer() {
            return musePlayer;
        }

        public WlMusic getBgPlayer() {
            return bgPlayer;
        }
    }
    private final Binder mBinder = new LocalBinder();

    private TimerHandler timerHandler;

    private boolean isGetServerLearnTime = false;

    //区分三个标记
    private boolean isPre = false;
    /**
     * One-shot flags set before savePlayDataAndLoad and consumed after the plan model loads; they
     * are checked in the order next, pre, select, refresh, only the first set one acts, and none
     * set means a first play through playMain.
     */
    private boolean isNext = false;
    private boolean isSelect = false;
    private boolean isRefresh = false;

    /**
     * When true, startBg returns at once; setIsReDownload sets it and each onStartCommand resets
     * it to false.
     */
    private boolean isReDownLoad = false;
    /**
     * 设置定时暂停时后需要启动的时间
     */
    private long totalTimes = 0;
    /**
     * Seconds counted by TimerHander since startTimingTime; playDone compares it with totalTimes,
     * where -1 in totalTimes means no limit.
     */
    private long playTimes;
    private TimerHander timerHander;
    /**
     * UI callback target set by setPlayerListener and nulled in onDestroy; every use checks it for
     * null.
     */
    private PlayerListener mPlayerListener;

    /**
     * Background sound settings; initLocalData fills them from preferences on each start, and
     * setBgVid can replace the id and name.
     */
    private String bgVid;
    private String bgName;
    private int bgVolume;
    private boolean isPlayingBg;
    /**
     * Download manager used only when the background sound file is not yet on disk.
     */
    DownloadTaskManager fileDownloadManager;

    private int bgMeditatingId;
    /**
     * Plan and track ids sent with every request; both being 0 after reading the intent triggers
     * the restore path in initExtraData.
     */
    private int planId;
    private int currentMuseId;
    /**
     * Audition mode plays a single track built from meditatingInfo and skips the completion
     * recording in onCompletion.
     */
    private boolean isAudition;

    //learnTime 每次打开播放器的学习总时间
    private int learnTime;

    /**
     * Per-visit listening records built in loadPlanData; the offline one counts seconds while
     * disconnected and the online one while connected, each cached under its own per-user key.
     */
    VisitedVo mOfflineVisitedVo;
    VisitedVo mOnlineVisitedVo;

    public int getPlanId() {
        return planId;
    }

    /**
     * 设备静音或其他情况 暂停播放
     */
    private BroadcastReceiver mNoisyAudioStreamReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The system sends this action when audio output is about to switch to the speaker;
            // only the main player is paused here.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                if (musePlayer != null && musePlayer.isPlaying()) {
                    musePlayer.pause();
                }
            }
        }
    };

    /**
     * Receives the broadcasts that the notification buttons send, wired up in initNotification.
     */
    private BroadcastReceiver mControlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PlanPlayService.PLAYER_CONTROL.equals(intent.getAction())) {
                // A missing extra yields 0, which matches no case, so the broadcast is ignored.
                switch (intent.getIntExtra(EXTRA_PLAYER_TYPE, 0)) {
                    case TYPE_PLAY_OR_PAUSE:
                        if (musePlayer != null) {
                            // Toggles from the player's current state; audio focus is requested
                            // only when resuming.
                            if (!musePlayer.isPlaying()) {
                                //按钮状态变化
                                setStartStatus();
                                musePlayer.play();
                                audioFocusManager.requestFocus();
                            } else {
                                setPauseStatus();
                                musePlayer.pause();
                            }
                        }
                        break;
                    // Close is not handled here: StateEvent 1112 reaches onTipsPlayerEvent, which
                    // releases both players and calls onFinish.
                    case TYPE_CLOSE:
                        //关闭
                        EventBusUtils.post(new StateEvent(1112));
                        break;
                    // next and pre show a warning toast at the ends of the list rather than
                    // wrapping around.
                    case TYPE_PLAY_NEXT:
                        //下一首
                        if (musePlayer != null) {
                            next();
                        }
                        break;
                    case TYPE_PLAY_PRE:
                        //上一首
                        if (musePlayer != null) {
                            pre();
                        }
                        break;
                }
            }
        }
    };

    //主线程执行保存
    private static class TimerHandler extends Handler {
        /**
         * Resolves the service once in the constructor and reuses that reference for every
         * message.
         */
        WeakReference<Service> reference;
        PlanPlayService planPlayService;

        TimerHandler(Service t) {
            reference = new WeakReference<>(t);
            planPlayService = (PlanPlayService) reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            // Each message saves a snapshot of the current track while the main player is playing,
            // then reposts itself, so the loop runs every five seconds until stopSaveRecordTimer
            // removes its messages.
            if (msg.what == SAVE_RECORD_CODE) {
                if (planPlayService != null && planPlayService.musePlayer != null && planPlayService.musePlayer.isPlaying()) {
                    if (planPlayService.mPlanPlayModel != null && planPlayService.mPlanPlayModel.meditatingInfo != null) {

                        RecentPlayRecordModel recentPlayRecordModel = new RecentPlayRecordModel();
                        recentPlayRecordModel.setAudition(planPlayService.isAudition);
                        // Seconds since the epoch; the millisecond clock is divided by 1000.
                        recentPlayRecordModel.setUpdatedTimeStamp(System.currentTimeMillis() / 1000);
                        // Whole seconds as a string, while currentProgress keeps the raw position;
                        // a position of 95400 gives "95".
                        recentPlayRecordModel.setPlay_time((planPlayService.musePlayer.getCurrentPosition() / 1000) + "");
                        recentPlayRecordModel.setLesson_id(planPlayService.mPlanPlayModel.meditatingInfo.getId());
                        // Both the lesson and keshi ids hold the track id and play_id holds the
                        // plan id; initExtraData restores only records whose visited type is 7,
                        // the value set here.
                        recentPlayRecordModel.setKeshi_id(planPlayService.mPlanPlayModel.meditatingInfo.getId());
                        recentPlayRecordModel.setPlay_id(planPlayService.mPlanPlayModel.planId);
                        recentPlayRecordModel.setVisited_type(7);
                        recentPlayRecordModel.setCurrentProgress(planPlayService.musePlayer.getCurrentPosition());

                        recentPlayRecordModel.setDuration((int) planPlayService.musePlayer.getDuration());
                        recentPlayRecordModel.setCover(planPlayService.mPlanPlayModel.meditatingInfo.getCover());
                        recentPlayRecordModel.setTitle(planPlayService.mPlanPlayModel.meditatingInfo.getTitle());
                        // Same key that initExtraData reads when the service restarts without ids.
                        AppSharePref.saveObject("key_mini_player_model", recentPlayRecordModel);
                    }
                }

                if (planPlayService != null) {
                    // Reschedules through the service's current timerHandler field, so a handler
                    // that startSaveRecordTimer swapped in carries the loop on.
                    planPlayService.timerHandler.sendEmptyMessageDelayed(SAVE_RECORD_CODE, 5 * 1000);
                }
            }

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first so StateEvent posts, including the close event, reach onTipsPlayerEvent
        // for the service's lifetime.
        EventBusUtils.register(this);
        initPhoneListener();
        initNetListener();
        registerNoisyAudioReceiver();
        registerPlayerControlReceiver();
        initAudioManager();
        initMediaSessionCompat();
        EventBusUtils.post(new MusePlayEvent(2014));
        // The notification is built, any old one under the same id is cancelled, and then it is
        // shown and made foreground, which a service started with startForegroundService must do
        // promptly.
        createNotification();
        initNotification();
        cancelNotification();
        showNotification();
    }

    /**
     * Must run after createPlayer, since it dereferences musePlayer; each onStartCommand replaces
     * the listener through initPlayer.
     */
    public void initPlayerListener() {
        musePlayer.setListener(new IPlanPlayerListener() {
            @Override
            public void postPlayNum() {
                // Posts the play count to the server once per track, even though the player may
                // call this more than once.
                if (!isRecorded) {
                    isRecorded = true;
                    postPlayDoneNum();
                }
            }

            @Override
            public void onPrepared() {
                LogUtils.debug(TAG, "onPrepared");
                if (musePlayer == null) {
                    return;
                }
                if (mPlayerListener != null) {
                    mPlayerListener.onPrepared();
                }
                // The pause icon is shown while playing, so the button offers pause.
                mNotificationViews.setImageViewResource(R.id.np_play_btn, R.drawable.svg_voice_pause_black);

                if (mPlanPlayModel != null) {
                    if (mPlanPlayModel.meditatingInfo != null) {
                        // The cover loads asynchronously; the notification, session metadata and
                        // playback state refresh only when the bitmap arrives, while the title set
                        // below appears at the next notification update.
                        Glide.with(getBaseContext())
                                .asBitmap()
                                .load(mPlanPlayModel.meditatingInfo.getCover())
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        mNotificationViews.setImageViewBitmap(R.id.np_cover, resource);
                                        updateNotification();
                                        updateMetaData(resource);
                                        updatePlaybackState(true);
                                    }
                                });
                        mNotificationViews.setTextViewText(R.id.np_title, mPlanPlayModel.meditatingInfo.getTitle());
                    }

                }
            }

            // Reports the finished track with isOffLine true, so a successful reply only updates
            // practiceTimes, then marks isRefresh so the reload does not restart playback and
            // saves and reloads for the current index's track.
            @Override
            public void onRefresh() {
                //播放结束 刷新页面
                doPlayDone(false, true);
                LogUtils.debug(TAG, "onRefresh");
                //刷新完成触发播放动作

                isRefresh = true;
                currentMuseId = musePlayer.getExerciseModel(musePlayer.getCurrentIndex()).getId();
                savePlayDataAndLoad();
            }


            @Override
            public void onNext() {
                // Clearing isRecorded lets postPlayNum post again for the new track.
                isRecorded = false;
                isRefresh = true;
                currentMuseId = musePlayer.getExerciseModel(musePlayer.getCurrentIndex()).getId();
                savePlayDataAndLoad();
            }

            // The background sound follows the main player only when its preference flag is on: a
            // bgPlayer that is not playing is prepared, and its onPrepared starts it.
            @Override
            public void onPlay() {
                LogUtils.debug(TAG, "onPlay");
                if (mPlayerListener != null) {
                    mPlayerListener.onShowPlayer(false);
                }
                if (AppSharePref.getBoolean("muse_play_bgm_open_flag", true)) {
                    if (bgPlayer != null) {
                        if (!bgPlayer.isPlaying()) {
                            bgPlayer.prePared();
                        } else {
                            bgPlayer.start();
                            bgPlayer.resume();
                        }
                    }
                }
                //通知父界面视频开始播放
                setStartStatus();
                EventBusUtils.postSticky(new MusePlayEvent(2001));
            }

            @Override
            public void onPause() {
                LogUtils.debug(TAG, "onPause");

                // The player may already be released by the close event, so nothing is updated.
                if (musePlayer == null) {
                    return;
                }

                if (mPlayerListener != null) {
                    mPlayerListener.onShowPlayer(true);
                }

                setPauseStatus();

                //暂停背景音乐
                pauseBg();
                //通知父界面视频暂停播放
                EventBusUtils.postSticky(new MusePlayEvent(2002, (int) musePlayer.getCurrentPosition(), (int) musePlayer.getDuration()));
            }

            @Override
            public void isLoading(boolean isLoading) {

            }

            // In audition mode the finish only notifies the UI and stops the background sound;
            // otherwise playDone records it and may move on or end the session.
            @Override
            public void onCompletion() {
                LogUtils.debug(TAG, "onCompletion");

                if (isAudition) {
                    if (mPlayerListener != null) {
                        mPlayerListener.onPlayDone();
                    }
                    stopBg();
                } else {
                    playDone(false, true);
                }

            }


            @Override
            public void onError(int error, String msg) {
                // Every error is logged and reported, but only error 0 gets recovery.
                LogUtils.debug(TAG, "冥想星球播放错误 错误码-->" + error + " msg:" + msg + " musePlayer.getCurrentIndex:" + musePlayer.getCurrentIndex());
                CrashReport.postCatchedException(new Exception("冥想星球播放错误 错误码--> " + error + " " + msg));
                if (error == 0) {
                    if (mPlayerListener != null) {
                        // During a pre or next switch the UI restarts at the target currentMuseId;
                        // otherwise it restarts at the following track, or the session finishes
                        // with an error flag when no following track exists.
                        if (isPre || isNext) {
                            mPlayerListener.onNeedRestart(currentMuseId);
                        } else {
                            if (musePlayer.getExerciseModel(musePlayer.getCurrentIndex() + 1) == null) {
                                playDone(true, true);
                            } else {
                                mPlayerListener.onNeedRestart(musePlayer.getExerciseModel(musePlayer.getCurrentIndex() + 1).getId());
                            }
                        }

                    }
                }
            }
        });
    }


    /**
     * Chooses between ending the session and moving on. With no sleep timer, totalTimes and
     * playTimes are both 0, so 0 >= 0 takes the finish branch; with a timer of 600 and 120 seconds
     * counted, the else branch records the track and reloads.
     */
    public void playDone(boolean isError, boolean needRecord) {
        boolean b = playTimes >= totalTimes && totalTimes != -1;
        if (b) {
            if (mPlayerListener != null) {
                mPlayerListener.onPlayDone();
            }
            LogUtils.debug(TAG, "playDone");
            // needRecord is true when called from onCompletion or onError: the session is reported
            // done online and a sticky 2003 event is posted. From TimerHander it is false:
            // playback only pauses and the UI restores its timer display.
            if (needRecord) {
                stopBg();
                doPlayDone(isError, false);
                EventBusUtils.postSticky(new MusePlayEvent(2003));
            } else {

                musePlayer.pause();
                setPauseStatus();
                //定时播放
                if (mPlayerListener != null) {
                    mPlayerListener.onRecoverTimingStatus();
                }
                if (musePlayer.isPlaying()) {
                    musePlayer.pause();
                }
            }

        } else {

            if (musePlayer == null) {
                return;
            }

            // The first call for a track reports it with isPlayDone false; later calls pass true.
            // recordPlayData turns a false argument into playDone 1.
            if (!isRecorded) {
                isRecorded = true;
                doPlayDone(false, true);
            } else {
                doPlayDone(true, true);
            }

            LogUtils.debug(TAG, "onRefresh");

            // isRefresh stops the reload from restarting playback; currentMuseId is not changed on
            // this path.
            isRefresh = true;
            savePlayDataAndLoad();

        }
    }

    /**
     * 设置Vid
     *
     * @param vid vid
     */
    public void setBgVid(String vid, String name) {
        // Only stores the values; they take effect at the next startBg or playMain.
        bgVid = vid;
        bgName = name;
    }


    /**
     * From Android O onward startForegroundService needs startForeground soon after, which
     * onCreate's showNotification provides.
     */
    public static void startPlanPlayerService(Context context, int planId, int museId, boolean isAudition) {

        Intent intent = new Intent(context, PlanPlayService.class);
        intent.putExtra(CURRENT_MUSE_ID, museId);
        intent.putExtra(PLAN_ID, planId);
        intent.putExtra("isAudition", isAudition);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }

    }

    /**
     * Binding creates the service but does not run onStartCommand, and onBind ignores its intent,
     * so these extras are never read through this path.
     */
    public static void bindPlanPlayerService(Context context, int planId, int museId, boolean isAudition, ServiceConnection serviceConnection) {
        Intent intent = new Intent(context, PlanPlayService.class);
        intent.putExtra(CURRENT_MUSE_ID, museId);
        intent.putExtra(PLAN_ID, planId);
        intent.putExtra("isAudition", isAudition);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Re-reads the background sound settings on each start; an empty id or name is replaced by the
     * built-in default and written back to preferences.
     */
    private void initLocalData() {

        bgMeditatingId = AppSharePref.getInt("muse_play_bgm_media_id");
        //vid
        bgVid = AppSharePref.getString("muse_play_bgm_id");
        //name
        bgName = AppSharePref.getString("muse_play_bgm_name");

        if (TextUtils.isEmpty(bgVid)) {
            bgVid = "605ea32bee255fcc0c7131f3185e7334_6";
            AppSharePref.saveString("muse_play_bgm_id", "605ea32bee255fcc0c7131f3185e7334_6");
        }
        if (TextUtils.isEmpty(bgName)) {
            bgName = "海浪";
            AppSharePref.saveString("muse_play_bgm_name", "海浪");
        }
        //音量
        bgVolume = AppSharePref.getInt("muse_bg_volume", 20);
        isPlayingBg = AppSharePref.getBoolean("muse_play_bgm_open_flag", true);
    }


    /**
     * Starts a fresh offline visit record for the current plan and track, stamped with the local
     * start time in a 24-hour pattern; recordSecond starts from its default.
     */
    private void initOffLineData() {
        mOfflineVisitedVo = new VisitedVo();
        mOfflineVisitedVo.objectName = "MEDI_PLAN";
        mOfflineVisitedVo.objectId = planId;
        mOfflineVisitedVo.offline = 1;
        mOfflineVisitedVo.objectChildId = currentMuseId;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mOfflineVisitedVo.startTimeStr = simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Same as the offline record but flagged offline 0; uploadPlayTimeDataRequest sends a copy of
     * this one.
     */
    private void initOnLineData() {
        mOnlineVisitedVo = new VisitedVo();
        mOnlineVisitedVo.objectName = "MEDI_PLAN";
        mOnlineVisitedVo.offline = 0;
        mOnlineVisitedVo.objectId = planId;
        mOnlineVisitedVo.objectChildId = currentMuseId;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mOnlineVisitedVo.startTimeStr = simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    private int newPlanId;
    private int newMeditatingId;


    /**
     * With the same plan already loaded, only a different track id triggers a save and reload, and
     * isSelect is set only when the player finds a track for selectVid. A different plan adopts
     * the new ids and loads from scratch.
     */
    private void initExtraData(Intent intent) {

        if (intent != null) {
            isAudition = intent.getBooleanExtra("isAudition", false);

            newPlanId = intent.getIntExtra(PLAN_ID, 0);

            if (planId == newPlanId && mPlanPlayModel != null) {
                newMeditatingId = intent.getIntExtra(CURRENT_MUSE_ID, 0);
                if (currentMuseId != newMeditatingId) {
                    currentMuseId = newMeditatingId;
                    if (musePlayer != null) {
                        if (musePlayer.getExerciseModel(selectVid) != null) {
                            isSelect = true;
                        }
                        savePlayDataAndLoad();
                    } else {
                        savePlayDataAndLoad();
                    }
                }
            } else {
                planId = newPlanId;
                newMeditatingId = intent.getIntExtra(CURRENT_MUSE_ID, 0);
                currentMuseId = newMeditatingId;
                loadPlanData();
            }

            // Both ids are 0 when the extras are absent; the saved mini-player record then
            // supplies plan, track, audition mode and position, and isError makes playMain seek
            // there.
            if (planId == 0 && currentMuseId == 0) {
                //崩溃开启恢复存储模型
                isError = true;
                RecentPlayRecordModel recentPlayRecordModel = AppSharePref.getObject("key_mini_player_model", RecentPlayRecordModel.class);
                if (recentPlayRecordModel != null && recentPlayRecordModel.getVisited_type() == 7) {
                    planId = recentPlayRecordModel.getPlay_id();
                    currentMuseId = recentPlayRecordModel.getKeshi_id();
                    isAudition = recentPlayRecordModel.isAudition();
                    lastProgress = recentPlayRecordModel.getCurrentProgress();
                    loadPlanData();
                }
            }
        } else {
            // START_STICKY restarts a killed service with a null intent, so this branch is the
            // normal restore path after such a restart.
            if (planId == 0 && currentMuseId == 0) {
                //崩溃开启恢复存储模型
                isError = true;
                RecentPlayRecordModel recentPlayRecordModel = AppSharePref.getObject("key_mini_player_model", RecentPlayRecordModel.class);
                if (recentPlayRecordModel != null && recentPlayRecordModel.getVisited_type() == 7) {
                    planId = recentPlayRecordModel.getPlay_id();
                    currentMuseId = recentPlayRecordModel.getKeshi_id();
                    isAudition = recentPlayRecordModel.isAudition();
                    lastProgress = recentPlayRecordModel.getCurrentProgress();
                    loadPlanData();
                }
            }
        }


    }

    /**
     * Every load replaces both VisitedVo records, resetting their seconds, so callers save them
     * first, as savePlayDataAndLoad does. Offline, the cached model is read 100 ms later on the
     * main thread; online, the model is fetched and cached.
     */
    private void loadPlanData() {
        initOffLineData();
        initOnLineData();

        if (!isConnect) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initLocalPlayData();
                }
            }, 100);
        } else {
            ((MusePlayService) ApiClient.getService(ApiConfiguration.builder().host(ApiUrls.getKcBaseUrl()).clz(MusePlayService.class).addDefaultInterceptor(true).build()))
                    .getPlanPlay(1953, planId, currentMuseId)
                    .onErrorResumeNext(new HttpResultThrowable<Response<PlanPlayModel>>())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Response<PlanPlayModel>>() {
                        @Override
                        protected void onSuccessResponse(Response<PlanPlayModel> response) {
                            if (response.getData() != null) {
                                // Cached under the plan id as the model's toString, which
                                // initLocalPlayData and offlinePlayDone parse back with fastjson.
                                AppSharePref.saveString(String.format("key_plan_play_%s", "" + planId), response.getData().toString());
                                mPlanPlayModel = response.getData();
                                if (!isGetServerLearnTime) {
                                    isGetServerLearnTime = true;
                                    serverLearnTime = response.getData().todayLearnTime;
                                }
                                currentMuseVid = response.getData().polyvVid;
                                if (mPlayerListener != null) {
                                    mPlayerListener.onLoadDataSuccess(response.getData());
                                }

                                // Setting the count above 50 makes this updateNotification rebuild
                                // the notification, so its launch intent carries the new plan and
                                // track ids.
                                notifyCount = 51;
                                updateNotification();

                                // Only one flag acts, in this order; the first play prepares the
                                // whole list with playMain and then jumps to the requested track.
                                if (isNext) {
                                    isNext = false;
                                    musePlayer.next();
                                } else if (isPre) {
                                    isPre = false;
                                    musePlayer.pre();
                                } else if (isSelect) {
                                    isSelect = false;
                                    musePlayer.selectIndex(currentMuseVid);
                                } else if (isRefresh) {
                                    isRefresh = false;
                                } else {
                                    //首次进来播放
                                    playMain();
                                    musePlayer.selectIndex(currentMuseVid);
                                }

                            }
                        }

                        // A failed load changes nothing: no flag is consumed and playback is not
                        // touched.
                        @Override
                        protected void onFailResponse(ApiException responseThrowable) {
                            super.onFailResponse(responseThrowable);
                        }
                    });
        }
    }


    /**
     * Rebuilds the model from the cached JSON and points it at the track whose id equals
     * currentMuseId; if no track matches, meditatingInfo and polyvVid keep their cached values. A
     * parse failure is only printed, and nothing plays.
     */
    private void initLocalPlayData() {

        String offLineList = AppSharePref.getString(String.format("key_plan_play_%s", "" + planId));
        if (!TextUtils.isEmpty(offLineList)) {
            try {
                PlanPlayModel planPlayModel = JSON.parseObject(offLineList, PlanPlayModel.class);

                if (planPlayModel != null) {
                    mPlanPlayModel = planPlayModel;

                    // Iterates over a copy of the list, so the loop does not walk the model's own
                    // list while assigning into the model.
                    List<MusePlayModel.MeditatingInfoBean> mediPlanMeditatingList = new ArrayList<>(mPlanPlayModel.mediPlanMeditatingList);

                    for (MusePlayModel.MeditatingInfoBean bean : mediPlanMeditatingList) {
                        if (bean.getId() == currentMuseId) {
                            currentMuseVid = bean.getPolyvVid();
                            mPlanPlayModel.polyvVid = bean.getPolyvVid();

                            mPlanPlayModel.meditatingId = bean.getId();
                            mPlanPlayModel.meditatingInfo = bean;
                        }
                    }


                    if (mPlayerListener != null) {
                        mPlayerListener.onLoadDataSuccess(mPlanPlayModel);
                    }

                    notifyCount = 51;
                    updateNotification();

                    if (isNext) {
                        isNext = false;
                        musePlayer.next();
                    } else if (isPre) {
                        isPre = false;
                        musePlayer.pre();
                    } else if (isSelect) {
                        isSelect = false;
                        musePlayer.selectIndex(currentMuseVid);
                    } else if (isRefresh) {
                        isRefresh = false;
                    } else {
                        //首次进来播放
                        playMain();
                        musePlayer.selectIndex(currentMuseVid);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When offline and isOffLine is false, the session ends locally through offlinePlayDone and
     * stopSelf. Otherwise any counted offline seconds and the online record are saved, then the
     * server is told the track is done.
     */
    public void doPlayDone(final boolean isPlayDone, final boolean isOffLine) {
        LogUtils.debug(TAG, "doPlayDone");
        if (!isConnect && !isOffLine) {
            offlinePlayDone(isPlayDone);
            stopSelf();
            return;
        }
        if (mOfflineVisitedVo != null && mOfflineVisitedVo.recordSecond > 0) {
            recordPlayData(true, "key_off_line_data_list_%s", mOfflineVisitedVo);
        }
        recordPlayData(isPlayDone, "key_on_line_data_list_%s", mOnlineVisitedVo);


        ((MusePlayService) ApiClient.getService(ApiConfiguration.builder().host(ApiUrls.getKcBaseUrl()).clz(MusePlayService.class).addDefaultInterceptor(true).build()))
                .planPlayDone(1953, planId, currentMuseId, isPlayDone)
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                        return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable throwable) throws Exception {

                                if (throwable instanceof ConnectException || throwable instanceof IOException) {
                                    if (!isOffLine) {
                                        LogUtils.debug(TAG, "ConnectException AND finish");
                                        EventBusUtils.postSticky(new StateEvent(1112));
                                        stopSelf();
                                    }
                                    return Observable.error(throwable);
                                } else {
                                    return Observable.error(throwable);
                                }

                            }
                        });
                    }
                })
                .onErrorResumeNext(new HttpResultThrowable<Response<PlayDoneModel>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<PlayDoneModel>>() {
                    @Override
                    protected void onSuccessResponse(Response<PlayDoneModel> response) {

                        // Only a full completion marks isPlayDone, which later lets
                        // uploadPlayTimeDataRequest stop the service on success.
                        if (!isOffLine) {
                            PlanPlayService.this.isPlayDone = true;
                        }

                        if (!isAudition) {
                            // An isOffLine call only refreshes the practice count and returns
                            // without closing anything.
                            if (isOffLine) {
                                mPlanPlayModel.practiceTimes = response.getData().practiseTimes;
                                return;
                            }

                            EventBusUtils.postSticky(new StateEvent(1112));
                            //播放完成上传学习时长
                            uploadPlayTimeDataRequest();
                            if (mPlanPlayModel != null) {
                                if (mOfflineVisitedVo != null) {
                                    // The total shown next is connected seconds plus offline
                                    // seconds: learnTime 300 with 45 offline seconds gives 345.
                                    mPlanPlayModel.playTime = learnTime + mOfflineVisitedVo.recordSecond;
                                } else {
                                    mPlanPlayModel.playTime = learnTime;
                                }
                                mPlanPlayModel.practiceTimes = response.getData().practiseTimes;
                                if (mPlayerListener != null) {
                                    mPlayerListener.onJumpToExericiseActivity(mPlanPlayModel);
                                }
                            }
                        } else {
                            //试听执行
                            stopSelf();
                        }

                    }

                    // Any failed reply closes the UI and stops the service, whatever isOffLine
                    // was.
                    @Override
                    protected void onFailResponse(ApiException responseThrowable) {
                        LogUtils.debug(TAG, "onFailResponse AND finish");
                        EventBusUtils.postSticky(new StateEvent(1112));
                        stopSelf();
                    }
                });
    }


    /**
     * Same endpoint with the done flag false, used only to count a play; it is skipped while
     * offline and its reply is ignored.
     */
    public void postPlayDoneNum() {
        LogUtils.debug(TAG, "doPlayDone");
        if (!isConnect) {
            return;
        }

        ((MusePlayService) ApiClient.getService(ApiConfiguration.builder().host(ApiUrls.getKcBaseUrl()).clz(MusePlayService.class).addDefaultInterceptor(true).build()))
                .planPlayDone(1953, planId, currentMuseId, false)
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                        return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable throwable) throws Exception {

                                if (throwable instanceof ConnectException || throwable instanceof IOException) {
                                    return Observable.error(throwable);
                                } else {
                                    return Observable.error(throwable);
                                }

                            }
                        });
                    }
                })
                .onErrorResumeNext(new HttpResultThrowable<Response<PlayDoneModel>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<PlayDoneModel>>() {
                    @Override
                    protected void onSuccessResponse(Response<PlayDoneModel> response) {

                    }

                    @Override
                    protected void onFailResponse(ApiException responseThrowable) {
                        LogUtils.debug(TAG, "onFailResponse AND finish");
                    }
                });
    }


    /**
     * Reloads the model from the cache when possible so the exercise screen can open without a
     * network; with no model at all the UI is closed instead. The offline record is saved
     * afterwards with the same flag.
     */
    private void offlinePlayDone(boolean isPlayDone) {
        String offLineList = AppSharePref.getString(String.format("key_plan_play_%s", "" + planId));
        if (!TextUtils.isEmpty(offLineList)) {

            try {
                PlanPlayModel planPlayModel = JSON.parseObject(offLineList, PlanPlayModel.class);

                if (planPlayModel != null) {
                    mPlanPlayModel = planPlayModel;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (mPlanPlayModel != null) {
            if (mOfflineVisitedVo != null) {
                mPlanPlayModel.playTime = learnTime + mOfflineVisitedVo.recordSecond;
            } else {
                mPlanPlayModel.playTime = learnTime;
            }

            if (mPlayerListener != null) {
                mPlayerListener.onJumpToExericiseActivity(mPlanPlayModel);
            }
        } else {
            EventBusUtils.postSticky(new StateEvent(1112));
        }

        recordPlayData(isPlayDone, "key_off_line_data_list_%s", mOfflineVisitedVo);
    }

    /**
     * Adds or updates a visit record in the per-user cached list under key. A record with 0
     * seconds is not saved.
     */
    private void recordPlayData(boolean isPlayDone, String key, VisitedVo visitedVo) {

        if (visitedVo.recordSecond == 0) {
            return;
        }

        // The argument is inverted: false writes playDone 1 and true writes 0, so the periodic
        // saves that pass true mark the visit as unfinished.
        if (!isPlayDone) {
            visitedVo.playDone = 1;
        } else {
            visitedVo.playDone = 0;
        }

        LogUtils.info("offlineData", "recordOfflineData Begin");
        // The key pattern is filled with the user id, so each user keeps a separate list.
        String offLineList = AppSharePref.getString(String.format(key, UserSession.getInstance().getUserId()));
        if (TextUtils.isEmpty(offLineList)) {
            MeditatingOfflineRender meditatingOfflineRender = new MeditatingOfflineRender();
            meditatingOfflineRender.visiteds.add(visitedVo);
            AppSharePref.saveString(String.format(key, UserSession.getInstance().getUserId()), meditatingOfflineRender.toCacheString());
            LogUtils.info("offlineData", "recordOfflineData End");
            LogUtils.info("offlineData", "recordOfflineData Result:" + meditatingOfflineRender.toCacheString());
        } else {
            try {
                MeditatingOfflineRender meditatingOfflineRender = JSON.parseObject(offLineList, MeditatingOfflineRender.class);
                if (meditatingOfflineRender != null) {
                    // An existing entry is matched through VisitedVo's equals and only its
                    // recordSecond is replaced; otherwise the record is appended. A parse failure
                    // leaves the stored list unchanged.
                    if (meditatingOfflineRender.visiteds.contains(visitedVo)) {
                        int i = meditatingOfflineRender.visiteds.indexOf(visitedVo);
                        if (i > -1) {
                            meditatingOfflineRender.visiteds.get(meditatingOfflineRender.visiteds.indexOf(visitedVo)).recordSecond = visitedVo.recordSecond;
                        } else {
                            meditatingOfflineRender.visiteds.add(visitedVo);
                        }
                    } else {
                        meditatingOfflineRender.visiteds.add(visitedVo);
                    }
                    AppSharePref.saveString(String.format(key, UserSession.getInstance().getUserId()), meditatingOfflineRender.toCacheString());
                    LogUtils.info("offlineData", "recordOfflineData End2");
                    LogUtils.info("offlineData", "recordOfflineData Result:" + meditatingOfflineRender.toCacheString());
                } else {

                    MeditatingOfflineRender meditatingOfflineRender2 = new MeditatingOfflineRender();
                    meditatingOfflineRender2.visiteds.add(visitedVo);
                    AppSharePref.saveString(String.format(key, UserSession.getInstance().getUserId()), meditatingOfflineRender2.toCacheString());
                    LogUtils.info("offlineData", "recordOfflineData End3");
                    LogUtils.info("offlineData", "recordOfflineData Result:" + meditatingOfflineRender2.toCacheString());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Exposes the live online record to callers; it is the same object the timer keeps updating.
     */
    public VisitedVo getOnlineData() {
        return mOnlineVisitedVo;
    }

    /**
     * Both saves pass true, so the stored record is marked unfinished.
     */
    public void saveOffLineData() {
        recordPlayData(true, "key_off_line_data_list_%s", mOfflineVisitedVo);
    }

    public void saveOnLineData() {
        recordPlayData(true, "key_on_line_data_list_%s", mOnlineVisitedVo);
    }

    /**
     * Skipped while offline. The online record is copied into temp so the seconds that keep
     * arriving do not change the entry that is sent and later deleted from the cache.
     */
    private void uploadPlayTimeDataRequest() {

        if (!isConnect) {
            return;
        }

        LogUtils.debug(TAG, "uploadPlayTimeDataRequest");
        MuseService museService = (MuseService) ApiClient.getService(ApiConfiguration.builder().host(ApiUrls.getKcBaseUrl()).clz(MuseService.class).addDefaultInterceptor(true).build());

        MeditatingOfflineRender meditatingOfflineRender = new MeditatingOfflineRender();
        final VisitedVo temp = new VisitedVo();
        temp.objectName = mOnlineVisitedVo.objectName;
        temp.objectId = mOnlineVisitedVo.objectId;
        temp.objectChildId = mOnlineVisitedVo.objectChildId;
        temp.startTimeStr = mOnlineVisitedVo.startTimeStr;
        temp.recordSecond = mOnlineVisitedVo.recordSecond;
        temp.platform = mOnlineVisitedVo.platform;
        temp.offline = mOnlineVisitedVo.offline;
        temp.playDone = mOnlineVisitedVo.playDone;

        meditatingOfflineRender.visiteds.add(temp);


        // Sent as a form with the records serialized into the visiteds field.
        museService.uploadPlayData(new FormBody.Builder().add("channelId", "1953")
                .add("visiteds", meditatingOfflineRender.toString()).build())
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                        return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable throwable) throws Exception {

                                // A connection or IO error stops the service only after a full
                                // completion; either way the error goes on to onFailResponse,
                                // which closes the UI and stops the service.
                                if (throwable instanceof ConnectException || throwable instanceof IOException) {
                                    if (isPlayDone) {
                                        LogUtils.debug(TAG, "isPlayDone ConnectException AND finish");
                                        EventBusUtils.postSticky(new StateEvent(1112));
                                        stopSelf();
                                    }
                                    return Observable.error(throwable);
                                } else {
                                    return Observable.error(throwable);
                                }

                            }
                        });
                    }
                })
                .onErrorResumeNext(new HttpResultThrowable<Response>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response>() {
                    @Override
                    protected void onSuccessResponse(Response response) {
                        // Removes the uploaded entry from the cached online list so it is not sent
                        // again.
                        deleteLocalOnLineData(temp);

                        // For a finished non-audition session the UI is closed and the exercise
                        // screen opens with the combined total from doPlayDone's rule.
                        if (isPlayDone && !isAudition) {
                            EventBusUtils.postSticky(new StateEvent(1112));
                            if (mPlanPlayModel != null) {
                                if (mOfflineVisitedVo != null) {
                                    mPlanPlayModel.playTime = learnTime + mOfflineVisitedVo.recordSecond;
                                } else {
                                    mPlanPlayModel.playTime = learnTime;
                                }
                                if (mPlayerListener != null) {
                                    mPlayerListener.onJumpToExericiseActivity(mPlanPlayModel);
                                }
                            }
                        }
                        // Success ends with stopSelf only for a finished session, not when
                        // reached from savePlayDataAndLoad on a track change.
                        if (isPlayDone) {
                            stopSelf();
                        }
                    }

                    @Override
                    protected void onFailResponse(ApiException t) {
                        LogUtils.debug(TAG, "isPlayDone onFailResponse AND finish");
                        EventBusUtils.postSticky(new StateEvent(1112));
                        stopSelf();
                    }
                });
    }

    /**
     * Removes the entry that equals visitedVo from the cached online list and writes the list
     * back; a parse failure leaves it untouched.
     */
    private void deleteLocalOnLineData(VisitedVo visitedVo) {

        LogUtils.info("offlineData", "deleteLocalOnLineData");

        String offLineList = AppSharePref.getString(String.format("key_on_line_data_list_%s", UserSession.getInstance().getUserId()));
        if (!TextUtils.isEmpty(offLineList)) {
            LogUtils.info("offlineData", "!TextUtils.isEmpty(offLineList)");
            try {
                MeditatingOfflineRender meditatingOfflineRender = JSON.parseObject(offLineList, MeditatingOfflineRender.class);
                if (meditatingOfflineRender != null) {
                    LogUtils.info("offlineData", "meditatingOfflineRender != null" + meditatingOfflineRender.toCacheString());
                    LogUtils.info("offlineData", "mOnlineVisitedVo:" + mOnlineVisitedVo.toString());
                    meditatingOfflineRender.visiteds.remove(visitedVo);
                    AppSharePref.saveString(String.format("key_on_line_data_list_%s", UserSession.getInstance().getUserId()), meditatingOfflineRender.toCacheString());
                    LogUtils.info("offlineData", "after delete Result:" + meditatingOfflineRender.toCacheString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces any existing handler after clearing its messages, so only one five-second loop runs
     * at a time.
     */
    public void startSaveRecordTimer() {
        if (timerHandler == null) {
            timerHandler = new TimerHandler(this);
            timerHandler.sendEmptyMessageDelayed(SAVE_RECORD_CODE, 5 * 1000);
        } else {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = new TimerHandler(this);
            timerHandler.sendEmptyMessageDelayed(SAVE_RECORD_CODE, 5 * 1000);
        }
    }

    /**
     * Nulling the field stops the loop, because TimerHandler reschedules through this field.
     */
    public void stopSaveRecordTimer() {
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
    }

    private Disposable learnTimeDisposable;

    /**
     * Disposes any earlier ticker first, so repeated starts do not count seconds twice.
     */
    public void startLearnTimeTimer() {

        if (learnTimeDisposable != null) {
            learnTimeDisposable.dispose();
            learnTimeDisposable = null;
        }
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the disposable lets the next start and onDestroy stop this
                        // ticker.
                        learnTimeDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // A tick counts only while the main player plays a loaded track, so paused
                        // time and loading time are not counted.
                        if (musePlayer != null && musePlayer.isPlaying() && mPlanPlayModel != null && mPlanPlayModel.meditatingInfo != null) {
                            // Connected seconds add to learnTime and the online record; offline
                            // seconds go only to the offline record, which is why the totals later
                            // add the offline seconds to learnTime.
                            if (isConnect) {
                                learnTime = learnTime + 1;

                                if (mOnlineVisitedVo != null) {
                                    mOnlineVisitedVo.recordSecond = mOnlineVisitedVo.recordSecond + 1;

                                    //每10秒存储一次
                                    if (mOnlineVisitedVo.recordSecond % 10 == 0) {
                                        recordPlayData(true, "key_on_line_data_list_%s", mOnlineVisitedVo);
                                    }
                                }
                            } else if (mOfflineVisitedVo != null) {
                                mOfflineVisitedVo.recordSecond = mOfflineVisitedVo.recordSecond + 1;
                                //每10秒存储一次
                                if (mOfflineVisitedVo.recordSecond % 10 == 0) {
                                    recordPlayData(true, "key_off_line_data_list_%s", mOfflineVisitedVo);
                                }
                            }
                            // Shows position and duration in the notification, for example
                            // 1:05/10:00 by TimeUtils' format.
                            String s = TimeUtils.formatDurationMs((int) musePlayer.getCurrentPosition()) + "/" + TimeUtils.formatDurationMs((int) musePlayer.getDuration());
                            mNotificationViews.setTextViewText(R.id.np_speak, s);
                            //正在学习,通知刷新
                            updateNotification();
                            updatePlaybackState(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Needs mPlanPlayModel loaded. A normal plan needs a non-empty track list and an audition
     * needs a vid and track info; otherwise nothing plays.
     */
    public void playMain() {

        if (!isAudition && ListUtils.isEmpty(mPlanPlayModel.mediPlanMeditatingList)) {
            LogUtils.info("musePlay", "muse vid is null");
            return;
        }

        if (isAudition && (mPlanPlayModel.polyvVid == null || mPlanPlayModel.meditatingInfo == null)) {
            LogUtils.info("musePlay", "Audition muse vid is null");
            return;
        }


        if (musePlayer != null) {
            musePlayer.reset();

            // An audition replaces the plan's list with a single track built from meditatingInfo
            // and the model's vid.
            if (isAudition) {
                mPlanPlayModel.mediPlanMeditatingList = new ArrayList<>();
                mPlanPlayModel.meditatingInfo.setPolyvVid(mPlanPlayModel.polyvVid);
                mPlanPlayModel.mediPlanMeditatingList.add(mPlanPlayModel.meditatingInfo);

                musePlayer.setPlayVids(mPlanPlayModel.mediPlanMeditatingList);
            } else {
                musePlayer.setPlayVids(mPlanPlayModel.mediPlanMeditatingList);
            }

            musePlayer.setIsAudition(isAudition);
            // The player is reset, given the list, prepared and started; a restored session then
            // seeks back to the saved position.
            musePlayer.prepare();
            musePlayer.play();
            if (isError) {
                isError = false;
                musePlayer.seekTo(lastProgress);
            }
            LogUtils.info("musePlay", " musePlayer setVid complete");
            if (AppSharePref.getBoolean("muse_play_bgm_open_flag")) {
                if (!TextUtils.isEmpty(bgVid) && !bgVid.equals("605ea32bee255fcc0c7131f3185e7334_6")) {
                    String audioUrl = FileUtils2.buildAudioUrl(bgVid);
                    // The file name is the URL's last path segment: a URL ending in "/a/b.mp3"
                    // gives "b.mp3".
                    String fileName = audioUrl.substring(audioUrl.lastIndexOf("/") + 1);


                    String filePath = FileUtils2.getMuseFilesDir() + "/" + fileName;


                    File file = new File(filePath);

                    String localAudioPath = FileUtils2.getLocalAudioPath(bgVid);

                    File file1 = null;
                    if (!TextUtils.isEmpty(localAudioPath)) {
                        file1 = new File(FileUtils2.getLocalAudioPath(bgVid));
                    }
                    // A file already downloaded into the files directory is used first, then the
                    // path from getLocalAudioPath; with neither, startBg downloads it.
                    if (file.exists()) {
                        bgPlayer.setSource(file.getAbsolutePath());
                        bgPlayer.prePared();
                        removeStickAndReSend(2);
                    } else if (file1 != null && file1.exists()) {
                        bgPlayer.setSource(file1.getAbsolutePath());
                        bgPlayer.prePared();
                        removeStickAndReSend(2);
                    } else {
                        //需要下载
                        startBg();
                    }
                } else if (!TextUtils.isEmpty(bgVid) && bgVid.equals("605ea32bee255fcc0c7131f3185e7334_6")) {

                    AppSharePref.saveString("muse_play_bgm_id", "605ea32bee255fcc0c7131f3185e7334_6");
                    if (bgPlayer != null) {
                        String source = ResourceCopier.copyAssetToFile(PlanPlayService.this, "default_voice.mp3");
                        bgPlayer.setSource(source);
                        bgPlayer.prePared();
                        removeStickAndReSend(2);
                    }
                }
            }

            if (mPlayerListener != null) {
                mPlayerListener.onShowPlayer(false);
                LogUtils.info("musePlay", " onShowPlayer");
            }
        }


    }

    /**
     * Removes any pending tick and drops the handler, which ends the sleep-timer loop.
     */
    private void stopTimingTime() {
        LogUtils.info(TAG, "stopLearnTimeTimer");
        if (timerHander != null) {
            timerHander.removeMessages(1);
            timerHander.removeCallbacksAndMessages(null);
            timerHander = null;
        }

    }

    /**
     * 开始计时，并开始播放timeInMillis时间
     *
     * @param time 时长
     */
    public void startTimingTime(long time) {

        // Resets the count before starting. Only a positive time starts a new handler, so 0 or -1
        // just stops any running timer; the first tick comes after 500 ms and later ones every
        // 1000 ms.
        totalTimes = time;
        playTimes = 0;

        stopTimingTime();

        if (timerHander == null && totalTimes > 0) {
            timerHander = new TimerHander(this);
            timerHander.sendEmptyMessageDelayed(1, 500);
        }

    }

    public void setPlayerListener(PlayerListener playerListener) {
        mPlayerListener = playerListener;
    }

    /**
     * Each tick adds one second unless the service is paused and reports progress; with totalTimes
     * 600 the 600th counted tick stops the timer, pauses through playDone and reports 600 as the
     * final progress.
     */
    private static class TimerHander extends Handler {

        WeakReference<Service> reference;
        PlanPlayService playService;

        TimerHander(Service t) {
            reference = new WeakReference<>(t);
            playService = (PlanPlayService) reference.get();
        }

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                if (playService != null) {
                    if (!playService.isPause) {
                        playService.playTimes = playService.playTimes + 1;
                        playService.updatePlaybackState(true);
                    }
                    if (playService.playTimes >= playService.totalTimes && playService.totalTimes != -1) {
                        playService.stopTimingTime();
                        playService.playDone(false, false);
                        if (playService.mPlayerListener != null) {
                            playService.mPlayerListener.onProgressChange(playService.totalTimes);
                        }
                        return;
                    }
                    if (playService.mPlayerListener != null) {
                        playService.mPlayerListener.onProgressChange(playService.playTimes);
                    }
                    // Reschedules through the service's field, so stopTimingTime ends the loop by
                    // nulling it.
                    if (playService.timerHander != null) {
                        playService.timerHander.sendEmptyMessageDelayed(1, 1000);
                    }
                }

            }
        }
    }

    /**
     * Receives the background sound download's callbacks and keeps the service reference taken at
     * construction.
     */
    static class WeakListener implements DownloadTaskManager.DownloadProgressListener {

        WeakReference<Service> reference;
        PlanPlayService mPlanPlayService;

        WeakListener(Service service) {

            reference = new WeakReference<>(service);
            mPlanPlayService = (PlanPlayService) reference.get();

        }

        @Override
        public void onProgress(int progress, int total) {
            if (mPlanPlayService == null) {
                return;
            }
            // Progress is ignored; the check only returns early.
            if (!isServiceRunning(mPlanPlayService.getApplication())) {
                return;
            }
        }

        @Override
        public void onComplete(String filePath) {

            if (mPlanPlayService != null && mPlanPlayService.fileDownloadManager != null) {


                // The listener is detached first, so later downloads do not call back into this
                // service.
                mPlanPlayService.fileDownloadManager.setListener(null);


                // The value passed to onComplete must equal the current bgVid; a download for an
                // earlier choice is dropped.
                if (!filePath.equals(mPlanPlayService.bgVid)) {
                    return;
                }


                if (!isServiceRunning(mPlanPlayService.getApplication())) {
                    return;
                }

                // The file is played from the same files-directory path that startBg checks, with
                // looping turned on.
                DownloadTaskManager.getInstance().setListener(null);
                String audioUrl = FileUtils2.buildAudioUrl(mPlanPlayService.bgVid);
                String fileName = audioUrl.substring(audioUrl.lastIndexOf("/") + 1);
                String path = FileUtils2.getMuseFilesDir() + "/" + fileName;
                if (mPlanPlayService.bgPlayer != null) {
                    mPlanPlayService.bgPlayer.setPlayCircle(true);
                    mPlanPlayService.bgPlayer.setSource(path);
                    mPlanPlayService.bgPlayer.prePared();
                    mPlanPlayService.removeStickAndReSend(2);
                } else {
                    mPlanPlayService.createPlayer();
                    mPlanPlayService.bgPlayer.setPlayCircle(true);
                    mPlanPlayService.bgPlayer.setSource(path);
                    mPlanPlayService.bgPlayer.prePared();
                    mPlanPlayService.removeStickAndReSend(2);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // Any download failure shows a toast; the background sound stays silent.
            ToastUtils2.showSuccess(mPlanPlayService, "这个声音出错啦，球球正在紧急修复中...");
        }
    }

    /**
     * Posts a sticky VoicePlayProgressEvent with the stored background sound ids; EventBus keeps
     * only the last sticky event of a type, so this replaces the previous one. Callers here always
     * pass state 2.
     */
    private void removeStickAndReSend(int state) {
        VoicePlayProgressEvent voicePlayEvent = new VoicePlayProgressEvent();
        voicePlayEvent.state = state;
        voicePlayEvent.id = AppSharePref.getInt("muse_play_bgm_media_id");
        voicePlayEvent.polId = AppSharePref.getString("muse_play_bgm_id");

        EventBusUtils.postSticky(voicePlayEvent);
    }

    /**
     * Sets volume and looping, wires the listeners and then resolves the source through startBg.
     * It reads musePlayer, so initPlayer calls it after createPlayer.
     */
    private void initBgPlayer() {
        bgPlayer = null;
        bgPlayer = WlMusic.getInstance();
        bgPlayer.setVolume(bgVolume);

        bgPlayer.setPlayCircle(true);

        bgPlayer.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                LogUtils.info("MuseBGPlay", "onPrepared");
                // The sound starts only if the main track is playing; with the preference off it
                // is started and paused at once, so it is ready but silent.
                if (AppSharePref.getBoolean("muse_play_bgm_open_flag", true) && musePlayer.isPlaying()) {
                    bgPlayer.start();
                    if (mPlayerListener != null) {
                        mPlayerListener.onBgMusicPlay(bgPlayer);
                    }
                } else if (!AppSharePref.getBoolean("muse_play_bgm_open_flag", true) && musePlayer.isPlaying()) {
                    bgPlayer.start();
                    bgPlayer.pause();
                    if (mPlayerListener != null) {
                        mPlayerListener.onBgMusicPlay(bgPlayer);
                    }

                }
            }
        });

        bgPlayer.setOnErrorListener((code, msg) -> {

            LogUtils.info("MuseBGPlay", "code:" + code + " msg:" + msg);
            CrashReport.postCatchedException(new Exception("背景声播放器 错误码--> " + code + " msg:" + msg));

            // Every error is reported, and each code except 1009 also shows a toast.
            if (code != 1009) {
                ToastUtils2.showSuccess(PlanPlayService.this, "这个声音出错啦，球球正在紧急修复中...");
            }
        });

        startBg();
    }

    /**
     * Stops the old player on an IO thread, then builds a new one on the main thread once that is
     * done.
     */
    public void resetBgPlayer() {
        final WlMusic oldBgPlayer = bgPlayer;
        bgPlayer = null;
        WlMusic.instance = null;
        Observable.create((ObservableOnSubscribe<String>) emitter -> {

            if (oldBgPlayer != null) {
                oldBgPlayer.stop();
            }
            emitter.onNext("");
            emitter.onComplete();
        })

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        initBgPlayer();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only a playing sound is stopped and released; a paused bgPlayer is kept.
     */
    public void stopBg() {

        if (bgPlayer != null && bgPlayer.isPlaying()) {
            bgPlayer.stop();
            bgPlayer = null;
            WlMusic.instance = null;
        }

    }

    /**
     * Order of checks: a pending re-download, an empty id, the built-in default asset, a
     * downloaded file, a local file, and finally a download that WeakListener finishes.
     */
    public void startBg() {
        if (isReDownLoad) {
            return;
        }
        if (TextUtils.isEmpty(bgVid)) {
            return;
        }
        if (bgVid.equals("605ea32bee255fcc0c7131f3185e7334_6")) {

            AppSharePref.saveString("muse_play_bgm_id", "605ea32bee255fcc0c7131f3185e7334_6");
            if (bgPlayer != null) {
                String source = ResourceCopier.copyAssetToFile(PlanPlayService.this, "default_voice.mp3");
                bgPlayer.setSource(source);
                bgPlayer.prePared();
                removeStickAndReSend(2);
            }
            return;
        }
        String audioUrl = FileUtils2.buildAudioUrl(bgVid);
        String fileName = audioUrl.substring(audioUrl.lastIndexOf("/") + 1);
        filePath = FileUtils2.getMuseFilesDir() + "/" + fileName;
        File file = new File(filePath);

        String localAudioPath = FileUtils2.getLocalAudioPath(bgVid);
        File file1 = null;
        if (!TextUtils.isEmpty(localAudioPath)) {
            file1 = new File(FileUtils2.getLocalAudioPath(bgVid));
        }
        if (file.exists()) {
            removeStickAndReSend(2);
            bgPlayer.setPlayCircle(true);
            bgPlayer.setSource(filePath);
            bgPlayer.prePared();
        } else if (file1 != null && file1.exists()) {
            removeStickAndReSend(2);
            bgPlayer.setSource(file1.getAbsolutePath());
            bgPlayer.setPlayCircle(true);
            bgPlayer.prePared();
        } else {
            fileDownloadManager = DownloadTaskManager.getInstance();
            //需要下载
            fileDownloadManager.startDownload(audioUrl, bgVid, bgName, 2, 0, new WeakListener(this));
        }

    }

    public void resumeBg() {

        if (bgPlayer != null && !bgPlayer.isPlaying()) {
            bgPlayer.resume();
        }

    }

    public void pauseBg() {

        if (bgPlayer != null && bgPlayer.isPlaying()) {
            bgPlayer.pause();
        }

    }

    /**
     * Runs on every onStartCommand: the main player is reused if present, but its listener is
     * replaced and the background player is set up again.
     */
    public void initPlayer() {
        createPlayer();
        initPlayerListener();
        initBgPlayer();
    }

    public void createPlayer() {
        if (musePlayer == null) {
            musePlayer = new PlanExoPlayer(this);
        }
    }

    /**
     * Toggles the main player; only a resume requests audio focus.
     */
    public void playOrPause() {

        if (musePlayer == null) {
            return;
        }

        if (musePlayer.isPlaying()) {
            musePlayer.pause();
        } else if (!musePlayer.isPlaying()) {
            musePlayer.play();
            audioFocusManager.requestFocus();
        } else {
            //暂停 重新播放
            playMain();
        }
    }


    /**
     * Seeks 15 s and clamps to the track: forward from 50000 ms on a 60000 ms track lands at
     * 60000, and back from 10000 lands at 0.
     */
    public void forward(boolean isForword) {

        int setSeek = 0;

        if (musePlayer != null) {
            if (isForword) {
                setSeek = (int) (musePlayer.getCurrentPosition() + 15 * 1000);
                if (setSeek > musePlayer.getDuration()) {
                    setSeek = (int) (musePlayer.getDuration());
                }
            } else {
                setSeek = (int) (musePlayer.getCurrentPosition() - 15 * 1000);
                if (setSeek < 0) {
                    setSeek = 0;
                }
            }
            musePlayer.seekTo(setSeek);
        }

    }

    /**
     * Clears isPlayDone so the upload below does not stop the service, saves both records before
     * loadPlanData replaces them, and uploads the online seconds.
     */
    private void savePlayDataAndLoad() {
        isPlayDone = false;

        recordPlayData(true, "key_off_line_data_list_%s", mOfflineVisitedVo);
        recordPlayData(true, "key_on_line_data_list_%s", mOnlineVisitedVo);
        uploadPlayTimeDataRequest();

        loadPlanData();
    }

    /**
     * The player is not moved here: isNext makes the reload call musePlayer.next once the new
     * model arrives.
     */
    public void next() {
        if (musePlayer == null) {
            return;
        }
        MusePlayModel.MeditatingInfoBean exerciseModel = musePlayer.getExerciseModel(musePlayer.getCurrentIndex() + 1);
        if (exerciseModel == null) {
            ToastUtils2.showWarning(this, "这是最后一节");
            return;
        }
        isNext = true;
        currentMuseId = exerciseModel.getId();
        savePlayDataAndLoad();

    }

    /**
     * Mirror of next with isPre; the first track shows a warning toast instead.
     */
    public void pre() {
        if (musePlayer == null) {
            return;
        }
        MusePlayModel.MeditatingInfoBean exerciseModel = musePlayer.getExerciseModel(musePlayer.getCurrentIndex() - 1);
        if (exerciseModel == null) {
            ToastUtils2.showWarning(this, "这是第一节");
            return;
        }
        isPre = true;
        currentMuseId = exerciseModel.getId();
        savePlayDataAndLoad();

    }

    private String selectVid;

    /**
     * Records the vid and sets isSelect, then reloads; the reload calls selectIndex with the
     * track's vid.
     */
    public void select(String vid) {
        if (musePlayer == null) {
            return;
        }
        selectVid = vid;
        isSelect = true;
        MusePlayModel.MeditatingInfoBean exerciseModel = musePlayer.getExerciseModel(vid);
        currentMuseId = exerciseModel.getId();
        savePlayDataAndLoad();
    }


    /**
     * Callbacks for the bound screen: loading, showing the player, sleep-timer progress,
     * finishing, opening the exercise screen and restarts after errors.
     */
    public interface PlayerListener {
        void onPrepared();

        void onShowPlayer(boolean isShow);

        void onProgressChange(long progress);

        void onPlayDone();

        void onFinish();

        void onJumpToExericiseActivity(PlanPlayModel playModel);

        void onLoadDataSuccess(PlanPlayModel playModel);

        void onBgMusicPlay(WlMusic player);

        void onNeedRestart(int id);

        void onRecoverTimingStatus();


    }

    /**
     * Each start reinitializes settings and players, restarts the save loop and the second counter
     * with learnTime reset to 1, and then reads the ids. START_STICKY asks the system to restart
     * the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initLocalData();
        initPlayer();
        startSaveRecordTimer();
        learnTime = 1;
        isReDownLoad = false;
        startLearnTimeTimer();
        initExtraData(intent);


        // Forces a rebuild on the next update so the launch intent carries the ids just read.
        notifyCount = 51;
        updateNotification();

        return START_STICKY;
    }

    /**
     * Releases what onCreate and onStartCommand set up: EventBus, both players, watchdogs, the
     * media session, the download listener, both timers, the notification, audio focus and both
     * receivers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (musePlayer != null) {
            musePlayer.release();
        }
        if (bgPlayer != null) {
            bgPlayer.stop();
            bgPlayer = null;
            WlMusic.instance = null;
        }

        if (phoneStateWatchdog != null) {
            phoneStateWatchdog.unregister();
        }

        if (netWatchdog != null) {
            netWatchdog.unregister();
        }

        if (mediaSession != null) {
            unRegisterMediaButton();

        }

        mPlayerListener = null;
        if (fileDownloadManager != null) {
            fileDownloadManager.setListener(null);
        }
        fileDownloadManager = null;
        stopSaveRecordTimer();
        if (learnTimeDisposable != null) {
            learnTimeDisposable.dispose();
            learnTimeDisposable = null;
        }

        cancelNotification();

        abandonAudioFocus();

        unRegisterNoisyAudioReceiver();

        unregisterPlayerControlReceiver();
    }


    private void unRegisterMediaButton() {
        if (mediaSession != null) {
            mediaSession.setCallback(null);
            mediaSession.setActive(false);
            mediaSession.release();
        }

    }

    /**
     * 1112 releases both players and tells the UI to finish. An event with total 7 and progress
     * 1111 carries a plan id in speed and a track id in count: the same pair toggles playback, and
     * a new pair switches to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTipsPlayerEvent(StateEvent stateEvent) {
        if (stateEvent.progress == 1112) {
            if (musePlayer != null) {
                musePlayer.release();
            }
            if (bgPlayer != null) {
                bgPlayer.stop();
                bgPlayer = null;
                WlMusic.instance = null;
            }
            if (mPlayerListener != null) {
                mPlayerListener.onFinish();
            }

        } else {
            //定制化 外边通过event跳转
            if (stateEvent.total == 7) {
                if (stateEvent.progress == 1111) {
                    if (stateEvent.speed == planId && stateEvent.count == currentMuseId) {
                        playOrPause();
                    } else {
                        planId = stateEvent.speed;
                        currentMuseId = stateEvent.count;
                        savePlayDataAndLoad();
                    }
                }
            }

        }
    }
    

    /**
     * 初始化电话监听
     */
    private void initPhoneListener() {
        // Pauses for outgoing or ringing calls; nothing here resumes afterwards.
        phoneStateWatchdog = new PhoneStateWatchdog(this);
        phoneStateWatchdog.setListener(new PhoneStateWatchdog.CallStateListener() {
            @Override
            public void onOutgoingCall() {
                if (musePlayer != null && musePlayer.isPlaying()) {
                    musePlayer.pause();
                }
            }

            @Override
            public void onRinging() {
                if (musePlayer != null && musePlayer.isPlaying()) {
                    musePlayer.pause();
                }
            }
        });
        phoneStateWatchdog.register();
    }

    /**
     * Wi-Fi and mobile switches both count as connected; the reload toast shows only when a
     * connected state turns disconnected.
     */
    private void initNetListener() {
        netWatchdog = new NetworkMonitor2(this);
        isConnect = NetworkMonitor2.isNetworkConnected(this);
        netWatchdog.setListener(new NetworkMonitor2.NetworkListener() {

            @Override
            public void onWifiTo4G() {
                isConnect = true;
            }

            @Override
            public void on4GToWifi() {
                isConnect = true;
            }

            @Override
            public void onNetDisconnected() {
                if (isConnect) {
                    ToastUtils2.showSuccess(AppContext.getApplication(), getString(R.string.reload_tip));
                }
                isConnect = false;
            }

        });
        netWatchdog.register();
    }

    private void registerNoisyAudioReceiver() {
        // Registered in onCreate and unregistered in onDestroy to match.
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(mNoisyAudioStreamReceiver, intentFilter);
    }

    private void unRegisterNoisyAudioReceiver() {
        unregisterReceiver(mNoisyAudioStreamReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same LocalBinder.
        return mBinder;
    }


    /**
     * Stops the service by intent; onDestroy then releases everything.
     */
    public static void stopService(Context context) {
        Intent intent = new Intent(context, PlanPlayService.class);
        context.stopService(intent);
    }

    /**
     * 判断自定义Service是否正在运行
     *
     * @param context
     * @return
     */
    public static boolean isServiceRunning(Context context) {
        // From Android O getRunningServices returns only the caller's own services, which still
        // includes this class.
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        boolean serviceRunning = false;
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
        if (ListUtils.isEmpty(serviceList)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if ((PlanPlayService.class.getName()).equals(serviceList.get(i).service.getClassName())) {
                serviceRunning = true;
                break;
            }
        }
        return serviceRunning;
    }

    private void registerPlayerControlReceiver() {
        registerReceiver(mControlReceiver, new IntentFilter(PLAYER_CONTROL));
    }

    private void unregisterPlayerControlReceiver() {
        unregisterReceiver(mControlReceiver);
    }

    /**
     * Media button and transport control commands routed from the MediaSession into the same
     * player calls.
     */
    private MediaSession.Callback callback = new MediaSession.Callback() {
        @Override
        public void onPlay() {
            // Play toggles, so the result depends on the current state.
            playOrPause();
        }

        @Override
        public void onPause() {
            if (musePlayer != null && musePlayer.isPlaying()) {
                musePlayer.pause();
            }
        }

        @Override
        public void onSkipToNext() {
            next();
        }

        @Override
        public void onSkipToPrevious() {
            pre();
        }

        @Override
        public void onStop() {
            // Stop only pauses; the player and session stay alive.
            musePlayer.pause();
        }

        @Override
        public void onSeekTo(long pos) {
            musePlayer.seekTo(pos);
        }
    };


    /**
     * Counts plain notification refreshes; a value above 50 makes the next update rebuild the
     * notification, and setting it to 51 forces that rebuild.
     */
    private int notifyCount = 0;

    private void createNotification() {
        if (mNotificationManager == null) {
            mNotificationManager = NotificationManagerCompat.from(this);
        }
    }

    private NotificationManagerCompat mNotificationManager;


    /**
     * Builds new views and a new notification; the launch intent carries the current planId and
     * currentMuseId, and each button broadcast uses its own request code, 1 to 4, so the
     * PendingIntents stay separate.
     */
    private void initNotification() {
        mNotificationViews = new RemoteViews(getPackageName(), R.layout.muse_notification_player);

        //点击启动推送页, 可自定义跳转页面
        Intent launcher = new Intent(this, PlanPlayActivity.class);
        //传进跳转的页面的ID
        launcher.putExtra("planId", planId);
        launcher.putExtra("museId", currentMuseId);

        PendingIntent content = PendingIntent.getActivity(this, 0, launcher, PendingIntent.FLAG_UPDATE_CURRENT);

        mNotificationViews.setInt(R.id.np_prev_btn, "setVisibility", View.VISIBLE);
        mNotificationViews.setInt(R.id.np_next_btn, "setVisibility", View.VISIBLE);

        Intent closeIntent = new Intent(PlanPlayService.PLAYER_CONTROL);
        closeIntent.putExtra(PlanPlayService.EXTRA_PLAYER_TYPE, PlanPlayService.TYPE_CLOSE);
        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(this, 1, closeIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mNotificationViews.setOnClickPendingIntent(R.id.np_close, pendingIntent1);
        mNotificationViews.setImageViewResource(R.id.np_close, R.drawable.svg_voice_close_black);

        Intent intent = new Intent(PlanPlayService.PLAYER_CONTROL);
        intent.putExtra(PlanPlayService.EXTRA_PLAYER_TYPE, PlanPlayService.TYPE_PLAY_OR_PAUSE);
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(this, 2, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        mNotificationViews.setOnClickPendingIntent(R.id.np_play_btn, pendingIntent2);

        Intent intent2 = new Intent(PlanPlayService.PLAYER_CONTROL);
        intent2.putExtra(PlanPlayService.EXTRA_PLAYER_TYPE, PlanPlayService.TYPE_PLAY_PRE);
        PendingIntent pendingIntent3 = PendingIntent.getBroadcast(this, 3, intent2, PendingIntent.FLAG_CANCEL_CURRENT);
        mNotificationViews.setOnClickPendingIntent(R.id.np_prev_btn, pendingIntent3);
        Intent intent3 = new Intent(PlanPlayService.PLAYER_CONTROL);
        intent3.putExtra(PlanPlayService.EXTRA_PLAYER_TYPE, PlanPlayService.TYPE_PLAY_NEXT);
        PendingIntent pendingIntent4 = PendingIntent.getBroadcast(this, 4, intent3, PendingIntent.FLAG_CANCEL_CURRENT);
        mNotificationViews.setOnClickPendingIntent(R.id.np_next_btn, pendingIntent4);
        NotificationHelper notificationHelper = new NotificationHelper(this);
        // Minimum priority, ongoing, alerting once and not cleared on tap, so a notification
        // refreshed every second stays quiet.
        NotificationCompat.Builder noClick = notificationHelper.createNotification("冥想星球", "冥想星球");
        noClick.setContentIntent(content);
        /**
         * 1. 设置优先级最低
         * 2. 设置常驻通知栏
         */
        noClick.setPriority(NotificationCompat.PRIORITY_MIN).setOngoing(true)
                /**
                 *  设置只能响铃一次,既使发出多条 Notification 也只是响最开始的一条
                 */
                .setOnlyAlertOnce(true)
                /**
                 * 设置触摸 Notification 时是否自动清除
                 */
                .setAutoCancel(false);
        mNotification = noClick.build();
        // The custom layout is set directly as the notification's content view.
        mNotification.contentView = mNotificationViews;

    }

    private void cancelNotification() {
        if (mNotificationManager == null) {
            mNotificationManager = NotificationManagerCompat.from(this);
        }
        mNotificationManager.cancel(NOTICATION_ID);
    }

    /**
     * Posts the notification and makes the service foreground with it.
     */
    private void showNotification() {
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
        if (mNotificationManager == null) {
            mNotificationManager = NotificationManagerCompat.from(this);
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(NOTICATION_ID, mNotification);
        startForeground(NOTICATION_ID, mNotification);
    }

    /**
     * Rebuilds once the count passes 50: starting from 0, the first 51 calls only repost, and the
     * 52nd rebuilds and resets to 0. The learn timer calls this every playing second.
     */
    private void updateNotification() {
        if (notifyCount > 50) {
            mNotification = null;
            createNotification();
            initNotification();
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.notify(NOTICATION_ID, mNotification);
            notifyCount = 0;
        } else {
            notifyCount++;
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.notify(NOTICATION_ID, mNotification);
        }
    }

    /**
     * Shows the pause icon while playing and reports the playing state to the session.
     */
    public void setStartStatus() {
        mNotificationViews.setImageViewResource(R.id.np_play_btn, R.drawable.svg_voice_pause_black);
        updateNotification();
        updatePlaybackState(true);
    }

    public void setPauseStatus() {
        mNotificationViews.setImageViewResource(R.id.np_play_btn, R.drawable.svg_voice_play_black);
        updateNotification();
        updatePlaybackState(false);
    }

    /**
     * Only a permanent focus loss pauses; gain and transient losses change nothing.
     */
    private void initAudioManager() {
        audioFocusManager = new AudioFocusManager(this);
        audioFocusManager.setFocusChangeCallback(new AudioFocusManager.FocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                LogUtils.debug(TAG, "focusChange:" + focusChange);
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS:
                        musePlayer.pause();
                        setPauseStatus();
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN:
                        break;
                    default:
                        break;
                }


            }
        });
    }

    private void abandonAudioFocus() {
        audioFocusManager.abandonFocus();
    }

    private MediaSession mediaSession;

    /**
     * The session handles media buttons and transport controls through callback and is released in
     * onDestroy.
     */
    private void initMediaSessionCompat() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        mediaSession = new MediaSession(this, "PlanPlayService");
        mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(callback);
        mediaSession.setActive(true);
    }

    /**
     * Actions advertised with every playback state update.
     */
    private static final long MEDIA_SESSION_ACTIONS = PlaybackState.ACTION_STOP | PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_PLAY | PlaybackState.ACTION_SKIP_TO_PREVIOUS | PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_SEEK_TO | PlaybackState.ACTION_PLAY_PAUSE;

    /**
     * Skipped when the service is not listed as running or the player is gone; the position comes
     * from the main player with speed 1.
     */
    public void updatePlaybackState(boolean isPlaying) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        if (!isServiceRunning(this)) {
            return;
        }

        if (musePlayer == null) {
            return;
        }
        int state = isPlaying ? PlaybackState.STATE_PLAYING
                : PlaybackState.STATE_PAUSED;

        PlaybackState playbackState = new PlaybackState.Builder()
                .setActions(MEDIA_SESSION_ACTIONS)
                .setState(state, musePlayer.getCurrentPosition(), 1)
                .build();
        mediaSession.setPlaybackState(playbackState);


    }

    /**
     * A missing track clears the metadata. The album key carries the cover URL, and the track
     * count is fixed at 1.
     */
    public void updateMetaData(Bitmap bitmap) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        if (mPlanPlayModel == null || mPlanPlayModel.meditatingInfo == null) {
            mediaSession.setMetadata(null);
            return;
        }

        MediaMetadata.Builder builder = new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, mPlanPlayModel.meditatingInfo.getTitle())
                .putString(MediaMetadata.METADATA_KEY_ALBUM, mPlanPlayModel.meditatingInfo.getCover())
                .putString(MediaMetadata.METADATA_KEY_ARTIST, mPlanPlayModel.meditatingInfo.getDescription())
                .putString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST, mPlanPlayModel.meditatingInfo.getDescription())
                .putLong(MediaMetadata.METADATA_KEY_DURATION, mPlanPlayModel.meditatingInfo.getDuration())
                .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, bitmap);
        builder.putLong(MediaMetadata.METADATA_KEY_NUM_TRACKS, 1);

        mediaSession.setMetadata(builder.build());
    }

    /**
     * Only sets the flag that startBg checks; the next onStartCommand clears it.
     */
    public void setIsReDownload(boolean isReDownLoad) {
        this.isReDownLoad = isReDownLoad;
    }
}
