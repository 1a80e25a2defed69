/*
 * Carries the data shown on a user's profile page: identity and images, learning time, follow and
 * like counts, follow status, and VIP and gender as integer codes. Unlike UserMuseBaseModel,
 * gender here is an int. toString renders the fields as JSON with fastjson.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

public class UserPageModel implements IModel {
    public String userKey;
    /**
     * 头像URL
     */
    public String avatar;
    /**
     * 昵称
     */
    public String nickname;
    /**
     * 简介
     */
    public String userIntro;
    /**
     * 背景图片URL
     */
    public String background;
    /**
     * 累计学习时长
     */
    public int totalLearningTime;
    /**
     * 关注数
     */
    public int concernNum;
    /**
     * 被关注数
     */
    public int followerNum;
    /**
     * 	已关注状态  0 未关注   1 已关注    -1无关注信息
     */
    public int followerStatus;
    /**
     * 当前登录指数
     */
    public int rateNum;
    /**
     * 登录者是否是自己
     */
    public int isLoginUser;
    /**
     * 获赞数
     */
    public int likeNum;
    public int isVip;
    public String userAttestation;
    /**
     * 性别: 0-未填写 1-男 2-女
     */
    public int gender;
    public int meditatingLevel;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

}
