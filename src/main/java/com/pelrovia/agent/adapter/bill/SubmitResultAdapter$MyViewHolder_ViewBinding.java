/*
 * Connects a SubmitResultAdapter.MyViewHolder to the four TextViews of one result row, and
 * disconnects it again. The constructor finds each view by id in the row and casts it to TextView,
 * failing with the field's name in the message if the id is absent. unbind clears target first, so
 * a second call throws, and then sets the four fields to null. The ids must agree with the
 * holder's @BindView annotations.
 */
package com.pelrovia.agent.adapter.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class SubmitResultAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private SubmitResultAdapter.MyViewHolder target;

  @UiThread
  public SubmitResultAdapter$MyViewHolder_ViewBinding(SubmitResultAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tvItemBillresultNum = Utils.findRequiredViewAsType(source, R.id.tv_item_billresult_num, "field 'tvItemBillresultNum'", TextView.class);
    target.tvItemBillresultLabel = Utils.findRequiredViewAsType(source, R.id.tv_item_billresult_label, "field 'tvItemBillresultLabel'", TextView.class);
    target.tvItemBillresultPaid = Utils.findRequiredViewAsType(source, R.id.tv_item_billresult_paid, "field 'tvItemBillresultPaid'", TextView.class);
    target.tvItemBillresultUnpaid = Utils.findRequiredViewAsType(source, R.id.tv_item_billresult_unpaid, "field 'tvItemBillresultUnpaid'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitResultAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemBillresultNum = null;
    target.tvItemBillresultLabel = null;
    target.tvItemBillresultPaid = null;
    target.tvItemBillresultUnpaid = null;
  }
}
