/*
 * Favorites summary made of a count and a cover value.
 */
package com.velmero.muse.model.entitiy;

public class MyFavoritesInfoModel implements IModel {

    public int num;
    public String cover;
}
