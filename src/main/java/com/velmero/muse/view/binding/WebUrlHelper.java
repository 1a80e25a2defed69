/*
 * Loads a URL into the web view after appending the form parameters from RequestSigner whose names
 * are not already in the URL's query; blank input loads nothing.
 */
package com.velmero.muse.view.binding;

import android.text.TextUtils;

import com.velmero.muse.model.entitiy.FormParam;
import com.velmero.muse.utils.MeditationUrls;
import com.velmero.muse.utils.RequestSigner;
import com.velmero.muse.utils.StringUtils2;
import com.velmero.muse.view.activity.webview.MyWebView;

import java.util.Map;

public class WebUrlHelper {
    public static void loadUrl(MyWebView webView, String url) {
        if (TextUtils.isEmpty(url))
            return;
        webView.loadUrl(buildUrl(url));
    }

    private static String buildUrl(String url) {
        if (StringUtils2.isEmpty(url))
            return "";

        url = url.trim();
        String queryString;
        StringBuilder stringBuilder = new StringBuilder();
        FormParam[] params = RequestSigner.buildFormParams(url, null);
        Map<String, String> querymap = StringUtils2.queryToMap(url);
        // For example, a URL that already carries a=1, given params a and b, gets only b=value
        // appended. The trailing '&' is then removed, and when nothing is appended the trimmed URL
        // is returned as is.
        for (int i = 0; i < params.length; i++) {
            if (querymap == null || !querymap.containsKey(params[i].getName())) {
                stringBuilder.append(params[i].getName());
                stringBuilder.append("=");
                stringBuilder.append(params[i].getValue());
                stringBuilder.append('&');
            }
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            queryString = stringBuilder.toString();
            url = MeditationUrls.resolveUrl(url, queryString);
        }
        return url;
    }
}
