// Stand-in for Zhuge analytics ZhugeSDK. Analytics is not
// rebuilt: set-up and events are accepted and nothing is recorded or sent.
package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;

public class ZhugeSDK {

    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    /** The SDK instance. */
    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    private ZhugeSDK() {
    }

    /** Set-up with the app's parameters (key, channel, device id). */
    public void initWithParam(Context context, ZhugeParam param) {
    }

    /** Set-up with the keys from the manifest. */
    public void init(Context context) {
    }

    /** Set-up as the app's initSdk calls it. */
    public void b(Context context) {
    }

    /** Tracks an event. */
    public void track(Context context, String event) {
    }

    /** Tracks an event with properties. */
    public void track(Context context, String event, HashMap<String, Object> properties) {
    }

    /** Tracks an event with properties given as JSON. */
    public void track(Context context, String event, JSONObject properties) {
    }

    /** Sends what is queued (the app's flushEvents). */
    public void flush() {
    }

    /** Called right after set-up. */
    public void d() {
    }
}
