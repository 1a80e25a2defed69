package com.velmero.muse.model.http;

public interface NetworkMonitor {

    /**
     * 判断当前网络是否连接
     *
     * @return 是否连接上
     */
    boolean isConnected();
}
