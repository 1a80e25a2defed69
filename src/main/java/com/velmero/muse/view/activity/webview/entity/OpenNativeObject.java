/*
 * Pairs a practice title with a practice id through bean getters and setters. The id is kept as a
 * string, so nothing here parses it as a number, and both fields stay null until set.
 */
package com.velmero.muse.view.activity.webview.entity;

import com.velmero.muse.model.entitiy.IModel;

public class OpenNativeObject implements IModel {
    private String practiceTitle;

    private String practiceId;

    public String getPracticeTitle() {
        return practiceTitle;
    }

    public void setPracticeTitle(String practiceTitle) {
        this.practiceTitle = practiceTitle;
    }

    public String getPracticeId() {
        return practiceId;
    }

    public void setPracticeId(String practiceId) {
        this.practiceId = practiceId;
    }
}
