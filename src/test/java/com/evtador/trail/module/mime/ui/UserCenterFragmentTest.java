/*
 * Checks the user center page, page 1 of MainActivity's pager, in three sessions. Logged out, it
 * shows default texts and every entry leads to UserLoginActivity. A non-member sees the phone and
 * nickname, the VIP row and five functions. A member sees the badge instead of the VIP row and an
 * extra 关心我的 row, and the trail row passes the member's own phone to TrailActivity.
 */
package com.evtador.trail.module.mime.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtador.trail.MainActivity;
import com.evtador.trail.R;
import com.evtador.trail.TestSupport;
import com.evtador.trail.module.follow.entity.FollowItemEntity;
import com.evtador.trail.module.map.ui.TrailActivity;
import com.evtador.trail.module.user.ui.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The user center page, logged out, logged in and as a member. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // room for every function row
public class UserCenterFragmentTest {

    private MainActivity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Reads names from the list's laid-out children, not from the adapter, so a row that does not
     * fit on screen would be missing; idling 100 ms lets the list lay out first.
     */
    private List<String> rows() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView list = activity.findViewById(R.id.lv_functions);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * Idles a second before each tap and returns the intent started by it, or null if none.
     */
    private Intent tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Starts the backend, switches to the user center, and waits until the phone text shows the
     * expected value, which is "点击登录" when logged out.
     */
    private void open(final String phone) throws Exception {
        TestSupport.startBackend();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        TestSupport.waitUntil(() -> phone.equals(text(R.id.tv_phone)));
    }

    @Test
    public void loggedOutShowsDefaultsAndSendsEveryEntryToLogin() throws Exception {
        open("点击登录");
        assertEquals("开启美好生活", text(R.id.tv_nickname));
        assertEquals(View.VISIBLE, shown(R.id.rl_vip));
        assertEquals(View.GONE, shown(R.id.iv_vip));
        assertEquals(List.of("我的轨迹", "紧急联系人", "使用教程", "分享", "定位权限设置"), rows());
        String login = UserLoginActivity.class.getName();
        assertEquals(login, tap(activity.findViewById(R.id.ll_user)).getComponent().getClassName());
        assertEquals(login, tap(activity.findViewById(R.id.iv_setting)).getComponent().getClassName());
        assertEquals(login, tap(activity.findViewById(R.id.rl_vip)).getComponent().getClassName());
    }

    @Test
    public void nonMemberSeesDecryptedPhoneNicknameAndFiveFunctions() throws Exception {
        TestSupport.login("13800000002", "123456");
        open("13800000002");
        assertEquals("小红", text(R.id.tv_nickname));
        assertEquals(View.VISIBLE, shown(R.id.rl_vip));
        assertEquals(View.GONE, shown(R.id.iv_vip));
        assertEquals(List.of("我的轨迹", "紧急联系人", "使用教程", "分享", "定位权限设置"), rows());
        assertEquals(MakeMemberActivity.class.getName(),
                tap(activity.findViewById(R.id.rl_vip)).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(),
                tap(activity.findViewById(R.id.iv_setting)).getComponent().getClassName());
    }

    @Test
    public void memberSeesBadgeAndCareMeAndRowsOpenTheirScreens() throws Exception {
        TestSupport.login("13900000001", "123456");
        open("13900000001");
        // For a member, the VIP purchase row is hidden and the badge shown, the reverse of the
        // non-member case.
        assertEquals(View.GONE, shown(R.id.rl_vip));
        assertEquals(View.VISIBLE, shown(R.id.iv_vip));
        assertEquals(List.of("我的轨迹", "关心我的", "紧急联系人", "使用教程", "分享", "定位权限设置"), rows());
        ListView list = activity.findViewById(R.id.lv_functions);

        // Child 0 is 我的轨迹; its intent carries a FollowItemEntity under "extra_entity" with the
        // member's own phone.
        Intent trail = tap(list.getChildAt(0));
        assertEquals(TrailActivity.class.getName(), trail.getComponent().getClassName());
        assertEquals("13900000001", ((FollowItemEntity) trail.getSerializableExtra("extra_entity")).phone);
        assertEquals(CareMeActivity.class.getName(), tap(list.getChildAt(1)).getComponent().getClassName());
    }
}
