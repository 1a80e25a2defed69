/*
 * Carries one day's featured meditation entry: an inner MusicModel plus play and practice counts,
 * a polyvVid string and a planSize text. Some values are public fields that also have getters and
 * setters, so direct field writes and setter calls change the same storage.
 */
package com.velmero.muse.model.entitiy;

public class MediEverydayModel implements IModel {

    /**
     * practiceTimes : 10
     * polyvVid : 666666666666666666666666666666666_6
     * planSize : 123
     * mediEveryday : {"id":1,"title":"标题","embodiment":"介绍64","duration":222,"status":1,"hotValue":2,"audioDate":"2018-03-22"}
     * playTime : 4
     * collect : 2
     * practiceNum : 3
     */

    public int practiceTimes;
    private String polyvVid;
    /**
     * planSize is kept as a String even though the sample shows a number. Read it as text or parse
     * it first.
     */
    private String planSize;
    /**
     * Stays null when the data has no mediEveryday object, so check it before reading its fields.
     */
    private MusicModel mediEveryday;
    public int playTime;
    public int collect;
    private int practiceNum;

    public int getPracticeNum() {
        return practiceNum;
    }

    public void setPracticeNum(int practiceNum) {
        this.practiceNum = practiceNum;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getPracticeTimes() {
        return practiceTimes;
    }

    public void setPracticeTimes(int practiceTimes) {
        this.practiceTimes = practiceTimes;
    }

    public String getPolyvVid() {
        return polyvVid;
    }

    public void setPolyvVid(String polyvVid) {
        this.polyvVid = polyvVid;
    }

    public String getPlanSize() {
        return planSize;
    }

    public void setPlanSize(String planSize) {
        this.planSize = planSize;
    }

    public MusicModel getMediEveryday() {
        return mediEveryday;
    }

    public void setMediEveryday(MusicModel mediEveryday) {
        this.mediEveryday = mediEveryday;
    }
}
