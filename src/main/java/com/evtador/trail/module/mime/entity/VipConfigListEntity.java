/*
 * Server page of VIP packages; the member screen uses at most the first three entries of list.
 */
package com.evtador.trail.module.mime.entity;

import com.evtador.trail.common.base.BaseModel;

import java.util.List;

/**
 * vip套餐列表实体
 */
public class VipConfigListEntity extends BaseModel {

    public String total;
    public List<VipConfigItemEntity> list;
}
