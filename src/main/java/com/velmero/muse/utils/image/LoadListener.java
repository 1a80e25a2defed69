/*
 * Success or failure notice for URL loads made through ImageLoader.applyWithListener.
 */
package com.velmero.muse.utils.image;

public interface LoadListener {
    void onSucceeded();
    void onFailed();
}
