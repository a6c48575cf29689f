/*
 * Feeds the second-level category list from a shared list of SubList entries. It reuses the
 * item_list_category layout and the same ViewHolder recycling as the first level. Only the text
 * color marks the selected entry, and every row is drawn on a white background.
 */
package com.pelrovia.agent.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.constants.ColorConstants;
import com.pelrovia.agent.model.CategoriesResponse;

import java.util.List;

/**
 * 二级类目列表适配器
 * The list is held by reference, so the caller refills it in place and calls
 * notifyDataSetChanged. The sub-category flagged selected is shown in blue.
 */
public class CategoriesSubAdapter extends BaseAdapter {
    private List<CategoriesResponse.CategoriesEntity.Categories.SubList> items;
    private Context context;

    public CategoriesSubAdapter(List<CategoriesResponse.CategoriesEntity.Categories.SubList> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView still need a non-null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_category, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_category_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CategoriesResponse.CategoriesEntity.Categories.SubList sub = items.get(position);
        holder.name.setText(sub.label);
        // Both branches set the color, because a recycled row keeps the last color applied to it.
        if (sub.selected) {
            holder.name.setTextColor(ColorConstants.BLUE);
        } else {
            holder.name.setTextColor(ColorConstants.GRAY);
        }
        // Always white, unlike the first level, where unselected rows get a light grey background.
        convertView.setBackgroundColor(ColorConstants.WHITE);
        return convertView;
    }

    static class ViewHolder {
        TextView name;
    }
}
