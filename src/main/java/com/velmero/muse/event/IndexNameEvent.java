/*
 * Event with an id and a name, set directly.
 */
package com.velmero.muse.event;

public class IndexNameEvent {
    public int id;

    public String name;
}
