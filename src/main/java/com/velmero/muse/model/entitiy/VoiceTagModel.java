/*
 * Describes a course tag with an id, a name and a book count. Equality depends only on tagId, so a
 * tag with the same id but a different name or count still matches in equals-based lookups such as
 * List.contains.
 */
package com.velmero.muse.model.entitiy;

/**
 * 课程标签
 */

public class VoiceTagModel implements IModel {
    /**
     * 标签ID
     */
    public int tagId;
    /**
     * 标签名
     */
    public String name;
    /**
     * 标签下书籍数量
     */
    public int bookNum;


    @Override
    public String toString() {
        return "VoiceTagModel{" +
                "tagId=" + tagId +
                ", name='" + name + '\'' +
                ", bookNum=" + bookNum +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if ((obj instanceof VoiceTagModel)) {
            return this.tagId == ((VoiceTagModel) obj).tagId;
        }
        return false;

    }
}
