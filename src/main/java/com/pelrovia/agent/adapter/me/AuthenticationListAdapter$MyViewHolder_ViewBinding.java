/*
 * Connects the five TextView fields of AuthenticationListAdapter.MyViewHolder to views of an
 * inflated row through ButterKnife, and detaches them again. The constructor fills the fields from
 * the source view; unbind clears them and can succeed only once per binding.
 */
package com.pelrovia.agent.adapter.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class AuthenticationListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private AuthenticationListAdapter.MyViewHolder target;

  @UiThread
  public AuthenticationListAdapter$MyViewHolder_ViewBinding(AuthenticationListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the view to exist and be a TextView. The quoted field name is used in
    // the exception message if it is not.
    target.agentLevel = Utils.findRequiredViewAsType(source, R.id.tv_authentication_item_agentlevel, "field 'agentLevel'", TextView.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.tv_authentication_item_company, "field 'company'", TextView.class);
    target.applicat = Utils.findRequiredViewAsType(source, R.id.tv_authentication_item_applicat, "field 'applicat'", TextView.class);
    target.applicatioinDate = Utils.findRequiredViewAsType(source, R.id.tv_authentication_item_applicationdate, "field 'applicatioinDate'", TextView.class);
    target.approver = Utils.findRequiredViewAsType(source, R.id.tv_authentication_item_approver, "field 'approver'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthenticationListAdapter.MyViewHolder target = this.target;
    // The first unbind nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agentLevel = null;
    target.company = null;
    target.applicat = null;
    target.applicatioinDate = null;
    target.approver = null;
  }
}
