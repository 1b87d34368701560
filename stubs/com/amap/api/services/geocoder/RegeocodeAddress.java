// Stand-in for the AMap search SDK (a web service, not to be had here): the address found.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String mFormatAddress;

    public RegeocodeAddress(String formatAddress) {
        mFormatAddress = formatAddress == null ? "" : formatAddress;
    }

    public String getFormatAddress() {
        return mFormatAddress;
    }
}
