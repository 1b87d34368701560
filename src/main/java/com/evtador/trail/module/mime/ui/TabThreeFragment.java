/*
 * Empty third page of the user guide pager: it supplies only the fragment_tab_three layout and
 * does no setup in doInit.
 */
package com.evtador.trail.module.mime.ui;

import android.view.View;

import com.evtador.trail.R;
import com.evtador.trail.common.base.BasePagerFragment;

public class TabThreeFragment extends BasePagerFragment {

    @Override
    protected int doGetContentLayout() {
        return R.layout.fragment_tab_three;
    }

    @Override
    protected void doInit(View contentView) {

    }
}
