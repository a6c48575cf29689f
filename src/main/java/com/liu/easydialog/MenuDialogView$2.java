package com.liu.easydialog;

import android.view.KeyEvent;
import android.view.View;

class MenuDialogView$2 implements View.OnKeyListener{
     MenuDialogView menuDialogView;
    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // With no listener, returning false lets the key event pass on.
        if (menuDialogView.keyListener != null) {
            return menuDialogView.keyListener.onKey(view, i, keyEvent);
        } else {
            return false;
        }
    }
}
