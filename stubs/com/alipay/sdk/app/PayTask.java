// Stand-in for the Alipay SDK (billing, not to be had here): no payment can be made, so payV2
// always answers unpaid (resultStatus 6001), never 9000.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "此处无法支付，订单未支付");
        return result;
    }
}
