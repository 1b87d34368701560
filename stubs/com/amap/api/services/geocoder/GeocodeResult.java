// Stand-in for the AMap search SDK (a web service, not to be had here): a forward geocoding answer
// (named by the listener; this stand-in never produces one).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
