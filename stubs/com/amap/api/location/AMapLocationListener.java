// Stand-in for the AMap location SDK (a device service, not to be had here): hears the fixes.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
