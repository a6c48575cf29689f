/*
 * Binds the loan check-input screen's views onto a LoanCheckInputActivity: the constructor looks
 * up eight EditText and LinearLayout fields plus the submit TextView in the given root view and
 * assigns them to the target, and unbind clears them. The constructor must run on the UI thread
 * after the layout is set. The activity then builds tier rows inside llRatePanel. unbind may be
 * called only once per binding.
 */
package com.pelrovia.agent.activity.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class LoanCheckInputActivity_ViewBinding implements Unbinder {
  private LoanCheckInputActivity target;

  @UiThread
  public LoanCheckInputActivity_ViewBinding(LoanCheckInputActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class throws, and the message
    // names the field.
    target.etRealAmount = Utils.findRequiredViewAsType(source, R.id.et_real_amount, "field 'etRealAmount'", EditText.class);
    target.etRealPeriod = Utils.findRequiredViewAsType(source, R.id.et_real_period, "field 'etRealPeriod'", EditText.class);
    // This is the container the activity fills with tier rows at runtime.
    target.llRatePanel = Utils.findRequiredViewAsType(source, R.id.ll_rate_panel, "field 'llRatePanel'", LinearLayout.class);
    target.etUsage = Utils.findRequiredViewAsType(source, R.id.et_usage, "field 'etUsage'", EditText.class);
    target.etBankAccount = Utils.findRequiredViewAsType(source, R.id.et_bank_account, "field 'etBankAccount'", EditText.class);
    target.etBankAccountName = Utils.findRequiredViewAsType(source, R.id.et_bank_account_name, "field 'etBankAccountName'", EditText.class);
    target.etBankName = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'etBankName'", EditText.class);
    target.etMemo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'etMemo'", EditText.class);
    target.tvBtnSubmit = Utils.findRequiredViewAsType(source, R.id.tv_btn_submit, "field 'tvBtnSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanCheckInputActivity target = this.target;
    // this.target is nulled just below, so a repeated unbind fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRealAmount = null;
    target.etRealPeriod = null;
    target.llRatePanel = null;
    target.etUsage = null;
    target.etBankAccount = null;
    target.etBankAccountName = null;
    target.etBankName = null;
    target.etMemo = null;
    target.tvBtnSubmit = null;
  }
}
