package com.evtador.trail.common.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base screen: initViews runs once the content view is set.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
    }

    protected abstract void initViews();
}
