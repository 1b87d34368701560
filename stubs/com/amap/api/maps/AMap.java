// Stand-in for the AMap maps SDK (a renderer, not to be had here): keeps what is drawn (markers,
// polylines, camera) so that it can be read back.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private final List<SmoothMoveMarker> mMoving = new ArrayList<>();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 10f, 0f, 0f);

    AMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        mPolylines.add(polyline);
        return polyline;
    }

    /** Removes every marker and polyline; a moving marker stops with its marker gone. */
    public void clear() {
        stopAnimation();
        mMarkers.clear();
        mPolylines.clear();
    }

    /** Stops the moving markers, if any. */
    public void stopAnimation() {
        List<SmoothMoveMarker> moving = new ArrayList<>(mMoving);
        mMoving.clear();
        for (SmoothMoveMarker marker : moving) {
            marker.stopMove();
        }
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.applyTo(mCamera);
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(mMarkers);
    }

    /** Not in the real API: the polylines drawn, for reading back. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(mPolylines);
    }

    /** Stand-in plumbing: SmoothMoveMarker registers while it moves, so stopAnimation can stop it. */
    public void setMoving(SmoothMoveMarker marker, boolean moving) {
        if (moving) {
            if (!mMoving.contains(marker)) {
                mMoving.add(marker);
            }
        } else {
            mMoving.remove(marker);
        }
    }
}
