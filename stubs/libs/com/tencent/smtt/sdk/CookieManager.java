// Stand-in for Tencent X5 (TBS) CookieManager: hands on to the framework's android.webkit.CookieManager.
package com.tencent.smtt.sdk;

/**
 * Creates one shared instance on first request and hands both cookie calls to the framework's
 * CookieManager.
 */
public class CookieManager {

    private static CookieManager instance;

    public static synchronized CookieManager getInstance() {
        if (instance == null) {
            instance = new CookieManager();
        }
        return instance;
    }

    private CookieManager() {
    }

    @SuppressWarnings("deprecation")
    public void removeAllCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookie();
    }

    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView.frameworkView(), accept);
    }
}
