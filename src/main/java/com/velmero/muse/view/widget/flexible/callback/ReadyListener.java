package com.velmero.muse.view.widget.flexible.callback;

/**
 * Asked when a downward drag starts: a pull begins only while it answers true, typically while
 * the content is scrolled to its top.
 */
public interface ReadyListener {
    boolean isReady();
}
