/*
 * Core description of a plan, with counters, cover images, texts, price, VIP attribute, status and
 * a hide value. Its string fields start as empty strings rather than null, and toString emits
 * fastjson JSON.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

public class PlanInfo implements IModel {

    public long practiceNum;
    public long joinNum;
    public String coverThumbnail = "";
    public String description = "";
    public String cover = "";
    public int vipAttribute;
    public float price;
    public String title = "";
    public long id;
    public int status;
    public String intro = "";
    public int is_hide;
    public long hot_value;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
