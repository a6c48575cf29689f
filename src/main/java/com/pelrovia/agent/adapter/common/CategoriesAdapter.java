/*
 * Feeds the first-level category list from a shared list of Categories, one text row per entry,
 * with each entry's selected flag setting its colors. getView reuses a recycled row through the
 * ViewHolder kept in its tag, and rebinds the label and colors on every call.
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
 * 一级类目列表适配器
 * The list is held by reference, so the caller changes it in place and calls
 * notifyDataSetChanged. The row whose category is flagged selected is highlighted.
 */
public class CategoriesAdapter extends BaseAdapter {
    private List<CategoriesResponse.CategoriesEntity.Categories> items;
    private Context context;

    public CategoriesAdapter(List<CategoriesResponse.CategoriesEntity.Categories> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView still need a non-null list once rows
        // are requested.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its holder stored as the tag, so later binds of that view
        // skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_category, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_category_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CategoriesResponse.CategoriesEntity.Categories category = items.get(position);
        holder.name.setText(category.label);
        // 选中的类目白底蓝字，其余灰底灰字
        if (category.selected) {
            // Both branches set the text color and the background, because a recycled row may
            // still carry the other state's colors.
            holder.name.setTextColor(ColorConstants.BLUE);
            convertView.setBackgroundColor(ColorConstants.WHITE);
        } else {
            holder.name.setTextColor(ColorConstants.GRAY);
            convertView.setBackgroundColor(ColorConstants.LIGHT_GRAY);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView name;
    }
}
