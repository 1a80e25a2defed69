/*
 * Callback receiving an integer error code together with a message string.
 */
package com.dorrolix.listener;

public interface OnErrorListener {

    void onError(int code, String msg);
}
