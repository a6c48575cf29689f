/*
 * Drives a single-select drop-down list in which the row at selectedPosition is drawn with blue
 * text and a blue line, and the other rows in grey. setSelectedPosition stores the choice and
 * triggers a redraw. getSelectedItem turns the chosen item into a one-entry map keyed by
 * filterKey, plus a display label that becomes allLabel when the first item's label is chosen.
 */
package com.pelrovia.agent.adapter.dropdowmmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.agent.R;
import com.pelrovia.agent.constants.ColorConstants;
import com.pelrovia.agent.model.common.filter.FilterItem;
import com.pelrovia.agent.model.common.filter.SelectedItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单选列表适配器
 */

public class SingleSelectDropDownAdapter extends BaseAdapter {
    private Context context;

    /**
     * A value of -1 means no choice; getSelectedItem then indexes items with -1, which is out of
     * range.
     */
    private int selectedPosition;

    private String filterKey;
    private List<FilterItem> items;
    private String allLabel;

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }


    public SelectedItem getSelectedItem() {
        SelectedItem selectedItem = new SelectedItem();
        Map<String, String> map = new HashMap<>();
        String value = items.get(selectedPosition).value.get(0);
        map.put(filterKey, value);
        selectedItem.map = map;
        selectedItem.showLabel = items.get(selectedPosition).label;
        // The choice is compared with item 0 by label, so any item whose label equals the first
        // item's label also shows allLabel.
        if (items.get(0).label.equals(selectedItem.showLabel)) {
            selectedItem.showLabel = allLabel;
        }

        return selectedItem;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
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
        vh.mText.setText(items.get(position).label);
        // Colours are set only when a position is chosen; with -1, a recycled row keeps whatever
        // colours its previous use gave it.
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                vh.mText.setTextColor(ColorConstants.BLUE);
                vh.line.setBackgroundColor(ColorConstants.BLUE);
            } else {
                vh.mText.setTextColor(Color.parseColor("#777777"));
                vh.line.setBackgroundColor(ColorConstants.DIVIDER_GRAY);
            }
        }
    }

    static class ViewHolder {
        @BindView(R.id.line)
        View line;
        @BindView(R.id.text)
        TextView mText;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
