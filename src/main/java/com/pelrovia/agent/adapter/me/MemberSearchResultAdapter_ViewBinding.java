/*
 * Connects the adapter's three row-button ids to its onClick method, given a source view that
 * contains all of them. Each button gets a DebouncingOnClickListener that forwards the clicked
 * view, and unbind removes those listeners and drops the references. unbind may run only once.
 */
package com.pelrovia.agent.adapter.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class MemberSearchResultAdapter_ViewBinding implements Unbinder {
  private MemberSearchResultAdapter target;

  /**
   * The found views are kept so unbind can detach their listeners.
   */
  private View viewChangeReception;

  private View viewDeleteBtn;

  private View viewEditBtn;

  @UiThread
  public MemberSearchResultAdapter_ViewBinding(final MemberSearchResultAdapter target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks this id.
    view = Utils.findRequiredView(source, R.id.tv_change_reception, "method 'onClick'");
    viewChangeReception = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after the previous one and
    // calls doClick for the rest.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_btn, "method 'onClick'");
    viewDeleteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_btn, "method 'onClick'");
    viewEditBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The repeated-call check uses target, so target is cleared before the views are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener breaks the link from the view back to the adapter.
    viewChangeReception.setOnClickListener(null);
    viewChangeReception = null;
    viewDeleteBtn.setOnClickListener(null);
    viewDeleteBtn = null;
    viewEditBtn.setOnClickListener(null);
    viewEditBtn = null;
  }
}
