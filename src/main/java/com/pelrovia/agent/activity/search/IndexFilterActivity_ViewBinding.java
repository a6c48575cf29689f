/*
 * Connects IndexFilterActivity's panel, tvReset and tvConfirm fields to the views with matching
 * ids under source. Utils.findRequiredViewAsType fails with the quoted field name if a view is
 * missing or has the wrong type. unbind sets those fields and the stored target to null, and a
 * second unbind call throws IllegalStateException.
 */
package com.pelrovia.agent.activity.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

/**
 * Provides unbinding support for {@link IndexFilterActivity}.
 */
public class IndexFilterActivity_ViewBinding implements Unbinder {
  private IndexFilterActivity target;

  @UiThread
  public IndexFilterActivity_ViewBinding(IndexFilterActivity target, View source) {
    this.target = target;

    target.panel = Utils.findRequiredViewAsType(source, R.id.panel, "field 'panel'", LinearLayout.class);
    target.tvReset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tvReset'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFilterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.panel = null;
    target.tvReset = null;
    target.tvConfirm = null;
  }
}
