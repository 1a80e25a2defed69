/*
 * Keeps one MediaPlayer at a time, guarded by a lock on the WlMusic object. prePared releases the
 * old player and builds a new one. Each callback of the new player first checks that it still
 * belongs to the current player before it changes state. The prepared flag gates start, resume,
 * isPlaying and getDuration, so until onPrepared fires these do nothing or report false or 0.
 * startPlayer is the only place that calls MediaPlayer.start. It reapplies speed and pitch and
 * restarts a main-thread ticker that reports the position each second until playback stops.
 */
package com.dorrolix.libmusic;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dorrolix.libenum.MuteEnum;
import com.dorrolix.libenum.SampleRateEnum;
import com.dorrolix.listener.OnCompleteListener;
import com.dorrolix.listener.OnErrorListener;
import com.dorrolix.listener.OnInfoListener;
import com.dorrolix.listener.OnPauseListener;
import com.dorrolix.listener.OnPreparedListener;
import com.dorrolix.model.TimeBean;

/**
 * The shared audio player. It plays the file or URL given to setSource through
 * android.media.MediaPlayer: prePared prepares it asynchronously and tells OnPreparedListener,
 * start plays it. Volume runs 0-100, the duration is in milliseconds. With setPlayCircle(true)
 * the sound starts again at its end; OnCompleteListener hears every end either way.
 * Callers drop the shared player by stopping it and clearing instance.
 */
public class WlMusic {

    public static WlMusic instance;

    /**
     * Bound to the main looper, so infoTicker and its listener calls always run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until the first prePared and again after release; each prePared replaces it with a new
     * player.
     */
    private MediaPlayer mediaPlayer;
    /**
     * True only for the current player, from its onPrepared until release or an error. So a true
     * value implies mediaPlayer is not null.
     */
    private boolean prepared;
    private String source;
    private boolean playCircle;
    /**
     * Stored as 0-100 and scaled by applyVolume; kept across players, so a new player starts at
     * the last value set.
     */
    private int volume = 100;
    /**
     * Speed and pitch of 1.0 play the sound as recorded. Both are pushed to the player by every
     * startPlayer.
     */
    private float playSpeed = 1.0f;
    private float playPitch = 1.0f;
    private boolean callBackPcmData;
    private MuteEnum mute = MuteEnum.MUTE_CENTER;
    private SampleRateEnum convertSampleRate = SampleRateEnum.RATE_44100;

    private OnPreparedListener onPreparedListener;
    private OnCompleteListener onCompleteListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnPauseListener onPauseListener;

    /** Tells OnInfoListener the position once a second while playing. */
    private final Runnable infoTicker = new Runnable() {
        @Override
        public void run() {
            // Takes the same lock as the public methods, so release cannot null mediaPlayer
            // between the check and the reads below.
            synchronized (WlMusic.this) {
                // Returns without reposting once paused, stopped or failed, which ends the
                // once-a-second chain.
                if (!isPlaying()) {
                    return;
                }
                if (onInfoListener != null) {
                    TimeBean timeBean = new TimeBean();
                    // Milliseconds are cut to whole seconds, e.g. 61500 ms becomes 61.
                    timeBean.setCurrSecs(mediaPlayer.getCurrentPosition() / 1000);
                    timeBean.setTotalSecs(mediaPlayer.getDuration() / 1000);
                    onInfoListener.onInfo(timeBean);
                }
                // Reposts itself, so one post from startPlayer keeps ticking while the sound
                // plays.
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static WlMusic getInstance() {
        if (instance == null) {
            synchronized (WlMusic.class) {
                if (instance == null) {
                    instance = new WlMusic();
                }
            }
        }
        return instance;
    }

    public void setSource(String source) {
        // Read only by the next prePared; changing it does not touch the sound already loaded.
        this.source = source;
    }

    /**
     * Prepares the last source anew, dropping whatever played before.
     */
    public synchronized void prePared() {
        // Drops the old player, stops the ticker and clears prepared, so start does nothing until
        // the new player's onPrepared.
        release();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            synchronized (WlMusic.this) {
                // A callback from a player that a later prePared or release replaced is ignored,
                // so it cannot mark the new player prepared.
                if (mp != mediaPlayer) {
                    return;
                }
                prepared = true;
            }
            // The listener runs outside the lock, so it may call back into this object.
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
        });
        player.setOnCompletionListener(mp -> {
            synchronized (WlMusic.this) {
                if (mp != mediaPlayer) {
                    return;
                }
                // Looping rewinds and goes through startPlayer, so speed, pitch and the ticker are
                // restored for the next pass. onComplete below still fires.
                if (playCircle) {
                    mp.seekTo(0);
                    startPlayer();
                }
            }
            if (onCompleteListener != null) {
                onCompleteListener.onComplete();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            synchronized (WlMusic.this) {
                if (mp != mediaPlayer) {
                    // Returning true marks the error handled, which keeps MediaPlayer from also
                    // calling the completion listener for it.
                    return true;
                }
                // After an error, start and resume do nothing until prePared builds a new player.
                prepared = false;
            }
            if (onErrorListener != null) {
                onErrorListener.onError(what, "what:" + what + " extra:" + extra);
            }
            return true;
        });
        // Applied before loading, so the new player begins at the stored volume.
        applyVolume();
        try {
            player.setDataSource(source);
            player.prepareAsync();
        } catch (Exception e) {
            if (onErrorListener != null) {
                onErrorListener.onError(MediaPlayer.MEDIA_ERROR_IO, "source:" + source + " " + e);
            }
        }
    }

    public synchronized void start() {
        // A start before onPrepared is dropped, not queued.
        if (prepared) {
            startPlayer();
        }
    }

    public synchronized void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            // Stops the position reports while paused; resume restarts them through startPlayer.
            handler.removeCallbacks(infoTicker);
            if (onPauseListener != null) {
                onPauseListener.onPause(true);
            }
        }
    }

    public synchronized void resume() {
        // Also restarts a sound that reached its end without looping, since the player is then
        // prepared but not playing.
        if (prepared && !mediaPlayer.isPlaying()) {
            startPlayer();
            if (onPauseListener != null) {
                onPauseListener.onPause(false);
            }
        }
    }

    public synchronized void stop() {
        // Releases the player, so playing again needs prePared; the source is kept.
        release();
    }

    public synchronized boolean isPlaying() {
        // prepared is checked first, which keeps a released, null player from being touched.
        return prepared && mediaPlayer.isPlaying();
    }

    public void setPlayCircle(boolean playCircle) {
        this.playCircle = playCircle;
    }

    /**
     * @param volume 0 (silent) to 100 (full)
     */
    public synchronized void setVolume(int volume) {
        // Stored even with no player; prePared applies it to the next one.
        this.volume = volume;
        applyVolume();
    }

    public int getVolume() {
        return volume;
    }

    /**
     * @return the length of the prepared sound in milliseconds, 0 before it is prepared
     */
    public synchronized int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public synchronized void setPlaySpeed(float playSpeed) {
        // Pushed to the player at once only while playing; otherwise the next startPlayer applies
        // the stored value.
        this.playSpeed = playSpeed;
        if (isPlaying()) {
            applyPlaybackParams();
        }
    }

    public synchronized void setPlayPitch(float playPitch) {
        this.playPitch = playPitch;
        if (isPlaying()) {
            applyPlaybackParams();
        }
    }

    /** MediaPlayer plays both channels, which is MUTE_CENTER. */
    public void setMute(MuteEnum mute) {
        this.mute = mute;
    }

    /** MediaPlayer's output is resampled by the system mixer. */
    public void setConvertSampleRate(SampleRateEnum convertSampleRate) {
        this.convertSampleRate = convertSampleRate;
    }

    /** Asks for the decoded PCM; no listener takes it yet. */
    public void setCallBackPcmData(boolean callBackPcmData) {
        this.callBackPcmData = callBackPcmData;
    }

    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnInfoListener(OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    public void setOnPauseResumeListener(OnPauseListener onPauseListener) {
        this.onPauseListener = onPauseListener;
    }

    private void startPlayer() {
        mediaPlayer.start();
        applyPlaybackParams();
        // Removing before posting keeps a single ticker chain when start, resume and looping each
        // call this.
        handler.removeCallbacks(infoTicker);
        handler.post(infoTicker);
    }

    /** Speed and pitch need API 23; below it the sound plays as recorded. */
    private void applyPlaybackParams() {
        // PlaybackParams exists from API 23 (M), hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(playSpeed).setPitch(playPitch));
        }
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            // Both channels get the same gain, e.g. volume 50 gives 0.5f left and right.
            mediaPlayer.setVolume(volume / 100f, volume / 100f);
        }
    }

    private void release() {
        // The ticker is removed before the player is freed, so a pending tick cannot reach a
        // released player.
        handler.removeCallbacks(infoTicker);
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
