package com.pelrovia.agent.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.constants.ColorConstants;
import com.pelrovia.agent.model.common.Location;

import java.util.List;

/**
 * 地区列表适配器
 * One column of a location picker (province, city or third level). The list is held by reference,
 * so the caller changes it in place and calls notifyDataSetChanged. The row whose location is
 * flagged selected is highlighted in the look chosen by style.
 */
public class LocationAdapter extends BaseAdapter {
    /**
     * Selected row white with blue text, the other rows light grey with grey text.
     */
    public static final int STYLE_ONE = 1;

    private List<Location> items;
    private Context context;
    private int style;

    public LocationAdapter(List<Location> items, Context context, int style) {
        this.items = items;
        this.context = context;
        this.style = style;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_location, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_location_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Location location = items.get(position);
        holder.name.setText(location.label);
        if (style == STYLE_ONE) {
            if (location.selected) {
                holder.name.setTextColor(ColorConstants.BLUE);
                convertView.setBackgroundColor(ColorConstants.WHITE);
            } else {
                holder.name.setTextColor(ColorConstants.GRAY);
                convertView.setBackgroundColor(ColorConstants.LIGHT_GRAY);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView name;
    }
}
