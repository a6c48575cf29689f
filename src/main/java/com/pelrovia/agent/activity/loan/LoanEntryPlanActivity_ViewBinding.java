/*
 * Binds the views of a loan plan entry screen to fields of a LoanEntryPlanActivity and later
 * releases them. The constructor looks up each view by resource id inside the given root view,
 * casts it to the declared widget type and assigns it straight into the activity's fields. unbind
 * must come after construction and may run only once. It drops the stored activity and sets every
 * bound field back to null, so the activity no longer holds the views.
 */
package com.pelrovia.agent.activity.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.InputView;
import com.app.view.SwitchButtonView;
import com.pelrovia.agent.R;

public class LoanEntryPlanActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the same activity; it becomes null once unbind has run, which is
   * how a repeat call is detected.
   */
  private LoanEntryPlanActivity target;

  /**
   * Must run on the main thread, since it reads the view hierarchy passed in as source.
   */
  @UiThread
  public LoanEntryPlanActivity_ViewBinding(LoanEntryPlanActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the requested
    // class, and the quoted field name goes into that error message. A layout lacking any one of
    // these ids fails the whole binding at once rather than leaving a null field.
    target.btnConfirmCommit = Utils.findRequiredViewAsType(source, R.id.btn_confirm_commit, "field 'btnConfirmCommit'", Button.class);
    target.inputLoanMoney = Utils.findRequiredViewAsType(source, R.id.input_loan_money, "field 'inputLoanMoney'", InputView.class);
    target.inputLoanDeadline = Utils.findRequiredViewAsType(source, R.id.input_loan_deadline, "field 'inputLoanDeadline'", InputView.class);
    target.inputLoanRate = Utils.findRequiredViewAsType(source, R.id.input_loan_rate, "field 'inputLoanRate'", InputView.class);
    target.inputLoanStore = Utils.findRequiredViewAsType(source, R.id.input_loan_store, "field 'inputLoanStore'", InputView.class);
    target.inputLoanUse = Utils.findRequiredViewAsType(source, R.id.input_loan_use, "field 'inputLoanUse'", InputView.class);
    target.inputLoanAccount = Utils.findRequiredViewAsType(source, R.id.input_loan_account, "field 'inputLoanAccount'", InputView.class);
    target.inputLoanAccountname = Utils.findRequiredViewAsType(source, R.id.input_loan_accountname, "field 'inputLoanAccountname'", InputView.class);
    target.inputLoanBank = Utils.findRequiredViewAsType(source, R.id.input_loan_bank, "field 'inputLoanBank'", InputView.class);
    target.ivRemark = Utils.findRequiredViewAsType(source, R.id.iv_remark, "field 'ivRemark'", InputView.class);
    target.llRatePanel = Utils.findRequiredViewAsType(source, R.id.ll_rate_panel, "field 'llRatePanel'", LinearLayout.class);
    target.llRateMorePanel = Utils.findRequiredViewAsType(source, R.id.ll_rate_more_panel, "field 'llRateMorePanel'", LinearLayout.class);
    target.inputLoanPayWay = Utils.findRequiredViewAsType(source, R.id.input_loan_pay_way, "field 'inputLoanPayWay'", InputView.class);
    target.inputLoanBillsDate = Utils.findRequiredViewAsType(source, R.id.input_loan_bills_date, "field 'inputLoanBillsDate'", InputView.class);
    target.inputLoanBillDay = Utils.findRequiredViewAsType(source, R.id.input_loan_bill_day, "field 'inputLoanBillDay'", InputView.class);
    target.inputLowRateLevel = Utils.findRequiredViewAsType(source, R.id.input_lowRate_level, "field 'inputLowRateLevel'", InputView.class);
    target.inputLowMoneyLevel = Utils.findRequiredViewAsType(source, R.id.input_lowMoney_level, "field 'inputLowMoneyLevel'", InputView.class);
    target.inputLoanLowDay = Utils.findRequiredViewAsType(source, R.id.input_loan_lowDay, "field 'inputLoanLowDay'", InputView.class);
    target.switchInterest = Utils.findRequiredViewAsType(source, R.id.switch_interest, "field 'switchInterest'", SwitchButtonView.class);
    target.switchOneExpenses = Utils.findRequiredViewAsType(source, R.id.switch_one_expenses, "field 'switchOneExpenses'", SwitchButtonView.class);
    target.inputOneExpensesRate = Utils.findRequiredViewAsType(source, R.id.input_one_expenses_rate, "field 'inputOneExpensesRate'", InputView.class);
    target.inputLoneExpensesAmount = Utils.findRequiredViewAsType(source, R.id.input_lone_expenses_amount, "field 'inputLoneExpensesAmount'", InputView.class);
  }

  /**
   * Subclasses overriding this must call super so the fields below are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoanEntryPlanActivity target = this.target;
    // A second call throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above sees null on any later call.
    this.target = null;

    // Releases each view reference set by the constructor; a field bound there but not nulled here
    // would keep its view reachable after unbind.
    target.btnConfirmCommit = null;
    target.inputLoanMoney = null;
    target.inputLoanDeadline = null;
    target.inputLoanRate = null;
    target.inputLoanStore = null;
    target.inputLoanUse = null;
    target.inputLoanAccount = null;
    target.inputLoanAccountname = null;
    target.inputLoanBank = null;
    target.ivRemark = null;
    target.llRatePanel = null;
    target.llRateMorePanel = null;
    target.inputLoanPayWay = null;
    target.inputLoanBillsDate = null;
    target.inputLoanBillDay = null;
    target.inputLowRateLevel = null;
    target.inputLowMoneyLevel = null;
    target.inputLoanLowDay = null;
    target.switchInterest = null;
    target.switchOneExpenses = null;
    target.inputOneExpensesRate = null;
    target.inputLoneExpensesAmount = null;
  }
}
