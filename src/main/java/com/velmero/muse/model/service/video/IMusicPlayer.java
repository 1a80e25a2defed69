/*
 * Contract for an audio player: callers set a source by URL or by play model, prepare it, then
 * play, pause, seek, stop or release it, read position, duration and State, and receive events
 * through one listener.
 */
package com.velmero.muse.model.service.video;

import com.velmero.muse.model.entitiy.MusePlayModel;

public interface IMusicPlayer {
    void prepare();

    void play();

    void pause();

    void reset();

    void release();

    void seekTo(long position);

    void stop();

    void setPlayUrl(String url);

    void setPlayModel(MusePlayModel model);

    boolean isPlaying();

    State getState();

    long getDuration();

    long getCurrentPosition();

    void setListener(IMusicPlayerListener listener);

    enum State {
        IDLE,
        READY,
        ENDED,
        ERROR,
        PAUSE,
        PLAYING
    }


}
