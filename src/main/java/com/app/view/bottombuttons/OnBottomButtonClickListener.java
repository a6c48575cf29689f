/*
 * Receives the action string of a tapped bottom button or popup row.
 */
package com.app.view.bottombuttons;

public interface OnBottomButtonClickListener {
    void onButtonClick(String actionId);
}
