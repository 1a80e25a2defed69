package com.velmero.muse.event;

import com.alibaba.fastjson.JSON;
import com.velmero.muse.model.entitiy.IModel;

/**
 * Event reporting a download's progress by vid: status and bytes done out of total. toString
 * serializes the public fields as JSON with fastjson, so logs show every field.
 */
public class DownloadTaskEvent implements IModel {

    public int soFarByte;

    public int totalByte;

    public int status;

    public String vid;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    /**
     * The parameter order differs from the field order: vid, status, total, then bytes so far.
     */
    public DownloadTaskEvent(String vid, int status, int totalByte, int soFarByte) {
        this.vid = vid;
        this.status = status;
        this.totalByte = totalByte;
        this.soFarByte = soFarByte;
    }
}
