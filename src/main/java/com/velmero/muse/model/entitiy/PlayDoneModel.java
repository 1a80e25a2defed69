/*
 * Two public counters: practice times and total days learned.
 */
package com.velmero.muse.model.entitiy;

/**
 * 冥想播放完毕的数据
 */
public class PlayDoneModel implements IModel {
    public int practiseTimes;
    public int totalLearnDays;
}
