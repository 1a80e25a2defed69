/*
 * Holds a key, a pathname and a comment as private fields behind plain getters and setters.
 */
package com.velmero.muse.model.entitiy;

public class UrlItemModel implements IModel {

    /**
     * No check is made on key's form or uniqueness; it is stored exactly as set.
     */
    private String key;
    private String pathname;
    private String comment;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPathname() {
        return pathname;
    }

    public void setPathname(String pathname) {
        this.pathname = pathname;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
