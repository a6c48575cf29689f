/*
 * Wires the adapter's add-price container to its no-argument onClick through a
 * DebouncingOnClickListener, given a source view that contains that id. unbind removes the
 * listener and releases the view, and a second call throws.
 */
package com.pelrovia.agent.adapter.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class PriceProgressAdapter_ViewBinding implements Unbinder {
  private PriceProgressAdapter target;

  /**
   * Kept so unbind can detach the listener it set.
   */
  private View viewPriceInsert;

  @UiThread
  public PriceProgressAdapter_ViewBinding(final PriceProgressAdapter target, View source) {
    this.target = target;

    View view;
    // Throws if source has no view with this id.
    view = Utils.findRequiredView(source, R.id.rlayout_item_priceprogress_insert, "method 'onClick'");
    viewPriceInsert = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target serves as the once-only flag and is cleared before the view is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewPriceInsert.setOnClickListener(null);
    viewPriceInsert = null;
  }
}
