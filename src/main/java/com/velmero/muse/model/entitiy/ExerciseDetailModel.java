/*
 * Bundles the detail view of one meditation exercise: join, free, exit, out and collect flags, an
 * avatar list, practice count, tags, price, a plain-text intro and a nested ExerciseModel
 * describing the exercise itself. The two video-id fields, polyvVid and polyVid, have their own
 * accessors and never mirror each other. toString serializes the bean to JSON through fastjson.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class ExerciseDetailModel implements IModel {
    private boolean isJoin;//是否加入  加入： 继续冥想 未加入： 参与
    private boolean isFree;
    private boolean isExit;
    private boolean out; // 是否在参与的冥想中
    private int collect; // 是否收藏(0.否 1.是)
    private List<String> avatarList;
    private int practiceTimes;
    private String tagNames;
    private String polyvVid;
    /**
     * Separate from polyvVid above; only setPolyVid fills it, and the constructor leaves it alone.
     */
    private String polyVid;
    private String price;
    private String mediIntroPlainText;

    private ExerciseModel meditatingInfo;

    public ExerciseDetailModel() {
    }

    /**
     * Fills eight fields; polyVid, price, isExit, out and collect keep their defaults (null, null,
     * false, false, 0) until set.
     */
    public ExerciseDetailModel(boolean isJoin, boolean isFree, List<String> avatarList, String mediIntroPlainText, int practiceTimes, String tagNames, ExerciseModel meditatingInfo, String polyvVid) {
        this.isJoin = isJoin;
        this.isFree = isFree;
        this.avatarList = avatarList;
        this.mediIntroPlainText = mediIntroPlainText;
        this.practiceTimes = practiceTimes;
        this.tagNames = tagNames;
        this.meditatingInfo = meditatingInfo;
        this.polyvVid = polyvVid;
    }

    public String getPolyVid() {
        return polyVid;
    }

    public void setPolyVid(String polyVid) {
        this.polyVid = polyVid;
    }

    public boolean isJoin() {
        return isJoin;
    }

    public void setJoin(boolean join) {
        isJoin = join;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public List<String> getAvatarList() {
        return avatarList;
    }

    public void setAvatarList(List<String> avatarList) {
        this.avatarList = avatarList;
    }

    public int getPracticeTimes() {
        return practiceTimes;
    }

    public void setPracticeTimes(int practiceTimes) {
        this.practiceTimes = practiceTimes;
    }

    public String getTagNames() {
        return tagNames;
    }

    public void setTagNames(String tagNames) {
        this.tagNames = tagNames;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public ExerciseModel getMeditatingInfo() {
        return meditatingInfo;
    }

    public void setMeditatingInfo(ExerciseModel meditatingInfo) {
        this.meditatingInfo = meditatingInfo;
    }

    public String getMediIntroPlainText() {
        return mediIntroPlainText;
    }

    public void setMediIntroPlainText(String mediIntroPlainText) {
        this.mediIntroPlainText = mediIntroPlainText;
    }

    public String getPolyvVid() {
        return polyvVid;
    }

    public void setPolyvVid(String polyvVid) {
        this.polyvVid = polyvVid;
    }

    public boolean isExit() {
        return isExit;
    }

    public void setExit(boolean exit) {
        isExit = exit;
    }



    public boolean isOut() {
        return out;
    }

    public void setOut(boolean out) {
        this.out = out;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    /**
     * fastjson reads private fields through the public getters, and every field here has one; the
     * nested ExerciseModel goes through its own getters, which reformat its price and level text.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
