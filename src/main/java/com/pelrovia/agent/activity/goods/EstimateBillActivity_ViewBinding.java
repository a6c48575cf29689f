/*
 * Connects EstimateBillActivity's view fields to the views in a source layout and sends clicks on
 * the two date panes and the estimate text to target.onViewClicked. The constructor looks up each
 * view by id and casts it to the field's type; a missing id makes the lookup throw. The three
 * clickable views are kept so that unbind can remove their listeners. unbind clears the target's
 * fields and those listeners, and it may run only once.
 */
package com.pelrovia.agent.activity.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.CustomPaneView;
import com.pelrovia.agent.R;

public class EstimateBillActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private EstimateBillActivity target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View pickDateView;

  private View repayDateView;

  private View estimateView;

  @UiThread
  public EstimateBillActivity_ViewBinding(final EstimateBillActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cp_pick_date, "field 'cpPickDate' and method 'onViewClicked'");
    target.cpPickDate = Utils.castView(view, R.id.cp_pick_date, "field 'cpPickDate'", CustomPaneView.class);
    pickDateView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not open two date
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cp_repay_date, "field 'cpRepayDate' and method 'onViewClicked'");
    target.cpRepayDate = Utils.castView(view, R.id.cp_repay_date, "field 'cpRepayDate'", CustomPaneView.class);
    repayDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These four panes only display results, so they get no listener.
    target.cpLoan = Utils.findRequiredViewAsType(source, R.id.cp_loan, "field 'cpLoan'", CustomPaneView.class);
    target.cpInterest = Utils.findRequiredViewAsType(source, R.id.cp_interest, "field 'cpInterest'", CustomPaneView.class);
    target.cpWarehouse = Utils.findRequiredViewAsType(source, R.id.cp_warehouse, "field 'cpWarehouse'", CustomPaneView.class);
    target.cpTotal = Utils.findRequiredViewAsType(source, R.id.cp_total, "field 'cpTotal'", CustomPaneView.class);
    view = Utils.findRequiredView(source, R.id.tv_estimate, "field 'tvEstimate' and method 'onViewClicked'");
    target.tvEstimate = Utils.castView(view, R.id.tv_estimate, "field 'tvEstimate'", TextView.class);
    estimateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EstimateBillActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cpPickDate = null;
    target.cpRepayDate = null;
    target.cpLoan = null;
    target.cpInterest = null;
    target.cpWarehouse = null;
    target.cpTotal = null;
    target.tvEstimate = null;

    // Removing each listener drops the anonymous listener, which holds a reference to the
    // activity.
    pickDateView.setOnClickListener(null);
    pickDateView = null;
    repayDateView.setOnClickListener(null);
    repayDateView = null;
    estimateView.setOnClickListener(null);
    estimateView = null;
  }
}
