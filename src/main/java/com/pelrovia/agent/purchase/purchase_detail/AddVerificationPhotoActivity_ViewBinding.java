/*
 * Binds the grid and the next button from the activity's layout into its fields and sends button
 * clicks to next() through a debouncing listener. unbind reverses this, and it can run only once.
 */
package com.pelrovia.agent.purchase.purchase_detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.NoScrollGridView;
import com.pelrovia.agent.R;

public class AddVerificationPhotoActivity_ViewBinding implements Unbinder {
  private AddVerificationPhotoActivity target;

  private View buttonView;

  @UiThread
  public AddVerificationPhotoActivity_ViewBinding(final AddVerificationPhotoActivity target,
      View source) {
    this.target = target;

    View view;
    target.gridImage = Utils.findRequiredViewAsType(source, R.id.grid_image, "field 'gridImage'", NoScrollGridView.class);
    // A single lookup serves both the btnNext field and the click handler, so a missing id fails
    // with a message naming both.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'next'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddVerificationPhotoActivity target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridImage = null;
    target.btnNext = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
