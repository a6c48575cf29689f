/*
 * Base list adapter that holds a data list and one row layout and leaves subclasses only to fill a
 * row. getView gets a ViewHolder, reusing the one tagged on convertView or inflating layoutId,
 * then passes it with the item to convert and returns the holder's root view.
 */
package com.pelrovia.agent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用型Adapter（绑定数据）
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;
    protected int layoutId;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.items = data;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // items must not be null; the list is kept by reference, so outside changes need
        // notifyDataSetChanged.
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder helper = ViewHolder.get(context, convertView, parent, layoutId, position);
        convert(helper, getItem(position));
        return helper.getRootView();
    }

    public abstract void convert(ViewHolder helper, T item);
}
