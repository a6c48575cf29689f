/*
 * Connects SelectGoodsActivity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view by id in source, casts it to the field's type and assigns it into
 * target. It also attaches click listeners on the mode bar and the next button, and both forward
 * to onViewClicked. unbind reverses this by nulling every field and detaching both listeners, and
 * it may run only once per binding.
 */
package com.pelrovia.agent.activity.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.EmptyLayout;
import com.pelrovia.agent.R;

public class SelectGoodsActivity_ViewBinding implements Unbinder {
  private SelectGoodsActivity target;

  /**
   * Held only so unbind can remove their click listeners.
   */
  private View viewModeSwitch;
  private View viewNext;

  @UiThread
  public SelectGoodsActivity_ViewBinding(final SelectGoodsActivity target, View source) {
    this.target = target;

    View view;
    target.tvModePart = Utils.findRequiredViewAsType(source, R.id.tv_selectgood_mode_part, "field 'tvModePart'", TextView.class);
    target.tvModeAll = Utils.findRequiredViewAsType(source, R.id.tv_selectgood_mode_all, "field 'tvModeAll'", TextView.class);
    target.tvModeHint = Utils.findRequiredViewAsType(source, R.id.tv_selectgood_modehint, "field 'tvModeHint'", TextView.class);
    target.recyclegoodList = Utils.findRequiredViewAsType(source, R.id.recyclerv_selectgood_list, "field 'recyclegoodList'", RecyclerView.class);
    // Looked up as a plain View first because the same view gets both the field and a click
    // listener; the description string names both for the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.llayout_selectgood_mode, "field 'llayouMode' and method 'onViewClicked'");
    target.llayouMode = Utils.castView(view, R.id.llayout_selectgood_mode, "field 'llayouMode'", LinearLayout.class);
    viewModeSwitch = view;
    // Debouncing drops a second click in quick succession, so a double tap does not flip the mode
    // twice or open the confirm screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSelectCount = Utils.findRequiredViewAsType(source, R.id.tv_selectgood_count, "field 'tvSelectCount'", TextView.class);
    target.tvSelectWeight = Utils.findRequiredViewAsType(source, R.id.tv_selectgood_weight, "field 'tvSelectWeight'", TextView.class);
    target.tvSelectPrice = Utils.findRequiredViewAsType(source, R.id.tv_selectgood_price, "field 'tvSelectPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_selectgood_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_selectgood_next, "field 'tvNext'", TextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_selectgood_btn, "field 'llBtn'", LinearLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_selectgoods_empty, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectGoodsActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvModePart = null;
    target.tvModeAll = null;
    target.tvModeHint = null;
    target.recyclegoodList = null;
    target.llayouMode = null;
    target.tvSelectCount = null;
    target.tvSelectWeight = null;
    target.tvSelectPrice = null;
    target.tvNext = null;
    target.llBtn = null;
    target.emptyLayout = null;

    // Removing the listeners drops their reference to the activity, so the views no longer keep it
    // reachable.
    viewModeSwitch.setOnClickListener(null);
    viewModeSwitch = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
