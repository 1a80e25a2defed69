/*
 * Wraps a single download record in a public field so a state change can be handed on.
 */
package com.velmero.muse.event.download;

import com.velmero.muse.model.db.entity.PolyvDownloadInfoEntity;

public class DownloadStateEvent {

    // 视频的信息
    public PolyvDownloadInfoEntity downloadInfo;

    public DownloadStateEvent(PolyvDownloadInfoEntity downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

}
