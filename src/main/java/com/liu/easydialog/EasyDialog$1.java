package com.liu.easydialog;

import android.view.MotionEvent;
import android.view.View;

class EasyDialog$1 implements View.OnTouchListener {

EasyDialog easyDialog;
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false lets the touch still reach other handlers.
        easyDialog.dismiss();
        return false;
    }
}
