/*
 * Flat set of public share parameters: type, text, image, link, channel and callback strings, int
 * flags named for each share target, the fields of the object being shared, and avatar, nickname
 * and answer text. String constants for type names are declared alongside the fields, and nothing
 * is validated.
 */
package com.velmero.muse.view.activity.webview.entity;

import com.velmero.muse.model.entitiy.IModel;

public class ShareInfo implements IModel {

    public static final String SAVE_IMAGE_TYPE_QA = "saveQACard";

    public static final String SHARE_AND_SAVE_IMAGE = "shareAndSaveImage";

    public static final String SHARE_ARTICLE = "shareArticle";

    public static final String SHARE_IMAGE = "shareImage";

    public String shareType;
    public String title;
    public String desc;
    public String imgUrl;
    public String link;
    public String shareChannel;
    public String eventName;
    public String callbackName;

    public String saveImageType;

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
     * Only isHideSaveImage gets a non-zero default (1); every other int flag and id starts at 0,
     * so a caller must set this one to 0 explicitly to clear it.
     */
    public ShareInfo() {
        isHideSaveImage = 1;
    }

    //头像
    public String userAvatarUrl;
    //昵称
    public String userNickName;
    //问题回答内容
    public String answerContent;
}
