/*
 * Opens CareMeActivity as member 13900000001 and checks its paging. The first load shows 10
 * followers, a load-more brings the total to 13, and after that further loading is refused. All 13
 * are saved under "sp_positions" as a MapPositionEntity. A pull-to-refresh then goes back to the
 * first page of 10.
 */
package com.evtador.trail.module.mime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.evtador.trail.R;
import com.evtador.trail.TestSupport;
import com.evtador.trail.common.utils.SPUtil;
import com.evtador.trail.module.follow.entity.FollowItemEntity;
import com.evtador.trail.module.map.entity.MapPositionEntity;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Who follows me (member 13900000001, 13 followers). */
@RunWith(RobolectricTestRunner.class)
public class CareMeActivityTest {

    /**
     * Gives the refresh layout's animations two seconds of main-looper time before its state or
     * list is checked.
     */
    private static void animate() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void pagesFromOneUntilTotalSavesAllAndPullReloadsFirstPage() throws Exception {
        TestSupport.login("13900000001", "123456");
        CareMeActivity activity = Robolectric.buildActivity(CareMeActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_care);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 10);
        assertEquals("13800000002", ((FollowItemEntity) list.getAdapter().getItem(0)).phone);

        assertTrue(refresh.autoLoadMore());
        animate();
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 13);
        animate();
        // With all 13 loaded, the layout is back at RefreshState.None and autoLoadMore returns
        // false, so no further page is requested.
        assertEquals(RefreshState.None, refresh.getState());
        assertFalse(refresh.autoLoadMore());
        // The saved list holds the followers from both pages, 10 plus 3, not only the last page.
        assertEquals(13, new Gson().fromJson(SPUtil.getString(activity, "sp_positions", ""), MapPositionEntity.class).list.size());

        assertTrue(refresh.autoRefresh());
        animate();
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 10);
        assertEquals("13800000002", ((FollowItemEntity) list.getAdapter().getItem(0)).phone);
    }
}
