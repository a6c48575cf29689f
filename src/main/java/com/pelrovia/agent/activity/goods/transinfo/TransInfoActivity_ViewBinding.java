/*
 * Connects each @BindView field of TransInfoActivity to its view under the given root, and clears
 * those fields again on unbind. The constructor looks up twenty ids with
 * Utils.findRequiredViewAsType, which throws with the quoted field description when a view is
 * absent or has the wrong type, so the layout must contain every id with a matching class. unbind
 * nulls the same twenty fields and forgets the target, and a second call throws.
 */
package com.pelrovia.agent.activity.goods.transinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.InputView;
import com.app.view.NoScrollGridView;
import com.pelrovia.agent.R;

public class TransInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind, which is how unbind detects a repeated call.
   */
  private TransInfoActivity target;

  @UiThread
  public TransInfoActivity_ViewBinding(TransInfoActivity target, View source) {
    this.target = target;

    // Each id, field name and class here must match the activity's @BindView annotation, and the
    // quoted text is what the failure message names.
    target.inputCarLicense = Utils.findRequiredViewAsType(source, R.id.input_car_license, "field 'inputCarLicense'", InputView.class);
    target.inputDriverName = Utils.findRequiredViewAsType(source, R.id.input_driver_name, "field 'inputDriverName'", InputView.class);
    target.inputDriverLicense = Utils.findRequiredViewAsType(source, R.id.input_driver_license, "field 'inputDriverLicense'", InputView.class);
    target.inputDriverPhone = Utils.findRequiredViewAsType(source, R.id.input_driver_phone, "field 'inputDriverPhone'", InputView.class);
    target.inputCompany = Utils.findRequiredViewAsType(source, R.id.input_company, "field 'inputCompany'", InputView.class);
    target.llGroundInfo = Utils.findRequiredViewAsType(source, R.id.ll_ground_info, "field 'llGroundInfo'", LinearLayout.class);
    target.inputVessel = Utils.findRequiredViewAsType(source, R.id.input_vessel, "field 'inputVessel'", InputView.class);
    target.inputContainer = Utils.findRequiredViewAsType(source, R.id.input_container, "field 'inputContainer'", InputView.class);
    target.llOceanInfo = Utils.findRequiredViewAsType(source, R.id.ll_ocean_info, "field 'llOceanInfo'", LinearLayout.class);
    target.inputDestination = Utils.findRequiredViewAsType(source, R.id.input_destination, "field 'inputDestination'", InputView.class);
    target.inputArriveDate = Utils.findRequiredViewAsType(source, R.id.input_arrive_date, "field 'inputArriveDate'", InputView.class);
    target.gridImageFirst = Utils.findRequiredViewAsType(source, R.id.grid_image_first, "field 'gridImageFirst'", NoScrollGridView.class);
    target.llContainerFirst = Utils.findRequiredViewAsType(source, R.id.ll_container_first, "field 'llContainerFirst'", LinearLayout.class);
    target.gridImageSecond = Utils.findRequiredViewAsType(source, R.id.grid_image_second, "field 'gridImageSecond'", NoScrollGridView.class);
    target.llContainerSecond = Utils.findRequiredViewAsType(source, R.id.ll_container_second, "field 'llContainerSecond'", LinearLayout.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    target.tvTitleFirst = Utils.findRequiredViewAsType(source, R.id.tv_title_first, "field 'tvTitleFirst'", TextView.class);
    target.tvMarkFirst = Utils.findRequiredViewAsType(source, R.id.tv_mark_first, "field 'tvMarkFirst'", TextView.class);
    target.tvTitleSecond = Utils.findRequiredViewAsType(source, R.id.tv_title_second, "field 'tvTitleSecond'", TextView.class);
    target.tvMarkSecond = Utils.findRequiredViewAsType(source, R.id.tv_mark_second, "field 'tvMarkSecond'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransInfoActivity target = this.target;
    // A second unbind fails fast instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind hit the check above.
    this.target = null;

    // From here on, any activity method that touches these fields throws a NullPointerException.
    target.inputCarLicense = null;
    target.inputDriverName = null;
    target.inputDriverLicense = null;
    target.inputDriverPhone = null;
    target.inputCompany = null;
    target.llGroundInfo = null;
    target.inputVessel = null;
    target.inputContainer = null;
    target.llOceanInfo = null;
    target.inputDestination = null;
    target.inputArriveDate = null;
    target.gridImageFirst = null;
    target.llContainerFirst = null;
    target.gridImageSecond = null;
    target.llContainerSecond = null;
    target.tvCommit = null;
    target.tvTitleFirst = null;
    target.tvMarkFirst = null;
    target.tvTitleSecond = null;
    target.tvMarkSecond = null;
  }
}
