/*
 * Wraps the raw result map of a payment in two String fields that are fixed at construction, since
 * nothing sets them later.
 */
package com.meldenix.model.order;

import java.util.Map;

/**
 * Reads the result map returned by Alipay's PayTask.payV2. resultStatus "9000" means paid and
 * "6001" cancelled; result is the synchronous result text. The map's "memo" entry is not kept.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    /**
     * A null map, or a missing key, leaves the value null.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // The status stays a String; testing it as "9000".equals(getResultStatus()) makes a null
        // status read as not paid instead of throwing.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
