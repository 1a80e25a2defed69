/*
 * Base class for playback services. onCreate wires a phone-call watcher, a network monitor, a
 * headphone-unplug receiver, a player-control broadcast receiver, an audio-focus callback and, on
 * Lollipop and later, a MediaSession, and onDestroy undoes each of them. Calls, unplugging,
 * permanent focus loss and a session pause or stop all lead to pause(). The notification's play
 * button and the session's play command lead to playOrPause(). Both hooks are empty here and left
 * for subclasses to override. The notification uses a custom RemoteViews layout whose buttons send
 * broadcasts back into this service.
 */
package com.velmero.muse.model.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationManagerCompat;

import com.velmero.muse.R;
import com.velmero.muse.event.StateEvent;
import com.velmero.muse.utils.AppContext;
import com.velmero.muse.utils.AudioFocusManager;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.NetworkMonitor2;
import com.velmero.muse.utils.NotificationHelper;
import com.velmero.muse.utils.PhoneStateWatchdog;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.log.LogUtils;

/**
 * PLAYER_CONTROL and EXTRA_PLAYER_TYPE are instance fields built from the runtime subclass name,
 * so each subclass registers for its own action string. For example, a subclass named X listens
 * for "com.velmero.muse.model.service.X.PLAYER_CONTROL" and receives no other subclass's control
 * broadcasts.
 */
public class BaseSoundService extends Service {

    /**
     * 播放控制广播的 action
     */
    public final String PLAYER_CONTROL = "com.velmero.muse.model.service." + getClass().getSimpleName() + ".PLAYER_CONTROL";

    /**
     * 广播中的控制类型
     */
    public final String EXTRA_PLAYER_TYPE = getClass().getSimpleName() + "_extra_player_action";

    /**
     * An instance constant, unlike TYPE_CLOSE. Both are compared against the int extra in
     * mControlReceiver.
     */
    public final int TYPE_PLAY_OR_PAUSE = 902;

    /**
     * 关闭
     */
    public static final int TYPE_CLOSE = 903;

    /**
     * The same id is used by notify, startForeground and cancel, so all three address one
     * notification.
     */
    private static final int NOTICATION_ID = 790;              // 通知

    /**
     * Advertised with every playback state. Seek and skip actions are not included.
     */
    private static final long MEDIA_SESSION_ACTIONS =
            PlaybackStateCompat.ACTION_PLAY
                    | PlaybackStateCompat.ACTION_PAUSE
                    | PlaybackStateCompat.ACTION_PLAY_PAUSE
                    | PlaybackStateCompat.ACTION_STOP;
    private NetworkMonitor2 netWatchdog;
    /**
     * Assigned in onCreate and used in onDestroy to abandon focus.
     */
    AudioFocusManager audioFocusManager;
    /**
     * Stays null below Lollipop. onDestroy checks it for that reason, and the update methods
     * return early on those versions.
     */
    private MediaSessionCompat mediaSession;
    protected final String TAG = getClass().getSimpleName();

    /**
     * 系统来电监听器
     */
    private PhoneStateWatchdog phoneStateWatchdog;

    /**
     * 通知
     */
    private NotificationManagerCompat mNotificationManager;
    private Notification mNotification;
    private RemoteViews mNotificationViews;


    public static final String MEDITATING_ID = "meditatingId";
    /**
     * Copied into the content intent when the notification is initialised, so the value at that
     * moment is what the opened activity receives.
     */
    private int meditatingId;

    public BaseSoundService() {
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // 注册系统对电话的监听
        initPhoneListener();

        // 网络监听
        initNetListener();

        // 音频设备插入和退出 如耳机
        registerNoisyAudioReceiver();

        // 播放控制
        registerPlayerControlReceiver();

        // 初始化
        initAudioManager();

        // mediasession
        initMediaSessionCompat();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Each registration made in onCreate is undone here. unregisterReceiver throws if a
        // receiver was never registered, so this relies on onCreate having finished.
        super.onDestroy();

        if (phoneStateWatchdog != null) {
            phoneStateWatchdog.unregister();
        }

        if (netWatchdog != null) {
            netWatchdog.unregister();
        }

        // cancelNotification creates the manager first, so cancelling works even if no
        // notification was ever shown.
        cancelNotification();

        abandonAudioFocus();

        unRegisterNoisyAudioReceiver();

        unregisterPlayerControlReceiver();

        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
        }
    }

    /**
     * 通知管理
     */
    private void createNotification() {
        // Creates the compat manager lazily, once.
        if (mNotificationManager == null) {
            mNotificationManager = NotificationManagerCompat.from(this);
        }
    }

    /**
     * 初始化通知
     */
    private void initNotification(Class classes) {
        // Must run before showNotification, setStartStatus or updateNotification, which
        // dereference mNotification or mNotificationViews. Only setPauseStatus checks for null.
        mNotificationViews = new RemoteViews(getPackageName(), R.layout.muse_notification_player);

        Intent notificationIntent = new Intent(this, classes);
        notificationIntent.putExtra(MEDITATING_ID, meditatingId);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later call replaces the extras of an
        // existing PendingIntent for the same activity, so the newest meditatingId wins.
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 关闭
        Intent intentClose = new Intent(PLAYER_CONTROL);
        intentClose.putExtra(EXTRA_PLAYER_TYPE, TYPE_CLOSE);
        // Close uses request code 1 and play/pause uses 0. Both intents share one action, and
        // extras do not make PendingIntents distinct, so the codes keep them apart.
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same code.
        PendingIntent pendingIntentClose = PendingIntent.getBroadcast(this, 1, intentClose, PendingIntent.FLAG_CANCEL_CURRENT);
        mNotificationViews.setOnClickPendingIntent(R.id.np_close, pendingIntentClose);
        mNotificationViews.setImageViewResource(R.id.np_close, R.drawable.svg_voice_close_black);

        // 播放 暂停
        Intent intentOrPause = new Intent(PLAYER_CONTROL);
        intentOrPause.putExtra(EXTRA_PLAYER_TYPE, TYPE_PLAY_OR_PAUSE);
        PendingIntent pendingIntentOrPause = PendingIntent.getBroadcast(this, 0, intentOrPause, PendingIntent.FLAG_CANCEL_CURRENT);
        mNotificationViews.setOnClickPendingIntent(R.id.np_play_btn, pendingIntentOrPause);

        // 上一个 下一个
        mNotificationViews.setInt(R.id.np_prev_btn, "setVisibility", View.GONE);
        // The previous and next buttons are both hidden by invoking setVisibility(View.GONE)
        // through RemoteViews.setInt, leaving only the play and close buttons active.
        mNotificationViews.setInt(R.id.np_next_btn, "setVisibility", View.GONE);

        mNotification = new NotificationHelper(this)
                .createNotification("冥想星球", "冥想星球")
                .setContentIntent(intent)
                .setPriority(Notification.PRIORITY_MIN).setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(false)
                .build();
        // Assigning contentView directly puts the custom layout in place of the builder's standard
        // content. The builder has already set the notification as ongoing, minimum priority,
        // alerting once and not auto-cancelled.
        mNotification.contentView = mNotificationViews;
    }

    private void cancelNotification() {
        createNotification();
        mNotificationManager.cancel(NOTICATION_ID);
    }

    private void showNotification() {
        // FLAG_NO_CLEAR is added on each show so the notification cannot be swiped away.
        // startForeground then runs the service in the foreground under the same id.
        mNotification.flags |= Notification.FLAG_NO_CLEAR;
        createNotification();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(NOTICATION_ID, mNotification);
        startForeground(NOTICATION_ID, mNotification);
    }

    /**
     * Posting again with the same id redraws the existing notification with the current
     * RemoteViews state.
     */
    private void updateNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(NOTICATION_ID, mNotification);
    }

    public void setStartStatus() {
        // Shows the pause icon while playing, the reverse of setPauseStatus.
        mNotificationViews.setImageViewResource(R.id.np_play_btn, R.drawable.svg_voice_pause_black);

        updateNotification();
    }

    public void setPauseStatus() {
        if (mNotificationViews == null) {
            return;
        }
        mNotificationViews.setImageViewResource(R.id.np_play_btn, R.drawable.svg_voice_play_black);

        updateNotification();
    }


    /**
     * 初始化播放器状态 获取焦点 暂停播放等
     */
    private void initAudioManager() {
        audioFocusManager = new AudioFocusManager(this);
        audioFocusManager.setFocusChangeCallback(new AudioFocusManager.FocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                LogUtils.d(TAG, "focusChange:" + focusChange);
                // Only permanent loss pauses playback and switches to the play icon. Transient
                // losses and focus gains are logged and otherwise ignored.
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    //永久丢失焦点，暂停播放
                    pause();
                    setPauseStatus();
                }
            }
        });
    }

    private void abandonAudioFocus() {
        audioFocusManager.abandonFocus();
    }

    /**
     * 初始化媒体会话
     */
    private void initMediaSessionCompat() {
        // Below Lollipop no session is created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        mediaSession = new MediaSessionCompat(this, TAG);
        // These flags let the session receive hardware media buttons and transport controls, both
        // delivered to callback.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(callback);
        mediaSession.setActive(true);
    }

    private void registerPlayerControlReceiver() {
        registerReceiver(mControlReceiver, new IntentFilter(PLAYER_CONTROL));
    }

    private void unregisterPlayerControlReceiver() {
        unregisterReceiver(mControlReceiver);
    }

    /**
     * 播放 暂停的广播
     */
    private BroadcastReceiver mControlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PLAYER_CONTROL.equals(intent.getAction())) {
                // A missing extra reads as 0 and matches neither case, so the broadcast is
                // ignored.
                int type = intent.getIntExtra(EXTRA_PLAYER_TYPE, 0);
                switch (type) {
                    case TYPE_PLAY_OR_PAUSE:
                        playOrPause();
                        break;
                    case TYPE_CLOSE:
                        // Close does not stop the service here. It posts a StateEvent with code
                        // 1112 on the event bus for whichever subscriber handles it.
                        EventBusUtils.post(new StateEvent(1112));
                        break;
                }
            }
        }
    };

    public void updatePlaybackState(boolean isPlaying, long position) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        // Any state other than playing maps to PAUSED, never STOPPED. A speed of 1.0 tells the
        // session that the position advances in real time from this update.
        int state;
        if (isPlaying) {
            state = PlaybackStateCompat.STATE_PLAYING;
        } else {
            state = PlaybackStateCompat.STATE_PAUSED;
        }

        PlaybackStateCompat.Builder playbackStateBuilder = new PlaybackStateCompat.Builder()
                .setActions(MEDIA_SESSION_ACTIONS)
                .setState(state, position, 1.0f);
        mediaSession.setPlaybackState(playbackStateBuilder.build());
    }

    public void updateMetaData(String songName, String album, String singer, long duration, Bitmap bitmap) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        // A null title or album clears the session metadata. A null singer or bitmap is still
        // written.
        if (songName == null || album == null) {
            mediaSession.setMetadata(null);
            return;
        }

        MediaMetadataCompat.Builder metaDataBuilder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, songName)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, singer)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, singer)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            metaDataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, 1);
        }
        mediaSession.setMetadata(metaDataBuilder.build());
    }

    /**
     * Called for phone calls, headphone unplugging, permanent focus loss and session pause or
     * stop. Subclasses override it to actually pause.
     */
    protected void pause() {

    }

    /**
     * Called by the notification's play button and the session's play command. Subclasses decide
     * whether to play or pause from their own state.
     */
    protected void playOrPause() {

    }

    /**
     * 媒体控制
     */
    private MediaSessionCompat.Callback callback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            // Play toggles, so the outcome depends on the subclass's current state, not on the
            // command sent.
            playOrPause();
        }

        @Override
        public void onPause() {
            pause();
        }

        // Stop is handled like pause. Nothing here releases the player or ends the service.
        @Override
        public void onStop() {
            pause();
        }

        // Seek and skip commands are accepted and ignored.
        @Override
        public void onSeekTo(long pos) {
        }

        @Override
        public void onSkipToNext() {
        }

        @Override
        public void onSkipToPrevious() {
        }
    };


    /**
     * 初始化电话的监听
     */
    private void initPhoneListener() {
        phoneStateWatchdog = new PhoneStateWatchdog(this);
        phoneStateWatchdog.setCallStateListener(new PhoneStateWatchdog.CallStateListener() {
            @Override
            public void onOutgoingCall() {
                // 有通话时自动暂停
                pause();
            }

            @Override
            public void onRinging() {
                // 有通话时自动暂停
                pause();
            }
        });
        // Paired with unregister in onDestroy.
        phoneStateWatchdog.register();
    }

    /**
     * Starts from the connection state read when the service is created. It is set true on either
     * switch between Wi-Fi and mobile data, and false on disconnect.
     */
    private boolean isConnect;

    /**
     * 网络监听
     */
    private void initNetListener() {
        netWatchdog = new NetworkMonitor2(this);

        isConnect = NetworkMonitor2.isNetworkConnected(this);

        netWatchdog.setNetworkListener(new NetworkMonitor2.NetworkListener() {
            @Override
            public void onWifiTo4G() {
                // Playback continues after moving from Wi-Fi to mobile data, and the toast warns
                // that mobile data will now be used.
                isConnect = true;

                // 听过程中wifi变成4G了
                ToastUtils2.showNormal(AppContext.getApplication(), "当前无Wi-Fi，继续播放将使用流量");
            }

            @Override
            public void on4GToWifi() {
                isConnect = true;
            }

            @Override
            public void onNetDisconnected() {
                isConnect = false;

                // On disconnect the reload_tip string is shown through the success-style toast.
                ToastUtils2.showSuccess(AppContext.getApplication(), getString(R.string.reload_tip));
            }
        });

        netWatchdog.register();
    }

    /**
     * 注册耳机控制事件
     */
    private void registerNoisyAudioReceiver() {
        IntentFilter mNoisyAudioStreamFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(mNoisyAudioStreamReceiver, mNoisyAudioStreamFilter);
    }

    /**
     * 耳机控制事件
     */
    private BroadcastReceiver mNoisyAudioStreamReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_AUDIO_BECOMING_NOISY fires when output is about to fall back to the speaker,
            // for example when headphones are unplugged, so playback pauses instead of suddenly
            // playing aloud.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                pause();
            }
        }
    };

    /**
     * 耳机控制事件
     */
    private void unRegisterNoisyAudioReceiver() {
        // Called from onDestroy with no check, so it relies on the registration made in onCreate.
        unregisterReceiver(mNoisyAudioStreamReceiver);
    }

}
