/*
 * Connects EnterPayInfoActivity's annotated fields to the views under a given root view and wires
 * the commit button to onViewClicked, following ButterKnife's Unbinder contract. The constructor
 * must run before the activity reads any of those fields. unbind reverses the work and can run
 * only once, because it clears target and throws if target is already null.
 */
package com.pelrovia.agent.purchase.enterpayinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.InputView;
import com.pelrovia.agent.R;

public class EnterPayInfoActivity_ViewBinding implements Unbinder {

    /**
     * Activity being bound; unbind sets it to null, which marks the binding as cleared.
     */
    private EnterPayInfoActivity target;

    /**
     * Held so unbind can remove the click listener after the activity's btntCommit field has been
     * cleared.
     */
    private View commitView;

    /**
     * Each lookup through Utils.findRequiredViewAsType throws IllegalStateException naming the
     * field when the id is missing or the view has another type.
     */
    @UiThread
    public EnterPayInfoActivity_ViewBinding(final EnterPayInfoActivity target, View source) {

        this.target = target;
        target.inputFinal = Utils.findRequiredViewAsType(source, R.id.input_payinfo_final, "field 'inputFinal'",
                InputView.class);
        target.inputTariff = Utils.findRequiredViewAsType(source, R.id.input_payinfo_tariff, "field 'inputTariff'",
                InputView.class);
        target.inputtTariff2 = Utils.findRequiredViewAsType(source, R.id.input_payinfo_tariff2, "field 'inputtTariff2'",
                InputView.class);
        target.llayouttTariff = Utils.findRequiredViewAsType(source, R.id.llayout_payinfo_tariff, "field 'llayouttTariff'",
                LinearLayout.class);
        target.inputtTaxes = Utils.findRequiredViewAsType(source, R.id.input_payinfo_taxes, "field 'inputtTaxes'",
                InputView.class);
        target.inputtTaxes2 = Utils.findRequiredViewAsType(source, R.id.input_payinfo_taxes2, "field 'inputtTaxes2'",
                InputView.class);
        target.llayouttTaxes = Utils.findRequiredViewAsType(source, R.id.llayout_payinfo_taxes, "field 'llayouttTaxes'",
                LinearLayout.class);
        target.inputtDate = Utils.findRequiredViewAsType(source, R.id.input_payinfo_date, "field 'inputtDate'",
                InputView.class);
        target.inputtSource = Utils.findRequiredViewAsType(source, R.id.input_payinfo_source, "field 'inputtSource'",
                InputView.class);
        target.inputtStatement = Utils.findRequiredViewAsType(source, R.id.input_payinfo_statement, "field 'inputtStatement'",
                InputView.class);
        // The button is found once as a plain View so the listener can be attached, then cast for
        // the btntCommit field.
        View view = Utils.findRequiredView(source, R.id.btn_payinfo_commit, "field 'btntCommit' and method 'onViewClicked'");
        target.btntCommit = Utils.castView(view, R.id.btn_payinfo_commit, "field 'btntCommit'", Button.class);
        commitView = view;
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the
        // next main-thread post, so a quick double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onViewClicked();
            }
        });
        target.inputGoods = Utils.findRequiredViewAsType(source, R.id.input_payinfo_goods, "field 'inputGoods'",
                InputView.class);
        target.inputPayinfoSummary = Utils.findRequiredViewAsType(source, R.id.input_payinfo_summary, "field 'inputPayinfoSummary'",
                InputView.class);
        target.llayoutGoods = Utils.findRequiredViewAsType(source, R.id.llayout_payinfo_goods, "field 'llayoutGoods'",
                LinearLayout.class);
        target.inputSubscription = Utils.findRequiredViewAsType(source, R.id.input_payinfo_subscription, "field 'inputSubscription'",
                InputView.class);
        target.llayoutOther = Utils.findRequiredViewAsType(source, R.id.llayout_enterpayinfo_other, "field 'llayoutOther'",
                LinearLayout.class);
    }

    /**
     * Clears every bound field and the button's listener so the binding no longer refers to the
     * activity's views.
     */
    @Override
    @CallSuper
    public void unbind() {

        EnterPayInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that any later call fails at the check above.
        this.target = null;

        target.inputFinal = null;
        target.inputTariff = null;
        target.inputtTariff2 = null;
        target.llayouttTariff = null;
        target.inputtTaxes = null;
        target.inputtTaxes2 = null;
        target.llayouttTaxes = null;
        target.inputtDate = null;
        target.inputtSource = null;
        target.inputtStatement = null;
        target.btntCommit = null;
        target.inputGoods = null;
        target.inputPayinfoSummary = null;
        target.llayoutGoods = null;
        target.inputSubscription = null;
        target.llayoutOther = null;

        commitView.setOnClickListener(null);
        commitView = null;
    }
}
