/*
 * Declares the contract for a daily meditation playlist player: load the models, prepare, then
 * control playback, with events going to an IPlanPlayerListener.
 */
package com.velmero.muse.model.service.dailymeditation;

import com.velmero.muse.model.entitiy.MediEverydayModel;
import com.velmero.muse.model.service.plan.IPlanPlayerListener;

import java.util.List;

public interface DailyMeditationPlayer {

    /**
     * 设置播放列表
     */
    void setPlayVids(List<MediEverydayModel> models);

    /**
     * 初始化播放列表，并准备播放
     */
    void prepare();

    /**
     * 设置播放模式
     */
    void setPlayMode(int playMode);

    void play();

    void pause();

    void stop();

    /**
     * 重置播放器
     */
    void reset();

    void release();

    void seekTo(long l);

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    void setListener(IPlanPlayerListener listener);

    void next();

    void pre();

    /**
     * 根据索引切换冥想
     */
    void selectIndex(int index);

    /**
     * 根据vid切换冥想
     */
    void selectIndex(String type);


    /**
     * 设置是否只播放第一个
     */
    void setIsAudition(boolean isAudition);

    /**
     * 获取当前播放索引
     */
    int getCurrentIndex();

    /**
     * 返回播放的类型
     *
     * @return <p> DailyMeditationPlayer.State.IDLE</p>
     * <p> DailyMeditationPlayer.State.READY</p>
     * <p> DailyMeditationPlayer.State.ENDED</p>
     * <p> DailyMeditationPlayer.State.PAUSE</p>
     * <p> DailyMeditationPlayer.State.ERROR</p>
     * <p> DailyMeditationPlayer.State.PLAYING</p>
     */
    State getState();

    /**
     * 只播放当前 -- 0
     * 列表顺序播放，不单曲循环 -- 1
     * 单曲循环 -- 2
     */
    int REPETE_MODE_ONE = 2;
    /**
     * These values are what gets stored under the play-mode preference key;
     * DailyMeditationExoPlayer maps 0 and 1 to library repeat mode 0 and 2 to repeat mode 1.
     */
    int REPETE_MODE_OFF = 1;
    int JUST_ONE = 0;

    /**
     * In DailyMeditationExoPlayer, PLAYING and PAUSE come from play() and pause(), and the other
     * four from player callbacks.
     */
    enum State {
        IDLE,
        READY,
        ENDED,
        ERROR,
        PAUSE,
        PLAYING
    }
}
