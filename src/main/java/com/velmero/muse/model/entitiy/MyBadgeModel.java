package com.velmero.muse.model.entitiy;

/**
 * 一枚徽章: emblem is its name, rank its grade (0 = not earned). badgeImg is the image resource the client
 * picks for emblem and rank.
 */
public class MyBadgeModel implements IModel {

    private String emblem;
    private int rank;
    private int badgeImg;

    public String getEmblem() {
        return emblem;
    }

    public void setEmblem(String emblem) {
        this.emblem = emblem;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getBadgeImg() {
        return badgeImg;
    }

    public void setBadgeImg(int badgeImg) {
        this.badgeImg = badgeImg;
    }
}
