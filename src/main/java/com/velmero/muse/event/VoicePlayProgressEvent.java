/*
 * Event for voice playback progress, keyed by a numeric id or a polId string. polId starts as "",
 * so constructors that skip it leave an empty string rather than null.
 */
package com.velmero.muse.event;

public class VoicePlayProgressEvent {

    public String polId = "";

    public int id, totalTimes, playTimes;

    public int state = 0;

    public int flags = 0;

    public VoicePlayProgressEvent() {
    }

    public VoicePlayProgressEvent(int id, int totalTimes, int playTimes) {
        this.id = id;
        this.totalTimes = totalTimes;
        this.playTimes = playTimes;
    }

    /**
     * This constructor sets state instead of the time counters, which stay 0.
     */
    public VoicePlayProgressEvent(int id, int state, String polId) {
        this.state = state;
        this.id = id;
        this.polId = polId;
    }

    /**
     * Keyed by polId only; id stays 0.
     */
    public VoicePlayProgressEvent(String polId, int totalTimes, int playTimes) {
        this.totalTimes = totalTimes;
        this.playTimes = playTimes;
        this.polId = polId;
    }

    @Override
    public String toString() {
        // The output covers every field except flags.
        return "VoicePlayProgressEvent{" +
                "id=" + id +
                ", totalTimes=" + totalTimes +
                ", playTimes=" + playTimes +
                ", polId='" + polId + '\'' +
                ", state=" + state +
                '}';
    }
}
