/*
 * Practice summary: today's learning time, total play count, lists of audio records, play records
 * and course records, and favorites info. The course list starts empty, while the audio and play
 * record lists stay null unless the four-argument constructor or the setters supply them. toString
 * serializes the object with fastjson through its getters.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习记录模型数据
 */
public class RecordModel implements IModel {

    /**
     * 当天练习时长
     */
    private int todayLearningTime;
    /**
     * 总练习次数
     */
    private int playRecordCount;
    /**
     * 保利威冥想model
     */
    private List<PolyVidModel> voiceRecordList;
    /**
     * muse 冥想model 即播放记录model
     */
    private List<PlayRecordModel> playRecords;

    /**
     * Initialized empty, unlike the other lists, so getCurriculumRecordList returns an empty list
     * rather than null by default.
     */
    private List<LessonModel> curriculumRecordList = new ArrayList<>();


    /**
     * 收藏信息
     */
    private MyFavoritesInfoModel collect;

    /**
     * Leaves the counts at 0, the audio and play lists and collect null, and the course list
     * empty.
     */
    public RecordModel(){

    }

    /**
     * Sets four fields only; the course list keeps its empty default and collect stays null.
     */
    public RecordModel(int todayLearningTime, int playRecordCount, List<PolyVidModel> voiceRecordList, List<PlayRecordModel> playRecords) {
        this.todayLearningTime = todayLearningTime;
        this.playRecordCount = playRecordCount;
        this.voiceRecordList = voiceRecordList;
        this.playRecords = playRecords;
    }

    public int getTodayLearningTime() {
        return todayLearningTime;
    }

    public void setTodayLearningTime(int todayLearningTime) {
        this.todayLearningTime = todayLearningTime;
    }

    public int getPlayRecordCount() {
        return playRecordCount;
    }

    public void setPlayRecordCount(int playRecordCount) {
        this.playRecordCount = playRecordCount;
    }

    /**
     * Returns the stored list itself, so changes made through it also change this model.
     */
    public List<PolyVidModel> getVoiceRecordList() {
        return voiceRecordList;
    }

    public void setVoiceRecordList(List<PolyVidModel> voiceRecordList) {
        this.voiceRecordList = voiceRecordList;
    }

    /**
     * Same as above: the stored list is returned without a copy.
     */
    public List<PlayRecordModel> getPlayRecords() {
        return playRecords;
    }

    public void setPlayRecords(List<PlayRecordModel> playRecords) {
        this.playRecords = playRecords;
    }

    public List<LessonModel> getCurriculumRecordList() {
        return curriculumRecordList;
    }

    public void setCurriculumRecordList(List<LessonModel> curriculumRecordList) {
        this.curriculumRecordList = curriculumRecordList;
    }

    public MyFavoritesInfoModel getCollect() {
        return collect;
    }

    public void setCollect(MyFavoritesInfoModel collect) {
        this.collect = collect;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
