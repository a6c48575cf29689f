/*
 * Holds the state of a custom filter panel with free-text inputs (entities) and groups of tappable
 * TextView options keyed by filter name. The item listener calls toggleItem, the reset listener
 * calls clearSelection, and the confirm listener calls getSelectItems. selectedValues records the
 * chosen values per group, while filterViews keeps each group's views so they can be restyled
 * together.
 */
package com.app.view.dropdownmenu;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.view.SomeDrawable;
import com.pelrovia.agent.model.common.ViewEntity;
import com.pelrovia.agent.model.common.filter.ListFilter;
import com.pelrovia.agent.model.common.filter.SelectedItem;
import com.pelrovia.agent.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomFilterView extends LinearLayout {

    private ListFilter.Filter filter;
    /**
     * A key appears only after its first toggle and can map to an empty list after the last value
     * is deselected.
     */
    private Map<String, List<String>> selectedValues;
    /**
     * The single-select branch of toggleItem iterates this list unchecked, so every toggled key
     * must be present.
     */
    private Map<String, List<TextView>> filterViews;
    private List<ViewEntity> entities;

    /**
     * Inputs are added first and groups second, so a group key equal to an input name overwrites
     * that input. Group values are joined by StringUtils.listToString. The label is the filter
     * title.
     */
    final SelectedItem getSelectItems() {
        SelectedItem selectedItem = new SelectedItem();

        Map<String, String> items = new HashMap<>();

        for (ViewEntity entity : this.entities) {
            EditText editText = entity.getEditText();
            if (editText != null) {
                items.put(entity.name, editText.getText().toString());
            }
        }

        for (String key : selectedValues.keySet()) {
            items.put(key, StringUtils.listToString(selectedValues.get(key)));
        }

        selectedItem.map = items;
        selectedItem.showLabel = filter.title;

        return selectedItem;
    }

    /**
     * Restores every option to the unselected grey look and forgets all chosen values, so a
     * following getSelectItems reports no group values.
     */
    final void clearSelection() {
        for (ViewEntity viewEntity : entities) {
            viewEntity.setViewValue("");
        }

        for (String key : filterViews.keySet()) {
            List<TextView> views = filterViews.get(key);
            for (TextView view : views) {
                view.setBackground(null);
                view.setTextColor(Color.parseColor("#656565"));
            }
        }

        selectedValues.clear();
    }

    final void toggleItem(String key, TextView textView, String value, int type) {
        //单选类型:先清除该组已有的选中状态
        if (type == 7 || type == 1) {
            List<TextView> groupViews = filterViews.get(key);
            for (TextView groupView : groupViews) {
                groupView.setBackground(null);
                groupView.setTextColor(Color.parseColor("#656565"));
            }
        }
        List<String> selected = selectedValues.get(key);
        // Types 7 and 1 start from a fresh list, so the value is never found and a tap always
        // selects. Other types toggle within the stored list: with [a], tapping b gives [a,b],
        // then tapping a gives [b].
        if (selected == null || type == 7 || type == 1) {
            selected = new ArrayList<>();
        }

        //如果选择的值已经存在
        if (selected.contains(value)) {
            //移除该值,并去掉对应textview的背景
            selected.remove(value);

            //恢复为未选中的灰色文字
            textView.setBackground(null);
            textView.setTextColor(Color.parseColor("#656565"));
        } else {
            //添加选择的值,并改成高亮
            selected.add(value);

            //选中的改成高亮
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setBackground(new SomeDrawable("#75CA2A", 0f));
        }
        // Stored back on every call because a fresh or first-time list is not yet in the map.
        selectedValues.put(key, selected);
    }

    protected CustomFilterView() {
        super(null);
    }

}
