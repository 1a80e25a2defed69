package com.velmero.muse.event;

/**
 * Keeps lists of sentiments and users in step across screens. type tells which fields are set:
 * 1 comment count, 2 like, 3 collect, 4 follow status of userKey, 5 sentiment deleted.
 */
public class EventMessage {
    public int type;
    public int id;
    public int sentimentId;
    public int count;
    public int num;
    public int likeStatus;
    public int zanStatus;
    public int collectStatus;
    public String userKey;
    public int followStatus;
    public int followerStatus;
}
