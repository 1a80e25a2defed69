/*
 * Singleton that starts an Alipay or WeChat payment for a PayModel and spreads the outcome through
 * the app. pay picks the channel from payWay and sets the key_open_pay preference before either
 * SDK is called. The Alipay result comes back through an AlipayPayer callback, which opens the
 * success page, posts a RefreshEvent and tells the page's JavaScript via notifyJsPayStatus. The
 * WeChat path only sends a PayReq built from payData.
 */
package com.velmero.muse.third.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.velmero.muse.event.RefreshEvent;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.ActivityStack;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.activity.webview.BaseWebViewActivity;
import com.velmero.muse.view.activity.webview.JSBridge;
import com.velmero.muse.view.activity.webview.UrlRouter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 支付Manager
 */
public class PayManager {
    /**
     * The success and failure strings go under data.status in the JSON sent by notifyJsPayStatus.
     * The Alipay callbacks pair them with CODE_10002.
     */
    public static final String PAY_SUCCESS_EVENT = "paySuccess";
    public static final String PAY_FAILURE_EVENT = "payFailure";
    public static final String H5_APPEAR_EVENT = "h5Appear";
    public static final String H5_DISAPPEAR_EVENT = "h5Disappear";

    public static final String CODE_10001 = "10001";
    public static final String CODE_10002 = "10002";
    public static final String CODE_10003 = "10003";
    public static final String CODE_10004 = "10004";

    public static final String DEFAULT_TYPE = "defaults";
    private static PayManager instance;
    private static final String KEY_ORDER_ID = "orderId";
    private static final String KEY_ORDER_TYPE = "orderType";
    private static final String KEY_CP_USER_NO = "cp_user_no";

    private PayManager() {
    }

    /**
     * The instance is created lazily under the class lock, so concurrent first calls still share
     * one instance.
     */
    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * A null activity or model, or a payWay other than the two PayModel constants, does nothing.
     * For WeChat the installed check runs first, so a missing app only shows a toast and leaves
     * key_open_pay unchanged.
     */
    public void pay(Activity activity, PayModel payModel) {
        if (activity == null || payModel == null) {
            return;
        }
        if (PayModel.PAY_WAY_ALIPAY.equals(payModel.payWay)) {
            AppSharePref.saveBoolean("key_open_pay", true);
            payWithAlipay(activity, payModel);
        } else if (PayModel.PAY_WAY_WECHAT.equals(payModel.payWay)) {
            IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
            //微信未安装
            if (!wxApi.isWXAppInstalled()) {
                ToastUtils2.showSuccess(activity, "未安装微信APP");
            } else {
                AppSharePref.saveBoolean("key_open_pay", true);
                payWithWechat(activity, payModel);
            }
        }
    }

    /**
     * 使用阿里支付
     *
     * @param activity 上下文
     * @param payModel payModel
     */
    private void payWithAlipay(final Activity activity, PayModel payModel) {
        // Stores the start time of the Alipay flow in shared preferences before the SDK task is
        // launched.
        AppSharePref.saveLong("time_of_alipay", System.currentTimeMillis());
        new AlipayPayer().pay2(activity, payModel, new PayCallback() {
            @Override
            public void onSuccess(PayModel model, String msg) {
                onPaySuccessReturn(activity, model);
                EventBusUtils.getBus().post(new RefreshEvent());
                notifyJsPayStatus(CODE_10002, PAY_SUCCESS_EVENT, null, null);
            }

            @Override
            public void onFailure(PayModel model, String msg) {
                // For a null model (activity lost before the SDK returned), msg is the generic
                // check-order-management text, and that is what the toast shows.
                ToastUtils2.showSuccess(activity, msg);
                onPayResult(model, msg);
                notifyJsPayStatus(CODE_10002, PAY_FAILURE_EVENT, null, null);
            }
        });
    }

    /**
     * If any of appid, partnerid, prepayid, noncestr, timestamp, package or sign is missing,
     * getString throws. The exception is only printed and no request is sent. No result callback
     * is registered here.
     */
    private void payWithWechat(final Activity activity, PayModel payModel) {
        try {
            JSONObject payJson = new JSONObject(payModel.payData);
            LogUtils.e("payJson", payJson.toString()+"");
            IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
            api.registerApp("YOUR_WECHAT_APP_ID");

            PayReq req = new PayReq();
            // 将服务器返回的相关信息填充到PayReq中，然后直接调用微信支付
            req.appId = payJson.getString("appid");
            req.partnerId = payJson.getString("partnerid");
            req.prepayId = payJson.getString("prepayid");
            req.nonceStr = payJson.getString("noncestr");
            req.timeStamp = payJson.getString("timestamp");
            req.packageValue = payJson.getString("package");
            req.sign = payJson.getString("sign");
            // The order id, type, success URL and user number are serialized with fastjson into
            // extData so they travel with the request.
            WXPayExtData extData = new WXPayExtData(payModel.orderId, payModel.orderType, payModel.success_url, payModel.cp_user_no);
            req.extData = JSON.toJSONString(extData);
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付成功的回调
     *
     * @param activity activity
     * @param model    payModel
     */
    public void onPaySuccessReturn(Activity activity, PayModel model) {
        // The success page opens first. Then the top activity is finished if it is a web view
        // screen. A null success_url goes straight to that check.
        if (activity == null || model == null) {
            return;
        }
        if (model.success_url != null) {
            openSuccessUrl(activity, model, model.success_url);
        }
        //如果有 BaseWebViewActivity, 那么支付成功之后, 就需要finish 掉
        Activity topActivity = ActivityStack.getInstance().getTop();
        if (topActivity instanceof BaseWebViewActivity) {
            topActivity.finish();
        }
    }

    /**
     * 启动成功的页面
     *
     * @param activity activity
     * @param model    model
     * @param url      url
     */
    private void openSuccessUrl(Activity activity, PayModel model, String url) {
        try {
            // A URL starting with "http" (https too) opens in a simple web view. URLs containing
            // one of the three markers open nothing, but the toast still shows. Anything else goes
            // to UrlRouter. An exception in any branch skips the toast.
            if (url.startsWith("http")) {
                AppNavigator.getInstance().openWebViewSimple(activity, url);
            } else if (url.indexOf("open_my_appoint_list") != -1 || url.indexOf("test_pay_success") != -1 || url.indexOf("open_appoint_detail") != -1) {
                //这些页面不走路由
            } else {
                UrlRouter.getInstance().dispatch(activity, null, url);
            }
            ToastUtils2.showError(activity, "支付成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理支付返回的结果
     *
     * @see PaymentModel
     */
    public void onPayResult(PayModel model, String msg) {
        if (model == null) {
            return;
        }
        if (TextUtils.equals(msg, "支付失败")) {
        }
    }

    /**
     * Example: code 10002 with paySuccess sends {"code":"10002","data":{"status":"paySuccess"}} to
     * the JS callback appBecomeActiveStatus. If either the bridge or the view is null, both are
     * taken from the top BaseWebViewActivity's loading view. Nothing is sent when the top activity
     * is not one.
     */
    public void notifyJsPayStatus(String code, String status, JSBridge JSBridge, WebView webView) {
        if (JSBridge == null || webView == null) {
            //未传入时, 从栈顶的 BaseWebViewActivity 获取
            Activity topActivity = ActivityStack.getInstance().getTop();
            if (!(topActivity instanceof BaseWebViewActivity)) {
                return;
            }
            JSBridge = ((BaseWebViewActivity) topActivity).getLoadingView2().getJsBridge();
            webView = ((BaseWebViewActivity) topActivity).getLoadingView2().getWebView();
        }
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            JSONObject jsonData = new JSONObject();
            jsonData.put("status", status);
            json.put("data", jsonData);
            JSBridge.callJSCallback(webView, "appBecomeActiveStatus", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
