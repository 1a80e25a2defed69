package com.velmero.muse.bridge.state;

import androidx.lifecycle.ViewModel;

import com.velmero.muse.bridge.callback.SingleLiveEvent;

/**
 * Base of the page state view models, holding the page's status code.
 */
public class BaseStateViewModel extends ViewModel {

    /**
     * 页面状态
     */
    public final SingleLiveEvent<Integer> status = new SingleLiveEvent<>();
}
