/*
 * Links ForgetActivity's eight view fields to the views in its layout by id, looking each one up
 * as a required view of its declared type. No click listeners are set here, because ForgetActivity
 * wires its buttons itself in bindListeners. unbind nulls every field and refuses to run twice.
 */
package com.pelrovia.agent.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class ForgetActivity_ViewBinding implements Unbinder {
  private ForgetActivity target;

  @UiThread
  public ForgetActivity_ViewBinding(ForgetActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // and the error names the field.
    target.llResetNotice = Utils.findRequiredViewAsType(source, R.id.ll_reset_notice, "field 'llResetNotice'", LinearLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_reset_phone, "field 'etPhone'", EditText.class);
    target.llResetPhone = Utils.findRequiredViewAsType(source, R.id.ll_reset_phone, "field 'llResetPhone'", LinearLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.btnCode = Utils.findRequiredViewAsType(source, R.id.btn_code, "field 'btnCode'", Button.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etPasswordAgain = Utils.findRequiredViewAsType(source, R.id.et_password_again, "field 'etPasswordAgain'", EditText.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind call fails at this check instead
    // of touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llResetNotice = null;
    target.etPhone = null;
    target.llResetPhone = null;
    target.etCode = null;
    target.btnCode = null;
    target.etPassword = null;
    target.etPasswordAgain = null;
    target.btnConfirm = null;
  }
}
