/*
 * Event carrying a text payload that may be null.
 */
package com.velmero.muse.event;

public class ContentEvent {

    public ContentEvent() {

    }

    public ContentEvent(String content) {
        this.content = content;
    }

    public String content;

}
