/*
 * Binds the four summary TextViews of ConfirmPledgeListActivity to views under a root view, and
 * nulls them again on unbind, as a ButterKnife Unbinder.
 */
package com.pelrovia.agent.activity.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class ConfirmPledgeListActivity_ViewBinding implements Unbinder {
    private ConfirmPledgeListActivity target;

    @UiThread
    public ConfirmPledgeListActivity_ViewBinding(ConfirmPledgeListActivity target, View source) {
        this.target = target;

        // If any of these ids is missing from source, construction fails with an exception naming
        // the field, so updateTotals can rely on the three total views being set.
        target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tv_alert, "field 'tvAlert'", TextView.class);
        target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
        target.tvTotalWeight = Utils.findRequiredViewAsType(source, R.id.tv_total_weight, "field 'tvTotalWeight'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmPledgeListActivity target = this.target;
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAlert = null;
        target.tvTotalAmount = null;
        target.tvTotalWeight = null;
        target.tvTotalPrice = null;
    }
}
