/*
 * Plays a list of daily meditation audio items through one ExoPlayer instance and reports playback
 * events to a single IPlanPlayerListener. setPlayVids turns the models into a
 * ConcatenatingMediaSource and keeps playList in the same order, so a player window index is also
 * a playList index. prepare then hands that source to the player, and play, pause, next, pre and
 * selectIndex drive it. A listener registered in createPlayer maps player callbacks onto the State
 * field and onto listener calls. It chooses between counting a play, advancing or stopping by the
 * play mode stored under one AppSharePref key, which the constructor and setPlayMode also write.
 */
package com.velmero.muse.model.service.dailymeditation;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.Player;
import com.velmero.muse.model.entitiy.MediEverydayModel;
import com.velmero.muse.model.service.plan.IPlanPlayerListener;
import com.velmero.muse.model.service.plan.PlanExoPlayer;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DailyMeditationExoPlayer implements DailyMeditationPlayer {

    private Context context;
    /**
     * Assigned once in createPlayer and never reassigned or set to null, so most methods below
     * call it without a null check.
     */
    private SimpleExoPlayer player;
    /**
     * Optional: every call to it is guarded by a null check, so events raised before setListener
     * are dropped.
     */
    private IPlanPlayerListener iMusicPlayerListener;
    /**
     * Only used to build the EventLogger analytics listener; it is not passed to the player
     * builder.
     */
    private DefaultTrackSelector trackSelector;

    //播放列表
    private ConcatenatingMediaSource concatenatedSource;
    /**
     * Kept in step with concatenatedSource: setPlayVids adds a model exactly when it adds that
     * model's media source, so index i here is window i of the player.
     */
    private List<MediEverydayModel> playList = new ArrayList<>();
    /**
     * When true, an automatic move to the next item ends playback through onCompletion instead of
     * advancing.
     */
    private boolean isAudition = false;
    //播放状态
    private State state;

    private DefaultDataSourceFactory defaultDataSourceFactory;
    /**
     * Every media source is built on this factory, which reads through PlanExoPlayer's shared
     * VideoCache and falls back to the default factory above.
     */
    private CacheDataSourceFactory cachedDataSourceFactory;

    public DailyMeditationExoPlayer(Context context) {
        this.context = context;
        createPlayer();
    }

    private void createPlayer() {
        player = new SimpleExoPlayer.Builder(context).build();
        defaultDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "muse"));
        cachedDataSourceFactory = new CacheDataSourceFactory(PlanExoPlayer.VideoCache.getInstance(context), defaultDataSourceFactory);

        trackSelector = new DefaultTrackSelector();
        player.addListener(new Player.EventListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
                if (iMusicPlayerListener != null) {
                    iMusicPlayerListener.isLoading(isLoading);
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // 1: 空闲, 3: 就绪, 4: 播放结束
                if (playWhenReady) {
                    // Callbacks are ignored while playWhenReady is false, so after pause() the
                    // state stays PAUSE; state 2 (buffering) is never mapped.
                    if (playbackState == 1) {
                        setState(State.IDLE);
                    } else if (playbackState == 3) {
                        // Fires each time the player reports ready while playing, for example
                        // again after buffering that follows a seek, not once per prepare; it also
                        // replaces a PLAYING state set by play().
                        setState(DailyMeditationPlayer.State.READY);
                        if (iMusicPlayerListener != null) {
                            iMusicPlayerListener.onPrepared();
                        }
                    } else if (playbackState == 4) {
                        setState(DailyMeditationPlayer.State.ENDED);
                        if (iMusicPlayerListener != null) {
                            iMusicPlayerListener.onCompletion();
                        }
                    }
                }
            }

            // Only reason 0 is handled, so the seeks made by next(), pre() and selectIndex() post
            // no play count here; those methods send their own callbacks.
            @Override
            public void onPositionDiscontinuity(int reason) {
                // reason 0: 切换到下一段音频
                if (iMusicPlayerListener != null && reason == 0) {

                    // A getRepeatMode() value of 1 means the listener only counts the play and the player is
                    // left to handle the track itself.
                    if (player.getRepeatMode() == 1) {
                        //单曲循环模式
                        iMusicPlayerListener.postPlayNum();

                    } else if (player.getRepeatMode() != 1) {
                        // JUST_ONE or audition reports completion without advancing.
                        // REPETE_MODE_OFF counts the play and then asks for the next item. Any
                        // other stored value, such as REPETE_MODE_ONE while getRepeatMode() is not 1, falls
                        // through to onRefresh.
                        if (AppSharePref.getInt("KEY_DAILY_MEDITATION_PLAY_MODE", REPETE_MODE_OFF) == JUST_ONE || isAudition) {
                            //只播放当前或试听时，播放完毕则停止播放
                            iMusicPlayerListener.onCompletion();
                        } else if (AppSharePref.getInt("KEY_DAILY_MEDITATION_PLAY_MODE", REPETE_MODE_OFF) == REPETE_MODE_OFF) {
                            //顺序播放
                            iMusicPlayerListener.postPlayNum();
                            // Worked case: with stored mode 1 (REPETE_MODE_OFF), repeat mode 0 and
                            // no audition, each automatic track change posts a play count and then
                            // sends onNext, the same callback a manual next() sends.
                            iMusicPlayerListener.onNext();
                        } else {
                            iMusicPlayerListener.onRefresh();
                        }
                    }
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

                // ERROR is set before any message is built, so it is recorded even when no
                // listener is registered.
                setState(DailyMeditationPlayer.State.ERROR);
                /**
                 * 0: TYPE_SOURCE, 表示MediaSource遇到错误
                 * 1: TYPE_RENDERER, 表示Renderer遇到错误
                 * 2: TYPE_UNEXPECTED, 表示意外的运行时错误
                 * 3: TYPE_REMOTE 远程播放错误
                 * getCause() 为 OutOfMemoryError: 表示内存不足的错误
                 */
                if (error != null) {
                    // Stays "" for a type outside 0–3 without an OutOfMemoryError cause. It is null when the underlying exception
                    // has no message.
                    String message = "";
                    if (error.type == 0) {
                        // Each of these accessors is called only under its matching type, which
                        // ExoPlaybackException requires of them.
                        IOException ipException = error.getSourceException();
                        message = ipException.getMessage();
                    } else if (error.type == 1) {
                        Exception rendererException = error.getRendererException();
                        message = rendererException.getMessage();
                    } else if (error.type == 2) {
                        RuntimeException exception = error.getUnexpectedException();
                        message = exception.getMessage();
                    } else if (error.type == 3) {
                        message = error.getMessage();
                    } else if (error.getCause() instanceof OutOfMemoryError) {
                        Throwable exception = error.getCause();
                        message = exception.getMessage();
                    }
                    if (iMusicPlayerListener != null) {
                        iMusicPlayerListener.onError(error.type, message);
                    }
                } else {
                    if (iMusicPlayerListener != null) {
                        // -1 marks a null error object, which lies outside the 0–3 types handled
                        // above.
                        iMusicPlayerListener.onError(-1, "unknow error");
                    }
                }
            }
        });
        // 注册基于trackSelector的事件监听
        player.addAnalyticsListener(new EventLogger(trackSelector));

        // 播放器循环模式: 0 不循环, 1 单曲循环
        int playMode = AppSharePref.getInt("KEY_DAILY_MEDITATION_PLAY_MODE", JUST_ONE);
        // The mode is read with JUST_ONE as its default, so a first run plays only the current
        // item, and it is written back. Example: a stored 2 (REPETE_MODE_ONE) gives player repeat
        // mode 1, while 0 and 1 both give 0. An unknown value changes neither the player nor the
        // preference.
        if (playMode == REPETE_MODE_OFF) {
            player.setRepeatMode(0);
            AppSharePref.saveInt("KEY_DAILY_MEDITATION_PLAY_MODE", REPETE_MODE_OFF);
        } else if (playMode == REPETE_MODE_ONE) {
            player.setRepeatMode(1);
            AppSharePref.saveInt("KEY_DAILY_MEDITATION_PLAY_MODE", REPETE_MODE_ONE);
        } else if (playMode == JUST_ONE) {
            player.setRepeatMode(0);
            AppSharePref.saveInt("KEY_DAILY_MEDITATION_PLAY_MODE", JUST_ONE);
        }
    }

    @Override
    public void setPlayVids(List<MediEverydayModel> models) {
        // Replaces both the source and the list, so a second call discards the previous playlist;
        // the player does not see the new source until prepare().
        concatenatedSource = new ConcatenatingMediaSource();
        playList = new ArrayList<>();
        for (MediEverydayModel model : models) {
            // Null models, models without a vid and models already in playList by equals are
            // skipped, so none of them gets a window index.
            if (model == null) {
                continue;
            }
            if (!TextUtils.isEmpty(model.getPolyvVid())) {
                if (!playList.contains(model)) {
                    if (FileUtils2.isAudioCached(model.getPolyvVid())) {
                        //当前音频有缓存
                        //查找音频下载路径
                        String fileUrl = FileUtils2.buildAudioUrl(model.getPolyvVid());
                        // Example: a URL ending in /a.mp3 gives fileName a.mp3 and localPath set
                        // to the muse files directory plus /a.mp3.
                        String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                        String localPath = FileUtils2.getMuseFilesDir() + "/" + fileName;
                        File file = new File(localPath);
                        // The item plays from disk only if the file exists; if the cache check
                        // passes but the file is gone, it falls back to the remote URL.
                        if (file.exists()) {
                            playList.add(model);
                            Uri uri = Uri.fromFile(file);
                            com.google.android.exoplayer2.source.ProgressiveMediaSource mediaSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(cachedDataSourceFactory).createMediaSource(uri);
                            concatenatedSource.addMediaSource(mediaSource);
                        } else {
                            playList.add(model);
                            Uri uri = Uri.parse(FileUtils2.buildAudioUrl(model.getPolyvVid()));
                            com.google.android.exoplayer2.source.ProgressiveMediaSource mediaSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(cachedDataSourceFactory).createMediaSource(uri);
                            concatenatedSource.addMediaSource(mediaSource);
                        }
                    } else {
                        playList.add(model);
                        Uri uri = Uri.parse(FileUtils2.buildAudioUrl(model.getPolyvVid()));
                        com.google.android.exoplayer2.source.ProgressiveMediaSource mediaSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(cachedDataSourceFactory).createMediaSource(uri);
                        concatenatedSource.addMediaSource(mediaSource);
                    }
                }
            }
        }
    }

    @Override
    public void prepare() {
        // Does nothing until setPlayVids has built a source.
        if (concatenatedSource != null) {
            player.prepare(concatenatedSource);
        }
    }

    /**
     * Only stores the value; no listener is told of the change.
     */
    void setState(State state) {
        this.state = state;
    }

    public MediEverydayModel getExerciseModel(int index) {
        // Returns null for any index outside 0..size-1, including every index when playList is
        // empty.
        if (index >= playList.size()) {
            return null;
        }
        if (index < 0) {
            return null;
        }
        return playList.get(index);
    }

    public MediEverydayModel getExerciseModel(String vid) {
        for (int i = 0; i < playList.size(); i++) {
            // Entries never have an empty or null vid, because setPlayVids filtered them, so
            // equals is called on a real string.
            if (playList.get(i).getPolyvVid().equals(vid)) {
                return playList.get(i);
            }
        }
        // If no vid matches, the first item is returned; with an empty playList this get throws
        // IndexOutOfBoundsException.
        return playList.get(0);
    }

    public List<MediEverydayModel> getExerciseModelList() {
        // Returns the live list; a later setPlayVids assigns a new list, so a reference held by a
        // caller no longer follows the playlist.
        return playList;
    }

    @Override
    public void setPlayMode(int mode) {
        // The mode is ignored, and not saved, until setPlayVids has run; an unknown mode is also
        // ignored. The mapping is the same as in createPlayer.
        if (concatenatedSource != null) {
            if (mode == REPETE_MODE_OFF) {
                player.setRepeatMode(0);
                AppSharePref.saveInt("KEY_DAILY_MEDITATION_PLAY_MODE", REPETE_MODE_OFF);
            } else if (mode == REPETE_MODE_ONE) {
                player.setRepeatMode(1);
                AppSharePref.saveInt("KEY_DAILY_MEDITATION_PLAY_MODE", REPETE_MODE_ONE);
            } else if (mode == JUST_ONE) {
                player.setRepeatMode(0);
                AppSharePref.saveInt("KEY_DAILY_MEDITATION_PLAY_MODE", JUST_ONE);
            }
        }
    }

    @Override
    public void play() {
        // State becomes PLAYING and onPlay fires right away, before the player has reported ready.
        player.setPlayWhenReady(true);
        setState(State.PLAYING);
        if (iMusicPlayerListener != null) {
            iMusicPlayerListener.onPlay();
        }
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
        setState(State.PAUSE);
        if (iMusicPlayerListener != null) {
            iMusicPlayerListener.onPause();
        }
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void reset() {
        // The true argument makes the player reset its position and media as well as stop;
        // playList and concatenatedSource are left unchanged.
        player.stop(true);
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void seekTo(long l) {
        // The position is in milliseconds within the current window, not across the whole
        // playlist.
        player.seekTo(l);
    }

    @Override
    public boolean isPlaying() {
        // Asks the player directly instead of reading state, so the two can differ, for example
        // true while state is READY.
        return player.isPlaying();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void setListener(IPlanPlayerListener listener) {
        this.iMusicPlayerListener = listener;
    }

    @Override
    public void next() {
        // onNext is sent even when the player had no next window to move to.
        player.next();
        if (iMusicPlayerListener != null) {
            iMusicPlayerListener.onNext();
        }
    }

    @Override
    public void pre() {
        player.previous();
        if (iMusicPlayerListener != null) {
            iMusicPlayerListener.onPre();
        }
    }

    @Override
    public void selectIndex(int index) {
        // The index is a window index of concatenatedSource, which by the playList invariant is
        // also the playList index.
        player.seekToDefaultPosition(index);
        if (iMusicPlayerListener != null) {
            iMusicPlayerListener.onSelectIndex();
        }
    }

    @Override
    public void selectIndex(String vid) {
        // Moves to the first item whose vid matches; if none matches, nothing happens and no
        // callback is sent.
        for (int i = 0; i < playList.size(); i++) {
            if (playList.get(i).getPolyvVid().equals(vid)) {
                player.seekToDefaultPosition(i);
                if (iMusicPlayerListener != null) {
                    iMusicPlayerListener.onSelectIndex();
                }
                return;
            }
        }
    }

    @Override
    public void setIsAudition(boolean isAudition) {
        this.isAudition = isAudition;
        // Only true changes the repeat mode, and that change is not saved; setting false leaves
        // repeat mode 0 until setPlayMode runs.
        if (isAudition) {
            player.setRepeatMode(0);
        }
    }

    @Override
    public int getCurrentIndex() {
        // Because this equals the playList index, getExerciseModel(getCurrentIndex()) returns the
        // current model.
        return player.getCurrentWindowIndex();
    }

    @Override
    public State getState() {
        // Null until play, pause or a player callback first sets it.
        return state;
    }

    public boolean isCompletedState() {
        // ENDED is set only when the player ends while playWhenReady is true.
        return state == State.ENDED;
    }

    public void setVolume(float volume) {
        if (null != player) {
            // ExoPlayer treats this as a gain, from 0 (silent) to 1 (full).
            player.setVolume(volume);
        }
    }

    public float getVolume() {
        if (null != player) {
            return player.getVolume();
        }
        return 1.0f;
    }
}
