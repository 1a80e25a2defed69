/*
 * Plays one meditation voice track in a foreground Android service through a WlMusic player,
 * counts listening seconds, and mirrors the state into a custom notification and a MediaSession.
 * Callers start or bind the service with the voice id, the total and played seconds, and a
 * PolyVidModel as intent extras. onStartCommand uses initExtraData to decide whether a reload is
 * needed; loadData then takes the model from the server or from cached preference JSON, and
 * playMain plays from a bundled asset, a cached file or a local file, or starts a download whose
 * WeakListener begins playback. A TimerHander tick adds to playTimes and the online or offline
 * VisitedVo each second until totalTimes is reached, then playDone stops the service. Calls,
 * unplugged headphones, lost audio focus, notification buttons and media-session callbacks all
 * change playback together with the shared isPause flag, while bound screens use LocalBinder and
 * MusePlayerServiceListener.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.bugly.crashreport.CrashReport;
import com.velmero.muse.R;
import com.velmero.muse.event.MusePlayEvent;
import com.velmero.muse.event.StateEvent;
import com.velmero.muse.event.VoicePlayProgressEvent;
import com.velmero.muse.event.download.DownloadProgressEvent;
import com.velmero.muse.model.entitiy.MeditatingOfflineRender;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.model.entitiy.RecentPlayRecordModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.VisitedVo;
import com.velmero.muse.model.http.ApiClient;
import com.velmero.muse.model.http.ApiConfiguration;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.httpresult.HttpResultThrowable;
import com.velmero.muse.model.http.observer.BaseObserver;
import com.velmero.muse.model.http.service.MuseService;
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
import com.velmero.muse.view.activity.VoicePlayActivity;
import com.dorrolix.libmusic.WlMusic;
import com.dorrolix.util.ResourceCopier;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 冥想星球语音播放服务
 */
public class VoicePlayService extends Service {

    /**
     * Intent extra key for the voice id; initExtraData reads it with -1 as the default when it is
     * absent.
     */
    public static final String MEDITATING_ID = "meditatingId";
    /**
     * Intent extra key for the serialized PolyVidModel handed in by the caller; initExtraData
     * stores it in tempPolyVidModel, which initLocalPlayData uses as a fallback.
     */
    public static final String MEDITATING_VID = "meditatingVId";
    private static final String TAG = VoicePlayService.class.getSimpleName();
    /**
     * Id of the voice currently loaded. A value of 0 means nothing is loaded yet, and
     * initExtraData takes that as the cue to restore the voice from the saved mini-player record.
     */
    public int meditatingId;//语音唯一标识。
    /**
     * Id from the latest start intent; initExtraData compares it with meditatingId to decide
     * whether a different voice was requested.
     */
    private int newMeditatingId;
    /**
     * Replaced by createPlayer on every reload; onDestroy clears both this field and
     * WlMusic.instance.
     */
    private WlMusic player;
    private final Binder mBinder = new LocalBinder();
    /**
     * Model of the voice being played. It is set from the server response, the cached preference
     * JSON or tempPolyVidModel, and onPrepared writes it back to preferences.
     */
    private PolyVidModel mPolyVidModel;
    /**
     * vid of the loaded voice. loadData skips restarting when the server returns the same vid, and
     * WeakListener.onComplete plays only if the finished download id equals it.
     */
    private String polyVid;
    private MusePlayerServiceListener musePlayerServiceListener;
    /**
     * Seconds counted by the timer while the network is connected; it is reset to 0 whenever a new
     * server model starts playing.
     */
    private int voicePlayTimes = 0;
    /**
     * Pause flag shared by the player listener, the notification receiver, the media session
     * callbacks and the phone, noisy-audio and focus listeners; TimerHander adds seconds only
     * while it is false.
     */
    boolean isPause = false;//记录暂停/开始播放。
    /**
     * 是否有网络，页面初始化是否停留在离线状态
     */
    private boolean isConnect = false;
    /**
     * 当前播放时长。
     */
    private long playTimes;
    /**
     * 总时长
     */
    private long totalTimes;
    /**
     * 后台学习时长。
     */
    private int serverLearnTime;
    /**
     * Network monitor whose callbacks keep isConnect current and call loadData again when a
     * connection comes back after a disconnect.
     */
    private NetworkMonitor2 netWatchdog;
    /**
     * 电话监听
     */
    private PhoneStateWatchdog phoneStateWatchdog;
    /**
     * Message code for the learning-time ticks; startLearnTimeTimer sends it and
     * stopLearnTimeTimer removes it.
     */
    private static final int PLAY_TIME_CODE = 1;
    /**
     * Non-null only while the timer runs. stopLearnTimeTimer sets it to null, and handleMessage
     * reschedules a tick only through this field, so nulling it ends the tick chain.
     */
    TimerHander timerHander;
    /**
     * 音量焦点控制
     */
    AudioFocusManager audioFocusManager;
    /**
     * 从view页面传过来的对象
     */
    private PolyVidModel tempPolyVidModel;
    /**
     * 通知栏
     */
    private static final int NOTICATION_ID = 0x317;
    /**
     * Built by initNotification with mNotificationViews as its contentView; updateNotification
     * posts it again after each change to the views.
     */
    private Notification mNotification;
    private NotificationManagerCompat mNotificationManager;
    /**
     * Custom layout for the notification. Its cover, title, time text and play button icon are
     * changed in place and then posted again.
     */
    RemoteViews mNotificationViews;
    /**
     * Broadcast action sent by the notification's close and play buttons and handled by
     * mControlReceiver.
     */
    public static final String PLAYER_CONTROL = "com.velmero.muse.model.service.VoicePlayService.PLAYER_CONTROL";
    /**
     * Values carried in EXTRA_PLAYER_TYPE. mControlReceiver reads the extra with a default of 0,
     * which matches neither value, so such a broadcast is ignored.
     */
    public static final int TYPE_PLAY_OR_PAUSE = 900;
    public static final int TYPE_CLOSE = 901;
    public static final String EXTRA_PLAYER_TYPE = "voice_extra_player_action";
    /**
     * Set only when playMain has to download the voice; onComplete and onDestroy both detach its
     * listener.
     */
    DownloadTaskManager fileDownloadManager;
    /**
     * Set true by the first DownloadProgressEvent and never reset here; it decides whether a
     * switch to mobile data shows the data-usage toast.
     */
    boolean isDownloading = false;
    /**
     * Target path of the downloaded voice, computed in playMain. WeakListener.onComplete plays
     * from this path, so it must belong to the current polyVid.
     */
    String filePath;
    /**
     * 离线才会有的数据
     */
    VisitedVo mOfflineVisitedVo;
    /**
     * 在线数据
     */
    VisitedVo mOnlineVisitedVo;


    /**
     * 启动播放服务
     */
    public static void startMusePlayerService(Context context, int meditatingId, PolyVidModel info, long totalTimes, long playTime) {
        LogUtils.e(TAG, "startMusePlayerService");
        // The extras carry the id, the total and already-played seconds, and the model;
        // initExtraData reads them back under the same keys.
        Intent intent = new Intent(context, VoicePlayService.class);
        intent.putExtra(MEDITATING_ID, meditatingId);
        intent.putExtra("totalTimes", totalTimes);
        intent.putExtra("playTimes", playTime);
        intent.putExtra(MEDITATING_VID, info);
        // From Android O on, a service started this way must call startForeground soon after,
        // which onCreate does through showNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }


    /**
     * 绑定并启动播放服务
     */
    public static void bindMusePlayerService(Context context, int meditatingId, PolyVidModel info, ServiceConnection connection, long totalTimes, long playTime) {
        LogUtils.e(TAG, "bindMusePlayerService");
        // bindService with BIND_AUTO_CREATE runs onCreate and onBind but not onStartCommand, so
        // these extras are not read by initExtraData and playback only begins once a start call
        // arrives.
        Intent intent = new Intent(context, VoicePlayService.class);
        intent.putExtra(MEDITATING_ID, meditatingId);
        intent.putExtra("totalTimes", totalTimes);
        intent.putExtra("playTimes", playTime);
        intent.putExtra(MEDITATING_VID, info);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onCreate() {
        LogUtils.e(TAG, "onCreate");
        super.onCreate();
        // Registers the service with EventBus so the @Subscribe methods receive posts; onDestroy
        // unregisters it.
        EventBusUtils.registerContext(this);
        // On this first call player is still null, so the stop inside createPlayer throws and its
        // catch swallows the exception.
        createPlayer();
        initPhoneListener();
        initNetListener();
        registerNoisyAudioReceiver();
        // Posts a sticky MusePlayEvent with code 2013 so subscribers that register later still
        // receive it.
        EventBusUtils.postSticky(new MusePlayEvent(2013));
        // The session must exist before initNotification runs, because initNotification calls
        // mediaSession.setSessionActivity.
        initMediaSessionCompat();
        initNotification();
        // audioFocusManager must exist before the player's onPrepared callback, which calls
        // requestFocus.
        initAudioManager();
        registerPlayerControlReceiver();
        // Removes any notification already posted with the same id before posting the fresh one
        // and entering the foreground.
        cancelNotification();
        showNotification();
    }

    /**
     * 初始化额外参数
     */
    private boolean initExtraData(Intent intent) {
        // Returns true when the voice must be reloaded. For example, with id 12 playing, an intent
        // with id 12 returns false and nothing reloads, while an intent with id 15 sets
        // meditatingId to 15, stops the timer and returns true.
        if (intent != null) {
            this.newMeditatingId = intent.getIntExtra(MEDITATING_ID, -1);
            // totalTimes and playTimes are overwritten from the intent even when the method later
            // returns false, so a repeat start for the same voice still replaces the timing
            // values.
            this.totalTimes = intent.getLongExtra("totalTimes", 0);
            this.playTimes = intent.getLongExtra("playTimes", 0);
            this.tempPolyVidModel = (PolyVidModel) intent.getSerializableExtra(MEDITATING_VID);
            // This branch covers the same id, 0, or a missing extra (-1), which means no new voice
            // was asked for and at most a restore happens.
            if (meditatingId == newMeditatingId || newMeditatingId == 0 || newMeditatingId == -1) {
                // A restore happens only when nothing is loaded yet and the intent gave no timing
                // at all.
                if (meditatingId == 0 && playTimes == 0 && totalTimes == 0) {
                    //说明是恢复状态，初始化临时数据
                    RecentPlayRecordModel info = AppSharePref.getObject("key_mini_player_model", RecentPlayRecordModel.class);
                    // Only a record with visited_type 6 is restored. Its play_id becomes the
                    // current voice, play restarts at 0, and the total comes from preferences with
                    // a default of 15 * 60 = 900 seconds.
                    if (info != null && info.getVisited_type() == 6) {
                        this.meditatingId = info.getPlay_id();
                        this.playTimes = 0;
                        this.totalTimes = AppSharePref.getLong("playTotalTimes", 15 * 60L);
                        stopLearnTimeTimer();
                        return true;
                    }
                }
            } else {
                // A real id that differs from the current one starts a new voice; the timer is
                // stopped so the old voice's seconds stop counting.
                LogUtils.e(TAG, "meditatingId != newMeditatingId");//新的语音
                this.meditatingId = newMeditatingId;
                stopLearnTimeTimer();
                return true;
            }
        } else {
            // A null intent arrives when the system restarts the service after killing it, so the
            // only possible work is restoring the saved record.
            if (meditatingId == 0) {
                //说明是恢复状态，初始化临时数据
                RecentPlayRecordModel info = AppSharePref.getObject("key_mini_player_model", RecentPlayRecordModel.class);
                if (info != null && info.getVisited_type() == 6) {
                    this.meditatingId = info.getPlay_id();
                    this.playTimes = 0;
                    this.totalTimes = AppSharePref.getLong("playTotalTimes", 15 * 60L);
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 离线数据采集的模型
     */
    private void initOffLineData() {
        // Creates a fresh offline listening record for the current voice; the timer adds to its
        // recordSecond only while isConnect is false.
        mOfflineVisitedVo = new VisitedVo();
        mOfflineVisitedVo.objectName = "MEDI_VOICE";
        mOfflineVisitedVo.objectId = meditatingId;//冥想星球声音
        mOfflineVisitedVo.offline = 1;
        mOfflineVisitedVo.objectChildId = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The start time is the local wall-clock time formatted as "yyyy-MM-dd HH:mm:ss".
        mOfflineVisitedVo.startTimeStr = simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 如果有在线，那么就初始化
     */
    private void initOnLineData() {
        // Online counterpart of initOffLineData. onStartCommand creates both records on every
        // reload, so each voice gets its own pair, each counting from zero.
        mOnlineVisitedVo = new VisitedVo();
        mOnlineVisitedVo.objectName = "MEDI_VOICE";
        mOnlineVisitedVo.offline = 0;
        mOnlineVisitedVo.objectId = meditatingId;
        mOnlineVisitedVo.objectChildId = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mOnlineVisitedVo.startTimeStr = simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 获取在线数据
     */
    public VisitedVo getOnlineData() {
        // Exposes the online record to bound clients; it is null until the first reload in
        // onStartCommand.
        return mOnlineVisitedVo;
    }

    /**
     * 保存离线数据
     */
    public void saveOffLineData() {
        // Stores the offline record in the per-user offline list; nothing is stored while the
        // record is null or has 0 recorded seconds.
        recordPlayData("key_off_line_data_list_%s", mOfflineVisitedVo);
    }

    /**
     * 保存在线数据
     */
    public void saveOnLineData() {
        // Same as saveOffLineData but stores under the online list key.
        recordPlayData("key_on_line_data_list_%s", mOnlineVisitedVo);
    }

    /**
     * 记录播放行为的数据
     */
    private void recordPlayData(String key, VisitedVo visitedVo) {
        // Merges the record into a per-user JSON list kept in preferences. The key format receives
        // the user id, so "key_on_line_data_list_%s" with user 42 becomes
        // "key_on_line_data_list_42".
        if (visitedVo == null) {
            return;
        }
        if (visitedVo.recordSecond == 0) {
            return;
        }
        LogUtils.e("offlineData", "recordOfflineData Begin");
        String offlineString = AppSharePref.getString(String.format(key, UserSession.getInstance().getUserId()));
        // When no list is stored yet, a new render holding only this record is saved.
        if (TextUtils.isEmpty(offlineString)) {
            MeditatingOfflineRender meditatingOfflineRender = new MeditatingOfflineRender();
            meditatingOfflineRender.visiteds.add(visitedVo);
            AppSharePref.saveString(String.format(key, UserSession.getInstance().getUserId()), meditatingOfflineRender.toCacheString());
            LogUtils.e("offlineData", "recordOfflineData End");
            LogUtils.e("offlineData", "recordOfflineData Result:" + meditatingOfflineRender.toCacheString());
            return;
        }
        try {
            MeditatingOfflineRender meditatingOfflineRender = JSON.parseObject(offlineString, MeditatingOfflineRender.class);
            if (meditatingOfflineRender != null) {
                // contains and indexOf both rely on VisitedVo.equals. A matching entry has its
                // recordSecond replaced rather than added to, so saving the same record several
                // times does not count its seconds twice.
                if (meditatingOfflineRender.visiteds.contains(visitedVo)) {
                    //自然集合内容为重复
                    if (meditatingOfflineRender.visiteds.indexOf(visitedVo) > -1) {
                        //索引大于-1，那么就替换
                        meditatingOfflineRender.visiteds.get(meditatingOfflineRender.visiteds.indexOf(visitedVo)).recordSecond = visitedVo.recordSecond;
                    } else {
                        //索引是-1那么就新添加
                        meditatingOfflineRender.visiteds.add(visitedVo);
                    }
                } else {
                    meditatingOfflineRender.visiteds.add(visitedVo);
                }
                //重新保存
                AppSharePref.saveString(String.format(key, UserSession.getInstance().getUserId()), meditatingOfflineRender.toCacheString());
                LogUtils.e("offlineData", "recordOfflineData End2");
                LogUtils.e("offlineData", "recordOfflineData Result:" + meditatingOfflineRender.toCacheString());
            } else {
                // If the stored text parses to null, a new list holding only this record replaces
                // it.
                MeditatingOfflineRender meditatingOfflineRender1 = new MeditatingOfflineRender();
                meditatingOfflineRender1.visiteds.add(visitedVo);
                AppSharePref.saveString(String.format(key, UserSession.getInstance().getUserId()), meditatingOfflineRender1.toCacheString());
                LogUtils.e("offlineData", "recordOfflineData End3");
                LogUtils.e("offlineData", "recordOfflineData Result:" + meditatingOfflineRender1.toCacheString());
            }
        } catch (Exception e) {
            // A parse failure only prints the stack trace; the record is not saved and the stored
            // list stays as it was.
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A reload replaces the player, loads the voice data and starts new online and offline
        // listening records; a repeat start for the same voice does none of this.
        boolean isUpdate = initExtraData(intent);
        if (isUpdate) {
            createPlayer();
            loadData();
            //初始化离线数据采集模型
            initOffLineData();
            //初始化在线数据采集模型
            initOnLineData();
        }
        // Uses the default start mode returned by Service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client receives the same binder, which gives direct access to this instance.
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Teardown mirrors onCreate: EventBus, the notification, the watchdogs, the player, the
        // session, the download listener, the timer, both receivers and audio focus are all
        // released.
        super.onDestroy();
        EventBusUtils.unregisterContext(this);
        //销毁notification
        cancelNotification();
        if (phoneStateWatchdog != null) {
            phoneStateWatchdog.unregister();
        }
        if (netWatchdog != null) {
            netWatchdog.unregister();
        }

        if (player != null) {
            player.stop();
            player = null;
            // Clearing the singleton field as well as the local reference makes the next
            // WlMusic.getInstance() call hand out a new player.
            WlMusic.instance = null;
        }

        if (mediaSession != null) {
            mediaSession.release();
        }
        musePlayerServiceListener = null;
        if (fileDownloadManager != null) {
            // Detaching the listener stops a download that finishes later from driving this
            // destroyed service.
            fileDownloadManager.setListener(null);
        }
        fileDownloadManager = null;
        stopLearnTimeTimer();
        unRegisterNoisyAudioReceiver();
        unregisterPlayerControlReceiver();
        abandonAudioFocus();
    }

    /**
     * 停止播放服务
     */
    public static void stopService(Context context) {
        // Stops the started service; while clients are still bound, the system keeps it alive
        // until they unbind.
        Intent intent = new Intent(context, VoicePlayService.class);
        context.stopService(intent);
    }


    /**
     * 设置通知的属性。
     */
    private void initNotification() {
        // Builds the notification with the custom RemoteViews. The close and play buttons send
        // PLAYER_CONTROL broadcasts with different request codes (1 and 0), because PendingIntent
        // matching ignores extras and equal codes would make one intent replace the other.
        if (mNotificationManager == null) {
            mNotificationManager = NotificationManagerCompat.from(this);
        }
        mNotificationViews = new RemoteViews(getPackageName(), R.layout.muse_notification_player);
        //获取intent，返回当前播放器所在的页面
        Intent intent = new Intent(this, VoicePlayActivity.class);
        // The id is captured when the notification is built; updateNotification rebuilds it
        // periodically, which picks up the current id.
        intent.putExtra(MEDITATING_ID, meditatingId);
        //创建pendingIntent
        //控制关闭
        Intent pauseIntent = new Intent(PLAYER_CONTROL);
        pauseIntent.putExtra(EXTRA_PLAYER_TYPE, TYPE_CLOSE);
        mNotificationViews.setOnClickPendingIntent(
                R.id.np_close,
                PendingIntent.getBroadcast(this, 1, pauseIntent, PendingIntent.FLAG_CANCEL_CURRENT)
        );
        mNotificationViews.setImageViewResource(R.id.np_close, R.drawable.svg_voice_close_black);
        //控制播放、暂停
        Intent pauseIntent2 = new Intent(PLAYER_CONTROL);
        pauseIntent2.putExtra(EXTRA_PLAYER_TYPE, TYPE_PLAY_OR_PAUSE);
        mNotificationViews.setOnClickPendingIntent(R.id.np_play_btn,
                PendingIntent.getBroadcast(this, 0, pauseIntent2, PendingIntent.FLAG_CANCEL_CURRENT)
        );
        //设置presvious隐藏
        mNotificationViews.setInt(R.id.np_prev_btn, "setVisibility", View.GONE);
        //设置next隐藏
        mNotificationViews.setInt(R.id.np_next_btn, "setVisibility", View.GONE);


        //响应通知事件
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The notification is ongoing, minimum priority and alerts only once, so the per-second
        // refreshes stay silent.
        Notification notification = new NotificationHelper(this)
                .createNotification("冥想星球", "冥想星球")
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_MIN)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(false)
                .build();
        //设置MediaSesson的Activity
        mediaSession.setSessionActivity(pendingIntent);

        this.mNotification = notification;
        // The custom views replace the standard content; later changes to mNotificationViews show
        // up only after the notification is posted again.
        mNotification.contentView = mNotificationViews;
    }

    /**
     * 取消通知
     */
    private void cancelNotification() {
        // Creates the compat manager on first use, so the method works even when it runs before
        // initNotification.
        if (mNotificationManager == null) {
            mNotificationManager = NotificationManagerCompat.from(this);
        }
        mNotificationManager.cancel(NOTICATION_ID);
    }

    /**
     * 展示通知
     */
    private void showNotification() {
        // FLAG_ONGOING_EVENT keeps the user from swiping the notification away while the service
        // runs.
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
        if (mNotificationManager == null) {
            mNotificationManager = NotificationManagerCompat.from(this);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(NOTICATION_ID, mNotification);
        // startForeground meets the requirement left by startForegroundService and lowers the
        // chance the system kills playback.
        startForeground(NOTICATION_ID, mNotification);
    }

    /**
     * 创建播放器
     */
    private void createPlayer() {
        // Stops and drops any existing player and the WlMusic singleton before taking a new one;
        // when player is null the stop throws and the catch ignores it.
        try {
            player.stop();
            player = null;
            WlMusic.instance = null;
        } catch (Exception e) {
            //ignore
        }
        if (player == null) {
            player = WlMusic.getInstance();
        }
        // Listeners belong to a player instance, so they are attached again after every
        // replacement.
        initPlayerListener();
    }


    /**
     * 加载缓存数据和获取服务器数据
     */
    private void loadData() {
        // Without a connection the cached model is read from preferences after a 100 ms delay,
        // through a Handler bound to the calling thread's looper.
        if (!isConnect) {
            //无网络使用本地数据
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e(TAG, "network is not connect,load local data");
                    initLocalPlayData();
                }
            }, 100);
            return;
        }
        MuseService museService = (MuseService) ApiClient.getService(ApiConfiguration.builder()
                .host(ApiUrls.getKcBaseUrl())
                .clz(MuseService.class)
                .addDefaultInterceptor(true)
                .build());
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the player and the notification are only touched there; the first argument is the fixed
        // value 1953.
        museService.mediaVoice(1953, meditatingId)
                .onErrorResumeNext(new HttpResultThrowable<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<PolyVidModel>>() {
                    @Override
                    protected void onSuccessResponse(Response<PolyVidModel> response) {
                        if (response.getData() != null) {
                            // The listener hears about every non-null response, even when the vid
                            // has not changed.
                            if (musePlayerServiceListener != null) {
                                musePlayerServiceListener.onLoadDataSuccess(response.getData());
                            }
                            // When the same vid is already loaded, playback is left alone; this
                            // keeps the current voice playing when a reconnect triggers loadData
                            // again.
                            if (!TextUtils.isEmpty(polyVid) && polyVid.equals(response.getData().polyVid)) {

                            } else {
                                LogUtils.e(TAG, "mediaVoice respone success and to play voice");
                                mPolyVidModel = response.getData();
                                polyVid = response.getData().polyVid;
                                serverLearnTime = response.getData().todayLearnTime;
                                // A new voice from the server resets the connected-seconds counter
                                // before play starts.
                                voicePlayTimes = 0;
                                playMain();
                            }
                        } else {
                            LogUtils.e(TAG, "mediaVoice respone success but can't get data");
                        }
                    }


                    @Override
                    protected void onFailResponse(ApiException e) {
                        LogUtils.logError(TAG, e, "mediaVoice failed");
                        super.onFailResponse(e);
                    }

                });
    }


    /**
     * 本地数据获取
     */
    private void initLocalPlayData() {
        LogUtils.e(TAG, "initLocalPlayData");
        // The cache key gets the id, so id 7 reads "key_voice_play_7", which onPrepared writes
        // after a successful prepare.
        String offlineData = AppSharePref.getString(String.format("key_voice_play_%s", "" + meditatingId));
        if (!TextUtils.isEmpty(offlineData)) {
            try {
                PolyVidModel model = JSON.parseObject(offlineData, PolyVidModel.class);
                if (model != null) {
                    LogUtils.e(TAG, "local data !=null");
                    polyVid = model.polyVid;
                    mPolyVidModel = model;
                    playMain();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no cached model, only the fixed default vid from the caller's model can play
            // offline, because playMain plays it from a bundled asset.
            if (tempPolyVidModel != null && !TextUtils.isEmpty(tempPolyVidModel.polyVid) && tempPolyVidModel.polyVid.equals("605ea32bee255fcc0c7131f3185e7334_6")) {
                polyVid = tempPolyVidModel.polyVid;
                mPolyVidModel = tempPolyVidModel;
                playMain();
            }
        }
    }


    /**
     * 设置播放监听
     */
    private void initPlayerListener() {
        // On prepare, the listener is told, the pause flag is cleared, a sticky progress event is
        // posted, the model is cached, focus is requested and playback starts; the notification is
        // then posted with the pause icon.
        player.setOnPreparedListener(() -> {
            LogUtils.e(TAG, "onPrepared");
            if (musePlayerServiceListener != null) {
                musePlayerServiceListener.onPrepared();
            }
            if (musePlayerServiceListener != null) {
                musePlayerServiceListener.onPlay();
            }
            isPause = false;
            EventBusUtils.postSticky(new VoicePlayProgressEvent(meditatingId, 2, polyVid));
            //进行数据缓存。
            if (mPolyVidModel != null) {
                // The stored string is parsed again with JSON.parseObject in initLocalPlayData
                // when the network is down.
                AppSharePref.saveString(String.format("key_voice_play_%s", "" + meditatingId), mPolyVidModel.toString());
            }
            // Focus is requested before start so other audio apps are asked to yield first.
            audioFocusManager.requestFocus();
            player.start();
            mNotificationViews.setImageViewResource(R.id.np_play_btn, R.drawable.svg_voice_pause_black);

            if (mPolyVidModel != null && mPolyVidModel.voiceInfo != null) {
                // The cover loads asynchronously with Glide. When the bitmap arrives it goes into
                // the notification and the session metadata, so the metadata is updated only if a
                // cover loads.
                Glide.with(getBaseContext()).asBitmap().load(mPolyVidModel.voiceInfo.getCover())
                        .into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                mNotificationViews.setImageViewBitmap(R.id.np_cover, resource);
                                updateNotification();
                                //更新播放状态
                                updatePlaybackState(true);
                                //更新meta
                                updateMetaData(resource);
                            }
                        });
                // The title is set right away, without waiting for the cover.
                mNotificationViews.setTextViewText(R.id.np_title, mPolyVidModel.voiceInfo.getTitle());
            }
            updateNotification();
        });

        player.setOnInfoListener(info -> {

        });
        // onOff true reports a pause and false a resume; each branch updates the listener, the
        // icon, the session state, the timer and a sticky event.
        player.setOnPauseResumeListener(onOff -> {
            if (onOff) {
                LogUtils.e(TAG, "onPause");
                if (player == null) {
                    return;
                }
                if (musePlayerServiceListener != null) {
                    musePlayerServiceListener.onPause();
                }
                setPauseStatus();
                //更新播放状态
                updatePlaybackState(false);
                isPause = true;
                // Stopping the timer keeps paused time out of the count; the resume branch starts
                // a new timer.
                stopLearnTimeTimer();
                // Times are sent in milliseconds, so 90 played seconds of a 900-second total
                // become 90000 and 900000.
                EventBusUtils.postSticky(new MusePlayEvent(2002, (int) (playTimes * 1000), (int) (totalTimes * 1000)));
            } else {
                LogUtils.e(TAG, "onResume");
                isPause = false;
                if (musePlayerServiceListener != null) {
                    musePlayerServiceListener.onPlay();
                }
                //获取了焦点
                audioFocusManager.requestFocus();
                setStartStatus();
                //更新播放状态
                updatePlaybackState(true);
                startLearnTimeTimer();
                EventBusUtils.postSticky(new MusePlayEvent(2001, (int) (playTimes * 1000), (int) (totalTimes * 1000)));
            }
        });

        player.setOnCompleteListener(() -> {
            LogUtils.e(TAG, "OnComplete");
            if (musePlayerServiceListener != null) {
                musePlayerServiceListener.onCompletion();
            }
            // Completion ends the session only once the counted seconds reach the total and the
            // total is not -1. For example, a total of 600 ends at 600 played seconds, while at
            // 300 nothing happens.
            if (playTimes >= totalTimes && totalTimes != -1) {
                //正常播放完了
                stopLearnTimeTimer();
                playDone(false);
                //更新播放状态
                updatePlaybackState(false);
            }
        });


        // Every error goes to the crash reporter; only code 1009 makes the player prepare the same
        // source again.
        player.setOnErrorListener((code, msg) -> {
            LogUtils.e(TAG, "code:" + code + " msg:" + msg);
            CrashReport.postCatchedException(new Exception("冥想星球声音播放错误 错误码--> " + code + " msg:" + msg));
            if (code == 1009 && player != null) {
                player.prePared();
            }
        });
    }


    /**
     * 开始播放声音
     */
    private void playMain() {
        LogUtils.e(TAG, "before play voice");
        // Without a vid there is nothing to play, which happens when neither the server nor the
        // cache supplied a model.
        if (TextUtils.isEmpty(polyVid)) {
            return;
        }
        if (player != null) {
            player.setPlayCircle(true);
            //判断是否是默认声音。
            if (polyVid.equals("605ea32bee255fcc0c7131f3185e7334_6")) {
                LogUtils.e(TAG, "vid equals default voice vid,load local voice");
                String path = ResourceCopier.copyAssetToFile(this, "default_voice.mp3");
                player.setSource(path);
                player.prePared();
                startLearnTimeTimer();
            } else {
                // Sources are tried in order: a cached file named after the URL's last segment in
                // the app files directory, then the path from getLocalAudioPath, then a download.
                // A URL ending in "/abc.mp3" gives "<files dir>/abc.mp3".
                String downLoadUrl = FileUtils2.buildAudioUrl(polyVid);
                String fileName = downLoadUrl.substring(downLoadUrl.lastIndexOf("/") + 1);
                //默认存储路径
                filePath = FileUtils2.getMuseFilesDir() + "/" + fileName;
                File file = new File(filePath);
                File localFile = null;
                String localPath = FileUtils2.getLocalAudioPath(polyVid);
                if (!TextUtils.isEmpty(localPath)) {
                    localFile = new File(FileUtils2.getLocalAudioPath(polyVid));
                }
                if (file.exists()) {
                    if (musePlayerServiceListener != null) {
                        musePlayerServiceListener.onPlay();
                    }
                    player.setPlayCircle(true);
                    player.setSource(filePath);
                    player.prePared();
                    startLearnTimeTimer();
                } else if (localFile != null && localFile.exists()) {
                    if (musePlayerServiceListener != null) {
                        musePlayerServiceListener.onPlay();
                    }
                    player.setSource(localFile.getAbsolutePath());
                    player.setPlayCircle(true);
                    player.prePared();
                    startLearnTimeTimer();
                } else {
                    // Playback starts only when WeakListener.onComplete fires; the title is passed
                    // when voiceInfo exists and an empty string otherwise.
                    fileDownloadManager = DownloadTaskManager.getInstance();
                    fileDownloadManager.startDownload(downLoadUrl, polyVid, mPolyVidModel.voiceInfo != null ? mPolyVidModel.voiceInfo.getTitle() : "", 2, 0, new
                            WeakListener(VoicePlayService.this));
                }
            }
        }
    }


    /**
     * 判断服务是否在运行
     */
    public static boolean isServiceRunning(Context context) {
        // Looks for this service's class name among the running services; an empty or null list
        // counts as not running.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        //校验服务是否还存活
        if (ListUtils.isEmpty(services)) {
            return false;
        }
        boolean isRunning = false;
        for (int i = 0; i < services.size(); i++) {
            if (VoicePlayService.class.getName().equals(services.get(i).service.getClassName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }


    /**
     * 播放完成时调用
     */
    public void playDone(boolean notIncr) {
        // Tells the listener, stops the player and calls stopSelf; while clients are bound the
        // service stays alive until they unbind.
        LogUtils.e(TAG, "playDone notIncr:" + notIncr);
        if (musePlayerServiceListener != null) {
            musePlayerServiceListener.onPlayDone();
        }
        if (player != null) {
            player.stop();
        }
        stopSelf();
    }


    /**
     * 开启计时器
     */
    private void startLearnTimeTimer() {
        // The timer is always stopped first, so at most one handler chain exists. The new handler
        // reports the current progress at once, ticks first after 500 ms and then every 1000 ms
        // through handleMessage.
        LogUtils.e(TAG, "startLearnTimeTimer");
        stopLearnTimeTimer();
        if (timerHander == null) {
            timerHander = new TimerHander(this);
            if (musePlayerServiceListener != null) {
                musePlayerServiceListener.onProgressChange(playTimes);
            }
            timerHander.sendEmptyMessageDelayed(PLAY_TIME_CODE, 500);
        }
    }


    /**
     * 计时器停止
     */
    private void stopLearnTimeTimer() {
        // Removes pending ticks and drops the handler; because handleMessage reschedules only
        // through the field, a tick already running cannot restart a stopped timer.
        LogUtils.e(TAG, "stopLearnTimeTimer");
        if (timerHander != null) {
            timerHander.removeMessages(PLAY_TIME_CODE);
            timerHander.removeCallbacksAndMessages(null);
            timerHander = null;
        }

    }

    /**
     * Ticker that keeps the listening-time count; it resolves the service once, when it is
     * constructed.
     */
    private static class TimerHander extends Handler {


        WeakReference<Service> reference;
        VoicePlayService voicePlayService;

        TimerHander(Service voicePlayService) {
            this.reference = new WeakReference<>(voicePlayService);
            this.voicePlayService = (VoicePlayService) this.reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            // Each unpaused tick adds one second to playTimes and then to the online counters or
            // the offline record, depending on isConnect. Paused ticks still check for the end,
            // reschedule and refresh the notification, but they add no seconds.
            if (msg.what == PLAY_TIME_CODE) {
                if (voicePlayService == null) {
                    return;
                }
                if (!voicePlayService.isPause) {
                    voicePlayService.playTimes++;
                    if (voicePlayService.isConnect) {
                        voicePlayService.voicePlayTimes++;
                        if (voicePlayService.mOnlineVisitedVo != null) {
                            voicePlayService.mOnlineVisitedVo.recordSecond++;
                        }
                    } else {
                        //断网
                        if (voicePlayService.mOfflineVisitedVo != null) {
                            voicePlayService.mOfflineVisitedVo.recordSecond++;
                        }
                    }
                    voicePlayService.updatePlaybackState(true);
                }

                // With a total of 900, the tick that brings playTimes to 900 reports 900, stops
                // the timer and calls playDone. A total of -1 never ends this way.
                if (voicePlayService.playTimes >= voicePlayService.totalTimes && voicePlayService.totalTimes != -1) {
                    //正常播放完了
                    if (voicePlayService.musePlayerServiceListener != null) {
                        voicePlayService.musePlayerServiceListener.onProgressChange(voicePlayService.totalTimes);
                    }
                    voicePlayService.stopLearnTimeTimer();
                    voicePlayService.playDone(false);
                } else {
                    if (voicePlayService.musePlayerServiceListener != null) {
                        voicePlayService.musePlayerServiceListener.onProgressChange(voicePlayService.playTimes);
                    }
                    if (voicePlayService.timerHander != null) {
                        voicePlayService.timerHander.sendEmptyMessageDelayed(PLAY_TIME_CODE, 1000);
                    }
                }
                //每隔1秒更新通知
                String title = "";
                // A negative total shows the played time over "∞"; otherwise both values go
                // through TimeUtils in milliseconds, so 65 of 900 seconds are formatted from 65000
                // and 900000.
                if (voicePlayService.totalTimes < 0) {
                    title = TimeUtils.formatDurationMs((int) (voicePlayService.playTimes * 1000)) + "/∞";
                } else {
                    title = TimeUtils.formatDurationMs((int) (voicePlayService.playTimes * 1000)) + "/" + TimeUtils.formatDurationMs((int) (voicePlayService.totalTimes * 1000));
                }
                voicePlayService.mNotificationViews.setTextViewText(R.id.np_speak, title);
                voicePlayService.updateNotification();
            }
        }
    }

    /**
     * Set by a bound client and cleared in onDestroy; every call site checks it for null.
     */
    public void setMusePlayerServiceListener(MusePlayerServiceListener musePlayerServiceListener) {
        this.musePlayerServiceListener = musePlayerServiceListener;
    }

    public long getPlayTimes() {
        return playTimes;
    }

    public boolean getIsPause() {
        return isPause;
    }

    /**
     * Callbacks for the bound screen. onProgressChange gets seconds from the timer, onPlayDone
     * comes from playDone, onCompletion from the player's complete listener, and onNeedReStart
     * from a failed download.
     */
    public interface MusePlayerServiceListener {

        void onLoadDataSuccess(PolyVidModel model);

        void onNeedReStart();//需要重新播放

        void onProgressChange(long time);//进度改变

        void onPlayDone();//播放完成

        void onCompletion();

        void onPause();

        void onPrepared();

        void onPlay();
    }

    /**
     * 初始化电话监听
     */
    private void initPhoneListener() {
        // An outgoing or ringing call pauses playback only if the player is playing; nothing here
        // resumes it when the call ends.
        phoneStateWatchdog = new PhoneStateWatchdog(this);
        phoneStateWatchdog.setListener(new PhoneStateWatchdog.CallStateListener() {
            @Override
            public void onOutgoingCall() {
                LogUtils.e(TAG, "phone is calling，Voice play need to pause");
                if (player != null && player.isPlaying()) {
                    player.pause();
                    isPause = true;
                }
            }

            @Override
            public void onRinging() {
                LogUtils.e(TAG, "phone is ringing，Voice play need to pause");
                if (player != null && player.isPlaying()) {
                    player.pause();
                    isPause = true;
                }
            }
        });
        phoneStateWatchdog.register();
    }


    /**
     * 初始化网络监听
     */
    private void initNetListener() {
        netWatchdog = new NetworkMonitor2(this);
        // The initial state is read synchronously, so the first loadData after onStartCommand
        // takes the correct online or offline path.
        isConnect = NetworkMonitor2.isNetworkConnected(this);
        netWatchdog.setListener(new NetworkMonitor2.NetworkListener() {
            @Override
            public void onWifiTo4G() {
                if (!isConnect) {
                    //之前断网，
                    isConnect = true;
                    // isConnect is set before loadData so that loadData takes the network path; a
                    // reconnect with the same vid leaves playback alone.
                    loadData();
                }
                isConnect = true;
                // The mobile-data toast appears only after some download has reported progress.
                if (isDownloading) {
                    ToastUtils2.showNormal(AppContext.getApplication(), "当前无Wi-Fi，继续播放将使用流量");
                }
            }

            @Override
            public void on4GToWifi() {
                if (!isConnect) {
                    //之前断网，
                    isConnect = true;
                    loadData();
                }
                isConnect = true;

            }

            @Override
            public void onNetDisconnected() {
                // The reload tip is shown only on the change from connected to disconnected.
                if (isConnect) {
                    ToastUtils2.showSuccess(AppContext.getApplication(), getString(R.string.reload_tip));
                }
                isConnect = false;
            }
        });
        netWatchdog.register();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadingEvent(DownloadProgressEvent downloadingEvent) {
        if (downloadingEvent == null) {
            return;
        }
        isDownloading = true;
    }


    /**
     * 注册音频扬声器广播接收器
     */
    private void registerNoisyAudioReceiver() {
        // ACTION_AUDIO_BECOMING_NOISY fires when audio output is about to move to the speaker, for
        // example when headphones are pulled out.
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(mNoisyAudioStreamReceiver, intentFilter);
    }

    /**
     * 反注册音频扬声器广播接收器
     */
    private void unRegisterNoisyAudioReceiver() {
        unregisterReceiver(mNoisyAudioStreamReceiver);
    }


    private BroadcastReceiver mNoisyAudioStreamReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                LogUtils.e(TAG, "earphone has been pulled out，Voice play need to pause");
                // Pauses only if the player is playing, so a second broadcast does nothing.
                if (player != null && player.isPlaying()) {
                    isPause = true;
                    player.pause();
                }
            } else {
                LogUtils.e(TAG, action);
            }
        }
    };

    @Subscribe
    public void onBGVideoPlayEvent(MusePlayEvent event) {
    }


    /**
     * 注册广播接收器
     */
    private void registerPlayerControlReceiver() {
        // Receives the PLAYER_CONTROL broadcasts sent by the notification buttons; onDestroy
        // unregisters it.
        registerReceiver(mControlReceiver, new IntentFilter(PLAYER_CONTROL));
    }


    /**
     * 反注册广播接收器
     */
    private void unregisterPlayerControlReceiver() {
        unregisterReceiver(mControlReceiver);
    }

    private BroadcastReceiver mControlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Play/pause toggles on isPause and sets the icon first. On resume, a player that
            // reports playing gets resume and any other gets start.
            if (PLAYER_CONTROL.equals(intent.getAction())) {
                int type = intent.getIntExtra(EXTRA_PLAYER_TYPE, 0);
                switch (type) {
                    case TYPE_PLAY_OR_PAUSE:
                        LogUtils.d(TAG, "TYPE_PLAY_OR_PAUSE isPause:" + isPause);
                        if (player != null) {
                            if (isPause) {
                                //如果暂停
                                setStartStatus();
                                if (player.isPlaying()) {
                                    player.resume();
                                } else {
                                    player.start();
                                }
                                //继续播放
                                isPause = false;
                            } else {
                                setPauseStatus();
                                player.pause();
                                isPause = true;
                            }
                        }
                        break;
                    case TYPE_CLOSE:
                        // Close only posts StateEvent 1112; stopping playback and the service is
                        // left to its subscribers.
                        EventBusUtils.post(new StateEvent(1112));
                        break;
                }
            }
        }
    };

    /**
     * 控制通知
     */
    private int notifyCount = 0;

    /**
     * Every call posts the notification again. Calls 1 to 51 raise notifyCount to 51, and call 52
     * sees 51 > 50, builds new views and a new notification, and resets the count to 0.
     */
    final void updateNotification() {
        if (notifyCount > 50) {
            //每更新50次，重建通知
            mNotification = null;
            initNotification();
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(NOTICATION_ID, mNotification);
            notifyCount = 0;
        } else {
            notifyCount++;
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(NOTICATION_ID, mNotification);
        }
    }

    /**
     * While playing, the button shows the pause icon; setPauseStatus shows the play icon.
     */
    public void setStartStatus() {
        mNotificationViews.setImageViewResource(R.id.np_play_btn, R.drawable.svg_voice_pause_black);
        updateNotification();
    }

    public void setPauseStatus() {
        mNotificationViews.setImageViewResource(R.id.np_play_btn, R.drawable.svg_voice_play_black);
        updateNotification();
    }


    /**
     * Permanent and short focus loss both pause the player and switch the icon; nothing here
     * resumes play when focus comes back.
     */
    private void initAudioManager() {
        audioFocusManager = new AudioFocusManager(this);
        audioFocusManager.setFocusChangeCallback(new AudioFocusManager.FocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                LogUtils.d(TAG, "focusChange:" + focusChange);
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {//永久丢失焦点除非重新主动去获取，这种情况一般是其他音乐播放器播放了音乐
                    isPause = true;
                    if (player != null) {
                        player.pause();
                    }
                    setPauseStatus();
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {//暂时失去焦点，会很快重新获得焦点。这种情况一般是其他app需要播放地图导航或播放通知的声音
                    isPause = true;
                    if (player != null) {
                        player.pause();
                    }
                    setPauseStatus();
                }
            }
        });
    }

    /**
     * Called from onDestroy so other apps get audio focus back.
     */
    private void abandonAudioFocus() {
        audioFocusManager.abandonFocus();
    }

    /**
     * Actions advertised to media controllers; skip and seek are not included, which matches their
     * empty callbacks.
     */
    private final static long MEDIA_SESSION_ACTIONS = PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE
            | PlaybackStateCompat.ACTION_STOP;

    private MediaSessionCompat mediaSession;

    private MediaSessionCompat.Callback callback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            LogUtils.d(TAG, "MediaSessionCompat callback onPlay");
            // onPlay toggles on isPause rather than forcing a state, so a play request while
            // already playing pauses.
            if (isPause) {
                isPause = false;
                player.start();
                player.resume();
            } else {
                isPause = true;
                player.pause();
            }
        }

        @Override
        public void onPause() {
            LogUtils.d(TAG, "MediaSessionCompat callback onPause");
            // Pauses only when not already paused, so repeated pause requests do nothing.
            if (!isPause) {
                isPause = true;
                player.pause();
            }
        }

        @Override
        public void onSkipToNext() {

        }

        @Override
        public void onSkipToPrevious() {

        }

        @Override
        public void onStop() {
            // Only stops the player; the timer, the notification and the service keep running.
            player.stop();
        }

        @Override
        public void onSeekTo(long pos) {

        }
    };


    /**
     * 设置MediaSessionCompat
     */
    private void initMediaSessionCompat() {
        // Before Lollipop no session is created and mediaSession stays null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;
        mediaSession = new MediaSessionCompat(this, TAG);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS | MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS);
        mediaSession.setCallback(callback);
        // The session must be active to receive media buttons and transport controls.
        mediaSession.setActive(true);
    }

    /**
     * 更新播放状态
     */
    public void updatePlaybackState(boolean update) {
        // The reported position is playTimes in milliseconds at speed 1.0, so 30 played seconds
        // become 30000; the timer calls this every second while playing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;
        if (player == null) return;
        int state;
        state = update ? PlaybackStateCompat.STATE_PLAYING
                : PlaybackStateCompat.STATE_PAUSED;

        LogUtils.e(TAG, "state" + state);

        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(MEDIA_SESSION_ACTIONS)
                .setState(state, playTimes * 1000, 1.0f)
                .build());
    }

    /**
     * 更新播放的meta data
     */
    public void updateMetaData(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;
        // Without a model or voiceInfo the metadata is cleared.
        if (mPolyVidModel == null || mPolyVidModel.voiceInfo == null) {
            mediaSession.setMetadata(null);
            return;
        }
        // The cover URL goes in as the album, the description as artist and album artist, and the
        // duration is totalTimes in milliseconds, so 900 seconds become 900000.
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, mPolyVidModel.voiceInfo.getTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, mPolyVidModel.voiceInfo.getCover())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, mPolyVidModel.voiceInfo.getDescription())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, mPolyVidModel.voiceInfo.getDescription())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION,
                        totalTimes * 1000);

        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap);

        builder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, 1);
        mediaSession.setMetadata(builder.build());
    }


    /**********************下载监听**********************************/
    static class WeakListener implements DownloadTaskManager.DownloadProgressListener {
        /**
         * Forwards download callbacks to the service resolved from the weak reference when the
         * listener is created.
         */
        WeakReference<Service> reference;
        VoicePlayService mVoicePlayService;

        WeakListener(Service service) {
            this.reference = new WeakReference<>(service);
            this.mVoicePlayService = (VoicePlayService) this.reference.get();
        }


        @Override
        public void onProgress(int offset, int total) {
            if (mVoicePlayService == null) {
                return;
            }
            if (!isServiceRunning(mVoicePlayService.getApplication())) {
                //服务已不存在时不做处理
            }
        }

        @Override
        public void onComplete(String id) {
            String vid = id;
            // The listener is detached first, and a finished download whose id differs from the
            // current polyVid is ignored, as happens when the voice changed during the download.
            if (mVoicePlayService == null || mVoicePlayService.fileDownloadManager == null) {
                return;
            }
            mVoicePlayService.fileDownloadManager.setListener(null);
            if (!vid.equals(mVoicePlayService.polyVid)) {
                return;
            }
            // Either branch plays from filePath and starts the timer; when the player is missing,
            // createPlayer builds one and attaches its listeners first.
            if (mVoicePlayService.player != null) {
                mVoicePlayService.player.setPlayCircle(true);
                mVoicePlayService.player.setSource(mVoicePlayService.filePath);
                mVoicePlayService.player.prePared();
                if (mVoicePlayService.musePlayerServiceListener != null) {
                    mVoicePlayService.musePlayerServiceListener.onPlay();
                }
                mVoicePlayService.startLearnTimeTimer();
            } else {
                mVoicePlayService.createPlayer();
                mVoicePlayService.player.setPlayCircle(true);
                mVoicePlayService.player.setSource(mVoicePlayService.filePath);
                mVoicePlayService.player.prePared();
                if (mVoicePlayService.musePlayerServiceListener != null) {
                    mVoicePlayService.musePlayerServiceListener.onPlay();
                }
                mVoicePlayService.startLearnTimeTimer();
            }

        }

        @Override
        public void onError(Throwable throwable) {
            // A failed download shows a toast and asks the bound screen to restart playback.
            ToastUtils2.showSuccess(mVoicePlayService.getBaseContext(), "这个声音出错啦，球球正在紧急修复中...");
            if (mVoicePlayService.musePlayerServiceListener != null) {
                mVoicePlayService.musePlayerServiceListener.onNeedReStart();
            }
        }
    }


    /*********************binder定义*********************************/
    public class LocalBinder extends Binder {

        /**
         * Returns this service instance to clients bound in the same process.
         */
        public VoicePlayService getMusePlayerService() {
            return VoicePlayService.this;
        }

        /**
         * The player is replaced on every reload by createPlayer, so clients need to fetch it
         * again after a voice change instead of keeping the old reference.
         */
        public WlMusic getMuseMainPlayer() {
            return player;
        }


    }

}
