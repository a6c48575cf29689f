/*
 * Binds the loan-agreement screen's views onto a LoanAgreeActivity: the constructor looks up four
 * InputView fields and a confirm Button in the given root view and stores them on the target, and
 * unbind clears them. The constructor must run on the UI thread once the layout holding these ids
 * exists. unbind works once per binding; afterwards target is null.
 */
package com.pelrovia.agent.activity.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.InputView;
import com.pelrovia.agent.R;

public class LoanAgreeActivity_ViewBinding implements Unbinder {
  private LoanAgreeActivity target;

  @UiThread
  public LoanAgreeActivity_ViewBinding(LoanAgreeActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another class makes
    // findRequiredViewAsType throw, naming the field in the message.
    target.inputLoanAgreePrice = Utils.findRequiredViewAsType(source, R.id.input_loanAgree_price, "field 'inputLoanAgreePrice'", InputView.class);
    target.inputLoanAgreeDeadline = Utils.findRequiredViewAsType(source, R.id.input_loanAgree_deadline, "field 'inputLoanAgreeDeadline'", InputView.class);
    target.inputLoanAgreeValuation = Utils.findRequiredViewAsType(source, R.id.input_loanAgree_valuation, "field 'inputLoanAgreeValuation'", InputView.class);
    target.inputLoanAgreeRate = Utils.findRequiredViewAsType(source, R.id.input_loanAgree_rate, "field 'inputLoanAgreeRate'", InputView.class);
    target.btnLoanagreeConfirm = Utils.findRequiredViewAsType(source, R.id.btn_loanagree_confirm, "field 'btnLoanagreeConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanAgreeActivity target = this.target;
    // Nulling this.target on the next line is what marks the binding as cleared, so a second
    // unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references stops the activity holding views from a torn-down layout.
    target.inputLoanAgreePrice = null;
    target.inputLoanAgreeDeadline = null;
    target.inputLoanAgreeValuation = null;
    target.inputLoanAgreeRate = null;
    target.btnLoanagreeConfirm = null;
  }
}
