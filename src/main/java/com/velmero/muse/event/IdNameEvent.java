/*
 * Event pairing an integer id with a name.
 */
package com.velmero.muse.event;

public class IdNameEvent {

    public int id;

    public String name;

    public IdNameEvent(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
