/*
 * Plays a custom meditation practice's audio in a foreground service with a one-second timer and
 * ends the session once the counted seconds reach a total. Callers start or bind it with a
 * practice id, a total and an elapsed count in seconds, plus a PolyVidModel. onCreate builds the
 * player, the phone and network watchers, the receivers, audio focus, the media session and the
 * notification. onStartCommand then either fetches the audio source (loadData, then playMain, and
 * after any download the WeakListener) or just resumes counting. The timer reads the shared flags
 * isPause, isReady and isConnect, advances playTimes and the online or offline visit record,
 * refreshes the notification and calls playDone at the total; the listener and the event bus relay
 * each change to the UI.
 */
package com.velmero.muse.model.service;

import android.annotation.SuppressLint;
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
import android.os.PowerManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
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
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.NetworkMonitor2;
import com.velmero.muse.utils.NotificationHelper;
import com.velmero.muse.utils.PhoneStateWatchdog;
import com.velmero.muse.utils.TimeUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.AudioFocusManager;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.FileUtils2;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.utils.download.DownloadTaskManager;
import com.velmero.muse.view.activity.CustomPlayActivity;
import com.dorrolix.libmusic.WlMusic;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bound clients reach this instance through LocalBinder and register one
 * MusePlayerServiceListener. Timer ticks call that listener from the timer's background thread,
 * while player and receiver callbacks call it from wherever those run.
 */
public class CustomExercisePlayService extends Service {
    private static final String TAG = CustomExercisePlayService.class.getSimpleName();
    /**
     * The only message code that TimerHander handles; it re-posts it to itself to tick again.
     */
    private static final int PLAY_TIME_CODE = 1;
    public static final String MEDITATING_VID = "meditatingVId";
    public static final String MEDITATING_ID = "meditatingId";
    /**
     * The broadcast action the notification buttons send and that mControlReceiver registers for.
     */
    public static final String PLAYER_CONTROL = "com.velmero.muse.model.service.CustomExerciseService.PLAYER_CONTROL";
    /**
     * Extra key whose int value is TYPE_PLAY_OR_PAUSE or TYPE_CLOSE; mControlReceiver ignores any
     * other value.
     */
    public static final String EXTRA_PLAYER_TYPE = "custom_extra_player_action";
    /**
     * Comes from WlMusic.getInstance(); createPlayer replaces it, and onDestroy nulls it together
     * with the shared WlMusic.instance.
     */
    private WlMusic player;//播放器
    /**
     * Raw id from the latest start intent, with -1 when the extra is missing; initExtraData
     * compares it with meditatingId.
     */
    private int newMeditatingId;
    /**
     * Set only when playMain must download the file; onDestroy detaches its listener.
     */
    DownloadTaskManager fileDownloadManager;
    private NetworkMonitor2 netWatchdog;
    private PhoneStateWatchdog phoneStateWatchdog;

    /**
     * Daemon Timer that is non-null exactly while seconds are being counted; startLearnTimeTimer
     * and stopLearnTimeTimer create and clear it.
     */
    private Timer timer;
    /**
     * Seconds counted while online; it is reset to 0 whenever loadData accepts a new vid.
     */
    private int voicePlayTimes = 0;
    /**
     * Starts from the intent extra (default 0) and gains one per timer tick while playing and
     * ready; it is compared with totalTimes to end the session.
     */
    private long playTimes; //播放时长(进度)
    /**
     * Cache path of the current vid's download; playMain sets it and WeakListener.onComplete plays
     * from it.
     */
    String filePath;

    /**
     * Stores todayLearnTime from the server response.
     */
    private int serverLearnTime;

    private PowerManager.WakeLock mWakeLock;
    private MusePlayerServiceListener musePlayerServiceListener;
    /**
     * Id of the audio now loaded. onStartCommand clears it before loadData so the next response
     * always counts as new.
     */
    private String polyVid;
    private PolyVidModel mPolyVidModel;
    /**
     * Set by every pause path (player callback, phone, headphones, focus, notification, media
     * session); while true, timer ticks count nothing.
     */
    boolean isPause = false;
    /**
     * Changed only through setReady. Until it is true, ticks still add to the visit records but
     * not to playTimes.
     */
    boolean isReady;
    public static final int TYPE_PLAY_OR_PAUSE = 900;
    public static final int TYPE_CLOSE = 901;

    AudioFocusManager audioFocusManager;
    private MediaSessionCompat mediaSession;
    /**
     * Online and offline visit records are rebuilt on every onStartCommand; the timer adds to
     * recordSecond on exactly one of them per tick, depending on isConnect.
     */
    VisitedVo mOnlineVisitedVo;
    VisitedVo mOfflineVisitedVo;

    /**
     * onBind returns this binder, so a bound client gets direct access to the service and its
     * current WlMusic player.
     */
    public class LocalBinder extends Binder {
        public CustomExercisePlayService getMusePlayerService() {
            return CustomExercisePlayService.this;
        }

        public WlMusic getMuseMainPlayer() {
            return player;
        }

    }

    /**
     * Handler version of the per-second tick. It resolves the service once in its constructor and,
     * while the session is not finished, re-sends PLAY_TIME_CODE to the service's timerHander one
     * second later.
     */
    private static class TimerHander extends Handler {

        WeakReference<Service> reference;
        CustomExercisePlayService customPlayService;

        TimerHander(Service customPlayService) {
            reference = new WeakReference(customPlayService);
            this.customPlayService = (CustomExercisePlayService) reference.get();
        }

        /**
         * Subclasses must implement this to receive messages.
         */
        @Override
        public void handleMessage(Message msg) {
            //处理消息
            if (msg.what == PLAY_TIME_CODE) {
                if (customPlayService != null) {
                    // Counts a second only when playback is neither paused nor waiting to be
                    // ready.
                    if (!customPlayService.isPause && customPlayService.isReady)
                        customPlayService.playTimes += 1;
                    // totalTimes of -1 means no limit. With total 300, reaching playTimes 300
                    // reports 300 and ends the session instead of re-posting.
                    if (customPlayService.playTimes >= customPlayService.totalTimes && customPlayService.totalTimes != -1) {
                        //播放完成
                        if (customPlayService.musePlayerServiceListener != null)
                            customPlayService.musePlayerServiceListener.onProgressChange(customPlayService.totalTimes);
                        customPlayService.stopLearnTimeTimer();
                        customPlayService.playDone(false);
                    } else {
                        if (customPlayService.musePlayerServiceListener != null)
                            customPlayService.musePlayerServiceListener.onProgressChange(customPlayService.playTimes);
                        if (customPlayService.timerHander != null)
                            customPlayService.timerHander.sendEmptyMessageDelayed(PLAY_TIME_CODE, 1000);
                    }

                    // Converts seconds to milliseconds for formatting. For example playTimes 65
                    // and total 300 give formatDurationMs(65000) + "/" + formatDurationMs(300000);
                    // any negative total shows "/∞" as the right side.
                    String playAndTotalTime = customPlayService.totalTimes < 0 ? TimeUtils.formatDurationMs((int) (customPlayService.playTimes * 1000)) + "/∞" : TimeUtils.formatDurationMs((int) (customPlayService.playTimes * 1000)) + "/" + TimeUtils.formatDurationMs((int) (customPlayService.totalTimes * 1000));
                    customPlayService.mNotificationViews.setTextViewText(R.id.np_speak, playAndTotalTime);

                }

            }
        }
    }

    /**
     * Download callback that playMain passes to DownloadTaskManager; on completion it plays the
     * downloaded file from filePath and starts counting.
     */
    static class WeakListener implements DownloadTaskManager.DownloadProgressListener {
        WeakReference<Service> reference;
        CustomExercisePlayService mCustomPlayService;

        WeakListener(Service customPlayService) {
            reference = new WeakReference(customPlayService);
            this.mCustomPlayService = (CustomExercisePlayService) reference.get();
        }

        @Override
        public void onProgress(int progress, int itemPercent) {
            // Progress reports only pass these checks; nothing is updated per percent.
            if (mCustomPlayService == null) return;
            if (!isServiceRunning(mCustomPlayService.getApplication()))
                return;
        }

        @Override
        public void onComplete(String vid) {

            if (mCustomPlayService != null) {
                if (mCustomPlayService.fileDownloadManager != null) {
                    // The listener is detached before the vid check, so a completion for another
                    // vid also ends this listener's role.
                    mCustomPlayService.fileDownloadManager.setListener(null);
                    // Ignores a finished download whose vid is no longer the current one, for
                    // example after the user switched practice mid-download.
                    if (!vid.equals(mCustomPlayService.polyVid)) return;
                    // Both branches run the same sequence; the else branch first builds a player,
                    // because onDestroy or createPlayer may have left none.
                    if (mCustomPlayService.player != null) {
                        mCustomPlayService.player.setPlayCircle(true);
                        mCustomPlayService.player.setSource(mCustomPlayService.filePath);
                        // prePared leads to the OnPrepared callback set in initPlayerListener,
                        // which is where playback actually starts.
                        mCustomPlayService.player.prePared();
                        if ( mCustomPlayService.musePlayerServiceListener != null)
                            mCustomPlayService.musePlayerServiceListener.onPlay();
                        mCustomPlayService.startLearnTimeTimer();
                    } else {
                        mCustomPlayService.createPlayer();
                        mCustomPlayService.player.setPlayCircle(true);
                        mCustomPlayService.player.setSource(mCustomPlayService.filePath);
                        mCustomPlayService.player.prePared();
                        if ( mCustomPlayService.musePlayerServiceListener != null)
                            mCustomPlayService.musePlayerServiceListener.onPlay();
                        mCustomPlayService.startLearnTimeTimer();
                    }
                }
            }


        }


        @Override
        public void onError(Throwable throwable) {
            // Shows the message through showSuccess, then asks the UI through onNeedReStart to
            // start over.
            ToastUtils2.showSuccess(mCustomPlayService.getBaseContext(), "这个声音出错啦，球球正在紧急修复中...");
            if ( mCustomPlayService.musePlayerServiceListener != null)
                mCustomPlayService.musePlayerServiceListener.onNeedReStart();

        }
    }



    TimerHander timerHander;
    /**
     * Only onDownloadingEvent sets this to true, and nothing here resets it; it only decides
     * whether the mobile-data toast shows.
     */
    boolean isDownloading = false;

    /**
     * 启动服务
     */
    public static void startMusePlayerService(Context context, int meditatingId, PolyVidModel meditatingVId,
                                              long totalTimes, long playTimes) {
        // From Android O the service is started as a foreground service, which obliges it to call
        // startForeground quickly; onCreate does that through showNotification.
        LogUtils.error(TAG, "startMusePlayerService");
        Intent intent = new Intent(context, CustomExercisePlayService.class);
        intent.putExtra(MEDITATING_ID, meditatingId);
        intent.putExtra("totalTimes", totalTimes);
        intent.putExtra("playTimes", playTimes);
        intent.putExtra(MEDITATING_VID, meditatingVId);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            context.startForegroundService(intent);
        }else{
            context.startService(intent);
        }
    }

    /**
     * 绑定服务
     */
    public static void bindMusePlayerService(Context context, int meditatingId, PolyVidModel meditatingVId,
                                             ServiceConnection serviceConnection, long totalTimes, long playTimes) {
        // Carries the same extras as the start path, but onBind ignores its intent, so binding
        // alone neither loads nor plays anything.
        LogUtils.error(TAG, "bindMusePlayerService");
        Intent intent = new Intent(context, CustomExercisePlayService.class);
        intent.putExtra(MEDITATING_ID, meditatingId);
        intent.putExtra("totalTimes", totalTimes);
        intent.putExtra("playTimes", playTimes);
        intent.putExtra(MEDITATING_VID, meditatingVId);
        context.bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
    }

    /**
     * Callbacks for the single registered client. onProgressChange receives elapsed seconds, and
     * onStartTimeTask is sent when the notification button resumes playback.
     */
    public interface MusePlayerServiceListener {
        void onPlay();

        void onPause();

        void onPrepared();

        void onCompletion();

        void onProgressChange(long time);

        void onPlayDone();

        void onLoadDataSuccess(PolyVidModel data);

        void onStartTimeTask();

        void onNeedReStart();
    }

    /**
     * Seeded from the current network state in initNetListener. It picks the server or the local
     * path in loadData and decides which visit record the timer advances.
     */
    private boolean isConnect = false;
    public int meditatingId; //冥想ID
    /**
     * The same id is used for notify and startForeground, so each update replaces the foreground
     * notification instead of adding a new one.
     */
    private static final int NOTICATION_ID = 791;

    @Override
    public void onCreate() {
        LogUtils.error(TAG, "onCreate");
        super.onCreate();
        // Registers for the bus before anything below posts events.
        EventBusUtils.register(this);
        // initNotification must run before showNotification, which reads mNotification; the player
        // listeners only use audioFocusManager later, inside callbacks, after initAudioManager has
        // run.
        createPlayer();
        initPhoneListener();
        initNetListener();
        registerNoisyAudioReceiver();
        EventBusUtils.postSticky(new MusePlayEvent(2013));
        initNotification();
        initAudioManager();
        initMediaSessionCompat();
        registerPlayerControlReceiver();
        // Removes any notification left under the same id before posting a new one and entering
        // the foreground.
        cancelNotification();
        showNotification();
    }

    /**
     * Reads the start extras and returns true when a different practice must be loaded. For
     * example, with meditatingId 0 and an intent carrying 42, it stores 42, stops counting and
     * returns true. With the same id it returns false, but totalTimes and playTimes are still
     * overwritten from the intent.
     */
    private boolean initExtraData(Intent intent) {
        if (intent != null) {
            newMeditatingId = intent.getIntExtra(MEDITATING_ID, -1);
            // A missing extra gives 300 seconds, so the restore branch below needs an explicit
            // total of 0.
            totalTimes = intent.getLongExtra("totalTimes", 300);
            playTimes = intent.getLongExtra("playTimes", 0);
            tempPolyVidModel = (PolyVidModel) intent.getSerializableExtra(MEDITATING_VID);
            // Ids 0 and -1 count as "no id", so such intents never switch practice.
            if (meditatingId != newMeditatingId && newMeditatingId != 0 && newMeditatingId != -1) {
                LogUtils.error(TAG, "meditatingId != newMeditatingId");
                meditatingId = newMeditatingId;
                stopLearnTimeTimer();
                return true;
            } else if (meditatingId == 0 && playTimes == 0 && totalTimes == 0) {
                // Restores the last mini-player record only when its visited type is 10; playback
                // restarts at 0 with the saved total, or 300 if none.
                RecentPlayRecordModel recentPlayRecordModel = AppSharePref.getObject("key_mini_player_model", RecentPlayRecordModel.class);
                if (recentPlayRecordModel != null && recentPlayRecordModel.getVisited_type() == 10) {
                    meditatingId = recentPlayRecordModel.getPlay_id();
                    playTimes = 0;
                    totalTimes = AppSharePref.getLong("playTotalTimes", 300);
                    stopLearnTimeTimer();
                    return true;
                }
            }

        } else if (meditatingId == 0) {
            RecentPlayRecordModel recentPlayRecordModel = AppSharePref.getObject("key_mini_player_model", RecentPlayRecordModel.class);
            if (recentPlayRecordModel != null && recentPlayRecordModel.getVisited_type() == 10) {
                meditatingId = recentPlayRecordModel.getPlay_id();
                playTimes = 0;
                totalTimes = AppSharePref.getLong("playTotalTimes", 300);
                return true;
            }
        }
        return false;
    }

    /**
     * Starts a new offline record for the current practice, stamped with the local time as
     * yyyy-MM-dd HH:mm:ss; the timer adds its seconds while offline.
     */
    private void initOffLineData() {
        mOfflineVisitedVo = new VisitedVo();
        mOfflineVisitedVo.objectName = "MEDI_FREEDOM_PRACTICE";
        mOfflineVisitedVo.objectId = meditatingId;
        mOfflineVisitedVo.offline = 1;
        mOfflineVisitedVo.objectChildId = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mOfflineVisitedVo.startTimeStr = simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Same as the offline record but with offline 0; the timer adds its seconds while connected.
     */
    private void initOnLineData() {
        mOnlineVisitedVo = new VisitedVo();
        mOnlineVisitedVo.objectName = "MEDI_FREEDOM_PRACTICE";
        mOnlineVisitedVo.offline = 0;
        mOnlineVisitedVo.objectId = meditatingId;
        mOnlineVisitedVo.objectChildId = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mOnlineVisitedVo.startTimeStr = simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }
    public  VisitedVo getOnlineData(){
        return  mOnlineVisitedVo;
    }

    /**
     * Persists the offline record under a per-user key; records with no counted seconds are
     * skipped.
     */
    public  void  saveOffLineData(){
        recordPlayData("key_off_line_data_list_%s",mOfflineVisitedVo);
    }
    public void saveOnLineData(){
        recordPlayData("key_on_line_data_list_%s",mOnlineVisitedVo);

    }
    /**
     * key is a pattern whose %s becomes the user id. The stored JSON list gets the record added,
     * or, if an equal entry (by VisitedVo.equals) is already there, that entry's recordSecond is
     * overwritten, so repeated saves of one session do not add duplicates.
     */
    private void recordPlayData(String key,VisitedVo offlineVisitedVo) {
        if (offlineVisitedVo == null) return;
        if (offlineVisitedVo.recordSecond == 0)
            return;
        LogUtils.error("offlineData", "recordOfflineData Begin");
        String records = AppSharePref.getString(String.format(key, UserSession.getInstance().getUserId()));
        // With nothing stored yet, a new list holding just this record is written.
        if (TextUtils.isEmpty(records)) {
            MeditatingOfflineRender render = new MeditatingOfflineRender();
            render.visiteds.add(offlineVisitedVo);
            String y = render.toCacheString();
            AppSharePref.saveString(String.format(key, UserSession.getInstance().getUserId()), y);
            LogUtils.error("offlineData", "recordOfflineData End");
            LogUtils.error("offlineData", "recordOfflineData Result:" + y);
        } else {
            try {
                MeditatingOfflineRender render = JSON.parseObject(records, MeditatingOfflineRender.class);
                if (render != null) {
                    if (render.visiteds.contains(offlineVisitedVo)) {
                        if (render.visiteds.indexOf(offlineVisitedVo) > -1) {
                            render.visiteds.get(render.visiteds.indexOf(offlineVisitedVo)).recordSecond = offlineVisitedVo.recordSecond;
                        } else
                            render.visiteds.add(offlineVisitedVo);
                    } else {
                        render.visiteds.add(offlineVisitedVo);
                    }
                    String y = render.toCacheString();
                    AppSharePref.saveString(String.format(key, UserSession.getInstance().getUserId()), y);
                    LogUtils.error("offlineData", "recordOfflineData End2");
                    LogUtils.error("offlineData", "recordOfflineData Result:" + y);
                } else {
                    // If the stored text parses to null, a new one-item list replaces it.
                    render = new MeditatingOfflineRender();
                    render.visiteds.add(offlineVisitedVo);
                    String y = render.toCacheString();
                    AppSharePref.saveString(String.format(key, UserSession.getInstance().getUserId()), y);
                    LogUtils.error("offlineData", "recordOfflineData End3");
                    LogUtils.error("offlineData", "recordOfflineData Result:" + y);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Model passed in the start intent; it is used only by initLocalPlayData, as the offline
     * fallback.
     */
    private PolyVidModel tempPolyVidModel;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

       // A new practice recreates the player and clears polyVid, so loadData's response always
       // passes its "different vid" check and starts playback. Otherwise counting resumes and the
       // client is told it is playing.
       if (initExtraData(intent)) {
            createPlayer();
            polyVid = null;
            loadData();
        } else {
            startLearnTimeTimer();
            if (musePlayerServiceListener != null) {
                musePlayerServiceListener.onPlay();
            }
        }
        initOffLineData();
        initOnLineData();
        // The default Service result lets the system restart the service with a null intent, which
        // initExtraData handles.
        return super.onStartCommand(intent, flags, startId);
    }

    private final Binder mBinder = new LocalBinder();
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Releases resources in order: wake lock, bus, notification, both players, watchers, session,
     * listener, download callback, timer, receivers and focus. Then it posts StateEvent 1112 as a
     * sticky event.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWakeLock();
        EventBusUtils.unregister(this);
        cancelNotification();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (phoneStateWatchdog != null) {
            phoneStateWatchdog.unregister();
        }
        if (netWatchdog != null) {
            netWatchdog.unregister();
        }
        if (player != null) {
            player.stop();
            player = null;
            // Clearing the shared instance makes the next WlMusic.getInstance() build a new
            // player.
            WlMusic.instance = null;
        }
        if (mediaSession!=null)
            mediaSession.release();
        musePlayerServiceListener = null;
        if (fileDownloadManager != null) {
            fileDownloadManager.setListener(null);
        }
        fileDownloadManager = null;
        stopLearnTimeTimer();
        unRegisterNoisyAudioReceiver();
        unregisterPlayerControlReceiver();
        abandonAudioFocus();
        EventBusUtils.postSticky(new StateEvent(1112));
    }

    public static void stopService(Context context) {
        Intent intent = new Intent(context, CustomExercisePlayService.class);
        context.stopService(intent);
    }

    private NotificationManagerCompat mNotificationManager;
    private RemoteViews mNotificationViews;
    private Notification mNotification;
    /**
     * Builds the notification views. Close and play/pause both broadcast PLAYER_CONTROL, and
     * PendingIntent equality ignores extras, so the distinct request codes 1 and 0 keep them from
     * replacing each other.
     */
    private void initNotification() {
//        创建管理器
        if (mNotificationManager == null)
            mNotificationManager = NotificationManagerCompat.from(this);
//        创建 remoteviews
        mNotificationViews = new RemoteViews(getPackageName(), R.layout.muse_notification_player);
//        为按钮创建点击 pending intent
        Intent intent = new Intent(this, CustomPlayActivity.class);
        // The id is read when the notification is built. The build in onCreate runs before
        // onStartCommand sets meditatingId; the rebuilds in updateNotification use the current id.
        intent.putExtra(MEDITATING_ID, meditatingId);
        Intent closeIntent = new Intent(PLAYER_CONTROL);
        closeIntent.putExtra(EXTRA_PLAYER_TYPE, TYPE_CLOSE);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent, so the button always carries
        // the latest extra.
        PendingIntent pendingIntentClose = PendingIntent.getBroadcast(this, 1, closeIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mNotificationViews.setOnClickPendingIntent(R.id.np_close, pendingIntentClose);

        mNotificationViews.setImageViewResource(R.id.np_close, R.drawable.svg_voice_close_black);
        Intent playControlIntent = new Intent(PLAYER_CONTROL);
        playControlIntent.putExtra(EXTRA_PLAYER_TYPE, TYPE_PLAY_OR_PAUSE);
        PendingIntent playOrPausePendingIntent = PendingIntent.getBroadcast(this, 0, playControlIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mNotificationViews.setOnClickPendingIntent(R.id.np_play_btn, playOrPausePendingIntent);
        // Prev and next buttons are hidden because a practice plays a single audio.
        mNotificationViews.setInt(R.id.np_prev_btn, "setVisibility", View.GONE);
        mNotificationViews.setInt(R.id.np_next_btn, "setVisibility", View.GONE);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

//        用 NotificationHelper 建立 Notification
        NotificationHelper notificationHelper = new NotificationHelper(this);
        mNotification = notificationHelper.createNotification("冥想星球", "冥想星球")
                .setContentIntent(pendingIntent)
                //告诫系统通知栏的优先级，其设定范围为-2-2，PRIORITY_MAX = 2，PRIORITY_HIGH = 1，
                // PRIORITY_DEFAULT = 0，PRIORITY_LOW = -1，PRIORITY_MIN = -2。
                .setPriority(Notification.PRIORITY_MIN)
//                Notification.FLAG_ONGOING_EVENT 一般系统用于显示是否正在运行
                .setOngoing(true)
                //仅在初始时提醒一次
                .setOnlyAlertOnce(true)
                //用户点击后不自动取消
                .setAutoCancel(false)
                .build();
        // The custom views are attached directly, so every setTextViewText on mNotificationViews
        // shows on the next notify.
        mNotification.contentView = mNotificationViews;
    }

    private void cancelNotification() {
        if (mNotificationManager == null)
            mNotificationManager = NotificationManagerCompat.from(this);
        mNotificationManager.cancel(NOTICATION_ID);
    }

    /**
     * Marks the notification ongoing, posts it, then enters the foreground with the same id and
     * object, as the foreground start requires.
     */
    private void showNotification() {
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
        if (mNotificationManager == null)
            mNotificationManager = NotificationManagerCompat.from(this);
        //发送消息
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(NOTICATION_ID, mNotification);
        startForeground(NOTICATION_ID, mNotification);
    }

    /**
     * Releases and recreates a silent, looping MediaPlayer that is given no source here, then
     * drops the current WlMusic. When player is null the stop call throws and the empty catch
     * absorbs it; either way the code below obtains an instance and attaches listeners.
     */
    private void createPlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setVolume(0, 0);
            mediaPlayer.setLooping(true);
            player.stop();
            player = null;
            WlMusic.instance = null;
        } catch (Exception e) {

        }
        if (player == null) {
            player = WlMusic.getInstance();
        }
        // Listeners belong to each player instance, so a new one must be wired every time.
        initPlayerListener();
    }

    /**
     * Offline: after a 100 ms delay it replays from local data. Online: it requests the voice for
     * meditatingId (fixed first argument 1953) on the io scheduler and handles the result on the
     * main thread.
     */
    private void loadData() {
        if (!isConnect) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.error(TAG, "network is not connect,load local data");
                    initLocalPlayData();
                }
            }, 100);
            return;
        }
        MuseService museService = ApiClient.getService(ApiConfiguration.builder()
                .host(ApiUrls.getKcBaseUrl())
                .clz(MuseService.class)
                .addDefaultInterceptor(true)
                .build());
        museService.mediaVoice(1953, meditatingId)
                .onErrorResumeNext(new HttpResultThrowable<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<PolyVidModel>>() {
                    @Override
                    protected void onSuccessResponse(Response<PolyVidModel> response) {
                        if (response.getData() != null) {
                            if (musePlayerServiceListener != null)
                                musePlayerServiceListener.onLoadDataSuccess(response.getData());
                            // Playback restarts only for a vid other than the current one. A
                            // reconnect that reloads the same vid therefore updates the client but
                            // does not interrupt the audio.
                            if (TextUtils.isEmpty(polyVid) || !polyVid.equals(response.getData().polyVid)) {
                                LogUtils.error(TAG, "mediaVoice respone success and to play voice");
                                mPolyVidModel = response.getData();
                                polyVid = response.getData().polyVid;
                                // The timer below counts this practice from zero.
                                serverLearnTime = response.getData().todayLearnTime;
                                voicePlayTimes = 0;
                                playMain();
                            }
                        } else {
                            LogUtils.error(TAG, "mediaVoice respone success but can't get data");
                        }
                    }

                    @Override
                    protected void onFailResponse(ApiException exception) {
                        LogUtils.error(TAG, exception, "mediaVoice failed");
                        super.onFailResponse(exception);
                    }
                });
    }

    /**
     * Reads the model that onPrepared cached under key_voice_play_<id>. With no cache, it falls
     * back to the intent's model only for the one vid that playMain serves from a bundled asset,
     * since that vid needs no network.
     */
    private void initLocalPlayData() {
        LogUtils.error(TAG, "initLocalPlayData");
        String voiceData = AppSharePref.getString(String.format("key_voice_play_%s", "" + meditatingId));
        if (!TextUtils.isEmpty(voiceData)) {
            try {
                PolyVidModel polyVidModel = JSON.parseObject(voiceData, PolyVidModel.class);
                if (polyVidModel != null) {
                    LogUtils.error(TAG, "local data !=null");
                    polyVid = polyVidModel.polyVid;
                    mPolyVidModel = polyVidModel;
                    playMain();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (tempPolyVidModel != null && !TextUtils.isEmpty(tempPolyVidModel.polyVid) && tempPolyVidModel.polyVid.equals("605ea32bee255fcc0c7131f3185e7334_6")) {
                polyVid = tempPolyVidModel.polyVid;
                mPolyVidModel = tempPolyVidModel;
                playMain();
            }
        }
    }

    private void initPlayerListener() {

        // Caches the model for offline replay, requests audio focus, starts playback, shows the
        // pause icon and sets the title.
        player.setOnPreparedListener(() -> {
            LogUtils.error(TAG, "onPrepared");
            if (musePlayerServiceListener != null)
                musePlayerServiceListener.onPrepared();
            if (musePlayerServiceListener != null)
                musePlayerServiceListener.onPlay();
            isPause = false;
            EventBusUtils.postSticky(new VoicePlayProgressEvent(meditatingId, 2, polyVid));
            if (mPolyVidModel != null) {
                AppSharePref.saveString(String.format("key_voice_play_%s", "" + meditatingId), mPolyVidModel.toString());
            }
            audioFocusManager.requestFocus();
            player.start();
            mNotificationViews.setImageViewResource(R.id.np_play_btn, R.drawable.svg_voice_pause_black);
            if (mPolyVidModel != null && mPolyVidModel.voiceInfo != null)
                mNotificationViews.setTextViewText(R.id.np_title, mPolyVidModel.voiceInfo.getTitle()+"");
        });

        player.setOnInfoListener(info -> {
        });

        // Pausing stops the timer, which also releases the wake lock; resuming restarts it. Both
        // events carry milliseconds, so playTimes 65 is sent as 65000.
        player.setOnPauseResumeListener(isPaused -> {
            if (isPaused) {
                LogUtils.error(TAG, "onPause");
                if (player == null)
                    return;
                if (musePlayerServiceListener != null)
                    musePlayerServiceListener.onPause();
                isPause = true;
                stopLearnTimeTimer();
                EventBusUtils.postSticky(new MusePlayEvent(2002, (int) playTimes * 1000, (int) totalTimes * 1000));
            } else {
                LogUtils.error(TAG, "onResume");
                isPause = false;
                if (musePlayerServiceListener != null)
                    musePlayerServiceListener.onPlay();
                audioFocusManager.requestFocus();
                startLearnTimeTimer();
                EventBusUtils.postSticky(new MusePlayEvent(2001, (int) playTimes * 1000, (int) totalTimes * 1000));
            }
        });
        // The source is set to loop, so finishing the audio alone does not end the session; it
        // ends only if the counted seconds have already reached a limited totalTimes.
        player.setOnCompleteListener(() -> {
            LogUtils.error(TAG, "OnComplete");
            if (musePlayerServiceListener != null)
                musePlayerServiceListener.onCompletion();
            if (playTimes >= totalTimes && totalTimes != -1) {
                stopLearnTimeTimer();
                playDone(false);
            }
        });
        // Every error is reported to the crash SDK; only code 1009 re-prepares the same source.
        player.setOnErrorListener((code, msg) -> {
            LogUtils.error(TAG, "code:" + code + " msg:" + msg);
            CrashReport.postCatchedException(new Exception("冥想星球声音播放错误 错误码--> " + code + " msg:" + msg));
            if (code == 1009) {
                if (player != null)
                    player.prePared();
            }
        });
    }

    /**
     * Source priority: the fixed vid plays the bundled default_voice.mp3 copied out of assets;
     * next comes a cached download in MuseFilesDir; then a manually downloaded file; otherwise it
     * downloads, and WeakListener starts playback when the download completes.
     */
    private void playMain() {
        LogUtils.error(TAG, "before play voice");
        if (TextUtils.isEmpty(polyVid)) return;
        if (player == null) return;
        player.setPlayCircle(true);
        if (polyVid.equals("605ea32bee255fcc0c7131f3185e7334_6")) {
            LogUtils.error(TAG, "vid equals default voice vid,load local voice");
            String path = com.dorrolix.util.ResourceCopier.copyAssetToFile(this, "default_voice.mp3");
            player.setSource(path);
            player.prePared();
            startLearnTimeTimer();
            return;
        }

        String url = FileUtils2.buildAudioUrl(polyVid);
        // The cache file is named by the URL's last segment; a URL ending in "/x.mp3" gives
        // MuseFilesDir + "/x.mp3".
        String urlName = url.substring(url.lastIndexOf("/") + 1);
        filePath = FileUtils2.getMuseFilesDir() + "/" + urlName;
        File file = new File(filePath);
        File localFile = null;
//        获取本地手动下载的音频文件
        String localPath = FileUtils2.getLocalAudioPath(polyVid);
        if (!TextUtils.isEmpty(localPath)) {
            localFile = new File(FileUtils2.getLocalAudioPath(polyVid));
        }

//        优先播放网络
        if (file.exists()) {
            if (musePlayerServiceListener != null)
                musePlayerServiceListener.onPlay();
            player.setPlayCircle(true);
            player.setSource(filePath);
            player.prePared();
            startLearnTimeTimer();
        } else {
            if (localFile != null && localFile.exists()) {
                if (musePlayerServiceListener != null)
                    musePlayerServiceListener.onPlay();

                player.setSource(localFile.getAbsolutePath());
                player.setPlayCircle(true);
                player.prePared();
                startLearnTimeTimer();
            } else {
                // In the download branch no timer is started; the listener starts counting once
                // the file exists.
                fileDownloadManager = DownloadTaskManager.getInstance();
                fileDownloadManager.startDownload(url, polyVid, mPolyVidModel.voiceInfo != null ? mPolyVidModel.voiceInfo.getTitle() : "", 2, 0, new WeakListener(this));
            }

        }
    }



    /**
     * Scans the running services for this class name; an empty or null list means not running.
     */
    public static boolean isServiceRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (ListUtils.isEmpty(runningServiceInfos)) {
            return false;
        }
        boolean isRunning = false;
        for (int i = 0; i < runningServiceInfos.size(); i++) {
            if (CustomExercisePlayService.class.getName().equals(runningServiceInfos.get(i).service.getClassName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    //静音循环的MediaPlayer
    private MediaPlayer mediaPlayer;
    /**
     * Session length in seconds, from the intent (default 300) or the saved record; -1 means
     * counting never ends.
     */
    private long totalTimes; //播放总时长

    /**
     * The flag is only logged. The method notifies the client, stops the audio and calls stopSelf,
     * which leads to onDestroy.
     */
    public void playDone(boolean isCancel) {
        LogUtils.error(TAG, "playDone notIncr:" + isCancel);
        if (musePlayerServiceListener != null)
            musePlayerServiceListener.onPlayDone();
        if (player != null)
            player.stop();
        this.stopSelf();

    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    /**
     * Stopping first ensures at most one timer, and timer is always null afterwards, so a new one
     * is scheduled. It ticks at once, then every second on the Timer thread. With total 300 and
     * playTimes 298: one tick gives 299, the next 300, which reports 300 and ends the session.
     */
    public void startLearnTimeTimer() {
        LogUtils.error(TAG, "startLearnTimeTimer");
        stopLearnTimeTimer();
        if (timer == null) {
            timer = new Timer(true);
            if (musePlayerServiceListener != null)
                musePlayerServiceListener.onProgressChange(playTimes);
            // The wake lock is taken here and stopLearnTimeTimer releases it, so it is held only
            // while the timer runs.
            acquireWakeLock();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Paused ticks count nothing but still refresh the notification text.
                    if (!isPause) {
                        if (isReady)
                            playTimes += 1;
                        // Only one visit record grows per tick, decided by the network state at
                        // that moment.
                        if (isConnect) { //在线播放
                            voicePlayTimes += 1;
                            if(mOnlineVisitedVo!=null)
                                mOnlineVisitedVo.recordSecond++;
                        }else{
                            if(mOfflineVisitedVo!=null)
                                mOfflineVisitedVo.recordSecond++;
                        }
                    }
                    if (playTimes >= totalTimes && totalTimes != -1) {
//                        播放完成
                        if (musePlayerServiceListener != null)
                            musePlayerServiceListener.onProgressChange(totalTimes);
                        stopLearnTimeTimer();
                        playDone(false);
                    } else {
                        if (musePlayerServiceListener != null)
                            musePlayerServiceListener.onProgressChange(playTimes);
                        // Also drives TimerHander's tick when a handler is set.
                        if (timerHander != null)
                            timerHander.sendEmptyMessageDelayed(PLAY_TIME_CODE, 1000);
                    }

                    String playAndTotalTime = totalTimes < 0 ? TimeUtils.formatDurationMs((int) (playTimes * 1000)) + "/∞" : TimeUtils.formatDurationMs((int) (playTimes * 1000)) + "/" + TimeUtils.formatDurationMs((int) (totalTimes * 1000));
                    mNotificationViews.setTextViewText(R.id.np_speak, playAndTotalTime);
                    // Runs on the timer thread every second.
                    updateNotification();
                }
            }, 0, 1000);

        }
    }

    /**
     * Counts ordinary notifies since the last full rebuild.
     */
    private int notifyCount = 0;

    private void createNotification() {

//        创建管理器
        if (mNotificationManager == null)
            mNotificationManager = NotificationManagerCompat.from(this);
    }

    /**
     * RemoteViews keep each set call, so the views are rebuilt periodically. From 0, calls 1 to 51
     * notify normally and raise the count to 51, and the 52nd rebuilds and resets it. Until the
     * next tick, the new views show only what initNotification set.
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
     * Safe to call repeatedly; it always releases the wake lock, so paused or finished sessions
     * stop holding the CPU.
     */
    public void stopLearnTimeTimer() {
        LogUtils.error(TAG, "stopLearnTimeTimer");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        releaseWakeLock();
    }

    //获取电源锁 保持该服务在屏幕熄灭时仍然获取CPU时，保持运行
    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        // Acquires only if none is held, with no timeout; release happens in stopLearnTimeTimer
        // and onDestroy.
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) this
                    .getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, "myService");
            if (null != mWakeLock) {
                mWakeLock.acquire();
            }
        }
    }

    //释放设备电源锁
    private void releaseWakeLock() {
        if (null != mWakeLock) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    /**
     * Holds one listener; a new call replaces the previous one, and onDestroy clears it.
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
     * Outgoing and ringing calls pause playback only if it is playing; nothing here resumes after
     * the call.
     */
    private void initPhoneListener() {
        phoneStateWatchdog = new PhoneStateWatchdog(this);
        phoneStateWatchdog.setListener(new PhoneStateWatchdog.CallStateListener() {
            @Override
            public void onOutgoingCall() {
                LogUtils.error(TAG, "phone is calling，Voice play need to pause");
                if (player != null && player.isPlaying()) {
                    player.pause();
                    isPause = true;
                }
            }

            @Override
            public void onRinging() {
                LogUtils.error(TAG, "phone is ringing，Voice play need to pause");
                if (player != null && player.isPlaying()) {
                    player.pause();
                    isPause = true;
                }
            }

        });
        phoneStateWatchdog.register();
    }

    /**
     * Reconnecting in either direction after a disconnect reloads data; loadData's vid check keeps
     * the same audio playing.
     */
    private void initNetListener() {
        netWatchdog = new NetworkMonitor2(this);
        isConnect = NetworkMonitor2.isNetworkConnected(this);
        netWatchdog.setListener(new NetworkMonitor2.NetworkListener() {
            @Override
            public void onWifiTo4G() {
                if (!isConnect) {
//                    网络重连加载数据
                    isConnect = true;
                    loadData();
                }
                isConnect = true;
                if (isDownloading)
                    ToastUtils2.showNormal(AppContext.getApplication(), "当前无Wi-Fi，继续播放将使用流量");
            }

            @Override
            public void on4GToWifi() {
                if (!isConnect) {
//                    网络重连加载数据
                    isConnect = true;
                    loadData();
                }
                isConnect = true;
            }

            // The reload tip appears only on a change from connected to disconnected.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadingEvent(DownloadProgressEvent event) {
        if (event == null) return;
        isDownloading = true;
    }


    /**
     * Pauses when the audio output becomes noisy, for example when headphones are unplugged; other
     * actions are just logged.
     */
    private BroadcastReceiver mNoisyAudioStreamReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                LogUtils.error(TAG, "earphone has been pulled out，Voice play need to pause");
                if (player != null && player.isPlaying()) {
                    isPause = true;
                    player.pause();
                }
            } else {
                LogUtils.error(TAG, intent.getAction());
            }
        }
    };

    /**
     * Play/pause toggles on isPause, using resume when the player reports playing and start
     * otherwise. Close only posts StateEvent 1112 on the bus; the service does not stop in this
     * branch.
     */
    private BroadcastReceiver mControlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PLAYER_CONTROL.equals(intent.getAction())) {
                int type = intent.getIntExtra(EXTRA_PLAYER_TYPE, 0);
                switch (type) {
                    case TYPE_PLAY_OR_PAUSE:
                        LogUtils.debug(TAG, "TYPE_PLAY_OR_PAUSE isPause:" + isPause);
                        if (player != null) {

                            if (isPause) {
                                if (player.isPlaying()) {
                                    player.resume();
                                } else {
                                    player.start();
                                }
                                isPause = false;
                                if (musePlayerServiceListener != null) {
                                    musePlayerServiceListener.onStartTimeTask();
                                }
                            } else {
                                player.pause();
                                isPause = true;
                            }
                        }
                        break;
                    case TYPE_CLOSE:
                        // A non-sticky post, unlike the sticky one in onDestroy.
                        EventBusUtils.post(new StateEvent(1112));
                        break;
                }

            }
        }
    };

    /**
     * Each receiver registered here is unregistered in onDestroy.
     */
    private void registerNoisyAudioReceiver() {
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(mNoisyAudioStreamReceiver, intentFilter);
    }

    private void unRegisterNoisyAudioReceiver() {
        unregisterReceiver(mNoisyAudioStreamReceiver);
    }

    private void registerPlayerControlReceiver() {
        registerReceiver(mControlReceiver, new IntentFilter(PLAYER_CONTROL));
    }

    private void unregisterPlayerControlReceiver() {
        unregisterReceiver(mControlReceiver);
    }

    /**
     * Permanent and transient focus loss both pause playback; other focus changes are ignored, so
     * regaining focus does not resume.
     */
    private void initAudioManager() {
        audioFocusManager = new AudioFocusManager(this);
        audioFocusManager.setFocusChangeCallback(new AudioFocusManager.FocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                LogUtils.debug(TAG, "focusChange:" + focusChange);
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    isPause = true;
                    if (player != null)
                        player.pause();
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    isPause = true;
                    if (player != null)
                        player.pause();
                }
            }
        });
    }

    private void abandonAudioFocus() {
        audioFocusManager.abandonFocus();

    }

    /**
     * Below Lollipop mediaSession stays null, which is why onDestroy checks it before release.
     */
    private void initMediaSessionCompat() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Create a MediaSessionCompat.
        mediaSession = new MediaSessionCompat(this, TAG);
        // Enable callbacks from MediaButtons and TransportControls.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // Attach a new Callback to receive MediaSession updates.
        mediaSession.setCallback(callback);
        // Activate the session.
        mediaSession.setActive(true);

    }

    /**
     * Media-button and transport callbacks. onPlay toggles: when not paused it pauses instead of
     * playing.
     */
    private MediaSessionCompat.Callback callback =new MediaSessionCompat.Callback() {
        /**
         * Override to handle the session being requested to start playback.
         */
        @Override
        public void onPlay() {
            LogUtils.debug(TAG,"MediaSessionCompat callback onPlay");
            if (isPause) {
                isPause = false;
                player.start();
                player.resume();
            } else {
                isPause = true;
                player.pause();
            }

        }

        /**
         * Override to handle the session being requested to pause playback.
         */
        @Override
        public void onPause() {
            LogUtils.debug(TAG,"MediaSessionCompat callback onPause");
            if (!isPause) {
                isPause = true;
                player.pause();
            }

        }

        /**
         * Override to handle the session being requested to stop playback.
         */
        @Override
        public void onStop() {
            // Stops the audio only; the timer, flags and service are left as they are.
            player.stop();
        }

        /**
         * Override to handle the session being requested to skip
         * to the next item.
         */
        @Override
        public void onSkipToNext() {
        }

        /**
         * Override to handle the session being requested to skip
         * to the previous item.
         */
        @Override
        public void onSkipToPrevious() {
        }

        /**
         * Override to handle the session being requested to seek.
         */
        @Override
        public void onSeekTo(long pos) {

        }

    };


    /**
     * Receives the MusePlayEvent posts, including those this service makes itself, and ignores
     * them.
     */
    @Subscribe
    public void onBGVideoPlayEvent(MusePlayEvent musePlayEvent) {

    }

}
