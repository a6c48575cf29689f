/*
 * Connects PostponeActivity's annotated fields to the views under a given root view and routes
 * their clicks back to it. The constructor looks up each required view by id, casts it to the
 * field's type and assigns it. The deadline pane and the confirm button also get debounced click
 * listeners that call target.onClick. Those two views are kept so that unbind can remove their
 * listeners after nulling the activity's fields.
 */
package com.pelrovia.agent.activity.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.CustomPaneView;
import com.app.view.NoScrollGridView;
import com.pelrovia.agent.R;

public class PostponeActivity_ViewBinding implements Unbinder {
  private PostponeActivity target;

  /**
   * Held only so unbind can detach the click listener set in the constructor.
   */
  private View deadlineView;

  private View sureView;

  @UiThread
  public PostponeActivity_ViewBinding(final PostponeActivity target, View source) {
    this.target = target;

    View view;
    target.cpPostponePrincipal = Utils.findRequiredViewAsType(source, R.id.cp_postpone_principal, "field 'cpPostponePrincipal'", CustomPaneView.class);
    target.cpPostponeLastdeadline = Utils.findRequiredViewAsType(source, R.id.cp_postpone_lastdeadline, "field 'cpPostponeLastdeadline'", CustomPaneView.class);
    target.cpPostponeOverdue = Utils.findRequiredViewAsType(source, R.id.cp_postpone_overdue, "field 'cpPostponeOverdue'", CustomPaneView.class);
    view = Utils.findRequiredView(source, R.id.cp_postpone_deadline, "field 'cpPostponeDeadline' and method 'onClick'");
    target.cpPostponeDeadline = Utils.castView(view, R.id.cp_postpone_deadline, "field 'cpPostponeDeadline'", CustomPaneView.class);
    deadlineView = view;
    // The debouncing listener drops rapid repeat taps, so onClick runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fileImg = Utils.findRequiredViewAsType(source, R.id.gridv_postpone_img, "field 'fileImg'", NoScrollGridView.class);
    view = Utils.findRequiredView(source, R.id.btn_postpone_sure, "field 'btnSure' and method 'onClick'");
    target.btnSure = Utils.castView(view, R.id.btn_postpone_sure, "field 'btnSure'", Button.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostponeActivity target = this.target;
    // Clearing target first makes a second unbind fail fast with IllegalStateException instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cpPostponePrincipal = null;
    target.cpPostponeLastdeadline = null;
    target.cpPostponeOverdue = null;
    target.cpPostponeDeadline = null;
    target.fileImg = null;
    target.btnSure = null;

    deadlineView.setOnClickListener(null);
    deadlineView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
