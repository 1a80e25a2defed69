/*
 * Holds one saved sleep session as a plain bean with a getter and setter per field and no logic of
 * its own. The time fields are kept as strings, so any parsing or comparison is left to callers.
 * Apart from rouseCover, its fields match SleepHistoryTimeListModel.SleepHistoryTimeData, so a
 * change to one shape may need mirroring in the other.
 */
package com.velmero.muse.model.entitiy;

public class SaveSleepRecordModel implements IModel{

    private int id;
    private int sleepId;
    private String userKey;
    private int type;
    private int rouseMatterId;
    private int fallSleepMatterId;
    /**
     * The four time values are kept as unparsed strings; this class checks neither their format
     * nor their order, such as a start coming before an end.
     */
    private String judgeStartTime;
    private String startTime;
    private String predictEndTime;
    private String realityEndTime;
    /**
     * A plain int with no unit conversion or range check in the setter.
     */
    private int recordSecond;
    private int iosStatus;
    private int platform;
    /**
     * Kept as an int rather than a boolean; the class attaches no meaning to its values.
     */
    private int deleted;
    private String created;
    private String updated;
    /**
     * Typed with this class's own nested ExtFieldsBean, so it is not assignable from the
     * same-named nested class in SleepHistoryTimeListModel.
     */
    private ExtFieldsBean extFields;

    /**
     * Declared apart from the other fields and absent from the history record shape, so copying
     * between the two types must leave it out.
     */
    private String rouseCover;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSleepId() {
        return sleepId;
    }

    public void setSleepId(int sleepId) {
        this.sleepId = sleepId;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRouseMatterId() {
        return rouseMatterId;
    }

    public void setRouseMatterId(int rouseMatterId) {
        this.rouseMatterId = rouseMatterId;
    }

    public int getFallSleepMatterId() {
        return fallSleepMatterId;
    }

    public void setFallSleepMatterId(int fallSleepMatterId) {
        this.fallSleepMatterId = fallSleepMatterId;
    }

    public String getRouseCover() {
        return rouseCover;
    }

    public void setRouseCover(String rouseCover) {
        this.rouseCover = rouseCover;
    }

    public String getJudgeStartTime() {
        return judgeStartTime;
    }

    public void setJudgeStartTime(String judgeStartTime) {
        this.judgeStartTime = judgeStartTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getPredictEndTime() {
        return predictEndTime;
    }

    public void setPredictEndTime(String predictEndTime) {
        this.predictEndTime = predictEndTime;
    }

    public String getRealityEndTime() {
        return realityEndTime;
    }

    public void setRealityEndTime(String realityEndTime) {
        this.realityEndTime = realityEndTime;
    }

    public int getRecordSecond() {
        return recordSecond;
    }

    public void setRecordSecond(int recordSecond) {
        this.recordSecond = recordSecond;
    }

    public int getIosStatus() {
        return iosStatus;
    }

    public void setIosStatus(int iosStatus) {
        this.iosStatus = iosStatus;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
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

    /**
     * Declares no fields, so an instance carries no data; any field added here only reaches
     * extFields through the setter.
     */
    public static class ExtFieldsBean {
    }
}
