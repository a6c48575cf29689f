/*
 * Binds the header buttons, the goods form fields, the stock and warehouse block and the list view
 * of the pledged goods screen to its fields, and clears them again. The constructor finds each
 * view in the layout by its id and casts it to the declared type, failing with a message that
 * names the field when one is missing. unbind nulls the same fields and works only once.
 */
package com.pelrovia.agent.activity.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.MyListView;
import com.pelrovia.agent.R;

public class LoanGoodsStep01Activity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as released.
   */
  private LoanGoodsStep01Activity target;

  @UiThread
  public LoanGoodsStep01Activity_ViewBinding(LoanGoodsStep01Activity target, View source) {
    this.target = target;

    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvStockTime = Utils.findRequiredViewAsType(source, R.id.tv_stock_time, "field 'tvStockTime'", TextView.class);
    target.tvWarehouse = Utils.findRequiredViewAsType(source, R.id.tv_warehouse, "field 'tvWarehouse'", TextView.class);
    target.llGoodsType = Utils.findRequiredViewAsType(source, R.id.ll_goods_type, "field 'llGoodsType'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanGoodsStep01Activity target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAdd = null;
    target.tvCancel = null;
    target.tvNext = null;
    target.tvType = null;
    target.tvStockTime = null;
    target.tvWarehouse = null;
    target.llGoodsType = null;
    target.listView = null;
  }
}
