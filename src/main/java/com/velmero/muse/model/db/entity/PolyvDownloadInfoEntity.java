/*
 * Holds one download record as plain mutable fields, filled through either the full constructor or
 * the setters, and prints itself as JSON. No method checks or links any two fields.
 */
package com.velmero.muse.model.db.entity;

import com.alibaba.fastjson.JSON;
import com.velmero.muse.model.entitiy.IModel;

/**
 * 保利威下载记录 (the older download table): the vid and bit rate, the progress in bytes, where the file
 * is saved, the type (1 muse, else voice) and the status (0 paused, 1 downloading, 2 done).
 */
public class PolyvDownloadInfoEntity implements IModel {

    /**
     * A boxed Long, so unlike every other field it can be null, and the no-argument constructor
     * leaves it null.
     */
    private Long id;
    private String vid;
    private String duration;
    private int bitrate;
    /**
     * current and total are separate setters with no check between them. A caller turning them
     * into a percentage must guard against a total of zero; current 512 of total 2048 gives 25
     * percent.
     */
    private long current;
    private long total;
    private String savePath;
    private int type;
    private int status;
    private long lastClickTime;

    /**
     * Leaves the strings and id null and the numbers zero, so a fresh record reads as status 0
     * (paused) and type 0 (voice, since only 1 is muse).
     */
    public PolyvDownloadInfoEntity() {
    }

    /**
     * Arguments follow the field order. current and total are adjacent longs, and type and status
     * are adjacent ints, so swapping either pair still compiles but stores wrong values.
     */
    public PolyvDownloadInfoEntity(Long id, String vid, String duration, int bitrate, long current, long total, String savePath, int type, int status, long lastClickTime) {
        this.id = id;
        this.vid = vid;
        this.duration = duration;
        this.bitrate = bitrate;
        this.current = current;
        this.total = total;
        this.savePath = savePath;
        this.type = type;
        this.status = status;
        this.lastClickTime = lastClickTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    /**
     * fastjson serializes the bean properties through their getters. It leaves out null fields by
     * default, so a record without a vid or id has no key for them.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
