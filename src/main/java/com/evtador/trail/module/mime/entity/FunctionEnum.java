/*
 * Fixed set of account-page function entries, each pairing a display label with a drawable
 * resource shown for it.
 */
package com.evtador.trail.module.mime.entity;

import android.support.annotation.DrawableRes;

import com.evtador.trail.R;

/**
 * 功能项实体
 */
public enum FunctionEnum {

    MY_TRAJECTORY("我的轨迹", R.drawable.account_img_1),
    EMERGENCY_CONTACT("紧急联系人", R.drawable.account_img_2),
    INSTRUCTIONS("使用教程", R.drawable.account_img_3),
    SHARE("分享", R.drawable.account_img_4),
    POSITIONING_SETTINGS("定位权限设置", R.drawable.account_img_5),
    CARE_ME("关心我的", R.drawable.account_img_6);

    /**
     * Chinese display label, separate from Enum.name(), which still returns the constant's
     * identifier such as MY_TRAJECTORY.
     */
    public String name;
    @DrawableRes public int imgRes;

    FunctionEnum(String name, @DrawableRes int imgRes) {
        this.name = name;
        this.imgRes = imgRes;
    }

}
