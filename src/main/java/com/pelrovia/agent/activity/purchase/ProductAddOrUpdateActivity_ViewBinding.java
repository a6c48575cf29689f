/*
 * Connects each view field of a ProductAddOrUpdateActivity to the view with the matching id inside
 * a root view, and later releases those fields. The constructor fills the fields from the root
 * view. unbind drops the activity reference and sets the same fields back to null, so the binding
 * stops holding views. Each binding can be released only once.
 */
package com.pelrovia.agent.activity.purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.InputView;
import com.pelrovia.agent.R;

public class ProductAddOrUpdateActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it to null, and a second unbind uses that
     * null to detect that it already ran.
     */
    private ProductAddOrUpdateActivity target;

    /**
     * Runs on the UI thread once the layout is inflated. Each id is looked up in turn with
     * Utils.findRequiredViewAsType, which fails if the view is missing or has the wrong type. The
     * quoted field name in each call is the name that appears in that failure message.
     */
    @UiThread
    public ProductAddOrUpdateActivity_ViewBinding(ProductAddOrUpdateActivity target, View source) {
        this.target = target;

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
        // The id name and the field name differ here. A failed lookup names the field
        // inputPurchaseValuationMethods, not the id.
        target.inputPurchaseValuationMethods = Utils.findRequiredViewAsType(source, R.id.input_add_purchase_valuation_methods, "field 'inputPurchaseValuationMethods'", InputView.class);
        target.llUnitConversion = Utils.findRequiredViewAsType(source, R.id.ll_unit_conversion, "field 'llUnitConversion'", LinearLayout.class);
        target.tvUnitConversion = Utils.findRequiredViewAsType(source, R.id.tv_unit_conversion, "field 'tvUnitConversion'", TextView.class);
    }

    /**
     * Reads and clears this.target before touching the fields. Any later call then finds null and
     * throws IllegalStateException instead of clearing a released activity again.
     */
    @Override
    @CallSuper
    public void unbind() {
        ProductAddOrUpdateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
        target.llUnitConversion = null;
        target.tvUnitConversion = null;
    }
}
