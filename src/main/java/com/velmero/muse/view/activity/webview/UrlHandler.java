/*
 * Contract for one routing step. The router offers each URL to its handlers in turn, and returning
 * true ends the search.
 */
package com.velmero.muse.view.activity.webview;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

import java.util.Map;

/**
 * URL处理器接口
 */
public interface UrlHandler {

    /**
     * Scheme prefix for in-app commands; handlers build their full command paths from it.
     */
    String MUSE_PREFIX = "muse://";

    /**
     * 处理Url路由，已处理时返回true
     */
    boolean handleUrl(Context context, WebView webView, String url, String path, Map<String, String> params);
}
