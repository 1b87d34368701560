/*
 * Keeps a rolling log of the device's recorded positions as one JSON string in shared preferences
 * under SP_LOCATION, and reads its newest entry back. saveLocalLocation reads the whole list,
 * appends a timestamped item, drops the oldest when over the limit and writes it back.
 * getLastLocalLocation and getMyLocationFromLocal read the last item synchronously.
 * getLastLocalLocationAsync instead turns that item's coordinates into an address with an AMap
 * reverse-geocode query and reports it through GetAddressCallBack. Each method re-parses the
 * stored string, so it reads whatever the last save wrote.
 */
package com.evtador.trail.module.map.utils;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.evtador.trail.common.utils.SPUtil;
import com.evtador.trail.module.follow.entity.FollowItemEntity;
import com.evtador.trail.module.map.entity.TrailEntity;
import com.evtador.trail.module.map.entity.TrailItemEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;

/**
 * 足迹业务
 */

public class TrailUtils {
    /**
     * Preference key holding the serialized TrailEntity, a list of TrailItemEntity; every read and
     * write in this class goes through it.
     */
    public static final String SP_LOCATION = "sp_location";
    public static boolean sIsLocation = false;

    /**
     * 保存定位
     *
     * @param context
     * @param lat
     * @param lng
     * @param address
     */
    public static void saveLocalLocation(Context context, String lat, String lng, String address) {
        //获取本地缓存location
        String locationStr = SPUtil.getString(context, SP_LOCATION, "");
        //解析为location对象
        Gson gson = new Gson();
        // A missing cache and a JSON null result both end with a fresh entity whose list is empty,
        // so the add below always has a list to append to.
        TrailEntity trailEntity = null;
        if (!TextUtils.isEmpty(locationStr)) {
            trailEntity = gson.fromJson(locationStr, TrailEntity.class);
        }
        if (trailEntity == null) {
            trailEntity = new TrailEntity();
            trailEntity.list = new ArrayList<>();
        }

        TrailItemEntity trailItemEntity = new TrailItemEntity();
        // lat and lng are already strings; String.valueOf(Object) turns a null argument into the
        // text "null" rather than keeping null.
        trailItemEntity.lat = String.valueOf(lat);
        trailItemEntity.lng = String.valueOf(lng);
        trailItemEntity.address = address;
        // tickTime is epoch milliseconds as decimal text; CareAdapter parses it back with
        // Long.valueOf to show the update time.
        trailItemEntity.tickTime = String.valueOf(new Date().getTime());
        trailEntity.list.add(trailItemEntity);

        //限制300条
        if (trailEntity.list.size() > 300) {
            trailEntity.list.remove(0);
        }

        //缓存本地
        String trailStr = gson.toJson(trailEntity);
        SPUtil.setString(context, SP_LOCATION, trailStr);
    }

    /**
     * 获取最新一条本地定位信息
     *
     * @param context
     * @return
     */
    public static TrailItemEntity getLastLocalLocation(Context context) {
        String locationStr = SPUtil.getString(context, SP_LOCATION, "");
        //解析为location对象
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(locationStr)) {
            TrailEntity trailEntity = gson.fromJson(locationStr, TrailEntity.class);
            if (trailEntity != null && trailEntity.list != null && trailEntity.list.size() > 0) {
                // Saves append, so the newest entry is the last index; null is returned when
                // nothing is cached or the list is empty.
                return trailEntity.list.get(trailEntity.list.size() - 1);
            }
        }
        return null;
    }

    /**
     * 获取最新一条本地定位信息异步
     *
     * @param context
     * @param getAddressCallBack
     */
    public static void getLastLocalLocationAsync(Context context, GetAddressCallBack getAddressCallBack) {
        String locationStr = SPUtil.getString(context, SP_LOCATION, "");
        //解析为location对象
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(locationStr)) {
            TrailEntity trailEntity = gson.fromJson(locationStr, TrailEntity.class);
            if (trailEntity != null && trailEntity.list != null && trailEntity.list.size() > 0) {
                TrailItemEntity item = trailEntity.list.get(trailEntity.list.size() - 1);
                // The stored address is not used; the text coordinates are parsed back to doubles
                // and geocoded afresh, so the callback fires later from the geocode listener.
                getAddressByLatlng(context, new LatLng(Double.valueOf(item.lat), Double.valueOf(item.lng)), getAddressCallBack);
                return;
            }
        }
        // With no cached position the callback runs at once, on the calling thread, with an empty
        // string.
        if (getAddressCallBack != null) {
            getAddressCallBack.onReceiver("");
        }
    }

    /**
     * 坐标点转换为地址
     * 逆地址转换
     */
    private static void getAddressByLatlng(final Context context, LatLng latLng, final GetAddressCallBack callBack) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(context);
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Searches within a 500-metre radius in the AMap coordinate system; the answer arrives in
        // onRegeocodeSearched after getFromLocationAsyn starts the request.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // A failed lookup may give no result or no address; the callback then gets "".
                String regeocodeAddress = result != null && result.getRegeocodeAddress() != null
                        ? result.getRegeocodeAddress().getFormatAddress() : "";
                if (callBack != null) {
                    callBack.onReceiver(regeocodeAddress);
                }
            }

            // Forward geocoding is never requested here, so this handler is left empty.
            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {

            }
        });
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 获取自己本地位置信息
     *
     * @param context
     * @return
     */
    public static FollowItemEntity getMyLocationFromLocal(Context context) {
        // Builds an entry for the current user so it can be shown like a followed person; phone
        // holds a display label, which FunctionAdapter overwrites with the decrypted number before
        // opening TrailActivity.
        FollowItemEntity followItemEntity = new FollowItemEntity();
        followItemEntity.phone = "我自己";

        TrailItemEntity trailItemEntity = getLastLocalLocation(context);

        if (trailItemEntity != null) {
            followItemEntity.latestLocation = trailItemEntity.address;
            followItemEntity.auditTime = trailItemEntity.tickTime;
            followItemEntity.latestLat = trailItemEntity.lat;
            followItemEntity.latestLng = trailItemEntity.lng;
        } else {
            // Without a saved fix the location is a placeholder and the time is now, so auditTime
            // still parses as milliseconds; latestLat and latestLng are not assigned in this
            // branch.
            followItemEntity.latestLocation = "暂无";
            followItemEntity.auditTime = String.valueOf(new Date().getTime());
        }

        return followItemEntity;
    }

    /**
     * Receives the formatted address from getLastLocalLocationAsync, or "" when nothing is cached
     * or the lookup gives no address.
     */
    public interface GetAddressCallBack {
        /**
         * 地址回调
         *
         * @param address
         */
        void onReceiver(String address);
    }
}
