/*
 * Binds the seven image grids and the submit button of MatchFundsImagesActivity. The constructor
 * looks each view up by id under the given root, stores it in the activity's field, and wires the
 * submit button to onViewClicked. unbind reverses all of this. The constructor must run on the UI
 * thread after the layout is set, and unbind may be called only once.
 */
package com.pelrovia.agent.activity.matchfunds;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.NoScrollGridView;
import com.pelrovia.agent.R;

public class MatchFundsImagesActivity_ViewBinding implements Unbinder {
  private MatchFundsImagesActivity activity;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View submitView;

  @UiThread
  public MatchFundsImagesActivity_ViewBinding(MatchFundsImagesActivity activity, View view) {
    this.activity = activity;

    activity.gridDownSupplyContract = Utils.findRequiredViewAsType(view, R.id.grid_down_supply_contract, "field 'gridDownSupplyContract'", NoScrollGridView.class);
    activity.gridDownCredential = Utils.findRequiredViewAsType(view, R.id.grid_down_credential, "field 'gridDownCredential'", NoScrollGridView.class);
    activity.gridUpPurchaseContract = Utils.findRequiredViewAsType(view, R.id.grid_up_purchase_contract, "field 'gridUpPurchaseContract'", NoScrollGridView.class);
    activity.gridUpCredential = Utils.findRequiredViewAsType(view, R.id.grid_up_credential, "field 'gridUpCredential'", NoScrollGridView.class);
    activity.gridRegulation = Utils.findRequiredViewAsType(view, R.id.grid_regulation, "field 'gridRegulation'", NoScrollGridView.class);
    activity.gridLoanContract = Utils.findRequiredViewAsType(view, R.id.grid_loan_contract, "field 'gridLoanContract'", NoScrollGridView.class);
    activity.gridOther = Utils.findRequiredViewAsType(view, R.id.grid_other, "field 'gridOther'", NoScrollGridView.class);
    // The parameter is reassigned here, so from this line on view is the submit button rather than
    // the layout root.
    view = Utils.findRequiredView(view, R.id.tv_submit, "method 'onViewClicked'");
    submitView = view;
    // The debouncing listener ignores a tap that arrives while a previous tap is still pending, so
    // a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchFundsImagesActivity activity = this.activity;
    // Clearing activity before the field resets makes a second unbind fail here instead of running
    // twice.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.gridDownSupplyContract = null;
    activity.gridDownCredential = null;
    activity.gridUpPurchaseContract = null;
    activity.gridUpCredential = null;
    activity.gridRegulation = null;
    activity.gridLoanContract = null;
    activity.gridOther = null;

    // Detaching the listener drops the anonymous class's reference to the activity, so the button
    // no longer holds it.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
