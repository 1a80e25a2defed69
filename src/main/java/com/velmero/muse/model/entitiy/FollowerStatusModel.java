/*
 * Serializable holder of a single int follow status, which is 0 when the data lacks it.
 */
package com.velmero.muse.model.entitiy;

public class FollowerStatusModel implements IModel {

    /**
     * "followerStatus":0(无关系 1:关注)
     */
    public int followerStatus;

}
