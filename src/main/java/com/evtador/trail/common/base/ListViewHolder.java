/*
 * Inflates a row without attaching it and stores itself as the row's tag, which
 * BaseListAdapter.getView reads back to reuse the holder; getItemView caches each child lookup by
 * id.
 */
package com.evtador.trail.common.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表项的ViewHolder: 加载布局并缓存子View
 */
public class ListViewHolder {

    private final View mConvertView;
    private final SparseArray<View> mViews = new SparseArray<>();

    public ListViewHolder(Context context, int layoutId, ViewGroup parent) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public View getItemView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            // Only the first call for an id searches the view tree.
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    public View getConverView() {
        return mConvertView;
    }
}
