package com.velmero.muse.third.pay;

/**
 * 支付Callback
 */

public interface PayCallback {

    /**
     * 支付成功的回调
     *
     * @param model model
     * @param msg   payMsg
     */
    void onSuccess(PayModel model, String msg);

    /**
     * 支付失败的回调
     *
     * @param model model
     * @param msg   errorMsg
     */
    void onFailure(PayModel model, String msg);
}
