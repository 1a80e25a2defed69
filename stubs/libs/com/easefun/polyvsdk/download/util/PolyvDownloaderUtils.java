// Stand-in for the Polyv VOD SDK's PolyvDownloaderUtils: the download list and deleting a video's files.
package com.easefun.polyvsdk.download.util;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.download.vo.PolyvDownloaderVideoVO;

import java.util.ArrayList;
import java.util.List;

public class PolyvDownloaderUtils {

    /** The videos the downloader manager holds (one entry per id). */
    public static List<PolyvDownloaderVideoVO> getDownloadVideoList() {
        List<PolyvDownloaderVideoVO> list = new ArrayList<>();
        for (String vid : PolyvDownloaderManager.videoIds()) {
            list.add(new PolyvDownloaderVideoVO(vid));
        }
        return list;
    }

    /** Stops and deletes the video at every rendition; gives the number of files deleted. */
    public static int deleteVideo(String vid) {
        int deleted = 0;
        for (PolyvBitRate bitRate : PolyvBitRate.values()) {
            if (PolyvDownloaderManager.clearPolyvDownload(vid, bitRate.getNum()).deleteVideo()) {
                deleted++;
            }
        }
        return deleted;
    }
}
