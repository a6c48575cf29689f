/*
 * Menu dialog state: listeners, menu items and style settings. List row clicks and standalone text
 * clicks both report to menuClickListener, then call itemClickListener with the clicked view; key
 * events go to an optional keyListener.
 */
package com.liu.easydialog;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.liu.easydialog.listener.OnMenuClickListener;

import java.util.List;

public class MenuDialogView extends AbsTractDialogView {
    View.OnClickListener itemClickListener;
    List<String> menuItems;
    View.OnKeyListener keyListener;
    OnMenuClickListener menuClickListener;
    private boolean cancelable = true;
    /**
     * -1 and 0 are unset markers, the same values MenuAdapter skips for text size and color.
     */
    private float menuTextSize = -1;
    private int menuTextColor = 0;
    private int menuBackgroundColor = 0;
    private int menuIconColor = 0;

    final AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (menuClickListener != null) {
                menuClickListener.onClick(position, menuItems.get(position));
            }
            // itemClickListener must be set before any click, as it is called without a null
            // check.
            itemClickListener.onClick(view);
        }
    };

    final View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            if (keyListener != null) {
                return keyListener.onKey(view, i, keyEvent);
            } else {
                return false;
            }
        }
    };

    View.OnClickListener textClickListener(final TextView textView) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuClickListener != null) {
                    // -1 as position marks a click on a standalone text view rather than a list
                    // row.
                    menuClickListener.onClick(-1, textView.getText().toString());
                }
                itemClickListener.onClick(textView);
            }
        };
    }
}
