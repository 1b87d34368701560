// Stand-in for the AMap maps SDK (a renderer, not to be had here): a polyline kept on the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final List<LatLng> mPoints;

    public Polyline(PolylineOptions options) {
        mPoints = new ArrayList<>(options.mPoints);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(mPoints);
    }
}
