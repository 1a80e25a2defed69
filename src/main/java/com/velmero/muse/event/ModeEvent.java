/*
 * Event carrying an immutable play mode, either single or loop.
 */
package com.velmero.muse.event;

public class ModeEvent {

    public static final int MODE_SINGLE = 1;
    public static final int MODE_LOOP = 2;

    public final int mode;

    public ModeEvent(int mode) {
        this.mode = mode;
    }
}
