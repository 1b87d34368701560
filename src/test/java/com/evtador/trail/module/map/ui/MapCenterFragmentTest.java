/*
 * Drives MainActivity's map page under Robolectric in two sessions. It checks the markers drawn on
 * the AMap, the camera target and what gets persisted. Logged out, a granted fine-location
 * permission and a seeded last-known GPS fix must give exactly one marker titled "我自己" at that
 * fix, with the camera on it and the fix saved as the last local location. Logged in, positions
 * are seeded in shared preferences under MapCenterFragment.SP_POSITIONS. The entry whose phone
 * matches the logged-in user must then appear under that title instead of its phone number.
 */
package com.evtador.trail.module.map.ui;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.evtador.trail.MainActivity;
import com.evtador.trail.R;
import com.evtador.trail.TestSupport;
import com.evtador.trail.common.utils.SPUtil;
import com.evtador.trail.module.map.utils.TrailUtils;
import com.evtador.trail.module.user.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map page. */
@RunWith(RobolectricTestRunner.class)
public class MapCenterFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Checks title and position together; the expected position is a freshly built LatLng, so the
     * check relies on LatLng value equality with the exact coordinates given.
     */
    private static void assertMarker(Marker marker, String title, double lat, double lng) {
        assertEquals(title, marker.getTitle());
        assertEquals(new LatLng(lat, lng), marker.getPosition());
    }

    @Test
    public void loggedOutShowsOwnFixAsMeAndSavesIt() {
        TestSupport.startBackend();
        // The permission is granted and the fix set before the activity is built, because the
        // assertions run straight after setup with no idling, so both must already be in place
        // during setup.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.15);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(GPS_PROVIDER, fix);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AMap map = ((MapView) activity.findViewById(R.id.map_view)).getMap();
        assertEquals(1, map.getMapScreenMarkers().size());
        assertMarker(map.getMapScreenMarkers().get(0), "我自己", 30.25, 120.15);
        assertEquals(new LatLng(30.25, 120.15), map.getCameraPosition().target);
        // The saved latitude is compared as the string "30.25", so the stored form of the fix must
        // keep exactly that text.
        assertEquals("30.25", TrailUtils.getLastLocalLocation(app).lat);
    }

    @Test
    public void loggedInShowsSavedPositionsWithOwnPhoneAsMe() throws Exception {
        TestSupport.login("13800000001", "123456");
        // Two saved positions with the other user listed first; the expected marker order and
        // camera target follow this list order, and the second entry's phone equals the login
        // phone.
        SPUtil.setString(app, MapCenterFragment.SP_POSITIONS, "{list:[{phone:'13800000002',latestLat:'30.1',latestLng:'120.1'},"
                + "{phone:'13800000001',latestLat:'30.2',latestLng:'120.2'}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(1); // the user center fetches and saves the user info
        // The "我自己" title on the second marker depends on matching this phone, so the map is only
        // checked after the saved user info has one.
        TestSupport.waitUntil(() -> UserUtils.getUserInfo(app).phone != null);
        pager.setCurrentItem(0);
        AMap map = ((MapView) activity.findViewById(R.id.map_view)).getMap();
        assertEquals(2, map.getMapScreenMarkers().size());
        assertMarker(map.getMapScreenMarkers().get(0), "13800000002", 30.1, 120.1);
        assertMarker(map.getMapScreenMarkers().get(1), "我自己", 30.2, 120.2);
        // The camera goes to the first listed position, 30.1,120.1, not to the user's own one.
        assertEquals(new LatLng(30.1, 120.1), map.getCameraPosition().target);
    }
}
