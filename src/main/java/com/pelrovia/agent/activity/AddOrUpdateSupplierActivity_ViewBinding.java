/*
 * ButterKnife binding for AddOrUpdateSupplierActivity: the constructor looks up each annotated
 * view in the source view by id and assigns it to the activity's field, and unbind sets those
 * fields back to null.
 */
package com.pelrovia.agent.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.CustomEditTextClose;
import com.pelrovia.agent.R;

public class AddOrUpdateSupplierActivity_ViewBinding implements Unbinder {
    private AddOrUpdateSupplierActivity target;

    @UiThread
    public AddOrUpdateSupplierActivity_ViewBinding(AddOrUpdateSupplierActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type; the quoted name is used in that error message.
        target.etSellerCompanyName = Utils.findRequiredViewAsType(source,
                R.id.et_seller_company_name, "field 'etSellerCompanyName'", CustomEditTextClose.class);

        target.tvSellerContact = Utils.findRequiredViewAsType(source,
                R.id.tv_seller_contact, "field 'tvSellerContact'", CustomEditTextClose.class);

        target.tvSellerContactWay = Utils.findRequiredViewAsType(source,
                R.id.tv_seller_contact_way, "field 'tvSellerContactWay'", CustomEditTextClose.class);

        target.tvSellerLicenseNumber = Utils.findRequiredViewAsType(source,
                R.id.tv_seller_license_number, "field 'tvSellerLicenseNumber'", CustomEditTextClose.class);

        target.tvStatus = Utils.findRequiredViewAsType(source,
                R.id.tv_status, "field 'tvStatus'", TextView.class);

        target.etMemo = Utils.findRequiredViewAsType(source,
                R.id.et_memo, "field 'etMemo'", CustomEditTextClose.class);

        target.btnSure = Utils.findRequiredViewAsType(source,
                R.id.btn_sure, "field 'btnSure'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddOrUpdateSupplierActivity target = this.target;
        // Clearing target first makes a second unbind call fail with this exception instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references means the activity no longer holds its views after unbinding.
        target.etSellerCompanyName = null;

        target.tvSellerContact = null;

        target.tvSellerContactWay = null;

        target.tvSellerLicenseNumber = null;

        target.tvStatus = null;

        target.etMemo = null;

        target.btnSure = null;
    }
}
