/*
 * Plays a filtered list of audio beans as one concatenated ExoPlayer source and turns ExoPlayer
 * events into IPlanPlayerListener callbacks and a coarse State. Callers call setPlayVids to build
 * both the source and playList, then prepare, then play. Each accepted bean adds exactly one
 * source, so a playList index equals the player's window index, which the index and vid lookups
 * rely on. The play mode is saved under KEY_PLAN_PLAY_MODE; it is read at construction and again
 * on each automatic track change to decide whether to advance, refresh or report completion. All
 * loading goes through one disk cache per process held by VideoCache.
 */
package com.velmero.muse.model.service.plan;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.velmero.muse.model.entitiy.MusePlayModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.AppContext;
import com.velmero.muse.utils.FileUtils2;
import com.velmero.muse.utils.log.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlanExoPlayer implements IPlanPlayer {
    private Context context;
    private SimpleExoPlayer player;
    private DefaultDataSourceFactory defaultDataSourceFactory;
    private CacheDataSourceFactory cachedDataSourceFactory;
    private DefaultTrackSelector trackSelector;
    private ConcatenatingMediaSource concatenatedSource;
    /**
     * Kept in step with concatenatedSource; returned directly by getExerciseModelList, so changing
     * it from outside breaks the index alignment.
     */
    private List<MusePlayModel.MeditatingInfoBean> playList = new ArrayList<>();
    private IPlanPlayerListener iMusicPlayerListener;
    /**
     * When true, automatic track changes report onCompletion instead of advancing, and
     * setIsAudition forces repeat off.
     */
    private boolean isAudition = false;

    /**
     * Null until the first setState; updated only by play, pause and player events, never by stop,
     * reset or release.
     */
    private State state;

    public PlanExoPlayer(Context context) {
        this.context = context;
        createPlayer();
    }

    private void createPlayer() {
        player = new SimpleExoPlayer.Builder(context).build();
        // Produces DataSource instances through which media data is loaded.
        defaultDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "muse"));
        // Reads check the shared SimpleCache first and fall back to the default factory, which
        // loads both file and remote URIs.
        cachedDataSourceFactory = new CacheDataSourceFactory(VideoCache.getInstance(context), defaultDataSourceFactory);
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
                // Ignored while playWhenReady is false, so a paused player never updates state or
                // fires onPrepared/onCompletion; READY fires onPrepared each time playback becomes
                // ready again, e.g. after buffering.
                if (playWhenReady) {
                    if (playbackState == Player.STATE_IDLE) {
                        setState(State.IDLE);
                    } else if (playbackState == Player.STATE_READY) {
                        setState(State.READY);
                        if (iMusicPlayerListener != null) {
                            iMusicPlayerListener.onPrepared();
                        }
                    } else if (playbackState == Player.STATE_ENDED) {
                        setState(State.ENDED);

                        if (iMusicPlayerListener != null) {
                            iMusicPlayerListener.onCompletion();
                        }
                    }
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                if (iMusicPlayerListener != null) {
                    // An auto transition means the player moved on by itself. Under repeat-one the
                    // same item restarts and only a play is counted. Otherwise the stored mode
                    // decides: mode 1 outside audition counts a play and calls onNext. A mode
                    // other than 0 or 1 calls onRefresh. Mode 0, or audition, calls onCompletion
                    // after the player has already moved to the next window.
                    if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                        if (player.getRepeatMode() == Player.REPEAT_MODE_ONE) {
                            iMusicPlayerListener.postPlayNum();
                        } else {
                            LogUtils.d("PlanPlayService", AppSharePref.getInt("KEY_PLAN_PLAY_MODE", 1) + "*****" + 0);
                            // The default 1 matters only if the key holds none of 0, 1 or 2,
                            // because createPlayer writes the key for those values.
                            if (AppSharePref.getInt("KEY_PLAN_PLAY_MODE", 1) != 0 && !isAudition) {
                                if (AppSharePref.getInt("KEY_PLAN_PLAY_MODE", 1) == 1) {
                                    iMusicPlayerListener.postPlayNum();
                                    iMusicPlayerListener.onNext();
                                } else {
                                    iMusicPlayerListener.onRefresh();
                                }
                            } else {
                                iMusicPlayerListener.onCompletion();
                            }
                        }
                    }
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // The type is checked before each getter because ExoPlaybackException's typed
                // getters throw when the type does not match. Types not matched here, other than
                // an OutOfMemoryError cause, send an empty message.
                setState(State.ERROR);
                String msgText = "";
                if (error != null) {
                    if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                        msgText = error.getSourceException().getMessage();
                    } else if (error.type == ExoPlaybackException.TYPE_RENDERER) {
                        msgText = error.getRendererException().getMessage();
                    } else if (error.type == ExoPlaybackException.TYPE_UNEXPECTED) {
                        msgText = error.getUnexpectedException().getMessage();
                    } else if (error.type == ExoPlaybackException.TYPE_REMOTE) {
                        msgText = error.getMessage();
                    } else if (error.getCause() instanceof OutOfMemoryError) {
                        msgText = error.getCause().getMessage();
                    }

                    if (iMusicPlayerListener != null) {
                        iMusicPlayerListener.onError(error.type, msgText);
                    }

                } else {
                    if (iMusicPlayerListener != null) {
                        // -1 marks an error event that arrived without an exception object.
                        iMusicPlayerListener.onError(-1, "unknow error");
                    }
                }
            }
        });
        // Logs player events to logcat for debugging.
        player.addAnalyticsListener(new EventLogger(trackSelector));


        // Restores the saved mode, defaulting to JUST_ONE on first run, and writes it back so the
        // key exists. Modes 0 and 1 both turn repeat off; they differ only in
        // onPositionDiscontinuity. Any other stored value leaves ExoPlayer's default repeat mode
        // and writes nothing.
        int mode = AppSharePref.getInt("KEY_PLAN_PLAY_MODE", JUST_ONE);
        if (mode == REPETE_MODE_OFF) {
            player.setRepeatMode(Player.REPEAT_MODE_OFF);
            AppSharePref.saveInt("KEY_PLAN_PLAY_MODE", REPETE_MODE_OFF);
        } else if (mode == REPETE_MODE_ONE) {
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
            AppSharePref.saveInt("KEY_PLAN_PLAY_MODE", REPETE_MODE_ONE);
        } else if (mode == JUST_ONE) {
            player.setRepeatMode(Player.REPEAT_MODE_OFF);
            AppSharePref.saveInt("KEY_PLAN_PLAY_MODE", JUST_ONE);
        }
    }

    /**
     * Holds one SimpleCache per process; SimpleCache allows only one instance per directory, so
     * every player must share it.
     */
    public static class VideoCache {
        private static SimpleCache sDownloadCache;

        public static SimpleCache getInstance(Context context) {
            if (sDownloadCache == null) {
                // The cache lives in the app files dir under muse/cache and evicts
                // least-recently-used data beyond 1024*1024*1024 bytes (1 GiB). The context is
                // used only for the database provider.
                sDownloadCache = new SimpleCache(
                        new File(AppContext.getApplication().getFilesDir() + "/muse/cache"),
                        new LeastRecentlyUsedCacheEvictor(1024 * 1024 * 1024),
                        new ExoDatabaseProvider(context));
            }
            return sDownloadCache;
        }
    }

    @Override
    public void setPlayVids(List<MusePlayModel.MeditatingInfoBean> list) {
        // Rebuilds source and list from scratch; the new source plays only after prepare(). A bean
        // is kept only if it is non-null, has a non-empty vid, is not already listed (by equals)
        // and has status 1.
        concatenatedSource = new ConcatenatingMediaSource();
        playList = new ArrayList<>();
        Uri uri;
        ProgressiveMediaSource exoMediaSource;
        for (MusePlayModel.MeditatingInfoBean bean : list) {
            if (bean != null &&
                    !TextUtils.isEmpty(bean.getPolyvVid()) &&
                    !playList.contains(bean) &&
                    bean.getStatus() == 1 // 判断状态
            ) {
                // For cached audio the local name is the last path segment of the built URL, e.g.
                // a URL ending in /x.mp3 gives the muse files dir plus /x.mp3.
                if (FileUtils2.isAudioCached(bean.getPolyvVid())) {
                    String url = FileUtils2.buildAudioUrl(bean.getPolyvVid());
                    String mAudioName = url.substring(url.lastIndexOf("/") + 1);
                    String audioLocalFile = FileUtils2.getMuseFilesDir() + "/" + mAudioName;
                    File localFile = new File(audioLocalFile);
                    if (localFile.exists()) {
                        playList.add(bean);
                        uri = Uri.fromFile(localFile);
                        exoMediaSource = new ProgressiveMediaSource.Factory(cachedDataSourceFactory).createMediaSource(uri);
                        concatenatedSource.addMediaSource(exoMediaSource);
                    } else {
                        // 容错处理
                        playList.add(bean);
                        // Listed as cached but the file is gone: stream the remote URL instead,
                        // still through the cache.
                        uri = Uri.parse(FileUtils2.buildAudioUrl(bean.getPolyvVid()));
                        exoMediaSource = new ProgressiveMediaSource.Factory(cachedDataSourceFactory).createMediaSource(uri);
                        concatenatedSource.addMediaSource(exoMediaSource);
                    }
                } else {
                    playList.add(bean);
                    uri = Uri.parse(FileUtils2.buildAudioUrl(bean.getPolyvVid()));
                    exoMediaSource = new ProgressiveMediaSource.Factory(cachedDataSourceFactory).createMediaSource(uri);
                    concatenatedSource.addMediaSource(exoMediaSource);
                }
            }
        }

    }

    @Override
    public void prepare() {
        if (concatenatedSource != null) {
            // Does nothing before setPlayVids. Preparing with a new source starts playback from
            // the first window.
            player.prepare(concatenatedSource);
        }
    }

    void setState(State state) {
        this.state = state;
    }

    /**
     * Returns null for any out-of-range index, including every index when playList is empty.
     */
    public MusePlayModel.MeditatingInfoBean getExerciseModel(int index) {

        if (index >= playList.size()) {
            return null;
        }
        if (index < 0) {
            return null;
        }
        return playList.get(index);
    }

    /**
     * Falls back to the first entry when no vid matches; on an empty playList that get(0) throws
     * IndexOutOfBoundsException.
     */
    public MusePlayModel.MeditatingInfoBean getExerciseModel(String vid) {
        for (int i = 0; i < playList.size(); i++) {
            if (playList.get(i).getPolyvVid().equals(vid)) {
                return playList.get(i);
            }
        }
        return playList.get(0);
    }

    public List<MusePlayModel.MeditatingInfoBean> getExerciseModelList() {
        return playList;
    }

    @Override
    public void setPlayMode(int mode) {
        // Calls made before setPlayVids change neither the repeat mode nor the saved value.
        // Audition is not checked, so mode 2 can turn repeat-one back on during audition.
        if (concatenatedSource != null) {
            if (mode == REPETE_MODE_OFF) {
                player.setRepeatMode(Player.REPEAT_MODE_OFF);
                AppSharePref.saveInt("KEY_PLAN_PLAY_MODE", REPETE_MODE_OFF);
            } else if (mode == REPETE_MODE_ONE) {
                player.setRepeatMode(Player.REPEAT_MODE_ONE);
                AppSharePref.saveInt("KEY_PLAN_PLAY_MODE", REPETE_MODE_ONE);
            } else if (mode == JUST_ONE) {
                player.setRepeatMode(Player.REPEAT_MODE_OFF);
                AppSharePref.saveInt("KEY_PLAN_PLAY_MODE", JUST_ONE);
            }
        }
    }

    @Override
    public void play() {
        // PLAYING is set at once, even before media is ready; a later READY event from the
        // listener overwrites it.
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
        // The state field keeps its last value after stopping.
        player.stop();
    }

    @Override
    public void reset() {
        // Passing true also clears the player's position and media, unlike stop().
        player.stop(true);
    }

    @Override
    public void release() {
        // No new player is created afterwards, so this instance must not be used again.
        player.release();
    }

    @Override
    public void seekTo(long time) {
        // Position in milliseconds within the current window.
        player.seekTo(time);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public void setListener(IPlanPlayerListener listener) {
        this.iMusicPlayerListener = listener;
    }

    @Override
    public void next() {
        // onNext fires even when the player has no next window and does not move; automatic
        // advance in mode 1 also calls onNext.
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
        // The index is a playList index, which equals the window index; an index past the last
        // window makes ExoPlayer throw IllegalSeekPositionException.
        player.seekToDefaultPosition(index);
        if (iMusicPlayerListener != null) {
            iMusicPlayerListener.onSelectIndex();
        }
    }

    @Override
    public void selectIndex(String vid) {
        // With no matching vid nothing is seeked and no callback fires, unlike
        // getExerciseModel(String), which falls back to the first entry.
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
        // Turning audition off does not restore the previous repeat mode; setPlayMode must be
        // called again.
        if (isAudition) {
            player.setRepeatMode(Player.REPEAT_MODE_OFF);
        }
    }

    @Override
    public int getCurrentIndex() {
        // Equals the playList index of the current item because the two stay aligned.
        return player.getCurrentWindowIndex();
    }

    @Override
    public State getState() {
        return state;
    }

    public boolean isCompletedState() {
        // True only if the last recorded event was ENDED while playWhenReady was set.
        return state == State.ENDED;
    }

    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    public float getVolume() {
        // Reports 1, full volume, when there is no player.
        return player != null ? player.getVolume() : 1;
    }
}
