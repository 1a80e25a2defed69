/*
 * Holds the community description, defaulting to an empty string rather than null.
 */
package com.velmero.muse.model.entitiy;

public class CommunitySummaryModel implements IModel {
    public String mediCommunityDescribe = ""; // 社区简介
}
