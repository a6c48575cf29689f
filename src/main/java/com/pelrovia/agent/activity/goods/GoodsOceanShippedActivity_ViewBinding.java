/*
 * Assigns GoodsOceanShippedActivity's six view fields from a source layout by id and type. Each
 * lookup throws if its view is missing. No listeners are registered here, because the activity
 * sets its own in bindViews. unbind sets the six fields to null and throws if it is called a
 * second time.
 */
package com.pelrovia.agent.activity.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.InputView;
import com.pelrovia.agent.R;

public class GoodsOceanShippedActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the bindings as cleared.
   */
  private GoodsOceanShippedActivity target;

  @UiThread
  public GoodsOceanShippedActivity_ViewBinding(GoodsOceanShippedActivity target, View source) {
    this.target = target;

    target.inputVessel = Utils.findRequiredViewAsType(source, R.id.input_vessel, "field 'inputVessel'", InputView.class);
    target.inputContainer = Utils.findRequiredViewAsType(source, R.id.input_container, "field 'inputContainer'", InputView.class);
    target.inputDestination = Utils.findRequiredViewAsType(source, R.id.input_destination, "field 'inputDestination'", InputView.class);
    target.inputArriveDate = Utils.findRequiredViewAsType(source, R.id.input_arrive_date, "field 'inputArriveDate'", InputView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsOceanShippedActivity target = this.target;
    // A repeated unbind throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputVessel = null;
    target.inputContainer = null;
    target.inputDestination = null;
    target.inputArriveDate = null;
    target.tvCancel = null;
    target.tvConfirm = null;
  }
}
