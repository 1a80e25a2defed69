// Stand-in for the Polyv VOD SDK's entry of the download list: the id of a video being downloaded.
package com.easefun.polyvsdk.download.vo;

public class PolyvDownloaderVideoVO {

    private final String videoId;

    public PolyvDownloaderVideoVO(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }
}
