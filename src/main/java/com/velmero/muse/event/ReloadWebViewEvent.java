/*
 * Event carrying the URL to reload; currentUrl is null when the no-argument constructor is used.
 */
package com.velmero.muse.event;

import com.velmero.muse.model.entitiy.IModel;

public class ReloadWebViewEvent implements IModel {

    public String currentUrl;

    public ReloadWebViewEvent() {
    }

    public ReloadWebViewEvent(String url) {
        this.currentUrl = url;
    }

}
