/*
 * Holds a sleep summary made of a total count, a day count and a list of per-day records, each
 * record pairing a judgeStartTime string with an int recordSecond. No totals are computed here;
 * every value is stored as set.
 */
package com.velmero.muse.model.entitiy;

import java.util.List;

public class SleepTimeDataModel implements IModel {

    /**
     * An int, so a total above Integer.MAX_VALUE cannot be stored.
     */
    private int recordSecondCount;
    private int days;
    /**
     * Has no initializer and stays null until set.
     */
    private List<MediSleepRecordBean> mediSleepRecord;

    public int getRecordSecondCount() {
        return recordSecondCount;
    }

    public void setRecordSecondCount(int recordSecondCount) {
        this.recordSecondCount = recordSecondCount;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public List<MediSleepRecordBean> getMediSleepRecord() {
        return mediSleepRecord;
    }

    public void setMediSleepRecord(List<MediSleepRecordBean> mediSleepRecord) {
        this.mediSleepRecord = mediSleepRecord;
    }

    /**
     * One list entry pairing a date-like string with its recordSecond.
     */
    public static class MediSleepRecordBean {

        private String judgeStartTime;
        private int recordSecond;

        public String getJudgeStartTime() {
            return judgeStartTime;
        }

        public void setJudgeStartTime(String judgeStartTime) {
            this.judgeStartTime = judgeStartTime;
        }

        public int getRecordSecond() {
            return recordSecond;
        }

        public void setRecordSecond(int recordSecond) {
            this.recordSecond = recordSecond;
        }
    }
}
