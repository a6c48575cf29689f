/*
 * Binds one level of a drop-down filter: each FilterItem becomes a row with a label and a line
 * view. getView recycles rows through a ViewHolder kept in the view's tag, and updateItemView
 * rewrites the label and both colors on every bind. The list is held by reference, so changing the
 * flags or entries and then calling notifyDataSetChanged is enough to redraw.
 */
package com.pelrovia.agent.adapter.dropdowmmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.constants.ColorConstants;
import com.pelrovia.agent.model.common.filter.FilterItem;

import java.util.List;

/**
 * 二级过滤列表适配器: one list of FilterItems per level. A row is highlighted while its item's
 * selected flag is set; the list is shared with the view, which changes the flags and the items
 * and then calls notifyDataSetChanged.
 */

public class MultiLevelListAdapter extends BaseAdapter {
    private Context context;
    private List<FilterItem> items;

    public MultiLevelListAdapter(Context context, List<FilterItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Expects a non-null list; unlike the category adapters, there is no null check here.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A recycled row brings its holder along; only a fresh row is inflated and given a new
        // one.
        if (convertView != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_drop_down, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }
        //绑定数据
        updateItemView(position, vh);
        return convertView;
    }

    //跟新item选中状态
    private void updateItemView(int position, ViewHolder vh) {
        FilterItem item = items.get(position);
        vh.mText.setText(item.label);
        // A selected row turns both its text and its line blue; any other row gets grey text
        // (#777777) and a divider-grey line. Both views are set in each branch because recycled
        // rows keep their previous colors.
        if (item.selected) {
            vh.mText.setTextColor(ColorConstants.BLUE);
            vh.line.setBackgroundColor(ColorConstants.BLUE);
        } else {
            vh.mText.setTextColor(Color.parseColor("#777777"));
            vh.line.setBackgroundColor(ColorConstants.DIVIDER_GRAY);
        }
    }

    static class ViewHolder {
        View line;
        TextView mText;

        /**
         * Looks up the line and text views once per inflated row.
         */
        ViewHolder(View view) {
            line = view.findViewById(R.id.line);
            mText = (TextView) view.findViewById(R.id.text);
        }
    }
}
