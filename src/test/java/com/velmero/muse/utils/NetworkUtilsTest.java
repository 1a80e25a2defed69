package com.velmero.muse.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    private Context context;
    private ConnectivityManager manager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void mobileDataIsConnectedButNotWifi() {
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));

        assertTrue(NetworkUtils.isConnected(context));
        assertFalse(NetworkUtils.isWifiConnected(context));
        assertTrue(NetworkUtils.getNetworkType(context).startsWith("MOBILE"));
    }

    @Test
    public void noActiveNetworkIsOffline() {
        shadowOf(manager).setActiveNetworkInfo(null);

        assertFalse(NetworkUtils.isConnected(context));
        assertFalse(NetworkUtils.isNetworkAvailable(context));
        assertEquals("NONE", NetworkUtils.getNetworkType(context));
    }
}
