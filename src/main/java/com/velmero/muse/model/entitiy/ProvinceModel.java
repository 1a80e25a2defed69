/*
 * Serializable pair of a province name and its city names, where the city list starts as an empty
 * list.
 */
package com.velmero.muse.model.entitiy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 省份和城市
 */

public class ProvinceModel implements Serializable {
    private static final long serialVersionUID = -6827363592901669L;
    public String name;//省份
    public List<String> citys = new ArrayList<String>();//市
}
