/*
 * Connects SupplierInfoActivity's five @BindView RelativeLayout fields to the views with the
 * matching ids under the source view, and clears them again on unbind. findRequiredViewAsType
 * fails the binding when a view is missing, and the description string names the field in that
 * error.
 */
package com.pelrovia.agent.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class SupplierInfoActivity_ViewBinding implements Unbinder {
  private SupplierInfoActivity target;

  @UiThread
  public SupplierInfoActivity_ViewBinding(SupplierInfoActivity target, View source) {
    this.target = target;

    target.rlOwnerIdCard = Utils.findRequiredViewAsType(source, R.id.rl_owner_id_card, "field 'rlOwnerIdCard'", RelativeLayout.class);
    target.rlCertificatePhoto = Utils.findRequiredViewAsType(source, R.id.rl_certificate_photo, "field 'rlCertificatePhoto'", RelativeLayout.class);
    target.rlBusinessPhoto = Utils.findRequiredViewAsType(source, R.id.rl_business_photo, "field 'rlBusinessPhoto'", RelativeLayout.class);
    target.rlOrganizationPhoto = Utils.findRequiredViewAsType(source, R.id.rl_organization_photo, "field 'rlOrganizationPhoto'", RelativeLayout.class);
    target.rlOperatorIdcardPhoto = Utils.findRequiredViewAsType(source, R.id.rl_operator_idcard_photo, "field 'rlOperatorIdcardPhoto'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupplierInfoActivity target = this.target;
    // unbind works only once. The first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the activity reference and the view fields lets them be collected after unbinding.
    this.target = null;

    target.rlOwnerIdCard = null;
    target.rlCertificatePhoto = null;
    target.rlBusinessPhoto = null;
    target.rlOrganizationPhoto = null;
    target.rlOperatorIdcardPhoto = null;
  }
}
