/*
 * Checks UserGuideActivity's three tabs: each tab title matches, clicking a tab selects the
 * matching pager page, and that page's first two TextViews show the same title and its first line
 * string.
 */
package com.evtador.trail.module.mime.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtador.trail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user guide. */
@RunWith(RobolectricTestRunner.class)
public class UserGuideActivityTest {

    @Test
    public void eachOfTheThreeTabsShowsItsPageAndText() {
        UserGuideActivity activity = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
        // The tab layout's first child is the strip that holds one TextView per tab, three in all.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(0);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        String[] titles = {"添加关心的人", "查看好友轨迹", "SOS一键报警"};
        int[] lines = {R.string.guide_one_line_1, R.string.guide_two_line_1, R.string.guide_three_line_1};
        assertEquals(3, tabs.getChildCount());
        // Going from the last tab down means each click moves the pager, tab 0 included, instead
        // of starting on a page that may already be current.
        for (int i = 2; i >= 0; i--) {
            TextView tab = (TextView) tabs.getChildAt(i);
            assertEquals(titles[i], tab.getText().toString());
            tab.performClick();
            // Idles so the page change from the tab click has run before the current item is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            ViewGroup page = (ViewGroup) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            assertEquals(titles[i], ((TextView) page.getChildAt(0)).getText().toString());
            assertEquals(activity.getString(lines[i]), ((TextView) page.getChildAt(1)).getText().toString());
        }
    }
}
