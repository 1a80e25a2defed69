/*
 * Carries a failed download's error reason together with its download record as one object; both
 * values are set once in the constructor and only read back through the getters.
 */
package com.velmero.muse.event.download;

import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.velmero.muse.model.db.entity.PolyvDownloadInfoEntity;

/**
 * 错误的 event
 */

public class DownloadErrorEvent {
    // 下载错误的有关信息
    private PolyvDownloaderErrorReason errorReason;
    private PolyvDownloadInfoEntity downloadInfo;

    public DownloadErrorEvent(PolyvDownloaderErrorReason errorReason, PolyvDownloadInfoEntity downloadInfo) {
        this.errorReason = errorReason;
        this.downloadInfo = downloadInfo;
    }

    public PolyvDownloaderErrorReason getErrorReason() {
        return errorReason;
    }

    public PolyvDownloadInfoEntity getDownloadInfo() {
        return downloadInfo;
    }
}
