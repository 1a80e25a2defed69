/*
 * Holds one exercise setting record: a title, a duration given both as readiness text and as
 * separate hour and minute strings, status values with sound ids and repeat counts for the start
 * and end tips, a background music choice and size, a deleted marker, and created/updated texts.
 * All state is private and is reached through plain getter/setter pairs. Those getters are also
 * what fastjson reads when toString turns the object into JSON. Unlike the classes that implement
 * IModel, this one is not Serializable, so it cannot go where Java serialization is required.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

public class ExerciseSettingListModel {

    /**
     * id : 9
     * title : 冥想
     * readinessTime : 0012分00秒
     * infiniteModeStatus : 0
     * hour : 00
     * minute : 12
     * startTipSoundStatus : 1
     * startTipSound : 32701067350032155
     * startTipSoundCount : 1
     * endTipSoundStatus : 1
     * endTipSound : 32701067350032155
     * endTipSoundCount : 2
     * backgroundMusicStatus : 1
     * backgroundMusic : 32671356723117318
     * backgroundMusicSize : 100
     * deleted : 0
     * created : 2018-01-10 16:51:51
     * updated : 2018-01-10 16:51:51
     * extFields : {}
     * deviceUa : iPhone
     */

    private long id;
    /**
     * userKey does not appear in the sample above. It stays null until a setter or a JSON key of
     * that name fills it.
     */
    private String userKey;
    private String title;
    /**
     * readinessTime is free text, not a number, and nothing here keeps it in step with hour and
     * minute. A caller that changes one of the three must update the others too.
     */
    private String readinessTime;
    private long infiniteModeStatus;
    /**
     * hour and minute are strings, so leading zeros survive, as in hour "00" and minute "12".
     * Parse them before doing arithmetic, e.g. 0 * 60 + 12 = 12 minutes.
     */
    private String hour;
    private String minute;
    private long startTipSoundStatus;
    /**
     * The sound and music ids are longs because values like the sample's exceed int range.
     * Narrowing them to int would corrupt them.
     */
    private long startTipSound;
    private long startTipSoundCount;
    private long endTipSoundStatus;
    private long endTipSound;
    private long endTipSoundCount;
    private long backgroundMusicStatus;
    private long backgroundMusic;
    private long backgroundMusicSize;
    private long deleted;
    private String created;
    private String updated;
    private ExtFieldsBean extFields;
    private String deviceUa;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReadinessTime() {
        return readinessTime;
    }

    public void setReadinessTime(String readinessTime) {
        this.readinessTime = readinessTime;
    }

    public long getInfiniteModeStatus() {
        return infiniteModeStatus;
    }

    public void setInfiniteModeStatus(long infiniteModeStatus) {
        this.infiniteModeStatus = infiniteModeStatus;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public long getStartTipSoundStatus() {
        return startTipSoundStatus;
    }

    public void setStartTipSoundStatus(long startTipSoundStatus) {
        this.startTipSoundStatus = startTipSoundStatus;
    }

    public long getStartTipSound() {
        return startTipSound;
    }

    public void setStartTipSound(long startTipSound) {
        this.startTipSound = startTipSound;
    }

    public long getStartTipSoundCount() {
        return startTipSoundCount;
    }

    public void setStartTipSoundCount(long startTipSoundCount) {
        this.startTipSoundCount = startTipSoundCount;
    }

    public long getEndTipSoundStatus() {
        return endTipSoundStatus;
    }

    public void setEndTipSoundStatus(long endTipSoundStatus) {
        this.endTipSoundStatus = endTipSoundStatus;
    }

    public long getEndTipSound() {
        return endTipSound;
    }

    public void setEndTipSound(long endTipSound) {
        this.endTipSound = endTipSound;
    }

    public long getEndTipSoundCount() {
        return endTipSoundCount;
    }

    public void setEndTipSoundCount(long endTipSoundCount) {
        this.endTipSoundCount = endTipSoundCount;
    }

    public long getBackgroundMusicStatus() {
        return backgroundMusicStatus;
    }

    public void setBackgroundMusicStatus(long backgroundMusicStatus) {
        this.backgroundMusicStatus = backgroundMusicStatus;
    }

    public long getBackgroundMusic() {
        return backgroundMusic;
    }

    public void setBackgroundMusic(long backgroundMusic) {
        this.backgroundMusic = backgroundMusic;
    }

    public long getBackgroundMusicSize() {
        return backgroundMusicSize;
    }

    public void setBackgroundMusicSize(long backgroundMusicSize) {
        this.backgroundMusicSize = backgroundMusicSize;
    }

    public long getDeleted() {
        return deleted;
    }

    public void setDeleted(long deleted) {
        this.deleted = deleted;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public ExtFieldsBean getExtFields() {
        return extFields;
    }

    public void setExtFields(ExtFieldsBean extFields) {
        this.extFields = extFields;
    }

    public String getDeviceUa() {
        return deviceUa;
    }

    public void setDeviceUa(String deviceUa) {
        this.deviceUa = deviceUa;
    }

    /**
     * Declares no fields, so keys inside a JSON extFields object carry no data into it, and it
     * serializes back out as an empty object.
     */
    public static class ExtFieldsBean {
    }

    /**
     * Delegates to fastjson, which reads every getter, so the output keys follow the getter names,
     * such as deviceUa and extFields. Null references like an unset title are left out, while long
     * fields always appear, as 0 when never set.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
