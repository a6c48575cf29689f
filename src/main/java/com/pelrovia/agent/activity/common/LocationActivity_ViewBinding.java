/*
 * ButterKnife binding for LocationActivity: fills its six @BindView fields by finding required
 * views by id in the source view, then sets them back to null on unbind. findRequiredViewAsType
 * throws when a view is missing or has another type, so the layout must contain all six ids.
 */
package com.pelrovia.agent.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class LocationActivity_ViewBinding implements Unbinder {
  private LocationActivity target;

  /**
   * Assigns the fields directly, which works because they are package-private and this class
   * shares their package.
   */
  @UiThread
  public LocationActivity_ViewBinding(LocationActivity target, View source) {
    this.target = target;

    target.lvProvince = Utils.findRequiredViewAsType(source, R.id.lv_province, "field 'lvProvince'", ListView.class);
    target.lvCity = Utils.findRequiredViewAsType(source, R.id.lv_city, "field 'lvCity'", ListView.class);
    target.lvCounty = Utils.findRequiredViewAsType(source, R.id.lv_county, "field 'lvCounty'", ListView.class);
    target.tvProvinceLabel = Utils.findRequiredViewAsType(source, R.id.tv_province_label, "field 'tvProvinceLabel'", TextView.class);
    target.tvCityLabel = Utils.findRequiredViewAsType(source, R.id.tv_city_label, "field 'tvCityLabel'", TextView.class);
    target.tvCountyLabel = Utils.findRequiredViewAsType(source, R.id.tv_county_label, "field 'tvCountyLabel'", TextView.class);
  }

  /**
   * Clears target before the fields, so a second call finds null and throws rather than running
   * again.
   */
  @Override
  @CallSuper
  public void unbind() {
    LocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvProvince = null;
    target.lvCity = null;
    target.lvCounty = null;
    target.tvProvinceLabel = null;
    target.tvCityLabel = null;
    target.tvCountyLabel = null;
  }
}
