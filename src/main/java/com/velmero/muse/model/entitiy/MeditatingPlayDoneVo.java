/*
 * Public meditatingId and num pair, printed as JSON by toString.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

public class MeditatingPlayDoneVo implements IModel {

    public int meditatingId;
    public int num;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    /**
     * Matches on meditatingId alone, so a list's contains or indexOf finds an entry with id 3
     * whatever its num.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MeditatingPlayDoneVo)) {
            return false;
        }
        return ((MeditatingPlayDoneVo) obj).meditatingId == meditatingId;
    }

}
