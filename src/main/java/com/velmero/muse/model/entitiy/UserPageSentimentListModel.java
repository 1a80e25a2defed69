/*
 * Pairs a total count with a list of sentiment entries; the list starts empty rather than null.
 */
package com.velmero.muse.model.entitiy;

import java.util.ArrayList;
import java.util.List;

public class UserPageSentimentListModel implements IModel {
    /**
     * 所有数
     */
    public int allNum;
    /**
     * 指数列表
     */
    public List<SentimentModel> collegeRates = new ArrayList<>();
}
