/*
 * Reports connectivity changes as three callbacks: mobile only, Wi-Fi only, or neither connected.
 * An instance is tied to one Activity: setListener stores the callback, registerReceiver and
 * unregisterReceiver attach and detach its receiver for CONNECTIVITY_ACTION broadcasts, and each
 * broadcast re-reads the Wi-Fi and mobile states from ConnectivityManager to choose a callback.
 * The static helpers answer the same questions once on demand, and registerConnectivityListener
 * attaches a separate receiver to any Context without keeping a reference to it.
 */
package com.velmero.muse.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velmero.muse.utils.log.LogUtils;

/**
 * When Wi-Fi and mobile are both CONNECTED, neither receiver fires any callback.
 */
public class NetworkMonitor {

    private final static String TAG = NetworkMonitor.class.getSimpleName();

    /**
     * Built once in the constructor and matches only CONNECTIVITY_ACTION.
     */
    private IntentFilter intentFilter;//广播过滤器
    /**
     * The receiver is registered on and unregistered from this activity, so both calls act on the
     * same registration.
     */
    private Activity activity;//当前调用的页面
    /**
     * May be null; the receiver checks before each callback, and a new listener takes effect on
     * the next broadcast.
     */
    private NetworkListener listener;//网络状态回调

    public interface NetworkListener {
        /**
         * 网络连接不可用
         */
        void onDisconnected();

        /**
         * wifi连接
         */
        void onWifiConnected();

        /**
         * 移动网络连接
         */
        void onMobileConnected();
    }


    public NetworkMonitor(Activity activity) {
        //初始化
        this.activity = activity;
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /**
     * 检测是否有网络
     * @param context
     * @return true 成功 false 失败
     */
    public static boolean isNetworkConnected(Context context) {
        // Online means Wi-Fi or mobile reports CONNECTED; a missing NetworkInfo keeps the UNKNOWN
        // default, which counts as not connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State wifiState = NetworkInfo.State.UNKNOWN;
        NetworkInfo.State mobileState = NetworkInfo.State.UNKNOWN;
        wifiState = wifi != null ? wifi.getState() : wifiState;
        mobileState = mobile != null ? mobile.getState() : mobileState;
        return NetworkInfo.State.CONNECTED == wifiState || NetworkInfo.State.CONNECTED == mobileState;
    }

    /**
     * 检测是否是移动网络
     * @param context
     * @return true 成功 false 失败
     */
    public static boolean isMobileConnected(Context context) {
        // Looks only at the mobile network, so it can be true while Wi-Fi is also connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State mobileState = NetworkInfo.State.UNKNOWN;
        mobileState = mobile != null ? mobile.getState() : mobileState;
        return NetworkInfo.State.CONNECTED == mobileState;
    }


    /**
     * 设置网络监听
     * @param listener
     */
    public void setListener(NetworkListener listener) {
        this.listener = listener;
    }

    /**
     * 注册广播接收器
     */
    public void registerReceiver() {
        try {
            // Any exception from registering is caught and dropped, so a failed registration
            // produces no error or log.
            activity.registerReceiver(networkReceiver, intentFilter);
        } catch (Exception e) {

        }
    }

    /**
     * 注销广播接收器
     */
    public void unregisterReceiver() {
        try {
            // Exceptions are dropped here too, including the IllegalArgumentException Android
            // throws for a receiver that was never registered, so calling this without
            // registerReceiver does not throw.
            activity.unregisterReceiver(networkReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Created together with the instance, so registerReceiver and unregisterReceiver always refer
     * to the same receiver object.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //接受网络状态改变的广播
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            NetworkInfo.State wifiState = NetworkInfo.State.UNKNOWN;
            NetworkInfo.State mobileState = NetworkInfo.State.UNKNOWN;
            wifiState = wifi != null ? wifi.getState() : wifiState;
            mobileState = mobile != null ? mobile.getState() : mobileState;

            // The mobile state is logged only when a mobile NetworkInfo exists.
            if (mobile != null) {
                LogUtils.e(TAG, "mobileState：" + mobileState.name());
            }

            // Each branch needs exactly one side CONNECTED or neither; for example, Wi-Fi
            // CONNECTED with mobile DISCONNECTED fails this test and selects onWifiConnected
            // below.
            if (NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED == mobileState) {
                //无wifi 有移动网络
                LogUtils.e(TAG, "网络已连接，当前网路为：4G");
                if (listener != null) {
                    listener.onMobileConnected();
                }
            } else if (NetworkInfo.State.CONNECTED == wifiState && NetworkInfo.State.CONNECTED != mobileState) {
                //无移动网络 有wifi
                LogUtils.e(TAG, "网络已连接，当前网路为：WIFI");
                if (listener != null) {
                    listener.onWifiConnected();
                }
            } else if (NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != mobileState) {
                //无wifi 无移动网络
                if (listener != null) {
                    // The disconnect message is logged only when a listener is set, unlike the
                    // other two branches.
                    LogUtils.e(TAG, "网络连接已断开");
                    listener.onDisconnected();
                }
            }
        }
    };


    /**
     * 注册广播接收器方法
     * @param context
     * @param listener
     */
    public static void registerConnectivityListener(Context context, NetworkListener listener) {
        // Each call builds and registers a new receiver that is not stored, so every call adds
        // another receiver for the same broadcast.
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //接受网络状态改变的广播
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                NetworkInfo.State wifiState = NetworkInfo.State.UNKNOWN;
                NetworkInfo.State mobileState = NetworkInfo.State.UNKNOWN;
                wifiState = wifi != null ? wifi.getState() : wifiState;
                mobileState = mobile != null ? mobile.getState() : mobileState;

                // Uses the same branch rules as the instance receiver, without logging.
                if (NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED == mobileState) {
                    //无wifi 有移动网络
                    if (listener != null) {
                        listener.onMobileConnected();
                    }
                } else if (NetworkInfo.State.CONNECTED == wifiState && NetworkInfo.State.CONNECTED != mobileState) {
                    //无移动网络 有wifi
                    if (listener != null) {
                        listener.onWifiConnected();
                    }
                } else if (NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != mobileState) {
                    //无wifi 无移动网络
                    if (listener != null) {
                        listener.onDisconnected();
                    }
                }
            }
        };
        // Registered on the given context, which keeps the receiver and its listener for as long
        // as that registration lasts.
        context.registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


}
