// Stand-in for the AMap maps SDK (a renderer, not to be had here): a marker that steps along a
// path over a total duration, driven by a Handler on the main looper.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {
    private final AMap mMap;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<LatLng> mPoints = new ArrayList<>();
    private BitmapDescriptor mDescriptor;
    private int mTotalSeconds = 10;
    private Marker mMarker;
    private int mIndex;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            mIndex++;
            if (mMarker == null || mIndex >= mPoints.size()) {
                stopMove();
                return;
            }
            mMarker.setPosition(mPoints.get(mIndex));
            if (mIndex < mPoints.size() - 1) {
                mHandler.postDelayed(this, stepMillis());
            } else {
                stopMove();
            }
        }
    };

    public SmoothMoveMarker(AMap map) {
        mMap = map;
    }

    public void setPoints(List<LatLng> points) {
        mPoints.clear();
        mPoints.addAll(points);
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        mDescriptor = descriptor;
    }

    /** The whole path takes this many seconds. */
    public void setTotalDuration(int seconds) {
        mTotalSeconds = seconds;
    }

    /** Puts the marker on the first point and starts moving it. */
    public void startSmoothMove() {
        if (mPoints.isEmpty()) {
            return;
        }
        mHandler.removeCallbacks(mStep);
        mIndex = 0;
        mMarker = mMap.addMarker(new MarkerOptions().position(mPoints.get(0)).icon(mDescriptor));
        if (mPoints.size() > 1) {
            mMap.setMoving(this, true);
            mHandler.postDelayed(mStep, stepMillis());
        }
    }

    public void stopMove() {
        mHandler.removeCallbacks(mStep);
        mMap.setMoving(this, false);
    }

    private long stepMillis() {
        return Math.max(1L, mTotalSeconds * 1000L / (mPoints.size() - 1));
    }
}
