package com.evtador.trail.module.user.entity;

import com.evtador.trail.common.base.BaseModel;

/**
 * 用户信息
 */
public class UserInfoEntity extends BaseModel {

    public String portrait;
    /**
     * 3DES encrypted by the server; read it with DES3Utils.decryptMode.
     */
    public String phone;
    public String nickName;
    /**
     * "1" member, "0" not a member.
     */
    public String hasVip;
}
