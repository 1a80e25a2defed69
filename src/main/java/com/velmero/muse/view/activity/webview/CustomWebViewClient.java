/*
 * Extends the SDK WebViewClient only to keep a Context for later use; it overrides no callbacks,
 * so all page-loading behavior is inherited unchanged.
 */
package com.velmero.muse.view.activity.webview;

import android.content.Context;

import com.tencent.smtt.sdk.WebViewClient;

public class CustomWebViewClient extends WebViewClient {
    /**
     * Held for the lifetime of this client; nothing shown reads it yet.
     */
    private Context context;

    public CustomWebViewClient(Context context) {
        this.context = context;
    }

}
