/*
 * Maps the muse "open_user_login" URL to the WeChat login flow in AppNavigator and claims the URL;
 * all other paths are declined.
 */
package com.velmero.muse.view.activity.webview;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;
import com.velmero.muse.utils.AppNavigator;

import java.util.Map;

/**
 *  登录业务处理器
 */

public class LoginUrlHandler implements UrlHandler {
    /**
     * Matched exactly against the query-free path that the router passes in.
     */
    private static final String LOGIN_URL = MUSE_PREFIX + "open_user_login";

    @Override
    public boolean handleUrl(Context context, WebView webView, String url, String path, Map<String, String> params) {
        // Parameters and the WebView are ignored; the login screen opens with the context alone.
        switch (path) {
            case LOGIN_URL:
                openLogin(context);
                return true;
        }

        return false;
    }

    private void openLogin(Context context) {
        AppNavigator.getInstance().openWeChatLogin(context);
    }
}
