/*
 * Covers SettingActivity's rows and logout. Each row tap must start an activity: the agreement
 * rows open WebViewActivity on fixed page URLs, and the withdraw row opens WithdrawActivity.
 * Logout is tried first with a replaced token and must leave the login and the activity untouched
 * after the 登录失效 toast. It is then tried with the real token, after which the activity finishes
 * and the login and user id are cleared.
 */
package com.evtador.trail.module.mime.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evtador.trail.R;
import com.evtador.trail.TestSupport;
import com.evtador.trail.module.user.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Settings, their pages and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private SettingActivity activity;

    private Intent tap(int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // one throttled listener serves every row
        activity.findViewById(id).performClick();
        // Each call takes the next started intent off the shadow's queue and returns it, or null
        // if this tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheAgreementPagesAndWithdraw() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("https://app-h5.example/yonghu.html", tap(R.id.ll_user_agreement).getStringExtra(WebViewActivity.EXTRA_URL));
        assertEquals("https://app-h5.example/fufei.html", tap(R.id.ll_user_pay).getStringExtra(WebViewActivity.EXTRA_URL));
        Intent secret = tap(R.id.ll_secret);
        assertEquals(WebViewActivity.class.getName(), secret.getComponent().getClassName());
        assertEquals("https://app-h5.example/yinsi.html", secret.getStringExtra(WebViewActivity.EXTRA_URL));
        assertEquals(WithdrawActivity.class.getName(), tap(R.id.ll_withdraw).getComponent().getClassName());
    }

    @Test
    public void logoutClearsLoginOnlyAfterTheServerAgrees() throws Exception {
        TestSupport.login("13900000004", "123456");
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The real token is kept so it can be restored for the second attempt.
        String token = UserUtils.getToken(activity);
        UserUtils.saveToken(activity, "bogus");
        tap(R.id.tv_logout);
        TestSupport.waitUntil(() -> "登录失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected logout keeps the stored login.
        assertTrue(UserUtils.checkLogin(activity));
        assertFalse(activity.isFinishing());

        UserUtils.saveToken(activity, token);
        tap(R.id.tv_logout);
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(UserUtils.checkLogin(activity));
        // After a successful logout, the user id reads as an empty string.
        assertEquals("", UserUtils.getUserId(activity));
    }
}
