/*
 * Holds a user's sleep setup as a mutable bean: an alarm time, the wake-up sound chosen for it,
 * and the sleep-aid sound with its play and rest timings. Every field is read and written only
 * through its getter and setter, and toString hands the object to fastjson. Because fastjson
 * builds its output from the getters, the JSON keys follow the accessor names rather than the
 * field names. Null string fields are left out of that output by fastjson's default, while fields
 * that start as 0 or "" always appear.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

public class SaveSleepSetting implements IModel {

    private int type;
    //鸣响时间
    private int hour;
    /**
     * Neither hour nor minute is range-checked, so a value such as 25 or -1 is stored as given.
     */
    private int minute;
    /**
     * The wake-up sound is identified two ways, a numeric wakeUpId and a string wakeUpPolId, and
     * the two are set independently.
     */
    private long wakeUpId;
    private String wakeUpTitle;
    /**
     * Because the accessors are isWakeUpRing and setWakeUpRing, the bean property and its fastjson
     * key are wakeUpRing, not isWakeUpRing; the same holds for isSleepAides, which becomes
     * sleepAides.
     */
    private boolean isWakeUpRing;
    private boolean isSleepAides;
    private String sleepAidesPolId;
    private String sleepAidesCover;
    /**
     * These defaults mean a fresh setting reports no sleep aid as id 0, title "" and time 0 rather
     * than null; unlike a null string, the empty title is still written to the JSON.
     */
    private long sleepAidesId = 0;
    private String sleepAidesTitle = "";
    private int sleepAidesTime=0;
    /**
     * Plain ints with no unit or range enforced here.
     */
    private int restEndTime;
    private int restTime;
    /**
     * Starts at 0 explicitly, which is also the int default, so a setting that never sets it reads
     * as 0.
     */
    private int againSleepingTime=0;
    private String wakeUpPolId;
    private int sleepAidesVoiceType;

    public int getSleepAidesVoiceType() {
        return sleepAidesVoiceType;
    }

    public void setSleepAidesVoiceType(int sleepAidesVoiceType) {
        this.sleepAidesVoiceType = sleepAidesVoiceType;
    }


    public int getRestEndTime() {
        return restEndTime;
    }

    public void setRestEndTime(int restEndTime) {
        this.restEndTime = restEndTime;
    }

    public int getRestTime() {
        return restTime;
    }

    public void setRestTime(int restTime) {
        this.restTime = restTime;
    }

    public int getAgainSleepingTime() {
        return againSleepingTime;
    }

    public void setAgainSleepingTime(int againSleepingTime) {
        this.againSleepingTime = againSleepingTime;
    }

    public String getWakeUpPolId() {
        return wakeUpPolId;
    }

    public void setWakeUpPolId(String wakeUpPolId) {
        this.wakeUpPolId = wakeUpPolId;
    }

    public long getWakeUpId() {
        return wakeUpId;
    }

    public void setWakeUpId(long wakeUpId) {
        this.wakeUpId = wakeUpId;
    }

    public String getWakeUpTitle() {
        return wakeUpTitle;
    }

    public void setWakeUpTitle(String wakeUpTitle) {
        this.wakeUpTitle = wakeUpTitle;
    }

    public boolean isWakeUpRing() {
        return isWakeUpRing;
    }

    public void setWakeUpRing(boolean wakeUpRing) {
        isWakeUpRing = wakeUpRing;
    }

    public boolean isSleepAides() {
        return isSleepAides;
    }

    public void setSleepAides(boolean sleepAides) {
        isSleepAides = sleepAides;
    }

    public String getSleepAidesPolId() {
        return sleepAidesPolId;
    }

    public void setSleepAidesPolId(String sleepAidesPolId) {
        this.sleepAidesPolId = sleepAidesPolId;
    }

    public String getSleepAidesCover() {
        return sleepAidesCover;
    }

    public void setSleepAidesCover(String sleepAidesCover) {
        this.sleepAidesCover = sleepAidesCover;
    }

    public long getSleepAidesId() {
        return sleepAidesId;
    }

    public void setSleepAidesId(long sleepAidesId) {
        this.sleepAidesId = sleepAidesId;
    }

    public String getSleepAidesTitle() {
        return sleepAidesTitle;
    }

    public void setSleepAidesTitle(String sleepAidesTitle) {
        this.sleepAidesTitle = sleepAidesTitle;
    }

    public int getSleepAidesTime() {
        return sleepAidesTime;
    }

    public void setSleepAidesTime(int sleepAidesTime) {
        this.sleepAidesTime = sleepAidesTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    /**
     * Serialises through fastjson, so the result is a JSON object built from every getter; a
     * getter that throws would make toString throw too.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

}
