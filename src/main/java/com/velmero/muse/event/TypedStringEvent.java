/*
 * Event with an immutable code and text; the status constants are the expected codes.
 */
package com.velmero.muse.event;

public class TypedStringEvent {

    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_INACTIVE = 2;

    public final int code;

    public final String text;

    public TypedStringEvent(int code, String text) {
        this.code = code;
        this.text = text;
    }

}
