/*
 * Connects ConfirmTakeGoodsListActivity's view fields to the views under a given root, and routes
 * clicks on the four clickable panes and the agree button to its onViewClicked. The constructor
 * looks up each view by id, so a missing or wrongly typed view fails during binding rather than
 * later. The four clickable views are also kept in fields so unbind can detach their listeners.
 * unbind nulls every bound field of the target and every kept view, and may run only once.
 */
package com.pelrovia.agent.activity.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.CustomPaneView;
import com.app.view.EmptyLayout;
import com.app.view.MaxHeightListView;
import com.pelrovia.agent.R;

public class ConfirmTakeGoodsListActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A second unbind call sees null and throws.
     */
    private ConfirmTakeGoodsListActivity target;

    /**
     * The four views below are kept only so unbind can remove their click listeners.
     */
    private View takedateView;
    private View taketimeView;
    private View repaydateView;
    private View agreeView;

    /**
     * The description strings name the field, and the method where one is bound, for the error
     * raised when a required view is missing or has the wrong type.
     */
    @UiThread
    public ConfirmTakeGoodsListActivity_ViewBinding(final ConfirmTakeGoodsListActivity target, View source) {
        this.target = target;

        View view;
        target.lvGoodslist = Utils.findRequiredViewAsType(source, R.id.listv_takegoods_goodslist, "field 'lvGoodslist'", MaxHeightListView.class);
        target.tvGoodsQuantity = Utils.findRequiredViewAsType(source, R.id.cp_takegoods_quantity, "field 'tvGoodsQuantity'", CustomPaneView.class);
        target.tvGoodsWeight = Utils.findRequiredViewAsType(source, R.id.cp_takegoods_weight, "field 'tvGoodsWeight'", CustomPaneView.class);
        target.tvGoodsValue = Utils.findRequiredViewAsType(source, R.id.cp_takegoods_value, "field 'tvGoodsValue'", CustomPaneView.class);
        // Fetched as a plain View first so the same reference can take a listener and be kept,
        // then cast to the field's type.
        view = Utils.findRequiredView(source, R.id.cp_takegoods_takedate, "field 'tvTakedate' and method 'onViewClicked'");
        target.tvTakedate = Utils.castView(view, R.id.cp_takegoods_takedate, "field 'tvTakedate'", CustomPaneView.class);
        takedateView = view;
        // DebouncingOnClickListener drops a further click that arrives before the previous one has
        // been reset, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.cp_takegoods_taketime, "field 'tvTaketime' and method 'onViewClicked'");
        target.tvTaketime = Utils.castView(view, R.id.cp_takegoods_taketime, "field 'tvTaketime'", CustomPaneView.class);
        taketimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.cp_takegoods_repaydate, "field 'tvRepaydate' and method 'onViewClicked'");
        target.tvRepaydate = Utils.castView(view, R.id.cp_takegoods_repaydate, "field 'tvRepaydate'", CustomPaneView.class);
        repaydateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_takegoods_emptylayout, "field 'emptyLayout'", EmptyLayout.class);
        target.tvLoan = Utils.findRequiredViewAsType(source, R.id.cp_takegoods_loan, "field 'tvLoan'", CustomPaneView.class);
        target.tvInterest = Utils.findRequiredViewAsType(source, R.id.cp_takegoods_interest, "field 'tvInterest'", CustomPaneView.class);
        target.tvCost = Utils.findRequiredViewAsType(source, R.id.cp_takegoods_cost, "field 'tvCost'", CustomPaneView.class);
        target.tvTotalamount = Utils.findRequiredViewAsType(source, R.id.cp_takegoods_totalamount, "field 'tvTotalamount'", CustomPaneView.class);
        target.llExceptBill = Utils.findRequiredViewAsType(source, R.id.ll_takegoods_estimate_result, "field 'llExceptBill'", LinearLayout.class);
        // The agree button is wired the same way, even though the activity hides it in estimate
        // mode.
        view = Utils.findRequiredView(source, R.id.tv_takegoods_agree, "field 'tvAgreeTake' and method 'onViewClicked'");
        target.tvAgreeTake = Utils.castView(view, R.id.tv_takegoods_agree, "field 'tvAgreeTake'", TextView.class);
        agreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvDateTip = Utils.findRequiredViewAsType(source, R.id.tv_takegoods_datetip, "field 'tvDateTip'", TextView.class);
    }

    /**
     * Clears target first, so any later call throws "Bindings already cleared."
     */
    @Override
    @CallSuper
    public void unbind() {
        ConfirmTakeGoodsListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the bound views.
        target.lvGoodslist = null;
        target.tvGoodsQuantity = null;
        target.tvGoodsWeight = null;
        target.tvGoodsValue = null;
        target.tvTakedate = null;
        target.tvTaketime = null;
        target.tvRepaydate = null;
        target.emptyLayout = null;
        target.tvLoan = null;
        target.tvInterest = null;
        target.tvCost = null;
        target.tvTotalamount = null;
        target.llExceptBill = null;
        target.tvAgreeTake = null;
        target.tvDateTip = null;

        // Removing the listeners stops the kept views from calling back into the activity after
        // unbinding.
        takedateView.setOnClickListener(null);
        takedateView = null;
        taketimeView.setOnClickListener(null);
        taketimeView = null;
        repaydateView.setOnClickListener(null);
        repaydateView = null;
        agreeView.setOnClickListener(null);
        agreeView = null;
    }
}
