/*
 * Binds the three text views of one invite row onto the adapter's ViewHolder: the message, the
 * reject action and the accept action. The holder's ButterKnife.bind call reaches this class.
 * unbind nulls those fields and refuses a second call.
 */
package com.pelrovia.agent.activity.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class InviteListActivity$ListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InviteListActivity.ListAdapter.ViewHolder target;

  @UiThread
  public InviteListActivity$ListAdapter$ViewHolder_ViewBinding(
      InviteListActivity.ListAdapter.ViewHolder target, View source) {
    this.target = target;

    // All three ids must exist in the row layout with TextView type, or the lookup fails and the
    // row cannot be built.
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, 
        "field 'tvMessage'", TextView.class);
    target.tvReject = Utils.findRequiredViewAsType(source, R.id.tv_reject, 
        "field 'tvReject'", TextView.class);
    target.tvAccept = Utils.findRequiredViewAsType(source, R.id.tv_accept, 
        "field 'tvAccept'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteListActivity.ListAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.tvReject = null;
    target.tvAccept = null;
  }
}
