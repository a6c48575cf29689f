/*
 * Binds the province and city list views and their two labels to a LoanGoodsLocationActivity by
 * resource id inside the given root view, and clears them again in unbind, which may run only
 * once.
 */
package com.pelrovia.agent.activity.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class LoanGoodsLocationActivity_ViewBinding implements Unbinder {
  private LoanGoodsLocationActivity target;

  @UiThread
  public LoanGoodsLocationActivity_ViewBinding(LoanGoodsLocationActivity target, View source) {
    this.target = target;

    target.lvProvince = Utils.findRequiredViewAsType(source, R.id.lv_province, "field 'lvProvince'", ListView.class);
    target.lvCity = Utils.findRequiredViewAsType(source, R.id.lv_city, "field 'lvCity'", ListView.class);
    // The label fields come from ids tv_lab1 and tv_lab2, so renaming those ids in the layout
    // makes binding fail.
    target.tvProvinceLabel = Utils.findRequiredViewAsType(source, R.id.tv_lab1, "field 'tvProvinceLabel'", TextView.class);
    target.tvCityLabel = Utils.findRequiredViewAsType(source, R.id.tv_lab2, "field 'tvCityLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanGoodsLocationActivity target = this.target;
    // Calling unbind a second time throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvProvince = null;
    target.lvCity = null;
    target.tvProvinceLabel = null;
    target.tvCityLabel = null;
  }
}
