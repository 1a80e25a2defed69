package com.velmero.muse.event;

/**
 * Asks the main screen to switch tabs. The one code is read as the main tab by MainActivity
 * (getAction: 10-13 explore, 20 exercise, 30 mine, 40 community) and as the explore sub-tab by
 * ExploreFragment (getType: 10 recommend, 11 muse, 12 voice, 13 plan).
 */
public class ActionEvent {

    private final int action;

    public ActionEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public int getType() {
        return action;
    }
}
