package com.dorrolix.libenum;

/**
 * The channel WlMusic plays on; MUTE_CENTER plays both channels.
 */
public enum MuteEnum {
    MUTE_CENTER
}
