/*
 * Runs a foreground Android service that plays one meditation track through MuseExoPlayer, with a
 * looping background sound through WlMusic, and keeps a notification and a media session in step
 * with playback. Start intents carry a meditating id and JSON extra data. onStartCommand rebuilds
 * the players and timers, then initExtraData either switches track or, when the id is 0, recovers
 * the last saved mini-player record; loadMuseData then gets the play model from the server or from
 * cached prefs, and playMain starts playback. A one-second ticker counts listened seconds into an
 * online or offline VisitedVo, chosen by connectivity, and saves it to prefs every tenth second,
 * while a five-second handler stores a resume record. Completion flows through playDone and
 * doPlayDone, which persist records, report to the server and stop the service. EventBus events,
 * notification broadcasts and media-session callbacks all lead into the same play and pause
 * methods.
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
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.bugly.crashreport.CrashReport;
import com.velmero.muse.R;
import com.velmero.muse.event.MusePlayEvent;
import com.velmero.muse.event.StateEvent;
import com.velmero.muse.event.VoicePlayProgressEvent;
import com.velmero.muse.event.download.DownloadProgressEvent;
import com.velmero.muse.model.entitiy.ExerciseDetailModel;
import com.velmero.muse.model.entitiy.MeditatingOfflineRender;
import com.velmero.muse.model.entitiy.MusePlayModel;
import com.velmero.muse.model.entitiy.RecentPlayRecordModel;
import com.velmero.muse.model.entitiy.RecordModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.VisitedVo;
import com.velmero.muse.model.http.ApiClient;
import com.velmero.muse.model.http.ApiConfiguration;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.httpresult.HttpResultThrowable;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.service.MusePlayService;
import com.velmero.muse.model.http.service.MuseService;
import com.velmero.muse.model.service.video.IMusicPlayerListener;
import com.velmero.muse.model.service.video.MuseExoPlayer;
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
import com.velmero.muse.view.activity.MuseExoPlayActivity;
import com.dorrolix.libmusic.WlMusic;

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
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MuseExoPlayerService extends Service {

    public static final String TAG = "MusePlayerService";
    /**
     * Extra key shared by the start and bind intents and by the notification's click intent, so
     * the opened activity receives the same id the service is playing.
     */
    public static final String MEDITATING_ID = "meditatingId";
    private static final int PLAY_TIME_CODE = 1;
    /**
     * Id of the loaded track. A value of 0 means nothing is loaded, which makes initExtraData fall
     * back to the saved mini-player record.
     */
    private int meditatingId;
    /**
     * Message code for TimerHandler, which reposts it every 5000 ms for as long as the handler
     * lives.
     */
    private static final int SAVE_RECORD_CODE = 1;
    /**
     * action
     */
    public static final String PLAYER_CONTROL = "com.velmero.muse.model.service.MusePlayerService.PLAYER_CONTROL";
    /**
     * Carries TYPE_CLOSE or TYPE_PLAY_OR_PAUSE. When the extra is absent, mControlReceiver reads
     * 0, which matches neither case, so the broadcast is ignored.
     */
    public static final String EXTRA_PLAYER_TYPE = "muse_extra_player_action";

    /**
     * Type关闭
     */
    public static final int TYPE_CLOSE = 903;
    /**
     * 播放/暂停
     */
    public static final int TYPE_PLAY_OR_PAUSE = 902;

    /**
     * Created only on Lollipop and later and stays null below that; updatePlaybackState and
     * updateMetaData return early there, so they never touch it.
     */
    private MediaSessionCompat mediaSession;
    /**
     * Action mask attached to every PlaybackStateCompat that updatePlaybackState builds.
     */
    private static final long MEDIA_SESSION_ACTIONS =
            PlaybackStateCompat.ACTION_PLAY_PAUSE
                    | PlaybackStateCompat.ACTION_PLAY
                    | PlaybackStateCompat.ACTION_PAUSE
                    | PlaybackStateCompat.ACTION_SEEK_TO
                    | PlaybackStateCompat.ACTION_STOP;

    /*冥想id*/
    private int newMeditatingId;
    /*音乐下载*/
    private DownloadTaskManager fileDownloadManager;
    /*冥想数据*/
    private MusePlayModel mMusePlayModel;
    /*冥想音频id*/
    private String museVid;
    /*额外数据*//*课id,阶段id,章节id*/
    private String extraData;
    /**
     * Parsed from extraData on each start. When lessonId is above 0, the resume record gets
     * visited type 8 instead of 5, and initExtraData only recovers type 5 records.
     */
    private int lessonId;
    /**
     * sectionId and stageId go into both VisitedVo records and into the getPlay request in
     * loadMuseData.
     */
    private int sectionId;
    private int stageId;
    /**
     * Set when initExtraData falls back to the saved record. playMain then seeks to lastProgress
     * once and clears the flag.
     */
    private boolean isError = false;
    /**
     * Position from the saved mini-player record, passed unchanged to musePlayer.seekTo in
     * playMain.
     */
    private long lastProgress = 0;
    /*学习时间--冥想时间*/
    private int learnTime;
    /*服务器汇总的学习时间*/
    private int serverLearnTime;
    /*主播放器*/
    private MuseExoPlayer musePlayer;
    // 总时长
    private long totalTimes = 0;
    // 当前播放时长
    private long playTimes;
    /*是否播放完成*/
    private boolean isplayDone = false;
    /*背景器*/
    private WlMusic bgPlayer;
    /*背景音频id*/
    private String bgVid;
    /**
     * Display name given to the download manager when startBg has to fetch the background file.
     * initLocalData fills in a default when prefs hold none.
     */
    private String bgName;
    /*背景音频音量*/
    private int bgVolume;
    /*背景音频冥想id*/
    private int bgMeditatingId;
    /*背景音乐播放状态*/
    private boolean isPlayingBg;
    /*播放浮动器监听器*/
    private PlayerListener mPlayerListener;
    /*是否已记录*/
    private boolean isRecorded = false;
    /*网络监听器*/
    private NetworkMonitor2 netWatchdog;
    /*是否有网络*/
    private boolean isConnect = false;
    /*是否正在下载*/
    boolean isDownloading = false;
    /*手机状态监听*/
    private PhoneStateWatchdog phoneStateWatchdog;
    /*定时器*/
    private TimerHander timerHander;
    /*暂停状态*/
    boolean isPause = false;
    /**
     * Drives the five-second resume-record save. It is separate from timerHander, which counts
     * down totalTimes.
     */
    private TimerHandler timerHandler;
    /**
     * Created in onCreate. Focus is requested each time playback is resumed from playOrPause or
     * the notification, and abandoned in onDestroy.
     */
    AudioFocusManager audioFocusManager;
    /**
     * The two records below collect listened seconds for the current track. The ticker raises only
     * one of them per second, chosen by isConnect, and both are replaced whenever the track
     * changes.
     */
    VisitedVo mOfflineVisitedVo;
    VisitedVo mOnlineVisitedVo;
    /**
     * One binder instance is handed to every client, so all clients reach the same service and the
     * same players.
     */
    private final Binder mBinder = new LocalBinder();
    //通知
    private static final int NOTICATION_ID = 790;
    /**
     * Replaced on each rebuild in updateNotification. The foreground notification is kept current
     * by notifying again with NOTICATION_ID.
     */
    private Notification mNotification;
    /**
     * Mutated in place by the play-state, progress, title and cover setters; the changes only
     * appear after the next updateNotification.
     */
    private RemoteViews mNotificationViews;
    /**
     * Created lazily. Only cancel goes through it; posting goes through the platform
     * NotificationManager directly.
     */
    private NotificationManagerCompat mNotificationManager;

    /**
     * From Android O on, startForegroundService obliges the service to call startForeground
     * shortly after it starts; onCreate does this through showNotification.
     */
    public static void startMusePlayerService(Context context, int meditatingId, String extra) {
        Intent intent = new Intent(context, MuseExoPlayerService.class);
        intent.putExtra(MEDITATING_ID, meditatingId);
        intent.putExtra("extraData", extra);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * onBind ignores its intent and returns the shared binder, so the extras put here are not read
     * by onBind. With BIND_AUTO_CREATE the service is created, but onStartCommand does not run for
     * a bind.
     */
    public static void bindMusePlayerService(Context context, int meditatingId, String extra, ServiceConnection serviceConnection) {
        Intent intent = new Intent(context, MuseExoPlayerService.class);
        intent.putExtra(MEDITATING_ID, meditatingId);
        intent.putExtra("extraData", extra);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public int getMeditatingId() {
        return meditatingId;
    }


    /**
     * Returns the same LocalBinder whatever the intent holds.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Only prepares the compat manager. The notification itself is built in initNotification.
     */
    private void createNotification() {
        if (mNotificationManager == null) {
            mNotificationManager = NotificationManagerCompat.from(this);
        }
    }


    /**
     * Builds fresh RemoteViews on each call, so any icon, title, cover or progress text set before
     * is gone until it is set again.
     */
    private void initNotification() {
        mNotificationViews = new RemoteViews(getPackageName(), R.layout.muse_notification_player);
        // 点击通知栏跳转到播放详情页面
        Intent clickIntent = new Intent(this, MuseExoPlayActivity.class);
        // The id is captured when the notification is built; it only changes when
        // updateNotification rebuilds it.
        clickIntent.putExtra(MEDITATING_ID, meditatingId);
        PendingIntent clickPendingIntent = PendingIntent.getActivity(this,
                0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        //关闭
        Intent closeIntent = new Intent(PLAYER_CONTROL);
        closeIntent.putExtra(EXTRA_PLAYER_TYPE, TYPE_CLOSE);
        // The close and play/pause broadcasts share the same action, and PendingIntent identity
        // ignores extras, so the distinct request codes (1 here, 0 below) keep the two from
        // replacing each other.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                1, closeIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mNotificationViews.setOnClickPendingIntent(R.id.np_close, pendingIntent);
        mNotificationViews.setImageViewResource(R.id.np_close, R.drawable.svg_voice_close_black);

        //暂停/播放
        Intent playOrPauseIntent = new Intent(PLAYER_CONTROL);
        playOrPauseIntent.putExtra(EXTRA_PLAYER_TYPE, TYPE_PLAY_OR_PAUSE);
        pendingIntent = PendingIntent.getBroadcast(this,
                0, playOrPauseIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mNotificationViews.setOnClickPendingIntent(R.id.np_play_btn, pendingIntent);

        // The custom layout has previous and next buttons, but this player hides them.
        mNotificationViews.setInt(R.id.np_prev_btn, "setVisibility", View.GONE);
        mNotificationViews.setInt(R.id.np_next_btn, "setVisibility", View.GONE);
        // Min priority, ongoing and alert-once settings keep the per-second progress updates from
        // sounding or being swiped away.
        mNotification = new NotificationHelper(this).createNotification("冥想星球", "冥想星球")
                .setContentIntent(clickPendingIntent)
                .setPriority(Notification.PRIORITY_MIN)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(false)
                .build();
        // Assigning contentView directly makes the custom layout replace the builder's standard
        // content.
        mNotification.contentView = mNotificationViews;
    }

    private void cancelNotification() {
        if (mNotificationManager == null){
            mNotificationManager = NotificationManagerCompat.from(this);
        }
        // Removes any notification still showing under this id before a new one is posted.
        mNotificationManager.cancel(NOTICATION_ID);
    }

    /**
     * Posts the notification and then promotes the service to the foreground with the same id,
     * which meets the startForegroundService requirement.
     */
    private void showNotification() {
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT;

        if (mNotificationManager == null){
            mNotificationManager = NotificationManagerCompat.from(this);
        }
        NotificationManager  manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTICATION_ID, mNotification);
        startForeground(NOTICATION_ID, mNotification);
    }

    /**
     * Listeners, receivers, the audio focus manager and the media session are set up before the
     * notification. The notification is built, any leftover with the same id is cancelled, and the
     * new one is shown in the foreground. mNotificationViews has to exist before onStartCommand
     * and the ticker write to it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        EventBusUtils.registerContext(this);
        initPhoneListener();
        initNetListener();
        registerNoisyAudioReceiver();
        registerPlayerControlReceiver();
        initAudioManager();
        initMediaSessionCompat();
        // A plain post rather than a sticky one, so only subscribers already registered at this
        // moment receive it.
        EventBusUtils.post(new MusePlayEvent(2011));

        createNotification();
        initNotification();
        cancelNotification();
        showNotification();
    }


    public VisitedVo getOnlineData() {
        return mOnlineVisitedVo;
    }

    /**
     * Saves with playDone 0, because recordPlayData maps isPlayOver true to 0. It expects
     * mOfflineVisitedVo to be set, since recordPlayData writes to it first.
     */
    public void saveOffLineData() {
        recordPlayData(true, "key_off_line_data_list_%s", mOfflineVisitedVo);
    }

    /**
     * Same as saveOffLineData, but for the online record.
     */
    public void saveOnLineData() {
        recordPlayData(true, "key_on_line_data_list_%s", mOnlineVisitedVo);
    }

    /**
     * Only sets the fields: nothing is persisted and the background player is not restarted. A
     * later onStartCommand overwrites both from prefs through initLocalData.
     */
    public void setBgVid(String bgVid, String bgName) {
        this.bgVid = bgVid;
        this.bgName = bgName;
    }

    /**
     * Reads the target id and the lesson, section and stage ids, saves and uploads the old track's
     * records when the track changes, then loads the new one. With no usable id it recovers the
     * last saved mini-player record.
     */
    private void initExtraData(Intent intent) {
        if (intent != null) {
            // A missing extra reads as 0, which leads to the recovery branch below.
            newMeditatingId = intent.getIntExtra(MEDITATING_ID, 0);
            extraData = intent.getStringExtra("extraData");
            // The ids are reset before parsing so that values from an earlier start do not carry
            // over when extraData is empty or invalid.
            sectionId = 0;
            stageId = 0;
            lessonId = 0;
            if (!TextUtils.isEmpty(extraData)) {
                try {
                    JSONObject object = JSONObject.parseObject(extraData);
                    // getInteger returns a boxed value, and a missing key makes the unboxing
                    // throw, which is caught below. For example, with lessonId present and
                    // sectionId missing, lessonId is kept and sectionId and stageId stay 0.
                    lessonId = object.getInteger("lessonId");
                    sectionId = object.getInteger("sectionId");
                    stageId = object.getInteger("stageId");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            /*初始化参数和控制播放*/
            /*切换冥想*/
            if ((meditatingId != newMeditatingId) || (mMusePlayModel == null)) {
                // The old records were built earlier, so they still carry the previous objectId
                // and are saved under that track even though the id is replaced first.
                meditatingId = newMeditatingId;
                /*存储旧的冥想线上线下播放信息*/
                /*记录旧的的离线视频数据*/
                if (mOfflineVisitedVo != null && mOfflineVisitedVo.recordSecond > 0) {
                    recordPlayData(true, "key_off_line_data_list_%s", mOfflineVisitedVo);
                }
                /*记录旧的的在线视频数据*/
                if (mOnlineVisitedVo != null && mOnlineVisitedVo.recordSecond > 0) {
                    // Clearing isplayDone before the upload keeps its success handler from
                    // treating this switch as a finished track and stopping the service.
                    isplayDone = false;
                    recordPlayData(true, "key_on_line_data_list_%s", mOnlineVisitedVo);
                    uploadPlayTimeDataRequest();
                }
                // Id 0 skips loading here and falls through to the recovery block below.
                if (newMeditatingId != 0) {
                    /*更新播放数据*/
                    loadMuseData();
                    /*初始化在线离线数据*/
                    initOffLineData();
                    initOnLineData();
                }
            }
            /*error时恢复数据*/
            if (meditatingId == 0) {
                // isError is set even when no saved record exists. It only has an effect once
                // playMain runs.
                isError = true;
                RecentPlayRecordModel recentPlayRecordModel = AppSharePref.getObject("key_mini_player_model", RecentPlayRecordModel.class);
                // Only type 5 records are recovered. TimerHandler writes type 8 whenever lessonId
                // is above 0, so a record saved during a lesson is not restored here.
                if (recentPlayRecordModel != null && recentPlayRecordModel.getVisited_type() == 5) {
                    meditatingId = recentPlayRecordModel.getPlay_id();
                    lastProgress = recentPlayRecordModel.getCurrentProgress();
                    /*更新播放数据*/
                    loadMuseData();
                    /*初始化在线离线数据*/
                    initOffLineData();
                    initOnLineData();
                }
            }
        } else {
            /*error时恢复数据*/
            if (meditatingId == 0) {
                // A null intent reaches this branch when the system restarts the sticky service,
                // so the last saved record is recovered the same way.
                isError = true;
                RecentPlayRecordModel recentPlayRecordModel = AppSharePref.getObject("key_mini_player_model", RecentPlayRecordModel.class);
                if (recentPlayRecordModel != null && recentPlayRecordModel.getVisited_type() == 5) {
                    meditatingId = recentPlayRecordModel.getPlay_id();
                    lastProgress = recentPlayRecordModel.getCurrentProgress();
                    /*更新播放数据*/
                    loadMuseData();
                    /*初始化在线离线数据*/
                    initOffLineData();
                    initOnLineData();
                }
            }
        }
    }


    /**
     * Runs on every start: it reloads saved settings, reuses the main player but rebuilds the
     * background player, restarts the save timer, resets learnTime to 1 and replaces the
     * learn-time ticker before applying the intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        /*初始化配置*/
        initLocalData();
        /*初始化播放器*/
        initPlayer();
        /*保存数据*/
        startSaveRecordTimer();
        /*初始化学习时间*/
        learnTime = 1;
        // initPlayer above has already run startBg through initBgPlayer with the previous value.
        // This reset applies to later startBg calls, such as those from playMain.
        isReDownLoad = false;
        /*初始化冥想时间统计*/
        startLearnTimeTimer();
        /*初始化额外数据*/
        initExtraData(intent);

        // Starting the count at 51 makes the next updateNotification take its rebuild branch (51 >
        // 50), so each start gets fresh views and the count returns to 0.
        notifyCount = 51;
        updateNotification();
        // START_STICKY lets the system recreate the service with a null intent, which
        // initExtraData handles through recovery.
        return START_STICKY;
    }

    /**
     * Releases the players, watchdogs, media session, timers and both receivers registered in
     * onCreate. The learn ticker has to be disposed, because its interval would keep firing after
     * the service is gone.
     */
    @Override
    public void onDestroy() {
        LogUtils.debug(TAG, "onDestory");
        super.onDestroy();
        EventBusUtils.unregisterContext(this);
        if (musePlayer != null) {
            musePlayer.release();
        }
        if (bgPlayer != null) {
            bgPlayer.stop();
            bgPlayer = null;
            // Clears the library's static instance field together with the local reference, as
            // stopBg and resetBgPlayer also do.
            WlMusic.instance = null;
        }

        if (phoneStateWatchdog != null) {
            phoneStateWatchdog.stopWatch();
        }
        if (netWatchdog != null) {
            netWatchdog.stopWatch();
        }

        if (mediaSession != null){
            mediaSession.release();
        }

        if (fileDownloadManager != null) {
            // Detaches this service's listener from the shared download manager before dropping
            // the reference.
            fileDownloadManager.setListener(null);
        }
        fileDownloadManager = null;
        mPlayerListener = null;

        cancelNotification();
        stopSaveRecordTimer();
        stopTimingTime();
        if (learnTimeDisposable != null) {
            learnTimeDisposable.dispose();
        }
        abandonAudioFocus();
        unRegisterNoisyAudioReceiver();
        unregisterPlayerControlReceiver();

    }

    /**
     * Gives bound clients direct access to the service and both players. bgPlayer is reassigned by
     * initBgPlayer, stopBg and resetBgPlayer, so a reference fetched earlier can go stale or be
     * null.
     */
    public class LocalBinder extends Binder {
        public MuseExoPlayerService getMusePlayerService() {
            return MuseExoPlayerService.this;
        }

        public MuseExoPlayer getMuseMainPlayer() {
            return musePlayer;
        }

        public WlMusic getBgPlayer() {
            return bgPlayer;
        }
    }

    /**
     * Reloads the background settings on every start. Defaults when prefs are empty: the default
     * background id and name (both persisted), volume 20 and background enabled.
     */
    private void initLocalData() {
        bgMeditatingId = AppSharePref.getInt("muse_play_bgm_media_id");
        bgVid = AppSharePref.getString("muse_play_bgm_id");
        bgName = AppSharePref.getString("muse_play_bgm_name");
        /*默认显示声音*/
        if (TextUtils.isEmpty(bgVid)) {
            // The default id is the one startBg and playMain map to the bundled default_voice.mp3
            // asset.
            bgVid = "605ea32bee255fcc0c7131f3185e7334_6";
            AppSharePref.saveString("muse_play_bgm_id", "605ea32bee255fcc0c7131f3185e7334_6");
        }
        if (TextUtils.isEmpty(bgName)) {
            bgName = "海浪";
            AppSharePref.saveString("muse_play_bgm_name", "海浪");
        }
        bgVolume = AppSharePref.getInt("muse_bg_volume", 20);
        isPlayingBg = AppSharePref.getBoolean("muse_play_bgm_open_flag", true);
    }

    /*初始化离线数据*/
    private void initOffLineData() {
        // Starts a new offline record for the current meditatingId with the start time set to now.
        // The old object is replaced, so callers save the previous record before calling this.
        mOfflineVisitedVo = new VisitedVo();
        mOfflineVisitedVo.objectName = "MEDITATING";
        mOfflineVisitedVo.offline = 1;
        mOfflineVisitedVo.objectId = meditatingId;
        mOfflineVisitedVo.objectChildId = 0;
        mOfflineVisitedVo.sectionId = sectionId;
        mOfflineVisitedVo.stageId = stageId;
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
        mOfflineVisitedVo.startTimeStr = sdf.format( new Date( System.currentTimeMillis() ) );
    }

    /*初始化在线数据*/
    private void initOnLineData() {
        // Online counterpart of initOffLineData; only the offline flag differs.
        mOnlineVisitedVo = new VisitedVo();
        mOnlineVisitedVo.objectName = "MEDITATING";
        mOnlineVisitedVo.offline = 0;
        mOnlineVisitedVo.objectId = meditatingId;
        mOnlineVisitedVo.objectChildId = 0;
        mOnlineVisitedVo.sectionId = sectionId;
        mOnlineVisitedVo.stageId = stageId;
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
        mOnlineVisitedVo.startTimeStr = sdf.format( new Date( System.currentTimeMillis() ) );
    }

    /**
     * The main player is kept across starts while its listener is set again and the background
     * player is rebuilt. The order matters: the background prepared listener reads musePlayer,
     * which createPlayer sets first.
     */
    public void initPlayer() {
        createPlayer();
        initPlayerListener();
        initBgPlayer();
    }

    /**
     * Created once per service instance. Later starts reuse it and playMain resets it.
     */
    public void createPlayer() {
        if (musePlayer == null) {
            musePlayer = new MuseExoPlayer(this);
        }
    }

    /**
     * Connects player events to the notification, the media session, the background player and the
     * UI listener. It replaces any listener set by an earlier start.
     */
    public void initPlayerListener() {
        musePlayer.setListener(new IMusicPlayerListener() {
            @Override
            public void onPrepared() {
                LogUtils.debug(TAG, "onPrepared");
                if (musePlayer == null) {
                    return;
                }
                if (mPlayerListener != null) {
                    mPlayerListener.onPrepared();
                }
                //通知
                mNotificationViews.setImageViewResource(R.id.np_play_btn, R.drawable.svg_voice_pause_black);
                if (mMusePlayModel != null && mMusePlayModel.getMeditatingInfo() != null) {
                    // The cover loads asynchronously. When it arrives it is kept in mCoverBitmap
                    // so that notification rebuilds can restore it, and the notification, playback
                    // state and metadata are then refreshed together.
                    Glide.with(getBaseContext())
                            .asBitmap()
                            .load(mMusePlayModel.getMeditatingInfo().getCover())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    mCoverBitmap = resource;
                                    mNotificationViews.setImageViewBitmap(R.id.np_cover, resource);
                                    updateNotification();
                                    updatePlaybackState(true);
                                    updateMetaData(resource);
                                }

                            });
                    // The title is set right away but only becomes visible at the next
                    // updateNotification, such as the ticker's next tick.
                    mNotificationViews.setTextViewText(R.id.np_title, mMusePlayModel.getMeditatingInfo().getTitle());
                }
            }

            @Override
            public void onPlay() {
                LogUtils.debug(TAG, "onPlay");
                if (mPlayerListener != null) {
                    mPlayerListener.onShowPlayer(false);
                }
                // Reads the flag from prefs on each call rather than the isPlayingBg field. When
                // the background player is not playing it is prepared, and its prepared listener
                // starts it.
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
                setStartStatus();
                // Sticky, so a subscriber registered later still receives the latest event.
                EventBusUtils.postSticky(new MusePlayEvent(2001));
            }

            @Override
            public void onPause() {
                LogUtils.debug(TAG, "onPause");
                if (musePlayer == null) {
                    return;
                }
                if (mPlayerListener != null) {
                    mPlayerListener.onShowPlayer(true);
                }
                setPauseStatus();
                pauseBg();
                // Sends position and duration as ints cast from the player's long values.
                EventBusUtils.postSticky(new MusePlayEvent(2002, (int) musePlayer.getCurrentPosition(),(int) musePlayer.getDuration()));
            }

            @Override
            public void onCompletion() {
                // isOffLine is true here. With no countdown started, totalTimes and playTimes are
                // both 0, so 0 >= 0 takes playDone's completion branch. With an active 600-tick
                // countdown at tick 120, the track is recorded and loaded again instead.
                playDone(false, true);
            }

            @Override
            public void isLoading(boolean isLoading) {
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.debug(TAG, "冥想星球播放错误 错误码->" + code + " " + msg);
                // Only a message equal to the reload tip or one about failing to connect reaches
                // the UI listener. Every error is reported to the crash reporter.
                if (!TextUtils.isEmpty(msg) && (msg.equals(getString(R.string.reload_tip)) || msg.contains("Unable to connect to"))) {
                    if (mPlayerListener != null) {
                        mPlayerListener.onError(msg);
                    }
                }
                CrashReport.postCatchedException(new Exception("冥想星球播放错误 错误码--> " + code + " " + msg));
            }
        });
    }

    /**
     * The model must be non-null, because its today learn time is read right away.
     */
    public void setMusePlayModel(MusePlayModel musePlayModel) {
        this.mMusePlayModel = musePlayModel;
        serverLearnTime = musePlayModel.getTodayLearnTime();
    }

    /*开启保存数据*/
    public void startSaveRecordTimer() {
        if (timerHandler == null) {
            timerHandler = new TimerHandler(this);
            timerHandler.sendEmptyMessageDelayed(SAVE_RECORD_CODE, 5000);
        } else {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = new TimerHandler(this);
            timerHandler.sendEmptyMessageDelayed(SAVE_RECORD_CODE, 5000);
        }
    }

    /**
     * Removing the pending messages ends the loop, because TimerHandler only reschedules when it
     * handles one.
     */
    public void stopSaveRecordTimer() {
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
    }

    /*设置播放地址*/
    public void playMain() {
        if (ObjectUtils.isEmpty(museVid)) {
            LogUtils.error("musePlay", "muse vid is null");
            return;
        }
        if (musePlayer != null) {
            musePlayer.reset();
            musePlayer.setPlayModel(mMusePlayModel);
            musePlayer.prepare();
            musePlayer.play();
            if (isError) {
                isError = false;
                // Seeks only once, on the first playMain after recovery, because the flag is
                // cleared first.
                musePlayer.seekTo(lastProgress);
            }
            LogUtils.error("musePlay", " musePlayer setVid complete");
            if (AppSharePref.getBoolean("muse_play_bgm_open_flag")) {
                if (!TextUtils.isEmpty(bgVid) && !bgVid.equals("605ea32bee255fcc0c7131f3185e7334_6")) {
                    String url = FileUtils2.buildAudioUrl(bgVid);
                    // The local file name is the last path segment of the audio URL; for example,
                    // a URL ending in /a/b.mp3 gives b.mp3.
                    String fileName = url.substring(url.lastIndexOf("/") + 1);
                    String fileDir = FileUtils2.getMuseFilesDir() + "/" + fileName;
                    File localFile = new File(fileDir);
                    File file = null;
                    if (!TextUtils.isEmpty(FileUtils2.getLocalAudioPath(bgVid))) {
                        file = new File(FileUtils2.getLocalAudioPath(bgVid));
                    }
                    if (localFile.exists()) {
                        if (bgPlayer != null) {
                            bgPlayer.setSource(localFile.getAbsolutePath());
                            bgPlayer.prePared();
                            // Posts a sticky progress event with state 2 for the background id
                            // saved in prefs.
                            removeStickAndReSend(2);
                        }
                    } else {
                        if (file != null && file.exists()) {
                            if (bgPlayer != null) {
                                bgPlayer.setSource(file.getAbsolutePath());
                                bgPlayer.prePared();
                                removeStickAndReSend(2);
                            }
                        } else {
                            // Neither file exists; startBg repeats the lookup and falls back to
                            // downloading.
                            startBg();
                        }
                    }
                } else if (!TextUtils.isEmpty(bgVid) && bgVid.equals("605ea32bee255fcc0c7131f3185e7334_6")) {
                    AppSharePref.saveString("muse_play_bgm_id", "605ea32bee255fcc0c7131f3185e7334_6");
                    if (bgPlayer != null) {
                        // The bundled asset is copied to a file on each call and played from the
                        // returned path.
                        String defaultPath = com.dorrolix.util.ResourceCopier.copyAssetToFile(MuseExoPlayerService.this, "default_voice.mp3");
                        bgPlayer.setSource(defaultPath);
                        bgPlayer.prePared();
                        removeStickAndReSend(2);
                    }
                }
            }
            if (mPlayerListener != null) {
                mPlayerListener.onShowPlayer(false);
                LogUtils.error("musePlay", " onShowPlayer");
            }
        }
    }

    /**
     * Pauses when playing; otherwise resumes and requests audio focus. Pausing keeps focus.
     */
    public void playOrPause() {
        if (musePlayer == null) {
            return;
        }
        if (musePlayer.isPlaying()) {
            musePlayer.pause();
        } else {
            if (!musePlayer.isPlaying()) {
                musePlayer.play();
                audioFocusManager.requestFocus();
            } else {
                playMain();
            }
        }
    }

    /*快进/快退*/
    public void forward(boolean isForward) {
        if (musePlayer != null) {
            int position;
            if (isForward) {
                position = (int) (musePlayer.getCurrentPosition() + (15 * 1000));
                if (position > musePlayer.getDuration()) {
                    position = (int) musePlayer.getDuration();
                }
            } else {
                position = (int) (musePlayer.getCurrentPosition() - (15 * 1000));
                if (position < 0) {
                    position = 0;
                }
            }
            musePlayer.seekTo(position);
        }
    }

    /*播放结束*/
    public void playDone(boolean isPlayOver, boolean isOffLine) {
        if (playTimes >= totalTimes && totalTimes != -1) {
            if (mPlayerListener != null) {
                mPlayerListener.onPlayDone();
            }
            if (isOffLine) {
                // On track completion the background is stopped and the track is finished. An
                // elapsed countdown only pauses and tells the UI to restore its timing state, so
                // the service stays alive.
                stopBg();
                doPlayDone(isPlayOver);
            } else {
                musePlayer.pause();
                if (musePlayer.isPlaying()) {
                    musePlayer.pause();
                }
                setPauseStatus();
                if (mPlayerListener != null) {
                    mPlayerListener.onRecoverTimingStatus();
                }
            }
            // Sticky, so the UI receives this event even if it registers after it is sent.
            EventBusUtils.postSticky(new MusePlayEvent(2003));
        } else {
            if (musePlayer == null) {
                return;
            }
            if (!isRecorded) {
                isRecorded = true;
                doPlayDone(false);
            } else {
                doPlayDone(true);
            }
            loadMuseData();
        }
    }


    /**
     * Adds one to the practice count in the cached detail JSON for this track (4 becomes 5) and
     * mirrors the new count into the record list. Nothing happens when no detail is cached, and
     * parse errors are swallowed.
     */
    private void updateExedetailModel() {
        String meditatingDetailStr = AppSharePref.getString(String.format("key_muse_deatil_%s", "" + meditatingId));
        if (!TextUtils.isEmpty(meditatingDetailStr)) {
            try {
                ExerciseDetailModel detailModel = JSON.parseObject(meditatingDetailStr, ExerciseDetailModel.class);
                if (detailModel != null) {
                    int times = detailModel.getPracticeTimes();
                    times = times + 1;
                    detailModel.setPracticeTimes(times);
                    AppSharePref.saveString(String.format("key_muse_deatil_%s", "" + meditatingId), detailModel.toString());
                    updateRecordData(times);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates the first cached play record with this objectId and visitedType 3, then saves. A
     * missing or unparseable record list leaves prefs unchanged.
     */
    private void updateRecordData(int times) {
        try {
            String recordDataStr = AppSharePref.getString("key_record_data");
            if (!TextUtils.isEmpty(recordDataStr)) {
                RecordModel recordModel = JSON.parseObject(recordDataStr, RecordModel.class);
                if (recordModel != null) {
                    for (int i = 0; i < recordModel.getPlayRecords().size(); i++) {
                        if (recordModel.getPlayRecords().get(i).objectId == meditatingId && recordModel.getPlayRecords().get(i).visitedType == 3) {
                            recordModel.getPlayRecords().get(i).practiceTimes = times;
                            AppSharePref.saveString("key_record_data", recordModel.toString());
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isPlayOver false counts one practice first. When offline, the results screen is shown from
     * the cache, the offline record is saved and the service stops right away. When online,
     * leftover offline seconds are saved, the online record is marked and saved, and
     * playDoneRequest decides when the service stops.
     */
    public void doPlayDone(boolean isPlayOver) {
        if (!isPlayOver) {
            updateExedetailModel();
        }
        /*离线时*/
        if (!isConnect) {
            /*离线*/
            offlinePlayDone(isPlayOver);
            /*关闭服务*/
            stopSelf();
        }
        /*在线时*/
        else {
            /*线下数据 更新 存储*/
            if (mOfflineVisitedVo != null && mOfflineVisitedVo.recordSecond > 0) {
                recordPlayData(true, "key_off_line_data_list_%s", mOfflineVisitedVo);
            }
            /*线上数据更新 存储*/
            if (mOnlineVisitedVo != null) {
                // The mapping is inverted: isPlayOver true stores playDone 0 and false stores 1,
                // matching recordPlayData.
                mOnlineVisitedVo.playDone = isPlayOver ? 0 : 1;
            }
            recordPlayData(isPlayOver, "key_on_line_data_list_%s", mOnlineVisitedVo);
            /*播放结束请求接口 请求 关闭服务*/
            playDoneRequest(isPlayOver);
        }
    }

    /**
     * isplayDone is set before the request so that the later upload's success handler runs the
     * finishing path. A successful response starts uploadPlayTimeDataRequest. A failure posts
     * event 1112 and stops the service.
     */
    private void playDoneRequest(boolean isPlayOver) {
        isplayDone = true;
        MusePlayService museMainService = ApiClient.getService(ApiConfiguration.builder().host(ApiUrls.getKcBaseUrl()).clz(MusePlayService.class).addDefaultInterceptor(true).build());
        // The retryWhen function returns an error for every throwable, so it never retries. For
        // connection and IO errors it also posts event 1112 and stops the service before the error
        // reaches onFailResponse.
        museMainService.playDone(1953, meditatingId, isPlayOver).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Observable<Throwable> throwableObservable)
                    throws Exception {
                return throwableObservable
                        .flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                if (throwable instanceof ConnectException || throwable instanceof IOException) {
                                    /*关闭后台请求+冥想申请*/
                                    EventBusUtils.postSticky(new StateEvent(1112));
                                    stopSelf();
                                    return Observable.error(throwable);
                                }
                                return Observable.error(throwable);
                            }
                        });
            }
        }).onErrorResumeNext(new HttpResultThrowable<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Response>() {
            @Override
            protected void onSuccessResponse(Response response) {
                uploadPlayTimeDataRequest();
            }

            @Override
            protected void onFailResponse(ApiException e) {
                /*关闭后台请求+冥想申请*/
                EventBusUtils.postSticky(new StateEvent(1112));
                stopSelf();
            }
        });
    }


    /**
     * Needs mOnlineVisitedVo to be set. The record is copied field by field into temp, so ticks
     * that arrive during the request do not change what is sent or later removed from the cache.
     */
    public void uploadPlayTimeDataRequest() {
        MuseService museMainService = ApiClient.getService(ApiConfiguration.builder().host(ApiUrls.getKcBaseUrl()).clz(MuseService.class).addDefaultInterceptor(true).build());
        MeditatingOfflineRender meditatingOfflineRender = new MeditatingOfflineRender();
        VisitedVo temp = new VisitedVo();
        temp.objectName = mOnlineVisitedVo.objectName;
        temp.objectId = mOnlineVisitedVo.objectId;
        temp.objectChildId = mOnlineVisitedVo.objectChildId;
        temp.startTimeStr = mOnlineVisitedVo.startTimeStr;
        temp.recordSecond = mOnlineVisitedVo.recordSecond;
        temp.platform = mOnlineVisitedVo.platform;
        temp.offline = mOnlineVisitedVo.offline;
        temp.playDone = mOnlineVisitedVo.playDone;
        temp.stageId = mOnlineVisitedVo.stageId;
        temp.sectionId = mOnlineVisitedVo.sectionId;
        meditatingOfflineRender.visiteds.add(temp);
        // The copied record is sent as a form field holding the serialized list, next to a fixed
        // channel value.
        museMainService.uploadPlayData(new FormBody.Builder().add("channelId", "1953").add("visiteds", meditatingOfflineRender.toString()).build()).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Observable<Throwable> throwableObservable)
                    throws Exception {
                return throwableObservable
                        .flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                if (throwable instanceof ConnectException || throwable instanceof IOException) {
                                    /*关闭后台请求+冥想申请*/
                                    EventBusUtils.postSticky(new StateEvent(1112));
                                    stopSelf();
                                    return Observable.error(throwable);
                                }
                                return Observable.error(throwable);
                            }
                        });
            }
        }).onErrorResumeNext(new HttpResultThrowable<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Response>() {
            @Override
            protected void onSuccessResponse(Response response) {
                // 清除本地数据
                deleteLocalOnLineData(temp);
                /*播放完成化*/
                if (isplayDone && playTimes >= totalTimes && totalTimes != -1) {
                    EventBusUtils.postSticky(new StateEvent(1112));
                    if (mMusePlayModel != null) {
                        if (mMusePlayModel.getMeditatingInfo() == null) {
                            MusePlayModel.MeditatingInfoBean meditatingInfoBean = new MusePlayModel.MeditatingInfoBean();
                            meditatingInfoBean.setId(meditatingId);
                            meditatingInfoBean.setTitle("冥想练习");
                            mMusePlayModel.setMeditatingInfo(meditatingInfoBean);
                        }
                        if (mOfflineVisitedVo != null) {
                            // The reported time adds the offline seconds to the online learn time;
                            // for example, learnTime 300 plus an offline recordSecond of 45 gives
                            // 345.
                            mMusePlayModel.setPlayTime(learnTime + mOfflineVisitedVo.recordSecond);
                        } else {
                            mMusePlayModel.setPlayTime(learnTime);
                        }
                        if (mPlayerListener != null) {
                            mPlayerListener.onJumpToExericiseActivity(mMusePlayModel);
                        }
                    }
                    stopSelf();
                }
            }

            @Override
            protected void onFailResponse(ApiException e) {
                // Stops after a failed upload only on the finishing path; a failed mid-play upload
                // leaves the service running.
                if (isplayDone) {
                    /*关闭后台请求+冥想申请*/
                    EventBusUtils.postSticky(new StateEvent(1112));
                    stopSelf();
                }
            }
        });
    }

    /**
     * Works only on the online list for the current user. A missing cache does nothing, and a
     * parse failure is swallowed, so the cache stays as it was.
     */
    private void deleteLocalOnLineData(VisitedVo mOnlineVisitedVo) {
        String mCacheKeyData = AppSharePref.getString(String.format("key_on_line_data_list_%s", UserSession.getInstance().getUserId()));
        if (!TextUtils.isEmpty(mCacheKeyData)) {
            try {

                MeditatingOfflineRender meditatingOfflineRender = JSON.parseObject(mCacheKeyData, MeditatingOfflineRender.class);
                if (meditatingOfflineRender != null) {
                    meditatingOfflineRender.visiteds.remove(mOnlineVisitedVo);
                    AppSharePref.saveString(String.format("key_on_line_data_list_%s", UserSession.getInstance().getUserId()), meditatingOfflineRender.toCacheString());
                    LogUtils.error("offlineData", "recordOnlineData Result:" + meditatingOfflineRender.toCacheString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prefers the model cached for this track over the one in memory. A missing title is filled
     * with a generic one. The play time is set and the UI is told to show the exercise result, or
     * event 1112 is posted when there is no model. The offline record is saved last.
     */
    private void offlinePlayDone(boolean isPlayOver) {
        String meditatingStr = AppSharePref.getString(String.format("key_muse_play_%s", "" + meditatingId));
        if (!TextUtils.isEmpty(meditatingStr)) {
            try {
                MusePlayModel musePlayModel = JSON.parseObject(meditatingStr, MusePlayModel.class);
                if (musePlayModel != null) {
                    mMusePlayModel = musePlayModel;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mMusePlayModel != null) {
            if (mMusePlayModel.getMeditatingInfo() == null) {
                MusePlayModel.MeditatingInfoBean meditatingInfoBean = new MusePlayModel.MeditatingInfoBean();
                meditatingInfoBean.setId(meditatingId);
                meditatingInfoBean.setTitle("冥想练习");
                mMusePlayModel.setMeditatingInfo(meditatingInfoBean);
            }
            if (mOfflineVisitedVo != null) {
                mMusePlayModel.setPlayTime(learnTime + mOfflineVisitedVo.recordSecond);
            } else {
                mMusePlayModel.setPlayTime(learnTime);
            }
            if (mPlayerListener != null) {
                mPlayerListener.onJumpToExericiseActivity(mMusePlayModel);
            }
        } else {
            EventBusUtils.postSticky(new StateEvent(1112));
        }
        /*记录记录数据*/
        recordPlayData(isPlayOver, "key_off_line_data_list_%s", mOfflineVisitedVo);
    }


    /**
     * Inserts or updates a VisitedVo in the prefs list stored under the key pattern with the user
     * id; for example, with user id 42 the key becomes key_on_line_data_list_42. An empty cache or
     * a null parse result starts a new list. An entry equal to visited_data only gets its
     * recordSecond copied and keeps its stored playDone. Parse errors are swallowed, and nothing
     * is saved then.
     */
    private void recordPlayData(boolean isPlayOver, String key, VisitedVo visited_data) {
        // This changes the caller's record too, since visited_data is the live field object passed
        // in.
        visited_data.playDone = isPlayOver ? 0 : 1;
        {
            LogUtils.error("offlineData", "recordOfflineData Begin");
            String mCacheKeyData = AppSharePref.getString(String.format(key, UserSession.getInstance().getUserId()));
            if (TextUtils.isEmpty(mCacheKeyData)) {
                MeditatingOfflineRender meditatingOfflineRender = new MeditatingOfflineRender();
                meditatingOfflineRender.visiteds.add(visited_data);
                AppSharePref.saveString(String.format(key, UserSession.getInstance().getUserId()), meditatingOfflineRender.toCacheString());
                LogUtils.error("offlineData", "recordOfflineData End");
                LogUtils.error("offlineData", "recordOfflineData Result:" + meditatingOfflineRender.toCacheString());
            } else {
                try {

                    MeditatingOfflineRender meditatingOfflineRender = JSON.parseObject(mCacheKeyData, MeditatingOfflineRender.class);
                    if (meditatingOfflineRender != null) {
                        if (meditatingOfflineRender.visiteds.contains(visited_data)) {
                            if (meditatingOfflineRender.visiteds.indexOf(visited_data) > -1) {
                                meditatingOfflineRender.visiteds.get(meditatingOfflineRender.visiteds.indexOf(visited_data)).recordSecond = visited_data.recordSecond;
                            } else {
                                meditatingOfflineRender.visiteds.add(visited_data);
                            }
                        } else {
                            meditatingOfflineRender.visiteds.add(visited_data);
                        }
                        AppSharePref.saveString(String.format(key, UserSession.getInstance().getUserId()), meditatingOfflineRender.toCacheString());
                        LogUtils.error("offlineData", "recordOfflineData End2");
                        LogUtils.error("offlineData", "recordOfflineData Result:" + meditatingOfflineRender.toCacheString());
                    } else {
                        MeditatingOfflineRender meditatingOfflineRender2 = new MeditatingOfflineRender();
                        meditatingOfflineRender2.visiteds.add(visited_data);
                        AppSharePref.saveString(String.format(key, UserSession.getInstance().getUserId()), meditatingOfflineRender2.toCacheString());
                        LogUtils.error("offlineData", "recordOfflineData End3");
                        LogUtils.error("offlineData", "recordOfflineData Result:" + meditatingOfflineRender2.toCacheString());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*请求冥想数据*/
    private void loadMuseData() {
        /*服务器数据*/
        if (!isConnect) {
            // The post runs on the calling thread's looper, after the current call returns. From
            // initExtraData, the new records from initOffLineData and initOnLineData therefore
            // already exist when playback starts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initLocalPlayData();
                }
            }, 100);
            return;
        }
        MusePlayService service = ApiClient.getService(ApiConfiguration.builder().host(ApiUrls.getKcBaseUrl()).clz(MusePlayService.class).addDefaultInterceptor(true).build());
        service.getPlay(1953, meditatingId, sectionId, stageId).onErrorResumeNext(new HttpResultThrowable<>()).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Response<MusePlayModel>>() {
            @Override
            protected void onSuccessResponse(Response<MusePlayModel> response) {
                if (response.getData() != null) {
                    mMusePlayModel = response.getData();
                    // The server's learn time replaces the one from any earlier model.
                    serverLearnTime = mMusePlayModel.getTodayLearnTime();
                    if (mPlayerListener != null) {
                        mPlayerListener.onLoadDataSuccess(response.getData());
                    }
                    /*更新播放*/
                    museVid = response.getData().getPolyvVid();
                    playMain();
                }
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
            }
        });
    }

    /*请求本地化本地数据*/
    private void initLocalPlayData() {
        String meditatingStr = AppSharePref.getString(String.format("key_muse_play_%s", "" + meditatingId));
        if (!TextUtils.isEmpty(meditatingStr)) {
            try {
                MusePlayModel musePlayModel = JSON.parseObject(meditatingStr, MusePlayModel.class);
                if (musePlayModel != null) {
                    mMusePlayModel = musePlayModel;
                    museVid = musePlayModel.getPolyvVid();
                    playMain();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /*设置是否需要下载音乐*/
    private boolean isReDownLoad = false;

    public void setIsReDownload(boolean isReDown) {
        this.isReDownLoad = isReDown;
    }

    private Disposable learnTimeDisposable;

    /**
     * Any previous ticker is disposed and a new one fires at once and then every second on the
     * main thread. A tick is skipped unless the main player is playing and the model has
     * meditating info. Online, learnTime and the online record rise; offline, only the offline
     * record does. Every tick that counts also refreshes the progress text, the notification and
     * the playback state.
     */
    public void startLearnTimeTimer() {
        if (learnTimeDisposable != null) {
            learnTimeDisposable.dispose();
        }
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // subscribe with an Observer returns nothing, so the disposable is captured here
                // for later disposal.
                learnTimeDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                if ((musePlayer == null) || ((musePlayer != null) && (!musePlayer.isPlaying()))) {
                    return;
                }
                if (mMusePlayModel == null || mMusePlayModel.getMeditatingInfo() == null) return;
                if (isConnect) {
                    learnTime++;
                    /*每过10次记录数据*/
                    if (mOnlineVisitedVo != null) {
                        mOnlineVisitedVo.recordSecond++;
                        // Saves on multiples of ten, such as 10 and 20, so at most nine seconds
                        // since the last save are only in memory.
                        if (mOnlineVisitedVo.recordSecond % 10 == 0) {
                            recordPlayData(true, "key_on_line_data_list_%s", mOnlineVisitedVo);
                        }
                    }
                } else {
                    if (mOfflineVisitedVo != null) {
                        mOfflineVisitedVo.recordSecond++;
                        if (mOfflineVisitedVo.recordSecond % 10 == 0) {
                            recordPlayData(true, "key_off_line_data_list_%s", mOfflineVisitedVo);
                        }
                    }
                }
                String durationStr = TimeUtils.formatDurationMs((int) musePlayer.getCurrentPosition())
                        + "/" + TimeUtils.formatDurationMs((int) musePlayer.getDuration());
                mNotificationViews.setTextViewText(R.id.np_speak, durationStr);
                updateNotification();
                updatePlaybackState(true);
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
     * Clearing timerHander ends the countdown, because TimerHander only reschedules while this
     * field is non-null.
     */
    private void stopTimingTime() {
        LogUtils.error(TAG, "stopLearnTimeTimer");
        if (timerHander != null) {
            timerHander.removeMessages(1);
            timerHander.removeCallbacksAndMessages(null);
            timerHander = null;
        }
    }

    /**
     * time counts ticks: the first one comes after 500 ms and later ones every 1000 ms while not
     * paused, so startTimingTime(600) ends after about ten minutes of play. A value of 0 or less
     * starts no timer. A total of -1 also stops playDone from treating playback as finished.
     */
    public void startTimingTime(long time) {
        this.totalTimes = time;
        playTimes = 0;
        stopTimingTime();
        if (timerHander == null && totalTimes > 0) {
            timerHander = new TimerHander(this);
            timerHander.sendEmptyMessageDelayed(1, 500);
        }
    }

    /*初始化背景播放器*/
    private void initBgPlayer() {
        bgPlayer = null;
        bgPlayer = WlMusic.getInstance();
        bgPlayer.setVolume(bgVolume);
        bgPlayer.setPlayCircle(true);

        bgPlayer.setOnPreparedListener(new com.dorrolix.listener.OnPreparedListener() {
            @Override
            public void onPrepared() {
                LogUtils.error("MuseBGPlay", "onPrepared");
                // When the main track is playing and the flag is on, the background starts. When
                // the flag is off it starts and pauses at once, so the player is ready to resume.
                // When the main track is not playing, nothing starts here; the main player's
                // onPlay handles it later.
                if ((AppSharePref.getBoolean("muse_play_bgm_open_flag", true)) && (musePlayer.isPlaying())) {
                    bgPlayer.start();
                    if (mPlayerListener != null) {
                        mPlayerListener.onBgMusicPlay(bgPlayer);
                    }
                } else if (!AppSharePref.getBoolean("muse_play_bgm_open_flag", true) && (musePlayer.isPlaying())) {
                    bgPlayer.start();
                    bgPlayer.pause();
                    if (mPlayerListener != null) {
                        mPlayerListener.onBgMusicPlay(bgPlayer);
                    }

                }
            }
        });
        bgPlayer.setOnErrorListener((code, msg) -> {
            LogUtils.error("MuseBGPlay", "code:" + code + " msg:" + msg);
            CrashReport.postCatchedException(new Exception("背景声播放器 错误码--> " + code + " msg:" + msg));
            // Code 1009 is logged and reported but shows no toast; every other code also shows the
            // error toast.
            if (code == 1009) {
                return;
            }
            ToastUtils2.showSuccess(MuseExoPlayerService.this, "这个声音出错啦，球球正在紧急修复中...");
        });

        startBg();
    }

    /**
     * The current player is detached and the field and static instance are cleared on the calling
     * thread. The old player is stopped on an IO thread, and initBgPlayer builds a new one on the
     * main thread. Between the two steps bgPlayer is null.
     */
    public void resetBgPlayer() {
        final WlMusic oldBgPlayer = bgPlayer;
        bgPlayer = null;
        WlMusic.instance = null;
        Observable.create((ObservableOnSubscribe<String>) e -> {
            if (oldBgPlayer != null) {
                oldBgPlayer.stop();
            }
            e.onNext("");
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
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
     * Only a playing player is stopped and dropped; a paused one stays assigned.
     */
    public void stopBg() {
        if (bgPlayer != null && bgPlayer.isPlaying()) {
            bgPlayer.stop();
            bgPlayer = null;
            WlMusic.instance = null;
        }
    }

    /**
     * Resumes only when the player exists and is not playing.
     */
    public void resumeBg() {
        if (bgPlayer != null && !bgPlayer.isPlaying()) {
            bgPlayer.resume();
        }
    }

    /**
     * Pauses only a playing background player.
     */
    public void pauseBg() {
        if (bgPlayer != null && bgPlayer.isPlaying()) {
            bgPlayer.pause();
        }
    }

    /**
     * 移除粘性事件
     *
     * @param state
     */
    private void removeStickAndReSend(int state) {
        VoicePlayProgressEvent actionEvent = new VoicePlayProgressEvent();
        actionEvent.state = state;
        actionEvent.id = AppSharePref.getInt("muse_play_bgm_media_id");
        actionEvent.polId = AppSharePref.getString("muse_play_bgm_id");
        EventBusUtils.postSticky(actionEvent);
    }

    /*设置浮动器监听器*/
    public void setPlayerListener(PlayerListener listener) {
        this.mPlayerListener = listener;
    }

    /*启动背景*/
    public void startBg() {
        if (isReDownLoad) return;
        if (TextUtils.isEmpty(bgVid)) return;
        if (bgVid.equals("605ea32bee255fcc0c7131f3185e7334_6")) {
            AppSharePref.saveString("muse_play_bgm_id", "605ea32bee255fcc0c7131f3185e7334_6");
            if (bgPlayer != null) {
                String defaultPath = com.dorrolix.util.ResourceCopier.copyAssetToFile(MuseExoPlayerService.this, "default_voice.mp3");
                bgPlayer.setSource(defaultPath);
                bgPlayer.prePared();
                removeStickAndReSend(2);
            }
            return;
        }
        String url = FileUtils2.buildAudioUrl(bgVid);
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        String fileDir = FileUtils2.getMuseFilesDir() + "/" + fileName;
        File localFile = new File(fileDir);
        File file = null;
        if (!TextUtils.isEmpty(FileUtils2.getLocalAudioPath(bgVid))) {
            file = new File(FileUtils2.getLocalAudioPath(bgVid));

        }
        if (localFile.exists()) {
            removeStickAndReSend(2);
            bgPlayer.setPlayCircle(true);
            bgPlayer.setSource(fileDir);
            bgPlayer.prePared();
        } else {
            if (file != null && file.exists()) {
                removeStickAndReSend(2);
                bgPlayer.setSource(file.getAbsolutePath());
                bgPlayer.setPlayCircle(true);
                bgPlayer.prePared();
            } else {
                fileDownloadManager = DownloadTaskManager.getInstance();
                // The bgVid passed here is what WeakListener compares against on completion, so a
                // download finishing after the background has changed is ignored.
                fileDownloadManager.startDownload(url, bgVid, bgName, 2, 0, new WeakListener(this));
            }
        }
    }

    /**
     * Receives download callbacks for startBg. It resolves the service once at construction and
     * uses that field afterwards.
     */
    static class WeakListener implements DownloadTaskManager.DownloadProgressListener {
        WeakReference<Service> reference;
        MuseExoPlayerService museExoPlayerService;

        WeakListener(Service service) {
            reference = new WeakReference<>(service);
            museExoPlayerService = (MuseExoPlayerService) reference.get();
        }

        @Override
        public void onProgress(int progress, int total) {
            // Progress is not used; the guards return either way.
            if (museExoPlayerService == null) return;
            if (!isServiceRunning(museExoPlayerService.getApplication())) return;
        }

        @Override
        public void onComplete(String vid) {
            // onDestroy nulls fileDownloadManager, so a download that finishes after the service
            // is destroyed returns here.
            if (museExoPlayerService == null || museExoPlayerService.fileDownloadManager == null)
                return;
            // For example, if the user switched the background before a download ended, the
            // finished id no longer equals bgVid and the file is not played.
            if (!vid.equals(museExoPlayerService.bgVid)) return;
            if (!isServiceRunning(museExoPlayerService.getApplication())) return;
            DownloadTaskManager.getInstance().setListener(null);
            String url = FileUtils2.buildAudioUrl(museExoPlayerService.bgVid);
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            String fileDir = FileUtils2.getMuseFilesDir() + "/" + fileName;

            if (museExoPlayerService.bgPlayer != null) {
                museExoPlayerService.bgPlayer.setPlayCircle(true);
                museExoPlayerService.bgPlayer.setSource(fileDir);
                museExoPlayerService.bgPlayer.prePared();
                museExoPlayerService.removeStickAndReSend(2);
            } else {
                // When the player was cleared by stopBg or resetBgPlayer, it is rebuilt first.
                // initBgPlayer runs startBg again, which now finds the downloaded file, and the
                // source is then set once more below.
                museExoPlayerService.initBgPlayer();
                museExoPlayerService.bgPlayer.setPlayCircle(true);
                museExoPlayerService.bgPlayer.setSource(fileDir);
                museExoPlayerService.bgPlayer.prePared();
                museExoPlayerService.removeStickAndReSend(2);
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // Every download error shows the same toast as a background playback error.
            ToastUtils2.showSuccess(museExoPlayerService, "这个声音出错啦，球球正在紧急修复中...");
        }
    }

    /**
     * Callbacks from the service to whichever UI last registered through setPlayerListener.
     */
    public interface PlayerListener {
        void onFinish();

        void onPrepared();

        void onProgressChange(long time);

        void onRecoverTimingStatus();

        void onPlayDone();

        void onLoadDataSuccess(MusePlayModel playModel);

        void onJumpToExericiseActivity(MusePlayModel playModel);

        void onBgMusicPlay(WlMusic player);

        void onShowPlayer(boolean isShow);

        void onError(String error);
    }

    /*音乐事件回调*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTipsPlayerEvent(StateEvent event) {
        if (event.progress == 1112) {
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
        } else if (event.total == 5 && event.progress == 1111) {
            if (event.speed == meditatingId) {
                playOrPause();
            } else {
                if (mOfflineVisitedVo != null && mOfflineVisitedVo.recordSecond > 0) {
                    recordPlayData(true, "key_off_line_data_list_%s", mOfflineVisitedVo);
                }
                if (mOnlineVisitedVo != null && mOnlineVisitedVo.recordSecond > 0) {
                    recordPlayData(true, "key_on_line_data_list_%s", mOnlineVisitedVo);
                }
                // The id changes after the old records are saved and before the new records are
                // created, so each record keeps its own track's objectId.
                meditatingId = event.speed;
                initOffLineData();
                initOnLineData();
                loadMuseData();
            }
        }
    }

    /*手机状态监听初始化*/
    private void initPhoneListener() {
        // An outgoing call or ringing pauses a playing main track; nothing here resumes it
        // afterwards.
        phoneStateWatchdog = new PhoneStateWatchdog(this);
        phoneStateWatchdog.setCallStateListener(new PhoneStateWatchdog.CallStateListener() {
            @Override
            public void onOutgoingCall() {
                if (musePlayer != null) {
                    if (musePlayer.isPlaying()) {
                        musePlayer.pause();
                    }
                }
            }

            @Override
            public void onRinging() {
                if (musePlayer != null) {
                    if (musePlayer.isPlaying()) {
                        musePlayer.pause();
                    }
                }
            }
        });
        phoneStateWatchdog.startWatch();
    }

    /**
     * 注册广播接收者，监听蓝牙或耳机拔出
     */
    private void registerNoisyAudioReceiver() {
        IntentFilter intentFilter =
                new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(mNoisyAudioStreamReceiver, intentFilter);
    }

    /**
     * 反注册
     */
    private void unRegisterNoisyAudioReceiver() {
        unregisterReceiver(mNoisyAudioStreamReceiver);
    }

    /**
     * Pauses only the main player, and only while it is playing.
     */
    private BroadcastReceiver mNoisyAudioStreamReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                if (musePlayer != null && musePlayer.isPlaying()) {
                    musePlayer.pause();
                }
            }
        }
    };


    /*初始化网络状态监听器*/
    private void initNetListener() {
        // isConnect is read once at start and then kept current by the callbacks. It decides
        // between online and offline recording, server and cache loading, and how doPlayDone
        // finishes.
        netWatchdog = new NetworkMonitor2(this);
        isConnect = NetworkMonitor2.isNetworkConnected(this);
        netWatchdog.setNetworkListener(new NetworkMonitor2.NetworkListener() {
            @Override
            public void onWifiTo4G() {
                isConnect = true;
                if (isDownloading) {
                    // The cellular warning only shows once a download progress event has been
                    // seen.
                    ToastUtils2.showNormal(AppContext.getApplication(), "当前无Wi-Fi，继续播放将使用流量");
                }
            }

            @Override
            public void on4GToWifi() {
                isConnect = true;
            }

            @Override
            public void onNetDisconnected() {
                // The disconnect toast only shows on a change from connected, so repeated
                // disconnect callbacks show it once.
                if (isConnect) {
                    ToastUtils2.showSuccess(AppContext.getApplication(), getString(R.string.reload_tip));
                }
                isConnect = false;
            }
        });
        netWatchdog.startWatch();
    }

    /*下载事件回调*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadingEvent(DownloadProgressEvent event) {
        // Any non-null download progress event sets the flag that enables the cellular warning.
        if (event == null) return;
        isDownloading = true;
    }

    /*定时任务*/
    private static class TimerHander extends Handler {
        WeakReference<Service> reference;
        MuseExoPlayerService playService;

        TimerHander(Service service) {
            reference = new WeakReference<>(service);
            playService = (MuseExoPlayerService) reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (playService != null) {
                    if (!playService.isPause) {
                        playService.playTimes++;
                        playService.updatePlaybackState(true);
                    }
                    if (playService.playTimes >= playService.totalTimes && playService.totalTimes != -1) {
                        // The countdown is stopped before playDone, so timerHander is already null
                        // and this tick does not reschedule.
                        playService.stopTimingTime();
                        playService.playDone(true, false);
                        if (playService.mPlayerListener != null) {
                            playService.mPlayerListener.onProgressChange(playService.totalTimes);
                        }
                    } else {
                        if (playService.mPlayerListener != null) {
                            playService.mPlayerListener.onProgressChange(playService.playTimes);
                        }
                        if (playService.timerHander != null) {
                            playService.timerHander.sendEmptyMessageDelayed(1, 1000);
                        }
                    }
                }
            }
        }
    }

    /*定时保存任务*/
    private static class TimerHandler extends Handler {
        WeakReference<Service> reference;
        MuseExoPlayerService musePlayerService;

        TimerHandler(Service service) {
            reference = new WeakReference<>(service);
            musePlayerService = (MuseExoPlayerService) reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SAVE_RECORD_CODE) {
                if (musePlayerService != null && musePlayerService.musePlayer != null && musePlayerService.musePlayer.isPlaying()) {
                    if (musePlayerService.mMusePlayModel != null && musePlayerService.mMusePlayModel.getMeditatingInfo() != null) {
                        RecentPlayRecordModel recentPlayRecordModel = new RecentPlayRecordModel();
                        recentPlayRecordModel.setUpdatedTimeStamp(System.currentTimeMillis() / 1000);
                        recentPlayRecordModel.setPlay_time(musePlayerService.musePlayer.getCurrentPosition() / 1000 + "");
                        recentPlayRecordModel.setLesson_id(musePlayerService.mMusePlayModel.getMeditatingInfo().getId());
                        recentPlayRecordModel.setKeshi_id(musePlayerService.mMusePlayModel.getMeditatingInfo().getId());
                        recentPlayRecordModel.setPlay_id(musePlayerService.mMusePlayModel.getMeditatingInfo().getId());
                        if (musePlayerService.lessonId > 0) {
                            recentPlayRecordModel.setVisited_type(8);
                        } else {
                            recentPlayRecordModel.setVisited_type(5);
                        }
                        recentPlayRecordModel.setCurrentProgress(musePlayerService.musePlayer.getCurrentPosition());
                        recentPlayRecordModel.setDuration((int) musePlayerService.musePlayer.getDuration());
                        recentPlayRecordModel.setCover(musePlayerService.mMusePlayModel.getMeditatingInfo().getCover());
                        recentPlayRecordModel.setTitle(musePlayerService.mMusePlayModel.getMeditatingInfo().getTitle());
                        recentPlayRecordModel.setLessonId(musePlayerService.lessonId);
                        recentPlayRecordModel.setStageId(musePlayerService.stageId);
                        recentPlayRecordModel.setSectionId(musePlayerService.sectionId);
                        AppSharePref.saveObject("key_mini_player_model", recentPlayRecordModel);
                    }
                }
                if (musePlayerService != null) {
                    // Reschedules through the service's current handler field. stopSaveRecordTimer
                    // removes pending messages before nulling it, so this line does not run after
                    // the timer is stopped.
                    musePlayerService.timerHandler.sendEmptyMessageDelayed(SAVE_RECORD_CODE, 5000);
                }
            }
        }
    }


    /*停止*/
    public static void stopService(Context context) {
        // Stopping the service leads to onDestroy, which tears down the players, timers and
        // receivers.
        context.stopService(new Intent(context, MuseExoPlayerService.class));
    }

    /*判断是否运行*/
    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = manager.getRunningServices(Integer.MAX_VALUE);
        if (ListUtils.isEmpty(serviceList)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (MuseExoPlayerService.class.getName().equals(serviceList.get(i).service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 注册广播接收者，监听通知栏的播放控制
     */
    private void registerPlayerControlReceiver() {
        IntentFilter intentFilter =
                new IntentFilter(PLAYER_CONTROL);
        // Pairs with unregisterPlayerControlReceiver in onDestroy.
        registerReceiver(mControlReceiver, intentFilter);
    }

    /**
     * 反注册
     */
    private void unregisterPlayerControlReceiver() {
        unregisterReceiver(mControlReceiver);
    }

    /**
     * Close posts event 1112 as a plain post to this service's own subscriber, which releases the
     * players and finishes the UI. Play/pause updates the notification and session state before
     * acting on the player, and resuming requests audio focus.
     */
    private BroadcastReceiver mControlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PLAYER_CONTROL.equals(intent.getAction())) {
                int type = intent.getIntExtra(EXTRA_PLAYER_TYPE, 0);
                switch (type) {
                    case TYPE_CLOSE:
                        EventBusUtils.post(new StateEvent(1112));
                        break;
                    case TYPE_PLAY_OR_PAUSE:
                        if (musePlayer != null) {
                            if (!musePlayer.isPlaying()) {
                                setStartStatus();
                                musePlayer.play();
                                audioFocusManager.requestFocus();
                            } else {
                               setPauseStatus();
                                musePlayer.pause();
                            }
                        }
                        break;
                }

            }
        }
    };

    /**
     * Counts notifies since the last rebuild.
     */
    private int notifyCount = 0;
    /**
     * The last cover loaded by Glide, kept so that rebuilt views can show it again without another
     * load.
     */
    private Bitmap mCoverBitmap;

    private void updateNotification() {
        // 每更新50次后重建一次通知
        if (notifyCount > 50) {
            // A rebuild creates new RemoteViews, so the play/pause icon set earlier is lost until
            // it is set again; the title and cover are set again below.
            mNotification = null;
            createNotification();
            initNotification();
            if (mMusePlayModel != null && mMusePlayModel.getMeditatingInfo() != null) {
                mNotificationViews.setTextViewText(R.id.np_title, mMusePlayModel.getMeditatingInfo().getTitle());
            }
            if (mCoverBitmap != null) {
                mNotificationViews.setImageViewBitmap(R.id.np_cover, mCoverBitmap);
            }
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(NOTICATION_ID, mNotification);
            notifyCount = 0;
        } else {
            // Counting from 0, the value passes 50 on the 52nd call, so a rebuild comes once every
            // 52 calls. Each notify reuses NOTICATION_ID, which updates the foreground
            // notification in place.
            notifyCount++;
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(NOTICATION_ID, mNotification);
        }
    }

    /**
     * Keeps the notification icon and the media session in the playing state together; the player
     * itself is not touched.
     */
    public void setStartStatus() {
        mNotificationViews.setImageViewResource(R.id.np_play_btn, R.drawable.svg_voice_pause_black);
        updateNotification();
        updatePlaybackState(true);
    }

    /**
     * Pause counterpart of setStartStatus; it also leaves the player alone.
     */
    public void setPauseStatus() {
        mNotificationViews.setImageViewResource(R.id.np_play_btn, R.drawable.svg_voice_play_black);
        updateNotification();
        updatePlaybackState(false);
    }

    /**
     * Maps media-button and transport commands onto the service. Skip next and previous become
     * 15-second seeks through forward, and stop only pauses. onStop and onSeekTo use musePlayer
     * without a null check, so the player must exist before the session receives commands.
     */
    private MediaSessionCompat.Callback callback = new MediaSessionCompat.Callback() {

        @Override
        public void onPlay() {
            // onPlay toggles, so a play command while already playing pauses.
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
            forward(true);
        }

        @Override
        public void onSkipToPrevious() {
            forward(false);
        }

        @Override
        public void onStop() {
            musePlayer.pause();

        }

        @Override
        public void onSeekTo(long position) {
            musePlayer.seekTo(position);
        }
    };

    private void initAudioManager() {
        audioFocusManager = new AudioFocusManager(this);
        // Only a permanent focus loss pauses and updates the notification; transient losses and
        // ducking requests are only logged.
        audioFocusManager.setFocusChangeCallback(new AudioFocusManager.FocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                LogUtils.debug(TAG, "focusChange:" + focusChange);
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    musePlayer.pause();
                    setPauseStatus();
                }
            }
        });
    }

    /**
     * Gives up focus when the service is destroyed.
     */
    private void abandonAudioFocus() {
        audioFocusManager.abandonFocus();
    }

    /**
     * The session takes media buttons and transport controls through callback as soon as it is
     * active.
     */
    private void initMediaSessionCompat() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        mediaSession = new MediaSessionCompat(this, TAG);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(callback);
        mediaSession.setActive(true);  //注册使用媒体按键
    }

    /**
     * The state is skipped below Lollipop, when the service is not in the running list, or when no
     * main player exists. The position comes from the main player, with speed 1.0.
     */
    public void updatePlaybackState(boolean isPlaying) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (!isServiceRunning(this)) {
            return;
        }
        if (musePlayer == null){
            return;
        }
        int state = isPlaying ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(MEDIA_SESSION_ACTIONS)
                .setState(state, musePlayer.getCurrentPosition(), 1.0f)
                .build());
    }

    /**
     * Called when the cover finishes loading. The album key holds the cover URL, both artist keys
     * hold the description, and the duration comes from the model's info. Without info the
     * metadata is cleared.
     */
    public void updateMetaData(Bitmap resource) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (mMusePlayModel != null && mMusePlayModel.getMeditatingInfo() != null) {
            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE,mMusePlayModel.getMeditatingInfo().getTitle())
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM,mMusePlayModel.getMeditatingInfo().getCover())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST,mMusePlayModel.getMeditatingInfo().getDescription())
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST,mMusePlayModel.getMeditatingInfo().getDescription())
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION,mMusePlayModel.getMeditatingInfo().getDuration())
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART,resource);
            builder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, 1);
            mediaSession.setMetadata(builder.build());
        }else{
            mediaSession.setMetadata(null);
        }
    }
}
