/*
 * Order details bundled for a WeChat PayReq. PayManager builds one from a PayModel and serializes
 * it with fastjson into the request's extData string.
 */
package com.velmero.muse.third.pay;

import com.velmero.muse.model.entitiy.IModel;

public class WXPayExtData implements IModel {
    public String orderId;
    public String orderType;
    public String success_url;
    //消费者编号
    public String cp_user_no;

    public WXPayExtData(String orderId, String orderType, String success_url, String cp_user_no) {
        this.orderId = orderId;
        this.orderType = orderType;
        this.success_url = success_url;
        this.cp_user_no = cp_user_no;
    }
}
