/*
 * Public fields describing one payment handed to PayManager.pay: the channel, the SDK payload in
 * payData, the order identity, and the success_url opened afterwards.
 */
package com.velmero.muse.third.pay;

import com.velmero.muse.model.entitiy.IModel;

public class PayModel implements IModel {
    //订单ID
    public String orderId;
    public String teacher_name;
    public String testId;

    /**
     * PayManager.pay compares payWay only against these two values; any other value starts no
     * payment.
     */
    public static final String PAY_WAY_ALIPAY = "alipay";
    public static final String PAY_WAY_WECHAT = "weixin";
    //支付方式(alipay为支付宝, weixin为微信支付)
    public String payWay;
    //orderType是预约的时候传yuyue，是测试的时候传ceshi，是点击倾诉的传qt
    public String orderType;
    /**
     * 课程支付：lesson
     */
    public static final String ORDER_TYPE_COURSE = "lesson";
    /**
     * 预约详情支付：yuyue
     */
    public static final String ORDER_TYPE_APPOINT = "yuyue";
    /**
     * 测试支付：ceshi
     */
    public static final String ORDER_TYPE_TEST = "ceshi";
    /**
     * 倾诉支付：qt
     */
    public static final String ORDER_TYPE_CONFIDE = "qt";

    //支付之后的调用的接口
    public String success_url;
    //支付参数
    public String payData;
    //消费者编号
    public String cp_user_no;
}
