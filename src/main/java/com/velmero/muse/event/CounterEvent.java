/*
 * Event with count, time and level, all zero by default.
 */
package com.velmero.muse.event;

public class CounterEvent {

    public int count = 0;

    public long time = 0;

    public int level = 0;

}
