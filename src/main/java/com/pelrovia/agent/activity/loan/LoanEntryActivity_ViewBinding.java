/*
 * Binds the entry screen's four views into LoanEntryActivity's fields on construction, throwing if
 * an id is missing or has the wrong class, and sets them back to null on unbind.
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

public class LoanEntryActivity_ViewBinding implements Unbinder {
  private LoanEntryActivity target;

  @UiThread
  public LoanEntryActivity_ViewBinding(LoanEntryActivity target, View source) {
    this.target = target;

    target.inputEntryDate = Utils.findRequiredViewAsType(source, R.id.input_entry_date, "field 'inputEntryDate'", InputView.class);
    target.inputEntryMoneySource = Utils.findRequiredViewAsType(source, R.id.input_entry_moneySource, "field 'inputEntryMoneySource'", InputView.class);
    target.inputEntryRate = Utils.findRequiredViewAsType(source, R.id.input_entry_rate, "field 'inputEntryRate'", InputView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanEntryActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputEntryDate = null;
    target.inputEntryMoneySource = null;
    target.inputEntryRate = null;
    target.btnCommit = null;
  }
}
