/*
 * Event with a message and a numeric code.
 */
package com.velmero.muse.event;

public class TextEvent {

    public String message;

    public int code;

}
