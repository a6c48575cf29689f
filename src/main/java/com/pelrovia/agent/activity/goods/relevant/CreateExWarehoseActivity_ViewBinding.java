/*
 * Binds the stock-out creation screen's views to the activity's fields through Butter Knife. It
 * also attaches debounced click listeners to the blue button and the bottom total box, and both
 * listeners forward to the activity's onViewClicked. The constructor looks up each view by id in
 * the given source view and assigns it. After that, unbind must be called exactly once to null
 * those fields and detach both listeners, because a second call throws.
 */
package com.pelrovia.agent.activity.goods.relevant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.CustomPaneView;
import com.pelrovia.agent.R;

public class CreateExWarehoseActivity_ViewBinding implements Unbinder {
  private CreateExWarehoseActivity target;

  /**
   * Kept so that unbind can still remove the click listener after the matching field in the target
   * has been nulled.
   */
  private View viewBlueBtn;

  private View viewBottomBox;

  @UiThread
  public CreateExWarehoseActivity_ViewBinding(final CreateExWarehoseActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerv_createwarehouse_list, "field 'mRecyclerView'", RecyclerView.class);
    target.tvBluebtnNext = Utils.findRequiredViewAsType(source, R.id.tv_bluebtn_next, "field 'tvBluebtnNext'", TextView.class);
    // Looked up as a plain View first, so that one reference serves both the typed field and the
    // listener. The description string names both uses for the error raised when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.llayout_blue_btn, "field 'llayoutBlueBtn' and method 'onViewClicked'");
    target.llayoutBlueBtn = Utils.castView(view, R.id.llayout_blue_btn, "field 'llayoutBlueBtn'", LinearLayout.class);
    viewBlueBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_createwarehouse_totalvalue_box, "field 'llayoutBottomBox' and method 'onViewClicked'");
    target.llayoutBottomBox = Utils.castView(view, R.id.llayout_createwarehouse_totalvalue_box, "field 'llayoutBottomBox'", LinearLayout.class);
    viewBottomBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_createexware_arrow, "field 'ivArrow'", ImageView.class);
    target.cpExQuantity = Utils.findRequiredViewAsType(source, R.id.cp_createwarehouse_quantity, "field 'cpExQuantity'", CustomPaneView.class);
    target.cpExWeight = Utils.findRequiredViewAsType(source, R.id.cp_createwarehouse_weight, "field 'cpExWeight'", CustomPaneView.class);
    target.tvExTotalType = Utils.findRequiredViewAsType(source, R.id.tv_item_createexware_totaltype, "field 'tvExTotalType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateExWarehoseActivity target = this.target;
    // Nulling target before clearing the fields makes a repeated unbind fail here instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvBluebtnNext = null;
    target.llayoutBlueBtn = null;
    target.llayoutBottomBox = null;
    target.ivArrow = null;
    target.cpExQuantity = null;
    target.cpExWeight = null;
    target.tvExTotalType = null;

    // Listeners are removed through the saved views because the target's fields were already set
    // to null above.
    viewBlueBtn.setOnClickListener(null);
    viewBlueBtn = null;
    viewBottomBox.setOnClickListener(null);
    viewBottomBox = null;
  }
}
