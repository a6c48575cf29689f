/*
 * Drives a multi-select drop-down list in which each row shows an item label, drawn with a check
 * icon and blue colouring when its position is selected. toggleSelection flips a position in the
 * selection set and asks the list to redraw, and getView reapplies the highlight through
 * updateItemView. getSelectedItem joins the selected items' labels and first values into a display
 * label and a one-entry map keyed by filterKey.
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
import com.pelrovia.agent.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表适配器
 */

public class MultiSelectListDropDownAdapter extends BaseAdapter {
    private Context context;

    /**
     * Selected row positions are held as decimal strings such as "3", so every lookup first
     * converts the int position with position + "".
     */
    private List<String> selectedIndices;

    private String filterKey;
    private List<FilterItem> items;
    private List<String> defaultValues;
    private String allLabel;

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
        // A recycled row already carries its holder as its tag, so only a new row is inflated and
        // tagged.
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
        // Both branches set the text colour, the icon and the line colour, so a recycled row never
        // keeps the previous row's highlight.
        if (selectedIndices != null && selectedIndices.contains(position + "")) {
            vh.mText.setTextColor(ColorConstants.BLUE);
            vh.mText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.drop_down_checked), null);
            vh.line.setBackgroundColor(ColorConstants.BLUE);
        } else {
            vh.mText.setTextColor(Color.parseColor("#777777"));
            vh.mText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            vh.line.setBackgroundColor(ColorConstants.DIVIDER_GRAY);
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

    /**
     * 选中条目
     */
    public void toggleSelection(int position) {
        // Removes the position if it is present and adds it otherwise; notifyDataSetChanged makes
        // the list call getView again so the highlight follows.
        if (selectedIndices.contains(position + "")) {
            selectedIndices.remove(position + "");
        } else {
            selectedIndices.add(position + "");
        }
        notifyDataSetChanged();
    }


    public SelectedItem getSelectedItem() {
        SelectedItem selectedItem = new SelectedItem();
        String label = "";
        String value = "";
        // Walks items in list order, not selection order, and uses only the first entry of each
        // selected item's value list. For selected positions 0 and 2 with labels A and C and
        // values a and c, this yields label "A,C" and value "a,c".
        for (int i = 0; i < items.size(); i++) {
            if (selectedIndices.contains(i + "")) {
                if (label.length() == 0) {
                    label = items.get(i).label;
                    value = items.get(i).value.get(0);
                } else {
                    label = label + "," + items.get(i).label;
                    value = value + "," + items.get(i).value.get(0);
                }
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put(filterKey, value);
        // With nothing selected (an empty value), or a value equal to the string
        // StringUtils.listToString builds from defaultValues, allLabel is shown instead of the
        // joined labels.
        selectedItem.showLabel = value.length() == 0 || value.equals(StringUtils.listToString(defaultValues)) ? allLabel : label;
        selectedItem.map = map;

        return selectedItem;
    }


}
