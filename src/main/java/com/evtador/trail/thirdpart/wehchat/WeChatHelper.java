package com.evtador.trail.thirdpart.wehchat;

import android.content.Context;

import com.evtador.trail.common.widget.toast.Toaster;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付 through the WeChat Open SDK.
 */
public class WeChatHelper {

    /**
     * Builds a PayReq from the order fields and sends it to WeChat. When WeChat is not installed or
     * refuses the request, the user is told 支付失败.
     */
    public static void pay(Context context, String appId, String partnerId, String prepayId,
                           String packageValue, String nonceStr, String timeStamp, String sign) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;

        boolean sent = false;
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
            api.registerApp(appId);
            if (api.isWXAppInstalled()) {
                sent = api.sendReq(req);
            }
        } catch (Exception e) {
            sent = false;
        }
        if (!sent) {
            Toaster.toast("支付失败");
        }
    }
}
