/*
 * Connects the views of a ConfirmDownStreamActivity screen to that activity's fields, and later
 * disconnects them. The constructor looks up each view by its id inside the given root view and
 * stores it in the matching target field. unbind then sets every one of those fields to null and
 * drops its reference to the activity. The two calls must happen in that order, and unbind may run
 * only once, because a second call finds no target and throws.
 */
package com.pelrovia.agent.activity.purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.InputView;
import com.pelrovia.agent.R;

/**
 * Implements the Butter Knife Unbinder contract, so the caller keeps this object and calls unbind
 * when the activity's views should be released.
 */
public class ConfirmDownStreamActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity being bound. It is non-null from construction until the first unbind, and
   * null afterwards marks the bindings as cleared.
   */
  private ConfirmDownStreamActivity target;

  /**
   * Meant for the UI thread because it reads the view hierarchy and writes view fields that the
   * activity uses on that thread.
   */
  @UiThread
  public ConfirmDownStreamActivity_ViewBinding(ConfirmDownStreamActivity target, View source) {
    this.target = target;

    // Each lookup is required. Butter Knife's findRequiredViewAsType throws an
    // IllegalStateException, quoting the field text given here, if the id is absent from source or
    // the view is not of the given class. The layout must therefore contain every one of these ids
    // with a matching view type.
    target.btnNextStep = Utils.findRequiredViewAsType(source, R.id.btn_downNext_step, "field 'btnNextStep'", Button.class);
    target.inputIsPay = Utils.findRequiredViewAsType(source, R.id.input_isPay, "field 'inputIsPay'", InputView.class);
    target.inputEstimateTaxesFrees = Utils.findRequiredViewAsType(source, R.id.input_estimate_taxesFrees, "field 'inputEstimateTaxesFrees'", InputView.class);
    target.inputEstimateTariff = Utils.findRequiredViewAsType(source, R.id.input_estimate_tariff, "field 'inputEstimateTariff'", InputView.class);
    target.inputDepositRatio = Utils.findRequiredViewAsType(source, R.id.input_deposit_ratio, "field 'inputDepositRatio'", InputView.class);
    target.inputDepositAmount = Utils.findRequiredViewAsType(source, R.id.input_deposit_amount, "field 'inputDepositAmount'", InputView.class);
    target.inputPayWay = Utils.findRequiredViewAsType(source, R.id.input_pay_way, "field 'inputPayWay'", InputView.class);
    target.inputFirstDepositRatio = Utils.findRequiredViewAsType(source, R.id.input_first_deposit_ratio, "field 'inputFirstDepositRatio'", InputView.class);
    target.inputFirstDepositAmount = Utils.findRequiredViewAsType(source, R.id.input_first_deposit_amount, "field 'inputFirstDepositAmount'", InputView.class);
    target.inputLoanDeadline = Utils.findRequiredViewAsType(source, R.id.input_loan_deadline, "field 'inputLoanDeadline'", InputView.class);
    // These two bind LinearLayout containers rather than InputView rows, so the layout must use
    // that class for these ids or binding fails here.
    target.llRatePanel = Utils.findRequiredViewAsType(source, R.id.ll_rate_panel, "field 'llRatePanel'", LinearLayout.class);
    target.llRateMorePanel = Utils.findRequiredViewAsType(source, R.id.ll_rate_more_panel, "field 'llRateMorePanel'", LinearLayout.class);
    target.inputDownStreamStore = Utils.findRequiredViewAsType(source, R.id.input_downStream_store, "field 'inputDownStreamStore'", InputView.class);
    target.inputRepayMentsWay = Utils.findRequiredViewAsType(source, R.id.input_repayments_way, "field 'inputRepayMentsWay'", InputView.class);
    target.inputBillsDate = Utils.findRequiredViewAsType(source, R.id.input_bills_date, "field 'inputBillsDate'", InputView.class);
    target.inputLoanBillDay = Utils.findRequiredViewAsType(source, R.id.input_loan_bill_day, "field 'inputLoanBillDay'", InputView.class);
    target.inputLowRateLevel = Utils.findRequiredViewAsType(source, R.id.input_lowRate_level, "field 'inputLowRateLevel'", InputView.class);
    target.inputLowMoneyLevel = Utils.findRequiredViewAsType(source, R.id.input_lowMoney_level, "field 'inputLowMoneyLevel'", InputView.class);
    target.inputLoanLowDay = Utils.findRequiredViewAsType(source, R.id.input_loan_lowDay, "field 'inputLoanLowDay'", InputView.class);
    // These two ids bind plain TextViews, unlike the InputView fields around them.
    target.tvRepayMentInterestType = Utils.findRequiredViewAsType(source, R.id.tv_repayMentInterestType, "field 'tvRepayMentInterestType'", TextView.class);
    target.nonRecurringExpenseType = Utils.findRequiredViewAsType(source, R.id.nonRecurringExpenseType, "field 'nonRecurringExpenseType'", TextView.class);
    target.inputOneExpensesRate = Utils.findRequiredViewAsType(source, R.id.input_one_expenses_rate, "field 'inputOneExpensesRate'", InputView.class);
    target.inputLoneExpensesAmount = Utils.findRequiredViewAsType(source, R.id.input_lone_expenses_amount, "field 'inputLoneExpensesAmount'", InputView.class);
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version, so the fields
   * listed here are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    ConfirmDownStreamActivity target = this.target;
    // Guards against a second call: the target is nulled just below, so a repeat unbind fails fast
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so this binding no longer keeps the activity reachable, and
    // so the guard above trips on any later call.
    this.target = null;

    // Nulls the same fields the constructor filled, letting the views be released. The activity
    // must not use these fields after unbind.
    target.btnNextStep = null;
    target.inputIsPay = null;
    target.inputEstimateTaxesFrees = null;
    target.inputEstimateTariff = null;
    target.inputDepositRatio = null;
    target.inputDepositAmount = null;
    target.inputPayWay = null;
    target.inputFirstDepositRatio = null;
    target.inputFirstDepositAmount = null;
    target.inputLoanDeadline = null;
    target.llRatePanel = null;
    target.llRateMorePanel = null;
    target.inputDownStreamStore = null;
    target.inputRepayMentsWay = null;
    target.inputBillsDate = null;
    target.inputLoanBillDay = null;
    target.inputLowRateLevel = null;
    target.inputLowMoneyLevel = null;
    target.inputLoanLowDay = null;
    target.tvRepayMentInterestType = null;
    target.nonRecurringExpenseType = null;
    target.inputOneExpensesRate = null;
    target.inputLoneExpensesAmount = null;
  }
}
