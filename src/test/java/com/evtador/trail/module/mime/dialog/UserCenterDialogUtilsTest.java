/*
 * Drives the share entry, the fourth row of the user center's function list, from MainActivity.
 * Logged in, the first tap only requests storage permission with code 10001 and shows no dialog.
 * Once permission is granted, a tap shows a dialog reading 微信, 朋友圈 and 取消. Choosing an option
 * starts an intent that wraps a send intent whose link carries the user's stored phone value, not
 * the raw number, and cancel dismisses the dialog. Logged out, the link ends with username=null.
 */
package com.evtador.trail.module.mime.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evtador.trail.MainActivity;
import com.evtador.trail.R;
import com.evtador.trail.TestSupport;
import com.evtador.trail.module.user.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Share, from the user center's 分享 function. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterDialogUtilsTest {

    /**
     * Collects, depth first, the text of every TextView under the view, each followed by a space,
     * which is why the expected dialog text ends with a space.
     */
    private static String texts(View view) {
        String all = view instanceof TextView ? ((TextView) view).getText() + " " : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all += texts(((ViewGroup) view).getChildAt(i));
        }
        return all;
    }

    @Test
    public void shareAsksStorageThenSharesLinkWithEncryptedPhoneAndCancelCloses() throws Exception {
        TestSupport.login("13800000001", "123456");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        TestSupport.waitUntil(() -> UserUtils.getUserInfo(activity).phone != null);
        ListView functions = activity.findViewById(R.id.lv_functions);
        // Index 3 is the 分享 row, confirmed by the name check below; the row is built straight from
        // the adapter and clicked directly.
        View share = functions.getAdapter().getView(3, null, functions);
        assertEquals("分享", ((TextView) share.findViewById(R.id.tv_name)).getText().toString());

        share.performClick();
        assertEquals(10001, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Without storage permission the tap only requests it and no share dialog exists yet.
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        share.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("微信 朋友圈 取消 ", texts(dialog.getWindow().getDecorView()));

        dialog.findViewById(R.id.ll_wecaht).performClick();
        // The started intent wraps the actual send intent in EXTRA_INTENT, which holds the link as
        // EXTRA_TEXT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String link = send.getStringExtra(Intent.EXTRA_TEXT);
        // The link carries the phone as stored in user info, URI-encoded, and the next check shows
        // that value is not the plain login number.
        assertTrue(link.contains("username=" + Uri.encode(UserUtils.getUserInfo(activity).phone)));
        assertFalse(link.contains("13800000001"));

        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loggedOutShareHandsTheLinkWithoutAPhoneToTheShareSheet() {
        TestSupport.startBackend();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        ListView functions = activity.findViewById(R.id.lv_functions);
        // Permission is granted before the page opens, so this single click goes straight to the
        // dialog.
        functions.getAdapter().getView(3, null, functions).performClick();

        ShadowDialog.getLatestDialog().findViewById(R.id.ll_circle).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // With no user info, the phone is appended as the text "null".
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("download?username=null"));
    }
}
