// Stand-in for Tencent X5 (TBS) DownloadListener: told by WebView when the page starts a download
// (handed on from the framework's android.webkit.DownloadListener).
package com.tencent.smtt.sdk;

public interface DownloadListener {

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
