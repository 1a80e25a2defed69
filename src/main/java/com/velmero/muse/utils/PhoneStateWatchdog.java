package com.velmero.muse.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

/**
 * Watches the phone's call state (the READ_PHONE_STATE broadcast) so a player can pause for
 * calls. A ringing phone reports onRinging; going off-hook without ringing first is an outgoing
 * call and reports onOutgoingCall. Answering a ringing call reports nothing more.
 */
public class PhoneStateWatchdog {

    public interface CallStateListener {
        void onRinging();

        void onOutgoingCall();
    }

    private final Context context;
    private CallStateListener listener;
    private String lastState = TelephonyManager.EXTRA_STATE_IDLE;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (state == null) {
                return;
            }
            if (listener != null) {
                if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                    listener.onRinging();
                } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)
                        && TelephonyManager.EXTRA_STATE_IDLE.equals(lastState)) {
                    listener.onOutgoingCall();
                }
            }
            lastState = state;
        }
    };

    public PhoneStateWatchdog(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(CallStateListener listener) {
        this.listener = listener;
    }

    public void setCallStateListener(CallStateListener listener) {
        setListener(listener);
    }

    /**
     * Starts watching; a second call while watching does nothing.
     */
    public void register() {
        if (!registered) {
            context.registerReceiver(receiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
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
}
