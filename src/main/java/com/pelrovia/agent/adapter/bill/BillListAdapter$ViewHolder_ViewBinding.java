/*
 * Connects a BillListAdapter.ViewHolder to the views of one inflated bill row, and later
 * disconnects it. The constructor fills each of the holder's ten view fields by finding its id
 * inside the given row view and casting it to TextView or LinearLayout. unbind sets the same
 * fields back to null. BillListAdapter.ViewHolder reaches this class through ButterKnife.bind, so
 * the ids here must match the @BindView annotations there and the row layout.
 */
package com.pelrovia.agent.adapter.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class BillListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. The constructor sets it and unbind clears it, and unbind treats null
   * as meaning the bindings are already gone.
   */
  private BillListAdapter.ViewHolder target;

  @UiThread
  public BillListAdapter$ViewHolder_ViewBinding(BillListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup is required. If the row layout lacks the id, or has a view of another type
    // there, construction fails with a message naming the field, so onBindViewHolder never sees a
    // null field.
    target.tvSupplierName = Utils.findRequiredViewAsType(source, R.id.tv_supplier_name, "field 'tvSupplierName'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvBillId = Utils.findRequiredViewAsType(source, R.id.tv_bill_id, "field 'tvBillId'", TextView.class);
    target.tvStatusLabel = Utils.findRequiredViewAsType(source, R.id.tv_status_label, "field 'tvStatusLabel'", TextView.class);
    target.tvUnpaidAmount = Utils.findRequiredViewAsType(source, R.id.tv_unpaid_amount, "field 'tvUnpaidAmount'", TextView.class);
    target.tvMaster = Utils.findRequiredViewAsType(source, R.id.tv_item_billlist_suppliermaster, "field 'tvMaster'", TextView.class);
    target.tvfollowup = Utils.findRequiredViewAsType(source, R.id.tv_item_billlist_followup, "field 'tvfollowup'", TextView.class);
    target.llItemBilllistMastertitle = Utils.findRequiredViewAsType(source, R.id.ll_item_billlist_mastertitle, "field 'llItemBilllistMastertitle'", LinearLayout.class);
    target.llItemBilllistFollowuptitle = Utils.findRequiredViewAsType(source, R.id.ll_item_billlist_followuptitle, "field 'llItemBilllistFollowuptitle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillListAdapter.ViewHolder target = this.target;
    // A second call to unbind throws rather than clearing a holder that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSupplierName = null;
    target.tvCategory = null;
    target.tvAmount = null;
    target.tvBillId = null;
    target.tvStatusLabel = null;
    target.tvUnpaidAmount = null;
    target.tvMaster = null;
    target.tvfollowup = null;
    target.llItemBilllistMastertitle = null;
    target.llItemBilllistFollowuptitle = null;
  }
}
