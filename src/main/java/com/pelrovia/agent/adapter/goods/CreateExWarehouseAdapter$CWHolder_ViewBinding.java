/*
 * Connects the seven views of a CreateExWarehouseAdapter row holder, including the editable
 * outbound quantity field, to the row's views by id. unbind nulls the holder's fields so the
 * holder no longer points at them.
 */
package com.pelrovia.agent.adapter.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class CreateExWarehouseAdapter$CWHolder_ViewBinding implements Unbinder {
  private CreateExWarehouseAdapter.CWHolder target;

  @UiThread
  public CreateExWarehouseAdapter$CWHolder_ViewBinding(CreateExWarehouseAdapter.CWHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the row layout lacks that id or the view has
    // another type. The EditText lookup must succeed before the adapter can attach its quantity
    // watcher.
    target.ivGoodIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_createexware_icon, "field 'ivGoodIcon'", ImageView.class);
    target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_item_createexware_name, "field 'tvGoodName'", TextView.class);
    target.tvSpecValue = Utils.findRequiredViewAsType(source, R.id.tv_item_createexware_spec_value, "field 'tvSpecValue'", TextView.class);
    target.tvNumberValue = Utils.findRequiredViewAsType(source, R.id.tv_item_createexware_number_value, "field 'tvNumberValue'", TextView.class);
    target.tvWeightValue = Utils.findRequiredViewAsType(source, R.id.tv_item_createexware_weight_value, "field 'tvWeightValue'", TextView.class);
    target.etExwareNumber = Utils.findRequiredViewAsType(source, R.id.et_item_createexware_exwarenumber, "field 'etExwareNumber'", EditText.class);
    target.tvExwareWeight = Utils.findRequiredViewAsType(source, R.id.tv_item_createexware_exwareweight, "field 'tvExwareWeight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateExWarehouseAdapter.CWHolder target = this.target;
    // The target is cleared before the fields, so a second call throws instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGoodIcon = null;
    target.tvGoodName = null;
    target.tvSpecValue = null;
    target.tvNumberValue = null;
    target.tvWeightValue = null;
    target.etExwareNumber = null;
    target.tvExwareWeight = null;
  }
}
