/*
 * Shows a short Toast with the application context, so ApplicationEntrance.onCreate must have run.
 * Off the main thread, toast reposts itself to the main looper and runs again there.
 */
package com.evtador.trail.common.widget.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evtador.trail.ApplicationEntrance;

/**
 * 短提示，可在任意线程调用
 */
public class Toaster {

    public static void toast(final String msg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    toast(msg);
                }
            });
            return;
        }
        Toast.makeText(ApplicationEntrance.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
