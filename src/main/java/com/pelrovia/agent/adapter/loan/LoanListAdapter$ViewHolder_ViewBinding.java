/*
 * Binds the seventeen view fields of LoanListAdapter.ViewHolder to children of the row view by id
 * and clears them again on unbind. The constructor looks up each id with ButterKnife's
 * Utils.findRequiredViewAsType, which fails naming the quoted field when a view is missing or has
 * another type. unbind nulls the same fields and the stored target, so it can run only once per
 * binding.
 */
package com.pelrovia.agent.adapter.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class LoanListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept until unbind so the fields can be cleared on the same holder that was filled.
   */
  private LoanListAdapter.ViewHolder target;

  @UiThread
  public LoanListAdapter$ViewHolder_ViewBinding(LoanListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.llRootLoan = Utils.findRequiredViewAsType(source, R.id.ll_root_loan, "field 'llRootLoan'", LinearLayout.class);
    target.tvSupplierName = Utils.findRequiredViewAsType(source, R.id.tv_supplier_name, "field 'tvSupplierName'", TextView.class);
    target.tvFollowupUserName = Utils.findRequiredViewAsType(source, R.id.tv_followup_user_name, "field 'tvFollowupUserName'", TextView.class);
    target.tvMainAccount = Utils.findRequiredViewAsType(source, R.id.tv_main_account, "field 'tvMainAccount'", TextView.class);
    target.tvFollowUp = Utils.findRequiredViewAsType(source, R.id.tv_follow_up, "field 'tvFollowUp'", TextView.class);
    target.tvDealPeople = Utils.findRequiredViewAsType(source, R.id.tv_deal_people, "field 'tvDealPeople'", TextView.class);
    target.tvLoanType = Utils.findRequiredViewAsType(source, R.id.tv_loan_type, "field 'tvLoanType'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tvPeriod'", TextView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.tvApplyTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'tvApplyTime'", TextView.class);
    target.tvStatusLabel = Utils.findRequiredViewAsType(source, R.id.tv_status_label, "field 'tvStatusLabel'", TextView.class);
    target.tvPeriodLabel = Utils.findRequiredViewAsType(source, R.id.tv_period_label, "field 'tvPeriodLabel'", TextView.class);
    target.tvRateLabel = Utils.findRequiredViewAsType(source, R.id.tv_rate_label, "field 'tvRateLabel'", TextView.class);
    target.tvRansomTime = Utils.findRequiredViewAsType(source, R.id.tv_ransom_time, "field 'tvRansomTime'", TextView.class);
    // The ids here differ from the field names, so renaming a layout id means changing this string
    // and the id together.
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_loanitem_number, "field 'tvNumber'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_loanitem_level, "field 'tvLevel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer holds the holder.
    this.target = null;

    // Nulling every field drops the holder's references to the row's views; reading a field after
    // unbind gives null.
    target.llRootLoan = null;
    target.tvSupplierName = null;
    target.tvFollowupUserName = null;
    target.tvMainAccount = null;
    target.tvFollowUp = null;
    target.tvDealPeople = null;
    target.tvLoanType = null;
    target.tvAmount = null;
    target.tvPeriod = null;
    target.tvRate = null;
    target.tvApplyTime = null;
    target.tvStatusLabel = null;
    target.tvPeriodLabel = null;
    target.tvRateLabel = null;
    target.tvRansomTime = null;
    target.tvNumber = null;
    target.tvLevel = null;
  }
}
