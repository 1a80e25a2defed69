// Stand-in for the Polyv VOD SDK's PolyvDownloaderManager: one downloader per video id and rendition,
// run at most two at a time (the others wait in line).
package com.easefun.polyvsdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PolyvDownloaderManager {

    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private static final Map<String, PolyvDownloader> downloaders = new LinkedHashMap<>();

    private static String key(String vid, int bitRate) {
        return vid + "_" + bitRate;
    }

    public static synchronized PolyvDownloader getPolyvDownloader(String vid, int bitRate) {
        PolyvDownloader downloader = downloaders.get(key(vid, bitRate));
        if (downloader == null) {
            downloader = new PolyvDownloader(vid, bitRate);
            downloaders.put(key(vid, bitRate), downloader);
        }
        return downloader;
    }

    /** Forgets the downloader and gives it back (a new one when there was none) for deleteVideo. */
    public static synchronized PolyvDownloader clearPolyvDownload(String vid, int bitRate) {
        PolyvDownloader downloader = downloaders.remove(key(vid, bitRate));
        return downloader != null ? downloader : new PolyvDownloader(vid, bitRate);
    }

    public static synchronized boolean isWaitingDownload(String vid, int bitRate) {
        PolyvDownloader downloader = downloaders.get(key(vid, bitRate));
        return downloader != null && downloader.isWaiting();
    }

    public static synchronized void stopAll() {
        for (PolyvDownloader downloader : downloaders.values()) {
            downloader.stop();
        }
    }

    /** The ids of the videos held, in the order first asked for (for PolyvDownloaderUtils). */
    public static synchronized List<String> videoIds() {
        List<String> ids = new ArrayList<>();
        for (PolyvDownloader downloader : downloaders.values()) {
            if (!ids.contains(downloader.vid)) {
                ids.add(downloader.vid);
            }
        }
        return ids;
    }
}
