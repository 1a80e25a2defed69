/*
 * Runs an Alipay payment on a background AsyncTask and reports the outcome through a PayCallback.
 * pay2 builds and starts one task. doInBackground passes the order string in PayModel.payData to
 * the SDK's PayTask. onPostExecute then maps the returned result status to onSuccess or onFailure
 * on the main thread.
 */
package com.velmero.muse.third.pay;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.lang.ref.WeakReference;

public class AlipayPayer implements PayHandler {
    /**
     * These are compared with PayResult.getResultStatus(). PROCESSING_CODE is still reported
     * through onFailure, with a "result being confirmed" message rather than success.
     */
    private static final String SUCCESS_CODE = "9000";
    private static final String PROCESSING_CODE = "8000";

    @Override
    public void pay2(Activity activity, PayModel payParams, PayCallback callback) {
        AlipayTask task = new AlipayTask(activity, payParams, callback);
        task.execute();
    }

    private static class AlipayTask extends AsyncTask<Void, Void, PayResult> {
        /**
         * The Activity is held weakly so a pending payment does not keep a closed Activity alive.
         * Once it is cleared, the task reports a generic failure.
         */
        private WeakReference<Activity> activityRef;
        private PayModel model;
        private PayCallback callback;

        AlipayTask(Activity activity, PayModel model, PayCallback callback) {
            this.activityRef = new WeakReference<>(activity);
            this.model = model;
            this.callback = callback;
        }

        @Override
        protected PayResult doInBackground(Void... voids) {
            Activity activity = activityRef.get();
            if (activity == null || model == null) {
                return null;
            }
            //true为是否显示支付完成后的等待页面
            PayTask alipay = new PayTask(activity);
            // This is a blocking SDK call, which is why it runs in doInBackground and not on the
            // main thread.
            String result = alipay.pay(model.payData, true);
            return new PayResult(result);
        }

        @Override
        protected void onPostExecute(PayResult result) {
            handleResult(result);
        }

        /**
         * A null result (activity gone or no model) or an activity cleared by now gives onFailure
         * with a null model and a "check order management" message. Any status other than the two
         * known codes gives a plain "payment failed".
         */
        protected void handleResult(PayResult result) {
            Activity activity = activityRef.get();
            if (activity == null || result == null) {
                if (callback != null) {
                    callback.onFailure(null, "发生错误,请前往订单管理查看结果");
                }
                return;
            }
            if (callback == null) {
                return;
            }
            String code = result.getResultStatus();
            if (TextUtils.equals(code, SUCCESS_CODE)) {
                callback.onSuccess(model, "支付成功");
            } else if (TextUtils.equals(code, PROCESSING_CODE)) {
                callback.onFailure(model, "支付结果确认中");
            } else {
                callback.onFailure(model, "支付失败");
            }
        }
    }
}
