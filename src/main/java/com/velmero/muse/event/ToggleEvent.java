/*
 * Event setting whether an item at a given position is enabled.
 */
package com.velmero.muse.event;

public class ToggleEvent {
    public int position;
    public boolean enabled = false;

    public ToggleEvent(int position, boolean enabled) {
        this.position = position;
        this.enabled = enabled;
    }
}
