/*
 * Holds one audio item as a plain bean with JSON output. MediEverydayBean extends it, so any field
 * or getter added here also reaches the daily items.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

/**
 * 一条音频(每日冥想、声音): id, title, cover, description, duration in seconds, status (1 = online), isVip
 * (1 = members only) and the date it is the daily meditation of. toString gives its JSON.
 */
public class MusicModel implements IModel {

    private int id;
    private String title;
    private String description;
    private String cover;
    /**
     * Seconds; 754 reads as 12 minutes 34 seconds.
     */
    private int duration;
    /**
     * A plain int defaulting to 0, so an item whose status was never sent reads as not online.
     */
    private int status;
    /**
     * Only 1 marks a members-only item. An absent value reads as 0, which leaves the item open to
     * all.
     */
    private int isVip;
    private int matterId;
    private int tagId;
    /**
     * A plain string kept as sent, with no parsing here. It stays null unless the server supplies
     * a date.
     */
    private String everydayDate;
    /**
     * A counter as sent. Nothing here raises it when the item plays.
     */
    private int playTimes;
    private String backgroundImageOne;
    private String backgroundImageTwo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getMatterId() {
        return matterId;
    }

    public void setMatterId(int matterId) {
        this.matterId = matterId;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getEverydayDate() {
        return everydayDate;
    }

    public void setEverydayDate(String everydayDate) {
        this.everydayDate = everydayDate;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public String getBackgroundImageOne() {
        return backgroundImageOne;
    }

    public void setBackgroundImageOne(String backgroundImageOne) {
        this.backgroundImageOne = backgroundImageOne;
    }

    public String getBackgroundImageTwo() {
        return backgroundImageTwo;
    }

    public void setBackgroundImageTwo(String backgroundImageTwo) {
        this.backgroundImageTwo = backgroundImageTwo;
    }

    /**
     * Inherited by subclasses, so a MediEverydayBean prints its own JSON in the same way.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
