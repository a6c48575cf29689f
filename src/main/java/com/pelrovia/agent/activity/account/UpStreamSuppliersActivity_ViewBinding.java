/*
 * Connects the supplier activity's five view fields to views in the inflated layout by id, then
 * sets them back to null on unbind, following ButterKnife's Unbinder contract. The constructor
 * throws if any id is missing or the view has another type. unbind can run once; a second call
 * throws IllegalStateException.
 */
package com.pelrovia.agent.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.EmptyLayout;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelrovia.agent.R;

public class UpStreamSuppliersActivity_ViewBinding implements Unbinder {
  private UpStreamSuppliersActivity target;

  @UiThread
  public UpStreamSuppliersActivity_ViewBinding(UpStreamSuppliersActivity target, View source) {
    this.target = target;

    // Each lookup is required. The quoted field name is used in the error message when the view is
    // absent.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.swipeToSuppliersLayout = Utils.findRequiredViewAsType(source, R.id.swipe_to_load_layout, "field 'swipeToSuppliersLayout'", SwipeToLoadLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    target.ivToTop = Utils.findRequiredViewAsType(source, R.id.iv_to_top, "field 'ivToTop'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpStreamSuppliersActivity target = this.target;
    // target is cleared first, so a repeated unbind can be detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeToSuppliersLayout = null;
    target.mEmptyLayout = null;
    target.ivRefresh = null;
    target.ivToTop = null;
  }
}
