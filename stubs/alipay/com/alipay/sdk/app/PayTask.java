/*
 * Stand-in for the Alipay SDK's PayTask (billing, not served by any registry here). Nothing is
 * paid: every payment answers "6001" (cancelled by the user) unless a test has called setPaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** Test-only: makes every later payment answer "9000" (paid), or "6001" again. */
    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }

    /**
     * Only resultStatus is set; Alipay's payV2 also fills result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        return result;
    }
}
