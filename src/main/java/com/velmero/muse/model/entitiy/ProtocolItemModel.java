/*
 * Groups one protocol and host with the paths served under them, as a plain bean that does no
 * joining itself.
 */
package com.velmero.muse.model.entitiy;

import java.util.List;

/**
 * h5地址的一组: protocol and host, and the paths under them.
 */
public class ProtocolItemModel implements IModel {

    private String protocol;
    private String host;
    /**
     * Holds UrlItemModel entries, not strings. It stays null until set, so iterating it needs a
     * null check first.
     */
    private List<UrlItemModel> pathname;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public List<UrlItemModel> getPathname() {
        return pathname;
    }

    public void setPathname(List<UrlItemModel> pathname) {
        this.pathname = pathname;
    }
}
