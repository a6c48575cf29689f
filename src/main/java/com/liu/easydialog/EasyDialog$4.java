package com.liu.easydialog;

import android.view.View;

class EasyDialog$4 implements View.OnClickListener {
    EasyDialog easyDialog;
    @Override
    public void onClick(View view) {
        // Any click on the attached view starts the dismissal.
        easyDialog.dismiss();
    }
}
