/*
 * Callback for bitmap downloads: onBitmapReady must be implemented, while the start and failure
 * hooks do nothing by default.
 */
package com.velmero.muse.utils.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public abstract class BitmapCallback {
    public void onStart() {
    }

    public abstract void onBitmapReady(Bitmap bitmap);

    public void onFailed(Drawable errorDrawable) {
    }
}
