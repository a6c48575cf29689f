/*
 * Binds the ten views of the product details screen to the activity's fields by resource id and
 * clears them on unbind: the totals texts, next button, goods list, empty layout, arrow and
 * collapsible panel. Construction must follow layout inflation, because each lookup is required
 * and throws when a view is missing or has another type.
 */
package com.pelrovia.agent.activity.purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.EmptyLayout;
import com.pelrovia.agent.R;

public class ConfirmProductDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind() can clear its fields; null once unbind() has run.
   */
  private ConfirmProductDetailsActivity target;

  @UiThread
  public ConfirmProductDetailsActivity_ViewBinding(ConfirmProductDetailsActivity target,
      View source) {
    this.target = target;

    target.tvTotalType = Utils.findRequiredViewAsType(source, R.id.tv_total_type, "field 'tvTotalType'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    target.tvTotalWeight = Utils.findRequiredViewAsType(source, R.id.tv_total_weight, "field 'tvTotalWeight'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvTotalPriceUnit = Utils.findRequiredViewAsType(source, R.id.tv_total_price_unit, "field 'tvTotalPriceUnit'", TextView.class);
    target.btnTotalNext = Utils.findRequiredViewAsType(source, R.id.btn_total_next, "field 'btnTotalNext'", Button.class);
    target.lvGoods = Utils.findRequiredViewAsType(source, R.id.lv_goods, "field 'lvGoods'", ListView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmProductDetailsActivity target = this.target;
    // Unbinding twice throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is reset to null, which releases the activity's references
    // to the views.
    target.tvTotalType = null;
    target.tvTotalAmount = null;
    target.tvTotalWeight = null;
    target.tvTotalPrice = null;
    target.tvTotalPriceUnit = null;
    target.btnTotalNext = null;
    target.lvGoods = null;
    target.emptyLayout = null;
    target.ivArrow = null;
    target.llContent = null;
  }
}
