/*
 * Declares the controls for playing a plan's list of audio items: load the list, prepare, then
 * play, pause, seek and switch items. It also sets the repeat mode and reports a coarse state,
 * with listener callbacks for events.
 */
package com.velmero.muse.model.service.plan;

import com.velmero.muse.model.entitiy.MusePlayModel;

import java.util.List;

public interface IPlanPlayer {

    enum State {
        IDLE,
        READY,
        ENDED,
        ERROR,
        PAUSE,
        PLAYING,
    }

    /**
     * Values are stored under KEY_PLAN_PLAY_MODE; PlanExoPlayer maps 0 and 1 to ExoPlayer
     * repeat-off and 2 to repeat-one.
     */
    int JUST_ONE = 0;// 单次
    int REPETE_MODE_OFF = 1; // 顺序循环
    int REPETE_MODE_ONE = 2; // 单个循环

    void setPlayVids(List<MusePlayModel.MeditatingInfoBean> list);

    void prepare();

    void reset();

    void play();

    void pause();

    void stop();

    void release();

    void seekTo(long time);

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    void setListener(IPlanPlayerListener listener);

    void next();

    void pre();

    void selectIndex(int index);

    void selectIndex(String vid);

    void setPlayMode(int mode);

    void setIsAudition(boolean b);

    int getCurrentIndex();

    State getState();
}
