/*
 * Binds the activity's view fields to views found by id under the given root, failing if a
 * required view is missing or of the wrong type. Clicks on the submit button are routed to
 * target.onClick. unbind nulls the fields and removes the button's listener, and it can run only
 * once: a second call throws because target is already cleared.
 */
package com.pelrovia.agent.activity.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.BlankLayout;
import com.app.view.InputView;
import com.pelrovia.agent.R;

public class BillConfirmReceiveActivity_ViewBinding implements Unbinder {
  private BillConfirmReceiveActivity target;

  /**
   * Held so unbind can detach the click listener.
   */
  private View submitButtonView;

  @UiThread
  public BillConfirmReceiveActivity_ViewBinding(final BillConfirmReceiveActivity target,
      View source) {
    this.target = target;

    View view;
    target.mBlankLayout = Utils.findRequiredViewAsType(source, R.id.blank_layout, "field 'mBlankLayout'", BlankLayout.class);
    target.rlContentView = Utils.findRequiredViewAsType(source, R.id.rl_content_view, "field 'rlContentView'", RelativeLayout.class);
    target.rvBillList = Utils.findRequiredViewAsType(source, R.id.rv_bill_list, "field 'rvBillList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitButtonView = view;
    // The debouncing listener keeps a quick double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.etReceiveTime = Utils.findRequiredViewAsType(source, R.id.et_receive_time, "field 'etReceiveTime'", InputView.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", InputView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillConfirmReceiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlankLayout = null;
    target.rlContentView = null;
    target.rvBillList = null;
    target.btnSubmit = null;
    target.etReceiveTime = null;
    target.etAmount = null;

    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
