/*
 * Checks TrailUtils' local fix history, stored in shared preferences under SP_LOCATION. The
 * history is capped at 300 entries with the oldest dropped, and its last entry becomes the "我自己"
 * item. The async lookup of the last fix's address goes through reverse geocoding. A Robolectric
 * shadow replaces Geocoder.getFromLocation with one static list, so whichever Geocoder the code
 * creates returns the same addresses.
 */
package com.evtador.trail.module.map.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;

import com.evtador.trail.TestSupport;
import com.evtador.trail.common.utils.SPUtil;
import com.evtador.trail.module.follow.entity.FollowItemEntity;
import com.evtador.trail.module.map.entity.TrailEntity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The local location history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrailUtilsTest.SharedGeocoder.class)
public class TrailUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Robolectric's ShadowGeocoder keeps its addresses per instance; the stand-in makes its own Geocoder. */
    @Implements(Geocoder.class)
    public static class SharedGeocoder {
        /**
         * Returned as is for any coordinates and any max, so adding one Address decides what every
         * lookup yields.
         */
        static final List<Address> ADDRESSES = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return ADDRESSES;
        }
    }

    @Test
    public void keepsTheLast300FixesAndGivesTheLastAsMyLocation() {
        // With nothing saved yet, the location text falls back to "暂无".
        assertEquals("暂无", TrailUtils.getMyLocationFromLocal(app).latestLocation);
        // Makes 301 saves, 0 to 300, with the index as latitude; the cap drops "0", so the stored
        // list starts at "1" and ends at "300".
        for (int i = 0; i <= 300; i++) {
            TrailUtils.saveLocalLocation(app, String.valueOf(i), "120.1", "地址" + i);
        }
        TrailEntity saved = new Gson().fromJson(SPUtil.getString(app, TrailUtils.SP_LOCATION, ""), TrailEntity.class);
        assertEquals(300, saved.list.size());
        assertEquals("1", saved.list.get(0).lat);
        assertEquals("300", TrailUtils.getLastLocalLocation(app).lat);
        FollowItemEntity me = TrailUtils.getMyLocationFromLocal(app);
        assertEquals("我自己", me.phone);
        assertEquals("300", me.latestLat);
        assertEquals("地址300", me.latestLocation);
    }

    @Test
    public void lastFixAddressComesFromReverseGeocodingOrEmptyWhenNoneSaved() throws Exception {
        final String[] got = {null};
        TrailUtils.getLastLocalLocationAsync(app, a -> got[0] = a);
        // With no saved fix, the callback has already run with an empty string when this line is
        // reached, so it is checked without waiting.
        assertEquals("", got[0]);

        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "浙江省杭州市西湖区");
        SharedGeocoder.ADDRESSES.add(address);
        // The saved address is empty, so the expected text can only come from the geocoder.
        TrailUtils.saveLocalLocation(app, "30.25", "120.15", "");
        // Cleared so the wait below only succeeds once the second callback runs.
        got[0] = null;
        TrailUtils.getLastLocalLocationAsync(app, a -> got[0] = a);
        TestSupport.waitUntil(() -> got[0] != null);
        assertEquals("浙江省杭州市西湖区", got[0]);
    }
}
