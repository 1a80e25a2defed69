/*
 * Carries a badge count and a list of MyBadgeModel entries.
 */
package com.velmero.muse.model.entitiy;

import java.util.List;

public class MyBadgeDetailsModel implements IModel {

    private int badgeCount;
    /**
     * Package-private. It is read through getMediBadges, whose name differs from that of its
     * setter setMediBadge.
     */
    List<MyBadgeModel> mediBadge;

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public List<MyBadgeModel> getMediBadges() {
        return mediBadge;
    }

    public void setMediBadge(List<MyBadgeModel> mediBadge) {
        this.mediBadge = mediBadge;
    }

}
