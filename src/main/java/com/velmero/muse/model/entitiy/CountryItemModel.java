/*
 * Row item for a BaseRecyclerViewAdapterHelper multi-type list: getItemType returns type, which
 * the adapter uses to choose a row layout. The two-argument constructor leaves model null, while
 * the three-argument one also attaches an AreaCodeItemModel.
 */
package com.velmero.muse.model.entitiy;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CountryItemModel implements MultiItemEntity, IModel {

    public int type;

    public String name;
    public AreaCodeItemModel model;

    public CountryItemModel() {
    }

    public CountryItemModel(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public CountryItemModel(String name, AreaCodeItemModel model, int type) {
        this.name = name;
        this.model = model;
        this.type = type;
    }

    public static final int ITEM_TYPE_CHARACTER = 0;
    public static final int ITEM_TYPE_COUNTRY = 1;



    @Override
    public int getItemType() {
        return type;
    }

}
