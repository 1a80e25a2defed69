/*
 * Callback with one no-argument method, onComplete, for completion notice.
 */
package com.dorrolix.listener;

public interface OnCompleteListener {

    void onComplete();
}
