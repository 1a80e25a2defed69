package com.dorrolix.libenum;

/**
 * The sample rate WlMusic converts to.
 */
public enum SampleRateEnum {
    RATE_44100
}
