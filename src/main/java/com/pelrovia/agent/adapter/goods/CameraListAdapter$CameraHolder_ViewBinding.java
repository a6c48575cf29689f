/*
 * Binds a camera row to a CameraListAdapter.CameraHolder. The constructor finds the required
 * camera text view and stores it on the holder, and unbind sets it to null, allowing only one
 * call.
 */
package com.pelrovia.agent.adapter.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class CameraListAdapter$CameraHolder_ViewBinding implements Unbinder {
  private CameraListAdapter.CameraHolder target;

  @UiThread
  public CameraListAdapter$CameraHolder_ViewBinding(CameraListAdapter.CameraHolder target,
      View source) {
    this.target = target;

    target.tvCamera = Utils.findRequiredViewAsType(source, R.id.tv_caeraitem_camera, "field 'tvCamera'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraListAdapter.CameraHolder target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCamera = null;
  }
}
