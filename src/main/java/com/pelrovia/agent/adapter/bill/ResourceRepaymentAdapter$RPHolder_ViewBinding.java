/*
 * Connects a ResourceRepaymentAdapter.RPHolder to the views of one repayment row, and disconnects
 * it again. The constructor finds the two CustomPaneView and four InputView children by id in the
 * row and assigns them to the holder. A missing or wrongly typed view fails during construction,
 * so the ids must match the holder's @BindView annotations and the row layout. unbind first clears
 * target, so a second call throws, and then sets the same six fields to null.
 */
package com.pelrovia.agent.adapter.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.CustomPaneView;
import com.app.view.InputView;
import com.pelrovia.agent.R;

public class ResourceRepaymentAdapter$RPHolder_ViewBinding implements Unbinder {
  private ResourceRepaymentAdapter.RPHolder target;

  @UiThread
  public ResourceRepaymentAdapter$RPHolder_ViewBinding(ResourceRepaymentAdapter.RPHolder target,
      View source) {
    this.target = target;

    target.number = Utils.findRequiredViewAsType(source, R.id.cpView_rrpayment_number, "field 'number'", CustomPaneView.class);
    target.resource = Utils.findRequiredViewAsType(source, R.id.cpView_rrpayment_resource, "field 'resource'", CustomPaneView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.inputview_rrpayment_date, "field 'date'", InputView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.input_rrpayment_money, "field 'money'", InputView.class);
    target.capital = Utils.findRequiredViewAsType(source, R.id.input_rrpayment_capital, "field 'capital'", InputView.class);
    target.interest = Utils.findRequiredViewAsType(source, R.id.input_rrpayment_interest, "field 'interest'", InputView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourceRepaymentAdapter.RPHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.number = null;
    target.resource = null;
    target.date = null;
    target.money = null;
    target.capital = null;
    target.interest = null;
  }
}
