/*
 * Robolectric test that opens WebViewActivity with a URL extra and checks that the WebView loads
 * exactly that URL, refuses mixed content and file access, and that a page title reported through
 * the chrome client becomes the activity's title.
 */
package com.evtador.trail.module.mime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evtador.trail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web page screen. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsExtraUrlAndTitleFollowsPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_URL, "https://h5.app.example/yinsi.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        // shadowOf records the URL handed to loadUrl, since Robolectric fetches and renders
        // nothing.
        assertEquals("https://h5.app.example/yinsi.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        assertFalse(webView.getSettings().getAllowFileAccess());

        // The title callback is fired by hand because no page really loads here, so nothing else
        // would report a title.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "隐私政策");
        assertEquals("隐私政策", activity.getTitle().toString());
    }
}
