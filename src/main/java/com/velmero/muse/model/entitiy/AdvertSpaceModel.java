package com.velmero.muse.model.entitiy;

/**
 * Ad slot data holder with public fields.
 */
public class AdvertSpaceModel implements IModel {
    public int id; // ID
    public int type; // 类型
    public String img; // 图片路径
    public String url; // 跳转路径
}
