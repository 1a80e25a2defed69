/*
 * Holds a commenter's profile fields. equals and hashCode both rest on userKey alone, so profiles
 * with the same key collapse into one entry in hash-based sets; a null key hashes to 0.
 */
package com.velmero.muse.model.entitiy;

public class CommentUserInfoModel implements IModel {
    public String userKey;
    public String avatar;
    public int meditatingLevel;
    public int isVip;
    public String userIntro;
    public String userAttestation;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CommentUserInfoModel)) {
            return false;
        } else {
            return ((CommentUserInfoModel) o).userKey.equals(this.userKey);
        }
    }

    @Override
    public int hashCode() {
        return userKey == null ? 0 : userKey.hashCode();
    }
}
