/*
 * Models a sleep-history response: a judgeStartTime string plus a list of SleepHistoryTimeData
 * records. Each record holds the same session fields as SaveSleepRecordModel, minus rouseCover,
 * plus a visibleTitle flag. Nothing here fills or reads that flag, so whatever code builds the
 * list must set it. Neither the outer list nor any record field has a default.
 */
package com.velmero.muse.model.entitiy;

import java.util.List;

public class SleepHistoryTimeListModel implements IModel {

    /**
     * A single string for the whole list, separate from the judgeStartTime that each record also
     * carries.
     */
    private String judgeStartTime;
    /**
     * Has no initializer, so it is null until setList is called; callers must check before
     * iterating.
     */
    private List<SleepHistoryTimeData> list;
    public String getJudgeStartTime() {
        return judgeStartTime;
    }

    public void setJudgeStartTime(String judgeStartTime) {
        this.judgeStartTime = judgeStartTime;
    }

    public List<SleepHistoryTimeData> getList() {
        return list;
    }

    public void setList(List<SleepHistoryTimeData> list) {
        this.list = list;
    }

    /**
     * One history entry; its fields mirror SaveSleepRecordModel apart from the extra visibleTitle
     * and the missing rouseCover.
     */
    public static class SleepHistoryTimeData {
        /**
         * Starts false, so a record shows no title unless code sets it after construction.
         */
        private boolean visibleTitle;

        /**
         * Named getVisibleTitle rather than isVisibleTitle, yet the bean property, and so its
         * fastjson key, is still visibleTitle.
         */
        public boolean getVisibleTitle() {
            return visibleTitle;
        }

        public void setVisibleTitle(boolean visibleTitle) {
            this.visibleTitle = visibleTitle;
        }

        private int id;
        private int sleepId;
        private String userKey;
        private int type;
        private int rouseMatterId;
        private int fallSleepMatterId;
        /**
         * Repeats per record the judgeStartTime also held on the outer model; the two are set
         * separately and nothing here keeps them equal.
         */
        private String judgeStartTime;
        /**
         * These time values stay unparsed strings, as in SaveSleepRecordModel.
         */
        private String startTime;
        private String predictEndTime;
        private String realityEndTime;
        private int recordSecond;
        private int iosStatus;
        private int platform;
        /**
         * An int with no meaning attached by this class.
         */
        private int deleted;
        private String created;
        private String updated;
        /**
         * Typed with this record's own nested ExtFieldsBean, so it cannot take the same-named bean
         * from SaveSleepRecordModel without conversion.
         */
        private ExtFieldsBean extFields;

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
         * Has no fields, so an instance holds no data.
         */
        public static class ExtFieldsBean {
        }
    }
}
