// Stand-in for Umeng Push PushAgent. The served com.umeng.umsdk:push:6.0.1 can't run here: it needs Umeng
// common's internals, the UTDID library (neither served) and native libraries. Push is a service that is
// not rebuilt: registration reports through its callback as failed, and no notification ever arrives.
package com.umeng.message;

import android.content.Context;

import com.umeng.socialize.utils.ContextUtil;

public class PushAgent {

    private static final String ERROR_NOT_AVAILABLE = "-1";

    private static PushAgent instance;

    private UmengNotificationClickHandler notificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        ContextUtil.setContext(context);
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    private PushAgent() {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void register(IUmengRegisterCallback callback) {
        if (callback != null) {
            callback.onFailure(ERROR_NOT_AVAILABLE, "push service not available");
        }
    }

    /** Counts an app start for push statistics, which are not kept. */
    public void onAppStart() {
    }
}
