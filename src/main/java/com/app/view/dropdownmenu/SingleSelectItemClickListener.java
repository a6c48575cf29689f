/*
 * A tap selects the row and reports it at once; setSelectItem runs first so getSelectItem returns
 * the new choice.
 */
package com.app.view.dropdownmenu;

import android.view.View;
import android.widget.AdapterView;

class SingleSelectItemClickListener implements AdapterView.OnItemClickListener {
    SingleSelectFilterView filterView;
    FilterCallback callback;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        filterView.setSelectItem(position);
        callback.onFilterSelected(filterView.getSelectItem());
    }
}
