/*
 * Event with a start time, an end time and a label. The audio and video kind codes are not stored
 * in any field here.
 */
package com.velmero.muse.event;

public class MediaEvent {

    public static final int KIND_AUDIO = 1;
    public static final int KIND_VIDEO = 2;

    public int startTime;
    public int endTime;

    public String label;

    public MediaEvent() {

    }

}
