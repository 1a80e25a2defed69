/*
 * Holds two topic lists as public fields, each starting empty.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class TopicLastListModel implements IModel {
    /**
     * Both lists start as empty ArrayLists, so they can be iterated without a null check unless
     * replaced with null.
     */
    public List<TopicModel> latelyMediTopicList = new ArrayList<>();
    public List<TopicModel> allMediTopicList = new ArrayList<>();

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
