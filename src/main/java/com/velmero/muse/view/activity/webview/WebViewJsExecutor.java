/*
 * Runs script in a WebView on the main thread. It holds the view only through a weak reference,
 * builds or takes a "javascript:" string, checks that the view is still alive, and posts a load or
 * evaluate to a shared main-looper handler. callJs and callJsWithName escape their JSON argument,
 * while evaluateJs passes the script through unchanged and logs its result.
 */
package com.velmero.muse.view.activity.webview;

import android.os.Handler;
import android.os.Looper;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.velmero.muse.utils.log.LogUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 执行 js
 */
public class WebViewJsExecutor {

    private static final String CALLBACK_FORMAT = "javascript:%s('%s');";
    private static final String CALL_FORMAT = "javascript:call('%s', '%s');";

    /**
     * Once the view has been collected, every call finds an empty reference and does nothing.
     */
    private WeakReference<WebView> webViewRef;
    private String name;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public WebViewJsExecutor(WebView webView, String name) {
        LogUtils.d("chris","view-->"+webView);
        webViewRef = new WeakReference<>(webView);
        this.name = name;
    }


    public void callJs(final String jsName, final JSONObject jsonObject) {
        // For example, jsName topFuncBtn with {"name":"a'b"} gives
        // javascript:topFuncBtn('{"name":"a\'b"}');, and a null object gives 'null'.
        final String script = String.format(CALLBACK_FORMAT, jsName, escapeJsString(String.valueOf(jsonObject)));
        if (null != webViewRef && null != webViewRef.get()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webViewRef.get().loadUrl(script);
                }
            });
        }
    }

    private static String escapeJsString(String value) {
        // Backslashes are doubled first, so the backslashes added before quotes are not doubled a
        // second time.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    public void evaluateJs(final String script) {
        if (null != webViewRef && null != webViewRef.get()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("chris","apply-->"+script);
                    webViewRef.get().evaluateJavascript(script, new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                            logValue((String) value);
                        }

                        public void logValue(String value) {
                            LogUtils.d("chris", "onReceiveValue-->" + value);
                        }
                    });
                }
            });
        }
    }

    public void callJsWithName(final JSONObject jsonObject) {
        // Uses the name given to the constructor; a null name is formatted as call('null', ...).
        final String script = String.format(CALL_FORMAT, name, escapeJsString(String.valueOf(jsonObject)));
        if (null != webViewRef && null != webViewRef.get()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webViewRef.get().loadUrl(script);
                }
            });
        }
    }


}
