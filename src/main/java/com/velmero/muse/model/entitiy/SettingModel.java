/*
 * Holds a quote title, its content lines and an int limit as public fields, with a fixed
 * serialVersionUID.
 */
package com.velmero.muse.model.entitiy;

import java.util.ArrayList;
import java.util.List;

public class SettingModel implements IModel {

    private static final long serialVersionUID = 5613684841367316476L;

    public String day_quote_title;
    /**
     * Starts as an empty list, so readers can iterate without a null check unless a null is
     * assigned later.
     */
    public List<String> day_quote_content = new ArrayList<>();
    public int question_word_limit;
}
