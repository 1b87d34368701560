/*
 * Turns a TextView into an agreement line made of a fixed prefix followed by the bracketed
 * agreement name. Only the name is tappable, and a tap opens WebViewActivity at that agreement's
 * URL from HttpConstants.
 */
package com.evtador.trail.module.user.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.evtador.trail.common.web.api.HttpConstants;
import com.evtador.trail.module.mime.ui.WebViewActivity;

/**
 * 协议链接: "我已阅读并同意《…》" with the 《…》 part opening the agreement page.
 */
public class UrlConnectionUtils {

    /**
     * 付费协议
     */
    public static void showPayAgreement(TextView textView) {
        showAgreement(textView, "《付费协议》", HttpConstants.USER_PAY);
    }

    /**
     * 注销协议
     */
    public static void showLogOutAgreement(TextView textView) {
        showAgreement(textView, "《注销协议》", HttpConstants.USER_LOGOUT);
    }

    private static void showAgreement(TextView textView, String name, final String url) {
        if (textView == null) {
            return;
        }
        String prefix = "我已阅读并同意";
        // With the 7-character prefix and a 6-character name such as 《付费协议》, the text is 13 long
        // and the span below covers 7 to 13, which is just the name.
        SpannableString text = new SpannableString(prefix + name);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Context context = widget.getContext();
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra(WebViewActivity.EXTRA_URL, url);
                // A non-Activity context has no task to start into, so the intent needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }, prefix.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
        // Without LinkMovementMethod the ClickableSpan receives no taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
