/*
 * Connects AuthenticateApplyPaymentActivity's fields and click handler to its layout. The
 * constructor looks up each view by id in the given root, casts it to the field's type and stores
 * it on the activity; four of the views also get a click listener that forwards to onViewClicked.
 * unbind reverses this: it clears the fields, removes those four listeners and drops its own
 * references, and a second call fails because the target is already gone.
 */
package com.pelrovia.agent.purchase.authenticateapplypayment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.EmptyLayout;
import com.pelrovia.agent.R;

public class AuthenticateApplyPaymentActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to tell whether it already ran.
   */
  private AuthenticateApplyPaymentActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the activity's
   * fields are cleared.
   */
  private View viewRlPaymentImg;

  private View viewBtnAllow;

  private View viewBtnNotallow;

  private View viewBtnAgreepay;

  @UiThread
  public AuthenticateApplyPaymentActivity_ViewBinding(final AuthenticateApplyPaymentActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails at once if the id is absent from the layout or the view has another
    // type, so a layout change shows up at bind time.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_authenticate_payment_date, "field 'tvDate'", TextView.class);
    target.listvtItem = Utils.findRequiredViewAsType(source, R.id.listv_authenticate_applypayment_item, "field 'listvtItem'", ListView.class);
    view = Utils.findRequiredView(source, R.id.rlayout_authenticate_payment_img, "field 'rlPaymentImg' and method 'onViewClicked'");
    target.rlPaymentImg = Utils.castView(view, R.id.rlayout_authenticate_payment_img, "field 'rlPaymentImg'", RelativeLayout.class);
    viewRlPaymentImg = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has handled, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_authenticate_allow, "field 'btnAllow' and method 'onViewClicked'");
    target.btnAllow = Utils.castView(view, R.id.btn_authenticate_allow, "field 'btnAllow'", Button.class);
    viewBtnAllow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_authenticate_notallow, "field 'btnNotallow' and method 'onViewClicked'");
    target.btnNotallow = Utils.castView(view, R.id.btn_authenticate_notallow, "field 'btnNotallow'", Button.class);
    viewBtnNotallow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The operator layouts, the date, the list and the empty layout get no listener; the activity
    // only fills them or shows and hides them.
    target.llayoutOperatator = Utils.findRequiredViewAsType(source, R.id.llayout_authenticate_operatator, "field 'llayoutOperatator'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_authenticate_agreepay, "field 'btnAuthenticateAgreepay' and method 'onViewClicked'");
    target.btnAuthenticateAgreepay = Utils.castView(view, R.id.btn_authenticate_agreepay, "field 'btnAuthenticateAgreepay'", Button.class);
    viewBtnAgreepay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llayoutAlloperator = Utils.findRequiredViewAsType(source, R.id.llayout_authenticate_alloperator, "field 'llayoutAlloperator'", LinearLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthenticateApplyPaymentActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so the guard above trips on any later
    // call.
    this.target = null;

    target.tvDate = null;
    target.listvtItem = null;
    target.rlPaymentImg = null;
    target.btnAllow = null;
    target.btnNotallow = null;
    target.llayoutOperatator = null;
    target.btnAuthenticateAgreepay = null;
    target.llayoutAlloperator = null;
    target.emptyLayout = null;

    // Listeners are removed so the views no longer hold a path back to the activity through the
    // captured target.
    viewRlPaymentImg.setOnClickListener(null);
    viewRlPaymentImg = null;
    viewBtnAllow.setOnClickListener(null);
    viewBtnAllow = null;
    viewBtnNotallow.setOnClickListener(null);
    viewBtnNotallow = null;
    viewBtnAgreepay.setOnClickListener(null);
    viewBtnAgreepay = null;
  }
}
