/*
 * Stand-in for Alipay's PayTask (com.alipay.sdk:alipaysdk-android), a payment service that needs the Alipay app
 * and its servers. Billing stand-in: no payment is ever made here. payV2 answers as the SDK does when the user
 * backs out of paying: resultStatus "6001" (user cancelled), an empty result and a memo, so every order stays
 * unpaid. Only a test may make the next call answer otherwise, through setNextResultForTest.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** resultStatus of a payment the user cancelled. */
    private static final String CANCELLED = "6001";

    private static String nextResultStatus;
    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the next payV2 call (one call, in any PayTask) answers with this resultStatus (e.g. "9000",
     * paid) and result text instead of "6001"; later calls answer "6001" again.
     */
    public static synchronized void setNextResultForTest(String resultStatus, String result) {
        nextResultStatus = resultStatus;
        nextResult = result;
    }

    /** Blocks like the SDK's call (run it off the main thread); answers "6001" unless a test set the next result. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // Both orderInfo and isShowPayLoading are ignored in this stub, so no order is paid; the
        // Alipay SDK sends orderInfo to Alipay to make the payment.
        String resultStatus = CANCELLED;
        String result = "";
        synchronized (PayTask.class) {
            if (nextResultStatus != null) {
                resultStatus = nextResultStatus;
                result = nextResult == null ? "" : nextResult;
                nextResultStatus = null;
                nextResult = null;
            }
        }
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", resultStatus);
        answer.put("result", result);
        answer.put("memo", CANCELLED.equals(resultStatus) ? "用户中途取消" : "");
        return answer;
    }
}
