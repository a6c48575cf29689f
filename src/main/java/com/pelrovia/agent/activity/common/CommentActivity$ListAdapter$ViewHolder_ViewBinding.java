/*
 * Assigns the five views of one comment row to a CommentActivity.ListAdapter.ViewHolder's fields
 * and nulls them again on unbind.
 */
package com.pelrovia.agent.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class CommentActivity$ListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommentActivity.ListAdapter.ViewHolder viewHolder;

  /**
   * Runs when the holder's constructor calls ButterKnife.bind. That happens once per newly
   * inflated row, because recycled rows keep their holder.
   */
  @UiThread
  public CommentActivity$ListAdapter$ViewHolder_ViewBinding(
      CommentActivity.ListAdapter.ViewHolder viewHolder, View source) {
    this.viewHolder = viewHolder;

    // Each lookup throws, naming the field, if the row layout lacks the id or the view has another
    // type. So the item layout must contain all five ids with these types.
    viewHolder.tvTypeLabel = Utils.findRequiredViewAsType(source, R.id.tv_type_label, "field 'tvTypeLabel'", TextView.class);
    viewHolder.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    viewHolder.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    viewHolder.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    viewHolder.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity.ListAdapter.ViewHolder viewHolder = this.viewHolder;
    // A second unbind throws because the first one nulls the holder reference.
    if (viewHolder == null) throw new IllegalStateException("Bindings already cleared.");
    this.viewHolder = null;

    viewHolder.tvTypeLabel = null;
    viewHolder.tvTime = null;
    viewHolder.tvUserName = null;
    viewHolder.tvContent = null;
    viewHolder.llItem = null;
  }
}
