/*
 * Event carrying a single on/off flag.
 */
package com.velmero.muse.event;

public class BooleanEvent {

    public boolean enabled = false;

    public BooleanEvent(boolean enabled) {
        this.enabled = enabled;
    }

}
