package com.liu.easydialog.listener;

/**
 * Told which menu entry was clicked: its index and its text. MenuDialogView passes -1 as the
 * index for a click on its extra text view rather than on a list row.
 */
public interface OnMenuClickListener {
    void onClick(int position, String name);
}
