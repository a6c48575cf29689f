/*
 * Binds the views of ConfirmUpStreamActivity's layout to the activity's fields and later releases
 * them. The constructor looks up ten views by resource id inside the given root view, casts each
 * one to its declared class and stores it on the activity. unbind then clears this helper's own
 * reference and sets each of those fields back to null. Construct once, then call unbind at most
 * once: a second call finds the reference already null and throws.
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

public class ConfirmUpStreamActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; a null value marks the bindings as cleared, and
   * unbind checks for exactly that.
   */
  private ConfirmUpStreamActivity target;

  /**
   * Must run on the UI thread. source is the root view that must contain every id below; a missing
   * id or a view of another class makes the lookup throw rather than leave a field null.
   */
  @UiThread
  public ConfirmUpStreamActivity_ViewBinding(ConfirmUpStreamActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when this lookup fails, so that
    // message points to the activity field that could not be bound.
    target.btnUpNextStep = Utils.findRequiredViewAsType(source, R.id.btn_upNext_step, "field 'btnUpNextStep'", Button.class);
    target.inputUpPayWay = Utils.findRequiredViewAsType(source, R.id.input_upPay_way, "field 'inputUpPayWay'", InputView.class);
    target.inputDepositRatio = Utils.findRequiredViewAsType(source, R.id.input_deposit_ratio, "field 'inputDepositRatio'", InputView.class);
    target.inputDepositAmount = Utils.findRequiredViewAsType(source, R.id.input_deposit_amount, "field 'inputDepositAmount'", InputView.class);
    target.inputPayTimeAgreement = Utils.findRequiredViewAsType(source, R.id.input_payTime_agreement, "field 'inputPayTimeAgreement'", InputView.class);
    target.inputUpstreamPlace = Utils.findRequiredViewAsType(source, R.id.input_upstream_place, "field 'inputUpstreamPlace'", InputView.class);
    target.inputUpstreamWarehouse = Utils.findRequiredViewAsType(source, R.id.input_upstream_warehouse, "field 'inputUpstreamWarehouse'", InputView.class);
    target.inputUpstreamPort = Utils.findRequiredViewAsType(source, R.id.input_upstream_port, "field 'inputUpstreamPort'", InputView.class);
    target.inputDeliveryTimeAgreement = Utils.findRequiredViewAsType(source, R.id.input_deliveryTime_agreement, "field 'inputDeliveryTimeAgreement'", InputView.class);
    target.inputOtherAgreement = Utils.findRequiredViewAsType(source, R.id.input_other_agreement, "field 'inputOtherAgreement'", InputView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local first lets the instance reference be cleared before the fields are, so
    // any later unbind sees null and fails fast.
    ConfirmUpStreamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnUpNextStep = null;
    target.inputUpPayWay = null;
    target.inputDepositRatio = null;
    target.inputDepositAmount = null;
    target.inputPayTimeAgreement = null;
    target.inputUpstreamPlace = null;
    target.inputUpstreamWarehouse = null;
    target.inputUpstreamPort = null;
    target.inputDeliveryTimeAgreement = null;
    target.inputOtherAgreement = null;
  }
}
