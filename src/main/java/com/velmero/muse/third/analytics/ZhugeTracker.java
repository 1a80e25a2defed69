/*
 * Sends analytics events to the Zhuge SDK through two funnels. trackWithProperties takes a caller
 * Context and a HashMap of properties. trackAppEventWithJson takes the Application from AppContext
 * and a JSONObject. Both return silently on a null event label, and both fall back to the SDK's
 * property-less track call when no properties are given. initSdk and flushEvents pass straight
 * through to the SDK singleton.
 */
package com.velmero.muse.third.analytics;

import android.app.Application;
import android.content.Context;

import com.velmero.muse.utils.AppContext;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 诸葛io统计
 */
public class ZhugeTracker {

    public static void track(Context context, String eventLabel) {
        trackWithProperties(context, eventLabel, null);
    }

    /**
     * Wraps a single key/value pair in a one-entry map. A null propertyLabel still yields a
     * one-entry map, because HashMap accepts a null key.
     */
    public static void trackWithProperty(Context context, String eventLabel, String propertyLabel, String property1) {
        HashMap<String, Object> propertyHashMap = new HashMap<>();
        propertyHashMap.put(propertyLabel, property1);
        trackWithProperties(context, eventLabel, propertyHashMap);
    }

    /**
     * Returns silently if either the context or the label is null. A null map selects the
     * property-less SDK overload.
     */
    public static void trackWithProperties(Context context, String eventLabel, HashMap<String, Object> propertyHashMap) {
        if (context == null || eventLabel == null) {
            return;
        }
        // Passes the application context rather than the caller's, so an Activity passed in is not
        // handed to the SDK.
        Context applicationContext = context.getApplicationContext();
        if (propertyHashMap == null) {
            ZhugeSDK.getInstance().track(applicationContext, eventLabel);
        } else {
            ZhugeSDK.getInstance().track(applicationContext, eventLabel, propertyHashMap);
        }
    }

    public static void trackAppEvent(String eventLabel) {
        trackAppEventWithJson(eventLabel, null);
    }

    /**
     * Needs no Context from the caller. A null paramsJson selects the property-less overload.
     */
    public static void trackAppEventWithJson(String eventLabel, JSONObject paramsJson) {
        if (eventLabel == null) {
            return;
        }
        Application application = AppContext.getApplication();
        if (paramsJson == null) {
            ZhugeSDK.getInstance().track(application, eventLabel);
        } else {
            ZhugeSDK.getInstance().track(application, eventLabel, paramsJson);
        }
    }

    /**
     * Does nothing for a null context. Otherwise it hands the application context to the SDK
     * instance's b method.
     */
    public static void initSdk(Context context) {
        if (context == null) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        ZhugeSDK.getInstance().b(applicationContext);
    }

    public static void flushEvents() {
        ZhugeSDK.getInstance().flush();
    }
}
