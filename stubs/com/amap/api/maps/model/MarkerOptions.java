// Stand-in for the AMap maps SDK (a renderer, not to be had here): what a new marker looks like.
package com.amap.api.maps.model;

public class MarkerOptions {
    LatLng mPosition;
    String mTitle;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    /** Icons are not drawn by the stand-in. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
