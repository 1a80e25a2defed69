/*
 * Pairs an image URL with a callback name, both plain strings that stay null until their setters
 * run; neither value is checked here.
 */
package com.velmero.muse.view.activity.webview.entity;

import com.velmero.muse.model.entitiy.IModel;

public class DownloadImageObject implements IModel {

    private String url;

    private String callbackName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

}
