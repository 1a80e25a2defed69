/*
 * Plain data holder for a tag: its id, its name and a count of books.
 */
package com.velmero.muse.model.entitiy;

public class MuseTagModel implements IModel {

    public String tagId;
    public String name;
    public int bookNum;


}
