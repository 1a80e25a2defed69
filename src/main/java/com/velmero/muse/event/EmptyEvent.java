package com.velmero.muse.event;

/**
 * Event with no payload; only its type carries meaning.
 */
public class EmptyEvent {
}
