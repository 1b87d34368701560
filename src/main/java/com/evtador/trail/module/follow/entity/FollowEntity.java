/*
 * Followers list: a total, kept as text, and the FollowItemEntity items.
 */
package com.evtador.trail.module.follow.entity;

import com.evtador.trail.common.base.BaseModel;

import java.util.List;

/**
 * 关注我的人列表
 */
public class FollowEntity extends BaseModel {

    public String total;
    public List<FollowItemEntity> list;
}
