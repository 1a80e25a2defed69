// Stand-in for Umeng Share ContextUtil: the application context the Umeng stand-ins were given
// (UMConfigure.init, UMShareAPI.get, PushAgent.getInstance) and its package name.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {

    private static Context context;

    public static void setContext(Context c) {
        if (c != null) {
            context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        }
    }

    public static Context getContext() {
        return context;
    }

    /** null until a Umeng entry point has been given a context. */
    public static String getPackageName() {
        return context == null ? null : context.getPackageName();
    }
}
