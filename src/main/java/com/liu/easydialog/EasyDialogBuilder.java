/*
 * Empty class; declares no fields or methods.
 */
package com.liu.easydialog;

public class EasyDialogBuilder {
}
