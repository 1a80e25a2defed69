/*
 * Public-field record of one favorited item. It holds ids, title, cover images, practice counters,
 * timing values, status flags and file size, and is filled directly without accessors.
 */
package com.velmero.muse.model.entitiy;

public class MyFavoritesModel implements IModel {

    public int id;
    public String title;
    public int duration;
    public int practiceTimes;
    public int practiceLevel;
    public int playTime;
    public String description;
    public String cover;
    public String coverThumbnail;
    public int status;
    public boolean expired;
    public boolean isJoin;
    public int objectId;
    public String userKey;
    public int visitedType;
    public int recordTime;
    public int planSize;
    public int fileSize;

}
