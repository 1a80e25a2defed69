/*
 * Callback receiving a TimeBean that carries current and total seconds.
 */
package com.dorrolix.listener;

import com.dorrolix.model.TimeBean;

public interface OnInfoListener {

    void onInfo(TimeBean timeBean);
}
