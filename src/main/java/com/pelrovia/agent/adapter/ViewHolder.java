/*
 * Row holder that inflates a layout once, tags the row view with itself and caches child lookups
 * by id. get returns the holder stored on a recycled convertView's tag, or builds a new one when
 * there is none. findView searches the row only the first time an id is asked for and keeps the
 * view found.
 */
package com.pelrovia.agent.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {
    private final SparseArray<View> views;
    private View itemView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.views = new SparseArray<>();

        this.itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        return (ViewHolder) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // Later calls for the same id skip findViewById; the cast to T is unchecked, so a
            // wrong type fails at the caller.
            views.put(viewId, view);
        }
        return (T) view;
    }

    public TextView findTextView(int viewId) {
        return findView(viewId);
    }

    public View getRootView() {
        return itemView;
    }
}
