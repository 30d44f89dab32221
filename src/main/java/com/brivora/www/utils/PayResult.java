/*
 * Copies resultStatus, result and memo out of the map a payment call returns. A null map leaves
 * all three null, and only status and result have getters.
 */
package com.brivora.www.utils;

import java.util.Map;

/** 支付宝同步返回的结果：resultStatus（9000为支付成功）、result、memo */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
