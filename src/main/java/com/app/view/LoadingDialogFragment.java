/*
 * Wraps LoadingDialog in a DialogFragment, storing the message in the arguments so the dialog can
 * be rebuilt from them.
 */
package com.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

/**
 * 加载等待窗口
 *
 */
public class LoadingDialogFragment extends DialogFragment {

    public static LoadingDialogFragment newInstance(String message) {
        Bundle args = new Bundle();
        // The key is stored only for a non-empty message; onCreateDialog checks whether it is
        // present to choose the constructor with or without a caption.
        if (!TextUtils.isEmpty(message)) {
            args.putString("content", message);
        }
        LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
        loadingDialogFragment.setArguments(args);
        return loadingDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        Context context = getContext();
        if (args.containsKey("content")) {
            String content = args.getString("content");
            return new LoadingDialog(context, content);
        }
        return new LoadingDialog(context);
    }
}
