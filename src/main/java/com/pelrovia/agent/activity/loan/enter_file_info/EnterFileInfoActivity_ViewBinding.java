/*
 * Butter Knife binding for EnterFileInfoActivity. The constructor looks up the three grids, the
 * address field and the next button by id in source and assigns them to the activity's fields;
 * findRequiredViewAsType fails if a view is missing or has the wrong type. unbind clears the same
 * fields and forgets the target.
 */
package com.pelrovia.agent.activity.loan.enter_file_info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.NoScrollGridView;
import com.pelrovia.agent.R;

public class EnterFileInfoActivity_ViewBinding implements Unbinder {
  private EnterFileInfoActivity target;

  @UiThread
  public EnterFileInfoActivity_ViewBinding(EnterFileInfoActivity target, View source) {
    this.target = target;

    target.gridFirst = Utils.findRequiredViewAsType(source, R.id.grid_image_first, "field 'gridFirst'", NoScrollGridView.class);
    target.gridSecond = Utils.findRequiredViewAsType(source, R.id.grid_image_second, "field 'gridSecond'", NoScrollGridView.class);
    target.gridThird = Utils.findRequiredViewAsType(source, R.id.grid_image_third, "field 'gridThird'", NoScrollGridView.class);
    target.inputEntryAddress = Utils.findRequiredViewAsType(source, R.id.input_entry_address, "field 'inputEntryAddress'", EditText.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterFileInfoActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridFirst = null;
    target.gridSecond = null;
    target.gridThird = null;
    target.inputEntryAddress = null;
    target.btnNext = null;
  }
}
