/*
 * Connects CapitalRepaymentActivity to its layout. The constructor looks up the list view and
 * wires the submit button to onViewClicked, and unbind releases both so the activity keeps no view
 * references afterwards.
 */
package com.pelrovia.agent.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class CapitalRepaymentActivity_ViewBinding implements Unbinder {
  private CapitalRepaymentActivity target;

  private View submitView;

  @UiThread
  public CapitalRepaymentActivity_ViewBinding(final CapitalRepaymentActivity target,
      View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    submitView = view;
    // A debouncing listener collapses rapid repeated taps on submit into a single onViewClicked
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CapitalRepaymentActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
