package com.liu.easydialog;

import android.view.View;
import android.widget.AdapterView;

class MenuDialogView$1 implements android.widget.AdapterView.OnItemClickListener {
   MenuDialogView menuDialogView;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The menu listener gets the index and text first; itemClickListener always runs
        // afterwards.
        if (menuDialogView.menuClickListener != null) {
            menuDialogView.menuClickListener.onClick(position, menuDialogView.menuItems.get(position));
        }
        menuDialogView.itemClickListener.onClick(view);
    }
}
