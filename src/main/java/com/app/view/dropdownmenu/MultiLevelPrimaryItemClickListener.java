/*
 * Handles a tap in the primary list. It marks the tapped item, and any item with the same label,
 * as selected, then refreshes the list. An item without children is submitted at once; otherwise
 * its children fill the secondary list.
 */
package com.app.view.dropdownmenu;

import android.view.View;
import android.widget.AdapterView;

import com.pelrovia.agent.model.common.filter.FilterItem;
import com.pelrovia.agent.model.common.filter.SelectedItem;

import java.util.HashMap;
import java.util.Map;

class MultiLevelPrimaryItemClickListener implements AdapterView.OnItemClickListener {
    FilterCallback callback;
    MultiLevelFilterView filterView;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        FilterItem currentItem = filterView.primaryItems.get(i);

        //遍历所有项目,选择所选定的项目
        for (FilterItem item : filterView.primaryItems) {
            //设置选中项目为被选择
            if (item.label.equals(currentItem.label))
                item.selected = true;
            else
                item.selected = false;
        }
        //更新一级列表
        filterView.primaryAdapter.notifyDataSetChanged();

        //如果没有子项目,则直接提交数据
        if (currentItem.subList == null || currentItem.subList.size() == 0) {
            // Unmarks children of every primary so no earlier child choice stays highlighted.
            filterView.clearSelections();

            //由于不会有子项目,清空二级目录中的列表
            filterView.secondaryItems.clear();
            filterView.secondaryAdapter.notifyDataSetChanged();

            //提交选择数据
            Map<String, String> items = new HashMap<>();
            // The filter's first two names map to the item's first two values, so both lists need
            // at least two entries. Names [k0,k1] and values [v0,v1] give {k0:v0, k1:v1}, labelled
            // with the item label.
            items.put(filterView.filter.name.get(0), currentItem.value.get(0));
            items.put(filterView.filter.name.get(1), currentItem.value.get(1));
            callback.onFilterSelected(new SelectedItem(items, currentItem.label));
        } else {
            filterView.showSubList(currentItem);
        }
    }
}
