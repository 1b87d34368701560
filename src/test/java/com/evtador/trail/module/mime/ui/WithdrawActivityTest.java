/*
 * Drives the account-withdrawal screen for a user logged in through TestSupport. The agreement
 * link must open the web page screen with the HttpConstants.USER_LOGOUT URL. Withdrawing is
 * refused while the agreement is unticked; once it is ticked, withdrawing signs the user out and
 * starts MainActivity. A fresh login with the same phone and password must then fail, which shows
 * that the account was removed and not just logged out locally.
 */
package com.evtador.trail.module.mime.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.evtador.trail.MainActivity;
import com.evtador.trail.R;
import com.evtador.trail.TestSupport;
import com.evtador.trail.common.web.api.HttpConstants;
import com.evtador.trail.module.user.ui.UserLoginActivity;
import com.evtador.trail.module.user.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Withdrawing the account. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    @Test
    public void refusedUntilAgreementTickedThenDeletesAccountAndReturnsToMain() throws Exception {
        TestSupport.login("13900000002", "123456");
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();

        TextView agreement = activity.findViewById(R.id.tv_agreement);
        Spanned text = (Spanned) agreement.getText();
        // Invokes the first ClickableSpan of the agreement text directly, as a tap on the link
        // would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(agreement);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(HttpConstants.USER_LOGOUT, page.getStringExtra(WebViewActivity.EXTRA_URL));

        activity.findViewById(R.id.tv_withdraw).performClick();
        assertEquals("请阅读并同意相关协议", ShadowToast.getTextOfLatestToast());
        // Waits and drains the main looper so that any work started by the refused click has run;
        // the user must still be logged in.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserUtils.checkLogin(activity));

        activity.findViewById(R.id.iv_agree).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.tv_withdraw).performClick();
        // Withdrawal finishes after the click returns, so the test waits for the login state to
        // clear before it looks for the started activity.
        TestSupport.waitUntil(() -> !UserUtils.checkLogin(activity));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Logs in again with the withdrawn credentials; the wrong-credentials message proves that
        // the account itself is gone.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13900000002");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        TestSupport.waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
