/*
 * Passes the stored tab, which onTabClicked compares by identity against the tab row.
 */
package com.app.view.dropdownmenu;

import android.view.View;
import android.widget.TextView;

class FrozenDropDownMenuTabClickListener implements View.OnClickListener {
    FrozenDropDownMenu menu;
    TextView tab;

    @Override
    public void onClick(View v) {
        menu.onTabClicked(tab);
    }
}
