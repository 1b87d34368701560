/*
 * Binds each FollowItemEntity to an item_follow row, showing its latest location, its phone field
 * and its auditTime formatted as a date and time.
 */
package com.evtador.trail.module.mime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtador.trail.R;
import com.evtador.trail.common.base.BaseListAdapter;
import com.evtador.trail.common.base.ListViewHolder;
import com.evtador.trail.module.follow.entity.FollowItemEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 关注列表adapter
 */

public class CareAdapter extends BaseListAdapter<FollowItemEntity> {


    @Override
    protected void bindView(ListViewHolder listViewHolder, int position, final Context context) {
        FollowItemEntity entity = mData.get(position);
        if (entity != null) {
            ((TextView) listViewHolder.getItemView(R.id.tv_address)).setText(entity.latestLocation);

            // auditTime must be epoch milliseconds as text; a null or non-numeric value makes
            // Long.valueOf throw, and the catch leaves the time view's text unchanged.
            try {
                ((TextView) listViewHolder.getItemView(R.id.tv_update_time)).setText(
                        new SimpleDateFormat().format(new Date(Long.valueOf(entity.auditTime))));
            } catch (Exception e) {
            }

            ((TextView) listViewHolder.getItemView(R.id.tv_phone)).setText(entity.phone);
        } else {
            // A null entry hides the whole row instead of showing empty fields.
            listViewHolder.getConverView().setVisibility(View.GONE);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_follow;
    }
}
