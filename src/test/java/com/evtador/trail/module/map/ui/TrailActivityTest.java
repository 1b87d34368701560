/*
 * Opens TrailActivity the way its caller does, with a FollowItemEntity extra, and exercises the
 * trajectory screen for a member and a non-member. For the member it checks four things. The
 * start-time picker defaults to the current time. A range with no track leaves only the
 * latest-position marker. A range with a track draws a polyline, moves the camera, and animates
 * one marker from the first to the last point over simulated time. For the non-member, pressing
 * play starts MakeMemberActivity. Times are written into the two time views with TIME and read
 * back with it.
 */
package com.evtador.trail.module.map.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.evtador.trail.R;
import com.evtador.trail.TestSupport;
import com.evtador.trail.module.follow.entity.FollowItemEntity;
import com.evtador.trail.module.mime.ui.MakeMemberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

/** My trajectory. */
@RunWith(RobolectricTestRunner.class)
public class TrailActivityTest {
    /**
     * Same pattern as the start and end time views show, so the picker's output can be parsed back
     * with it.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** Started as FunctionAdapter starts it, with the latest position 30.3,120.3. */
    private static TrailActivity open(String phone) {
        FollowItemEntity entity = new FollowItemEntity();
        entity.phone = phone;
        entity.latestLat = "30.3";
        entity.latestLng = "120.3";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrailActivity.class).putExtra("extra_entity", entity);
        return Robolectric.buildActivity(TrailActivity.class, intent).setup().get();
    }

    /**
     * The range is given in whole days before now; for example, 40 and 39 make a one-day window
     * starting forty days ago, written into both views before play is pressed.
     */
    private static void play(TrailActivity activity, long startDaysAgo, long endDaysAgo) {
        long now = System.currentTimeMillis(), day = 86400000L;
        ((TextView) activity.findViewById(R.id.tv_start_time)).setText(TIME.format(new Date(now - startDaysAgo * day)));
        ((TextView) activity.findViewById(R.id.tv_end_time)).setText(TIME.format(new Date(now - endDaysAgo * day)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.iv_start).performClick();
    }

    @Test
    public void pickerPlayEmptyRangeAndNonMember() throws Exception {
        TestSupport.login("13900000001", "123456");
        TrailActivity activity = open("13900000001");
        AMap map = ((MapView) activity.findViewById(R.id.map_view)).getMap();
        LatLng latest = new LatLng(30.3, 120.3);
        // Right after setup, the first marker sits at the entity's latest position, 30.3,120.3.
        assertEquals(latest, map.getMapScreenMarkers().get(0).getPosition());

        activity.findViewById(R.id.ll_start_time).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        long picked = TIME.parse(((TextView) activity.findViewById(R.id.tv_start_time)).getText().toString()).getTime();
        // Accepting the picker's default must write a time within the last two minutes, so the
        // picker starts from now and not from the start of the day.
        assertTrue(picked <= System.currentTimeMillis() && picked > System.currentTimeMillis() - 120000); // not midnight

        play(activity, 40, 39);
        // The forty-day-old range gives no track: the map ends with two markers, no polyline, and
        // the second marker still at the latest position.
        TestSupport.waitUntil(() -> map.getMapScreenMarkers().size() == 2);
        assertTrue(map.getPolylines().isEmpty());
        assertEquals(latest, map.getMapScreenMarkers().get(1).getPosition());

        // A range covering the last day returns a track whose first and last points are checked
        // below.
        play(activity, 1, 0);
        TestSupport.waitUntil(() -> !map.getPolylines().isEmpty());
        LatLng first = new LatLng(30.2570, 120.1640), last = new LatLng(30.2590, 120.1520);
        assertEquals(Arrays.asList(first, last), map.getPolylines().get(0).getPoints());
        assertEquals(first, map.getCameraPosition().target);
        // While playing, one marker remains, placed at the first track point.
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals(first, map.getMapScreenMarkers().get(0).getPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41)); // the moving marker's 40 s
        // Once the animation time has passed, that same single marker has reached the last point.
        assertEquals(last, map.getMapScreenMarkers().get(0).getPosition());

        // Logging in as another phone and opening its own trail covers the non-member path; the
        // test presses play without setting a range.
        TestSupport.login("13800000001", "123456");
        TrailActivity nonMember = open("13800000001");
        nonMember.findViewById(R.id.iv_start).performClick();
        // The redirect is asynchronous, so the test waits for a started activity before reading
        // it.
        TestSupport.waitUntil(() -> shadowOf(nonMember).peekNextStartedActivity() != null);
        assertEquals(MakeMemberActivity.class.getName(),
                shadowOf(nonMember).getNextStartedActivity().getComponent().getClassName());
    }
}
