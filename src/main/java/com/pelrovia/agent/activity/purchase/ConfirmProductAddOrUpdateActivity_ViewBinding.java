/*
 * Looks up the thirteen button and input views of the product add-or-update screen by resource id
 * in the given root view and assigns them to the activity's fields, then clears them again on
 * unbind. The constructor must run after the layout is inflated, because each lookup is required
 * and throws when its id is missing or the view has another type. unbind() may be called only
 * once.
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

public class ConfirmProductAddOrUpdateActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null afterwards marks the bindings as cleared.
   */
  private ConfirmProductAddOrUpdateActivity target;

  @UiThread
  public ConfirmProductAddOrUpdateActivity_ViewBinding(ConfirmProductAddOrUpdateActivity target,
      View source) {
    this.target = target;

    // Each lookup names its field in the description string, so a failed lookup reports which
    // field could not be bound.
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.inputAddGoodType = Utils.findRequiredViewAsType(source, R.id.input_add_goodType, "field 'inputAddGoodType'", InputView.class);
    target.inputAddGoodName = Utils.findRequiredViewAsType(source, R.id.input_add_goodName, "field 'inputAddGoodName'", InputView.class);
    target.inputAddBrand = Utils.findRequiredViewAsType(source, R.id.input_add_brand, "field 'inputAddBrand'", InputView.class);
    target.inputAddPlace = Utils.findRequiredViewAsType(source, R.id.input_add_place, "field 'inputAddPlace'", InputView.class);
    target.inputAddNorm = Utils.findRequiredViewAsType(source, R.id.input_add_norm, "field 'inputAddNorm'", InputView.class);
    target.inputAddCount = Utils.findRequiredViewAsType(source, R.id.input_add_count, "field 'inputAddCount'", InputView.class);
    target.inputAddPurchasePriceType = Utils.findRequiredViewAsType(source, R.id.input_add_purchase_price_type, "field 'inputAddPurchasePriceType'", InputView.class);
    target.inputAddPurchasePrice = Utils.findRequiredViewAsType(source, R.id.input_add_purchase_price, "field 'inputAddPurchasePrice'", InputView.class);
    target.inputAddWeight = Utils.findRequiredViewAsType(source, R.id.input_add_weight, "field 'inputAddWeight'", InputView.class);
    target.inputAddTotalprice = Utils.findRequiredViewAsType(source, R.id.input_add_totalprice, "field 'inputAddTotalprice'", InputView.class);
    // The field name and the resource id differ here: inputPurchaseValuationMethods is bound to
    // input_add_purchase_valuation_methods.
    target.inputPurchaseValuationMethods = Utils.findRequiredViewAsType(source, R.id.input_add_purchase_valuation_methods, "field 'inputPurchaseValuationMethods'", InputView.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmProductAddOrUpdateActivity target = this.target;
    // A second unbind() throws instead of doing nothing, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field set by the constructor drops the activity's references to the views.
    target.btnCancel = null;
    target.btnConfirm = null;
    target.inputAddGoodType = null;
    target.inputAddGoodName = null;
    target.inputAddBrand = null;
    target.inputAddPlace = null;
    target.inputAddNorm = null;
    target.inputAddCount = null;
    target.inputAddPurchasePriceType = null;
    target.inputAddPurchasePrice = null;
    target.inputAddWeight = null;
    target.inputAddTotalprice = null;
    target.inputPurchaseValuationMethods = null;

  }
}
