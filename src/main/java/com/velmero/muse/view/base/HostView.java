/*
 * Combines the loading and toast contracts with access to the host Activity.
 */
package com.velmero.muse.view.base;

import android.app.Activity;

public interface HostView extends LoadingView, ToastView {

    Activity getHostActivity();
}
