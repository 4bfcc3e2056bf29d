/*
 * Copies the status and result entries of a payment result map into fields that the getters
 * return; nothing else from the map is kept.
 */
package com.caldevia.alipay;

import java.util.Map;

/**
 * 支付宝支付结果 (the map PayTask.payV2 returns); result is "" when absent.
 */
public class PayResult {
    private String resultStatus;
    private String result = "";

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        // A missing or null "result" entry leaves the "" default, so getResult never returns null.
        if (rawResult.get("result") != null) {
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
