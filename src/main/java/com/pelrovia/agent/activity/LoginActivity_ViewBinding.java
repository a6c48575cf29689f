/*
 * Connects four LoginActivity view fields to views found by id under a source view, and clears
 * them on unbind. Each lookup goes through Utils.findRequiredViewAsType, which receives the quoted
 * field description to report when a view is missing or of the wrong type.
 */
package com.pelrovia.agent.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.tvForgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    target.vSwitchMode = Utils.findRequiredViewAsType(source, R.id.v_switch_mode, "field 'vSwitchMode'", TextView.class);
    target.accountListv = Utils.findRequiredViewAsType(source,R.id.listv_login_account,"field 'accountListv'",ListView.class);
    target.accountbox = Utils.findRequiredViewAsType(source,R.id.llayout_login_accountbox,"field 'accountbox'",LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is nulled after this check, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvForgetPassword = null;
    target.vSwitchMode = null;
    target.accountListv = null;
    target.accountbox = null;
  }
}
