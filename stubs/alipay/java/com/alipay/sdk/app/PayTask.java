// Stand-in for the Alipay SDK (can't load here): its payV2 needs the Alipay app or Alipay's servers; here every payment ends unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The payment call that RechargeActivity makes. No payment is ever taken: the answer is always the
 * one for a payment that the user cancelled, so the order stays unpaid.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers at once, on the caller's thread, with resultStatus "6001" (cancelled by the user),
     * an empty result and a memo that says why.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "6001");
        answer.put("result", "");
        answer.put("memo", "支付未完成");
        return answer;
    }
}
