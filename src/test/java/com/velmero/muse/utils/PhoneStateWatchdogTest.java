package com.velmero.muse.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneStateWatchdogTest {

    private Context context;
    private PhoneStateWatchdog watchdog;
    private int ringing;
    private int outgoing;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        watchdog = new PhoneStateWatchdog(context);
        watchdog.setCallStateListener(new PhoneStateWatchdog.CallStateListener() {
            @Override
            public void onRinging() {
                ringing++;
            }

            @Override
            public void onOutgoingCall() {
                outgoing++;
            }
        });
    }

    private void callState(String state) {
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ringingThenAnsweringIsOneIncomingCall() {
        watchdog.register();
        callState(TelephonyManager.EXTRA_STATE_RINGING);
        callState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertEquals(1, ringing);
        assertEquals(0, outgoing);
    }

    @Test
    public void offHookFromIdleIsAnOutgoingCall() {
        watchdog.startWatch();
        callState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertEquals(1, outgoing);
    }

    @Test
    public void nothingIsReportedAfterUnregister() {
        watchdog.register();
        watchdog.unregister();
        callState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(0, ringing);
    }
}
