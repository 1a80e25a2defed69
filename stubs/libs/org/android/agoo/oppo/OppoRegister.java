// Stand-in for the Umeng push vendor channel for OPPO devices: push is not rebuilt, so there is no channel to
// register with and the call does nothing.
package org.android.agoo.oppo;

import android.app.Application;

public class OppoRegister {

    public static void register(Application application, String appId, String appKey) {
    }
}
