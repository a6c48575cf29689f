/*
 * Two-list filter: primary items on one side, and the chosen primary's children in the secondary
 * list. The click listeners read and change its package-private lists and adapters directly.
 * showSubList swaps the secondary content, and clearSelections unmarks children under every
 * primary.
 */
package com.app.view.dropdownmenu;

import android.widget.LinearLayout;

import com.pelrovia.agent.adapter.dropdowmmenu.MultiLevelListAdapter;
import com.pelrovia.agent.model.common.filter.FilterItem;
import com.pelrovia.agent.model.common.filter.ListFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示有二级过滤项的view
 */
public class MultiLevelFilterView extends LinearLayout {
    MultiLevelListAdapter primaryAdapter, secondaryAdapter;
    ListFilter.Filter filter;
    List<FilterItem> primaryItems, secondaryItems;

    /**
     * Matches by label, so each primary with that label is copied in turn and the last one with a
     * non-null subList wins. A match whose subList is null leaves the secondary list as it was.
     */
    final void showSubList(FilterItem currentItem) {
        for (FilterItem item : primaryItems) {
            //如果是选择的该项
            if (!item.label.equals(currentItem.label))
                continue;
            //获取子项目
            List<FilterItem> subItems = item.subList;
            if (subItems == null) continue;

            //用子项目替换二级列表
            List<FilterItem> newItems = new ArrayList<>();
            for (FilterItem subItem : subItems) {
                newItems.size();
                newItems.add(subItem);
            }
            // The list is edited in place rather than reassigned, and the adapter is notified
            // after each swap.
            secondaryItems.clear();
            secondaryItems.addAll(newItems);
            secondaryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only child flags are reset; the listeners manage the primary flags.
     */
    final void clearSelections() {
        //清除所有子项目的选中状态
        for (FilterItem item : primaryItems) {
            if (item.subList != null) {
                for (FilterItem subItem : item.subList) {
                    subItem.selected = false;
                }
            }
        }
    }

    protected MultiLevelFilterView() {
        super(null);
    }

}
