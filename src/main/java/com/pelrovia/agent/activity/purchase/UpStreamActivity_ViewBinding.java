/*
 * Connects UpStreamActivity's "next step" button and sixteen InputView fields to views of an
 * inflated layout, one required lookup per field. Unlike the UpFileActivity binding, no click
 * listener is attached here. unbind clears all seventeen fields and can run only once per binding.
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

public class UpStreamActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; nulling it in unbind makes a second call detectable.
   */
  private UpStreamActivity target;

  /**
   * Each lookup is required: a missing id or a view of a different type fails with an exception
   * that names the field, so the layout must contain every id listed below.
   */
  @UiThread
  public UpStreamActivity_ViewBinding(UpStreamActivity target, View source) {
    this.target = target;

    // The button is only assigned to the field; any click handling for it is set up elsewhere.
    target.btnUpNextStep = Utils.findRequiredViewAsType(source, R.id.btn_upNext_step, "field 'btnUpNextStep'", Button.class);
    // The sixteen InputView lookups follow the field list in order. Adding a field to the activity
    // means adding a lookup here and a matching null assignment in unbind.
    target.inputUpPayWay = Utils.findRequiredViewAsType(source, R.id.input_upPay_way, "field 'inputUpPayWay'", InputView.class);
    target.inputDepositRatio = Utils.findRequiredViewAsType(source, R.id.input_deposit_ratio, "field 'inputDepositRatio'", InputView.class);
    target.inputDepositAmount = Utils.findRequiredViewAsType(source, R.id.input_deposit_amount, "field 'inputDepositAmount'", InputView.class);
    target.inputPayTimeAgreement = Utils.findRequiredViewAsType(source, R.id.input_payTime_agreement, "field 'inputPayTimeAgreement'", InputView.class);
    target.inputUpstreamPlace = Utils.findRequiredViewAsType(source, R.id.input_upstream_place, "field 'inputUpstreamPlace'", InputView.class);
    target.inputUpstreamWarehouse = Utils.findRequiredViewAsType(source, R.id.input_upstream_warehouse, "field 'inputUpstreamWarehouse'", InputView.class);
    target.inputUpstreamPort = Utils.findRequiredViewAsType(source, R.id.input_upstream_port, "field 'inputUpstreamPort'", InputView.class);
    target.inputDeliveryTimeAgreement = Utils.findRequiredViewAsType(source, R.id.input_deliveryTime_agreement, "field 'inputDeliveryTimeAgreement'", InputView.class);
    target.inputOtherAgreement = Utils.findRequiredViewAsType(source, R.id.input_other_agreement, "field 'inputOtherAgreement'", InputView.class);
    target.inputCompanyName = Utils.findRequiredViewAsType(source, R.id.input_company_name, "field 'inputCompanyName'", InputView.class);
    target.inputLicenseNumber = Utils.findRequiredViewAsType(source, R.id.input_license_number, "field 'inputLicenseNumber'", InputView.class);
    target.inputSellerContactPerson = Utils.findRequiredViewAsType(source, R.id.input_seller_contactPerson, "field 'inputSellerContactPerson'", InputView.class);
    target.inputSellerContactPersonWay = Utils.findRequiredViewAsType(source, R.id.input_seller_contactPerson_way, "field 'inputSellerContactPersonWay'", InputView.class);
    target.inputSellerAccount = Utils.findRequiredViewAsType(source, R.id.input_seller_account, "field 'inputSellerAccount'", InputView.class);
    target.inputSellerAccountName = Utils.findRequiredViewAsType(source, R.id.input_seller_accountName, "field 'inputSellerAccountName'", InputView.class);
    target.inputSellerAccountType = Utils.findRequiredViewAsType(source, R.id.input_seller_accountType, "field 'inputSellerAccountType'", InputView.class);
  }

  /**
   * Clears every field set in the constructor, so that views do not outlive their use through the
   * activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    UpStreamActivity target = this.target;
    // Guards against calling unbind twice, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The null assignments mirror the constructor one for one, seventeen in all.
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
    target.inputCompanyName = null;
    target.inputLicenseNumber = null;
    target.inputSellerContactPerson = null;
    target.inputSellerContactPersonWay = null;
    target.inputSellerAccount = null;
    target.inputSellerAccountName = null;
    target.inputSellerAccountType = null;
  }
}
