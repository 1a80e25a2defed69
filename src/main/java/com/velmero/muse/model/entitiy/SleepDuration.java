/*
 * Reports a sleep quality count together with a status that says whether the count can be used.
 */
package com.velmero.muse.model.entitiy;

/**
 * 睡眠质量统计: status 1 means sleepQualityCount is known.
 */
public class SleepDuration implements IModel {

    private int status;
    /**
     * Defaults to 0. When status is not 1, a zero here means unknown rather than none.
     */
    private int sleepQualityCount;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSleepQualityCount() {
        return sleepQualityCount;
    }

    public void setSleepQualityCount(int sleepQualityCount) {
        this.sleepQualityCount = sleepQualityCount;
    }
}
