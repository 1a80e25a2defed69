// Stand-in for the Umeng push vendor channel's Meizu receiver: push is not rebuilt, so no Meizu push
// message is ever handled.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
