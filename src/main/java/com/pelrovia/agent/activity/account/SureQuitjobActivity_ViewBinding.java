/*
 * Binds the company label and quit button of the leave-company screen, and routes button clicks to
 * the activity's onClick. The button view is kept in quitSureView so unbind can detach its
 * listener as well as null the activity's fields.
 */
package com.pelrovia.agent.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class SureQuitjobActivity_ViewBinding implements Unbinder {
  private SureQuitjobActivity target;

  private View quitSureView;

  @UiThread
  public SureQuitjobActivity_ViewBinding(SureQuitjobActivity target, View source) {
    this.target = target;

    target.tvQuitCompany = Utils.findRequiredViewAsType(source, R.id.tv_quit_company, "field 'tvQuitCompany'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_quit_sure, "field 'btnQuitSure' and method 'onClick'");
    target.btnQuitSure = Utils.castView(view, R.id.btn_quit_sure, "field 'btnQuitSure'", Button.class);
    quitSureView = view;
    // The debouncing listener ignores repeat clicks in quick succession, so a double tap opens the
    // confirmation popup only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SureQuitjobActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference first makes a second unbind throw.
    this.target = null;

    target.tvQuitCompany = null;
    target.btnQuitSure = null;

    // Removing the listener drops its reference to the activity along with the button reference.
    quitSureView.setOnClickListener(null);
    quitSureView = null;
  }
}
