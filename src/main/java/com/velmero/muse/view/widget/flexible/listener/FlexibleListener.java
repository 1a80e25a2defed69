package com.velmero.muse.view.widget.flexible.listener;

import com.velmero.muse.view.widget.flexible.callback.FlexibleScrollListener;

/**
 * The pull events under the name the data-binding adapters use; the same as FlexibleScrollListener.
 */
public interface FlexibleListener extends FlexibleScrollListener {
}
