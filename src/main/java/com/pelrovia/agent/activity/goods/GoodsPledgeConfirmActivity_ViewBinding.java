/*
 * Binds the views of GoodsPledgeConfirmActivity for ButterKnife. The constructor looks up one
 * button, thirteen InputView fields and one total TextView in the given source view, and writes
 * each one straight into the activity's package-visible fields. unbind() later sets each of those
 * fields back to null. The binding holds the activity only between the two calls, so unbind() must
 * run once, after construction, and a second call fails.
 */
package com.pelrovia.agent.activity.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.InputView;
import com.pelrovia.agent.R;

public class GoodsPledgeConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled; it is null once unbind() has run, which is how a repeated unbind is
   * detected.
   */
  private GoodsPledgeConfirmActivity target;

  /**
   * Each lookup passes a field description that ButterKnife puts into the exception it throws when
   * the id is missing from source or the view is not of the requested class, so a layout lacking
   * any of these ids fails here rather than later.
   */
  @UiThread
  public GoodsPledgeConfirmActivity_ViewBinding(GoodsPledgeConfirmActivity target, View source) {
    this.target = target;

    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.inputGoodType = Utils.findRequiredViewAsType(source, R.id.input_goodType, "field 'inputGoodType'", InputView.class);
    target.inputGoodName = Utils.findRequiredViewAsType(source, R.id.input_goodName, "field 'inputGoodName'", InputView.class);
    target.inputBrand = Utils.findRequiredViewAsType(source, R.id.input_brand, "field 'inputBrand'", InputView.class);
    target.inputPlace = Utils.findRequiredViewAsType(source, R.id.input_place, "field 'inputPlace'", InputView.class);
    target.inputApplyCount = Utils.findRequiredViewAsType(source, R.id.input_apply_count, "field 'inputApplyCount'", InputView.class);
    target.inputStockCount = Utils.findRequiredViewAsType(source, R.id.input_stock_count, "field 'inputStockCount'", InputView.class);
    target.inputPledgeGoodCount = Utils.findRequiredViewAsType(source, R.id.input_pledgeGood_count, "field 'inputPledgeGoodCount'", InputView.class);
    target.inputPledgeGoodWeight = Utils.findRequiredViewAsType(source, R.id.input_pledgeGood_weight, "field 'inputPledgeGoodWeight'", InputView.class);
    target.inputOriginalPurchasePrice = Utils.findRequiredViewAsType(source, R.id.input_original_purchase_price, "field 'inputOriginalPurchasePrice'", InputView.class);
    target.inputFiledValuation = Utils.findRequiredViewAsType(source, R.id.input_filed_valuation, "field 'inputFiledValuation'", InputView.class);
    target.inputMarketLowestPrice = Utils.findRequiredViewAsType(source, R.id.input_market_lowest_price, "field 'inputMarketLowestPrice'", InputView.class);
    target.inputUnionValuation = Utils.findRequiredViewAsType(source, R.id.input_union_valuation, "field 'inputUnionValuation'", InputView.class);
    target.inputConfirmValuation = Utils.findRequiredViewAsType(source, R.id.input_confirm_valuation, "field 'inputConfirmValuation'", InputView.class);
    target.tvTotalValuationPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_valuation_price, "field 'tvTotalValuationPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsPledgeConfirmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields makes any later unbind() hit the check
    // above.
    this.target = null;

    target.btnConfirm = null;
    target.inputGoodType = null;
    target.inputGoodName = null;
    target.inputBrand = null;
    target.inputPlace = null;
    target.inputApplyCount = null;
    target.inputStockCount = null;
    target.inputPledgeGoodCount = null;
    target.inputPledgeGoodWeight = null;
    target.inputOriginalPurchasePrice = null;
    target.inputFiledValuation = null;
    target.inputMarketLowestPrice = null;
    target.inputUnionValuation = null;
    target.inputConfirmValuation = null;
    target.tvTotalValuationPrice = null;
  }
}
