/*
 * Stores one sleep session as a plain bean: the matter ids chosen for falling asleep and waking,
 * the sleep and voice types, and three times. It renders itself as JSON in toString.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;
import java.util.Date;

/**
 * 离线时保存的一条入睡/起床记录, uploaded later. toString gives its JSON.
 */
public class SleepTimeOffLineModel implements IModel {

    private int fallSleepMatterId;
    private int rouseMatterId;
    /**
     * The setters keep the Date they are given and the getters return that same object. Changing a
     * Date after setting it therefore changes the record.
     */
    private Date startTime;
    private Date endTime;
    private int sleepType;
    private int sleepAidesVoiceType;
    /**
     * Kept apart from endTime. Nothing here derives one from the other or checks their order.
     */
    private Date realityEndTime;

    public int getFallSleepMatterId() {
        return fallSleepMatterId;
    }

    public void setFallSleepMatterId(int fallSleepMatterId) {
        this.fallSleepMatterId = fallSleepMatterId;
    }

    public int getRouseMatterId() {
        return rouseMatterId;
    }

    public void setRouseMatterId(int rouseMatterId) {
        this.rouseMatterId = rouseMatterId;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public int getSleepType() {
        return sleepType;
    }

    public void setSleepType(int sleepType) {
        this.sleepType = sleepType;
    }

    public int getSleepAidesVoiceType() {
        return sleepAidesVoiceType;
    }

    public void setSleepAidesVoiceType(int sleepAidesVoiceType) {
        this.sleepAidesVoiceType = sleepAidesVoiceType;
    }

    public Date getRealityEndTime() {
        return realityEndTime;
    }

    public void setRealityEndTime(Date realityEndTime) {
        this.realityEndTime = realityEndTime;
    }

    /**
     * Uses fastjson, which by default writes each Date as a number of milliseconds, not as
     * formatted text.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
