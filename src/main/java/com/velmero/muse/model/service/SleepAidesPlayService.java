/*
 * Plays a background sound for a sleep session, counts its play time in one-second ticks and
 * raises a wake-up alarm at a given end time. onStartCommand reads the intent extras, rebuilds the
 * notification, builds the players in initBgPlayer and starts the play timer; initExtraData starts
 * the alarm timer. The sound comes from a bundled asset, a cached download or a local file, or
 * else it is downloaded and WeakListener sets it as the source. PlayTimingHandler and
 * AlarmTimingHandler each post a message to themselves every second, driving playTimes and
 * alarmTimes. Clients reach the service through LocalBinder and PlayerListener, while a broadcast,
 * the media session, audio focus and call-state callbacks pause or start bgPlayer.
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
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.tencent.bugly.crashreport.CrashReport;
import com.velmero.muse.R;
import com.velmero.muse.event.StateEvent;
import com.velmero.muse.event.VoicePlayProgressEvent;
import com.velmero.muse.kotlincode.view.activity.StartSleepingActivity;
import com.velmero.muse.model.entitiy.MediEverydayModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.AudioFocusManager;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.FileUtils2;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.NetworkMonitor2;
import com.velmero.muse.utils.NotificationHelper;
import com.velmero.muse.utils.PhoneStateWatchdog;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.download.DownloadTaskManager;
import com.velmero.muse.utils.log.LogUtils;
import com.dorrolix.listener.OnPreparedListener;
import com.dorrolix.libmusic.WlMusic;
import com.dorrolix.util.ResourceCopier;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class SleepAidesPlayService extends Service {
    public static final String TAG = "SleepAidesPlayService";
    public final static String CURRENT_MUSE_ID = "CURRENT_MUSE_ID";
    /**
     * Key of the int extra read by mControlReceiver. Its value is one of the TYPE_ constants, and
     * a missing extra reads as 0, which matches no case.
     */
    public static final String EXTRA_PLAYER_TYPE = "muse_daily_meditation_extra_player_action";
    //播放或暂停
    public static final int TYPE_PLAY_OR_PAUSE = 0x38C;
    //关闭播放器
    public static final int TYPE_CLOSE = 0x38D;
    //播放下一首
    public static final int TYPE_PLAY_NEXT = 0x38E;
    //播放上一首
    public static final int TYPE_PLAY_PRE = 0x38F;
    /**
     * 媒体会话支持的操作
     */
    private static final long MEDIA_SESSION_ACTIONS = PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_PLAY_PAUSE
            | PlaybackStateCompat.ACTION_SEEK_TO
            | PlaybackStateCompat.ACTION_FAST_FORWARD
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
    /**
     * Broadcast action built from the class name, so it is specific to this service;
     * mControlReceiver listens for it from onCreate until onDestroy.
     */
    public static final String PLAYER_CONTROL = com.velmero.muse.model.service.SleepAidesPlayService.class.getName() + ".PLAYER_CONTROL";
    /**
     * One id is shared by notify, startForeground and cancel, so every call acts on the same
     * notification entry.
     */
    private static final int NOTICATION_ID = 0x318;
    /**
     * Message codes for the two timers: PLAY_TIME_CODE drives PlayTimingHandler and
     * ALARM_TIME_CODE drives AlarmTimingHandler.
     */
    private static final int PLAY_TIME_CODE = 1;
    private static final int ALARM_TIME_CODE = 2;
    /**
     * Registered for ACTION_AUDIO_BECOMING_NOISY in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mNoisyAudioStreamReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                if (bgPlayer != null) {
                    boolean isPlaying = bgPlayer.isPlaying();
                }
            }
        }
    };
    /**
     * TYPE_CLOSE only posts StateEvent(1112) on the event bus and leaves the service running.
     * TYPE_PLAY_OR_PAUSE toggles bgPlayer and asks for audio focus only when it starts playback.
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
                        // bgPlayer is null before initBgPlayer has run, and again after stopBg or
                        // resetBgPlayer clears it.
                        if (bgPlayer == null) {
                            return;
                        }
                        if (!bgPlayer.isPlaying()) {
                            bgPlayer.start();
                            audioFocusManager.requestFocus();
                        } else {
                            bgPlayer.pause();
                        }
                        break;
                }
            }
        }
    };
    private PlayerListener mPlayerListener;
    private DownloadTaskManager fileDownloadManager;
    /**
     * 背景名字
     */
    private String bgName;
    /**
     * 背景id
     */
    private String bgVid;
    /**
     * 背景音频资源
     */
    private WlMusic bgPlayer;
    /**
     * Volume handed to WlMusic.setVolume each time initBgPlayer builds the player.
     */
    private int bgVolume = 50;
    private PlayTimingHandler timingHandler;
    /**
     * 定时时间
     */
    private long alarmTimes;
    private AlarmTimingHandler alarmTimingHandler;
    private Notification mNotification;
    private NotificationManagerCompat mNotificationManager;
    private RemoteViews mNotificationViews;
    private NetworkMonitor2 netWatchdog;
    private PhoneStateWatchdog phoneStateWatchdog;
    private final Binder mBinder = new LocalBinder();

    private MediaSessionCompat mediaSession;
    /**
     * Number of play ticks since startPlayTimingTime reset it to 0; it is compared with
     * totalTimes.
     */
    private long playTimes;
    private boolean isAudition;
    private boolean isReDownLoad = false;
    /**
     * Taken from the "playTime" extra. At 0 the WlMusic player does not loop and no play timer
     * starts. At -1 the player loops and every "done" check is skipped.
     */
    private long totalTimes = 0;
    /**
     * Read by PlayTimingHandler: while true, ticks keep being rescheduled but playTimes does not
     * advance.
     */
    boolean isPause = false;
    private long endTime = 0;
    private String wakeUpPolId;//唤醒安歇记录的主键id
    private String wakeUpTitle;//唤醒安歇记录的标题
    private boolean isRecorded = false;
    boolean isPlayDone = false;//是否播放完成
    /**
     * Counts notify calls since the notification was last rebuilt; updateNotification rebuilds it
     * once the count passes 50.
     */
    private int notifyCount = 0;


    /**
     * On Android O and later the service is started as a foreground service, which requires
     * startForeground to be called soon; onCreate does this through showNotification. The extra
     * keys must match the ones read in initExtraData.
     */
    public static void startSleepAidesPlayService(Context context, Long playTimes, String vid, String title, long endTime, String wakeUpPolId, String wakeUpTitle) {
        Intent intent = new Intent(context, com.velmero.muse.model.service.SleepAidesPlayService.class);
        intent.putExtra("playTime", playTimes);
        intent.putExtra("pid", vid);
        intent.putExtra("title", title);
        intent.putExtra("endDate", endTime);
        intent.putExtra("wakeUpPolId", wakeUpPolId);
        intent.putExtra("wakeUpTitle", wakeUpTitle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Binding alone does not call onStartCommand, and onBind ignores its intent, so these extras
     * are read only if the service is also started.
     */
    public static void bindSleepAidesPlayService(Context context, ServiceConnection conn, Long playTimes, String vid, String title, long endTime, String wakeUpPolId, String wakeUpTitle) {
        Intent intent = new Intent(context, com.velmero.muse.model.service.SleepAidesPlayService.class);
        intent.putExtra("playTime", playTimes);
        intent.putExtra("pid", vid);
        intent.putExtra("title", title);
        intent.putExtra("endDate", endTime);
        intent.putExtra("wakeUpPolId", wakeUpPolId);
        intent.putExtra("wakeUpTitle", wakeUpTitle);
        context.bindService(intent, conn, BIND_AUTO_CREATE);
    }

    /**
     * 创建通知
     */
    private void createNotification() {
        // Lazily creates the compat notification manager; the other notification helpers repeat
        // the same null check.
        if (null == mNotificationManager) {
            mNotificationManager = NotificationManagerCompat.from(this);
        }
    }

    /**
     * 初始化通知栏
     */
    private void initNotification() {
        // Builds a new RemoteViews each time, so any text that AlarmTimingHandler set on the
        // previous views is not carried over to the new notification.
        mNotificationViews = new RemoteViews(getPackageName(), R.layout.muse_notification_sleeping);
        //点击的事件处理
        Intent notificationIntent = new Intent(this, StartSleepingActivity.class);
        // Tapping the notification opens StartSleepingActivity. FLAG_UPDATE_CURRENT reuses an
        // existing PendingIntent with request code 0 and replaces its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //设置不可清除
        NotificationHelper helper = new NotificationHelper(this);
        NotificationCompat.Builder builder = helper.createNotification("闹钟", "快醒醒");
        Notification notification = builder.setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_MIN)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(false)
                .build();
        // mediaSession is null below Lollipop; in onCreate it is created before this call, so the
        // session activity is set there.
        if (null != mediaSession) {
            mediaSession.setSessionActivity(pendingIntent);
        }
        mNotification = notification;
        // Replaces the builder's layout with the custom views that AlarmTimingHandler later
        // rewrites.
        mNotification.contentView = mNotificationViews;
    }

    /**
     * 销毁通知
     */
    private void cancelNotification() {
        if (mNotificationManager == null) {
            mNotificationManager = NotificationManagerCompat.from(this);
        }
        mNotificationManager.cancel(NOTICATION_ID);
    }

    /**
     * 显示通知
     */
    private void showNotification() {
        // Needs mNotification to be built already, which is why onCreate runs initNotification
        // before this method.
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
        if (mNotificationManager == null) {
            mNotificationManager = NotificationManagerCompat.from(this);
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(NOTICATION_ID, mNotification);
        // Posting the notification and calling startForeground under the same id meets the
        // start-foreground requirement set by startSleepAidesPlayService on Android O and later.
        startForeground(NOTICATION_ID, mNotification);
    }

    /**
     * The media session is created before initNotification so that its session activity gets set.
     * Any leftover notification is cancelled before the new one is shown and made foreground.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initPhoneListener();
        registerNoisyAudioReceiver();
        registerPlayerControlReceiver();
        initAudioManager();
        initMediaSessionCompat();
        createNotification();
        initNotification();
        cancelNotification();
        showNotification();
    }


    /**
     * Acts only once the tick count has reached the total and the total is not -1. For example,
     * with totalTimes 1800 it pauses bgPlayer at playTimes 1800 and tells the listener to reset
     * its timing display.
     */
    public void playDone() {
        if (playTimes >= totalTimes && (totalTimes != -1)) {
            LogUtils.debug(TAG, "playDone");
            if (null != bgPlayer) {
                bgPlayer.pause();
            }
            if (null != bgPlayer) {
                if (bgPlayer.isPlaying()) {
                    bgPlayer.pause();
                }
            }
            if (null != mPlayerListener) {
                mPlayerListener.onRecoverTimingStatus();
            }
        } else if (null == bgPlayer) {

        }
    }


    /**
     * Only stores the id and title; playback changes only when playMain or startPlayBg runs
     * afterwards.
     */
    public void setBgVid(String vid, String title) {

        bgVid = vid;
        bgName = title;
    }


    public WlMusic getBgPlayer() {
        return bgPlayer;
    }

    public void setBgPlayer(WlMusic bgPlayer) {
        this.bgPlayer = bgPlayer;
    }

    /**
     * Stops the current player on an io thread, then on the main thread clears bgPlayer and the
     * shared WlMusic.instance and calls initBgPlayer. initBgPlayer gets a fresh
     * WlMusic.getInstance() and calls startPlayBg for the same bgVid. Errors from the stop step
     * are dropped. AlarmTimingHandler calls this when the end time is reached.
     */
    public void resetBgPlayer() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                WlMusic player = bgPlayer;
                if (null != player) {
                    player.stop();
                }
                emitter.onNext("");
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        bgPlayer = null;
                        WlMusic.instance = null;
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
     * After a START_STICKY restart the intent can be null, and the fields then keep their default
     * values. A missing "endDate" reads as 0, so startAlarmTimingTime schedules no alarm.
     */
    private void initExtraData(Intent intent) {
        if (null != intent) {
            isAudition = intent.getBooleanExtra("isAudition", false);
            totalTimes = intent.getLongExtra("playTime", 0);
            bgVid = intent.getStringExtra("pid");
            bgName = intent.getStringExtra("title");
            this.wakeUpPolId = intent.getStringExtra("wakeUpPolId");
            this.wakeUpTitle = intent.getStringExtra("wakeUpTitle");
            endTime = intent.getLongExtra("endDate", 0);
            startAlarmTimingTime(endTime);
        }
    }


    /**
     * Plays nothing when there is no player or the "muse_play_bgm_open_flag" preference is off.
     * Unlike startPlayBg, it does not check isReDownLoad and does not set looping before choosing
     * the source.
     */
    public void playMain() {
        String vid;
        if (null == bgPlayer) {
            return;
        }
        LogUtils.error("musePlay", " musePlayer setVid complete");
        if (!AppSharePref.getBoolean("muse_play_bgm_open_flag")) {
            return;
        }
        String url;
        String path;
        File file;
        File localFile = null;
        //vid为空不播放，默认声音id则播放内置默认声音
        if (TextUtils.isEmpty(bgVid) || bgVid.equals("605ea32bee255fcc0c7131f3185e7334_6")) {
            if (!TextUtils.isEmpty(bgVid) && bgVid.equals("605ea32bee255fcc0c7131f3185e7334_6")) {
                vid = "605ea32bee255fcc0c7131f3185e7334_6";
                //存储id
                AppSharePref.saveString("muse_play_bgm_id", vid);
                if (null != bgPlayer) {
                    String assetToFile = ResourceCopier.copyAssetToFile(this, "default_voice.mp3");
                    bgPlayer.setSource(assetToFile);
                    bgPlayer.prePared();
                    removeStickAndReSend(2);
                }
                return;
            } else {
                return;
            }

        }
        // The cache file name is the last path segment of the built URL. For a URL ending
        // ".../x/a.mp3" the file is "a.mp3" under getMuseFilesDir. If the URL has no "/",
        // lastIndexOf gives -1 and the whole URL becomes the name.
        url = FileUtils2.buildAudioUrl(bgVid);
        int index = url.lastIndexOf("/");
        String fileName = url.substring(index + 1);
        path = FileUtils2.getMuseFilesDir() + "/" + fileName;
        file = new File(path);

        String localAudioPath = FileUtils2.getLocalAudioPath(bgVid);
        if (!TextUtils.isEmpty(localAudioPath)) {
            localFile = new File(FileUtils2.getLocalAudioPath(bgVid));
        }
        if (null != bgPlayer) {
            // Looks first for the cached download, then for the local audio path. Only when
            // neither exists does it fall back to startPlayBg, which downloads the file.
            if (file.exists()) {

                bgPlayer.setSource(file.getAbsolutePath());
                bgPlayer.prePared();
                removeStickAndReSend(2);
            } else if (localFile != null && localFile.exists()) {
                bgPlayer.setSource(localFile.getAbsolutePath());
                bgPlayer.prePared();
                removeStickAndReSend(2);
            } else {
                startPlayBg();
            }
        }
    }


    public void setPlayerListener(PlayerListener listener) {
        mPlayerListener = listener;
    }


    /**
     * Posts a sticky VoicePlayProgressEvent, so a subscriber that registers later still gets the
     * last one. Its ids are read back from preferences, and every caller in this class passes
     * state 2.
     */
    private void removeStickAndReSend(int type) {
        VoicePlayProgressEvent event = new VoicePlayProgressEvent();
        event.state = type;
        event.id = AppSharePref.getInt("muse_play_bgm_media_id");
        event.polId = AppSharePref.getString("muse_play_bgm_id");
        EventBusUtils.postSticky(event);
    }


    /**
     * A second player that loops the bundled asset at zero volume. It runs alongside bgPlayer and
     * is released in initBgPlayer and onDestroy.
     */
    MediaPlayer mediaPlayer;
    AudioFocusManager audioFocusManager;
    String filePath;

    /**
     * Releases any earlier MediaPlayer first, so repeated calls from onStartCommand or
     * resetBgPlayer do not leave one running. prepare() is synchronous, and an IOException only
     * skips the muted player.
     */
    private void initBgPlayer() {
        if (null != mediaPlayer) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setVolume(0.0f, 0.0f); // 设置音量
        mediaPlayer.setLooping(true); // 循环播放
        String assetToFile = ResourceCopier.copyAssetToFile(this, "default_voice.mp3");
        try {
            mediaPlayer.setDataSource(assetToFile);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // WlMusic.getInstance() hands back the shared instance, so listeners set here replace
            // those from an earlier call. An UnsatisfiedLinkError during this setup is caught, and
            // the service keeps running.
            bgPlayer = null;
            bgPlayer = WlMusic.getInstance();
            bgPlayer.setVolume(bgVolume);
            // Looping is on for any total other than 0, which includes -1.
            bgPlayer.setPlayCircle(totalTimes == 0 ? false : true);
            // Every prePared() call in this class ends here. Playback starts only if the
            // "SLEEP_AIDES_RING_SWItCH" preference is on (it defaults to true), and then the
            // listener gets the player.
            bgPlayer.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared() {
                    LogUtils.error("MuseBGPlay", "onPrepared");
                    if (AppSharePref.getBoolean("SLEEP_AIDES_RING_SWItCH", true)) {
                        if (null == bgPlayer) {
                            return;
                        }
                        bgPlayer.start();
                        if (null != mPlayerListener) {
                            mPlayerListener.onBgMusicPlay(bgPlayer);
                        }
                    }
                }
            });
            // Each error is reported to the crash reporter; the user sees a toast for every code
            // except 1009.
            bgPlayer.setOnErrorListener((code, msg) -> {
                LogUtils.error("MuseBGPlay", "code:" + code + " msg:" + msg);
                CrashReport.postCatchedException(new Exception("背景声播放器 错误码--> " + code + " msg:" + msg));
                if (code == 1009) {
                } else {
                    ToastUtils2.showSuccess(this, "这个声音出错啦，球球正在紧急修复中...");
                }
            });
            // On completion the listener always gets onRecoverTimingStatus. playDone runs as well
            // once the tick count has reached a total that is not -1.
            bgPlayer.setOnCompleteListener(() -> {
                LogUtils.error("SleepAidesPlayService", "OnComplete");
                if (null != mPlayerListener) {
                    mPlayerListener.onRecoverTimingStatus();
                }
                if (playTimes >= totalTimes
                        && (totalTimes != -1)) {
                    playDone();

                }
            });
            LogUtils.error("MuseBGPlay", "code:" + bgName + " msg:" + bgVid);
            startPlayBg();
        } catch (UnsatisfiedLinkError e) {


        }
    }


    /**
     * Stops and clears the player only while it is playing; a paused player stays assigned.
     */
    public void stopBg() {
        if (null != bgPlayer) {
            if (bgPlayer.isPlaying()) {
                bgPlayer.stop();
                bgPlayer = null;
                WlMusic.instance = null;
            }
        }
    }

    /**
     * Returns early when isReDownLoad is set, the id is empty or no player exists. The bundled
     * asset is used for the built-in id. Otherwise the cached file, then the local file, becomes
     * the source; if neither exists a download starts and WeakListener.onComplete sets the source
     * when it finishes.
     */
    public void startPlayBg() {
        String url;
        String path;
        File file;
        File localFile = null;
        if (isReDownLoad) {
            return;
        }
        if (TextUtils.isEmpty(bgVid)) {
            return;
        }
        if (null == bgPlayer) {
            return;
        }
        //默认声音id则播放内置默认声音
        if (bgVid.equals("605ea32bee255fcc0c7131f3185e7334_6")) {
            //存储id
            AppSharePref.saveString("muse_play_bgm_id", bgVid);
            if (null != bgPlayer) {
                String assetToFile = ResourceCopier.copyAssetToFile(this, "default_voice.mp3");
                bgPlayer.setSource(assetToFile);
                bgPlayer.prePared();
                removeStickAndReSend(2);
            }
            return;
        }
        url = FileUtils2.buildAudioUrl(bgVid);
        int index = url.lastIndexOf("/");
        String fileName = url.substring(index + 1);
        path = FileUtils2.getMuseFilesDir() + "/" + fileName;
        // filePath records the cache path chosen on the last call.
        filePath = path;
        file = new File(path);

        String localAudioPath = FileUtils2.getLocalAudioPath(bgVid);
        if (!TextUtils.isEmpty(localAudioPath)) {
            localFile = new File(FileUtils2.getLocalAudioPath(bgVid));
        }
        if (file.exists()) {
            removeStickAndReSend(2);
            bgPlayer.setPlayCircle(totalTimes == 0 ? false : true);
            bgPlayer.setSource(filePath);
            bgPlayer.prePared();
        } else if (localFile != null && localFile.exists()) {
            removeStickAndReSend(2);
            bgPlayer.setSource(localFile.getAbsolutePath());
            bgPlayer.setPlayCircle(totalTimes == 0 ? false : true);
            bgPlayer.prePared();
        } else {
            fileDownloadManager = DownloadTaskManager.getInstance();
            fileDownloadManager.startDownload(url, bgVid, bgName, 2, 0, new WeakListener(this));
        }
    }

    /**
     * ************************
     * 播控相关
     * **************************
     */
    public void playOrPause() {
        // Pauses if playing, otherwise starts and requests audio focus. The media session's onPlay
        // also calls this, so a play command while audio is playing pauses it.
        if (null == bgPlayer) {
            return;
        }
        if (bgPlayer.isPlaying()) {
            bgPlayer.pause();
        } else {
            if (!bgPlayer.isPlaying()) {
                bgPlayer.start();

                audioFocusManager.requestFocus();
            } else {
                playMain();
            }
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Steps run in order: read the extras (which also starts the alarm), rebuild the
        // notification, build the players, then restart the play timer from 0 with the new total.
        // START_STICKY lets the system recreate the service with a null intent. bgVid then stays
        // empty, so startPlayBg returns without playing.
        isReDownLoad = false;
        initExtraData(intent);
        // 51 is above the threshold of 50, so this updateNotification rebuilds the notification
        // rather than reposting the old one.
        notifyCount = 51;
        updateNotification();
        initBgPlayer();
        startPlayTimingTime(totalTimes);

        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Timers stop first so that no queued tick touches players or listeners while they are
        // being cleared.
        stopPlayTimingTime();
        stopAlarmTimingTime();
        if (null != bgPlayer) {
            bgPlayer.stop();
            bgPlayer = null;
            WlMusic.instance = null;
        }
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (null != phoneStateWatchdog) {
            phoneStateWatchdog.unregister();
        }

        if (null != netWatchdog) {
            netWatchdog.unregister();
        }
        if (mediaSession != null) {
            mediaSession.release();
        }
        mPlayerListener = null;
        // Detaching the download listener and clearing fileDownloadManager makes a later
        // WeakListener.onComplete return at its null check.
        if (null != fileDownloadManager) {
            fileDownloadManager.setListener(null);
        }
        fileDownloadManager = null;
        cancelNotification();
        abandonAudioFocus();
        // Both receivers were registered in onCreate, so unregistering them here matches each
        // registration once.
        unRegisterNoisyAudioReceiver();
        unregisterPlayerControlReceiver();
    }

    /**
     * 注册电话状态监听
     */
    private void initPhoneListener() {
        // Pauses background audio on an incoming ring or an outgoing call; nothing here resumes it
        // afterwards.
        phoneStateWatchdog = new PhoneStateWatchdog(this);
        phoneStateWatchdog.setCallStateListener(new PhoneStateWatchdog.CallStateListener() {

            @Override
            public void onRinging() {
                if (null != bgPlayer) {
                    if (bgPlayer.isPlaying()) {
                        bgPlayer.pause();
                    }
                }
            }

            @Override
            public void onOutgoingCall() {
                if (null != bgPlayer) {
                    if (bgPlayer.isPlaying()) {
                        bgPlayer.pause();
                    }
                }
            }
        });
        phoneStateWatchdog.register();
    }


    /**
     * 注册耳机监听
     */
    private void registerNoisyAudioReceiver() {
        final IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(mNoisyAudioStreamReceiver, filter);
    }

    /**
     * 取消注册耳机监听
     */
    private void unRegisterNoisyAudioReceiver() {
        unregisterReceiver(mNoisyAudioStreamReceiver);
    }


    /**
     * 关闭服务
     */
    public static void stopService(Context context) {
        // Ends the service only when no client is still bound; a bound service stays alive until
        // it is unbound.
        context.stopService(new Intent(context, com.velmero.muse.model.service.SleepAidesPlayService.class));
    }

    /**
     * 检查服务是否运行
     */
    public static boolean isServiceRunning(Context context) {
        // Compares class names against ActivityManager.getRunningServices. It runs on every play
        // tick through updatePlaybackState and in WeakListener. An empty result counts as not
        // running.
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (ListUtils.isEmpty(serviceList)) {
            return isRunning;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(com.velmero.muse.model.service.SleepAidesPlayService.class.getName()) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }


    /**
     * The service calls onProgressChange on each play tick, stopSleep when the alarm fires,
     * onBgMusicPlay after a prepared start and onRecoverTimingStatus on completion or when play is
     * done.
     */
    public interface PlayerListener {
        void onProgressChange(long progress);

        void stopSleep();

        void onPrepared();

        void onLoadDataSuccess(MediEverydayModel resultListBean);

        void onNeedRestart(int type);

        void onBgMusicPlay(WlMusic musePlayer);

        void onRecoverTimingStatus();

    }


    private void registerPlayerControlReceiver() {
        final IntentFilter filter = new IntentFilter(PLAYER_CONTROL);
        registerReceiver(mControlReceiver, filter);
    }

    private void unregisterPlayerControlReceiver() {
        unregisterReceiver(mControlReceiver);
    }

    /**
     * getBgPlayer returns the current field, which can be null, and resetBgPlayer or stopBg may
     * replace or clear it later.
     */
    public class LocalBinder extends Binder {
        public com.velmero.muse.model.service.SleepAidesPlayService getMusePlayerService() {
            return SleepAidesPlayService.this;
        }

        public WlMusic getBgPlayer() {
            return bgPlayer;
        }
    }

    /********************************** 系统通知栏相关 **********************************/
    private void updateNotification() {
        // Rebuilds the notification once more than 50 updates have passed since the last rebuild,
        // otherwise it reposts the existing one. After a rebuild the count is 0, the next 51 calls
        // repost and raise it to 51, and the 52nd call rebuilds. A rebuild creates fresh
        // RemoteViews, so alarm text set on the old ones is lost.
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


    /********************************** 进度条相关 **********************************/
    public void stopPlayTimingTime() {
        // Clearing timingHandler is what stops the chain of ticks: PlayTimingHandler reschedules
        // only while that field is non-null.
        LogUtils.error(TAG, "stopLearnTimeTimer");

        if (null != timingHandler) {
            timingHandler.removeMessages(PLAY_TIME_CODE);
            timingHandler.removeCallbacksAndMessages(null);
            timingHandler = null;
        }
    }

    /**
     * Resets the count and drops any running timer before starting. The timer only starts for a
     * total above 0. The first tick comes after 500 ms and each later one after 1000 ms, so a
     * total of 600 is reached at about 599.5 s.
     */
    public void startPlayTimingTime(long totalTimes) {
        LogUtils.error(TAG, "startTimingTime" + totalTimes);
        this.totalTimes = totalTimes;
        this.playTimes = 0;
        stopPlayTimingTime();
        if (null == timingHandler) {
            if (this.totalTimes > 0) {
                timingHandler = new PlayTimingHandler(this);
                timingHandler.sendEmptyMessageDelayed(PLAY_TIME_CODE, 500);
            }
        }
    }

    /********************************** 定时相关 **********************************/
    public void stopAlarmTimingTime() {
        // Clearing alarmTimingHandler stops AlarmTimingHandler from posting its next tick.
        LogUtils.error(TAG, "stopAlarmHandler");
        if (null != alarmTimingHandler) {
            alarmTimingHandler.removeMessages(ALARM_TIME_CODE);
            alarmTimingHandler.removeCallbacksAndMessages(null);
            alarmTimingHandler = null;
        }
    }

    /**
     * endDate must be epoch milliseconds, the same scale as new Date().getTime(). The clock then
     * moves 1000 ms per tick instead of reading the real time. With endDate set to now plus 30000,
     * the alarm fires on the 30th tick, about 29.5 s after start, plus any delay between ticks.
     */
    public void startAlarmTimingTime(long endDate) {
        alarmTimes = new Date().getTime();
        endTime = endDate;
        stopAlarmTimingTime();
        if (null == alarmTimingHandler) {
            if (endDate > 0) {
                alarmTimingHandler = new AlarmTimingHandler(this);
                alarmTimingHandler.sendEmptyMessageDelayed(ALARM_TIME_CODE, 500);
            }
        }
    }


    /**
     * Handler() with no Looper argument binds to the calling thread's Looper, so the ticks run on
     * the thread that called startPlayTimingTime.
     */
    private static class PlayTimingHandler extends Handler {
        WeakReference<Service> reference;
        SleepAidesPlayService playService;

        PlayTimingHandler(Service playService) {
            reference = new WeakReference<>(playService);
            this.playService = (com.velmero.muse.model.service.SleepAidesPlayService) reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PLAY_TIME_CODE) {
                if (null == playService) {
                    return;
                }
                if (!playService.isPause) {
                    playService.playTimes++;
                    // Reports STATE_PLAYING to the media session on every counted tick.
                    playService.updatePlaybackState(true);
                }

                // Once the total is reached, the timer stops, playDone pauses playback and the
                // listener gets the total as final progress. Otherwise the listener gets the
                // current count and the next tick is posted 1000 ms later.
                if (playService.playTimes >= playService.totalTimes && (playService.totalTimes != -1)) {
                    playService.stopPlayTimingTime();
                    playService.playDone();
                    if (null != playService.mPlayerListener) {
                        playService.mPlayerListener.onProgressChange(playService.totalTimes);
                    }
                } else {
                    if (null != playService.mPlayerListener) {
                        playService.mPlayerListener.onProgressChange(playService.playTimes);
                    }
                    if (null != playService.timingHandler) {
                        playService.timingHandler.sendEmptyMessageDelayed(PLAY_TIME_CODE, 1000);
                    }
                }
            }
        }
    }

    /**
     * Posts ticks to itself like PlayTimingHandler, but advances the simulated alarm clock rather
     * than the play count.
     */
    private static class AlarmTimingHandler extends Handler {
        WeakReference<Service> reference;
        SleepAidesPlayService playService;

        AlarmTimingHandler(Service playService) {
            reference = new WeakReference<>(playService);
            this.playService = (com.velmero.muse.model.service.SleepAidesPlayService) reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ALARM_TIME_CODE) {
                if (null == playService) {
                    return;
                }
                playService.alarmTimes = playService.alarmTimes + 1000;
                // Once the clock reaches endTime, the alarm timer stops and the player is always
                // rebuilt through resetBgPlayer. The listener callback and the notification text
                // change only when a listener is attached.
                if (playService.alarmTimes >= playService.endTime) {
                    playService.stopAlarmTimingTime();
                    if (null != playService.mPlayerListener) {
                        playService.mPlayerListener.stopSleep();
                        if (playService.mNotificationViews != null) {
                            playService.mNotificationViews.setTextViewText(R.id.np_title, "闹钟...");
                            playService.mNotificationViews.setTextViewText(R.id.text, "快醒醒~快醒醒");
                            playService.mNotificationViews.setViewVisibility(R.id.text, View.VISIBLE);
                            playService.updateNotification();
                        }
                    }
                    playService.resetBgPlayer();
                }
                // After the alarm fires, stopAlarmTimingTime has already cleared this field, so no
                // further tick is posted.
                if (null != playService.alarmTimingHandler) {
                    playService.alarmTimingHandler.sendEmptyMessageDelayed(ALARM_TIME_CODE, 1000);
                }
            }
        }
    }


    /**
     * Receives download callbacks for startPlayBg. The service it holds is taken from the
     * WeakReference when the listener is built.
     */
    static class WeakListener implements DownloadTaskManager.DownloadProgressListener {
        WeakReference<Service> reference;
        SleepAidesPlayService mPlanPlayService;

        WeakListener(Service playService) {
            reference = new WeakReference<>(playService);
            mPlanPlayService = (com.velmero.muse.model.service.SleepAidesPlayService) reference.get();
        }

        @Override
        public void onProgress(int total, int current) {

            if (null == mPlanPlayService) {
                return;
            }
            if (!isServiceRunning(mPlanPlayService.getApplication())) {
                return;
            }


        }

        @Override
        public void onComplete(String vid) {
            // Ignores completions after onDestroy has cleared fileDownloadManager, completions for
            // an id other than the current bgVid, and completions while the service is not
            // running. The cache path is rebuilt the same way as in startPlayBg, and prePared()
            // then leads to onPrepared starting playback.
            if (mPlanPlayService != null && mPlanPlayService.fileDownloadManager != null) {
                mPlanPlayService.fileDownloadManager.setListener(null);
                String url;
                String path;
                if (!vid.equals(mPlanPlayService.bgVid)) {
                    return;
                }
                if (!SleepAidesPlayService.isServiceRunning(mPlanPlayService.getApplication())) {
                    return;
                }
                DownloadTaskManager.getInstance().setListener(null);
                url = FileUtils2.buildAudioUrl(mPlanPlayService.bgVid);
                int index = url.lastIndexOf("/");
                String fileName = url.substring(index + 1);
                path = FileUtils2.getMuseFilesDir() + "/" + fileName;
                if (null != mPlanPlayService.bgPlayer) {
                    mPlanPlayService.bgPlayer.setPlayCircle(mPlanPlayService.totalTimes == 0 ? false : true);
                    mPlanPlayService.bgPlayer.setSource(path);
                    mPlanPlayService.bgPlayer.prePared();
                    mPlanPlayService.removeStickAndReSend(2);
                }
            }
        }


        @Override
        public void onError(Throwable e) {
            // A failed download shows the same error toast as a WlMusic playback error.
            ToastUtils2.showSuccess(mPlanPlayService, "这个声音出错啦，球球正在紧急修复中...");
        }
    }

    /**********************************    播放焦点相关    **********************************/
    private void initAudioManager() {
        // Only a permanent AUDIOFOCUS_LOSS pauses bgPlayer; transient losses and regaining focus
        // are ignored.
        audioFocusManager = new AudioFocusManager(this);
        audioFocusManager.setFocusChangeCallback(new AudioFocusManager.FocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                LogUtils.debug(TAG, "focusChange:" + focusChange);
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS:
                        if (null != bgPlayer) {
                            bgPlayer.pause();
                        }
                        break;
                }
            }
        });
    }

    private void abandonAudioFocus() {
        audioFocusManager.abandonFocus();
    }


    /**
     * Below Lollipop, mediaSession stays null; updatePlaybackState and onDestroy check for this
     * before using it.
     */
    private void initMediaSessionCompat() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        mediaSession = new MediaSessionCompat(this, TAG);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(callback);
        mediaSession.setActive(true);
    }

    /**
     * onPlay goes through playOrPause and so toggles. onPause pauses only while audio is playing.
     * Seek and skip commands do nothing.
     */
    private MediaSessionCompat.Callback callback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            playOrPause();
        }

        @Override
        public void onSeekTo(long pos) {
        }


        @Override
        public void onSkipToNext() {
        }

        @Override
        public void onSkipToPrevious() {
        }

        @Override
        public void onStop() {
            bgPlayer.pause();
        }

        @Override
        public void onPause() {
            if (null != bgPlayer && bgPlayer.isPlaying()) {
                bgPlayer.pause();
            }
        }
    };


    /**
     * Returns early below Lollipop, when the service is not found running, or when there is no
     * player. PlayTimingHandler calls it with true on every tick, whether or not the player is
     * actually playing. The position argument is a constant and the speed is 1.
     */
    public void updatePlaybackState(boolean isPlaying) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (!SleepAidesPlayService.isServiceRunning(this)) {
            return;
        }
        if (bgPlayer == null) {
            return;
        }

        int state = isPlaying ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(MEDIA_SESSION_ACTIONS)
                .setState(state, 22, 1);
        mediaSession.setPlaybackState(stateBuilder.build());
    }


}
