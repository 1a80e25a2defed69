/*
 * The constructor records the current network type, and the receiver compares each broadcast
 * against it, so only real changes reach the listener. The registered flag makes repeated register
 * or unregister calls harmless. startWatch, stopWatch and setNetworkListener behave the same as
 * register, unregister and setListener. Callbacks run from the broadcast receiver.
 */
package com.velmero.muse.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches CONNECTIVITY_ACTION for a service and reports changes of the network type: to mobile,
 * to wifi, or disconnected. A callback fires only when the type differs from the last one seen.
 */
public class NetworkMonitor2 {

    private static final String TYPE_WIFI = "WIFI";
    private static final String TYPE_MOBILE = "MOBILE";
    private static final String TYPE_NONE = "NONE";

    private final Context context;
    private NetworkListener listener;
    /**
     * The last type seen: at first the state when the monitor was made, then the type from the
     * latest broadcast.
     */
    private String lastType;
    private boolean registered;

    public interface NetworkListener {
        /**
         * 切换到移动网络(或从断网恢复到移动网络)
         */
        void onWifiTo4G();

        /**
         * 切换到wifi(或从断网恢复到wifi)
         */
        void on4GToWifi();

        /**
         * 网络断开
         */
        void onNetDisconnected();
    }

    public NetworkMonitor2(Context context) {
        this.context = context;
        // Seeding with the present type means that a broadcast repeating the current state, such
        // as one arriving at registration, fires no callback.
        this.lastType = getNetworkType(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return !TYPE_NONE.equals(getNetworkType(context));
    }

    /**
     * WIFI, MOBILE or NONE
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Unlike LiveNetworkMonitor, a network that is still connecting counts as NONE here.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Any connected type other than wifi, such as ethernet, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }

    public void setListener(NetworkListener listener) {
        this.listener = listener;
    }

    public void setNetworkListener(NetworkListener listener) {
        setListener(listener);
    }

    public void register() {
        // The flag stops the receiver from being added twice. It also keeps unregister from
        // calling unregisterReceiver on a receiver that was never added.
        if (!registered) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    public void startWatch() {
        register();
    }

    public void stopWatch() {
        unregister();
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = getNetworkType(context);
            // WIFI followed by WIFI is ignored, while WIFI → NONE → MOBILE fires onNetDisconnected
            // and then onWifiTo4G.
            if (type.equals(lastType)) {
                return;
            }
            // Updated even when no listener is set, so a listener added later hears only about
            // changes after that.
            lastType = type;
            if (listener == null) {
                return;
            }
            if (TYPE_MOBILE.equals(type)) {
                listener.onWifiTo4G();
            } else if (TYPE_WIFI.equals(type)) {
                listener.on4GToWifi();
            } else {
                listener.onNetDisconnected();
            }
        }
    };
}
