/*
 * Wires the views of one goods row into a SGHolder and later releases them. The constructor finds
 * each view by resource id in the row's root view and stores it in the matching holder field.
 * Construction fails with a message naming the field when a view is absent or is not of the
 * requested class. unbind drops the stored holder and clears every view field, and a second call
 * throws.
 */
package com.pelrovia.agent.adapter.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class SelectGoodsAdapter$SGHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind; null marks bindings that were already
   * cleared.
   */
  private SelectGoodsAdapter.SGHolder target;

  @UiThread
  public SelectGoodsAdapter$SGHolder_ViewBinding(SelectGoodsAdapter.SGHolder target, View source) {
    this.target = target;

    // The quoted description goes into the error raised when a lookup fails. For example, a layout
    // without this id makes construction fail and name field 'tvPlace'.
    target.tvPlace = Utils.findRequiredViewAsType(source, R.id.tv_selectgood_place, "field 'tvPlace'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_selectgood_icon, "field 'imgIcon'", ImageView.class);
    target.tvname = Utils.findRequiredViewAsType(source, R.id.tv_selectgood_goodname, "field 'tvname'", TextView.class);
    target.llayoutSpec = Utils.findRequiredViewAsType(source, R.id.llayout_selectgood_item_spec, "field 'llayoutSpec'", LinearLayout.class);
    target.tvSpecEstimate = Utils.findRequiredViewAsType(source, R.id.tv_item_takegoods_spec_estimate, "field 'tvSpecEstimate'", TextView.class);
    target.llayoutSpecEstimate = Utils.findRequiredViewAsType(source, R.id.llayout_item_takegoods_spec_estimate, "field 'llayoutSpecEstimate'", LinearLayout.class);
    target.tvSpec = Utils.findRequiredViewAsType(source, R.id.tv_selectgood_amount, "field 'tvSpec'", TextView.class);
    target.tvProductday = Utils.findRequiredViewAsType(source, R.id.tv_selectgood_productday, "field 'tvProductday'", TextView.class);
    target.tvExpiratdate = Utils.findRequiredViewAsType(source, R.id.tv_selectgood_expiratdate, "field 'tvExpiratdate'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_selectgood_item_count, "field 'tvCount'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_selectgood_item_weight, "field 'tvWeight'", TextView.class);
    target.tvUnitprice = Utils.findRequiredViewAsType(source, R.id.tv_selectgood_item_unitprice, "field 'tvUnitprice'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_selectgood_item_value, "field 'tvValue'", TextView.class);
    target.etCount = Utils.findRequiredViewAsType(source, R.id.et_selectgood_select_count, "field 'etCount'", EditText.class);
    target.etSelectWeight = Utils.findRequiredViewAsType(source, R.id.et_selectgood_item_selectweight, "field 'etSelectWeight'", EditText.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_selectgood_item_unit, "field 'tvUnit'", TextView.class);
    target.tvSelectWeight = Utils.findRequiredViewAsType(source, R.id.tv_selectgood_item_selectweight, "field 'tvSelectWeight'", TextView.class);
    target.rlayoutInput = Utils.findRequiredViewAsType(source, R.id.rlayout_selectgood_item_input, "field 'rlayoutInput'", RelativeLayout.class);
    target.llayoutContent = Utils.findRequiredViewAsType(source, R.id.llayout_selectgood_content, "field 'llayoutContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectGoodsAdapter.SGHolder target = this.target;
    // The field is read once and then nulled, which makes unbind one-shot: the first call proceeds
    // and any later call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the holder from keeping references to the row's views after unbind.
    target.tvPlace = null;
    target.imgIcon = null;
    target.tvname = null;
    target.llayoutSpec = null;
    target.tvSpecEstimate = null;
    target.llayoutSpecEstimate = null;
    target.tvSpec = null;
    target.tvProductday = null;
    target.tvExpiratdate = null;
    target.tvCount = null;
    target.tvWeight = null;
    target.tvUnitprice = null;
    target.tvValue = null;
    target.etCount = null;
    target.etSelectWeight = null;
    target.tvUnit = null;
    target.tvSelectWeight = null;
    target.rlayoutInput = null;
    target.llayoutContent = null;
  }
}
