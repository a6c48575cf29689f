/*
 * Finds the single button view of CheckSuccessActivity by id, assigns it to the annotated field
 * and clears it on unbind.
 */
package com.pelrovia.agent.activity.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class CheckSuccessActivity_ViewBinding implements Unbinder {
  private CheckSuccessActivity target;

  @UiThread
  public CheckSuccessActivity_ViewBinding(CheckSuccessActivity target, View source) {
    this.target = target;

    target.tvBtnGoods = Utils.findRequiredViewAsType(source, R.id.tv_btn_goods, "field 'tvBtnGoods'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckSuccessActivity target = this.target;
    // Only the first unbind succeeds; the target is nulled next, so later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBtnGoods = null;
  }
}
