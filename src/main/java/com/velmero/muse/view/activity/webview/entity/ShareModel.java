/*
 * Public share payload holding a type code, url, title, content and cover strings, an optional
 * Bitmap, the same int flag set as ShareInfo and the shared object's fields. Callers fill the
 * fields directly; the class runs no logic beyond its constructor default.
 */
package com.velmero.muse.view.activity.webview.entity;

import android.graphics.Bitmap;

import com.velmero.muse.model.entitiy.IModel;

public class ShareModel implements IModel {

    public static final int SHARE_TYPE_URL = 0;
    public static final int SHARE_TYPE_IMAGE = 1;

    /**
     * Starts at 0, the value of SHARE_TYPE_URL; the only other declared code is SHARE_TYPE_IMAGE,
     * 1.
     */
    public int type = 0;
    public String url;
    public String title;
    public String content;
    public String cover;

    public Bitmap image;

    public int isHideQQ;
    public int isHideQQZone;
    public int isHideWeibo;
    public int isHideWeixin;
    public int isHideWxCircle;
    public int isHideCopy;
    public int isHideSaveImage;
    public int isShowDynamic;

    public int object_id;
    public int object_type;
    public String object_title;
    public String object_cover;

    /**
     * As in ShareInfo, isHideSaveImage alone starts at 1 while all other flags start at 0.
     */
    public ShareModel() {
        isHideSaveImage = 1;
    }

    private static final long serialVersionUID = -3197465038717256999L;
}
