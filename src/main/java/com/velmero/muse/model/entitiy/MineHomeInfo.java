/*
 * Public int counters for the user's home summary: learning days and minutes, the current and next
 * level, and the amounts needed to advance. toString renders them as JSON. Any key missing from
 * the data leaves its field at 0, which looks the same as a real zero.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

public class MineHomeInfo implements IModel {


    /**
     * advanceNeedDays : 300
     * nextLevelDays : 292
     * nextLevel : 5
     * advanceNeedMinutes : 4500
     * todayLearningTime : 0
     * currentLevel : 7
     * totalLearningTime : 3193
     * nextLevelMinutes : 2393
     * totalLearnDays : 8
     */

    public int advanceNeedDays;
    public int nextLevelDays;
    public int nextLevel;
    public int advanceNeedMinutes;
    public int todayLearningTime;
    public int currentLevel;
    public int totalLearningTime;
    public int nextLevelMinutes;
    public int totalLearnDays;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

}
