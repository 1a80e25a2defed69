package com.velmero.muse.view.widget.flexible.callback;

/**
 * Events of a pull on a flexible layout (FlexibleLayout, FakeCoordinatorFlexibleLayout). Every
 * method has an empty default, so a listener overrides only what it needs.
 */
public interface FlexibleScrollListener {

    /**
     * A pull has started.
     */
    default void onScrollStart() {
    }

    /**
     * The pull is now this many pixels deep. onScroll and onScrolled report the same distance.
     */
    default void onPull(int distance) {
    }

    default void onScroll(int distance) {
    }

    default void onScrolled(int distance) {
    }

    /**
     * A pull deep enough to refresh was let go on a refreshable layout; onRefresh follows.
     */
    default void onRelease() {
    }

    default void onRefresh() {
    }
}
