/*
 * Wraps the backend calls behind the user-centre screens: VIP plans, payment methods, order
 * placement, user info and the list of people following the user. Each method packs its arguments
 * into a TreeMap, so parameters are kept in key order. It then hands the path, the params and the
 * typed ServerCallBack to APIProvider. Paging values and product fields are passed through as the
 * caller's strings, with no checks here.
 */
package com.evtador.trail.module.mime.api;

import android.content.Context;

import com.evtador.trail.common.web.api.APIProvider;
import com.evtador.trail.common.web.api.ServerCallBack;
import com.evtador.trail.module.follow.entity.FollowEntity;
import com.evtador.trail.module.mime.entity.PayEntity;
import com.evtador.trail.module.mime.entity.PayWayEntity;
import com.evtador.trail.module.mime.entity.VipConfigListEntity;
import com.evtador.trail.module.user.entity.UserInfoEntity;

import java.util.Map;
import java.util.TreeMap;

/**
 * 个人信息
 */

public class MineServiceApi {

    /**
     * 会员配置列表接口
     */
    public static void getVipConfigList(Context context, String pageNum, String pageSize , ServerCallBack<VipConfigListEntity> serverCallBack) {
        // pageNum and pageSize go out as the caller's strings; the same paging pair is used by
        // getPayWay and getCareList.
        Map<String, String> params = new TreeMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        APIProvider.doRequestAPIHostByGet(context, "qianxunApi/vipConfigList", params, serverCallBack);
    }

    /**
     * 支付方式列表
     */
    public static void getPayWay(Context context, String pageNum, String pageSize, ServerCallBack<PayWayEntity> serverCallBack) {
        Map<String, String> params = new TreeMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        APIProvider.doRequestAPIHostByGet(context, "qianxunApi/payTypeList", params, serverCallBack);
    }

    /**
     * 支付接口
     */
    public static void payOrder(Context context, String productName, String productId, String payChannel,
                              ServerCallBack<PayEntity> serverCallBack) {
        Map<String, String> params = new TreeMap<>();
        params.put("productName", productName);
        params.put("productId", productId);
        params.put("payChannel", payChannel);
        // Unlike the list and info calls, placing an order goes through doRequestAPIHost instead
        // of doRequestAPIHostByGet; the product name, product id and pay channel are sent as
        // given.
        APIProvider.doRequestAPIHost(context, "qianxunApi/placeOrder", params, serverCallBack);
    }

    /**
     * 获取用户信息
     */
    public static void getUserInfo(Context context, ServerCallBack<UserInfoEntity> serverCallBack) {
        Map<String, String> params = new TreeMap<>();
        // No parameters are added, but the map is still passed empty, not null.
        APIProvider.doRequestAPIHostByGet(context, "qianxunApi/getUserInfo", params, serverCallBack);
    }

    /**
     * 关注我的人列表
     */
    public static void getCareList(Context context, String pageNum, String pageSize, ServerCallBack<FollowEntity> serverCallBack) {
        Map<String, String> params = new TreeMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        // Paged like the other list calls; the response is read as FollowEntity.
        APIProvider.doRequestAPIHostByGet(context, "qianxunApi/focusMeList", params, serverCallBack);
    }
}
