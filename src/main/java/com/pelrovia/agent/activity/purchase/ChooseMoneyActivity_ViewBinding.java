/*
 * Binds the three views ChooseMoneyActivity uses to its fields by id and releases them again. The
 * constructor must run before the activity touches those fields; unbind sets them to null, and a
 * second unbind throws IllegalStateException.
 */
package com.pelrovia.agent.activity.purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.InputView;
import com.pelrovia.agent.R;

public class ChooseMoneyActivity_ViewBinding implements Unbinder {
  private ChooseMoneyActivity target;

  @UiThread
  public ChooseMoneyActivity_ViewBinding(ChooseMoneyActivity target, View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, if the id is missing or the view has another
    // type.
    target.ivChooseCompanyBody = Utils.findRequiredViewAsType(source, R.id.iv_chooseCompanyBody, "field 'ivChooseCompanyBody'", InputView.class);
    target.ivChooseFunds = Utils.findRequiredViewAsType(source, R.id.iv_chooseFunds, "field 'ivChooseFunds'", InputView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseMoneyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivChooseCompanyBody = null;
    target.ivChooseFunds = null;
    target.btnNext = null;
  }
}
