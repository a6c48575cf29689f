/*
 * Connects UpFileActivity's five photo grids and its commit button to the views of an inflated
 * layout and routes button clicks to onViewClicked. unbind reverses this by clearing the fields
 * and the listener. It can run only once per binding.
 */
package com.pelrovia.agent.activity.purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.NoScrollGridView;
import com.pelrovia.agent.R;

public class UpFileActivity_ViewBinding implements Unbinder {
  private UpFileActivity target;

  /**
   * Kept so that unbind can detach the click listener from the button after the activity's field
   * is cleared.
   */
  private View commitView;

  @UiThread
  public UpFileActivity_ViewBinding(final UpFileActivity target, View source) {
    this.target = target;

    View view;
    target.gridSupply = Utils.findRequiredViewAsType(source, R.id.grid_Supply_Agreement, "field 'gridSupply'", NoScrollGridView.class);
    target.gridRegulatoryAgreement = Utils.findRequiredViewAsType(source, R.id.grid_Regulatory_Agreement, "field 'gridRegulatoryAgreement'", NoScrollGridView.class);
    target.gridPurchase = Utils.findRequiredViewAsType(source, R.id.grid_purchase_agreement, "field 'gridPurchase'", NoScrollGridView.class);
    target.gridIntelligence = Utils.findRequiredViewAsType(source, R.id.grid_intelligence, "field 'gridIntelligence'", NoScrollGridView.class);
    target.gridOther = Utils.findRequiredViewAsType(source, R.id.grid_other, "field 'gridOther'", NoScrollGridView.class);
    // A single lookup serves both the btnCommit field and the click handler, so the button and its
    // listener are always the same view.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    commitView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one fast double tap does not
    // start two upload chains through onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpFileActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridSupply = null;
    target.gridRegulatoryAgreement = null;
    target.gridPurchase = null;
    target.gridIntelligence = null;
    target.gridOther = null;
    target.btnCommit = null;

    // Removing the listener keeps the view from calling back into an activity that is no longer
    // bound.
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
