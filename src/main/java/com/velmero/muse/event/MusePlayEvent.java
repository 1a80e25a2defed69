/*
 * Event describing a playback command or state change, identified by one of the TYPE_ codes.
 * Depending on the constructor it also carries position and total, or the section id, index and
 * count with a title and URL. Fields a constructor does not set keep their defaults: 0, null, or
 * false for autoPlay.
 */
package com.velmero.muse.event;

import com.velmero.muse.model.entitiy.MusePlayModel;

public class MusePlayEvent {
    /**
     * The codes are not consecutive and the list is not in numeric order, so compare against the
     * named constants rather than ranges.
     */
    public static final int TYPE_PLAY = 2001;
    public static final int TYPE_PAUSE = 2002;
    public static final int TYPE_STOP = 2003;
    public static final int TYPE_PREPARED = 2010;
    public static final int TYPE_ERROR = 2005;
    public static final int TYPE_BUFFERING = 2006;
    public static final int TYPE_SEEK = 2009;
    public static final int TYPE_NEXT = 2011;
    public static final int TYPE_PREV = 2012;
    public static final int TYPE_LOOP = 2013;
    public static final int TYPE_RESUME = 2014;

    public static final int TYPE_VOLUME = 2015;
    public static final int TYPE_PROGRESS = 2016;

    public int type;
    public String url;
    public int sectionId;
    public int sectionIndex;
    public int sectionCount;
    public String title;
    public MusePlayModel model;

    public boolean autoPlay = false;

    public int position;
    public int total;

    public MusePlayEvent(int type) {
        this.type = type;
    }

    /**
     * For progress-style updates; the section fields stay 0 and the text fields stay null.
     */
    public MusePlayEvent(int type, int position, int total) {
        this.type = type;
        this.position = position;
        this.total = total;
    }

    public MusePlayEvent(int type, int sectionId, int sectionIndex, int sectionCount, String title, String url, boolean autoPlay) {
        this.type = type;
        this.sectionId = sectionId;
        this.sectionIndex = sectionIndex;
        this.sectionCount = sectionCount;
        this.title = title;
        this.url = url;
        this.autoPlay = autoPlay;
    }


    /**
     * Same as the previous constructor except autoPlay, which keeps its default of false.
     */
    public MusePlayEvent(int type, int sectionId, int sectionIndex, int sectionCount, String title, String url) {
        this.type = type;
        this.sectionId = sectionId;
        this.sectionIndex = sectionIndex;
        this.sectionCount = sectionCount;
        this.title = title;
        this.url = url;
    }
}
