/*
 * Activity that receives WeChat pay callbacks through the WeChat OpenSDK, shows a result message
 * and forwards the outcome. onCreate and onNewIntent each pass the delivered intent to
 * IWXAPI.handleIntent, which dispatches to onReq or onResp. onResp posts a RefreshEvent and parses
 * the response's extData JSON into a PayModel. It then reports a status to the JS side and to
 * PayManager according to the error code, and finishes the activity.
 */
package com.velmero.muse.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velmero.muse.R;
import com.velmero.muse.event.RefreshEvent;
import com.velmero.muse.third.pay.PayModel;
import com.velmero.muse.third.pay.PayManager;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.log.LogUtils;

/**
 * @类说明：接收微信支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private final static String TAG = "WXPayEntryActivity";

    private final static String ORDER_ID_KEY = "orderId";
    private final static String ORDER_TYPE_KEY = "orderType";
    private final static String CP_USER_NO_KEY = "cp_user_no";


    private IWXAPI wxApi;
    private TextView resultText = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_pay_result);
        resultText = (TextView) findViewById(R.id.pay_result);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest delivery when the existing activity instance is
        // reused.
        setIntent(intent);
        // A reused instance does not run onCreate again, so the new intent must be handled here as
        // well.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        if (req instanceof PayReq) {
            LogUtils.d(TAG, "extData : " + ((PayReq) req).extData);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.e(TAG, "onPayFinish, errCode = " + resp.errCode);
        EventBusUtils.getBus().post(new RefreshEvent());
        // The PayModel parsed from extData goes to PayManager in the success branch and in the
        // non-cancel failure branches.
        PayModel payData = JSON.parseObject(((PayResp) resp).extData, PayModel.class);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The WeChat SDK codes are 0 for success, -1 for a general error and -2 for user
            // cancellation. Any other code falls through to the last branch.
            if (resp.errCode == 0) {
                EventBusUtils.getBus().post(new RefreshEvent());
                LogUtils.d("devlog", "微信支付成功调起JS");
                PayManager.getInstance().notifyJsPayStatus("10002", "paySuccess", null, null);
                // Shows "Payment successful!" in the result TextView.
                resultText.setText("支付成功！");
                if (!(resp instanceof PayResp))
                    return;
                PayManager.getInstance().onPaySuccessReturn(this, payData);
            } else if (resp.errCode == -1) {
                PayManager.getInstance().notifyJsPayStatus("10002", "payFailure", null, null);
                resultText.setText("支付失败。");
                PayManager.getInstance().onPayResult(payData, resp.errCode + resp.errStr);
            } else if (resp.errCode == -2) {
                PayManager.getInstance().notifyJsPayStatus("10002", "payFailure", null, null);
                resultText.setText("用户取消支付。");
            } else {
                PayManager.getInstance().notifyJsPayStatus("10002", "payFailure", null, null);
                PayManager.getInstance().onPayResult(payData, "微信支付错误码" + resp.errCode);
            }
        }
        // Closes the activity after the response is handled, so the result text is only briefly
        // visible.
        finish();
    }
}
