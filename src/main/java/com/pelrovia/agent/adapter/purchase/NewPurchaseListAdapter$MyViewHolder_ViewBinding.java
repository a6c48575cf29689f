/*
 * Fills every view field of one purchase list row holder from the inflated row view, and later
 * clears them. The constructor looks up each view by its id in the source view, checks its type
 * and assigns it to the holder field named in the description, so the holder's fields are ready as
 * soon as the constructor returns. unbind reverses this by dropping the stored holder and then
 * setting each of those fields back to null. It can run only once per binding, because the stored
 * holder is the marker that the bindings still exist.
 */
package com.pelrovia.agent.adapter.purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class NewPurchaseListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding fills. It stays set from construction until unbind, and
   * it being null afterwards is what makes a second unbind fail.
   */
  private NewPurchaseListAdapter.MyViewHolder target;

  /**
   * Must run on the main thread. The holder is stored before any lookup so that unbind can reach
   * it. Each lookup searches the source view tree for the id and, under ButterKnife's contract,
   * throws if the view is absent or is not of the given class, quoting the field description in
   * its message. A layout missing any of these ids therefore fails when the row is created, not
   * later when bindItem writes to the field.
   */
  @UiThread
  public NewPurchaseListAdapter$MyViewHolder_ViewBinding(NewPurchaseListAdapter.MyViewHolder target, View source) {
    this.target = target;
    target.tvPurchaseitemNumber = Utils.findRequiredViewAsType(source, R.id.tv_purchaseitem_number, "field 'tvPurchaseitemNumber'", TextView.class);
    target.tvPurchaseitemStatus = Utils.findRequiredViewAsType(source, R.id.tv_purchaseitem_status, "field 'tvPurchaseitemStatus'", TextView.class);
    target.tvPurchaseitemLevel = Utils.findRequiredViewAsType(source, R.id.tv_purchaseitem_level, "field 'tvPurchaseitemLevel'", TextView.class);
    target.tvPurchaseitemSuppliername = Utils.findRequiredViewAsType(source, R.id.tv_purchaseitem_suppliername, "field 'tvPurchaseitemSuppliername'", TextView.class);
    target.tvItemPurchaselistSuppliermaster = Utils.findRequiredViewAsType(source, R.id.tv_item_purchaselist_suppliermaster, "field 'tvItemPurchaselistSuppliermaster'", TextView.class);
    target.llItemPurchaselistMastertitle = Utils.findRequiredViewAsType(source, R.id.ll_item_purchaselist_mastertitle, "field 'llItemPurchaselistMastertitle'", LinearLayout.class);
    target.tvItemPurchaselistFollowup = Utils.findRequiredViewAsType(source, R.id.tv_item_purchaselist_followup, "field 'tvItemPurchaselistFollowup'", TextView.class);
    target.llItemBilllistFollowuptitle = Utils.findRequiredViewAsType(source, R.id.ll_item_billlist_followuptitle, "field 'llItemBilllistFollowuptitle'", LinearLayout.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.tvTypelabel = Utils.findRequiredViewAsType(source, R.id.tv_pruchaseitem_typelabel, "field 'tvTypelabel'", TextView.class);
    target.tvItemPurchaselistSeller = Utils.findRequiredViewAsType(source, R.id.tv_item_purchaselist_seller, "field 'tvItemPurchaselistSeller'", TextView.class);
    target.ivPurchaseitemType = Utils.findRequiredViewAsType(source, R.id.iv_purchaseitem_type, "field 'ivPurchaseitemType'", ImageView.class);
    target.tvGoods = Utils.findRequiredViewAsType(source, R.id.tv_item_purchaselist_goods, "field 'tvGoods'", TextView.class);
    target.tvItemPurchaselistAmount = Utils.findRequiredViewAsType(source, R.id.tv_item_purchaselist_amount, "field 'tvItemPurchaselistAmount'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_item_purchaselist_weight, "field 'tvWeight'", TextView.class);
    target.tvItemPurchaselistCharge = Utils.findRequiredViewAsType(source, R.id.tv_item_purchaselist_charge, "field 'tvItemPurchaselistCharge'", TextView.class);
    target.tvItemPurchaselistDate = Utils.findRequiredViewAsType(source, R.id.tv_item_purchaselist_date, "field 'tvItemPurchaselistDate'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_enterpayinfo_count, "field 'tvCount'", TextView.class);
    target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tv_enterpayinfo_limit, "field 'tvLimit'", TextView.class);
    target.llayoutNumberPurchase = Utils.findRequiredViewAsType(source, R.id.llayout_purchaseitem_number_purchase, "field 'llayoutNumberPurchase'", LinearLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_item_purchaselist_price, "field 'tvPrice'", TextView.class);
    target.tvItemPurchaseListLoanAmount = Utils.findRequiredViewAsType(source, R.id.tv_item_purchaseList_loanAmount, "field 'tvItemPurchaseListLoanAmount'", TextView.class);
    target.llayoutNumberDistribution = Utils.findRequiredViewAsType(source, R.id.llayout_purchaseitem_number_distribution, "field 'llayoutNumberDistribution'", LinearLayout.class);
    target.tvDistrebutionLoanAmount = Utils.findRequiredViewAsType(source, R.id.tv_item_purchaseList_distrebution_loanAmount, "field 'tvDistrebutionLoanAmount'", TextView.class);
    target.tvDistrebutionPrice = Utils.findRequiredViewAsType(source, R.id.tv_item_purchaselist_distrebution_price, "field 'tvDistrebutionPrice'", TextView.class);
    target.tvDistrebutionSoldPrice = Utils.findRequiredViewAsType(source, R.id.tv_item_purchaselist_soldPrice, "field 'tvDistrebutionSoldPrice'", TextView.class);
    target.tvSoldPriceType = Utils.findRequiredViewAsType(source, R.id.tv_item_purchaselist_soldPriceType, "field 'tvSoldPriceType'", TextView.class);
    target.tvPurchaser = Utils.findRequiredViewAsType(source, R.id.tv_item_purchaselist_purchaser, "field 'tvPurchaser'", TextView.class);
    target.llayoutPurchaser = Utils.findRequiredViewAsType(source, R.id.llayout_item_purchaselist_purchaser, "field 'llayoutPurchaser'", LinearLayout.class);
    // This line is a plain View, so it needs only a presence check and no type check.
    target.vLimitline = Utils.findRequiredView(source, R.id.view_line_limitline, "field 'vLimitline'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPurchaseListAdapter.MyViewHolder myViewHolder = this.target;
    // A binding can be cleared only once: a repeat call finds the target already null and throws
    // instead of silently doing nothing.
    if (myViewHolder == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first marks the binding as used, while the local copy keeps the
    // holder reachable as its fields are cleared.
    this.target = null;
    // Every field assigned in the constructor is nulled here, so the holder no longer keeps the
    // row's views reachable. A field added to the constructor needs a matching line here.
    myViewHolder.tvPurchaseitemNumber = null;
    myViewHolder.tvPurchaseitemStatus = null;
    myViewHolder.tvPurchaseitemLevel = null;
    myViewHolder.tvPurchaseitemSuppliername = null;
    myViewHolder.tvItemPurchaselistSuppliermaster = null;
    myViewHolder.llItemPurchaselistMastertitle = null;
    myViewHolder.tvItemPurchaselistFollowup = null;
    myViewHolder.llItemBilllistFollowuptitle = null;
    myViewHolder.tvCategory = null;
    myViewHolder.tvTypelabel = null;
    myViewHolder.tvItemPurchaselistSeller = null;
    myViewHolder.ivPurchaseitemType = null;
    myViewHolder.tvGoods = null;
    myViewHolder.tvItemPurchaselistAmount = null;
    myViewHolder.tvWeight = null;
    myViewHolder.tvItemPurchaselistCharge = null;
    myViewHolder.tvItemPurchaselistDate = null;
    myViewHolder.tvCount = null;
    myViewHolder.tvLimit = null;
    myViewHolder.llayoutNumberPurchase = null;
    myViewHolder.tvPrice = null;
    myViewHolder.tvItemPurchaseListLoanAmount = null;
    myViewHolder.llayoutNumberDistribution = null;
    myViewHolder.tvDistrebutionLoanAmount = null;
    myViewHolder.tvDistrebutionPrice = null;
    myViewHolder.tvDistrebutionSoldPrice = null;
    myViewHolder.tvSoldPriceType = null;
    myViewHolder.tvPurchaser = null;
    myViewHolder.llayoutPurchaser = null;
    myViewHolder.vLimitline = null;
  }
}
