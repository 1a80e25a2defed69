/*
 * Event for a sleep voice choice, with its id and an optional model.
 */
package com.velmero.muse.event;

import com.velmero.muse.model.entitiy.SleepVoiceModel;

public class SleepVoiceSelectEvent {
    public long matterId;
    public SleepVoiceModel voice;
}
