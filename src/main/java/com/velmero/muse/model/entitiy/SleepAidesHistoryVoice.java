/*
 * Describes one sleep-aid sound from a history list: its duration, cover, matter id, video id,
 * title, VIP flag and file size. Each field is private behind a getter and setter, and toString
 * serialises the object with fastjson.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

public class SleepAidesHistoryVoice implements IModel {

    /**
     * A plain int with no unit enforced here.
     */
    private int duration;
    private String fallSleepCover;
    private int fallSleepMatterId;
    private String polyvVid;
    private String matterTitle;
    /**
     * Kept as an int flag rather than a boolean, so its JSON value is a number.
     */
    private int isVip;
    /**
     * An int, so a size beyond Integer.MAX_VALUE cannot be held here.
     */
    private int fileSize;

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getFallSleepCover() {
        return fallSleepCover;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFallSleepCover(String fallSleepCover) {
        this.fallSleepCover = fallSleepCover;
    }

    public int getFallSleepMatterId() {
        return fallSleepMatterId;
    }

    public void setFallSleepMatterId(int fallSleepMatterId) {
        this.fallSleepMatterId = fallSleepMatterId;
    }

    public String getPolyvVid() {
        return polyvVid;
    }

    public void setPolyvVid(String polyvVid) {
        this.polyvVid = polyvVid;
    }

    public String getMatterTitle() {
        return matterTitle;
    }

    public void setMatterTitle(String matterTitle) {
        this.matterTitle = matterTitle;
    }
    /**
     * Serialises every getter-exposed property to JSON through fastjson.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
