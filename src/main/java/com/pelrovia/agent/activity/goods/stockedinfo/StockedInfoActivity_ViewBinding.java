/*
 * Binds StockedInfoActivity's annotated fields to views in its layout. The constructor looks up
 * each id in source and casts it to the field's type. unbind nulls the fields again and can run
 * only once per binding.
 */
package com.pelrovia.agent.activity.goods.stockedinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.InputView;
import com.app.view.NoScrollGridView;
import com.pelrovia.agent.R;

public class StockedInfoActivity_ViewBinding implements Unbinder {
  private StockedInfoActivity target;

  @UiThread
  public StockedInfoActivity_ViewBinding(StockedInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted field name is used in that error message.
    target.inputDestination = Utils.findRequiredViewAsType(source, R.id.input_destination, "field 'inputDestination'", InputView.class);
    target.inputStockAt = Utils.findRequiredViewAsType(source, R.id.input_stock_at, "field 'inputStockAt'", InputView.class);
    target.gridStockImages = Utils.findRequiredViewAsType(source, R.id.grid_stock_images, "field 'gridStockImages'", NoScrollGridView.class);
    target.gridLogisticsImages = Utils.findRequiredViewAsType(source, R.id.grid_logistics_images, "field 'gridLogisticsImages'", NoScrollGridView.class);
    target.gridInspectionImages = Utils.findRequiredViewAsType(source, R.id.grid_inspection_images, "field 'gridInspectionImages'", NoScrollGridView.class);
    target.gridOtherImages = Utils.findRequiredViewAsType(source, R.id.grid_other_images, "field 'gridOtherImages'", NoScrollGridView.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockedInfoActivity target = this.target;
    // A second call finds target already null and throws, so bindings are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputDestination = null;
    target.inputStockAt = null;
    target.gridStockImages = null;
    target.gridLogisticsImages = null;
    target.gridInspectionImages = null;
    target.gridOtherImages = null;
    target.tvCommit = null;
  }
}
