/*
 * Reset click: clears all inputs and toggled options in the filter view.
 */
package com.app.view.dropdownmenu;

import android.view.View;

class CustomFilterResetListener implements View.OnClickListener {
    CustomFilterView filterView;

    @Override
    public void onClick(View v) {
        filterView.clearSelection();
    }
}
