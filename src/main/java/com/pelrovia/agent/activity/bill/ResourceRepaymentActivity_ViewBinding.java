/*
 * Wires a ResourceRepaymentActivity to its layout. The constructor finds the recycler view and the
 * confirm button inside the source view, stores them in the activity's fields and attaches a click
 * listener that calls the activity's onViewClicked. unbind undoes each step, so afterwards the
 * activity holds no view references and the button has no listener. unbind may be called only
 * once.
 */
package com.pelrovia.agent.activity.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class ResourceRepaymentActivity_ViewBinding implements Unbinder {
  private ResourceRepaymentActivity activity;

  private View sureView;

  @UiThread
  public ResourceRepaymentActivity_ViewBinding(final ResourceRepaymentActivity activity,
      View source) {
    this.activity = activity;

    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // The description names both the field and the click method, so a missing view reports both
    // users of the id.
    view = Utils.findRequiredView(source, R.id.btn_resourcerepayment_sure, "field 'sure' and method 'onViewClicked'");
    activity.sure = Utils.castView(view, R.id.btn_resourcerepayment_sure, "field 'sure'", Button.class);
    // Kept so that unbind can detach the listener from the same view it was set on.
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourceRepaymentActivity activity = this.activity;
    // A second unbind throws because the first one nulls the activity reference.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mRecyclerView = null;
    activity.sure = null;

    sureView.setOnClickListener(null);
    sureView = null;
  }
}
