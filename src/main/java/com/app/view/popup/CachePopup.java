/*
 * Full-screen prompt about cached data that shows the given time text with confirm and cancel
 * buttons. Confirm calls onRestoreCache and cancel calls onDiscardCache. Each button sets
 * confirmed before dismissing, so the shared dismiss listener, which runs last, can tell a button
 * close from any other close.
 */
package com.app.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.interfaces.CachePopupCallBack;

/**
 * 缓存提示PopUp
 */
public class CachePopup extends PopupWindow {
    private View contentView;
    private Context context;
    private String time;
    /**
     * Used without null checks, so it must be non-null.
     */
    private CachePopupCallBack callback;
    /**
     * False until a button is pressed; only the dismiss listener reads it.
     */
    private boolean confirmed;

    public CachePopup(Context context, String time, CachePopupCallBack callback) {
        super(context);
        this.context = context;
        this.time = time;
        this.callback = callback;
        initView();
    }

    private void initView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.popup_cache_dialog, null);
            TextView tv = (TextView) contentView.findViewById(R.id.tv_time);
            // Shows the time string passed to the constructor as it is.
            tv.setText(time);
            contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onRestoreCache();
                    // Must be set before dismiss, because dismiss runs the listener that reads it;
                    // otherwise the host would be finished after a choice was made.
                    confirmed = true;
                    dismiss();
                }
            });
            contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onDiscardCache();
                    confirmed = true;
                    dismiss();
                }
            });
        }

        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable, so the window takes key input while it is shown.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.contextMenuAnim);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // onClose runs on every dismiss. Only a dismiss without a button press also calls
                // onClosedWithoutChoice and finishes the host, so context must be an Activity.
                callback.onClose();
                if (!confirmed) {
                    callback.onClosedWithoutChoice();
                    ((Activity) context).finish();
                }
            }
        });
    }

    public void show() {
        showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }
}
