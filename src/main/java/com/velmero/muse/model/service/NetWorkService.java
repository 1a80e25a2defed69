/*
 * A started service with no behaviour of its own. onBind returns null, so clients cannot bind to
 * it.
 */
package com.velmero.muse.model.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NetWorkService extends Service {

    public NetWorkService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
