/*
 * Server page of pay methods; list holds the entries and total their count as text.
 */
package com.evtador.trail.module.mime.entity;

import com.evtador.trail.common.base.BaseModel;

import java.util.List;

/**
 * 支付方式
 */
public class PayWayEntity extends BaseModel {

    public String total;
    public List<PayWayItemEntity> list;
}
