/*
 * Holds one guide audio choice as a plain bean and turns itself into JSON in toString.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

/**
 * 冥想练习的一个引导音频(引导师): name, head portrait, duration and the vid, which the server sends as
 * polyvVid or polyVid. status 1 is the default choice. toString gives its JSON.
 */
public class MuseAudioModel implements IModel {

    private String name;
    private String headPortraits;
    /**
     * polyvVid and polyVid are independent fields, and neither setter fills the other. A reader
     * that needs the vid has to check both names.
     */
    private String polyvVid;
    private String polyVid;
    private int duration;
    /**
     * Defaults to 0 when the server leaves it out, so such a guide is not treated as the default
     * choice.
     */
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPortraits() {
        return headPortraits;
    }

    public void setHeadPortraits(String headPortraits) {
        this.headPortraits = headPortraits;
    }

    public String getPolyvVid() {
        return polyvVid;
    }

    public void setPolyvVid(String polyvVid) {
        this.polyvVid = polyvVid;
    }

    public String getPolyVid() {
        return polyVid;
    }

    public void setPolyVid(String polyVid) {
        this.polyVid = polyVid;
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

    /**
     * Goes through fastjson, so the output lists the bean properties, including both vid spellings
     * when set.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
