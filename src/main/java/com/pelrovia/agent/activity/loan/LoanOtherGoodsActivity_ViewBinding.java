/*
 * Butter Knife view binding for the related-goods screen: the constructor assigns the RecyclerView
 * and the EmptyLayout from the inflated layout, and unbind nulls them.
 */
package com.pelrovia.agent.activity.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.EmptyLayout;
import com.pelrovia.agent.R;

public class LoanOtherGoodsActivity_ViewBinding implements Unbinder {
  private LoanOtherGoodsActivity target;

  @UiThread
  public LoanOtherGoodsActivity_ViewBinding(LoanOtherGoodsActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is cleared before the fields are nulled.
    LoanOtherGoodsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mEmptyLayout = null;
  }
}
