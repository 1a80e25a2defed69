package com.velmero.muse;

import com.velmero.muse.utils.SystemUtils;

/**
 * 全局常量
 */
public class AppConstants {

    /**
     * 设备编号
     */
    public static final String DEVICE_ID = SystemUtils.getDeviceId();

    /**
     * true once the user agreed to download without Wi-Fi; lasts for the process
     */
    public static boolean sIsTesting = false;
}
