/*
 * Event carrying a message; content starts as "" rather than null.
 */
package com.velmero.muse.event;

public class MessageEvent {

    public MessageEvent() {
    }

    public MessageEvent(String message) {
        this.content = message;
    }

    public String content = "";
}
