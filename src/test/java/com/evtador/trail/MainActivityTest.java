/*
 * Starts MainActivity against the stub backend and checks its two-page pager with the map page
 * first. It prints the title, tab labels and map markers, then shows that the user page's phone
 * text is filled only once that page is brought into view.
 */
package com.evtador.trail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.evtador.trail.module.map.ui.MapCenterFragment;
import com.evtador.trail.module.mime.ui.UserCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start. Also the README's start command: it prints what the first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithBothPagesAndCallsOnVisibleWhenAPageComesIntoView() {
        // The backend must be up before the activity is built so its first requests reach the
        // stub.
        TestSupport.startBackend();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof MapCenterFragment);

        StringBuilder screen = new StringBuilder("screen: " + activity.getTitle() + "\ntabs:");
        // Tab views sit one level down, inside the tab layout's first child.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            screen.append(' ').append(((TextView) tabs.getChildAt(i)).getText());
        }
        MapView map = activity.findViewById(R.id.map_view);
        screen.append("\nmap page, markers: ").append(map.getMap().getMapScreenMarkers().size());
        for (Marker marker : map.getMap().getMapScreenMarkers()) {
            screen.append("\n  ").append(marker.getTitle()).append(' ').append(marker.getPosition().latitude)
                    .append(',').append(marker.getPosition().longitude);
        }
        // This printed block is what the README's start command shows.
        System.out.println(screen);

        TextView phone = activity.findViewById(R.id.tv_phone);
        // The text is empty while the map page shows, because the user page has not yet been made
        // visible.
        assertEquals("", phone.getText().toString());
        pager.setCurrentItem(1);
        // With no token saved, the user page shows its logged-out prompt once it is visible.
        assertEquals("点击登录", phone.getText().toString());
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof UserCenterFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_vip).getVisibility());
    }
}
