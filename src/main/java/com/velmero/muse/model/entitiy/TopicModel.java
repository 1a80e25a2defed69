/*
 * Holds a topic's display fields and defines equality by id alone.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

public class TopicModel implements IModel {
    public int id;
    public int hotValue;
    public int rateNum;
    public String title;
    public String description;
    public String cover;
    public int status;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    /**
     * Equality checks only id, so two topics with the same id but different titles or counts count
     * as equal. A null or non-TopicModel argument fails the instanceof test and gives false.
     */
    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof TopicModel))
            return false;

        TopicModel m = (TopicModel) obj;
        if (id == m.id)
            return true;

        return false;
    }

    /**
     * Returns id so that equal topics hash alike, which keeps them consistent in HashSet and
     * HashMap.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
