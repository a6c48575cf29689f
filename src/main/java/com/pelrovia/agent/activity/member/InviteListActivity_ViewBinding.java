/*
 * Binds the invite screen's ListView into InviteListActivity.listView, the view initList later
 * gives the adapter. unbind clears the field and throws if it is called twice.
 */
package com.pelrovia.agent.activity.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class InviteListActivity_ViewBinding implements Unbinder {
  private InviteListActivity target;

  @UiThread
  public InviteListActivity_ViewBinding(InviteListActivity target, View source) {
    this.target = target;

    // The layout must contain list_view as a ListView, or binding fails immediately.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, 
        "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
