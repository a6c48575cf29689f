/*
 * Butter Knife view binding for the funding screen: the constructor copies each required view from
 * the inflated layout into the activity's fields, and unbind clears them again.
 */
package com.pelrovia.agent.activity.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class LoanGoodsStep02Activity_ViewBinding implements Unbinder {
  private LoanGoodsStep02Activity target;

  /**
   * Each lookup throws if the id is missing or the view has another type, so the layout must
   * contain all five views.
   */
  @UiThread
  public LoanGoodsStep02Activity_ViewBinding(LoanGoodsStep02Activity target, View source) {
    this.target = target;

    target.tvFundAt = Utils.findRequiredViewAsType(source, R.id.tv_fund_at, "field 'tvFundAt'", TextView.class);
    target.etFundSource = Utils.findRequiredViewAsType(source, R.id.et_fund_source, "field 'etFundSource'", EditText.class);
    target.etFundRateMemo = Utils.findRequiredViewAsType(source, R.id.et_fund_rate_memo, "field 'etFundRateMemo'", EditText.class);
    target.etMemo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'etMemo'", EditText.class);
    target.tvBtnSubmit = Utils.findRequiredViewAsType(source, R.id.tv_btn_submit, "field 'tvBtnSubmit'", TextView.class);
  }

  /**
   * Clears the stored target first, so a second call fails with IllegalStateException instead of
   * nulling the fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoanGoodsStep02Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFundAt = null;
    target.etFundSource = null;
    target.etFundRateMemo = null;
    target.etMemo = null;
    target.tvBtnSubmit = null;
  }
}
