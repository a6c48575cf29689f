/*
 * Adapter for a menu list of strings, inflating item_menu rows and reusing them through a
 * ViewHolder tag. Each row gets its text, optional size and color overrides, and a background
 * chosen by position: the top shape for the first row, the bottom shape for the last, the row's
 * original background otherwise. A nonzero backgroundColor then tints whichever background was
 * chosen.
 */
package com.liu.easydialog;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrovia.agent.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    private List<String> items;
    private LayoutInflater inflater;
    private int backgroundColor;
    private int textColor;
    private float textSize;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private class ViewHolder {
        public TextView nameText;
        public Drawable defaultBackground;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_menu, viewGroup, false);
            viewHolder.nameText = (TextView) view.findViewById(R.id.tv_menu_name);
            // Kept so recycled middle rows can drop a top or bottom shape set earlier.
            viewHolder.defaultBackground = viewHolder.nameText.getBackground();
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        view.requestFocus();
        viewHolder.nameText.setText(items.get(position));

        // -1 means keep the layout's text size.
        if (textSize != -1) {
            viewHolder.nameText.setTextSize(textSize);
        }

        // 0 means keep the layout's text color.
        if (textColor != 0) {
            viewHolder.nameText.setTextColor(textColor);
        }

        // With one item, position 0 is also the last, so the top shape wins.
        if (position == 0) {
            viewHolder.nameText.setBackgroundResource(R.drawable.bg_menu_top);
        } else if (position == items.size() - 1) {
            viewHolder.nameText.setBackgroundResource(R.drawable.bg_menu_bottom);
        } else {
            viewHolder.nameText.setBackground(viewHolder.defaultBackground);
        }

        if (backgroundColor != 0) {
            // Requires every chosen background to be a GradientDrawable, or this cast throws.
            GradientDrawable shape = (GradientDrawable) viewHolder.nameText.getBackground();
            shape.setColor(backgroundColor);
        }

        return view;
    }
}
