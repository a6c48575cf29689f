/*
 * Butter Knife view binding for the loan plan confirmation screen: the constructor looks up
 * nineteen views by id and assigns them to the activity's fields, and unbind releases them in the
 * same order. Thirteen of them are InputView rows; the rest are two TextViews, two LinearLayout
 * panels, a ScrollView and the confirm Button.
 */
package com.pelrovia.agent.activity.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.InputView;
import com.pelrovia.agent.R;

public class LoanPlanConfirmActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it becomes null once unbind has run, which is how a
   * repeated unbind is detected.
   */
  private LoanPlanConfirmActivity target;

  /**
   * All nineteen lookups are required: a missing id or a view of another class throws at once, so
   * the layout and these ids must change together.
   */
  @UiThread
  public LoanPlanConfirmActivity_ViewBinding(LoanPlanConfirmActivity target, View source) {
    this.target = target;

    // Field names and view ids differ in places, such as inputPayWay bound to
    // input_repayments_way, so renaming either side needs the matching change here.
    target.inputPayWay = Utils.findRequiredViewAsType(source, R.id.input_repayments_way, "field 'inputPayWay'", InputView.class);
    target.inputBillsDate = Utils.findRequiredViewAsType(source, R.id.input_bills_date, "field 'inputBillsDate'", InputView.class);
    target.inputLowRateLevel = Utils.findRequiredViewAsType(source, R.id.input_lowRate_level, "field 'inputLowRateLevel'", InputView.class);
    target.inputLowMoneyLevel = Utils.findRequiredViewAsType(source, R.id.input_lowMoney_level, "field 'inputLowMoneyLevel'", InputView.class);
    target.inputLoanLowDay = Utils.findRequiredViewAsType(source, R.id.input_loan_lowDay, "field 'inputLoanLowDay'", InputView.class);
    target.tvRepayMentInterestType = Utils.findRequiredViewAsType(source, R.id.tv_repayMentInterestType, "field 'tvRepayMentInterestType'", TextView.class);
    target.nonRecurringExpenseType = Utils.findRequiredViewAsType(source, R.id.nonRecurringExpenseType, "field 'nonRecurringExpenseType'", TextView.class);
    target.inputOneExpensesRate = Utils.findRequiredViewAsType(source, R.id.input_one_expenses_rate, "field 'inputOneExpensesRate'", InputView.class);
    target.inputLoneExpensesAmount = Utils.findRequiredViewAsType(source, R.id.input_lone_expenses_amount, "field 'inputLoneExpensesAmount'", InputView.class);
    target.inputLoanBillDay = Utils.findRequiredViewAsType(source, R.id.input_loan_bill_day, "field 'inputLoanBillDay'", InputView.class);
    target.slView = Utils.findRequiredViewAsType(source, R.id.sl_view, "field 'slView'", ScrollView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.inputPledgeGoodValuation = Utils.findRequiredViewAsType(source, R.id.input_pledgeGood_valuation, "field 'inputPledgeGoodValuation'", InputView.class);
    target.inputLoanMoney = Utils.findRequiredViewAsType(source, R.id.input_loan_money, "field 'inputLoanMoney'", InputView.class);
    target.inputLoanDeadline = Utils.findRequiredViewAsType(source, R.id.input_loan_deadline, "field 'inputLoanDeadline'", InputView.class);
    target.inputPledgeRate = Utils.findRequiredViewAsType(source, R.id.input_pledge_rate, "field 'inputPledgeRate'", InputView.class);
    target.llRateMorePanel = Utils.findRequiredViewAsType(source, R.id.ll_rate_more_panel, "field 'llRateMorePanel'", LinearLayout.class);
    // ivRemark is cast to InputView, so the layout element with this id has to be an InputView.
    target.ivRemark = Utils.findRequiredViewAsType(source, R.id.iv_remark, "field 'ivRemark'", InputView.class);
    target.llRatePanel = Utils.findRequiredViewAsType(source, R.id.ll_rate_panel, "field 'llRatePanel'", LinearLayout.class);
  }

  /**
   * Nulls every bound field so the activity no longer holds the views; the target is cleared
   * first, so a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoanPlanConfirmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputPayWay = null;
    target.inputBillsDate = null;
    target.inputLowRateLevel = null;
    target.inputLowMoneyLevel = null;
    target.inputLoanLowDay = null;
    target.tvRepayMentInterestType = null;
    target.nonRecurringExpenseType = null;
    target.inputOneExpensesRate = null;
    target.inputLoneExpensesAmount = null;
    target.inputLoanBillDay = null;
    target.slView = null;
    target.btnConfirm = null;
    target.inputPledgeGoodValuation = null;
    target.inputLoanMoney = null;
    target.inputLoanDeadline = null;
    target.inputPledgeRate = null;
    target.llRateMorePanel = null;
    target.ivRemark = null;
    target.llRatePanel = null;
  }
}
