/*
 * Wraps three user endpoints of the backend: each method fills a TreeMap with its fields and
 * passes it, with a path under qianxunApi, to APIProvider.doRequestAPIHost, which sends the
 * request and answers through the given callback.
 */
package com.evtador.trail.module.user.api;

import android.content.Context;

import com.evtador.trail.common.web.api.APIProvider;
import com.evtador.trail.common.web.api.ServerCallBack;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * 用户接口
 */
public class UserServiceApi {

    /**
     * 登录
     */
    public static void login(Context context, String phone, String password, ServerCallBack<JSONObject> serverCallBack) {
        // TreeMap keeps its keys sorted, so password is sent before phone whatever order they are
        // put in.
        Map<String, String> params = new TreeMap<>();
        params.put("phone", phone);
        params.put("password", password);
        APIProvider.doRequestAPIHost(context, "qianxunApi/login", params, serverCallBack);
    }

    /**
     * 退出登录
     */
    public static void logout(Context context, ServerCallBack<JSONObject> serverCallBack) {
        Map<String, String> params = new TreeMap<>();
        // Calls that carry no fields still pass an empty map, not null.
        APIProvider.doRequestAPIHost(context, "qianxunApi/logout", params, serverCallBack);
    }

    /**
     * 账号注销
     */
    public static void withdraw(Context context, ServerCallBack<JSONObject> serverCallBack) {
        Map<String, String> params = new TreeMap<>();
        APIProvider.doRequestAPIHost(context, "qianxunApi/withdraw", params, serverCallBack);
    }
}
