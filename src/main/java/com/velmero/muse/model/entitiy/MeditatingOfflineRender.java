/*
 * Collects VisitedVo entries in a list that starts empty and offers two JSON forms of them.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class MeditatingOfflineRender implements IModel {

    /**
     * visiteds : [{"meditatingId":1,"playDone":1265}]
     */

    public List<VisitedVo> visiteds = new ArrayList<>();

    @Override
    public String toString() {
        return JSON.toJSONString(visiteds);
    }

    /**
     * toString gives a bare JSON array of the entries, while this wraps the same list as an object
     * under a visiteds key. Readers must parse the form that was written.
     */
    public String toCacheString() {
        return JSON.toJSONString(this);
    }

}
