/*
 * Each tap toggles the row's position; nothing is reported until confirm is pressed.
 */
package com.app.view.dropdownmenu;

import android.view.View;
import android.widget.AdapterView;

class MultiSelectItemClickListener implements AdapterView.OnItemClickListener {
    MultiSelectFilterView filterView;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        filterView.setSelectItem(i);
    }
}
