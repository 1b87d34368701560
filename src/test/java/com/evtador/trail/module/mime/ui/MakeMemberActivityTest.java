/*
 * Tests MakeMemberActivity's package list and pay button. holdThePool queues five
 * ThreadPoolManager tasks on one latch, so the test can press pay before any package exists. The
 * pay checks run in a fixed order: package, then payment method, then agreement. With all three
 * set, both Alipay and WeChat end with the 支付失败 toast. The agreement's clickable span opens
 * WebViewActivity on HttpConstants.USER_PAY.
 */
package com.evtador.trail.module.mime.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtador.trail.R;
import com.evtador.trail.TestSupport;
import com.evtador.trail.common.theadpool.ATaskRunnable;
import com.evtador.trail.common.theadpool.ThreadPoolManager;
import com.evtador.trail.common.web.api.HttpConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/** Membership purchase (both pay paths). */
@RunWith(RobolectricTestRunner.class)
public class MakeMemberActivityTest {

    /**
     * Set by each test before the helpers that read or click it are used.
     */
    private MakeMemberActivity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // past the click throttle
        activity.findViewById(id).performClick();
    }

    /**
     * Clears earlier toasts before paying, so the wait only matches a toast raised by this click;
     * otherwise a repeated text such as a second 支付失败 would match at once.
     */
    private void payAndWaitFor(String toast) throws Exception {
        ShadowToast.reset();
        click(R.id.tv_pay);
        TestSupport.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Fills the pool: the package list waits until the latch is released. */
    private CountDownLatch holdThePool() {
        // All five tasks block on this one latch, so a single countDown releases them together.
        CountDownLatch hold = new CountDownLatch(1);
        for (int i = 0; i < 5; i++) {
            ThreadPoolManager.getInstance().publishTask(null, new ATaskRunnable() {
                public Object onStart(Object... params) {
                    try {
                        hold.await();
                    } catch (InterruptedException e) {
                    }
                    return null;
                }
            }, null);
        }
        return hold;
    }

    @Test
    public void showsPackagesChecksInOrderAndBothPayPathsEndUnpaid() throws Exception {
        TestSupport.login("13800000002", "123456");
        CountDownLatch hold = holdThePool();
        activity = Robolectric.buildActivity(MakeMemberActivity.class).setup().get();
        // This first click has no clock advance and comes before packages load, so it gets the
        // package prompt.
        activity.findViewById(R.id.tv_pay).performClick();
        assertEquals("请选择Vip套餐", ShadowToast.getTextOfLatestToast());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // the preselection click is not thrown away
        hold.countDown();
        // Waiting for the third package's name confirms the released list has been shown.
        TestSupport.waitUntil(() -> text(R.id.tv_name_three).equals("年度会员"));
        assertEquals("月度会员 ￥ 18.00 原价 ￥ 30.00 季度会员 ￥ 45.00",
                text(R.id.tv_name_one) + " " + text(R.id.tv_current_price_one) + " "
                        + text(R.id.tv_orig_price_one) + " " + text(R.id.tv_name_two) + " " + text(R.id.tv_current_price_two));
        assertEquals(R.drawable.grid_recharge_item_2, shadowOf(((ImageView) activity.findViewById(R.id.iv_item_one))
                .getDrawable()).getCreatedFromResId());

        // This pay asks for a payment method, not a package, so the first package counts as chosen
        // once the list loads.
        payAndWaitFor("请选择支付方式");
        click(R.id.ll_alipay);
        payAndWaitFor("请阅读并同意付费协议");
        click(R.id.iv_agree);
        payAndWaitFor("支付失败"); // Alipay: order placed, billing answers unpaid
        click(R.id.ll_wechat_pay);
        payAndWaitFor("支付失败"); // WeChat: no WeChat app
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_alipay).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_wechat_pay).getVisibility());
        assertEquals("支付宝 微信", text(R.id.tv_alipay_name) + " " + text(R.id.tv_wechat_name));

        TextView agreement = activity.findViewById(R.id.tv_agreement);
        Spanned link = (Spanned) agreement.getText();
        // Fires the first ClickableSpan in the agreement text directly, as a tap on the link
        // would.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(agreement);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(HttpConstants.USER_PAY, page.getStringExtra(WebViewActivity.EXTRA_URL));
    }

    @Test
    public void payWithARowTappedBeforeThePackagesArriveAsksForAPackage() {
        TestSupport.startBackend();
        CountDownLatch hold = holdThePool();
        activity = Robolectric.buildActivity(MakeMemberActivity.class).setup().get();
        // Tapping a row before packages load does not count as choosing one: after the method and
        // agreement are set, pay still asks for a package.
        click(R.id.rl_item_one);
        click(R.id.ll_alipay);
        click(R.id.iv_agree);
        click(R.id.tv_pay);
        // Released only after pay, so the packages arrive after the click.
        hold.countDown();
        assertEquals("请选择Vip套餐", ShadowToast.getTextOfLatestToast());
    }
}
