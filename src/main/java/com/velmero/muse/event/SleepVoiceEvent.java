package com.velmero.muse.event;

import com.velmero.muse.model.entitiy.SleepVoiceModel;

/**
 * Sleep-aid and wake-up voice changes between the sleeping screens. type: 1 wake-up voice
 * picked, 2 sleep voice picked, 3 switch toggled (switchOn), 4 stop.
 */
public class SleepVoiceEvent {
    public int type;
    public boolean fromSetting;
    public boolean fromSettingAc;
    public boolean shouldPlay;
    public boolean keepPlaying;
    public boolean switchOn;
    public SleepVoiceModel voice;
    public SleepVoiceModel voiceModel;
}
