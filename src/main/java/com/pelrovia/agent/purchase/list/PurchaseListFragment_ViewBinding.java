/*
 * The constructor finds iv_refresh and iv_to_top in the source view and stores them in the
 * fragment's fields; findRequiredViewAsType fails if a view is missing or has the wrong type.
 * unbind clears both fields and drops the target.
 */
package com.pelrovia.agent.purchase.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

/**
 * Binds the two ImageView fields of PurchaseListFragment to views in the inflated layout.
 */
public class PurchaseListFragment_ViewBinding implements Unbinder {
  private PurchaseListFragment target;

  @UiThread
  public PurchaseListFragment_ViewBinding(PurchaseListFragment target, View source) {
    this.target = target;

    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    target.ivToTop = Utils.findRequiredViewAsType(source, R.id.iv_to_top, "field 'ivToTop'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseListFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRefresh = null;
    target.ivToTop = null;
  }
}
