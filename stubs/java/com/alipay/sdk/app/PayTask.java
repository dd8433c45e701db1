// Stand-in for the Alipay SDK's PayTask (billing): there is no Alipay app here, so every payment is answered
// "user cancelled" (resultStatus 6001, unpaid). Nothing in the app or the stubs can make it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    // The resultStatus every payment gets. Package-private: only a test in this package may change it.
    static String answerStatus = "6001";

    public PayTask(Activity activity) {
    }

    // Blocks like the real SDK (call it off the main thread); returns resultStatus, result and memo.
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answerStatus);
        result.put("result", "");
        result.put("memo", "6001".equals(answerStatus) ? "用户取消" : "");
        return result;
    }
}
