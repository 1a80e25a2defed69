// Stand-in for Tencent X5 (TBS) IX5WebViewExtension: the X5 core's extra calls. The framework's web view
// has no X5 core, so WebView.getX5WebViewExtension() gives none and callers skip these calls.
package com.tencent.smtt.export.external.extension.interfaces;

import android.os.Bundle;

public interface IX5WebViewExtension {

    Object invokeMiscMethod(String method, Bundle data);
}
