package com.liu.easydialog;

import android.view.View;
import android.widget.TextView;

class MenuDialogView$3 implements View.OnClickListener {
    MenuDialogView menuDialogView;
    TextView textView;
    @Override
    public void onClick(View view) {
        // Index -1 marks a click on this text view rather than on a list row.
        if (menuDialogView.menuClickListener != null) {
            menuDialogView.menuClickListener.onClick(-1, textView.getText().toString());
        }
        menuDialogView.itemClickListener.onClick(textView);
    }
}
