/*
 * Event with a type code and voice data.
 */
package com.velmero.muse.event;

import com.velmero.muse.model.entitiy.VoiceDataModel;

public class VoiceDataEvent {

    public int type;

    public VoiceDataModel voiceData;
}
