/*
 * Playback state for one plan: the plan's identity and covers, a join flag, the audio id, several
 * counters and the current meditation. toString serializes it through fastjson's JSONObject.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PlanPlayModel implements IModel {
    public int planId;
    public String planTitle;
    public String planCover;
    public String planCoverThumbnail;
    public boolean isJoin;
    public String polyvVid;
    public int playTime;
    public int practiceTimes;
    public int planSize;
    public int meditatingId;
    public int todayLearnTime;
    /**
     * Uses the nested bean type from MusePlayModel, so this model and that one share the same
     * meditation shape.
     */
    public MusePlayModel.MeditatingInfoBean meditatingInfo;
    /**
     * Starts as an empty list, so code can iterate it before any list is assigned.
     */
    public List<MusePlayModel.MeditatingInfoBean> mediPlanMeditatingList = new ArrayList<>();


    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
