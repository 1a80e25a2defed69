/*
 * Models a top-level comment with author details, counters and a reply list that starts empty.
 * equals matches two comments on both id and userKey, and only when this comment's userKey is
 * non-empty.
 */
package com.velmero.muse.model.entitiy;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentModel implements IModel {
    public int id;
    public String userKey;
    public String avatar;
    public String userNickname;
    public String content;
    public int commentNum;
    public String postTime;
    public String objectName;
    public String replyNickname;
    public int rateId;
    public int likeNum;
    public int meditatingLevel;
    public int isZan;
    public String userIntro;
    public String userAttestation;
    public boolean canDeleted;
    public int isVip;

    public List<CommentSecondModel> commentList = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CommentModel)) {
            return false;
        }

        // Separate objects never compare equal when this userKey is null or empty or the other's
        // is null; two copies with id 5 and a null userKey return false, though an object still
        // equals itself.
        if (!TextUtils.isEmpty(this.userKey) && ((CommentModel) o).userKey != null) {//userKey非空VS非空
            return (((CommentModel) o).id == this.id) && (((CommentModel) o).userKey.equals(this.userKey));
        }else{
            return false;
        }
    }
}
