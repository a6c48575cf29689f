package com.liu.easydialog;

import android.view.KeyEvent;
import android.view.View;

class DialogView$1 implements View.OnKeyListener {
   DialogView dialogView;
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // With no listener, returning false lets the key event pass to other handlers.
        if (dialogView.keyListener != null) {
            return dialogView.keyListener.onKey(v, keyCode, event);
        } else {
            return false;
        }
    }
}
