/*
 * Connects the bill-detail activity's eight view fields to views in the inflated layout by id,
 * then sets them back to null on unbind, following ButterKnife's Unbinder contract. Construction
 * throws if any id is missing or its view has another type. unbind can run once; a second call
 * throws IllegalStateException. Field names and types must stay in step with the @BindView
 * declarations in AddBillDetailActivity.
 */
package com.pelrovia.agent.activity.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class AddBillDetailActivity_ViewBinding implements Unbinder {
  private AddBillDetailActivity target;

  @UiThread
  public AddBillDetailActivity_ViewBinding(AddBillDetailActivity target, View source) {
    this.target = target;

    // Every lookup here is required. The quoted field name appears in the error message when a
    // view is absent or has the wrong type.
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    target.etMemo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'etMemo'", EditText.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.etCategoryDefined = Utils.findRequiredViewAsType(source, R.id.et_category_defined, "field 'etCategoryDefined'", EditText.class);
    target.llCanDefined = Utils.findRequiredViewAsType(source, R.id.ll_can_defined, "field 'llCanDefined'", LinearLayout.class);
    target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tvCurrency'", TextView.class);
    target.tvAmountUnit = Utils.findRequiredViewAsType(source, R.id.tv_amount_unit, "field 'tvAmountUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBillDetailActivity target = this.target;
    // The null check on target makes a repeated unbind fail instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAmount = null;
    target.etMemo = null;
    target.tvCancel = null;
    target.tvConfirm = null;
    target.etCategoryDefined = null;
    target.llCanDefined = null;
    target.tvCurrency = null;
    target.tvAmountUnit = null;
  }
}
