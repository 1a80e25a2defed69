/*
 * Lazily created singleton that offers a URL from a WebView to a fixed chain of handlers. It
 * strips the query and a trailing slash to form the path and parses the query into a map. The
 * original URL goes to each handler along with them, and the first handler to return true ends the
 * dispatch.
 */
package com.velmero.muse.view.activity.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.sdk.WebView;
import com.velmero.muse.utils.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * URL路由分发器
 *
 */
public class UrlRouter {
    private static UrlRouter instance;
    private List<UrlHandler> handlers = new ArrayList<>();

    private UrlRouter() {
        handlers.add(new PaymentUrlHandler());
        handlers.add(new LoginUrlHandler());
        handlers.add(new ExerciseDetailUrlHandler());
        handlers.add(new ExternalAppUrlHandler());
    }

    /**
     * Synchronized so two threads cannot build separate handler chains.
     */
    public static synchronized UrlRouter getInstance() {
        if (instance == null) {
            instance = new UrlRouter();
        }
        return instance;
    }

    /**
     * Returns true when a handler consumed the URL; false for a null context, an empty URL, no
     * match, or a handler exception.
     */
    public boolean dispatch(Context context, WebView webView, String url) {
        if (context == null) {
            return false;
        }

        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Map<String, String> params = null;
        String tempUrl = url;
        // Only the first "?" splits the path from the query. The query parsing is given the full
        // url, not just the text after it.
        int questionIndex = tempUrl.indexOf('?');

        if (questionIndex != -1) {
            tempUrl = tempUrl.substring(0, questionIndex);
            params = StringUtils2.queryToMap(url);
        }
        if (tempUrl.endsWith("/")) {
            tempUrl = tempUrl.substring(0, tempUrl.length() - 1);
        }

        // Handlers always receive a non-null map, empty when there was no query.
        if (params == null) {
            params = new HashMap<>(0);
        }

        // One try surrounds the whole loop, so an exception from any handler stops the chain and
        // dispatch returns false.
        try {
            for (UrlHandler handler : handlers) {
                if (handler.handleUrl(context, webView, url, tempUrl, params)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e("UrlRouter", "handle url failed", e);
        }

        return false;
    }

}
