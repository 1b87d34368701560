/*
 * Order result from the server: the member screen passes orderInfo to the Alipay SDK, or the other
 * fields to WeChatHelper.pay.
 */
package com.evtador.trail.module.mime.entity;

import com.evtador.trail.common.base.BaseModel;

/**
 * 支付订单结果实体
 */
public class PayEntity extends BaseModel {

    public String appId;
    public String nonceStr;
    public String packageName;
    public String partnerId;
    public String prepayId;
    public String sign;
    public String timeStamp;

    public String orderInfo;
}
