/*
 * Binds UpdateBillDateActivity's three view fields by id from a root view and clears them on
 * unbind. Each lookup is required and typed, so the layout must contain all three ids with
 * matching view types. unbind nulls the target first, so a second call throws
 * IllegalStateException.
 */
package com.pelrovia.agent.activity.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class UpdateBillDateActivity_ViewBinding implements Unbinder {
  private UpdateBillDateActivity target;

  @UiThread
  public UpdateBillDateActivity_ViewBinding(UpdateBillDateActivity target, View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvSelectDate = Utils.findRequiredViewAsType(source, R.id.tv_select_date, "field 'tvSelectDate'", TextView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateBillDateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvSelectDate = null;
    target.btnCommit = null;
  }
}
