/*
 * Walks the add-follower flow from the map's plus button. While logged out, the button opens the
 * login screen; after TestSupport.login it opens AddFollowerActivity, which refuses an empty
 * number, reports an unknown one, and finishes with a toast on a known number. CareMeActivity then
 * lists that number as its only row.
 */
package com.evtador.trail.module.follow.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtador.trail.MainActivity;
import com.evtador.trail.R;
import com.evtador.trail.TestSupport;
import com.evtador.trail.module.mime.ui.CareMeActivity;
import com.evtador.trail.module.user.ui.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Add follower, opened from the map's + button. */
@RunWith(RobolectricTestRunner.class)
public class AddFollowerActivityTest {

    private static void click(View v) {
        // The throttle drops clicks that come too soon after the last one, so each click first
        // moves the clock one second on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the click throttle
        v.performClick();
    }

    @Test
    public void plusOpensLoginThenAddFollowerWhichAddsTheNumberToCareMeList() throws Exception {
        TestSupport.startBackend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.iv_add_follower));
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Stores the token that the second tap on the plus button then finds.
        TestSupport.login("13900000003", "123456");
        click(main.findViewById(R.id.iv_add_follower));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddFollowerActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric does not launch started activities, so the captured intent is used to build
        // this one with the same extras.
        AddFollowerActivity add = Robolectric.buildActivity(AddFollowerActivity.class, next).setup().get();
        EditText phone = add.findViewById(R.id.et_phone);
        click(add.findViewById(R.id.tv_add));
        // The empty check needs no backend, so the toast is already there.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13000000000");
        click(add.findViewById(R.id.tv_add));
        TestSupport.waitUntil(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        phone.setText("13800000004");
        click(add.findViewById(R.id.tv_add));
        TestSupport.waitUntil(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        CareMeActivity care = Robolectric.buildActivity(CareMeActivity.class).setup().get();
        ListView list = care.findViewById(R.id.lv_care);
        // The list fills after an asynchronous load, so it is polled before counting.
        TestSupport.waitUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("13800000004", ((TextView) row.findViewById(R.id.tv_phone)).getText().toString());
    }
}
