/*
 * Connects UpdateUpFileActivity's five image grids and commit button to its layout views by id.
 * Button clicks reach onViewClicked through a debouncing listener, so rapid repeated taps do not
 * each fire. A missing or wrongly typed view makes construction fail. unbind clears all six fields
 * and the click listener.
 */
package com.pelrovia.agent.activity.purchase.commitplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.NoScrollGridView;
import com.pelrovia.agent.R;

public class UpdateUpFileActivity_ViewBinding implements Unbinder {
  private UpdateUpFileActivity target;

  private View btnCommitView;

  @UiThread
  public UpdateUpFileActivity_ViewBinding(final UpdateUpFileActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup passes a description that appears in the error raised when the view is missing
    // or of another type.
    target.gridSupply = Utils.findRequiredViewAsType(source, R.id.grid_Supply_Agreement, "field 'gridSupply'", NoScrollGridView.class);
    target.gridRegulatoryAgreement = Utils.findRequiredViewAsType(source, R.id.grid_Regulatory_Agreement, "field 'gridRegulatoryAgreement'", NoScrollGridView.class);
    target.gridPurchase = Utils.findRequiredViewAsType(source, R.id.grid_purchase_agreement, "field 'gridPurchase'", NoScrollGridView.class);
    target.gridIntelligence = Utils.findRequiredViewAsType(source, R.id.grid_intelligence, "field 'gridIntelligence'", NoScrollGridView.class);
    target.gridOther = Utils.findRequiredViewAsType(source, R.id.grid_other, "field 'gridOther'", NoScrollGridView.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    // Kept so unbind can remove the click listener from the same view.
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateUpFileActivity target = this.target;
    // A repeat call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridSupply = null;
    target.gridRegulatoryAgreement = null;
    target.gridPurchase = null;
    target.gridIntelligence = null;
    target.gridOther = null;
    target.btnCommit = null;

    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
