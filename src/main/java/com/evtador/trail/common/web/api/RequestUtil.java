/*
 * Adds the saved token and userId to the caller's map, skipping empty ones; the map must be
 * mutable, and existing keys of those names are overwritten.
 */
package com.evtador.trail.common.web.api;

import android.content.Context;
import android.text.TextUtils;

import com.evtador.trail.ApplicationEntrance;
import com.evtador.trail.module.user.utils.UserUtils;

import java.util.Map;

/**
 * 请求公共参数: 已保存的token和userId
 */
public class RequestUtil {

    public static void addRequestBaseParams(Context context, Map<String, String> params) {
        // A null context falls back to the application instance.
        Context ctx = context == null ? ApplicationEntrance.getInstance() : context;
        String token = UserUtils.getToken(ctx);
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        String userId = UserUtils.getUserId(ctx);
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
    }
}
