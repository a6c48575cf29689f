/*
 * Connects BillDetailActivity's @BindView fields to their views and later releases them. The
 * constructor looks up each required view in source by id and assigns it to the matching field of
 * the target activity. unbind drops the stored target and sets all eighteen fields back to null. A
 * second unbind call throws, so it must run at most once per binding.
 */
package com.pelrovia.agent.activity.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.CustomPaneView;
import com.app.view.EmptyLayout;
import com.pelrovia.agent.R;

public class BillDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; unbind sets it to null, which is the flag for a
     * finished binding.
     */
    private BillDetailActivity target;

    @UiThread
    public BillDetailActivity_ViewBinding(BillDetailActivity target, View source) {
        this.target = target;

        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_billdetail, "field 'mEmptyLayout'", EmptyLayout.class);
        target.llFooter = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
        target.tvStatusLabel = Utils.findRequiredViewAsType(source, R.id.tv_status_label, "field 'tvStatusLabel'", TextView.class);
        target.llBillDetails = Utils.findRequiredViewAsType(source, R.id.ll_bill_details, "field 'llBillDetails'", LinearLayout.class);
        target.llReceiveAmountPane = Utils.findRequiredViewAsType(source, R.id.ll_receive_amount_pane, "field 'llReceiveAmountPane'", LinearLayout.class);
        target.rlViewPurchaseDetail = Utils.findRequiredViewAsType(source, R.id.rl_view_purchase_detail, "field 'rlViewPurchaseDetail'", RelativeLayout.class);
        target.rlViewGoodsDetail = Utils.findRequiredViewAsType(source, R.id.rl_view_goods_detail, "field 'rlViewGoodsDetail'", RelativeLayout.class);
        target.rlViewLoanDetail = Utils.findRequiredViewAsType(source, R.id.rl_view_loan_detail, "field 'rlViewLoanDetail'", RelativeLayout.class);
        target.rlViewReceiptImg = Utils.findRequiredViewAsType(source, R.id.rl_view_receipt_img, "field 'rlViewReceiptImg'", RelativeLayout.class);
        target.btnActionBtnConfirmReceive = Utils.findRequiredViewAsType(source, R.id.btn_action_btn_confirm_receive, "field 'btnActionBtnConfirmReceive'", Button.class);
        target.llActionBtnCancel = Utils.findRequiredViewAsType(source, R.id.ll_action_btn_cancel, "field 'llActionBtnCancel'", LinearLayout.class);
        target.listvBilldetailPaid = Utils.findRequiredViewAsType(source, R.id.listv_billdetail_paid, "field 'listvBilldetailPaid'", ListView.class);
        target.tvSuppliermaster = Utils.findRequiredViewAsType(source, R.id.tv_item_billlist_suppliermaster, "field 'tvSuppliermaster'", TextView.class);
        target.tvFollowup = Utils.findRequiredViewAsType(source, R.id.tv_item_billlist_followup, "field 'tvFollowup'", TextView.class);
        target.rlViewGoodsHistory = Utils.findRequiredViewAsType(source, R.id.rl_view_goods_history, "field 'rlViewGoodsHistory'", RelativeLayout.class);
        target.repayment = Utils.findRequiredViewAsType(source, R.id.cp_billdetail_repayment, "field 'repayment'", CustomPaneView.class);
        target.number = Utils.findRequiredViewAsType(source, R.id.rl_billdetail_number, "field 'number'", RelativeLayout.class);
        target.company = Utils.findRequiredViewAsType(source, R.id.tv_billdetail_company, "field 'company'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BillDetailActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields stops the activity from holding its views after unbinding.
        target.mEmptyLayout = null;
        target.llFooter = null;
        target.tvStatusLabel = null;
        target.llBillDetails = null;
        target.llReceiveAmountPane = null;
        target.rlViewPurchaseDetail = null;
        target.rlViewGoodsDetail = null;
        target.rlViewLoanDetail = null;
        target.rlViewReceiptImg = null;
        target.btnActionBtnConfirmReceive = null;
        target.llActionBtnCancel = null;
        target.listvBilldetailPaid = null;
        target.tvSuppliermaster = null;
        target.tvFollowup = null;
        target.rlViewGoodsHistory = null;
        target.repayment = null;
        target.number = null;
        target.company = null;
    }
}
