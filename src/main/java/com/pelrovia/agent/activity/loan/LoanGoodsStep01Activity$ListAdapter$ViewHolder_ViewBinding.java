/*
 * Binds the ten row views of one goods list item to the fields of its view holder, and clears them
 * again. The constructor looks up each view in the inflated row by its id and casts it to the
 * declared type. If a view is missing, the lookup fails with a message that names the field.
 * unbind nulls the same fields and works only once per binding.
 */
package com.pelrovia.agent.activity.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class LoanGoodsStep01Activity$ListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled in. unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private LoanGoodsStep01Activity.ListAdapter.ViewHolder target;

  @UiThread
  public LoanGoodsStep01Activity$ListAdapter$ViewHolder_ViewBinding(
      LoanGoodsStep01Activity.ListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivCategory = Utils.findRequiredViewAsType(source, R.id.iv_category, "field 'ivCategory'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.tvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tvSpec'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvModify = Utils.findRequiredViewAsType(source, R.id.tv_modify, "field 'tvModify'", TextView.class);
    target.llBox = Utils.findRequiredViewAsType(source, R.id.ll_box, "field 'llBox'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanGoodsStep01Activity.ListAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding no longer holds the holder.
    this.target = null;

    target.ivCategory = null;
    target.tvName = null;
    target.tvCountry = null;
    target.tvWeight = null;
    target.tvSpec = null;
    target.tvPrice = null;
    target.tvTotalPrice = null;
    target.tvDelete = null;
    target.tvModify = null;
    target.llBox = null;
  }
}
