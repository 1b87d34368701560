/*
 * Asks the server for one device's track between two times by posting phone, startTime and endTime
 * to qianxunApi/trackList, and hands the parsed list of trail points to the caller's callback.
 */
package com.evtador.trail.module.map.api;

import android.content.Context;

import com.evtador.trail.common.web.api.APIProvider;
import com.evtador.trail.common.web.api.ServerCallBack;
import com.evtador.trail.module.map.entity.TrailItemEntity;

import java.util.List;
import java.util.TreeMap;

public class MapServiceApi {

    //查詢時间范围内设备的历史运行轨迹  qianxunApi/trackList
    public static void getTrailList(Context context, String phone, String startTime, String endTime,
                                    ServerCallBack<List<TrailItemEntity>> serverCallBack) {
        // TreeMap keeps the parameters in key order: endTime, phone, startTime.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("phone", phone);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        APIProvider.doRequestAPIHost(context, "qianxunApi/trackList", params, serverCallBack);
    }

}
