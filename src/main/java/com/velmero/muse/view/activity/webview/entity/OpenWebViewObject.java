/*
 * Bundles a URL and a tag with two independent booleans, currentPageOpen and openByBrowser,
 * exposed through bean getters and setters. A fresh instance has a null url and tag and both flags
 * false, so any reader that gets no value for a flag sees false.
 */
package com.velmero.muse.view.activity.webview.entity;

import com.velmero.muse.model.entitiy.IModel;

public class OpenWebViewObject implements IModel {
    private String url;
    private boolean currentPageOpen;
    private boolean openByBrowser;
    private String tag;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCurrentPageOpen() {
        return currentPageOpen;
    }

    public void setCurrentPageOpen(boolean currentPageOpen) {
        this.currentPageOpen = currentPageOpen;
    }

    public boolean isOpenByBrowser() {
        return openByBrowser;
    }

    public void setOpenByBrowser(boolean openByBrowser) {
        this.openByBrowser = openByBrowser;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
