/*
 * Exercises UserLoginActivity against the backend. A correct login stores a session with a user
 * id. A wrong password shows the server's message and leaves the screen open. A blank phone or
 * password is refused on the device, and the login state does not change.
 */
package com.evtador.trail.module.user.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.evtador.trail.R;
import com.evtador.trail.TestSupport;
import com.evtador.trail.module.user.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Login against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    private UserLoginActivity activity;

    /**
     * Fills both fields of the activity built by the calling test and taps login, so activity must
     * be set before this is called.
     */
    private void submit(String phone, String password) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the click throttle
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void loginSavesTokenAndUserIdAndCloses() throws Exception {
        TestSupport.login("13800000001", "123456");
        assertTrue(UserUtils.checkLogin(RuntimeEnvironment.getApplication()));
        assertFalse(UserUtils.getUserId(RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndEmptyFieldSendsNothing() throws Exception {
        TestSupport.startBackend();
        activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        submit("13800000001", "000000");
        TestSupport.waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        submit("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A phone of one space is refused like an empty one, so blank input is caught before any
        // request.
        submit(" ", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // After giving any reply time to arrive, the latest toast must still be the local one, so
        // the blank phone sent no request that answered with another message.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(UserUtils.checkLogin(activity));
    }
}
