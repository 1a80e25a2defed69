/*
 * Counts of followers, comments and likes, with actual likes and external likes kept in separate
 * fields.
 */
package com.velmero.muse.model.entitiy;

public class PromptModel implements IModel {

    private static final long serialVersionUID = 4989863239620930045L;

    public int followerNum;
    public int actualLike;
    public int commentNum;
    public int externalLike;

}
