// Stand-in for the AMap location SDK (a device service, not to be had here): startLocation reports
// Android's last known fix (LocationManager: GPS, then network, then passive) to the listener,
// on the calling thread, or an AMapLocation with a non-zero error code when there is none.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class AMapLocationClient {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER
    };

    private final Context mContext;
    private AMapLocationListener mListener;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    /** Reports one fix (this stand-in does not keep locating, whatever the option says). */
    public void startLocation() {
        AMapLocation result = locate();
        if (mListener != null) {
            mListener.onLocationChanged(result);
        }
    }

    /** No fix is reported after this. */
    public void onDestroy() {
        mListener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean denied = false;
        if (manager != null) {
            for (String provider : PROVIDERS) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null) {
                        return new AMapLocation(location);
                    }
                } catch (SecurityException e) {
                    denied = true;
                } catch (IllegalArgumentException e) {
                    // provider unknown on this device
                }
            }
        }
        AMapLocation failed = new AMapLocation("");
        failed.setErrorCode(denied ? AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION
                : AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        return failed;
    }
}
