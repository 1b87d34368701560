/*
 * Wraps follow requests: addFollower puts the phone into a TreeMap and passes it, with the
 * qianxunApi/addFollower path and the caller's callback, to APIProvider.doRequestAPIHost.
 */
package com.evtador.trail.module.follow.api;

import android.content.Context;

import com.evtador.trail.common.web.api.APIProvider;
import com.evtador.trail.common.web.api.ServerCallBack;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * 关注接口
 */
public class FollowServiceApi {

    /**
     * 添加关注: the user with this phone then follows me.
     */
    public static void addFollower(Context context, String phone, ServerCallBack<JSONObject> serverCallBack) {
        Map<String, String> params = new TreeMap<>();
        params.put("phone", phone);
        APIProvider.doRequestAPIHost(context, "qianxunApi/addFollower", params, serverCallBack);
    }
}
