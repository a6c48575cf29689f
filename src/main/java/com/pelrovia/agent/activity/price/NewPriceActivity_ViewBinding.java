/*
 * ButterKnife binding for NewPriceActivity. The constructor finds each annotated view by id in
 * source, casts it to the field's type, stores it on the target, and routes taps on the confirm
 * button to target.onClick. unbind reverses this and may run only once.
 */
package com.pelrovia.agent.activity.price;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.InputView;
import com.pelrovia.agent.R;

public class NewPriceActivity_ViewBinding implements Unbinder {
  private NewPriceActivity target;

  private View btnNewpriceSureView;

  @UiThread
  public NewPriceActivity_ViewBinding(final NewPriceActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw an exception that names the field when the id is missing from
    // the layout or the view has the wrong type, so the layout and the field declarations must
    // stay in step.
    target.tvActionbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_actionbar_title, "field 'tvActionbarTitle'", TextView.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionBar, "field 'actionBar'", Toolbar.class);
    target.inputNewpriceCategory = Utils.findRequiredViewAsType(source, R.id.input_newprice_category, "field 'inputNewpriceCategory'", InputView.class);
    target.inputNewpriceDate = Utils.findRequiredViewAsType(source, R.id.input_newprice_date, "field 'inputNewpriceDate'", InputView.class);
    target.inputNewpriceMin = Utils.findRequiredViewAsType(source, R.id.input_newprice_min, "field 'inputNewpriceMin'", InputView.class);
    target.inputNewpriceMax = Utils.findRequiredViewAsType(source, R.id.input_newprice_max, "field 'inputNewpriceMax'", InputView.class);
    target.inputNewpriceAvg = Utils.findRequiredViewAsType(source, R.id.input_newprice_avg, "field 'inputNewpriceAvg'", InputView.class);
    view = Utils.findRequiredView(source, R.id.btn_newprice_sure, "field 'btnNewpriceSure' and method 'onClick'");
    target.btnNewpriceSure = Utils.castView(view, R.id.btn_newprice_sure, "field 'btnNewpriceSure'", Button.class);
    // Kept here because unbind clears the target's field before it detaches this listener.
    btnNewpriceSureView = view;
    // The debouncing listener drops rapid repeated taps, which limits duplicate submissions from
    // the confirm button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.activityNewprice = Utils.findRequiredViewAsType(source, R.id.activity_newprice, "field 'activityNewprice'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPriceActivity target = this.target;
    // After the first unbind, target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionbarTitle = null;
    target.actionBar = null;
    target.inputNewpriceCategory = null;
    target.inputNewpriceDate = null;
    target.inputNewpriceMin = null;
    target.inputNewpriceMax = null;
    target.inputNewpriceAvg = null;
    target.btnNewpriceSure = null;
    target.activityNewprice = null;

    btnNewpriceSureView.setOnClickListener(null);
    btnNewpriceSureView = null;
  }
}
