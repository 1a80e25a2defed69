// Stand-in for Tencent X5 (TBS) JsPromptResult: answers the page's prompt() through the framework's
// android.webkit.JsPromptResult (the app's JS bridge replies this way).
package com.tencent.smtt.export.external.interfaces;

public class JsPromptResult extends JsResult {

    public JsPromptResult(android.webkit.JsPromptResult result) {
        super(result);
    }

    public void confirm(String value) {
        ((android.webkit.JsPromptResult) result).confirm(value);
    }
}
