/*
 * Starts an in-app payment from the muse "process_payment" URL. The "data" parameter is
 * URL-decoded, base64-decoded and parsed as JSON into a PaymentModel. That model can log the user
 * in from its token, and its fields are then copied into a PayModel for PayManager. The URL is
 * claimed even when no payment starts.
 */
package com.velmero.muse.view.activity.webview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.tencent.smtt.sdk.WebView;
import com.velmero.muse.third.pay.PayManager;
import com.velmero.muse.third.pay.PayModel;
import com.velmero.muse.third.pay.PaymentModel;
import com.velmero.muse.utils.StringUtils2;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.UserSession;

import java.util.Map;

/**
 * 支付业务处理器
 */

public class PaymentUrlHandler implements UrlHandler {
    /**
     * Compared with the query-free path, so the payload must travel in the query string.
     */
    public static final String PAYMENT_URL = MUSE_PREFIX + "process_payment";

    @Override
    public boolean handleUrl(Context context, WebView webView, String url, String path, Map<String, String> params) {
        switch (path) {
            case PAYMENT_URL:
                processPayment(context, params);
                return true;
        }
        return false;
    }

    private void processPayment(Context context, Map<String, String> params) {

        // An absent or empty "data" leaves paymentModel null, so no payment is started.
        String payload = params.get("data");

        PaymentModel paymentModel = null;
        if (!TextUtils.isEmpty(payload)) {
            try {
                // The decoding order matters: the parameter was URL-encoded on top of base64, so
                // it is un-escaped first and then base64-decoded into JSON text.
                payload = StringUtils2.urlDecode(payload);
                payload = StringUtils2.base64Decode(payload);
                paymentModel = JSON.parseObject(payload, PaymentModel.class);
                // Logs in with the token and user carried in the payload only when no session
                // exists; an existing session is kept.
                if (!UserSession.isLoggedIn()) {
                    if (!TextUtils.isEmpty(paymentModel.token)) {

                        UserSession.getInstance().login(context, paymentModel.token, paymentModel.user);
                    }
                }
            } catch (JSONException ex) {
                // On malformed JSON a toast shows the decoded text and paymentModel stays null.
                // Exceptions from the decoding steps are not caught here and reach the router's
                // catch.
                ToastUtils2.showSuccess(context, String.format("数据格式错误%s", payload));
            }
        }

        // Requires both a logged-in user and a parsed model. Without them the method returns
        // silently.
        if (UserSession.getInstance().getUser() != null && paymentModel != null) {
            PayModel payModel = new PayModel();
            payModel.payWay = paymentModel.payway;
            payModel.payData = paymentModel.data;
            payModel.orderId = paymentModel.id;
            payModel.cp_user_no = paymentModel.cp_user_no;
            payModel.success_url = paymentModel.success_url;
            payModel.teacher_name = paymentModel.teacher_name;
            payModel.orderType = paymentModel.type;
            String payway = paymentModel.payway;
            // The context must be an Activity, otherwise the cast throws a ClassCastException that
            // the router catches and logs.
            PayManager.getInstance().pay((Activity) context, payModel);
        }
    }
}
