/*
 * One trail point; TrailActivity parses lat and lng strings as doubles.
 */
package com.evtador.trail.module.map.entity;

import com.evtador.trail.common.base.BaseModel;

public class TrailItemEntity extends BaseModel{
    public String address;
    public String lng;
    public String lat;
    public String tickTime;

}
