/*
 * Connects AddPledgeActivity's two buttons and ten InputView fields to the views found under a
 * given root view, and detaches them again on unbind, as a ButterKnife Unbinder. The constructor
 * fills every field at once. unbind clears the same fields and can run only once per instance.
 */
package com.pelrovia.agent.activity.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.InputView;
import com.pelrovia.agent.R;

public class AddPledgeActivity_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind. Null afterwards marks the binding as released,
     * which unbind checks before doing anything.
     */
    private AddPledgeActivity target;

    /**
     * Each lookup searches source by id and returns the view typed as the given class. A missing
     * view fails with an exception that names the field, so the layout passed as source must
     * contain all twelve ids.
     */
    @UiThread
    public AddPledgeActivity_ViewBinding(AddPledgeActivity target, View source) {
        this.target = target;

        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        target.inputAddGoodType = Utils.findRequiredViewAsType(source, R.id.input_add_goodType, "field 'inputAddGoodType'", InputView.class);
        target.inputAddGoodName = Utils.findRequiredViewAsType(source, R.id.input_add_goodName, "field 'inputAddGoodName'", InputView.class);
        target.inputAddBrand = Utils.findRequiredViewAsType(source, R.id.input_add_brand, "field 'inputAddBrand'", InputView.class);
        target.inputAddPlace = Utils.findRequiredViewAsType(source, R.id.input_add_place, "field 'inputAddPlace'", InputView.class);
        target.inputAddNorm = Utils.findRequiredViewAsType(source, R.id.input_add_norm, "field 'inputAddNorm'", InputView.class);
        target.inputAddCount = Utils.findRequiredViewAsType(source, R.id.input_add_count, "field 'inputAddCount'", InputView.class);
        target.inputAddPurchasePrice = Utils.findRequiredViewAsType(source, R.id.input_add_purchase_price, "field 'inputAddPurchasePrice'", InputView.class);
        target.inputAddWeight = Utils.findRequiredViewAsType(source, R.id.input_add_weight, "field 'inputAddWeight'", InputView.class);
        target.inputAddTotalprice = Utils.findRequiredViewAsType(source, R.id.input_add_totalprice, "field 'inputAddTotalprice'", InputView.class);
        target.inputAddValuationMethods = Utils.findRequiredViewAsType(source, R.id.input_add_valuation_methods, "field 'inputAddValuationMethods'", InputView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading the field into a local lets this.target be cleared before the view fields are,
        // and makes a second call throw rather than run again.
        AddPledgeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the activity no longer references its views, and any code
        // reading these fields later sees null.
        target.btnCancel = null;
        target.btnConfirm = null;
        target.inputAddGoodType = null;
        target.inputAddGoodName = null;
        target.inputAddBrand = null;
        target.inputAddPlace = null;
        target.inputAddNorm = null;
        target.inputAddCount = null;
        target.inputAddPurchasePrice = null;
        target.inputAddWeight = null;
        target.inputAddTotalprice = null;
        target.inputAddValuationMethods = null;
    }
}
