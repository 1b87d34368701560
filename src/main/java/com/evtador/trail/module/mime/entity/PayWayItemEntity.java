/*
 * One pay method from the server; the member screen reads only payCode, to decide which pay rows
 * to show.
 */
package com.evtador.trail.module.mime.entity;

import com.evtador.trail.common.base.BaseModel;

/**
 * 支付方式实体
 */
public class PayWayItemEntity extends BaseModel {

    public String appId;
    public String id;
    public String label;
    /**
     * 1-支付宝
     * 2-微信
     */
    public String payCode;
    public String payIcon;
    public String payName;
    public String state;
}
