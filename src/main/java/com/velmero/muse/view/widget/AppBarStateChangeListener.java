/*
 * Turns AppBarLayout offset callbacks into three coarse states and reports only transitions, so a
 * subclass's onStateChanged runs once per change into EXPANDED, COLLAPSED or IDLE rather than on
 * every scroll step.
 */
package com.velmero.muse.view.widget;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout状态改变的Listener
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,       //展开
        COLLAPSED,      //折叠
        IDLE            //中间状态
    }

    /**
     * Starting as IDLE means a first callback at offset 0 reports EXPANDED, while a first callback
     * in mid-scroll reports nothing.
     */
    private State state = State.IDLE;           //初始状态

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Offset 0 is fully open; an absolute offset at or beyond getTotalScrollRange() is fully
        // closed, e.g. -300 with a range of 300 gives COLLAPSED; anything between is IDLE.
        if (i == 0) {

            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;

        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {

            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;

        } else {

            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }

    }
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
