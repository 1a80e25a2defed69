/*
 * Models a second-level comment reply. equals compares id alone, so two replies with the same id
 * match whatever their content, and a null argument fails the instanceof test and returns false.
 */
package com.velmero.muse.model.entitiy;

public class CommentSecondModel implements IModel {
    public int id;
    public String userKey;
    public String userNickname;
    public String avatar;
    public String content;
    public int commentNum;
    public int likeNum;
    public int meditatingLevel;
    public String replyNickname;
    public int rateId;
    public String userIntro;
    public String userAttestation;
    public boolean canDeleted;
    public int isVip;


    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CommentSecondModel)) {
            return false;
        } else {
            return (((CommentSecondModel) o).id == this.id);
        }
    }
}
