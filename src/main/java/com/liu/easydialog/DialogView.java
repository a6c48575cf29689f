package com.liu.easydialog;

import android.view.View;

public class DialogView extends AbsTractDialogView {
    /**
     * Package-private so DialogView$1 can forward key events to it. It may be null.
     */
    View.OnKeyListener keyListener;
}
