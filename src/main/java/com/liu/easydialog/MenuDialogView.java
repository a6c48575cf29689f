package com.liu.easydialog;

import android.view.View;

import com.liu.easydialog.listener.OnMenuClickListener;

import java.util.List;

public class MenuDialogView extends AbsTractDialogView {
    View.OnClickListener itemClickListener;
    List<String> menuItems;
    View.OnKeyListener keyListener;
    OnMenuClickListener menuClickListener;
    private boolean cancelable = true;
    /**
     * -1 and 0 are the same "not set" markers that MenuAdapter checks before overriding styles.
     */
    private float menuTextSize = -1;
    private int menuTextColor = 0;
    private int menuBackgroundColor = 0;
    private int menuIconColor = 0;
}
