/*
 * Binds five views of VerificationResultActivity from a root view and clears them on unbind,
 * following the ButterKnife binding pattern.
 */
package com.pelrovia.agent.purchase.purchase_detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class VerificationResultActivity_ViewBinding implements Unbinder {
  private VerificationResultActivity target;

  @UiThread
  public VerificationResultActivity_ViewBinding(VerificationResultActivity target, View source) {
    this.target = target;

    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.btn_total_next, "field 'nextBtn'", Button.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    target.tvTotalWeight = Utils.findRequiredViewAsType(source, R.id.tv_total_weight, "field 'tvTotalWeight'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.llConfirm = Utils.findRequiredViewAsType(source, R.id.ll_confirm, "field 'llConfirm'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the views, so a second unbind call throws IllegalStateException
    // instead of clearing again.
    VerificationResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextBtn = null;
    target.tvTotalAmount = null;
    target.tvTotalWeight = null;
    target.tvTotalPrice = null;
    target.llConfirm = null;
  }
}
