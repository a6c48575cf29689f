/*
 * Declares a PopupWindow subclass that adds no fields or behaviour.
 */
package com.app.view.popup;

import android.widget.PopupWindow;

public class CustomProductPopupWindow extends PopupWindow {
}
