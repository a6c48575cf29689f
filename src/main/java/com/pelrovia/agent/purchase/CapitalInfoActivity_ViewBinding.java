/*
 * Butter Knife binding for CapitalInfoActivity. The constructor looks up the three InputView
 * fields and the next button in the source view, and routes button clicks to onViewClicked through
 * a debouncing listener. unbind clears the fields and the listener. findRequired lookups throw if
 * an id is missing from the layout.
 */
package com.pelrovia.agent.purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.InputView;
import com.pelrovia.agent.R;

public class CapitalInfoActivity_ViewBinding implements Unbinder {
  private CapitalInfoActivity target;

  private View nextView;

  @UiThread
  public CapitalInfoActivity_ViewBinding(final CapitalInfoActivity target, View source) {
    this.target = target;

    View view;
    target.inputAmount = Utils.findRequiredViewAsType(source, R.id.input_amount, "field 'inputAmount'", InputView.class);
    target.inputDate = Utils.findRequiredViewAsType(source, R.id.input_date, "field 'inputDate'", InputView.class);
    target.inputSource = Utils.findRequiredViewAsType(source, R.id.input_source, "field 'inputSource'", InputView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    nextView = view;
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
    CapitalInfoActivity target = this.target;
    // unbind is allowed once; nulling target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputAmount = null;
    target.inputDate = null;
    target.inputSource = null;

    // Removing the listener drops the button's reference to the activity.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
