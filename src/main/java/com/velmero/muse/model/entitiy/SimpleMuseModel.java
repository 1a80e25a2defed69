/*
 * Holds a muse's id, name and video id as three public fields with no logic.
 */
package com.velmero.muse.model.entitiy;

public class SimpleMuseModel implements IModel {

    public int muesId;// 穆斯id
    public String museName;// 穆斯名称
    public String museVid;// 点播视频Id
}
