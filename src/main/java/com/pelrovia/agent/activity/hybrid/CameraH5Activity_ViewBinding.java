/*
 * Extends the base binding. After the base has bound the WebView, it binds the empty_layout view
 * into emptyLayout. unbind clears this field before letting the base clear the WebView. Because
 * the target reference is nulled on the first call, a second unbind throws IllegalStateException.
 */
package com.pelrovia.agent.activity.hybrid;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.app.view.EmptyLayout;
import com.pelrovia.agent.R;

public class CameraH5Activity_ViewBinding extends BaseWebViewActivity_ViewBinding {
  private CameraH5Activity target;

  @UiThread
  public CameraH5Activity_ViewBinding(CameraH5Activity target, View source) {
    super(target, source);

    this.target = target;

    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  public void unbind() {
    CameraH5Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyLayout = null;

    super.unbind();
  }
}
