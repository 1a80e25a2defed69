package com.velmero.muse.view.widget.flexible.listener;

/**
 * The pull events under the name some screens import; the same as the callback one.
 */
public interface FlexibleScrollListener extends com.velmero.muse.view.widget.flexible.callback.FlexibleScrollListener {
}
