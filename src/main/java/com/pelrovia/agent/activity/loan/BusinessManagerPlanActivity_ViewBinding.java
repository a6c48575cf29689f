/*
 * Looks up the five views of BusinessManagerPlanActivity by id in the given source view and
 * assigns them to its annotated fields, then nulls those fields again on unbind.
 */
package com.pelrovia.agent.activity.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.FlowLayout;
import com.pelrovia.agent.R;

public class BusinessManagerPlanActivity_ViewBinding implements Unbinder {
  private BusinessManagerPlanActivity target;

  @UiThread
  public BusinessManagerPlanActivity_ViewBinding(BusinessManagerPlanActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested type; the quoted
    // field name appears in that error message.
    target.tvBmMoney = Utils.findRequiredViewAsType(source, R.id.tv_bm_money, "field 'tvBmMoney'", TextView.class);
    target.tvBmTime = Utils.findRequiredViewAsType(source, R.id.tv_bm_time, "field 'tvBmTime'", TextView.class);
    target.tvPledgeRate = Utils.findRequiredViewAsType(source, R.id.tv_pledge_rate, "field 'tvPledgeRate'", TextView.class);
    target.tvGoodsValue = Utils.findRequiredViewAsType(source, R.id.tv_goods_value, "field 'tvGoodsValue'", TextView.class);
    target.flServiceRate = Utils.findRequiredViewAsType(source, R.id.fl_service_rate, "field 'flServiceRate'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessManagerPlanActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBmMoney = null;
    target.tvBmTime = null;
    target.tvPledgeRate = null;
    target.tvGoodsValue = null;
    target.flServiceRate = null;
  }
}
