/*
 * One VIP package; the member screen shows name, price and origPrice, and sends name and code when
 * ordering.
 */
package com.evtador.trail.module.mime.entity;

import com.evtador.trail.common.base.BaseModel;

/**
 * vip套餐项实体
 */
public class VipConfigItemEntity extends BaseModel {

    public String appId;
    public String id;
    public String label;
    public String name;
    public String code;
    public String origPrice;
    public String price;
    public String state;
}
