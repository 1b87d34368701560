/*
 * Wraps a list of follower positions; the map fragment parses cached JSON into it.
 */
package com.evtador.trail.module.map.entity;

import com.evtador.trail.common.base.BaseModel;
import com.evtador.trail.module.follow.entity.FollowItemEntity;

import java.util.List;

public class MapPositionEntity extends BaseModel {

    public List<FollowItemEntity> list;

}
