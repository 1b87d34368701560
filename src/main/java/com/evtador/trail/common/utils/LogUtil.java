package com.evtador.trail.common.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    private static final String TAG = "Trail";

    public static void e(String msg) {
        // Log.e refuses a null message, and callers pass e.getMessage(), which may be null.
        Log.e(TAG, msg == null ? "null" : msg);
    }
}
