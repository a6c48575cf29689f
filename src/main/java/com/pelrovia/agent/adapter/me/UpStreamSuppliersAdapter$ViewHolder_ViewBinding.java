/*
 * Binds the seven TextViews of one supplier row to the fields of an
 * UpStreamSuppliersAdapter.ViewHolder, using ButterKnife's generated-binding pattern. The
 * constructor looks each view up by id in the row view and assigns it to the holder. unbind()
 * clears those same fields and the target reference, and it works only once per binding.
 */
package com.pelrovia.agent.adapter.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class UpStreamSuppliersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UpStreamSuppliersAdapter.ViewHolder target;

  @UiThread
  public UpStreamSuppliersAdapter$ViewHolder_ViewBinding(UpStreamSuppliersAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup uses the required variant, so a missing view or a view that is not a TextView
    // makes construction throw; the quoted field name is used in that error message.
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.tvSellerName = Utils.findRequiredViewAsType(source, R.id.tv_seller_name, "field 'tvSellerName'", TextView.class);
    target.tvSellerContact = Utils.findRequiredViewAsType(source, R.id.tv_seller_contact, "field 'tvSellerContact'", TextView.class);
    target.tvLicenseNumber = Utils.findRequiredViewAsType(source, R.id.tv_license_number, "field 'tvLicenseNumber'", TextView.class);
    target.tvStatusLabel = Utils.findRequiredViewAsType(source, R.id.tv_status_label, "field 'tvStatusLabel'", TextView.class);
    target.tvMemo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tvMemo'", TextView.class);
    target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'tvUpdate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpStreamSuppliersAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields are, so a second unbind() call finds null and throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the views, so the holder no longer keeps
    // them alive.
    target.tvCompanyName = null;
    target.tvSellerName = null;
    target.tvSellerContact = null;
    target.tvLicenseNumber = null;
    target.tvStatusLabel = null;
    target.tvMemo = null;
    target.tvUpdate = null;
  }
}
