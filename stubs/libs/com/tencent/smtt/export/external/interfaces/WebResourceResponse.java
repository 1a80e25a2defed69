// Stand-in for Tencent X5 (TBS) WebResourceResponse: the framework's android.webkit.WebResourceResponse
// behind the X5 type.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse {

    private final android.webkit.WebResourceResponse response;

    /**
     * Takes only a framework response; X5's class is built from a mime type, an encoding and data.
     */
    public WebResourceResponse(android.webkit.WebResourceResponse response) {
        this.response = response;
    }

    public int getStatusCode() {
        return response.getStatusCode();
    }

    public String getReasonPhrase() {
        return response.getReasonPhrase();
    }

    public String getMimeType() {
        return response.getMimeType();
    }

    public InputStream getData() {
        return response.getData();
    }
}
