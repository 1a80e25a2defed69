/*
 * Holds a list of area-code items in its data field.
 */
package com.velmero.muse.model.entitiy;

import java.util.List;

public class AreaCodeModel implements IModel {
    public List<AreaCodeItemModel> data;
}
