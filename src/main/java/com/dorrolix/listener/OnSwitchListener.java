/*
 * Callback reporting a switch state as one boolean flag.
 */
package com.dorrolix.listener;

public interface OnSwitchListener {

    void onSwitch(boolean isSwitch);
}
