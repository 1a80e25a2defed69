// Stand-in for Tencent X5 (TBS) JsResult: the framework's android.webkit.JsResult behind the X5 type.
package com.tencent.smtt.export.external.interfaces;

public class JsResult {

    final android.webkit.JsResult result;

    public JsResult(android.webkit.JsResult result) {
        this.result = result;
    }

    public void confirm() {
        result.confirm();
    }

    public void cancel() {
        result.cancel();
    }
}
