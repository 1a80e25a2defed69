// Stand-in for the Umeng push vendor channel for vivo devices: push is not rebuilt, so there is no channel to
// register with and the call does nothing.
package org.android.agoo.vivo;

import android.app.Application;

public class VivoRegister {

    public static void register(Application application) {
    }
}
