/*
 * Connects the level, name and balance TextViews of BalanceAdapter.MyHolder to an inflated row
 * through ButterKnife, and releases them in unbind. unbind nulls the holder reference first, so a
 * second call throws IllegalStateException.
 */
package com.pelrovia.agent.adapter.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class BalanceAdapter$MyHolder_ViewBinding implements Unbinder {
  private BalanceAdapter.MyHolder target;

  @UiThread
  public BalanceAdapter$MyHolder_ViewBinding(BalanceAdapter.MyHolder target, View source) {
    this.target = target;

    // A missing view, or one of another type, fails here, and the quoted field name appears in the
    // error.
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_item_balance_level, "field 'tvLevel'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_item_balance_name, "field 'tvName'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_item_balance_balance, "field 'tvBalance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceAdapter.MyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLevel = null;
    target.tvName = null;
    target.tvBalance = null;
  }
}
