/*
 * Binds the input rows, switches, panels, labels and next button of MatchFundsInfoActivity. Each
 * view is looked up by id under the given root view and stored in the matching activity field, and
 * unbind clears every one of those fields. Unlike the images screen, nothing here attaches
 * listeners, so all behaviour for these views lives in the activity itself. Each lookup throws if
 * its id is absent from the layout or the view has another type, so the layout and these ids must
 * change together.
 */
package com.pelrovia.agent.activity.matchfunds;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.InputView;
import com.app.view.SwitchButtonView;
import com.pelrovia.agent.R;

public class MatchFundsInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held between the constructor and unbind and null afterwards, which is how a repeated unbind is
   * detected.
   */
  private MatchFundsInfoActivity activity;

  @UiThread
  public MatchFundsInfoActivity_ViewBinding(MatchFundsInfoActivity activity, View view) {
    this.activity = activity;

    // The quoted text names the field and appears in the exception message when the lookup fails.
    activity.btnNext = Utils.findRequiredViewAsType(view, R.id.btn_next, "field 'btnNext'", Button.class);
    activity.inputBuyerDepositTate = Utils.findRequiredViewAsType(view, R.id.input_buyer_deposit_tate, "field 'inputBuyerDepositTate'", InputView.class);
    activity.inputBuyerDepositAmount = Utils.findRequiredViewAsType(view, R.id.input_buyer_deposit_amount, "field 'inputBuyerDepositAmount'", InputView.class);
    activity.inputMatchFundsRate = Utils.findRequiredViewAsType(view, R.id.input_matchFunds_rate, "field 'inputMatchFundsRate'", InputView.class);
    activity.inputMatchFundsAmount = Utils.findRequiredViewAsType(view, R.id.input_matchFunds_amount, "field 'inputMatchFundsAmount'", InputView.class);
    activity.inputBusinessAmount = Utils.findRequiredViewAsType(view, R.id.input_business_amount, "field 'inputBusinessAmount'", InputView.class);
    activity.inputPeriod = Utils.findRequiredViewAsType(view, R.id.input_period, "field 'inputPeriod'", InputView.class);
    // The two panels are bound as LinearLayout, so their ids must refer to LinearLayout views in
    // the layout or the lookup throws.
    activity.llRatePanel = Utils.findRequiredViewAsType(view, R.id.ll_rate_panel, "field 'llRatePanel'", LinearLayout.class);
    activity.llRateMorePanel = Utils.findRequiredViewAsType(view, R.id.ll_rate_more_panel, "field 'llRateMorePanel'", LinearLayout.class);
    activity.inputMatchFundsStore = Utils.findRequiredViewAsType(view, R.id.input_matchFunds_store, "field 'inputMatchFundsStore'", InputView.class);
    activity.inputMatchFundsPayWay = Utils.findRequiredViewAsType(view, R.id.input_matchFunds_pay_way, "field 'inputMatchFundsPayWay'", InputView.class);
    activity.inputLoanBillDay = Utils.findRequiredViewAsType(view, R.id.input_loan_bill_day, "field 'inputLoanBillDay'", InputView.class);
    activity.inputMatchFundsBillsDate = Utils.findRequiredViewAsType(view, R.id.input_matchFunds_bills_date, "field 'inputMatchFundsBillsDate'", InputView.class);
    activity.inputMatchFundsBankAccount = Utils.findRequiredViewAsType(view, R.id.input_matchFunds_bank_account, "field 'inputMatchFundsBankAccount'", InputView.class);
    activity.inputMatchFundsAccountName = Utils.findRequiredViewAsType(view, R.id.input_matchFunds_accountName, "field 'inputMatchFundsAccountName'", InputView.class);
    activity.inputMatchFundsBank = Utils.findRequiredViewAsType(view, R.id.input_matchFunds_bank, "field 'inputMatchFundsBank'", InputView.class);
    activity.inputLowRateLevel = Utils.findRequiredViewAsType(view, R.id.input_lowRate_level, "field 'inputLowRateLevel'", InputView.class);
    activity.inputLowMoneyLevel = Utils.findRequiredViewAsType(view, R.id.input_lowMoney_level, "field 'inputLowMoneyLevel'", InputView.class);
    activity.inputLoanLowDay = Utils.findRequiredViewAsType(view, R.id.input_loan_lowDay, "field 'inputLoanLowDay'", InputView.class);
    // The two switches are SwitchButtonView instances from the app's view package, not platform
    // switches; a layout that declares a different class makes this lookup throw.
    activity.switchInterest = Utils.findRequiredViewAsType(view, R.id.switch_interest, "field 'switchInterest'", SwitchButtonView.class);
    activity.switchOneExpenses = Utils.findRequiredViewAsType(view, R.id.switch_one_expenses, "field 'switchOneExpenses'", SwitchButtonView.class);
    activity.inputOneExpensesRate = Utils.findRequiredViewAsType(view, R.id.input_one_expenses_rate, "field 'inputOneExpensesRate'", InputView.class);
    activity.inputLoneExpensesAmount = Utils.findRequiredViewAsType(view, R.id.input_lone_expenses_amount, "field 'inputLoneExpensesAmount'", InputView.class);
    // These two are plain TextViews, unlike the InputView rows above, so they expose no InputView
    // behaviour to the activity.
    activity.tvRepayMentInterestType = Utils.findRequiredViewAsType(view, R.id.tv_repayMentInterestType, "field 'tvRepayMentInterestType'", TextView.class);
    activity.nonRecurringExpenseType = Utils.findRequiredViewAsType(view, R.id.nonRecurringExpenseType, "field 'nonRecurringExpenseType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchFundsInfoActivity activity = this.activity;
    // A second unbind throws here because the field was cleared by the first.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulling every field lets the views be released with the layout while the activity object
    // lives on; any field added to the constructor needs a matching line here.
    activity.btnNext = null;
    activity.inputBuyerDepositTate = null;
    activity.inputBuyerDepositAmount = null;
    activity.inputMatchFundsRate = null;
    activity.inputMatchFundsAmount = null;
    activity.inputBusinessAmount = null;
    activity.inputPeriod = null;
    activity.llRatePanel = null;
    activity.llRateMorePanel = null;
    activity.inputMatchFundsStore = null;
    activity.inputMatchFundsPayWay = null;
    activity.inputLoanBillDay = null;
    activity.inputMatchFundsBillsDate = null;
    activity.inputMatchFundsBankAccount = null;
    activity.inputMatchFundsAccountName = null;
    activity.inputMatchFundsBank = null;
    activity.inputLowRateLevel = null;
    activity.inputLowMoneyLevel = null;
    activity.inputLoanLowDay = null;
    activity.switchInterest = null;
    activity.switchOneExpenses = null;
    activity.inputOneExpensesRate = null;
    activity.inputLoneExpensesAmount = null;
    activity.tvRepayMentInterestType = null;
    activity.nonRecurringExpenseType = null;
  }
}
