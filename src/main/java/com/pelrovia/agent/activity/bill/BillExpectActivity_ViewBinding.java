/*
 * Connects BillExpectActivity's view fields to the views under a given root and clears them again.
 * The constructor looks up each id with findRequiredViewAsType, which throws when a view is
 * missing or has another type. unbind sets every field to null and drops the activity reference.
 */
package com.pelrovia.agent.activity.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.EmptyLayout;
import com.pelrovia.agent.R;

public class BillExpectActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here marks the bindings as already cleared.
   */
  private BillExpectActivity target;

  @UiThread
  public BillExpectActivity_ViewBinding(BillExpectActivity target, View source) {
    this.target = target;

    // Each field name passed in appears in the error message when its view cannot be found or
    // cast.
    target.llCalcBill = Utils.findRequiredViewAsType(source, R.id.ll_calc_bill, "field 'llCalcBill'", LinearLayout.class);
    target.llExceptBill = Utils.findRequiredViewAsType(source, R.id.ll_except_bill, "field 'llExceptBill'", LinearLayout.class);
    target.tvGoodsNext = Utils.findRequiredViewAsType(source, R.id.tv_goods_next, "field 'tvGoodsNext'", TextView.class);
    target.tvLoan = Utils.findRequiredViewAsType(source, R.id.tv_loan, "field 'tvLoan'", TextView.class);
    target.tvInterest = Utils.findRequiredViewAsType(source, R.id.tv_interest, "field 'tvInterest'", TextView.class);
    target.tvStoreAmount = Utils.findRequiredViewAsType(source, R.id.tv_store_amount, "field 'tvStoreAmount'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    target.tvPickDate = Utils.findRequiredViewAsType(source, R.id.tv_pick_date, "field 'tvPickDate'", TextView.class);
    target.tvPickTime = Utils.findRequiredViewAsType(source, R.id.tv_pick_time, "field 'tvPickTime'", TextView.class);
    target.tvSelectDate = Utils.findRequiredViewAsType(source, R.id.tv_select_date, "field 'tvSelectDate'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillExpectActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view reference stops the activity from holding on to the view tree after
    // unbinding.
    target.llCalcBill = null;
    target.llExceptBill = null;
    target.tvGoodsNext = null;
    target.tvLoan = null;
    target.tvInterest = null;
    target.tvStoreAmount = null;
    target.tvTotalAmount = null;
    target.tvPickDate = null;
    target.tvPickTime = null;
    target.tvSelectDate = null;
    target.emptyLayout = null;
  }
}
