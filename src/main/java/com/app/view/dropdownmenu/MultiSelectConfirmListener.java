/*
 * Confirm click: sends the multi-select adapter's current selection to the callback.
 */
package com.app.view.dropdownmenu;

import android.view.View;

class MultiSelectConfirmListener implements View.OnClickListener {
    MultiSelectFilterView filterView;
    FilterCallback callback;

    @Override
    public void onClick(View v) {
        callback.onFilterSelected(filterView.getSelectItem());
    }
}
