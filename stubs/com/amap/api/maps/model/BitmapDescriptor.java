// Stand-in for the AMap maps SDK (a renderer, not to be had here): a marker icon, kept as a bitmap or a resource id.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap mBitmap;
    private final int mResourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        mBitmap = bitmap;
        mResourceId = resourceId;
    }

    /** The bitmap given to fromBitmap, or null for an icon made from a resource. */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    /** The resource id given to fromResource, or 0 for an icon made from a bitmap. */
    public int getResourceId() {
        return mResourceId;
    }
}
