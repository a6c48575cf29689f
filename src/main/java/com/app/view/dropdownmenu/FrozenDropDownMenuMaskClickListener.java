/*
 * Tapping the mask behind an open panel closes the menu.
 */
package com.app.view.dropdownmenu;

import android.view.View;

class FrozenDropDownMenuMaskClickListener implements View.OnClickListener {
    FrozenDropDownMenu menu;

    @Override
    public void onClick(View v) {
        menu.hideMenu();
    }
}
