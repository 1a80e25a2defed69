/*
 * Carries one home banner as received, with no logic of its own. Whatever reacts to a tap reads
 * type and then the matching link or value fields.
 */
package com.velmero.muse.model.entitiy;

/**
 * 首页banner: the image, and what a tap does by type (1 opens linkUrl; other types read value, subValue
 * and thirdValue).
 */
public class BannerModel implements IModel {

    private String imgUrl;
    /**
     * A plain int, so a banner sent without a type reads as 0. That is not 1, so it takes the
     * branch that reads value, subValue and thirdValue instead of linkUrl.
     */
    private int type;
    private String linkUrl;
    private String value;
    private String subValue;
    private String thirdValue;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSubValue() {
        return subValue;
    }

    public void setSubValue(String subValue) {
        this.subValue = subValue;
    }

    public String getThirdValue() {
        return thirdValue;
    }

    public void setThirdValue(String thirdValue) {
        this.thirdValue = thirdValue;
    }
}
