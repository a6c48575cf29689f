/*
 * Shows a modal spinner, optionally with a caption below it. Touches outside do not close it; a
 * press of the back key does.
 */
package com.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 加载中对话框，返回键关闭
 */
class LoadingDialog extends Dialog implements DialogInterface.OnKeyListener {

    /**
     * The spinner is laid out in a centred horizontal row filling the dialog.
     */
    public LoadingDialog(Context context) {
        super(context);
        LinearLayout ll = new LinearLayout(context);
        ll.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setPadding(10, 10, 10, 10);
        TextView view = new TextView(context);
        view.setPadding(10, 10, 10, 10);
        ll.addView(progressBar);
        setContentView(ll, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
    }

    /**
     * Stacks the spinner and caption vertically, with larger padding. The caption view is added
     * only when title is non-empty, so a null or empty title shows the spinner alone.
     */
    public LoadingDialog(Context context, String title) {
        super(context);
        LinearLayout ll = new LinearLayout(context);
        ll.setGravity(Gravity.CENTER);
        ll.setOrientation(LinearLayout.VERTICAL);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setPadding(40, 40, 40, 40);
        TextView view = new TextView(context);
        view.setPadding(40, 40, 40, 40);
        ll.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        if (!TextUtils.isEmpty(title)) {
            view.setText(title);
            ll.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        setContentView(ll, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key dismisses the dialog. Returning false leaves the
        // event to the dialog's normal key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismiss();
        }
        return false;
    }
}
