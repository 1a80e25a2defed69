package com.velmero.muse.view.activity.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.tencent.smtt.sdk.WebView;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.StringUtils2;
import com.velmero.muse.utils.log.LogUtils;

import java.util.List;
import java.util.Map;

public class ExternalAppUrlHandler implements UrlHandler {
    private static final String MUSE_SCHEME = "muse";

    /**
     * Both spellings are accepted as flags; either one set to "1" sends the link to the external
     * browser.
     */
    private static final String OPEN_BY_BROSWER_PARAM = "open_by_broswer";
    private static final String OPEN_BY_BROWSER_PARAM = "open_by_browser";

    private long lastOpenTime;

    @Override
    public boolean handleUrl(Context context, WebView webView, String url, String path, Map<String, String> params) {
        // path is the URL without its query, so the check looks only at the scheme and host part.
        // The flags are read from params.
        if (StringUtils2.isHttpUrl(path)) {

            if ((params.containsKey(OPEN_BY_BROSWER_PARAM) && StringUtils.equals(params.get(OPEN_BY_BROSWER_PARAM), "1"))
                    || (params.containsKey(OPEN_BY_BROWSER_PARAM) && StringUtils.equals(params.get(OPEN_BY_BROWSER_PARAM), "1"))) {
                // Parses the full url, not path, so the browser receives the original query string
                // as well.
                Uri uri = Uri.parse(url);
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return true;
            }

            // With no WebView, or when the hit test reports a concrete element, the link opens in
            // a new web view screen. An UNKNOWN_TYPE result means no touched element is known.
            // Such navigations fall through to return false, so the current WebView loads them in
            // place.
            if (webView == null || webView != null && webView.getHitTestResult().getType() != WebView.HitTestResult.UNKNOWN_TYPE) {
                AppNavigator.getInstance().openWebViewSimple(context, url);
                return true;

            }
        } else {
            if (path.startsWith(MUSE_SCHEME)) {
                return true;
            }

            if (path.startsWith("taobao://")) {
                if (AppUtils.isAppInstalled("com.taobao.taobao")) {
                    String tmallUrl = "https://detail.tmall.com/item.htm?id=";
                    url = url.replace("taobao://item.taobao.com/item.html?id=", tmallUrl);
                    Intent intent = new Intent();
                    intent.setAction("Android.intent.action.VIEW");
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    // Names an explicit activity in the installed app instead of letting the
                    // system resolve the intent.
                    intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                    context.startActivity(intent);
                } else {
                    String tmallUrl = "https://detail.tmall.com/item.htm?id=";
                    // Without the app, the same rewrite produces an https link that the system
                    // opens with ACTION_VIEW.
                    url = url.replace("taobao://item.taobao.com/item.html?id=", tmallUrl);
                    Uri uri = Uri.parse(url);
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
                return true;
            }

            if (path.startsWith("tmall://")) {
                if (AppUtils.isAppInstalled("com.tmall.wireless")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } else {
                    String tmallUrl = "https://detail.tmall.com/item.htm?id=";
                    url = url.replace("tmall://page.tm/itemDetail?id=", tmallUrl);
                    Uri uri = Uri.parse(url);
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
                return true;
            }

        }

        return false;
    }


    /**
     * Asks the PackageManager whether any default activity resolves the ACTION_VIEW intent before
     * starting it.
     */
    private boolean openInExternalApp(Context context, String url) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);

        boolean canOpen = resolveInfo.size() > 0;
        LogUtils.debugTag("test", "是否安装要跳转的app:" + canOpen);
        if (canOpen) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                LogUtils.debugTag("test", "openFmApp: " + e.getMessage());


            }
            // Returns true once a resolver exists, even if startActivity threw and only a log line
            // was written.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens BaseWebViewActivity with the URL in the "url" extra.
     */
    private void openInWebViewActivity(Context context, String url) {
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Expects a non-empty string. A string ending in "/" is returned whole. Otherwise the text
     * after the last "/" is returned without any "#" fragment, e.g. "a/b/page#top" gives "page".
     */
    private String lastPathSegment(String uri) {
        if ("/".equals(uri.substring(uri.length() - 1, uri.length()))) {
            return uri;
        }
        String s = uri.substring(uri.lastIndexOf('/') + 1);
        return s.contains("#") ? s.substring(0, s.indexOf('#')) : s;
    }
}
