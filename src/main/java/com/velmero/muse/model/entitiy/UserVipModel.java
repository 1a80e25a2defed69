/*
 * Holds a user's VIP state: the expiry time as text, which defaults to empty, and integer flags
 * for VIP and login status. toString gives fastjson output.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

public class UserVipModel implements IModel {
    private static final long serialVersionUID = -4397208596366308761L;
    public String vipExpiredTime = "";
    public int isVip;
    public int vipId;
    public int isLogin;

    public class ExtFields {

    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
