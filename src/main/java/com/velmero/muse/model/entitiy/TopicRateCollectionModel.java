/*
 * Pairs a topic with its list of SentimentModel rates.
 */
package com.velmero.muse.model.entitiy;

import java.util.ArrayList;
import java.util.List;

public class TopicRateCollectionModel implements IModel {
    public TopicModel topic;
    /**
     * Starts empty; topic has no default and stays null until set.
     */
    public List<SentimentModel> rates = new ArrayList<>();
}
