/*
 * Keeps the login state in SPUtil under three keys: the token, whose non-empty presence is what
 * counts as logged in; the user id; and the user info as Gson JSON. Removal writes an empty string
 * instead of deleting, which reads back the same as never saved because every getter defaults to
 * the empty string.
 */
package com.evtador.trail.module.user.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evtador.trail.common.utils.SPUtil;
import com.evtador.trail.module.user.entity.UserInfoEntity;
import com.evtador.trail.module.user.ui.UserLoginActivity;
import com.google.gson.Gson;

/**
 * 用户登录信息: token, user id and the cached user info, kept with SPUtil.
 */
public class UserUtils {

    private static final String SP_TOKEN = "sp_token";
    private static final String SP_USER_ID = "sp_user_id";
    private static final String SP_USER_INFO = "sp_user_info";

    /**
     * 是否已登录
     */
    public static boolean checkLogin(Context context) {
        return !TextUtils.isEmpty(getToken(context));
    }

    /**
     * 未登录时打开登录界面并返回false
     */
    public static boolean judgeLogin(Context context) {
        // Returns true when logged in; otherwise it starts UserLoginActivity and returns false, so
        // callers stop whatever needed a login.
        if (checkLogin(context)) {
            return true;
        }
        Intent intent = new Intent(context, UserLoginActivity.class);
        // Starting from an application or service context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    public static String getToken(Context context) {
        // Returns an empty string, not null, when no token was saved.
        return SPUtil.getString(context, SP_TOKEN, "");
    }

    public static void saveToken(Context context, String token) {
        SPUtil.setString(context, SP_TOKEN, token);
    }

    public static void removeToken(Context context) {
        SPUtil.setString(context, SP_TOKEN, "");
    }

    public static String getUserId(Context context) {
        return SPUtil.getString(context, SP_USER_ID, "");
    }

    public static void saveUserId(Context context, String userId) {
        SPUtil.setString(context, SP_USER_ID, userId);
    }

    public static void removeUserId(Context context) {
        SPUtil.setString(context, SP_USER_ID, "");
    }

    /**
     * 缓存的用户信息, empty when none is saved: callers read its fields directly.
     */
    public static UserInfoEntity getUserInfo(Context context) {
        // Never returns null: no saved JSON, or JSON that Gson cannot parse, gives an entity with
        // every field null.
        String json = SPUtil.getString(context, SP_USER_INFO, "");
        if (TextUtils.isEmpty(json)) {
            return new UserInfoEntity();
        }
        try {
            return new Gson().fromJson(json, UserInfoEntity.class);
        } catch (Exception e) {
            return new UserInfoEntity();
        }
    }

    public static void saveUserInfo(Context context, UserInfoEntity entity) {
        // A null entity is stored as the empty string, which getUserInfo treats as nothing saved.
        SPUtil.setString(context, SP_USER_INFO, entity == null ? "" : new Gson().toJson(entity));
    }

    public static void removeUserInfo(Context context) {
        SPUtil.setString(context, SP_USER_INFO, "");
    }
}
