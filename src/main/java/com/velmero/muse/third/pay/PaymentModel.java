/*
 * Plain public-field holder that carries an order id in id, alongside the user, token, payment
 * way, success URL and display fields.
 */
package com.velmero.muse.third.pay;

import com.velmero.muse.model.entitiy.IModel;
import com.velmero.muse.model.entitiy.UserModel;

public class PaymentModel implements IModel {
    //支付之后的调用的接口
    public String success_url;
    public UserModel user;
    public String payway;
    public String token;
    public int code;
    public String type;
    public String teacher_name;
    public String data;
    //orderId
    public String id;
    //标签名称
    public String tag_name;
    public String title;
    public String testId;
    public String cp_user_no;
}
