/*
 * Empty first page of the user guide pager: it supplies only the fragment_tab_one layout and does
 * no setup in doInit.
 */
package com.evtador.trail.module.mime.ui;

import android.view.View;

import com.evtador.trail.R;
import com.evtador.trail.common.base.BasePagerFragment;

public class TabOneFragment extends BasePagerFragment {

    @Override
    protected int doGetContentLayout() {
        return R.layout.fragment_tab_one;
    }

    @Override
    protected void doInit(View contentView) {

    }
}
