/*
 * Callback with one no-argument method, onPrepared, signalling readiness.
 */
package com.dorrolix.listener;

public interface OnPreparedListener {

    void onPrepared();
}
