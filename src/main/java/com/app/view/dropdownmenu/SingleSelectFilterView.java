/*
 * Single-select filter list whose choice lives in its adapter. Setting a position replaces the
 * choice, and getSelectItem reads it back.
 */
package com.app.view.dropdownmenu;

import android.widget.ListView;

import com.pelrovia.agent.adapter.dropdowmmenu.SingleSelectDropDownAdapter;
import com.pelrovia.agent.model.common.filter.SelectedItem;

public class SingleSelectFilterView extends ListView {
    private SingleSelectDropDownAdapter adapter;

    final SelectedItem getSelectItem() {
        return adapter.getSelectedItem();
    }

    final void setSelectItem(int position) {
        adapter.setSelectedPosition(position);
    }

    protected SingleSelectFilterView() {
        super(null);
    }
}
