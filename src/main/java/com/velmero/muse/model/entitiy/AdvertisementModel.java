/*
 * Carries one advertisement record as public fields; toString serializes the whole object to a
 * JSON string through fastjson.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

public class AdvertisementModel implements IModel {
    public int id; // ID
    public String image; // 图片地址
    public int type; // 广告类型
    public String value; // 跳转内容
    public String start; // 开始时间
    public String end; // 结束时间
    public String subValue; // 子数据
    public String remark; // 备注
    public int frequency; // 次数

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
