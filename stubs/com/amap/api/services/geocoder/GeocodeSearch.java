// Stand-in for the AMap search SDK (a web service, not to be had here): reverse geocoding handed on
// to android.location.Geocoder on a background thread; the listener hears on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    /** rCode of a found address. */
    public static final int CODE_SUCCESS = 1000;
    /** rCode when nothing was found or the lookup failed. */
    public static final int CODE_NOT_FOUND = 1900;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String address = lookUp(query.getPoint());
                final int rCode = address.length() > 0 ? CODE_SUCCESS : CODE_NOT_FOUND;
                final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(address));
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onRegeocodeSearched(result, rCode);
                        }
                    }
                });
            }
        }, "GeocodeSearch").start();
    }

    /** The address lines of the first match joined by spaces, or "" when there is none. */
    private String lookUp(LatLonPoint point) {
        try {
            Geocoder geocoder = new Geocoder(mContext);
            List<Address> addresses = geocoder.getFromLocation(point.getLatitude(), point.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return "";
            }
            Address address = addresses.get(0);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                String line = address.getAddressLine(i);
                if (line == null || line.length() == 0) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
