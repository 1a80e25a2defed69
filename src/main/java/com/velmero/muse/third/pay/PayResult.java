package com.velmero.muse.third.pay;

import android.text.TextUtils;

/**
 * 支付宝支付结果: the result string PayTask.pay returns, "key={value}" pairs separated by ";", of
 * which resultStatus is the outcome code.
 */
public class PayResult {

    private static final String KEY_RESULT_STATUS = "resultStatus";

    private String resultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String param : rawResult.split(";")) {
            if (param.startsWith(KEY_RESULT_STATUS + "={")) {
                resultStatus = param.substring(KEY_RESULT_STATUS.length() + 2, param.lastIndexOf("}"));
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
