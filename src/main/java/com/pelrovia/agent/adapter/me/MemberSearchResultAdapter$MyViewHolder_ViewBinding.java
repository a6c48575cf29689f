/*
 * Binds the eleven view fields of a member-list row holder to widgets in the row layout, and
 * clears those fields again on unbind. The constructor looks up each view by its resource id
 * inside the given source view and casts it to the field's type. The layout must therefore contain
 * every id with a matching widget class. unbind may run only once, because it clears the stored
 * holder that it checks first.
 */
package com.pelrovia.agent.adapter.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MemberSearchResultAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; it becomes null in unbind, and that null is how a
   * second unbind is detected.
   */
  private MemberSearchResultAdapter.MyViewHolder target;

  @UiThread
  public MemberSearchResultAdapter$MyViewHolder_ViewBinding(MemberSearchResultAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // requested class. The quoted text names the field in that error message.
    target.head = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'head'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_item_memberlist_name, "field 'name'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.tv_item_memberlist_phone, "field 'phone'", TextView.class);
    target.tvItemMemberRole = Utils.findRequiredViewAsType(source, R.id.tv_item_member_role, "field 'tvItemMemberRole'", TextView.class);
    target.tvItemMemberLabel = Utils.findRequiredViewAsType(source, R.id.tv_item_member_label, "field 'tvItemMemberLabel'", TextView.class);
    target.tvservice = Utils.findRequiredViewAsType(source, R.id.tv_item_memberlist_isservice, "field 'tvservice'", TextView.class);
    // The field named tvDefault is bound to the reception-change button id, not to a default-style
    // label.
    target.tvDefault = Utils.findRequiredViewAsType(source, R.id.tv_change_reception, "field 'tvDefault'", TextView.class);
    target.tvDeleteBtn = Utils.findRequiredViewAsType(source, R.id.tv_delete_btn, "field 'tvDeleteBtn'", TextView.class);
    target.tvEditBtn = Utils.findRequiredViewAsType(source, R.id.tv_edit_btn, "field 'tvEditBtn'", TextView.class);
    target.tvItemMemberDepartment = Utils.findRequiredViewAsType(source, R.id.tv_item_member_department, "field 'tvItemMemberDepartment'", TextView.class);
    target.tvItemMemberTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_member_title, "field 'tvItemMemberTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberSearchResultAdapter.MyViewHolder target = this.target;
    // Throws on a repeated call instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.head = null;
    target.name = null;
    target.phone = null;
    target.tvItemMemberRole = null;
    target.tvItemMemberLabel = null;
    target.tvservice = null;
    target.tvDefault = null;
    target.tvDeleteBtn = null;
    target.tvEditBtn = null;
    target.tvItemMemberDepartment = null;
    target.tvItemMemberTitle = null;
  }
}
