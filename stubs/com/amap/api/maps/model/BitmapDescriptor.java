// Stand-in for the AMap maps SDK (a renderer, not to be had here): a marker icon; nothing draws it.
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
