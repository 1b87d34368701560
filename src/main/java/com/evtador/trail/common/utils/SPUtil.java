/*
 * Reads and writes strings in one private preferences file; sp prefers the application context and
 * falls back to the given one when that is null. setString uses apply, which saves asynchronously.
 */
package com.evtador.trail.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取，所有数据放在同一个文件
 */
public class SPUtil {

    private static final String SP_NAME = "trail_sp";

    private static SharedPreferences sp(Context context) {
        Context app = context.getApplicationContext();
        return (app == null ? context : app).getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }
}
