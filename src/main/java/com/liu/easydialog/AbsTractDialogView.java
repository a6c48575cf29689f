/*
 * Empty abstract base shared by DialogView and MenuDialogView.
 */
package com.liu.easydialog;

public abstract class AbsTractDialogView {
}
