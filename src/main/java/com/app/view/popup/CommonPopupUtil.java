package com.app.view.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.view.CommonPopup;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RightButtonListen;

/**
 * 通常状况下需要显示底部通用输入框窗口设置
 */
public class CommonPopupUtil {

    /**
     * 创建一个完整的底部弹出窗
     * @param context
     * @param title
     * @param submitText
     * @param cancelText
     * @param listener
     * @return
     */
    public static CommonPopup createPopup(Context context, String title, String submitText, String cancelText, CommonPopupUtilInterface listener) {
        // Builds the popup with a fixed layout height of 180. With no cancelText there is no cancel
        // button.
        CommonPopup.Builder builder = new CommonPopup.Builder(title, 40, context);
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setCancelButton(View.VISIBLE, cancelText, () -> noOp());
        }
        // Sure passes an empty string to the listener; a null listener is skipped.
        builder.setSureButton(View.VISIBLE, submitText, () -> notifyEmptyResult(listener));
        builder.setLayoutHeight(180);
        return builder.build();
    }

    static final void noOp()  {

    }

    static final void notifyEmptyResult(CommonPopupUtilInterface listener) {
        if (listener != null) {
            listener.onResult("");
        }
    }

    /**
     * Reports whatever text the given popup currently holds as input.
     */
    static final void notifyPopupResult(CommonPopupUtilInterface listener, CommonPopup popup) {
        if (listener != null) {
            listener.onResult(popup.getInputValue());
        }
    }

    public static interface CommonPopupUtilInterface {
        void onResult(String value);
    }
}
