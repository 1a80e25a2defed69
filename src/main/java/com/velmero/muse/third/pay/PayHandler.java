package com.velmero.muse.third.pay;

import android.app.Activity;

/**
 * 支付处理Handler
 */
public interface PayHandler {
    /**
     * 支付的方法
     *
     * @param activity activity
     * @param payModel payParams
     * @param callback callback
     */
    void pay2(Activity activity, PayModel payModel, PayCallback callback);
}
