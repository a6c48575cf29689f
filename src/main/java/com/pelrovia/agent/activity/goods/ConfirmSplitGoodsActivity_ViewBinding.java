/*
 * Connects ConfirmSplitGoodsActivity's two view fields to views found inside a source view, and
 * clears them again on unbind. The constructor looks up and casts each id, and unbind may succeed
 * only once.
 */
package com.pelrovia.agent.activity.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class ConfirmSplitGoodsActivity_ViewBinding implements Unbinder {
  private ConfirmSplitGoodsActivity target;

  @UiThread
  public ConfirmSplitGoodsActivity_ViewBinding(ConfirmSplitGoodsActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or has the wrong type; the description string names the field in
    // that error.
    target.llGoodsList = Utils.findRequiredViewAsType(source, R.id.ll_goods_list, "field 'llGoodsList'", LinearLayout.class);
    target.btnConfirmCommit = Utils.findRequiredViewAsType(source, R.id.btn_confirm_commit, "field 'btnConfirmCommit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmSplitGoodsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call fail the null check above.
    this.target = null;

    target.llGoodsList = null;
    target.btnConfirmCommit = null;
  }
}
