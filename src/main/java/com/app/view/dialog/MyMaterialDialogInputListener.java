/*
 * Positive-button handler for an input dialog. When emptyMessage is set and the text is empty, it
 * toasts that message and leaves the dialog open. Otherwise it hands the text to the callback and
 * dismisses. The creator fills all three fields before the dialog is shown.
 */
package com.app.view.dialog;

import android.support.annotation.NonNull;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.utils.StringUtils;

final class MyMaterialDialogInputListener implements MaterialDialog.SingleButtonCallback {
    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        String input = this.input.getText().toString();
        if (!StringUtils.isEmpty(emptyMessage) && StringUtils.isEmpty(input)) {
            AppContext.showToast(emptyMessage);
            return;
        }

        callback.onInputConfirmed(input);
        dialog.dismiss();
    }

    EditText input;
    String emptyMessage;
    MyMaterialDialog.InputCallback callback;
}
