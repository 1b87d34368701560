/*
 * Wraps a list of trail points under a single list field.
 */
package com.evtador.trail.module.map.entity;

import com.evtador.trail.common.base.BaseModel;

import java.util.List;

public class TrailEntity extends BaseModel{
    public List<TrailItemEntity> list;
}
