/*
 * Binds the views of DownStreamActivity's layout to its fields and releases them again. The
 * constructor finds twenty-five views by resource id under one root view: buttons, check boxes,
 * layout panels, InputView fields and SwitchButtonView toggles. It casts each view to the field's
 * declared type and assigns it directly to the activity. unbind clears the stored target first and
 * then nulls every one of those fields. The helper is used once: construction, then a single
 * unbind, because a repeated unbind throws IllegalStateException.
 */
package com.pelrovia.agent.activity.purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.InputView;
import com.app.view.SwitchButtonView;
import com.pelrovia.agent.R;

public class DownStreamActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null state to reject a second call.
   */
  private DownStreamActivity target;

  /**
   * Runs on the UI thread and needs every listed id present under source with a matching view
   * class. Any failed lookup throws, so the activity never ends up with only part of its fields
   * bound.
   */
  @UiThread
  public DownStreamActivity_ViewBinding(DownStreamActivity target, View source) {
    this.target = target;

    // The string argument only labels the field in the exception raised when the id is absent or
    // the view has the wrong type.
    target.btnNextStep = Utils.findRequiredViewAsType(source, R.id.btn_downNext_step, "field 'btnNextStep'", Button.class);
    // Both tax options are bound as CheckBox, so code in the activity must rely on the CheckBox
    // API even though the ids carry an rb prefix.
    target.rbTaxesFrees = Utils.findRequiredViewAsType(source, R.id.rb_taxesFrees, "field 'rbTaxesFrees'", CheckBox.class);
    target.rbTariff = Utils.findRequiredViewAsType(source, R.id.rb_tariff, "field 'rbTariff'", CheckBox.class);
    // The LinearLayout panels here and below are plain containers bound only so the activity can
    // reach them, for example to change their visibility or contents.
    target.llFutures = Utils.findRequiredViewAsType(source, R.id.ll_futures, "field 'llFutures'", LinearLayout.class);
    target.inputEstimateTaxesFrees = Utils.findRequiredViewAsType(source, R.id.input_estimate_taxesFrees, "field 'inputEstimateTaxesFrees'", InputView.class);
    target.inputEstimateTariff = Utils.findRequiredViewAsType(source, R.id.input_estimate_tariff, "field 'inputEstimateTariff'", InputView.class);
    // These two ids also appear in the upstream confirmation binding; each lookup searches only
    // within this activity's own source view, so the two screens do not interfere.
    target.inputDepositRatio = Utils.findRequiredViewAsType(source, R.id.input_deposit_ratio, "field 'inputDepositRatio'", InputView.class);
    target.inputDepositAmount = Utils.findRequiredViewAsType(source, R.id.input_deposit_amount, "field 'inputDepositAmount'", InputView.class);
    target.inputPayWay = Utils.findRequiredViewAsType(source, R.id.input_pay_way, "field 'inputPayWay'", InputView.class);
    target.inputLoanBillDay = Utils.findRequiredViewAsType(source, R.id.input_loan_bill_day, "field 'inputLoanBillDay'", InputView.class);
    target.inputFirstDepositRatio = Utils.findRequiredViewAsType(source, R.id.input_first_deposit_ratio, "field 'inputFirstDepositRatio'", InputView.class);
    target.inputFirstDepositAmount = Utils.findRequiredViewAsType(source, R.id.input_first_deposit_amount, "field 'inputFirstDepositAmount'", InputView.class);
    target.inputLoanDeadline = Utils.findRequiredViewAsType(source, R.id.input_loan_deadline, "field 'inputLoanDeadline'", InputView.class);
    target.llRatePanel = Utils.findRequiredViewAsType(source, R.id.ll_rate_panel, "field 'llRatePanel'", LinearLayout.class);
    target.llRateMorePanel = Utils.findRequiredViewAsType(source, R.id.ll_rate_more_panel, "field 'llRateMorePanel'", LinearLayout.class);
    target.inputDownStreamStore = Utils.findRequiredViewAsType(source, R.id.input_downStream_store, "field 'inputDownStreamStore'", InputView.class);
    target.inputLoanPayWay = Utils.findRequiredViewAsType(source, R.id.input_loan_pay_way, "field 'inputLoanPayWay'", InputView.class);
    target.inputLoanBillsDate = Utils.findRequiredViewAsType(source, R.id.input_loan_bills_date, "field 'inputLoanBillsDate'", InputView.class);
    target.inputLowRateLevel = Utils.findRequiredViewAsType(source, R.id.input_lowRate_level, "field 'inputLowRateLevel'", InputView.class);
    target.inputLowMoneyLevel = Utils.findRequiredViewAsType(source, R.id.input_lowMoney_level, "field 'inputLowMoneyLevel'", InputView.class);
    target.inputLoanLowDay = Utils.findRequiredViewAsType(source, R.id.input_loan_lowDay, "field 'inputLoanLowDay'", InputView.class);
    // Both toggles are the custom SwitchButtonView class, so the cast succeeds only if the layout
    // declares that exact class or a subclass of it.
    target.switchInterest = Utils.findRequiredViewAsType(source, R.id.switch_interest, "field 'switchInterest'", SwitchButtonView.class);
    target.switchOneExpenses = Utils.findRequiredViewAsType(source, R.id.switch_one_expenses, "field 'switchOneExpenses'", SwitchButtonView.class);
    target.inputOneExpensesRate = Utils.findRequiredViewAsType(source, R.id.input_one_expenses_rate, "field 'inputOneExpensesRate'", InputView.class);
    target.inputLoneExpensesAmount = Utils.findRequiredViewAsType(source, R.id.input_lone_expenses_amount, "field 'inputLoneExpensesAmount'", InputView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownStreamActivity target = this.target;
    // Throwing here turns a double unbind into an immediate failure instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the activity from holding views after unbind; code that reads them
    // afterwards will see null.
    target.btnNextStep = null;
    target.rbTaxesFrees = null;
    target.rbTariff = null;
    target.llFutures = null;
    target.inputEstimateTaxesFrees = null;
    target.inputEstimateTariff = null;
    target.inputDepositRatio = null;
    target.inputDepositAmount = null;
    target.inputPayWay = null;
    target.inputLoanBillDay = null;
    target.inputFirstDepositRatio = null;
    target.inputFirstDepositAmount = null;
    target.inputLoanDeadline = null;
    target.llRatePanel = null;
    target.llRateMorePanel = null;
    target.inputDownStreamStore = null;
    target.inputLoanPayWay = null;
    target.inputLoanBillsDate = null;
    target.inputLowRateLevel = null;
    target.inputLowMoneyLevel = null;
    target.inputLoanLowDay = null;
    target.switchInterest = null;
    target.switchOneExpenses = null;
    target.inputOneExpensesRate = null;
    target.inputLoneExpensesAmount = null;
  }
}
