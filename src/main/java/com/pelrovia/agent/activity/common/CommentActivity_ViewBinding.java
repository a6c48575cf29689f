/*
 * Assigns a CommentActivity's comment input, submit text and list view from its layout, and nulls
 * those three fields on unbind.
 */
package com.pelrovia.agent.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity activity;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity activity, View source) {
    this.activity = activity;

    // Each lookup throws, naming the field, if the layout lacks the id or the view has another
    // type.
    activity.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    activity.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    activity.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity activity = this.activity;
    // Unbinding twice throws because the first call nulls the activity reference.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.etComment = null;
    activity.tvSubmit = null;
    activity.list = null;
  }
}
