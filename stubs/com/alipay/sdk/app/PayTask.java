// Stand-in for the Alipay SDK (billing, not to be had here): no payment can be made, so payV2
// always answers unpaid (resultStatus 6001), never 9000.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String UNPAID = "6001";

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", UNPAID);
        result.put("memo", orderInfo == null || orderInfo.length() == 0
                ? "订单信息为空，未支付" : "此处无法支付，订单未支付");
        result.put("result", "");
        return result;
    }
}
