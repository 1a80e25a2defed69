/*
 * Playback info for an audio item: stream URLs, a hash, a timestamp, ids and a token. mp3Url
 * starts as an empty string.
 */
package com.velmero.muse.model.entitiy;

public class PolyvPlayInfoModel implements IModel {
    public String m3u8Url;
    public String hash;
    public long ts;
    public int matterId;
    public String polyvVId;
    public String mp3Url = "";
    public String token;
}
