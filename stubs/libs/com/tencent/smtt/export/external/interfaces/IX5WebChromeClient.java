// Stand-in for Tencent X5 (TBS) IX5WebChromeClient: only its CustomViewCallback, which the framework's
// android.webkit.WebChromeClient.CustomViewCallback is handed on as.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
