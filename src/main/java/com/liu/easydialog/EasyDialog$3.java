package com.liu.easydialog;

import android.view.KeyEvent;
import android.view.View;

class EasyDialog$3 implements View.OnKeyListener {
    EasyDialog easyDialog;
    @Override
    public boolean onKey(View view, int code, KeyEvent keyEvent) {
        // Only releasing the back key dismisses and consumes the event; every other key passes
        // through.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && code == KeyEvent.KEYCODE_BACK) {
            easyDialog.dismiss();
            return true;
        }
        return false;
    }
}
