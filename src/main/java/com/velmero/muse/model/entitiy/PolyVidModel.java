/*
 * Audio item data: an audio id, today's practice time, a file size and nested voice info held in a
 * MusicModel. toString gives fastjson JSON.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

/**
 * 保利威冥想中的声音模型数据
 */
public class PolyVidModel implements IModel {

    public String polyVid = "";
    /**
     * Defaults to 1 rather than 0 when no value is set.
     */
    public int todayLearnTime = 1;//本音频今日练习时长
    public int fileSize;
    public MusicModel voiceInfo = new MusicModel();

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    @Override
    public int hashCode() {
        // Hashes polyVid only, so polyVid must be non-null here or this call throws.
        return polyVid.hashCode();
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof PolyVidModel)) {
            return false;
        }

        PolyVidModel polyVidModel = (PolyVidModel) obj;
        // Equal polyVid strings make the two items equal at once.
        if (polyVidModel.polyVid.equals(this.polyVid)) {
            return true;
        }

        // When the polyVid strings differ, the voiceInfo ids decide equality, so both voiceInfo
        // objects must be non-null.
        if (polyVidModel.voiceInfo.getId() == this.voiceInfo.getId()) {
            return true;
        } else {
            return false;
        }
    }
}
