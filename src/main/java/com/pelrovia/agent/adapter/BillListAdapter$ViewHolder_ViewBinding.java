/*
 * Binds the row wrapper and check icon of a BillListAdapter.ViewHolder from its item view by
 * resource id. The holder's constructor relies on this, because it attaches click listeners right
 * after binding. unbind clears both fields, and it throws if called again after the first time.
 */
package com.pelrovia.agent.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class BillListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BillListAdapter.ViewHolder target;

  @UiThread
  public BillListAdapter$ViewHolder_ViewBinding(BillListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name when the id is missing or the view
    // has another type.
    target.rlItemWrap = Utils.findRequiredViewAsType(source, R.id.rl_item_wrap, "field 'rlItemWrap'", RelativeLayout.class);
    target.ivCheckIcon = Utils.findRequiredViewAsType(source, R.id.iv_check_icon, "field 'ivCheckIcon'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeated unbind hit the exception above.
    this.target = null;

    target.rlItemWrap = null;
    target.ivCheckIcon = null;
  }
}
