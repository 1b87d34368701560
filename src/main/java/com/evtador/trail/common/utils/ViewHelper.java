/*
 * Two view helpers: safelySetText ignores a null view and shows null text as empty, and display
 * loads an image URL on a new thread per call, then posts the bitmap to the main thread through a
 * shared main-looper Handler. load does the blocking fetch and returns null on any failure, so
 * display keeps the placeholder then.
 */
package com.evtador.trail.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * View工具: 安全设置文字，加载网络图片
 */
public class ViewHelper {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void safelySetText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }

    /**
     * Shows the placeholder, then loads the picture off the main thread; on failure the
     * placeholder stays.
     */
    public static void display(final String url, final ImageView imageView, int placeholderRes) {
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(placeholderRes);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                if (bitmap != null) {
                    // Views may only be touched on the main thread, so the bitmap is posted there.
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }, "ViewHelper-display").start();
    }

    private static Bitmap load(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second limits on connecting and reading; a timeout lands in the catch and
            // returns null.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            // Status 400 or above gives null without reading the body; decodeStream also returns
            // null for data that is not an image.
            if (conn.getResponseCode() >= 400) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed here, before the outer finally disconnects.
                in.close();
            }
        } catch (Exception e) {
            LogUtil.e("load image failed: " + url + " " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
