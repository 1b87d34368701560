/*
 * Shows one followed device's movement history on an AMap map. The FollowItemEntity passed in
 * EXTRA_ENTITY supplies the phone used for queries and the last known coordinates for the first
 * marker. Two time pickers fill the start and end text views, and the start button sends that text
 * as the query window to MapServiceApi.getTrailList. A non-empty result is drawn as a polyline
 * with a car icon moving along it through SmoothMoveMarker. An empty result, a server error or a
 * missing phone falls back to showCurrentPosition, and mSmoothMarker is kept so the next query and
 * onDestroy can stop its animation.
 */
package com.evtador.trail.module.map.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.evtador.trail.R;
import com.evtador.trail.common.base.BaseActivity;
import com.evtador.trail.common.listener.OnClickThrottleListener;
import com.evtador.trail.common.web.api.SimpleServerCallBack;
import com.evtador.trail.module.follow.entity.FollowItemEntity;
import com.evtador.trail.module.map.api.MapServiceApi;
import com.evtador.trail.module.map.entity.TrailItemEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TrailActivity extends BaseActivity {

    private MapView mMapView;
    private AMap mAmap;

    private FollowItemEntity mEntity;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private SmoothMoveMarker mSmoothMarker;

    /**
     * Intent extra key; the value must be a serializable FollowItemEntity.
     */
    public static final String EXTRA_ENTITY = "extra_entity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trail);
    }

    @Override
    protected void initViews() {
        setTitle("轨迹");
        mMapView = findViewById(R.id.map_view);
        mAmap = mMapView.getMap();
        // Passing null restores no saved map state.
        mMapView.onCreate(null);
        // mEntity is null when the extra is missing; getTrailList and showCurrentPosition both
        // check it before use.
        mEntity = (FollowItemEntity) getIntent().getSerializableExtra(EXTRA_ENTITY);

        mStartTimeTv = findViewById(R.id.tv_start_time);
        mEndTimeTv = findViewById(R.id.tv_end_time);
        Date nowTime = new Date();
        // Both pickers use this pattern when they write their text, so the server always gets
        // times as yyyy-MM-dd HH:mm:ss.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The time part is literal text, so formatting now gives today's date at midnight.
        final SimpleDateFormat beginDateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        // The default window runs from midnight today to the moment the screen opened.
        mEndTimeTv.setText(dateFormat.format(nowTime));
        mStartTimeTv.setText(beginDateFormat.format(nowTime));

        findViewById(R.id.ll_start_time).setOnClickListener(new OnClickThrottleListener() {
            @Override
            protected void onThrottleClick(final View v) {

                final Date startTime = new Date();
                Calendar selectedDate = Calendar.getInstance();
                // The day and time are literal, so formatting now and parsing it back gives the
                // first day of the current month at midnight.
                SimpleDateFormat firstDateFormat = new SimpleDateFormat("yyyy-MM-01 00:00:00");
                selectedDate.setTime(startTime);
                String firstDateStr = firstDateFormat.format(startTime);
                Date firstDate = null;
                try {
                    firstDate = dateFormat.parse(firstDateStr);
                } catch (Exception e) {
                }
                Calendar startDate = Calendar.getInstance();
                startDate.setTime(firstDate);

                // The picker only allows times from the start of this month up to now, with year,
                // month, day, hour, minute and second all shown.
                TimePickerView pvTime = new TimePickerBuilder(v.getContext(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // Only the text view changes; no query runs until the start button is
                        // tapped.
                        mStartTimeTv.setText(dateFormat.format(date));
                    }

                }).setRangDate(startDate, selectedDate)
                        .setType(new boolean[]{true, true, true, true, true, true})
                        .build();
                pvTime.show(); //弹出时间选择器
            }
        });

        // Works the same way as the start picker, with the same range, but writes into the
        // end-time view.
        findViewById(R.id.ll_end_time).setOnClickListener(new OnClickThrottleListener() {
            @Override
            protected void onThrottleClick(final View v) {

                final Date startTime = new Date();
                Calendar selectedDate = Calendar.getInstance();
                SimpleDateFormat firstDateFormat = new SimpleDateFormat("yyyy-MM-01 00:00:00");
                selectedDate.setTime(startTime);
                String firstDateStr = firstDateFormat.format(startTime);
                Date firstDate = null;
                try {
                    firstDate = dateFormat.parse(firstDateStr);
                } catch (Exception e) {
                }
                Calendar startDate = Calendar.getInstance();
                startDate.setTime(firstDate);

                TimePickerView pvTime = new TimePickerBuilder(v.getContext(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        mEndTimeTv.setText(dateFormat.format(date));
                    }

                }).setRangDate(startDate, selectedDate).setType(new boolean[]{true, true, true, true, true, true}).build();
                pvTime.show(); //弹出时间选择器
            }
        });

        findViewById(R.id.iv_start).setOnClickListener(new OnClickThrottleListener() {
            @Override
            protected void onThrottleClick(View v) {
                // Each tap sends a new query with whatever times the text views hold.
                getTrailList();
            }
        });

        // Before any query the map shows the device's last known position.
        showCurrentPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The move animation is stopped before the map it draws on is destroyed.
        if (mSmoothMarker != null) {
            mSmoothMarker.stopMove();
        }
        mMapView.onDestroy();
    }

    private void getTrailList() {

        // A query needs the device's phone; without it only the last known position is shown.
        if (mEntity != null && !TextUtils.isEmpty(mEntity.phone)) {
            // Both times are sent exactly as displayed.
            String startTime = mStartTimeTv.getText().toString();
            String endTime = mEndTimeTv.getText().toString();
            MapServiceApi.getTrailList(this, mEntity.phone, startTime, endTime, new SimpleServerCallBack<List<TrailItemEntity>>() {
                @Override
                public void onSucceed(Context context, List<TrailItemEntity> trailItemEntityList) {

                    List<LatLng> points = new ArrayList<LatLng>();
                    // A null or empty result leaves points empty, which leads to the fallback
                    // below.
                    if (trailItemEntityList != null && trailItemEntityList.size() > 0) {
                        for (int i = 0; i < trailItemEntityList.size(); i++) {
                            TrailItemEntity trailItemEntity = trailItemEntityList.get(i);
                            // LatLng takes latitude first; a non-numeric lat or lng throws here.
                            points.add(new LatLng(Double.valueOf(trailItemEntity.lat), Double.valueOf(trailItemEntity.lng)));
                        }
                    }

                    if (points.size() > 0) {
                        // Stops the previous moving marker and any running camera animation, and
                        // removes the previous trail, markers and position marker before drawing
                        // the new trail.
                        if (mSmoothMarker != null) {
                            mSmoothMarker.stopMove();
                        }
                        mAmap.stopAnimation();
                        mAmap.clear();
                        // Draws the whole trail as a 10-pixel line in opaque blue, given as an
                        // ARGB hex string.
                        mAmap.addPolyline(new PolylineOptions().
                                addAll(points).width(10).color(Color.parseColor("#FF0076FF")));
                        mSmoothMarker = new SmoothMoveMarker(mAmap);
                        // 设置轨迹点和滑动的图标
                        mSmoothMarker.setPoints(points);
                        mSmoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.icon_car));
                        // The move along all points lasts 40 seconds in total, however many points
                        // there are.
                        mSmoothMarker.setTotalDuration(40);

                        // Centres on the first trail point at zoom 15 with tilt 0 and bearing 30,
                        // matching where the moving icon starts.
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(points.get(0), 15f, 0, 30));
                        mAmap.moveCamera(cameraUpdate);
                        mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));

                        // The animation starts only after the camera has been placed, so the icon
                        // begins moving inside the view.
                        mSmoothMarker.startSmoothMove();
                    } else {
                        // An empty trail still leaves the map with the device's last known marker.
                        showCurrentPosition();
                    }
                }

                @Override
                public void onError(Context context, String errorCode, String errorMessage) {
                    // A failed request falls back to the last known position as well.
                    showCurrentPosition();
                }
            });

        } else {
            showCurrentPosition();
        }
    }


    private void showCurrentPosition() {
        // Both coordinates must be present; otherwise the map and camera stay as they are.
        if (mEntity != null && !TextUtils.isEmpty(mEntity.latestLat) && !TextUtils.isEmpty(mEntity.latestLng)) {
            LatLng nowLatlng = new LatLng(Double.valueOf(mEntity.latestLat), Double.valueOf(mEntity.latestLng));
            // The map is not cleared first, so this marker is added on top of whatever is already
            // drawn.
            mAmap.addMarker(new MarkerOptions()
                    .position(nowLatlng)
                    .title("")
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gps_img))));

            // The camera framing is the same as for a trail: zoom 15, tilt 0, bearing 30.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(nowLatlng, 15f, 0, 30));
            mAmap.moveCamera(cameraUpdate);
            mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
        }
    }

}
