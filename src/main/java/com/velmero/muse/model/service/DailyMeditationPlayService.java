/*
 * Runs a foreground service that plays a playlist of daily meditation tracks through
 * DailyMeditationExoPlayer, with an optional looping background sound through WlMusic, and mirrors
 * play state into a custom notification and a MediaSessionCompat. A start intent carries the track
 * id, the audition flag and the playlist. onStartCommand builds both players, starts a 5-second
 * recent-play snapshot timer and a 1-second listening ticker, then initExtraData loads track
 * metadata from the server, or from a cached JSON copy when offline, and playback begins in
 * playMain. Track switches set one of isNext, isPre, isSelect or isRefresh, flush the listening
 * records and reload; the load callback reads that flag to choose the player move. Listening
 * seconds go into an online or an offline VisitedVo depending on connectivity and are kept per
 * user in shared preferences. A StateEvent with progress 1112 releases both players and asks the
 * bound screen to finish.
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
import android.util.Log;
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
import com.velmero.muse.model.entitiy.MediEverydayModel;
import com.velmero.muse.model.entitiy.MeditatingOfflineRender;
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
import com.velmero.muse.model.service.dailymeditation.DailyMeditationExoPlayer;
import com.velmero.muse.model.service.plan.IPlanPlayerListener;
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
import com.velmero.muse.view.activity.DailyMeditationPlayActivity;
import com.dorrolix.libmusic.WlMusic;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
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

public class DailyMeditationPlayService extends Service {

    public static final String TAG = "DailyMeditationPlayService";

    public static final String CURRENT_MUSE_ID = "CURRENT_MUSE_ID";

    /**
     * These four codes travel as the EXTRA_PLAYER_TYPE extra on PLAYER_CONTROL broadcasts sent by
     * the notification buttons, and mControlReceiver switches on them; any other value falls into
     * its default case and is ignored.
     */
    public static final int TYPE_PLAY_OR_PAUSE = 908;

    public static final int TYPE_CLOSE = 909;

    public static final int TYPE_PLAY_NEXT = 910;

    public static final int TYPE_PLAY_PRE = 911;

    /**
     * Used both as the action of every notification PendingIntent and as the IntentFilter in
     * registerPlayerControlReceiver, so the buttons reach mControlReceiver only while that
     * receiver is registered, from onCreate until onDestroy.
     */
    public static final String PLAYER_CONTROL = "com.velmero.muse.model.service.DailyMeditationPlayService.PLAYER_CONTROL";

    public static final String EXTRA_PLAYER_TYPE = "muse_daily_meditation_extra_player_action";

    /**
     * Advertised on every playback-state update in updatePlaybackState; the session callback below
     * handles play, pause, skip, stop and seek.
     */
    private static final long MEDIA_SESSION_ACTIONS = PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            | PlaybackStateCompat.ACTION_FAST_FORWARD
            | PlaybackStateCompat.ACTION_SEEK_TO
            | PlaybackStateCompat.ACTION_PLAY_PAUSE;

    /**
     * Returned from onBind for every client; it gives access to the service itself and to both
     * players.
     */
    private final Binder mBinder = new LocalBinder();

    /**
     * Id of the chosen background sound, loaded from preferences in initLocalData; startBg and
     * playMain resolve it to a file, and the download listener drops any download whose vid no
     * longer equals it.
     */
    private String bgVid;

    private String bgName;
    /**
     * 背景声播放状态
     */
    private boolean isPlayingBg;

    /**
     * 是否已向服务器获取过总的学习时长
     */
    private boolean isGetServerLearnTime = false;

    private int serverLearnTime;

    private DailyMeditationExoPlayer musePlayer;

    private WlMusic bgPlayer;
    /**
     * These one-shot flags tell the load callback in loadMuseData and initLocalPlayData what to do
     * once new track data arrives: move next, move back, select a vid, or only refresh. Each is
     * cleared when it is consumed. isReDownLoad, when true, makes startBg return before loading
     * anything.
     */
    private boolean isPre = false;
    private boolean isNext = false;
    private boolean isSelect = false;
    private boolean isRefresh = false;
    private boolean isReDownLoad = false;
    /**
     * Length of a timed session in ticks, set by startTimingTime; -1 turns off the finished test
     * in playDone. While it is still 0 and playTimes is 0, that test passes (0 >= 0), so playDone
     * takes its finished branch.
     */
    private long totalTimes = 0;
    /**
     * 定时播放已计时的秒数
     */
    private long playTimes;
    /**
     * Set only when startBg has to download the background sound; WeakListener.onComplete does
     * nothing while it is null, and onDestroy detaches the listener and clears it.
     */
    DownloadTaskManager fileDownloadManager;

    private TimingHandler timingHandler;

    private TimerHandler timerHandler;

    String filePath;

    /**
     * While true, TimingHandler still reschedules itself but does not count the tick.
     */
    boolean isPause = false;

    private PhoneStateWatchdog phoneStateWatchdog;

    private NetworkMonitor2 netWatchdog;
    /**
     * Guards the one-time play-count report in postPlayNum and picks which doPlayDone variant
     * playDone uses; next and onNext clear it for the new track.
     */
    private boolean isRecorded = false;

    /**
     * Set when startup falls back to the saved mini-player record; playMain then seeks to
     * lastProgress once and clears the flag.
     */
    private boolean isError = false;

    public int getCurrentMuseId() {
        return currentMuseId;
    }

    /**
     * Id of the track being played; it keys the JSON metadata cache, fills both VisitedVo records
     * and is sent with every server report.
     */
    private int currentMuseId;

    private String currentMuseVid;

    /**
     * Playlist taken from the start intent; in audition mode playMain replaces it with a one-item
     * list that holds only the loaded model.
     */
    private List<MediEverydayModel> mPlayList;

    private int newMeditatingId;
    /**
     * 服务长计时， 每秒一次，累计学习时长
     */
    private int learnTime;

    private Disposable learnTimeDisposable;

    /**
     * 背景声媒体id
     */
    private int bgMeditatingId;
    private int bgVolume;

    private MediEverydayModel mDailyMeditationModel;

    /**
     * Per-track listening records. loadMuseData recreates both for every load, so recordSecond
     * starts again at 0; the ticker adds seconds to the online one while isConnect is true and to
     * the offline one otherwise.
     */
    VisitedVo mOnlineVisitedVo;
    VisitedVo mOfflineVisitedVo;

    private boolean isAudition;

    /**
     * Playback position in milliseconds, restored from the saved record and used once by
     * playMain's seek.
     */
    private long lastProgress = 0;

    /**
     * Set after a successful full completion report and cleared by savePlayDataAndLoad when a new
     * track is loaded.
     */
    boolean isPlayDone = false;

    /**
     * From Android O on, a background start must go through startForegroundService, and the
     * service must then call startForeground soon; onCreate does that through showNotification.
     * The list must be Serializable, and initExtraData reads it back as an ArrayList.
     */
    public static void startDailyMeditationPlayService(Context context, int museId, boolean audition, List<MediEverydayModel> data) {
        Intent intent = new Intent(context, DailyMeditationPlayService.class);
        intent.putExtra(CURRENT_MUSE_ID, museId);
        intent.putExtra("EverydayList", (Serializable) data);
        intent.putExtra("isAudition", audition);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 绑定播放服务
     *
     * @param context  上下文
     * @param museId   传入冥想id为了界面更新
     * @param conn     连接
     */
    public static void bindDailyMeditationPlayService(Context context, int museId, boolean audition, ServiceConnection conn, List<MediEverydayModel> data) {
        // onBind ignores its intent, so these extras have no effect unless the same data also
        // comes in through a start command; binding alone creates the service and posts its
        // notification, but does not build the players or load any track.
        Intent intent = new Intent(context, DailyMeditationPlayService.class);
        intent.putExtra(CURRENT_MUSE_ID, museId);
        intent.putExtra("EverydayList", (Serializable) data);
        intent.putExtra("isAudition", audition);
        context.bindService(intent, conn, BIND_AUTO_CREATE);
    }


    /**
     * Each getter returns the field as it is at the time of the call: the main player is null
     * until the first onStartCommand, and bgPlayer is replaced or cleared by initBgPlayer,
     * resetBgPlayer and stopBg, so a client holding an old reference may hold a released instance.
     */
    public class LocalBinder extends Binder {
        public DailyMeditationPlayService getMusePlayerService() {
            return DailyMeditationPlayService.this;
        }

        public DailyMeditationExoPlayer getMuseMainPlayer() {
            return musePlayer;
        }

        public WlMusic getBgPlayer() {
            return bgPlayer;
        }
    }

    AudioFocusManager audioFocusManager;


    /**
     * One id is shared by notify, startForeground and cancel, so there is only ever one
     * notification for this service.
     */
    private static final int NOTICATION_ID = 792;

    /**
     * Notification对象
     */
    private Notification mNotification;

    /**
     * Notification 管理器
     */
    private NotificationManagerCompat mNotificationManager;

    private RemoteViews mNotificationViews;

    private MediaSessionCompat mediaSession;

    /**
     * Only creates the manager on first use; the notification itself is built in initNotification.
     */
    private void createNotification() {

        if (mNotificationManager == null) {
            mNotificationManager = NotificationManagerCompat.from(this);
        }

    }

    /**
     * Builds a fresh RemoteViews layout and Notification and stores them in mNotificationViews and
     * mNotification; it does not post them. showNotification or updateNotification posts them.
     */
    private void initNotification() {
        //通知栏位置显示和布局
        mNotificationViews = new RemoteViews(getPackageName(),
                R.layout.muse_notification_player);
        // The museId extra is captured when the notification is built; it changes only when
        // updateNotification rebuilds the notification.
        Intent intent = new Intent(this, DailyMeditationPlayActivity.class);
        intent.putExtra("museId", currentMuseId);
        //点击Notification之后打开播放页
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationViews.setInt(R.id.np_prev_btn, "setVisibility",
                View.VISIBLE);
        mNotificationViews.setInt(R.id.np_next_btn, "setVisibility",
                View.VISIBLE);
        //点击关闭按钮之后关闭播放
        Intent closeIntent = new Intent(PLAYER_CONTROL);
        closeIntent.putExtra(EXTRA_PLAYER_TYPE, TYPE_CLOSE);
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(this, 1,
                closeIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mNotificationViews.setOnClickPendingIntent(R.id.np_close,
                closePendingIntent);
        mNotificationViews.setImageViewResource(R.id.np_close, R.drawable.svg_voice_close_black);


        //点击Notification之后播放或暂停播放
        Intent playOrPauseIntent = new Intent(PLAYER_CONTROL);
        playOrPauseIntent.putExtra(EXTRA_PLAYER_TYPE, TYPE_PLAY_OR_PAUSE);
        PendingIntent playOrPausePendingIntent = PendingIntent.getBroadcast(this, 2,
                playOrPauseIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mNotificationViews.setOnClickPendingIntent(R.id.np_play_btn,
                playOrPausePendingIntent);

        //点击上一首按钮向服务发送action
        Intent playPreIntent = new Intent(PLAYER_CONTROL);
        playPreIntent.putExtra(EXTRA_PLAYER_TYPE, TYPE_PLAY_PRE);
        PendingIntent pendingPrevIntent = PendingIntent.getBroadcast(this, 3,
                playPreIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mNotificationViews.setOnClickPendingIntent(R.id.np_prev_btn,
                pendingPrevIntent);

        //点击下一首按钮向服务发送action
        Intent playNextIntent = new Intent(PLAYER_CONTROL);
        playNextIntent.putExtra(EXTRA_PLAYER_TYPE, TYPE_PLAY_NEXT);
        PendingIntent pendingNextIntent = PendingIntent.getBroadcast(this, 4,
                playNextIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mNotificationViews.setOnClickPendingIntent(R.id.np_next_btn,
                pendingNextIntent);


        // The same string serves as the channel id and the channel description given to
        // NotificationHelper.
        String defaultChannelId = "冥想星球";
        String defaultChannelDesc = "冥想星球";
        NotificationHelper notificationHelper = new NotificationHelper(this);
        Notification notification = notificationHelper.createNotification(defaultChannelId, defaultChannelDesc)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(false)
                .build();

        // mediaSession is null before Android 5.0, where initMediaSessionCompat returns early.
        if (mediaSession != null) {
            mediaSession.setSessionActivity(pendingIntent);
        }

        mNotification = notification;
        // Assigning contentView directly puts the custom button layout into the built
        // notification.
        mNotification.contentView = mNotificationViews;
    }

    /**
     * 关闭通知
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
        // Needs mNotification from initNotification. It posts the notification and then promotes
        // the service to foreground under the same id, which satisfies the startForegroundService
        // contract.
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
        if (mNotificationManager == null) {
            mNotificationManager = NotificationManagerCompat.from(this);
        }
        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTICATION_ID, mNotification);
        startForeground(NOTICATION_ID, mNotification);
    }


    /**
     * Receivers and the media session are set up before any playback. The notification is built,
     * any old notification with the same id is cancelled, and then the notification is shown.
     * initNotification must run before showNotification, which dereferences mNotification.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        EventBusUtils.registerContext(DailyMeditationPlayService.this);
        initPhoneListener();
        initNetListener();
        registerNoisyAudioReceiver();
        registerPlayerControlReceiver();
        initAudioManager();
        initMediaSessionCompat();
        EventBusUtils.post(new MusePlayEvent(2015));
        createNotification();
        initNotification();
        cancelNotification();
        showNotification();
    }

    /**
     * Keeps an existing player, so repeated start commands reuse the same instance and its
     * playlist.
     */
    public void createPlayer() {
        if (musePlayer == null) {
            musePlayer = new DailyMeditationExoPlayer(this);
        }
    }

    /**
     * Needs a non-null musePlayer, so it is called from initPlayer after createPlayer. Each start
     * command installs a new listener object.
     */
    public void initPlayerListener() {
        musePlayer.setListener(new IPlanPlayerListener() {
            @Override
            public void postPlayNum() {
                // isRecorded makes the play-count report go out once per track, however often the
                // player fires this.
                if (!isRecorded) {
                    isRecorded = true;
                    postPlayDoneNum();
                }

            }

            @Override
            public void onPrepared() {
                // Sets the pause icon, because the button shows the action that is available while
                // playing. It also sets a bundled cover; the Glide callback later refreshes the
                // notification, session state and metadata with the decoded bitmap.
                LogUtils.d(TAG, "onPrepared");
                if (musePlayer == null) {
                    return;
                }
                if (mPlayerListener != null) {
                    mPlayerListener.onPrepared();
                }
                mNotificationViews.setImageViewResource(R.id.np_play_btn,
                        R.drawable.svg_voice_pause_black);
                mNotificationViews.setImageViewResource(R.id.np_cover,
                        R.mipmap.ic_daily_meditation_item_muse_img);
                if (mDailyMeditationModel != null) {
                    if (mDailyMeditationModel.getMediEveryday() != null) {
                        Glide.with(getBaseContext())
                                .asBitmap()
                                .load(R.mipmap.ic_daily_muse_play_cover)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        updateNotification();
                                        updatePlaybackState(true);
                                        updateMetaData(resource);
                                    }
                                });
                        mNotificationViews.setTextViewText(R.id.np_title, mDailyMeditationModel.getMediEveryday().getTitle());
                    }

                }
            }

            @Override
            public void onRefresh() {
                // Reports with doPlayDone(false, true): a record-only report whose stored entries
                // are marked with playDone 1. isRefresh then stops the reload from moving the
                // player again, since the player has already changed track itself.
                doPlayDone(false, true);
                LogUtils.d(TAG, "onRefresh");
                isRefresh = true;
                currentMuseId = musePlayer.getExerciseModel(musePlayer.getCurrentIndex()).getMediEveryday().getId();
                savePlayDataAndLoad();
            }

            /**
             * 切换到下一个
             */
            @Override
            public void onNext() {
                // The player has already advanced, so isRefresh, not isNext, is set; otherwise the
                // load callback would call next() a second time. Any exception from a missing
                // model while the title is set is swallowed.
                isRefresh = true;
                isRecorded = false;
                currentMuseId = musePlayer.getExerciseModel(musePlayer.getCurrentIndex()).getMediEveryday().getId();
                savePlayDataAndLoad();
                try {
                    if (musePlayer != null) {
                        if (musePlayer.getExerciseModel(musePlayer.getCurrentIndex()) != null) {
                            if (musePlayer.getExerciseModel(musePlayer.getCurrentIndex()).getMediEveryday() != null) {
                                mNotificationViews.setTextViewText(R.id.np_title, musePlayer.getExerciseModel(musePlayer.getCurrentIndex()).getMediEveryday().getTitle());
                            }
                        }
                    }
                } catch (Exception e) {
                }


            }

            @Override
            public void onPlay() {
                LogUtils.d(TAG, "onPlay");
                if (mPlayerListener != null) {
                    mPlayerListener.onShowPlayer(false);
                }
                // If the background sound is switched on and is not playing, prePared triggers the
                // prepared listener in initBgPlayer, which starts it only while the main player is
                // playing.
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
                EventBusUtils.postSticky(new MusePlayEvent(2001));
            }

            @Override
            public void onPause() {
                LogUtils.d(TAG, "onPause");
                if (musePlayer == null) {
                    return;
                }
                if (mPlayerListener != null) {
                    mPlayerListener.onShowPlayer(true);
                }
                setPauseStatus();
                pauseBg();
                EventBusUtils.postSticky(new MusePlayEvent(2002, (int) musePlayer.getCurrentPosition(), (int) musePlayer.getDuration()));
            }

            @Override
            public void onCompletion() {
                LogUtils.d(TAG, "onCompletion");
                // An audition ends here without any server report. A full play goes through
                // playDone(false, true), which either finishes the session or reports and reloads,
                // depending on the timing state.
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
                LogUtils.d(TAG, "冥想星球播放错误 错误码-->" + error + " msg:" + msg + " musePlayer.getCurrentIndex:" + musePlayer.getCurrentIndex());
                CrashReport.postCatchedException(new Exception("冥想星球播放错误 错误码--> " + error + " " + msg));
                // Only error code 0 is handled. During a pre or next move the screen is asked to
                // restart the target currentMuseId. Otherwise the next item is tried; for example,
                // at index 2 of a three-item list getExerciseModel(3) is null, so the session is
                // finished with playDone(true, true).
                if (error == 0) {
                    if (mPlayerListener != null) {
                        if (isPre || isNext) {
                            mPlayerListener.onNeedRestart(currentMuseId);
                        } else {
                            if (musePlayer.getExerciseModel(musePlayer.getCurrentIndex() + 1) == null) {
                                playDone(true, true);
                            } else {
                                mPlayerListener.onNeedRestart(musePlayer.getExerciseModel(musePlayer.getCurrentIndex() + 1).getMediEveryday().getId());
                            }

                        }
                    }
                }
            }

            @Override
            public void isLoading(boolean isLoading) {
            }
        });


    }

    /**
     * 播放结束回调
     */
    public void playDone(boolean justRecord, boolean isState) {
        //保存数据，清除播放数据,退出界面
        if (playTimes >= totalTimes && totalTimes != -1) {
            if (mPlayerListener != null) {
                mPlayerListener.onPlayDone();
            }
            LogUtils.d(TAG, "playDone");
            if (isState) {
                stopBg();
                // justRecord becomes doPlayDone's first parameter and false its second, so this is
                // a full report that can stop the service when offline or open the exercise screen
                // on success.
                doPlayDone(justRecord, false);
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

            EventBusUtils.postSticky(new MusePlayEvent(2003));
        } else {
            if (musePlayer == null) {
                return;
            }
            // The first report for a track stores its records with playDone 1; later ones pass
            // true and store playDone 0.
            if (!isRecorded) {
                isRecorded = true;
                doPlayDone(false, true);
            } else {
                doPlayDone(true, true);
            }
            LogUtils.d(TAG, "onRefresh");
            isRefresh = true;
            savePlayDataAndLoad();
        }
    }

    /**
     * Only stores the values; nothing is reloaded until startBg or playMain runs again.
     */
    public void setBgVid(String bgVid, String name) {
        this.bgVid = bgVid;
        this.bgName = name;
    }


    /**
     * When preferences hold no background sound, the default vid and name are written back, so
     * later reads and the sticky events in removeStickAndReSend see them. The volume defaults to
     * 20, and the open flag defaults to true.
     */
    private void initLocalData() {
        bgMeditatingId = AppSharePref.getInt("muse_play_bgm_media_id");
        bgVid = AppSharePref.getString("muse_play_bgm_id");
        bgName = AppSharePref.getString("muse_play_bgm_name");

        if (TextUtils.isEmpty(bgVid)) {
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

    /**
     * 初始化播放数据
     */
    private void initOffLineData() {
        // offline is 1 here and 0 in the online record; both use currentMuseId as object id and
        // child id, and a start time formatted from the device clock.
        mOfflineVisitedVo = new VisitedVo();
        mOfflineVisitedVo.objectName = "MEDI_EVERYDAY";
        mOfflineVisitedVo.objectId = currentMuseId;
        mOfflineVisitedVo.offline = 1;
        mOfflineVisitedVo.objectChildId = currentMuseId;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        mOfflineVisitedVo.startTimeStr = date;
    }

    private void initOnLineData() {
        mOnlineVisitedVo = new VisitedVo();
        mOnlineVisitedVo.objectName = "MEDI_EVERYDAY";
        mOnlineVisitedVo.offline = 0;
        mOnlineVisitedVo.objectId = currentMuseId;
        mOnlineVisitedVo.objectChildId = currentMuseId;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        mOnlineVisitedVo.startTimeStr = date;
    }

    /**
     * 初始化传入数据
     *
     * @param intent 从activity中传入
     */
    private void initExtraData(Intent intent) {
        // On the first start (no model yet) the data is loaded. A later start with a different id
        // flushes the records and reloads, and a start with the same id changes nothing.
        if (intent != null) {
            isAudition = intent.getBooleanExtra("isAudition", false);

            mPlayList = (ArrayList<MediEverydayModel>) intent.getSerializableExtra("EverydayList");
            if (mDailyMeditationModel == null) {
                newMeditatingId = intent.getIntExtra(CURRENT_MUSE_ID, 0);
                currentMuseId = newMeditatingId;
                loadMuseData();
            } else {
                newMeditatingId = intent.getIntExtra(CURRENT_MUSE_ID, 0);
                if (currentMuseId != newMeditatingId) {
                    currentMuseId = newMeditatingId;
                    if (musePlayer != null) {
                        // selectVid is whatever select() stored last. If it still maps to a model,
                        // the load selects currentMuseVid in the existing playlist instead of
                        // restarting playback.
                        if (musePlayer.getExerciseModel(selectVid) != null) {
                            isSelect = true;
                        }
                        savePlayDataAndLoad();
                    } else {
                        savePlayDataAndLoad();
                    }
                }
            }

            // Id 0 means the intent named no track. The service then restores from the mini-player
            // record that TimerHandler saves with visited_type 9, taking the track, the audition
            // mode and the position; isError makes playMain seek there.
            if (currentMuseId == 0) {
                isError = true;
                RecentPlayRecordModel lastRecord = AppSharePref.getObject("key_mini_player_model", RecentPlayRecordModel.class);
                if (lastRecord != null) {
                    if (lastRecord.getVisited_type() == 9) {
                        currentMuseId = lastRecord.getKeshi_id();
                        isAudition = lastRecord.isAudition();
                        lastProgress = lastRecord.getCurrentProgress();
                        loadMuseData();
                    }
                }
            }
        } else {
            // A null intent is what START_STICKY delivers when the system restarts the service, so
            // only the saved record can restore playback.
            if (currentMuseId == 0) {
                isError = true;
                RecentPlayRecordModel lastRecord = AppSharePref.getObject("key_mini_player_model", RecentPlayRecordModel.class);
                if (lastRecord != null) {
                    if (lastRecord.getVisited_type() == 9) {
                        currentMuseId = lastRecord.getKeshi_id();
                        isAudition = lastRecord.isAudition();
                        lastProgress = lastRecord.getCurrentProgress();
                        loadMuseData();
                    }
                }
            }

        }
    }

    /**
     * 加载冥想数据，无网络时读取本地缓存
     */
    private void loadMuseData() {
        // Both listening records are recreated first, so seconds counted for the previous track
        // must already have been flushed, as savePlayDataAndLoad does. When offline, the cached
        // model is read after a 100 ms delay.
        initOffLineData();
        initOnLineData();
        if (!isConnect) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initLocalPlayData();
                }
            }, 100);
            return;
        }
        ((MusePlayService) ApiClient.getService(ApiConfiguration.builder()
                .host(ApiUrls.getKcBaseUrl())
                .clz(MusePlayService.class)
                .addDefaultInterceptor(true)
                .build())).getEverydayMuseList(1953, 0, 1, currentMuseId)
                .onErrorResumeNext(new HttpResultThrowable())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<List<MediEverydayModel>>>() {
                    @Override
                    protected void onSuccessResponse(Response<List<MediEverydayModel>> response) {
                        if (response.getData() != null && response.getData().size() > 0) {
                            // The first model is cached as JSON under key_daily_play_<id>;
                            // initLocalPlayData and offlinePlayDone read this cache back when
                            // there is no connection.
                            AppSharePref.saveString(String.format("key_daily_play_%s", "" + currentMuseId), JSON.toJSONString(response.getData().get(0)));
                            mDailyMeditationModel = response.getData().get(0);
                            if (!isGetServerLearnTime) {
                                isGetServerLearnTime = true;
                            }

                            currentMuseVid = response.getData().get(0).getPolyvVid();

                            if (mPlayerListener != null) {
                                mPlayerListener.onLoadDataSuccess(response.getData().get(0));
                            }
                            // A count above 50 makes updateNotification rebuild the whole
                            // notification, so the new title and content intent take effect at
                            // once.
                            notifyCount = 51;
                            updateNotification();
                            // The order isNext, isPre, isSelect, isRefresh matters only if several
                            // flags are set; only the first one set is consumed. With none set,
                            // this is a fresh start: playMain loads the playlist and then
                            // selectIndex jumps to the loaded vid.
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
                                playMain();
                                musePlayer.selectIndex(currentMuseVid);
                            }

                        }
                    }

                    @Override
                    protected void onFailResponse(ApiException e) {
                        super.onFailResponse(e);
                    }
                });
    }

    /**
     * 获取本地播放数据
     */
    private void initLocalPlayData() {
        // Mirrors the success path of loadMuseData using the cached model. The vid is taken only
        // if the cached model's id matches currentMuseId; otherwise the previous vid is kept. Any
        // parse failure or missing nested object is caught and ignored.
        String cache = AppSharePref.getString(String.format("key_daily_play_%s", "" + currentMuseId));
        if (!TextUtils.isEmpty(cache)) {
            try {
                MediEverydayModel model = JSON.parseObject(cache, MediEverydayModel.class);
                if (model != null) {
                    mDailyMeditationModel = model;
                    if (model.getMediEveryday().getId() == currentMuseId) {
                        currentMuseVid = model.getPolyvVid();
                    }
                    if (mPlayerListener != null) {
                        mPlayerListener.onLoadDataSuccess(mDailyMeditationModel);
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
     * 记录并上报播放完成数据
     */
    public void doPlayDone(boolean isState, boolean justRecord) {

        LogUtils.d(TAG, "doPlayDone");
        if (!isConnect && !justRecord) {
            offlinePlayDone(isState);
            stopSelf();
        } else {
            if (mOfflineVisitedVo != null && mOfflineVisitedVo.recordSecond > 0) {
                recordPlayData(true, "key_off_line_data_list_%s", mOfflineVisitedVo);
            }
            recordPlayData(isState, "key_on_line_data_list_%s", mOnlineVisitedVo);
            ((MusePlayService) ApiClient.getService(ApiConfiguration.builder()
                    .host(ApiUrls.getKcBaseUrl())
                    .clz(MusePlayService.class)
                    .addDefaultInterceptor(true)
                    .build())).everydayPlayDone(1953, currentMuseId, currentMuseId, isState)
                    .retryWhen(new Function<io.reactivex.Observable<Throwable>, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(io.reactivex.Observable<Throwable> throwableObservable) throws Exception {
                            return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                                                                   @Override
                                                                   public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                                                       if (throwable instanceof ConnectException || throwable instanceof IOException) {
                                                                           if (!justRecord) {
                                                                               LogUtils.d(TAG, "ConnectException AND finish");
                                                                               EventBusUtils.postSticky(new StateEvent(1112));
                                                                               stopSelf();
                                                                           }
                                                                       }
                                                                       return io.reactivex.Observable.error(throwable);
                                                                   }
                                                               }
                            );
                        }
                    })
                    .onErrorResumeNext(new HttpResultThrowable())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Response<PlayDoneModel>>() {
                        @Override
                        protected void onSuccessResponse(Response<PlayDoneModel> responseBody) {
                            // A record-only success only refreshes the practice count. A full
                            // success posts 1112 and hands the model to the screen; for example,
                            // learnTime 120 plus 30 offline seconds gives a playTime of 150. An
                            // audition stops the service instead.
                            if (!justRecord) {
                                isPlayDone = true;
                            }
                            if (!isAudition) {
                                if (justRecord) {
                                    mDailyMeditationModel.practiceTimes = responseBody.getData().practiseTimes;
                                } else {
                                    EventBusUtils.postSticky(new StateEvent(1112));
                                    uploadPlayTimeDataRequest();
                                    if (mDailyMeditationModel != null) {
                                        if (mOfflineVisitedVo != null) {
                                            mDailyMeditationModel.playTime = learnTime + mOfflineVisitedVo.recordSecond;
                                        } else {
                                            mDailyMeditationModel.playTime = learnTime;
                                        }
                                        mDailyMeditationModel.practiceTimes = responseBody.getData().practiseTimes;
                                        if (mPlayerListener != null) {
                                            mPlayerListener.onJumpToExericiseActivity(mDailyMeditationModel);
                                        }
                                    }
                                }
                            } else {
                                stopSelf();
                            }

                        }

                        @Override
                        protected void onFailResponse(ApiException ee) {
                            LogUtils.d(TAG, "onFailResponse AND finish");
                            EventBusUtils.postSticky(new StateEvent(1112));
                            stopSelf();
                        }
                    });
        }

    }

    /**
     * 上报播放次数
     */
    public void postPlayDoneNum() {

        LogUtils.d(TAG, "doPlayDone");

        // Offline, the count is skipped, not queued, and the server result is not used.
        if (!isConnect) {
            return;
        }
        ((MusePlayService) ApiClient.getService(ApiConfiguration.builder()
                .host(ApiUrls.getKcBaseUrl())
                .clz(MusePlayService.class)
                .addDefaultInterceptor(true)
                .build())).everydayPlayDone(1953, currentMuseId, currentMuseId, false)
                .retryWhen(new Function<io.reactivex.Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(io.reactivex.Observable<Throwable> throwableObservable) throws Exception {
                        return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                                                               @Override
                                                               public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                                                   if (throwable instanceof ConnectException || throwable instanceof IOException) {
                                                                   }
                                                                   return io.reactivex.Observable.error(throwable);
                                                               }
                                                           }
                        );
                    }
                })
                .onErrorResumeNext(new HttpResultThrowable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<PlayDoneModel>>() {
                    @Override
                    protected void onSuccessResponse(Response<PlayDoneModel> responseBody) {

                    }

                    @Override
                    protected void onFailResponse(ApiException ee) {
                        LogUtils.d(TAG, "onFailResponse AND finish");

                    }
                });


    }

    /**
     * The cached model, if it parses, replaces the in-memory one before playTime is computed.
     * Without any model, StateEvent 1112 is posted so the screen finishes, and the offline record
     * is stored in either case.
     */
    private void offlinePlayDone(boolean isState) {

        String cache = AppSharePref.getString(String.format("key_daily_play_%s", "" + currentMuseId));
        if (!TextUtils.isEmpty(cache)) {
            try {
                MediEverydayModel model = JSON.parseObject(cache, MediEverydayModel.class);
                if (model != null) {
                    mDailyMeditationModel = model;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mDailyMeditationModel != null) {
            if (mOfflineVisitedVo != null) {
                mDailyMeditationModel.playTime = learnTime + mOfflineVisitedVo.recordSecond;
            } else {
                mDailyMeditationModel.playTime = learnTime;
            }
            if (mPlayerListener != null) {
                mPlayerListener.onJumpToExericiseActivity(mDailyMeditationModel);
            }
        } else {
            EventBusUtils.postSticky(new StateEvent(1112));
        }
        recordPlayData(isState, "key_off_line_data_list_%s", mOfflineVisitedVo);
    }


    /**
     * 本地缓存联网播放数据
     */
    private void recordPlayData(boolean isState, String key, VisitedVo vo) {
        // A record with zero counted seconds is never stored, so an unplayed track leaves no
        // entry.
        if (vo.recordSecond == 0) {
            return;
        }
        Log.e("notIncr", isState + "");
        // The stored flag is inverted: isState true stores playDone 0, and false stores 1.
        if (isState) {
            vo.playDone = 0;
        } else {
            vo.playDone = 1;
        }
        LogUtils.error("offlineData", "recordOfflineData Begin");
        // The list is stored per user under the key formatted with the user id, as JSON from
        // MeditatingOfflineRender.toCacheString.
        String offLineList = AppSharePref.getString(String.format(key, UserSession.getInstance().getUserId()));
        if (TextUtils.isEmpty(offLineList)) {
            MeditatingOfflineRender meditatingOfflineRender = new MeditatingOfflineRender();
            meditatingOfflineRender.visiteds.add(vo);
            AppSharePref.saveString(String.format(key, UserSession.getInstance().getUserId()),
                    meditatingOfflineRender.toCacheString());
            LogUtils.error("offlineData", "recordOfflineData End");
            LogUtils.error("offlineData", "recordOfflineData Result:" + meditatingOfflineRender.toCacheString());
        } else {
            try {
                MeditatingOfflineRender meditatingOfflineRender = JSON.parseObject(offLineList, MeditatingOfflineRender.class);
                if (meditatingOfflineRender != null) {
                    // Matching uses the list's contains and indexOf, that is VisitedVo.equals. On
                    // a match only recordSecond is copied into the stored entry; for example, a
                    // stored 20 becomes 30 on the next ten-second flush. A record with no match is
                    // appended. If the stored text cannot be parsed, the exception is caught and
                    // nothing is saved.
                    if (meditatingOfflineRender.visiteds.contains(vo)) {
                        if (meditatingOfflineRender.visiteds.indexOf(vo) > -1) {
                            meditatingOfflineRender.visiteds.get(meditatingOfflineRender.visiteds.indexOf(vo)).recordSecond = vo.recordSecond;
                        } else {
                            meditatingOfflineRender.visiteds.add(vo);
                        }
                    } else {
                        meditatingOfflineRender.visiteds.add(vo);
                    }
                    AppSharePref.saveString(String.format(key, UserSession.getInstance().getUserId()), meditatingOfflineRender.toCacheString());
                    LogUtils.error("offlineData", "recordOfflineData End2");
                    LogUtils.error("offlineData", "recordOfflineData Result:" + meditatingOfflineRender.toCacheString());
                } else {
                    MeditatingOfflineRender meditatingOfflineRender1 = new MeditatingOfflineRender();
                    meditatingOfflineRender1.visiteds.add(vo);
                    AppSharePref.saveString(String.format(key, UserSession.getInstance().getUserId()), meditatingOfflineRender1.toCacheString());
                    LogUtils.error("offlineData", "recordOfflineData End3");
                    LogUtils.error("offlineData", "recordOfflineData Result:" + meditatingOfflineRender1.toCacheString());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the live record, which the ticker keeps changing.
     */
    public VisitedVo getOnlineData() {
        return mOnlineVisitedVo;
    }

    /**
     * Forces a flush with playDone 0; a record with zero seconds is still skipped.
     */
    public void saveOffLineData() {
        recordPlayData(true, "key_off_line_data_list_%s", mOfflineVisitedVo);
    }

    public void saveOnLineData(){
        recordPlayData(true, "key_on_line_data_list_%s", mOnlineVisitedVo);
    }

    /**
     * 构建上传播放时间数据的请求参数
     */
    private void uploadPlayTimeDataRequest() {
        if (!isConnect) {
            return;
        }
        LogUtils.d(TAG, "uploadPlayTimeDataRequest");
        MuseService service = (MuseService) ApiClient.getService(ApiConfiguration.builder()
                .host(ApiUrls.getKcBaseUrl())
                .clz(MuseService.class)
                .addDefaultInterceptor(true)
                .build());

        MeditatingOfflineRender meditatingOfflineRender = new MeditatingOfflineRender();
        VisitedVo visitedVo = new VisitedVo();
        visitedVo.objectName = mOnlineVisitedVo.objectName;
        visitedVo.objectId = mOnlineVisitedVo.objectId;
        visitedVo.objectChildId = mOnlineVisitedVo.objectChildId;
        visitedVo.startTimeStr = mOnlineVisitedVo.startTimeStr;
        visitedVo.recordSecond = mOnlineVisitedVo.recordSecond;
        visitedVo.platform = mOnlineVisitedVo.platform;
        visitedVo.offline = mOnlineVisitedVo.offline;
        visitedVo.playDone = mOnlineVisitedVo.playDone;
        meditatingOfflineRender.visiteds.add(visitedVo);
        new FormBody.Builder()
                .add("channelId", "1953")
                .add("visiteds", meditatingOfflineRender.toString())
                .build();
    }


    private void deleteLocalOnLineData(VisitedVo deleteVo) {
        LogUtils.error("offlineData", "deleteLocalOnLineData");
        String offLineList = AppSharePref.getString(String.format("key_on_line_data_list_%s", UserSession.getInstance().getUserId()));
        if (!TextUtils.isEmpty(offLineList)) {
            LogUtils.error("offlineData", "!TextUtils.isEmpty(offLineList)");
            try {
                MeditatingOfflineRender meditatingOfflineRender = JSON.parseObject(offLineList, MeditatingOfflineRender.class);
                if (meditatingOfflineRender != null) {
                    LogUtils.error("offlineData", "meditatingOfflineRender != null" + meditatingOfflineRender.toCacheString());
                    LogUtils.error("offlineData", "mOnlineVisitedVo:" + mOnlineVisitedVo.toString());
                    meditatingOfflineRender.visiteds.remove(deleteVo);
                    AppSharePref.saveString(String.format("key_on_line_data_list_%s", UserSession.getInstance().getUserId()), meditatingOfflineRender.toCacheString());
                    LogUtils.error("offlineData", "after delete Result:" + meditatingOfflineRender.toCacheString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Any pending snapshot is dropped and a new handler takes over; the first snapshot comes after
     * 5 seconds, and each later one is scheduled by the handler itself.
     */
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

    public void stopSaveRecordTimer() {
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
    }



    public void playMain() {
        // Read as (not audition and no model) or an empty playlist, so an empty playlist stops
        // here even in audition mode. Audition mode also needs the model to have a vid and a
        // nested MediEveryday.
        if (!isAudition && mDailyMeditationModel == null || ListUtils.isEmpty(mPlayList)) {
            LogUtils.error("musePlay", "muse vid is null");
            return;
        }

        if (isAudition && mDailyMeditationModel.getPolyvVid() == null || isAudition && mDailyMeditationModel.getMediEveryday() == null) {
            LogUtils.error("musePlay", "Audition muse vid is null");
            return;
        }

        if (musePlayer != null) {
            // The player is reset before the new list is set, and play follows prepare; in
            // audition mode only the loaded track is queued.
            musePlayer.reset();
            if (isAudition) {
                mPlayList = new ArrayList<>();
                mDailyMeditationModel.setPolyvVid(mDailyMeditationModel.getPolyvVid());
                mPlayList.add(mDailyMeditationModel);
                musePlayer.setPlayVids(mPlayList);
            } else {
                musePlayer.setPlayVids(mPlayList);
            }
            musePlayer.setIsAudition(isAudition);

            musePlayer.prepare();
            musePlayer.play();
            // The saved position is applied once, right after play, and then the flag is cleared.
            if (isError) {
                isError = false;
                musePlayer.seekTo(lastProgress);
            }
            LogUtils.error("musePlay", " musePlayer setVid complete");
            // This overload is called without a default value, unlike the other reads of this flag
            // that pass true.
            if (AppSharePref.getBoolean("muse_play_bgm_open_flag")) {
                // Any vid other than the default is first looked for as a downloaded file named
                // after its URL's last path segment in the muse files directory, then at the local
                // audio path; if neither exists, startBg downloads it.
                if (!TextUtils.isEmpty(bgVid) && !bgVid.equals("605ea32bee255fcc0c7131f3185e7334_6")) {
                    String url = FileUtils2.buildAudioUrl(bgVid);
                    int index = url.lastIndexOf("/");
                    String audioFileName = url.substring(index + 1);
                    String path = FileUtils2.getMuseFilesDir() + "/" + audioFileName;
                    File file = new File(path);
                    File localFile = null;
                    if (!TextUtils.isEmpty(FileUtils2.getLocalAudioPath(bgVid))) {
                        localFile = new File(FileUtils2.getLocalAudioPath(bgVid));
                    }
                    if (bgPlayer != null) {
                        if (file.exists()) {
                            bgPlayer.setSource(file.getAbsolutePath());
                            bgPlayer.prePared();
                            removeStickAndReSend(2);
                        } else if (localFile != null && localFile.exists()) {
                            bgPlayer.setSource(localFile.getAbsolutePath());
                            bgPlayer.prePared();
                            removeStickAndReSend(2);
                        } else {
                            startBg();
                        }
                    }
                } else if (!TextUtils.isEmpty(bgVid) && bgVid.equals("605ea32bee255fcc0c7131f3185e7334_6")) {
                    AppSharePref.saveString("muse_play_bgm_id", "605ea32bee255fcc0c7131f3185e7334_6");
                    if (bgPlayer != null) {
                        String bg =
                                com.dorrolix.util.ResourceCopier.copyAssetToFile(this, "default_voice.mp3");
                        bgPlayer.setSource(bg);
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
     * The single listener of the bound screen; every call site checks it for null, and onDestroy
     * clears it.
     */
    private PlayerListener mPlayerListener;

    public void setPlayerListener(PlayerListener playerListener) {
        mPlayerListener = playerListener;
    }

    /**
     * Callbacks to the bound screen. onProgressChange receives the elapsed tick count of a timed
     * session, and totalTimes when it ends. onNeedRestart receives the track id to restart from
     * after player error 0. onRecoverTimingStatus follows a pause caused by the timer expiring.
     */
    public interface PlayerListener {

        void onPrepared();

        void onPlayDone();

        void onBgMusicPlay(WlMusic bgPlayer);

        void onJumpToExericiseActivity(MediEverydayModel mediEverydayModel);

        void onFinish();

        void onLoadDataSuccess(MediEverydayModel mediEverydayModel);

        /***
         * 用来调整进度
         */
        void onProgressChange(long progress);

        void onShowPlayer(boolean show);

        void onRecoverTimingStatus();

        void onNeedRestart(int mediId);
    }

    /**
     * 移除粘性事件并重发
     */
    private void removeStickAndReSend(int type) {
        VoicePlayProgressEvent voicePlayProgressEvent = new VoicePlayProgressEvent();
        voicePlayProgressEvent.state = type;
        voicePlayProgressEvent.id = AppSharePref.getInt("muse_play_bgm_media_id");
        voicePlayProgressEvent.polId = AppSharePref.getString("muse_play_bgm_id");
        EventBusUtils.postSticky(voicePlayProgressEvent);
    }

    /**
     * 背景音乐播放器初始化
     */
    private void initBgPlayer() {
        // WlMusic.getInstance serves a shared instance; resetBgPlayer, stopBg and the teardown
        // paths clear WlMusic.instance so that the next call here creates a new player.
        bgPlayer = null;
        bgPlayer = WlMusic.getInstance();
        bgPlayer.setVolume(bgVolume);
        bgPlayer.setPlayCircle(true);
        bgPlayer.setOnPreparedListener(new com.dorrolix.listener.OnPreparedListener() {
            @Override
            public void onPrepared() {
                LogUtils.error("MuseBGPlay", "onPrepared");
                // While the main track plays, a switched-on sound starts at once, and a
                // switched-off sound is started and then paused so it waits ready. If the main
                // track is not playing, nothing happens.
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
            LogUtils.error("MuseBGPlay", "code:" + code + " msg:" + msg);
            CrashReport.postCatchedException(new Exception("背景声播放器 错误码--> " + code + " msg:" + msg));
            // Every error goes to the crash reporter, but code 1009 shows no toast.
            if (code != 1009){
                ToastUtils2.showSuccess(this,"这个声音出错啦，球球正在紧急修复中...");
            }

        });
        startBg();

    }

    public void resetBgPlayer() {
        // The stop runs on an IO thread, and the rebuild waits for it on the main thread.
        // Clearing the singleton makes the next getInstance build a fresh player.
        final WlMusic oldBgPlayer = bgPlayer;
        // Clearing the field first makes pauseBg, resumeBg and stopBg skip while the old player is
        // being stopped.
        bgPlayer = null;
        WlMusic.instance = null;
        io.reactivex.Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                if (oldBgPlayer != null) {
                    oldBgPlayer.stop();
                }
                e.onNext("");
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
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

    public void stopBg() {
        // Only a player that is playing is stopped and released; a paused one keeps its instance.
        if (bgPlayer != null) {
            if (bgPlayer.isPlaying()) {
                bgPlayer.stop();
                bgPlayer = null;
                WlMusic.instance = null;
            }
        }
    }

    public void startBg() {
        // Checks run in order: the redownload switch, an empty vid, the bundled default sound, a
        // downloaded file, a local file, and finally a download. The downloaded file's path is
        // also kept in filePath.
        if (isReDownLoad) {
            return;
        }

        if (TextUtils.isEmpty(bgVid)) {
            return;
        }

        if (bgVid.equals("605ea32bee255fcc0c7131f3185e7334_6")) {
            AppSharePref.saveString("muse_play_bgm_id", "605ea32bee255fcc0c7131f3185e7334_6");
            if (bgPlayer != null) {
                String bg =
                        com.dorrolix.util.ResourceCopier.copyAssetToFile(this, "default_voice.mp3");
                bgPlayer.setSource(bg);
                bgPlayer.prePared();
                removeStickAndReSend(2);
            }
            return;
        }
        String url = FileUtils2.buildAudioUrl(bgVid);
        int index = url.lastIndexOf("/");
        String audioFileName = url.substring(index + 1);
        filePath = FileUtils2.getMuseFilesDir() + "/" + audioFileName;
        File file = new File(filePath);
        File localFile = null;
        if (!TextUtils.isEmpty(FileUtils2.getLocalAudioPath(bgVid))) {
            localFile = new File(FileUtils2.getLocalAudioPath(bgVid));
        }
        if (file.exists()) {
            removeStickAndReSend(2);
            bgPlayer.setPlayCircle(true);
            bgPlayer.setSource(filePath);
            bgPlayer.prePared();
        } else if (localFile != null && localFile.exists()) {
            removeStickAndReSend(2);
            bgPlayer.setSource(localFile.getAbsolutePath());
            bgPlayer.setPlayCircle(true);
            bgPlayer.prePared();
        } else {
            // WeakListener plays the file when the download completes, and only if bgVid has not
            // changed in the meantime.
            fileDownloadManager = DownloadTaskManager.getInstance();
            fileDownloadManager.startDownload(url, bgVid, bgName, 2, 0, new WeakListener(this));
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
     * Counts notify calls since the last full rebuild; setting it to 51 forces the next
     * updateNotification to rebuild.
     */
    private int notifyCount = 0;

    /**
     * Above 50, the notification and its RemoteViews are rebuilt from scratch, with only the title
     * and the play icon set again; the elapsed-time text comes back on the next ticker second. The
     * ticker calls this once a second while playing, so a full rebuild happens about every 51
     * seconds. A rebuild also refreshes the museId in the content intent.
     */
    private void updateNotification() {
        if (notifyCount > 50) {
            mNotification = null;
            createNotification();
            initNotification();
            if (mDailyMeditationModel != null && mDailyMeditationModel.getMediEveryday() != null) {
                mNotificationViews.setTextViewText(R.id.np_title, mDailyMeditationModel.getMediEveryday().getTitle());
            }
            mNotificationViews.setImageViewResource(R.id.np_play_btn, musePlayer != null && musePlayer.isPlaying()
                    ? R.drawable.svg_voice_pause_black : R.drawable.svg_voice_play_black);
            NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(NOTICATION_ID, mNotification);
            notifyCount = 0;
        } else {
            notifyCount++;
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(NOTICATION_ID, mNotification);
        }
    }

    /**
     * The order matters: the listener needs the player, and the background prepared listener reads
     * musePlayer.
     */
    public void initPlayer() {
        createPlayer();
        initPlayerListener();
        initBgPlayer();
    }

    public void playOrPause() {
        if (musePlayer == null) {
            return;
        }
        // Playing pauses; otherwise the player resumes and audio focus is requested, so that a
        // focus loss can pause it later.
        if (musePlayer.isPlaying()) {
            musePlayer.pause();
        } else if (!musePlayer.isPlaying()) {
            musePlayer.play();
            audioFocusManager.requestFocus();
        } else {
            playMain();
        }
    }

    /**
     * Seeks 15 seconds and clamps to the track. For example, 5000 ms back gives -10000, which
     * becomes 0; 590000 ms forward on a 600000 ms track gives 605000, which becomes 600000.
     */
    public void forward(boolean isForward) {
        if (musePlayer != null) {
            int newProgress;
            if (isForward) {
                newProgress = (int) (musePlayer.getCurrentPosition() + 15000L);
                if (newProgress > musePlayer.getDuration()) {
                    newProgress = (int) musePlayer.getDuration();
                }
            } else {
                newProgress = (int) (musePlayer.getCurrentPosition() - 15000L);
                if (newProgress < 0) {
                    newProgress = 0;
                }
            }

            musePlayer.seekTo(newProgress);
        }
    }

    /**
     * The button shows the pause icon while playing; the notification and the session state are
     * updated together.
     */
    public void setStartStatus() {
        mNotificationViews.setImageViewResource(R.id.np_play_btn,
                R.drawable.svg_voice_pause_black);
        updateNotification();
        updatePlaybackState(true);
    }

    public void setPauseStatus() {
        mNotificationViews.setImageViewResource(R.id.np_play_btn,
                R.drawable.svg_voice_play_black);
        updateNotification();
        updatePlaybackState(false);
    }


    /**
     * 保存当前播放数据并加载新的数据
     */
    private void savePlayDataAndLoad() {
        // Both records are flushed before loadMuseData replaces them with new zero-second objects;
        // reversing the order would lose the seconds counted for the outgoing track.
        isPlayDone = false;
        recordPlayData(true, "key_off_line_data_list_%s", mOfflineVisitedVo);
        recordPlayData(true, "key_on_line_data_list_%s", mOnlineVisitedVo);
        uploadPlayTimeDataRequest();
        loadMuseData();
    }

    /**
     * 切换下一首
     */
    public void next() {
        if (musePlayer == null) {
            return;
        }
        // Checks that a following item exists before changing anything, and at the end of the list
        // shows a toast instead. isNext makes the load callback call musePlayer.next() once the
        // data arrives.
        MediEverydayModel model = musePlayer.getExerciseModel(musePlayer.getCurrentIndex() + 1);
        if (model == null) {
            ToastUtils2.showWarning(this,"这是最后一节");
            return;
        }
        isRecorded = false;
        isNext = true;
        currentMuseId = model.getMediEveryday().getId();
        savePlayDataAndLoad();
    }

    /**
     * 切换上一首
     */
    public void pre() {
        if (musePlayer == null) {
            return;
        }
        // Checks for a previous item the same way; isPre makes the load callback call
        // musePlayer.pre().
        MediEverydayModel model = musePlayer.getExerciseModel(musePlayer.getCurrentIndex() - 1);
        if (model == null) {
            ToastUtils2.showWarning(this,"这是第一节");
            return;
        }
        isPre = true;
        currentMuseId = model.getMediEveryday().getId();
        savePlayDataAndLoad();
    }

    private String selectVid;

    public void select(String vid) {
        if (musePlayer == null) {
            return;
        }
        selectVid = vid;
        isSelect = true;

        // The vid must map to a model in the player's list; isSelect makes the load select the
        // loaded vid.
        currentMuseId = musePlayer.getExerciseModel(selectVid).getMediEveryday().getId();
        savePlayDataAndLoad();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command: preferences are reread, the players are (re)initialized,
        // both timers restart, learnTime goes back to 1, the redownload switch is cleared, and a
        // rebuilt notification is posted. START_STICKY asks the system to restart the service with
        // a null intent, which initExtraData handles.
        initLocalData();
        initPlayer();
        startSaveRecordTimer();
        learnTime = 1;
        isReDownLoad = false;
        startLearnTimeTimer();
        initExtraData(intent);
        notifyCount = 51;
        updateNotification();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes everything onCreate and onStartCommand set up: both players, the watchdogs, the
        // session, the download listener, both handlers, the ticker, the notification, audio focus
        // and both receivers.
        EventBusUtils.unregisterContext(DailyMeditationPlayService.this);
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
            mediaSession.release();
        }
        mPlayerListener = null;

        if (fileDownloadManager != null) {
            fileDownloadManager.setListener(null);
        }
        fileDownloadManager = null;

        stopSaveRecordTimer();
        stopTimingTime();
        if (learnTimeDisposable != null) {
            learnTimeDisposable.dispose();
            learnTimeDisposable = null;
        }
        cancelNotification();
        abandonAudioFocus();
        unRegisterNoisyAudioReceiver();
        unregisterPlayerControlReceiver();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTipsPlayerEvent(StateEvent event) {
        // 1112 is posted by the close button, by completion reports and by offline completion; it
        // releases both players and asks the screen to finish, but does not stop the service
        // itself.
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
        } else if (event.total == 9) {

            if (event.progress == 1111) {
                if (event.count == currentMuseId) {
                    playOrPause();
                    return;
                }
                currentMuseId = event.count;
                savePlayDataAndLoad();
            }
        }
    }

    /**
     * Calls only pause playback; nothing resumes it when the call ends.
     */
    private void initPhoneListener() {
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
     * Starts from the network state at creation and follows the watchdog callbacks; it decides
     * online or offline recording, server or cache loads, and whether reports are sent.
     */
    private boolean isConnect = false;

    private void initNetListener() {
        netWatchdog = new NetworkMonitor2(this);
        isConnect = NetworkMonitor2.isNetworkConnected(this);
        netWatchdog.setListener(new NetworkMonitor2.NetworkListener() {
            // 每次当wifi变成4g时调用的方法
            @Override
            public void onWifiTo4G() {
                isConnect = true;
            }

            // 每次当4g变成wifi时调用的方法
            @Override
            public void on4GToWifi() {
                isConnect = true;
            }

            // 网络断开时调用的方法
            @Override
            public void onNetDisconnected() {
                // The reload tip appears only on a change from connected to disconnected, not on
                // repeated disconnect callbacks.
                if (isConnect) {
                    ToastUtils2.showSuccess(AppContext.getApplication(), getString(R.string.reload_tip));
                }
                isConnect = false;
            }
        });
        netWatchdog.register();
    }

    /**
     * Pauses the main track when audio output becomes noisy, for example when headphones are
     * unplugged.
     */
    private BroadcastReceiver mNoisyAudioStreamReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())
                    && musePlayer != null && musePlayer.isPlaying()) {
                // 耳机线断开所要执行的动作
                musePlayer.pause();
            }
        }
    };

    private void registerNoisyAudioReceiver() {
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

        registerReceiver(mNoisyAudioStreamReceiver, filter);
    }

    private void unRegisterNoisyAudioReceiver() {
        unregisterReceiver(mNoisyAudioStreamReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * 停止播放服务
     */
    public static void stopService(Context context) {
        context.stopService(new Intent(context, DailyMeditationPlayService.class));
    }

    /**
     * 判断服务是否开启
     */
    public static boolean isServiceRunning(Context context) {
        // Matches running services by this class's name; an empty or null list means not running.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> info = am.getRunningServices(Integer.MAX_VALUE);
        if (ListUtils.isEmpty(info)) {
            return false;
        }
        for (int i = 0; i < info.size(); i++) {
            if (DailyMeditationPlayService.class.getName().equals(info.get(i).service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void registerPlayerControlReceiver() {
        registerReceiver(mControlReceiver, new IntentFilter(PLAYER_CONTROL));
    }

    private void unregisterPlayerControlReceiver() {
        unregisterReceiver(mControlReceiver);
    }

    private BroadcastReceiver mControlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PLAYER_CONTROL.equals(intent.getAction())) {
                switch (intent.getIntExtra(EXTRA_PLAYER_TYPE, 0)) {
                    case TYPE_PLAY_OR_PAUSE:

                        // The icon is set before the player call, so the notification changes even
                        // before the player reports onPlay or onPause.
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
                    case TYPE_PLAY_NEXT:
                        if (musePlayer != null) {
                            next();
                        }
                        break;
                    case TYPE_PLAY_PRE:
                        if (musePlayer != null) {
                            pre();
                        }
                        break;
                    case TYPE_CLOSE:
                        // A plain (non-sticky) post; this service is registered, so it handles the
                        // event in onTipsPlayerEvent.
                        EventBusUtils.post(new StateEvent(1112));
                        break;
                    default:
                        break;
                }

            }
        }
    };

    private void initAudioManager() {
        audioFocusManager = new AudioFocusManager(this);
        audioFocusManager.setFocusChangeCallback(new AudioFocusManager.FocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                LogUtils.d(TAG, "focusChange:" + focusChange);
                // Only a permanent focus loss pauses playback; transient losses are logged and
                // otherwise ignored.
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    musePlayer.pause();
                    setPauseStatus();
                }
            }
        });
    }

    private void abandonAudioFocus(){
        audioFocusManager.abandonFocus();
    }

    private MediaSessionCompat.Callback callback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            // Play toggles, so a play request while playing pauses.
            playOrPause();
        }

        // Pauses only when playing, so a pause request while already paused does nothing.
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

        // Stop only pauses the main player; the background sound and the service keep running.
        @Override
        public void onStop() {
            musePlayer.pause();
        }

        @Override
        public void onSeekTo(long pos) {
            musePlayer.seekTo(pos);
        }
    };

    private void initMediaSessionCompat() {
        //5.0以前系统不支持
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        mediaSession = new MediaSessionCompat(this, TAG);
        // The session is activated at once so that media buttons and transport controls are routed
        // to the callback above.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(callback);
        mediaSession.setActive(true);
    }

    public void updatePlaybackState(boolean isPlaying) {
        //5.0以前系统不支持
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        // Called every second by the ticker and timer, and each call looks up the running services
        // first; the position comes from the main player.
        if (!isServiceRunning(this)) {
            return;
        }
        if (musePlayer == null){
            return;
        }

        int state = isPlaying ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(MEDIA_SESSION_ACTIONS)
                .setState(state, musePlayer.getCurrentPosition(), 1.0F)
                .build());
    }

    public void updateMetaData(Bitmap albumArtBitmap) {
        //5.0以前系统不支持
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // The cover string goes into the album field and the description into both artist fields;
        // without a model, the metadata is cleared.
        if (mDailyMeditationModel != null && mDailyMeditationModel.getMediEveryday() != null) {
            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, mDailyMeditationModel.getMediEveryday().getTitle())
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, mDailyMeditationModel.getMediEveryday().getCover())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, mDailyMeditationModel.getMediEveryday().getDescription())
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, mDailyMeditationModel.getMediEveryday().getDescription())
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, mDailyMeditationModel.getMediEveryday().getDuration())
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumArtBitmap);//专辑封面

            builder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, 1L);

            mediaSession.setMetadata(builder.build());
        } else {
            mediaSession.setMetadata(null);
        }
    }



    /**
     * True makes startBg return before loading; onStartCommand sets it back to false.
     */
    public void setIsReDownload(boolean isReDownload) {
        isReDownLoad = isReDownload;
    }

    /**
     * Every 5 seconds while a track plays, saves a mini-player record with visited_type 9, which
     * initExtraData reads back when it has no usable id. For example, position 95300 ms is stored
     * as play_time "95" and currentProgress 95300. It reschedules itself through the service's
     * current timerHandler.
     */
    private static class TimerHandler extends Handler {
        WeakReference<Service> reference;
        DailyMeditationPlayService playService;

        TimerHandler(Service service) {
            reference = new WeakReference<Service>(service);
            playService = (DailyMeditationPlayService) reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SAVE_RECORD_CODE) {
                if (playService != null) {
                    if (playService.musePlayer != null) {
                        if (playService.musePlayer.isPlaying()) {
                            if (playService.mDailyMeditationModel != null) {
                                if (playService.mDailyMeditationModel.getMediEveryday() != null) {
                                    RecentPlayRecordModel model = new RecentPlayRecordModel();
                                    model.setAudition(playService.isAudition);
                                    model.setUpdatedTimeStamp(System.currentTimeMillis() / 1000);
                                    model.setPlay_time(playService.musePlayer.getCurrentPosition() / 1000 + "");
                                    model.setLesson_id(playService.mDailyMeditationModel.getMediEveryday().getMatterId());
                                    model.setKeshi_id(playService.mDailyMeditationModel.getMediEveryday().getId());
                                    model.setPlay_id(playService.mDailyMeditationModel.getMediEveryday().getId());
                                    model.setVisited_type(9);
                                    model.setCurrentProgress(playService.musePlayer.getCurrentPosition());
                                    model.setDuration((int) playService.musePlayer.getDuration());
                                    model.setCover(playService.mDailyMeditationModel.getMediEveryday().getCover());
                                    model.setTitle(playService.mDailyMeditationModel.getMediEveryday().getTitle());
                                    AppSharePref.saveObject("key_mini_player_model", model);
                                }
                            }
                        }
                    }
                }
                if (playService != null) {
                    playService.timerHandler.sendEmptyMessageDelayed(SAVE_RECORD_CODE, 5000);
                }

            }
        }
    }

    /**
     * 保存记录
     */
    private static final int SAVE_RECORD_CODE = 1;




    /**
     * 学习时长定时器
     */
    public void startLearnTimeTimer() {
        LogUtils.error(TAG, "startLearnTimeTimer");
        if (learnTimeDisposable != null) {
            learnTimeDisposable.dispose();
        }
        io.reactivex.Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        learnTimeDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (musePlayer != null) {
                            if (musePlayer.isPlaying()) {
                                if (mDailyMeditationModel != null) {
                                    if (mDailyMeditationModel.getMediEveryday() != null) {
                                        if (isConnect){
                                            learnTime++;
                                            if (mOnlineVisitedVo != null) {
                                                mOnlineVisitedVo.recordSecond++;
                                                if (mOnlineVisitedVo.recordSecond%10 == 0){
                                                    recordPlayData(true, "key_on_line_data_list_%s", mOnlineVisitedVo);
                                                }

                                            }
                                        } else {
                                            if (mOfflineVisitedVo != null) {
                                                mOfflineVisitedVo.recordSecond++;
                                                if (mOfflineVisitedVo.recordSecond%10 == 0){
                                                    recordPlayData(true, "key_off_line_data_list_%s", mOfflineVisitedVo);
                                                }
                                            }
                                        }
                                        String time = TimeUtils.formatDurationMs((int) musePlayer.getCurrentPosition()) + "/" + TimeUtils.formatDurationMs((int) musePlayer.getDuration());
                                        mNotificationViews.setTextViewText(R.id.np_speak,time);
                                        updateNotification();
                                        updatePlaybackState(true);
                                    }
                                }
                            }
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
     * 停止定时计时
     */
    private void stopTimingTime() {
        // Removes every pending tick, so a timed session stopped here never reaches playDone.
        LogUtils.error(TAG, "stopLearnTimeTimer");
        if (timingHandler != null) {
            timingHandler.removeMessages(PLAY_TIME_CODE);
            timingHandler.removeCallbacksAndMessages(null);
            timingHandler = null;
        }
    }

    /**
     * Resets the count and cancels any old timer. Only a positive length starts ticking: the first
     * tick after 500 ms, then one per second. For example, with 600 the screen sees progress 1 to
     * 599, and tick 600 stops the timer, calls playDone(true, false) and reports 600.
     */
    public void startTimingTime(long times) {
        LogUtils.error(TAG, "startTimingTime" + times);
        totalTimes = times;
        playTimes = 0;
        stopTimingTime();
        if (timingHandler == null) {
            if (totalTimes > 0) {
                timingHandler = new TimingHandler(this);
                timingHandler.sendEmptyMessageDelayed(PLAY_TIME_CODE, 500);
            }
        }

    }


    private static class TimingHandler extends Handler {
        WeakReference<Service> reference;
        DailyMeditationPlayService playService;

        TimingHandler(Service service) {
            reference = new WeakReference<Service>(service);
            playService = (DailyMeditationPlayService) reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PLAY_TIME_CODE) {
                if (playService != null) {

                    if (!playService.isPause) {
                        playService.playTimes++;
                        playService.updatePlaybackState(true);
                    }
                    // -1 never finishes. Any other length finishes once the tick count reaches it,
                    // which pauses the player through playDone's non-state branch.
                    if (playService.playTimes >= playService.totalTimes && playService.totalTimes != -1) {
                        playService.stopTimingTime();
                        playService.playDone(true, false);
                        if (playService.mPlayerListener != null) {
                            playService.mPlayerListener.onProgressChange(playService.totalTimes);
                        }
                    } else {
                        if (playService.mPlayerListener != null) {
                            playService.mPlayerListener.onProgressChange(playService.playTimes);
                        }
                        if (playService.timingHandler != null) {
                            playService.timingHandler.sendEmptyMessageDelayed(PLAY_TIME_CODE, 1000);
                        }

                    }
                }

            }
        }
    }

    /**
     * 定时计时消息
     */
    private static final int PLAY_TIME_CODE = 1;


    /**
     * Handles the end of a background-sound download by pointing bgPlayer at the downloaded file
     * and preparing it.
     */
    static class WeakListener implements DownloadTaskManager.DownloadProgressListener {


        DailyMeditationPlayService mPlanPlayService;

        WeakReference<Service> reference;

        WeakListener(Service planPlayService) {
            reference = new WeakReference<Service>(planPlayService);
            mPlanPlayService = (DailyMeditationPlayService) reference.get();
        }

        @Override
        public void onProgress(int total, int current) {
            if (mPlanPlayService == null) {
                return;
            }
            if (!isServiceRunning(mPlanPlayService.getApplication())) {
            }
        }

        @Override
        public void onComplete(String vid) {

            if (mPlanPlayService == null) {
                return;
            }

            // Leaves once the service has dropped its download manager, as onDestroy does.
            if (mPlanPlayService.fileDownloadManager == null) {
                return;
            }

            mPlanPlayService.fileDownloadManager.setListener(null);
            // A download for a sound that is no longer selected is ignored, so a late download
            // cannot replace the current sound.
            if (!vid.equals(mPlanPlayService.bgVid)) {
                return;
            }
            if (!isServiceRunning(mPlanPlayService.getApplication())) {
                return;
            }
            DownloadTaskManager.getInstance().setListener(null);
            String url = FileUtils2.buildAudioUrl(mPlanPlayService.bgVid);
            int index = url.lastIndexOf("/");
            String audioFileName = url.substring(index + 1);
            // The path is rebuilt the same way startBg builds it: the URL's last path segment
            // inside the muse files directory.
            String filePath = FileUtils2.getMuseFilesDir() + "/" + audioFileName;

            if (mPlanPlayService.bgPlayer != null) {
                mPlanPlayService.bgPlayer.setPlayCircle(true);
                mPlanPlayService.bgPlayer.setSource(filePath);
                mPlanPlayService.bgPlayer.prePared();
                mPlanPlayService.removeStickAndReSend(2);


            } else {
                // A cleared player is rebuilt first; initBgPlayer also runs startBg, which now
                // finds the downloaded file.
                mPlanPlayService.initBgPlayer();
                mPlanPlayService.bgPlayer.setPlayCircle(true);
                mPlanPlayService.bgPlayer.setSource(filePath);
                mPlanPlayService.bgPlayer.prePared();
                mPlanPlayService.removeStickAndReSend(2);
            }


        }

        @Override
        public void onError(Throwable throwable) {
            ToastUtils2.showSuccess(mPlanPlayService,"这个声音出错啦，球球正在紧急修复中...");
        }
    }
}
