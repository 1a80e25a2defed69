/*
 * Event carrying an id and a background voice model.
 */
package com.velmero.muse.event;

import com.velmero.muse.model.entitiy.BgVoiceModel;

public class BgVoiceEvent {
    public int id;
    public BgVoiceModel bgVoice;
}
