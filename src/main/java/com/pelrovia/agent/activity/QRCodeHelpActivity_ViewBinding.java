/*
 * Fills QRCodeHelpActivity's single text field from the source view by id and nulls it again on
 * unbind.
 */
package com.pelrovia.agent.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class QRCodeHelpActivity_ViewBinding implements Unbinder {
  private QRCodeHelpActivity target;

  @UiThread
  public QRCodeHelpActivity_ViewBinding(QRCodeHelpActivity target, View source) {
    this.target = target;

    target.txtWebAddress = Utils.findRequiredViewAsType(source, R.id.txt_web_address, "field 'txtWebAddress'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    QRCodeHelpActivity target = this.target;
    // The target is cleared first, so calling unbind twice throws rather than silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtWebAddress = null;
  }
}
