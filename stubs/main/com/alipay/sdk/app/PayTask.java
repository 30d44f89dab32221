// Stand-in for Alipay's PayTask (billing). No money moves here: a payment answers unpaid
// (resultStatus 6001, cancelled) unless a test has set the next answer with setResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String next;

    /** Test hook: the resultStatus of the next payment ("9000" is paid). */
    public static void setResultStatus(String resultStatus) {
        next = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", next == null ? "6001" : next);
        result.put("result", "");
        result.put("memo", next == null ? "用户中途取消" : "");
        next = null;
        return result;
    }
}
