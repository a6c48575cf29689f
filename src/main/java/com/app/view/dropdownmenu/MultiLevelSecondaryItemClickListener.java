/*
 * Handles a tap in the secondary list. It clears child flags under all primaries, marks the tapped
 * child by label, refreshes, and submits the child's first two values under the filter's first two
 * names.
 */
package com.app.view.dropdownmenu;

import android.view.View;
import android.widget.AdapterView;

import com.pelrovia.agent.model.common.filter.FilterItem;
import com.pelrovia.agent.model.common.filter.SelectedItem;

import java.util.HashMap;
import java.util.Map;

class MultiLevelSecondaryItemClickListener implements AdapterView.OnItemClickListener {
    FilterCallback callback;
    MultiLevelFilterView filterView;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Needed because the label loop below only reaches the visible children, not those of
        // other primaries.
        filterView.clearSelections();

        Map<String, String> items = new HashMap<>();
        FilterItem currentItem = filterView.secondaryItems.get(i);

        //遍历所有项目,选择所选定的项目
        for (FilterItem item : filterView.secondaryItems) {
            //设置选中项目为被选择
            if (item.label.equals(currentItem.label))
                item.selected = true;
            else
                item.selected = false;
        }
        items.put(filterView.filter.name.get(0), currentItem.value.get(0));
        items.put(filterView.filter.name.get(1), currentItem.value.get(1));

        //更新二级列表的数据
        filterView.secondaryAdapter.notifyDataSetChanged();
        // The child's own label, not its parent's, becomes the shown label.
        callback.onFilterSelected(new SelectedItem(items, currentItem.label));
    }
}
