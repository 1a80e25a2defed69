// Stand-in for the Umeng push vendor channel for Huawei devices: push is not rebuilt, so there is no channel to
// register with and the call does nothing.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {

    public static void register(Application application) {
    }
}
