/*
 * Butter Knife binding that assigns all ten form views by id into the activity's fields when
 * constructed, and nulls them in unbind. It implements Unbinder directly, with no base binding to
 * call.
 */
package com.pelrovia.agent.activity.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class AddGoodsDetailActivity_ViewBinding implements Unbinder {
    private AddGoodsDetailActivity activity;

    @UiThread
    public AddGoodsDetailActivity_ViewBinding(AddGoodsDetailActivity activity, View source) {
        // Kept so unbind can reach the same activity later.
        this.activity = activity;
        // Each lookup throws if the id is missing from the layout or the view has another type,
        // with the field name in the message; so the layout must contain every one of these ids.
        activity.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
        activity.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        activity.etBrand = Utils.findRequiredViewAsType(source, R.id.et_brand, "field 'etBrand'", EditText.class);
        activity.tvOriginLocation = Utils.findRequiredViewAsType(source, R.id.tv_origin_location, "field 'tvOriginLocation'", TextView.class);
        activity.etSpec = Utils.findRequiredViewAsType(source, R.id.et_spec, "field 'etSpec'", EditText.class);
        activity.etWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'etWeight'", EditText.class);
        activity.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
        activity.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
        activity.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        activity.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddGoodsDetailActivity activity = this.activity;
        // A second unbind throws, because the first one nulls the stored activity.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        // After this the activity's view fields are null, so code such as the text watcher's total
        // update must not run once the bindings are cleared.
        activity.tvCategory = null;
        activity.etName = null;
        activity.etBrand = null;
        activity.tvOriginLocation = null;
        activity.etSpec = null;
        activity.etWeight = null;
        activity.etPrice = null;
        activity.tvTotalAmount = null;
        activity.tvCancel = null;
        activity.tvConfirm = null;

    }
}
