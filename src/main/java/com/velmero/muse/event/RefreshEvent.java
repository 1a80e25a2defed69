/*
 * Event with no payload that signals a refresh.
 */
package com.velmero.muse.event;

public class RefreshEvent {
}
