/*
 * Connects the child views of one goods list row to the fields of GoodsListAdapter.ViewHolder and
 * later clears them. The constructor looks up each of the 14 ids in the row view and assigns the
 * view, cast to the field's type, to the matching holder field. unbind releases the holder and
 * sets every one of those fields to null. Both are meant to be called on the main thread, in that
 * order, and unbind only once.
 */
package com.pelrovia.agent.adapter.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.CustomPaneView;
import com.app.view.RadiusTextView;
import com.pelrovia.agent.R;

public class GoodsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind. Null afterwards means the bindings have already been
   * cleared.
   */
  private GoodsListAdapter.ViewHolder target;

  /**
   * Only touches views, so it must run on the UI thread.
   */
  @UiThread
  public GoodsListAdapter$ViewHolder_ViewBinding(GoodsListAdapter.ViewHolder target, View source) {
    this.target = target;

    // If an id is missing from the row layout, or the view there has the wrong type, the lookup
    // fails. The quoted field description is used in the resulting error message.
    target.tvSupplierName = Utils.findRequiredViewAsType(source, R.id.tv_supplier_name, "field 'tvSupplierName'", TextView.class);
    target.tvTotalWeight = Utils.findRequiredViewAsType(source, R.id.tv_total_weight, "field 'tvTotalWeight'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvPledgeRate = Utils.findRequiredViewAsType(source, R.id.tv_pledge_rate, "field 'tvPledgeRate'", TextView.class);
    target.rlOther = Utils.findRequiredViewAsType(source, R.id.rl_other, "field 'rlOther'", RelativeLayout.class);
    target.tvExpireDays = Utils.findRequiredViewAsType(source, R.id.tv_expire_days, "field 'tvExpireDays'", RadiusTextView.class);
    target.tvPickUpLabel = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_label, "field 'tvPickUpLabel'", TextView.class);
    target.cpOther = Utils.findRequiredViewAsType(source, R.id.cp_other, "field 'cpOther'", CustomPaneView.class);
    target.llCategoryPanel = Utils.findRequiredViewAsType(source, R.id.ll_category_panel, "field 'llCategoryPanel'", LinearLayout.class);
    target.tvStatusLabel = Utils.findRequiredViewAsType(source, R.id.tv_status_label, "field 'tvStatusLabel'", TextView.class);
    target.tvSupplierLevel = Utils.findRequiredViewAsType(source, R.id.tv_supplier_level, "field 'tvSupplierLevel'", TextView.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    target.tvSuppliermaster = Utils.findRequiredViewAsType(source, R.id.tv_item_goodslist_suppliermaster, "field 'tvSuppliermaster'", TextView.class);
    target.tvFollowup = Utils.findRequiredViewAsType(source, R.id.tv_item_goodslist_followup, "field 'tvFollowup'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this implementation so that the fields are still
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    GoodsListAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later unbind call fails at
    // the check above.
    this.target = null;

    // Setting each field to null stops the holder from keeping the row's views alive after
    // unbinding.
    target.tvSupplierName = null;
    target.tvTotalWeight = null;
    target.tvTotalPrice = null;
    target.tvPledgeRate = null;
    target.rlOther = null;
    target.tvExpireDays = null;
    target.tvPickUpLabel = null;
    target.cpOther = null;
    target.llCategoryPanel = null;
    target.tvStatusLabel = null;
    target.tvSupplierLevel = null;
    target.llParent = null;
    target.tvSuppliermaster = null;
    target.tvFollowup = null;
  }
}
