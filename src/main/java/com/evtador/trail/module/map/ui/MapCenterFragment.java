/*
 * Shows the user's and followed devices' positions as markers on an AMap map inside a pager
 * fragment. When the page becomes visible and a user is logged in, it reads the cached position
 * list JSON stored under SP_POSITIONS and draws one marker per entry. When no user is logged in,
 * or reading, parsing or drawing throws, it starts a one-shot high-accuracy location request
 * instead. The location listener replaces the list with a single entry for the device's own fix,
 * saves that fix locally and redraws. mPositionDatas is the state shared by the listener,
 * onVisible and showPositions, and all of them rely on doInit having created mMapView, mAmap and
 * mLocationClient.
 */
package com.evtador.trail.module.map.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Spinner;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.evtador.trail.R;
import com.evtador.trail.common.base.BasePagerFragment;
import com.evtador.trail.common.listener.OnClickThrottleListener;
import com.evtador.trail.common.utils.SPUtil;
import com.evtador.trail.module.follow.entity.FollowItemEntity;
import com.evtador.trail.module.follow.ui.AddFollowerActivity;
import com.evtador.trail.module.map.entity.MapPositionEntity;
import com.evtador.trail.module.map.utils.TrailUtils;
import com.evtador.trail.module.user.utils.DES3Utils;
import com.evtador.trail.module.user.utils.UserUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MapCenterFragment extends BasePagerFragment {

    private View mContentView;
    private MapView mMapView;
    private AMap mAmap;
    private Spinner mSpinner;

    public AMapLocationClient mLocationClient = null;

    /**
     * Shared-preferences key under which the follower position list is cached as JSON in the shape
     * of MapPositionEntity.
     */
    public static final String SP_POSITIONS = "sp_positions";

    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // Only a fix with error code 0 is used; any other result leaves the list and the
                // map as they were.
                if (aMapLocation.getErrorCode() == 0) {
                    // Clearing first means a fix replaces every cached follower entry, so the map
                    // then shows only the device itself.
                    mPositionDatas.clear();
                    FollowItemEntity followItemEntity = new FollowItemEntity();
                    followItemEntity.latestLat = String.valueOf(aMapLocation.getLatitude());
                    followItemEntity.latestLng = String.valueOf(aMapLocation.getLongitude());
                    // The phone field carries a display label here, so whichever branch
                    // showPositions takes, the marker is titled with that label.
                    followItemEntity.phone = "我自己";
                    mPositionDatas.add(followItemEntity);
                    // The fix and its address are stored locally through TrailUtils before the
                    // redraw.
                    TrailUtils.saveLocalLocation(mContentView.getContext(), followItemEntity.latestLat, followItemEntity.latestLng, aMapLocation.getAddress());
                    showPositions();
                }
            }
        }
    };

    /**
     * Entries to draw as markers; they come either from the cached JSON in onVisible or from a
     * single location fix.
     */
    private List<FollowItemEntity> mPositionDatas = new ArrayList<>();

    @Override
    protected int doGetContentLayout() {
        return R.layout.fragment_map;
    }

    @Override
    protected void doInit(View contentView) {
        mContentView = contentView;
        mMapView = mContentView.findViewById(R.id.map_view);
        mContentView.findViewById(R.id.iv_add_follower).setOnClickListener(new OnClickThrottleListener() {
            @Override
            protected void onThrottleClick(View v) {
                if (UserUtils.judgeLogin(v.getContext())) {
                    v.getContext().startActivity(new Intent(v.getContext(), AddFollowerActivity.class));
                }
            }
        });
        // MapView needs onCreate before it draws anything; passing null restores no saved map
        // state.
        mMapView.onCreate(null);
        mAmap = mMapView.getMap();
        //初始化定位
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);

        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMapView.onDestroy();
        // Releases the location client created in doInit together with the map view.
        mLocationClient.onDestroy();
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // Logged-in users see the cached list; everyone else gets a fresh location fix instead.
        if (UserUtils.checkLogin(mContentView.getContext())) {
            try {
                // Missing data comes back as an empty default string; when nothing parses to a
                // list, the previous contents of mPositionDatas are kept and redrawn.
                String posStr = SPUtil.getString(mContentView.getContext(), SP_POSITIONS, "");
                Gson gson = new Gson();
                MapPositionEntity mapPositionEntity = gson.fromJson(posStr, MapPositionEntity.class);
                if (mapPositionEntity != null && mapPositionEntity.list != null) {
                    mPositionDatas.clear();
                    mPositionDatas.addAll(mapPositionEntity.list);
                }
                showPositions();
            } catch (Exception e) {
                // Any exception while reading, parsing or drawing the cache falls back to a
                // one-shot location request.
                mLocationClient.startLocation();
            }
        } else {
            mLocationClient.startLocation();
        }
    }

    private void showPositions() {
        // An empty list draws nothing and leaves the existing markers and camera untouched.
        if (mPositionDatas != null && mPositionDatas.size() > 0) {
            LatLng firstPosition = null;
            // Removes every old marker so each redraw shows exactly the current list.
            mAmap.clear();
            for (int i = 0; i < mPositionDatas.size(); i++) {
                FollowItemEntity followItemEntity = mPositionDatas.get(i);

                // A null or non-numeric coordinate throws here, outside the per-marker try; coming
                // from onVisible, that lands in its catch and starts a location request.
                LatLng nowLatlng = new LatLng(Double.valueOf(followItemEntity.latestLat), Double.valueOf(followItemEntity.latestLng));
                // The first entry's position is remembered so the camera can be centred on it
                // after the loop.
                if (firstPosition == null) {
                    firstPosition = nowLatlng;
                }

                try {
                    // The logged-in user's stored phone is decrypted and compared with the entry;
                    // a match is titled as the user themself, and any failure while decrypting
                    // falls through to the catch, which titles the marker with the entry's phone.
                    String phone = DES3Utils.decryptMode(UserUtils.getUserInfo(mContentView.getContext()).phone);
                    if (TextUtils.equals(followItemEntity.phone, phone)) {
                        mAmap.addMarker(new MarkerOptions()
                                .position(nowLatlng)
                                .title("我自己")
                                .icon(BitmapDescriptorFactory
                                        .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_location))));
                    } else {
                        mAmap.addMarker(new MarkerOptions()
                                .position(nowLatlng)
                                .title(followItemEntity.phone)
                                .icon(BitmapDescriptorFactory
                                        .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_location))));
                    }
                } catch (Exception e) {
                    mAmap.addMarker(new MarkerOptions()
                            .position(nowLatlng)
                            .title(followItemEntity.phone)
                            .icon(BitmapDescriptorFactory
                                    .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_location))));
                }
            }

            // Centres on the first entry at zoom 15 with tilt 0 and bearing 30; the zoomTo call
            // below then sets zoom 15 again.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(firstPosition, 15f, 0, 30));
            mAmap.moveCamera(cameraUpdate);
            mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
        }
    }

}
