/*
 * Binds a drop-down row to a SingleSelectDropDownAdapter.ViewHolder. The constructor finds the
 * required text and line views and stores them on the holder, and unbind sets both to null again.
 */
package com.pelrovia.agent.adapter.dropdowmmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class SingleSelectDropDownAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SingleSelectDropDownAdapter.ViewHolder target;

  @UiThread
  public SingleSelectDropDownAdapter$ViewHolder_ViewBinding(
      SingleSelectDropDownAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleSelectDropDownAdapter.ViewHolder target = this.target;
    // Only one unbind is allowed, since target is cleared on the first call and a second call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.line = null;
  }
}
