/*
 * Adapts an ExoPlayer SimpleExoPlayer to IMusicPlayer for audio playback. The constructor builds
 * the player, a plain data source factory and a caching factory layered over it. It also registers
 * an event listener that turns ExoPlayer loading, state and error events into the local State
 * value and IMusicPlayerListener calls. setPlayUrl chooses a local file as the source.
 * setPlayModel resolves an id and streams it through the caching factory. prepare then loads the
 * chosen source, and play or pause toggle play-when-ready, so the expected order is setListener, a
 * set call, prepare, then play.
 */
package com.velmero.muse.model.service.video;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.Player;
import com.velmero.muse.model.entitiy.MuseAudioModel;
import com.velmero.muse.model.entitiy.MusePlayModel;
import com.velmero.muse.model.service.plan.PlanExoPlayer;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.FileUtils2;

import java.io.File;

public class MuseExoPlayer implements IMusicPlayer {


    /**
     * Built once, in the constructor; every control and query call delegates to this player.
     */
    private SimpleExoPlayer player;

    /**
     * Written only by setPlayUrl; setPlayModel leaves it as it was.
     */
    private String path;
    /**
     * Uri of the current source, rewritten by each set call that picks a source.
     */
    private Uri uri;

    /**
     * Wraps defaultDataSourceFactory with the cache from PlanExoPlayer.VideoCache, so every source
     * built in setPlayModel reads through that cache.
     */
    private CacheDataSourceFactory cachedDataSourceFactory;

    private DefaultDataSourceFactory defaultDataSourceFactory;

    /**
     * The source that prepare hands to the player; null until a set call builds one, and left
     * unchanged when setPlayModel finds no id.
     */
    private MediaSource mediaSource;

    private DefaultTrackSelector trackSelector;

    /**
     * Optional; every callback site checks it for null before calling it.
     */
    private IMusicPlayerListener iMusicPlayerListener;

    private Context context;

    /**
     * Null until the first transition; play, pause and the event listener write it, and getState
     * and isCompletedState read it.
     */
    private IMusicPlayer.State state;

    public MuseExoPlayer(Context context) {
        this.context = context;
        createPlayer();
    }

    private void createPlayer() {
        player = new SimpleExoPlayer.Builder(context).build();
        // The user agent sent on network requests is built by ExoPlayer's Util from the token
        // muse.
        defaultDataSourceFactory = new DefaultDataSourceFactory (context, Util.getUserAgent(context, "muse"));
        cachedDataSourceFactory = new CacheDataSourceFactory(
                PlanExoPlayer.VideoCache.getInstance(context),
                defaultDataSourceFactory);

        // Used only to feed the EventLogger attached at the end of createPlayer.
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
                // States are only mapped while play-when-ready is true, so a source that becomes
                // ready while paused never triggers onPrepared, and buffering (state 2) sets
                // nothing.
                if (playWhenReady) {

                    // playback states: 1 idle, 3 ready, 4 ended
                    if (playbackState == 1) {
                        setState(IMusicPlayer.State.IDLE);

                    } else if (playbackState == 3) {
                        // Fires on every ready report while playing, such as after a seek or a
                        // rebuffer, not only the first time.
                        setState(IMusicPlayer.State.READY);
                        if (iMusicPlayerListener != null) {
                            iMusicPlayerListener.onPrepared();
                        }

                    } else if (playbackState == 4) {
                        setState(IMusicPlayer.State.ENDED);
                        if (iMusicPlayerListener != null) {
                            iMusicPlayerListener.onCompletion();
                        }
                    }
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException playbackException) {
                // The state is set before the listener is told, so getState called inside onError
                // already reads ERROR.
                setState(IMusicPlayer.State.ERROR);
                if (playbackException != null) {
                    // The message is picked by error type, and the listener receives the ExoPlayer
                    // type as its code; a type not listed whose cause is not OutOfMemoryError
                    // leaves the message empty.
                    String msg = "";
                    if (playbackException.type == ExoPlaybackException.TYPE_SOURCE) {
                        msg = playbackException.getSourceException().getMessage();
                    } else if (playbackException.type == ExoPlaybackException.TYPE_RENDERER) {
                        msg = playbackException.getRendererException().getMessage();
                    } else if (playbackException.type == ExoPlaybackException.TYPE_UNEXPECTED) {
                        msg = playbackException.getUnexpectedException().getMessage();
                    } else if (playbackException.type == ExoPlaybackException.TYPE_REMOTE) {
                        msg = playbackException.getMessage();
                    } else if (playbackException.getCause() instanceof OutOfMemoryError) {
                        msg = playbackException.getCause().getMessage();
                    }
                    if (iMusicPlayerListener != null) {
                        iMusicPlayerListener.onError(playbackException.type, msg);
                    }

                } else {
                    // A null exception is reported with code -1.
                    if (iMusicPlayerListener != null) {
                        iMusicPlayerListener.onError(-1, "unknow error");
                    }
                }
            }

        });


        // EventLogger writes player events to the log for debugging.
        player.addAnalyticsListener(new EventLogger(trackSelector));
    }

    /**
     * Package-private; it changes only the field and notifies no listener.
     */
    void setState(IMusicPlayer.State state){
        this.state=state;

    }

    @Override
    public void setPlayUrl(String url) {
        // The url is treated as a file path: Uri.fromFile builds a file URI and the plain factory
        // is used, so this source bypasses the cache. Nothing loads until prepare.
        path = url;
        uri = Uri.fromFile(new File(path));
        mediaSource = new ProgressiveMediaSource.Factory(defaultDataSourceFactory)
                .createMediaSource(uri);
    }

    @Override
    public void setPlayModel(MusePlayModel model) {

        // The model's id is the default. A saved selected audio for this meditation replaces it
        // when its own id is non-empty; for a meditation with id 42 the key read is
        // KEY_MUSE_SELECTED_AUDIO&MuseId=42.
        String polyvVid = model.getPolyvVid();

        String json = AppSharePref.getString(String.format(AppSharePref.KEY_MUSE_SELECTED_AUDIO + "&MuseId=" + model.getMeditatingInfo().getId()));
        if (!TextUtils.isEmpty(json)) {
            // JSON that fails to parse is swallowed, leaving the model's id in place.
            try {
                MuseAudioModel audioMissionModel = JSON.parseObject(json, MuseAudioModel.class);
                if ((!TextUtils.isEmpty(audioMissionModel.getPolyvVid()))) {
                    polyvVid = audioMissionModel.getPolyvVid();
                }

            } catch (Exception e) {

            }
        }

        // With no id, the listener is told at once that playback completed, and the previous
        // source stays set.
        if(TextUtils.isEmpty(polyvVid)){
            if (iMusicPlayerListener != null) {
                iMusicPlayerListener.onCompletion();
            }
        }else {

            // Every outcome below builds the source with the caching factory; they differ only in
            // whether the URI names a local file or the remote audio URL.
            if (FileUtils2.isAudioCached(polyvVid)) {
                String playUrl = FileUtils2.buildAudioUrl(polyvVid);

                // Keeps the text after the last slash, so a URL ending in /x.mp3 gives x.mp3; with
                // no slash, lastIndexOf returns -1 and the whole string is kept.
                String fileName = playUrl.substring(playUrl.lastIndexOf("/") + 1);
                // The local copy is looked up by that name under the muse files directory.
                String cacheFile = FileUtils2.getMuseFilesDir() + "/" + fileName;
                File file = new File(cacheFile);
                if (file.exists()) {//优先使用本地路径
                    uri = Uri.fromFile(file);
                    mediaSource = new ProgressiveMediaSource.Factory(cachedDataSourceFactory)
                            .createMediaSource(uri);
                } else {
                    //状态为已下载，但没文件
                    uri = Uri.parse(FileUtils2.buildAudioUrl(polyvVid));
                    mediaSource = new ProgressiveMediaSource.Factory(cachedDataSourceFactory)
                            .createMediaSource(uri);
                }


            } else {
                // Not cached: the remote URI is streamed through the caching factory.
                uri = Uri.parse(FileUtils2.buildAudioUrl(polyvVid));
                mediaSource = new ProgressiveMediaSource.Factory(cachedDataSourceFactory)
                        .createMediaSource(uri);
            }
        }
    }

    @Override
    public void prepare() {
        // With no source set this does nothing, and no events follow.
        if (mediaSource != null) {
            player.prepare(mediaSource);
        }
    }

    @Override
    public void play() {
        // Sound starts only once the player reaches ready, but the state and onPlay are updated at
        // once.
        player.setPlayWhenReady(true);
        setState(IMusicPlayer.State.PLAYING);
        if (iMusicPlayerListener != null) {
            iMusicPlayerListener.onPlay();
        }
    }

    @Override
    public void pause() {
        // The state and onPause change at once, whether or not anything was playing.
        player.setPlayWhenReady(false);
        setState(IMusicPlayer.State.PAUSE);
        if (iMusicPlayerListener != null) {
            iMusicPlayerListener.onPause();
        }
    }

    @Override
    public void stop() {
        // Halts loading and playback; calling prepare again with the same mediaSource loads it
        // anew.
        player.stop();
    }

    @Override
    public void reset() {
        // stop(true) also resets the position and drops the prepared source, so prepare must run
        // before playing again; the mediaSource field itself is kept.
        player.stop(true);
    }

    @Override
    public void release() {
        // createPlayer runs only from the constructor, so this instance cannot play again after
        // release.
        player.release();
    }

    @Override
    public void seekTo(long position) {
        // Position is in milliseconds, as ExoPlayer uses.
        player.seekTo(position);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public long getDuration() {
        // ExoPlayer returns C.TIME_UNSET while the duration is unknown, for example before
        // prepare.
        return player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        // Falls back to 0 when there is no player.
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public void setListener(IMusicPlayerListener listener) {
        // Replaces any earlier listener; passing null silences all callbacks.
        this.iMusicPlayerListener = listener;
    }

    @Override
    public IMusicPlayer.State getState() {
        return state;
    }

    public boolean isCompletedState() {
        // True only after the listener has seen ENDED while playing; a later play or pause
        // replaces it.
        return state == IMusicPlayer.State.ENDED;
    }

    public void setVolume(float p) {
        // ExoPlayer volume is a gain from 0 to 1.
        if (player != null) {
            player.setVolume(p);
        }
    }

    public float getVolume() {
        // Reports full volume, 1, when there is no player.
        return player != null ? player.getVolume() : 1;
    }

}
