/*
 * Base adapter for lists of BottomPopBase items. It keeps the data list and a layout id, inflates
 * that layout for new rows or reuses recycled ones, and leaves filling each row to the subclass
 * through bindView. setData swaps the list and tells the view to refresh.
 */
package com.pelrovia.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelrovia.agent.model.BottomPopBase;

import java.util.List;

public abstract class BottomPopAdapter<T extends BottomPopBase> extends BaseAdapter {
    private List<T> data;
    private Context context;
    private int layoutId;

    public BottomPopAdapter(Context context, List<T> data, int layoutId) {
        this.data = data;
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setData(List<T> data){
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so getView and getItemAt are not reached for it.
        return data == null? 0 :data.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Subclasses fill the given row view for the item at position.
     */
    protected abstract void bindView(View v, int position, T item);

    @Override
    public long getItemId(int position) {
        return position;
    }

    public T getItemAt(int position){
        return data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        // Runs for every row, new or recycled, so bindView should set every view it uses rather
        // than rely on state from an earlier item.
        bindView(convertView, position, getItemAt(position));
        return convertView;
    }
}
