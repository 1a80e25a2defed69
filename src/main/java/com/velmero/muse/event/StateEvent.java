/*
 * Event for progress and rate updates.
 */
package com.velmero.muse.event;

public class StateEvent {

    /**
     * These state codes are not stored in any field of this class; a receiver has to carry the
     * state some other way.
     */
    public static final int STATE_IDLE = 1111;
    public static final int STATE_RUNNING = 1112;
    public static final int STATE_PAUSED = 1113;
    public static final int STATE_DONE = 1114;

    public int progress;
    public int total;
    public int speed;
    public int count;

    /**
     * Each constructor fills a longer prefix of progress, total, speed and count; fields it omits
     * stay 0.
     */
    public StateEvent(int progress) {
        this.progress = progress;
    }

    public StateEvent(int progress, int total, int speed) {
        this.progress = progress;
        this.total = total;
        this.speed = speed;
    }

    public StateEvent(int progress, int total, int speed, int count) {
        this.progress = progress;
        this.total = total;
        this.speed = speed;
        this.count = count;
    }
}
