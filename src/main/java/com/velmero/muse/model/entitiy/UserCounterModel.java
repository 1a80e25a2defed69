/*
 * Holds a user's activity counts as int fields under a fixed serialVersionUID.
 */
package com.velmero.muse.model.entitiy;

import java.io.Serializable;

public class UserCounterModel implements Serializable {

    /**
     * Changing this value stops previously serialised instances from deserialising into this
     * class.
     */
    private static final long serialVersionUID = -5868568148455466903L;
    public String id;
    public String user_id;
    public int articlenum;//文章数
    public int questionnum;//提问数
    public int answernum;//回答数
    public int fansnum;//粉丝数
    public int favoritenum;//收藏数
    public int zannum;//被赞数
    public int follownum;//关注数
}
