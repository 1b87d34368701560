/*
 * BaseAdapter over a list of T: refreshDatas replaces the data, loadMoreDatas appends to it, and
 * getView reuses ListViewHolder rows while subclasses give the layout and bind each position.
 */
package com.evtador.trail.common.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表Adapter基类: 子类提供布局和数据绑定
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> mData = new ArrayList<>();

    public void refreshDatas(List<T> datas) {
        // A copy is kept, so later changes to the caller's list do not reach the adapter; null
        // clears the list.
        mData = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
        notifyDataSetChanged();
    }

    public void loadMoreDatas(List<T> datas) {
        if (datas != null) {
            // Appends to the adapter's own copy; a null list still triggers a refresh.
            mData.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changing it needs a notifyDataSetChanged call.
     */
    public List<T> getDatas() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder;
        // A recycled row whose tag is not a ListViewHolder is not reused, and a new row is
        // inflated instead.
        if (convertView == null || !(convertView.getTag() instanceof ListViewHolder)) {
            holder = new ListViewHolder(parent.getContext(), getLayoutId(), parent);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }
        // A recycled view may have been hidden by bindView for an empty item.
        holder.getConverView().setVisibility(View.VISIBLE);
        bindView(holder, position, parent.getContext());
        return holder.getConverView();
    }

    protected abstract void bindView(ListViewHolder listViewHolder, int position, Context context);

    protected abstract int getLayoutId();
}
