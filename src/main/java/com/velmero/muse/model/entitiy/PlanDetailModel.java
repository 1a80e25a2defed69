/*
 * Detail data for a plan: counters, flags, price text, a nested PlanInfo, and lists of avatars and
 * exercises. toString serializes the whole object to JSON with fastjson.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class PlanDetailModel implements IModel {

    public int collect;
    public boolean isJoin;
    public PlanInfo planInfo;
    public String price;
    public int planSize;
    public boolean isExit;
    public boolean isOut;
    /**
     * Both lists start empty rather than null, so callers can iterate them before any data is
     * assigned.
     */
    public List<String> avatarList = new ArrayList<>();
    public List<ExerciseModel> mediPlanMeditatingList = new ArrayList<>();

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

}
