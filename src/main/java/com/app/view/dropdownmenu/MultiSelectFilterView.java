/*
 * Multi-select filter list whose state lives in its adapter. Item taps toggle positions, and only
 * the confirm button reads and reports the accumulated selection.
 */
package com.app.view.dropdownmenu;

import android.widget.LinearLayout;

import com.pelrovia.agent.adapter.dropdowmmenu.MultiSelectListDropDownAdapter;
import com.pelrovia.agent.model.common.filter.SelectedItem;

/**
 * 用于显示多选过滤项的view
 */
public class MultiSelectFilterView extends LinearLayout {

    private MultiSelectListDropDownAdapter adapter;

    final SelectedItem getSelectItem() {
        return adapter.getSelectedItem();
    }

    final void setSelectItem(int position) {
        adapter.toggleSelection(position);
    }

    protected MultiSelectFilterView() {
        super(null);
    }
}
