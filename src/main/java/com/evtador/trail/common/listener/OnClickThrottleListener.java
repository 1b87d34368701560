/*
 * Example: clicks at 1000, 1300 and 1600 ms run, drop and run; a dropped click does not restart
 * the wait, and the first click always runs because the time starts at -1.
 */
package com.evtador.trail.common.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击: 距上次有效点击不足INTERVAL毫秒的点击被丢弃
 */
public abstract class OnClickThrottleListener implements View.OnClickListener {

    private static final long INTERVAL = 500;
    private long mLastClickTime = -1;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (mLastClickTime >= 0 && now - mLastClickTime < INTERVAL) {
            return;
        }
        mLastClickTime = now;
        onThrottleClick(v);
    }

    protected abstract void onThrottleClick(View v);
}
