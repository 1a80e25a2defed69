// Stand-in for Tencent X5 (TBS) ValueCallback: a value handed back by the web view (script results,
// picked files); WebView and WebChromeClient pass the framework's values on through it.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {

    void onReceiveValue(T value);
}
