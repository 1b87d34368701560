package com.evtador.trail.module.follow.entity;

import com.evtador.trail.common.base.BaseModel;

/**
 * 关注我的人: phone and latest position.
 */
public class FollowItemEntity extends BaseModel {

    public String phone;
    public String latestLat;
    public String latestLng;
    public String latestLocation;
    /**
     * Time of the latest position, milliseconds as a string.
     */
    public String auditTime;
}
