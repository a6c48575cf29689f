/*
 * Wires an AdditionalRecordActivity to its layout: five views are found by ID and cast into the
 * activity's fields, and the blue button container gets a debounced listener that forwards to
 * onClick. unbind, allowed once, nulls those fields and detaches that listener.
 */
package com.pelrovia.agent.activity.goods.relevant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.CustomPaneView;
import com.pelrovia.agent.R;

public class AdditionalRecordActivity_ViewBinding implements Unbinder {
  private AdditionalRecordActivity target;

  private View viewBlueBtn;

  @UiThread
  public AdditionalRecordActivity_ViewBinding(final AdditionalRecordActivity target, View source) {
    this.target = target;

    View view;
    target.cpRecordNumber = Utils.findRequiredViewAsType(source, R.id.cp_record_number, "field 'cpRecordNumber'", CustomPaneView.class);
    target.cpRecordSourse = Utils.findRequiredViewAsType(source, R.id.cp_record_sourse, "field 'cpRecordSourse'", CustomPaneView.class);
    target.tvBluebtnNext = Utils.findRequiredViewAsType(source, R.id.tv_bluebtn_next, "field 'tvBluebtnNext'", TextView.class);
    target.etMemo = Utils.findRequiredViewAsType(source, R.id.et_addtionalrecord_reason, "field 'etMemo'", EditText.class);
    target.mRecylcerView = Utils.findRequiredViewAsType(source, R.id.recycer_additionrecord_list, "field 'mRecylcerView'", RecyclerView.class);
    // Only the click handler needs this view, so the activity gets no field for it; the reference
    // is kept solely so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.llayout_blue_btn, "method 'onClick'");
    viewBlueBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdditionalRecordActivity target = this.target;
    // A repeated unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cpRecordNumber = null;
    target.cpRecordSourse = null;
    target.tvBluebtnNext = null;
    target.etMemo = null;
    target.mRecylcerView = null;

    // Detaching the listener stops late clicks from calling onClick on an activity whose view
    // fields are already null.
    viewBlueBtn.setOnClickListener(null);
    viewBlueBtn = null;
  }
}
