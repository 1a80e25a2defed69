/*
 * Holds one meditation exercise as a bean: ids, cover, title, timing, price, practice level,
 * status, counters, an avatar list and video ids. Two getters derive their values rather than
 * returning the field as stored: getPrice formats a positive price with a fullwidth yen sign, and
 * getLevelText maps practiceLevel to a label. equals and hashCode both rest on id alone, so copies
 * with the same id match in sets and maps whatever their other fields hold. toString emits
 * fastjson JSON built from the getters.
 */
package com.velmero.muse.model.entitiy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class ExerciseModel implements IModel {
    private static final long serialVersionUID = 7597781173287237L;
    private int meditatingId;
    private int matterId;
    private String cover;
    private int id;
    private String tagNames;
    private String price;
    private String title;
    private String levelText;
    private String time;
    private String playTime;
    private String intro;
    private String polyvVid;
    private String audio;             /*音频polyVId*/
    private String frequency;
    private int audition;
    private long fileSize;
    private List<String> avatarList;
    private int status;// 状态  0 即将开始  1 进行中  2 试听 3 结束
    private int practiceNum; //  参与人数
    private int userPracticeTimes; // 练习次数
    private boolean isJoin = false; //是否加入  加入： 继续冥想 未加入： 参与
    private boolean expired = false; //是否过期
    private int practiceLevel; // 修习程度	1.入门 2.进阶 3.大师
    private int duration;
    private String description;
    private int practiceTimes; // 练习天数
    private String practiceStep; // 练习步骤
    private boolean isExit = false;

    public ExerciseModel() {
    }

    /**
     * Parameter order differs from field order, so positional arguments must follow this list, not
     * the declarations. practiceLevel is stored directly rather than through setPracticeLevel, so
     * the passed levelText stays in the field; polyvVid, audition, fileSize and isExit keep their
     * defaults.
     */
    public ExerciseModel(int meditatingId,
                         int matterId,
                         int id,
                         String cover,
                         String title,
                         String time,
                         String playTime,
                         String frequency,
                         List<String> avatarList,
                         String tagNames,
                         String price,
                         int practiceLevel,
                         int duration,
                         String description,
                         String levelText,
                         int status,
                         int practiceNum,
                         int userPracticeTimes,
                         int practiceTimes,
                         boolean isJoin,
                         boolean expired,
                         String practiceStep,
                         String intro,
                         String audio) {
        this.meditatingId = meditatingId;
        this.matterId = matterId;
        this.id = id;
        this.cover = cover;
        this.title = title;
        this.time = time;
        this.playTime = playTime;
        this.frequency = frequency;
        this.avatarList = avatarList;
        this.tagNames = tagNames;
        this.price = price;
        this.practiceLevel = practiceLevel;
        this.duration = duration;
        this.description = description;
        this.levelText = levelText;
        this.status = status;
        this.practiceNum = practiceNum;
        this.userPracticeTimes = userPracticeTimes;
        this.practiceTimes = practiceTimes;
        this.isJoin = isJoin;
        this.expired = expired;
        this.practiceStep = practiceStep;
        this.intro = intro;
        this.audio = audio;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }


    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }


    public int getAudition() {
        return audition;
    }

    public void setAudition(int audition) {
        this.audition = audition;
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


    public int getMatterId() {
        return matterId;
    }

    public void setMatterId(int matterId) {
        this.matterId = matterId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<String> getAvatarList() {
        return avatarList;
    }

    public void setAvatarList(List<String> avatarList) {
        this.avatarList = avatarList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPracticeNum() {
        return practiceNum;
    }

    public void setPracticeNum(int practiceNum) {
        this.practiceNum = practiceNum;
    }

    public int getUserPracticeTimes() {
        return userPracticeTimes;
    }

    public void setUserPracticeTimes(int userPracticeTimes) {
        this.userPracticeTimes = userPracticeTimes;
    }

    public boolean isJoin() {
        return isJoin;
    }

    public void setJoin(boolean join) {
        isJoin = join;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public int getMeditatingId() {
        return meditatingId;
    }

    public void setMeditatingId(int meditatingId) {
        this.meditatingId = meditatingId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTagNames() {
        return tagNames;
    }

    public void setTagNames(String tagNames) {
        this.tagNames = tagNames;
    }

    /**
     * Strips every fullwidth yen sign from the field itself, so the first call rewrites price; a
     * value that then parses above zero comes back with a single sign in front. For example,
     * "￥9.9" leaves the field as "9.9" and returns "￥9.9", while "0" or "-1" returns null.
     */
    public String getPrice() {
        if (!TextUtils.isEmpty(price) && price.contains("\uffe5")) {
            price = price.replaceAll("\uffe5", "");

        }
        if (!TextUtils.isEmpty(price)) {//判断price不为空
            // parseFloat throws NumberFormatException on non-numeric text, which reaches the
            // caller; a null or empty price skips parsing and returns null.
            if (Float.parseFloat(price) > 0) {//判断是否免费
                return "\uffe5" + price;
            }
        }
        return null;
    }

    public Float getPriceF() {
        // Strips every fullwidth ￥ before parsing, without changing the field. "0" or less
        // returns null.
        String price = TextUtils.isEmpty(this.price) ? this.price : this.price.replace("\uffe5", "");
        // A null or empty price returns null without parsing; non-numeric text such as "abc" makes
        // parseFloat throw.
        if (!TextUtils.isEmpty(price)) {//判断price不为空
            if (Float.parseFloat(price) > 0) {//判断是否免费
                return Float.parseFloat(price);
            }
        }
        return null;
    }

    /**
     * Stores the raw string, with or without the sign; formatting happens only on read in getPrice
     * and getPriceF.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public int getPracticeLevel() {
        return practiceLevel;
    }

    /**
     * Setting the level also rewrites levelText: 1, 2 and 3 map to their labels, and any other
     * value, such as 0 or 4, falls to the 零基础 label.
     */
    public void setPracticeLevel(int practiceLevel) {
        this.practiceLevel = practiceLevel;
        switch (practiceLevel) {
            case 1:
                levelText = "入门";
                break;
            case 2:
                levelText = "进阶";
                break;
            case 3:
                levelText = "大师";
                break;
            default:
                levelText = "零基础";
                break;
        }

    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Recomputes the label from practiceLevel on every call and stores it, so a value given to
     * setLevelText or the constructor is replaced on the next read; practiceLevel 2 returns 进阶
     * whatever levelText held.
     */
    public String getLevelText() {
        switch (practiceLevel) {
            case 1:
                levelText = "入门";
                break;
            case 2:
                levelText = "进阶";
                break;
            case 3:
                levelText = "大师";
                break;
            default:
                levelText = "零基础";
                break;
        }
        return levelText;
    }

    public void setLevelText(String levelText) {
        this.levelText = levelText;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public int getPracticeTimes() {
        return practiceTimes;
    }

    public void setPracticeTimes(int practiceTimes) {
        this.practiceTimes = practiceTimes;
    }

    public String getPracticeStep() {
        return practiceStep;
    }

    public void setPracticeStep(String practiceStep) {
        this.practiceStep = practiceStep;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * fastjson serializes through the getters, so the output shows the formatted price, a priceF
     * entry from getPriceF and the derived level text. The call also strips the yen sign from the
     * stored price, and a non-numeric price makes it throw.
     */
    @Override
    public String toString() {

        return JSON.toJSONString(this);
    }


    /**
     * meditatingId and matterId play no part, so two records with id 7 are equal even when their
     * titles differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExerciseModel)) return false;
        if (((ExerciseModel) o).id != this.id) return false;
        return true;
    }

    /**
     * Returns id directly, matching equals, so equal objects always share a hash.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
