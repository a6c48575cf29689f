/*
 * Connects the three text fields of a ConfirmTakeGoodsAdapter row holder to the row's views by id,
 * and unbind clears them.
 */
package com.pelrovia.agent.adapter.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class ConfirmTakeGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConfirmTakeGoodsAdapter.ViewHolder target;

  @UiThread
  public ConfirmTakeGoodsAdapter$ViewHolder_ViewBinding(ConfirmTakeGoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the layout lacks that id or the
    // view has another type.
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvGoodsCount = Utils.findRequiredViewAsType(source, R.id.tv_goods_count, "field 'tvGoodsCount'", TextView.class);
    target.tvGoodsWeight = Utils.findRequiredViewAsType(source, R.id.tv_goods_weight, "field 'tvGoodsWeight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmTakeGoodsAdapter.ViewHolder target = this.target;
    // Nulling the target first makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGoodsName = null;
    target.tvGoodsCount = null;
    target.tvGoodsWeight = null;
  }
}
