/*
 * Holds a bound account's details, every one of them a string, including the flag-like is_staff,
 * is_active and is_superuser. toString serialises the object with fastjson.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

public class UserBindInfoModel implements IModel {
    public String id;
    public String username;
    public String ip_address;
    public String created;
    public String nickname;
    public String avatar;

    public String updated;
    /**
     * These flags are strings, not booleans, so comparisons must use string values.
     */
    public String is_staff;
    public String remember_token;
    public String is_active;
    public String is_superuser;
    public String level;//等级经验
    public String laiyuan;//注册来源

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
