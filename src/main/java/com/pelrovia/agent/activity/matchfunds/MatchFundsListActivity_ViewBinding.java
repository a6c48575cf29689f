/*
 * Binds the fifteen @BindView fields of MatchFundsListActivity to views found in a source view,
 * and clears them again on unbind. The constructor looks up each id and assigns the typed result
 * to the matching field on the target; unbind nulls every field and forgets the target. Calls must
 * run in order: construct once, unbind once. A second unbind throws because target is already
 * null.
 */
package com.pelrovia.agent.activity.matchfunds;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.EmptyLayout;
import com.pelrovia.agent.R;

public class MatchFundsListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind. Null is the marker that the bindings were already
   * cleared.
   */
  private MatchFundsListActivity target;

  /**
   * Each lookup is a required ButterKnife lookup, which throws if the id is missing from source or
   * the view is not of the given class. The quoted field name is only used in that error message.
   */
  @UiThread
  public MatchFundsListActivity_ViewBinding(MatchFundsListActivity target, View source) {
    this.target = target;

    target.tvDollar = Utils.findRequiredViewAsType(source, R.id.tv_dollar, "field 'tvDollar'", TextView.class);
    target.tvRmb = Utils.findRequiredViewAsType(source, R.id.tv_rmb, "field 'tvRmb'", TextView.class);
    target.rlUnitView = Utils.findRequiredViewAsType(source, R.id.rl_unitView, "field 'rlUnitView'", RelativeLayout.class);
    target.tvTotalType = Utils.findRequiredViewAsType(source, R.id.tv_total_type, "field 'tvTotalType'", TextView.class);
    target.ivDropdown = Utils.findRequiredViewAsType(source, R.id.iv_dropdown, "field 'ivDropdown'", ImageView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    target.tvTotalWeight = Utils.findRequiredViewAsType(source, R.id.tv_total_weight, "field 'tvTotalWeight'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvTotalPriceUnit = Utils.findRequiredViewAsType(source, R.id.tv_total_price_unit, "field 'tvTotalPriceUnit'", TextView.class);
    target.tvSellTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_sellTotal_price, "field 'tvSellTotalPrice'", TextView.class);
    target.tvSellTotalPriceUnit = Utils.findRequiredViewAsType(source, R.id.tv_sellTotal_price_unit, "field 'tvSellTotalPriceUnit'", TextView.class);
    target.llStatisticsView = Utils.findRequiredViewAsType(source, R.id.ll_statistics_view, "field 'llStatisticsView'", LinearLayout.class);
    target.btnTotalNext = Utils.findRequiredViewAsType(source, R.id.btn_total_next, "field 'btnTotalNext'", Button.class);
    target.lvGoods = Utils.findRequiredViewAsType(source, R.id.lv_goods, "field 'lvGoods'", ListView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field nulled before the views are cleared, so an
    // unbind running a second time reaches the throw instead of clearing twice.
    MatchFundsListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the views be collected after unbind even while this
    // binding object is still reachable.
    target.tvDollar = null;
    target.tvRmb = null;
    target.rlUnitView = null;
    target.tvTotalType = null;
    target.ivDropdown = null;
    target.tvTotalAmount = null;
    target.tvTotalWeight = null;
    target.tvTotalPrice = null;
    target.tvTotalPriceUnit = null;
    target.tvSellTotalPrice = null;
    target.tvSellTotalPriceUnit = null;
    target.llStatisticsView = null;
    target.btnTotalNext = null;
    target.lvGoods = null;
    target.emptyLayout = null;
  }
}
