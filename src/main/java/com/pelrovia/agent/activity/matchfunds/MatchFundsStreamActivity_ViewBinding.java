/*
 * Wires the views of a funds-matching form into fields of MatchFundsStreamActivity and later
 * clears them. The constructor looks up one button and eight InputView fields inside the given
 * root view: four for the buyer and four for the seller. unbind sets each of those fields back to
 * null and may run only once.
 */
package com.pelrovia.agent.activity.matchfunds;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.InputView;
import com.pelrovia.agent.R;

public class MatchFundsStreamActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private MatchFundsStreamActivity target;

  @UiThread
  public MatchFundsStreamActivity_ViewBinding(MatchFundsStreamActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes construction fail, and
    // the quoted field name shows which binding broke.
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, 
        "field 'btnNext'", Button.class);
    target.inputBuyerName = Utils.findRequiredViewAsType(source, R.id.input_buyer_name, 
        "field 'inputBuyerName'", InputView.class);
    target.inputBuyerPerson = Utils.findRequiredViewAsType(source, R.id.input_buyer_person, 
        "field 'inputBuyerPerson'", InputView.class);
    target.inputBuyerPersonName = Utils.findRequiredViewAsType(source, R.id.input_buyer_personName, 
        "field 'inputBuyerPersonName'", InputView.class);
    target.inputBuyerNumber = Utils.findRequiredViewAsType(source, R.id.input_buyer_number, 
        "field 'inputBuyerNumber'", InputView.class);
    target.inputSellerName = Utils.findRequiredViewAsType(source, R.id.input_seller_name, 
        "field 'inputSellerName'", InputView.class);
    target.inputSellerPerson = Utils.findRequiredViewAsType(source, R.id.input_seller_person, 
        "field 'inputSellerPerson'", InputView.class);
    target.inputSellerPersonName = Utils.findRequiredViewAsType(source, R.id.input_seller_personName, 
        "field 'inputSellerPersonName'", InputView.class);
    target.inputSellerNumber = Utils.findRequiredViewAsType(source, R.id.input_seller_number, 
        "field 'inputSellerNumber'", InputView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchFundsStreamActivity target = this.target;
    // Reading the target and nulling it before anything else makes a second unbind throw instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field means the activity no longer holds references to its layout's views
    // after teardown.
    target.btnNext = null;
    target.inputBuyerName = null;
    target.inputBuyerPerson = null;
    target.inputBuyerPersonName = null;
    target.inputBuyerNumber = null;
    target.inputSellerName = null;
    target.inputSellerPerson = null;
    target.inputSellerPersonName = null;
    target.inputSellerNumber = null;
  }
}
