/*
 * Confirm click: passes the filter view's merged inputs and toggled values to the callback.
 */
package com.app.view.dropdownmenu;

import android.view.View;

class CustomFilterConfirmListener implements View.OnClickListener {
    CustomFilterView filterView;
    FilterCallback callback;

    @Override
    public void onClick(View v) {
        callback.onFilterSelected(filterView.getSelectItems());
    }
}
