/*
 * Groups a user's QQ, weixin and Sina binding objects as public fields. toString serialises them
 * with fastjson, which by default leaves out any binding that is null.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

public class SnsBindInfoModel implements IModel {
    public QqInfoModel qq;
    public WeiXinInfoModel weixin;
    public SinaModel sina;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
