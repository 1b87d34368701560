// Stand-in for the AMap maps SDK (a renderer, not to be had here): a marker kept on the map.
package com.amap.api.maps.model;

public class Marker {
    private LatLng mPosition;
    private final String mTitle;

    public Marker(MarkerOptions options) {
        mPosition = options.mPosition;
        mTitle = options.mTitle;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public String getTitle() {
        return mTitle;
    }
}
