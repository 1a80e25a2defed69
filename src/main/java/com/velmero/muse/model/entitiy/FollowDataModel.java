/*
 * Public-field user entry for follow lists. Its identity rests only on userKey, so collections
 * treat two entries for the same user as one.
 */
package com.velmero.muse.model.entitiy;

public class FollowDataModel implements IModel {
    //用户key
    public String userKey;
    //头像
    public String avatar;
    //用户昵称
    public String nickname;
    //冥想等级
    public int meditatingLevel;
    // 是否vip
    public int isVip;
    //是否已关注:0:没有关注；1：已关注
    public int followerStatus;
    //简介
    public String userIntro;

    //个性签名
    public String userAttestation;

    /**
     * Needs a non-null userKey on this instance. Every other field is ignored, so a stale copy and
     * a fresh copy of one user compare equal.
     */
    public boolean equals(Object object) {
        if (!(object instanceof FollowDataModel)) {
            return false;
        }
        return userKey.equals(((FollowDataModel) object).userKey);
    }

    public int hashCode() {
        return userKey.hashCode();
    }
}
