/*
 * Connects ApplyPaymentActivity's annotated fields to views in an inflated layout and wires up its
 * two click targets. The constructor looks up each id in source, checks the view's type and
 * assigns it to the matching field. The update button and the empty panel get debouncing listeners
 * that call onViewClicked. unbind reverses all of this: it nulls every field and both listeners,
 * and a second call throws.
 */
package com.pelrovia.agent.purchase.applyPayment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.EmptyLayout;
import com.app.view.InputView;
import com.app.view.NoScrollGridView;
import com.pelrovia.agent.R;

public class ApplyPaymentActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards, which marks the bindings as cleared.
   */
  private ApplyPaymentActivity target;

  /**
   * The two clickable views are kept so that unbind can detach their listeners.
   */
  private View viewPaymentUpdate;
  private View viewEmptyContent;

  @UiThread
  public ApplyPaymentActivity_ViewBinding(final ApplyPaymentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has a different type, and
    // the field description it is given names the field in the error.
    target.cboxFinalpayment = Utils.findRequiredViewAsType(source, R.id.cbox_payment_finalpayment, "field 'cboxFinalpayment'", CheckBox.class);
    target.cboxPaymentTaxes = Utils.findRequiredViewAsType(source, R.id.cbox_payment_taxes, "field 'cboxPaymentTaxes'", CheckBox.class);
    target.cboxPaymentTariff = Utils.findRequiredViewAsType(source, R.id.cbox_payment_tariff, "field 'cboxPaymentTariff'", CheckBox.class);
    target.cboxPaymentGoods = Utils.findRequiredViewAsType(source, R.id.cbox_payment_goods, "field 'cboxPaymentGoods'", CheckBox.class);
    target.cboxBargainmoney = Utils.findRequiredViewAsType(source, R.id.cbox_payment_bargainmoney, "field 'cboxBargainmoney'", CheckBox.class);
    target.llFutures = Utils.findRequiredViewAsType(source, R.id.ll_futures, "field 'llFutures'", LinearLayout.class);
    target.ivPaymentEmptycontentMark = Utils.findRequiredViewAsType(source, R.id.iv_payment_emptycontent_mark, "field 'ivPaymentEmptycontentMark'", ImageView.class);
    target.inputPaymentFinalpayment = Utils.findRequiredViewAsType(source, R.id.input_payment_finalpayment, "field 'inputPaymentFinalpayment'", InputView.class);
    target.inputPaymentTaxes = Utils.findRequiredViewAsType(source, R.id.input_payment_taxes, "field 'inputPaymentTaxes'", InputView.class);
    target.inputPaymentTariff = Utils.findRequiredViewAsType(source, R.id.input_payment_tariff, "field 'inputPaymentTariff'", InputView.class);
    target.inputBarginmoney = Utils.findRequiredViewAsType(source, R.id.input_payment_barginmoney, "field 'inputBarginmoney'", InputView.class);
    target.inputPaymentGoods = Utils.findRequiredViewAsType(source, R.id.input_payment_goods, "field 'inputPaymentGoods'", InputView.class);
    target.gridPaymentSupply = Utils.findRequiredViewAsType(source, R.id.grid_payment_supply, "field 'gridPaymentSupply'", NoScrollGridView.class);
    target.llPaymentPicture = Utils.findRequiredViewAsType(source, R.id.ll_payment_picture, "field 'llPaymentPicture'", LinearLayout.class);
    // The update button is both a field and a click target, so it is looked up once, cast to
    // Button, and then given its listener.
    view = Utils.findRequiredView(source, R.id.btn_payment_update, "field 'btnPaymentUpdate' and method 'onViewClicked'");
    target.btnPaymentUpdate = Utils.castView(view, R.id.btn_payment_update, "field 'btnPaymentUpdate'", Button.class);
    viewPaymentUpdate = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks until a posted re-enable runs, so a
    // fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.Content = Utils.findRequiredViewAsType(source, R.id.rlayout_payment_content, "field 'Content'", RelativeLayout.class);
    // The empty panel is bound the same way; in the activity, its click reloads the items.
    view = Utils.findRequiredView(source, R.id.rlayout_payment_emptycontent, "field 'emptycontent' and method 'onViewClicked'");
    target.emptycontent = Utils.castView(view, R.id.rlayout_payment_emptycontent, "field 'emptycontent'", RelativeLayout.class);
    viewEmptyContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.applypayment_empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyPaymentActivity target = this.target;
    // Because target is cleared first, a second unbind fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cboxFinalpayment = null;
    target.cboxPaymentTaxes = null;
    target.cboxPaymentTariff = null;
    target.cboxPaymentGoods = null;
    target.cboxBargainmoney = null;
    target.llFutures = null;
    target.ivPaymentEmptycontentMark = null;
    target.inputPaymentFinalpayment = null;
    target.inputPaymentTaxes = null;
    target.inputPaymentTariff = null;
    target.inputBarginmoney = null;
    target.inputPaymentGoods = null;
    target.gridPaymentSupply = null;
    target.llPaymentPicture = null;
    target.btnPaymentUpdate = null;
    target.Content = null;
    target.emptycontent = null;
    target.emptyLayout = null;

    // The listeners are detached so that the views no longer reach the activity.
    viewPaymentUpdate.setOnClickListener(null);
    viewPaymentUpdate = null;
    viewEmptyContent.setOnClickListener(null);
    viewEmptyContent = null;
  }
}
