/*
 * Binds GoodsStockedActivity's two InputView fields and its cancel and confirm TextViews from the
 * source view for ButterKnife, and fails if any id is missing or has the wrong type; unbind() sets
 * them back to null.
 */
package com.pelrovia.agent.activity.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.InputView;
import com.pelrovia.agent.R;

public class GoodsStockedActivity_ViewBinding implements Unbinder {
  private GoodsStockedActivity target;

  @UiThread
  public GoodsStockedActivity_ViewBinding(GoodsStockedActivity target, View source) {
    this.target = target;

    target.inputWarehouse = Utils.findRequiredViewAsType(source, R.id.input_warehouse, "field 'inputWarehouse'", InputView.class);
    target.inputStockAt = Utils.findRequiredViewAsType(source, R.id.input_stock_at, "field 'inputStockAt'", InputView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsStockedActivity target = this.target;
    // unbind() is allowed once; a second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputWarehouse = null;
    target.inputStockAt = null;
    target.tvCancel = null;
    target.tvConfirm = null;
  }
}
