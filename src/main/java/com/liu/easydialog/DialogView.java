/*
 * Dialog view that forwards key events to an optional key listener.
 */
package com.liu.easydialog;

import android.view.KeyEvent;
import android.view.View;

public class DialogView extends AbsTractDialogView {
    View.OnKeyListener keyListener;

    /**
     * Without keyListener, returns false so the event stays unconsumed.
     */
    final View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyListener != null) {
                return keyListener.onKey(v, keyCode, event);
            } else {
                return false;
            }
        }
    };
}
