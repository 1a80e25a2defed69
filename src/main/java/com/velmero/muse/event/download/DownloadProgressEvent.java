/*
 * Bundles a download record with its downloaded and total byte counts in public mutable fields;
 * the boxed Long counts can be null if a caller passes null.
 */
package com.velmero.muse.event.download;

import com.velmero.muse.model.db.entity.PolyvDownloadInfoEntity;

/**
 * 下载进度的 event
 */

public class DownloadProgressEvent {

    // 下载进度的有关信息
    public PolyvDownloadInfoEntity downloadInfo;
    public Long downloadedBytes;
    public Long totalBytes;

    public DownloadProgressEvent(PolyvDownloadInfoEntity downloadInfo, Long downloadedBytes, Long totalBytes) {
        this.downloadInfo = downloadInfo;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }

}
