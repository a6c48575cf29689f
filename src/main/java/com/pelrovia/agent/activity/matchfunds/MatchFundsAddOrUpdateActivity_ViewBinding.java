/*
 * Connects MatchFundsAddOrUpdateActivity's fields to views inside the given source view and
 * releases them again. The constructor looks up two Buttons and thirteen InputViews by resource id
 * and stores them directly in the activity's fields. unbind drops the stored target and sets each
 * of those fields back to null, so the activity stops holding those views.
 */
package com.pelrovia.agent.activity.matchfunds;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.InputView;
import com.pelrovia.agent.R;

public class MatchFundsAddOrUpdateActivity_ViewBinding implements Unbinder {
  private MatchFundsAddOrUpdateActivity target;

  @UiThread
  public MatchFundsAddOrUpdateActivity_ViewBinding(MatchFundsAddOrUpdateActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted field name is the one shown in that error, so a renamed field needs
    // a matching string.
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.inputAddGoodType = Utils.findRequiredViewAsType(source, R.id.input_add_goodType, "field 'inputAddGoodType'", InputView.class);
    target.inputAddGoodName = Utils.findRequiredViewAsType(source, R.id.input_add_goodName, "field 'inputAddGoodName'", InputView.class);
    target.inputAddBrand = Utils.findRequiredViewAsType(source, R.id.input_add_brand, "field 'inputAddBrand'", InputView.class);
    target.inputAddPlace = Utils.findRequiredViewAsType(source, R.id.input_add_place, "field 'inputAddPlace'", InputView.class);
    target.inputAddPurchasePriceType = Utils.findRequiredViewAsType(source, R.id.input_add_purchase_price_type, "field 'inputAddPurchasePriceType'", InputView.class);
    target.inputAddPurchaseValuationMethods = Utils.findRequiredViewAsType(source, R.id.input_add_purchase_valuation_methods, "field 'inputAddPurchaseValuationMethods'", InputView.class);
    target.inputAddNorm = Utils.findRequiredViewAsType(source, R.id.input_add_norm, "field 'inputAddNorm'", InputView.class);
    target.inputAddCount = Utils.findRequiredViewAsType(source, R.id.input_add_count, "field 'inputAddCount'", InputView.class);
    target.inputAddWeight = Utils.findRequiredViewAsType(source, R.id.input_add_weight, "field 'inputAddWeight'", InputView.class);
    target.inputAddPurchasePrice = Utils.findRequiredViewAsType(source, R.id.input_add_purchase_price, "field 'inputAddPurchasePrice'", InputView.class);
    target.inputAddSellPrice = Utils.findRequiredViewAsType(source, R.id.input_add_sell_price, "field 'inputAddSellPrice'", InputView.class);
    target.inputPurchaseTotalPrice = Utils.findRequiredViewAsType(source, R.id.input_purchase_total_price, "field 'inputPurchaseTotalPrice'", InputView.class);
    target.inputSellTotalPrice = Utils.findRequiredViewAsType(source, R.id.input_sell_total_price, "field 'inputSellTotalPrice'", InputView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and clearing the field before anything else makes a second unbind
    // fail fast with IllegalStateException instead of clearing the fields again.
    MatchFundsAddOrUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared here; a field added above needs a matching line
    // here too.
    target.btnCancel = null;
    target.btnConfirm = null;
    target.inputAddGoodType = null;
    target.inputAddGoodName = null;
    target.inputAddBrand = null;
    target.inputAddPlace = null;
    target.inputAddPurchasePriceType = null;
    target.inputAddPurchaseValuationMethods = null;
    target.inputAddNorm = null;
    target.inputAddCount = null;
    target.inputAddWeight = null;
    target.inputAddPurchasePrice = null;
    target.inputAddSellPrice = null;
    target.inputPurchaseTotalPrice = null;
    target.inputSellTotalPrice = null;
  }
}
