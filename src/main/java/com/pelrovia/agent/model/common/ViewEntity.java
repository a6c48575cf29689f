/*
 * Wraps an Android View with a name, label and flag, and writes text into it when it is an
 * EditText or a TextView.
 */
package com.pelrovia.agent.model.common;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class ViewEntity {

  private String flag;
  public View view;
  public String name;
  public String label;
  public ViewEntity() {

  }

  public ViewEntity(View view, String name, String label) {
    this.view = view;
    this.name = name;
    this.label = label;
  }

  public ViewEntity(View view, String name, String label, String flag) {
    this.view = view;
    this.name = name;
    this.label = label;
    this. flag = flag;
  }

  /**
   * Both getters return null when the view is not of that type, including when view is null.
   */
  public EditText getEditText() {
    return (view instanceof EditText) ? (EditText) view : null;
  }

  public TextView getTextView() {
    return (view instanceof TextView) ? (TextView) view : null;
  }


  /**
   * Tries EditText first, then TextView; since EditText extends TextView, the second branch is
   * reached only for other TextView kinds, and any other view is left unchanged.
   */
  public void setViewValue(String s) {
    EditText editText = getEditText();
    if (editText != null) {
      editText.setText(s);
    } else {
      TextView textView = getTextView();
      if (textView != null) {
        textView.setText(s);
      }
    }
  }
}
