/*
 * Connects WarehouseInfoActivity's annotated fields to the views in its layout and routes the
 * commit button's clicks to onViewClicked. unbind undoes both and can run only once.
 */
package com.pelrovia.agent.activity.loan.warehouse_info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.NoScrollGridView;
import com.pelrovia.agent.R;

public class WarehouseInfoActivity_ViewBinding implements Unbinder {
  private WarehouseInfoActivity target;

  private View commitView;

  @UiThread
  public WarehouseInfoActivity_ViewBinding(final WarehouseInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout missing one of these IDs fails here rather than leaving
    // a null field.
    target.gridStockImages = Utils.findRequiredViewAsType(source, R.id.grid_stock_images, "field 'gridStockImages'", NoScrollGridView.class);
    target.gridLogisticsImages = Utils.findRequiredViewAsType(source, R.id.grid_logistics_images, "field 'gridLogisticsImages'", NoScrollGridView.class);
    target.gridInspectionImages = Utils.findRequiredViewAsType(source, R.id.grid_inspection_images, "field 'gridInspectionImages'", NoScrollGridView.class);
    target.gridOtherImages = Utils.findRequiredViewAsType(source, R.id.grid_other_images, "field 'gridOtherImages'", NoScrollGridView.class);
    target.llLogisticsImages = Utils.findRequiredViewAsType(source, R.id.ll_logistics_images, "field 'llLogisticsImages'", LinearLayout.class);
    target.llInspectionImages = Utils.findRequiredViewAsType(source, R.id.ll_inspection_images, "field 'llInspectionImages'", LinearLayout.class);
    target.llOtherImages = Utils.findRequiredViewAsType(source, R.id.ll_other_images, "field 'llOtherImages'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onViewClicked'");
    // Kept so unbind can remove the listener later.
    commitView = view;
    // A debouncing listener drops rapid repeat taps, so a quick double tap does not open two
    // confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WarehouseInfoActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridStockImages = null;
    target.gridLogisticsImages = null;
    target.gridInspectionImages = null;
    target.gridOtherImages = null;
    target.llLogisticsImages = null;
    target.llInspectionImages = null;
    target.llOtherImages = null;

    // Removing the listener releases the activity, which the anonymous listener holds through
    // target.
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
