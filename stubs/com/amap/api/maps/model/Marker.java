// Stand-in for the AMap maps SDK (a renderer, not to be had here): a marker kept on the map.
package com.amap.api.maps.model;

public class Marker {
    private LatLng mPosition;
    private String mTitle;
    private BitmapDescriptor mIcon;

    public Marker(MarkerOptions options) {
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mIcon = options.getIcon();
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

    public BitmapDescriptor getIcon() {
        return mIcon;
    }
}
