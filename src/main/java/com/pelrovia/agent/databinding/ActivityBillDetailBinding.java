/*
 * Binds a bill detail screen to one BillDetailResult. The constructor looks up 28 views once.
 * setBillDetailResult stores the result, sets a dirty bit and asks for a rebind, and
 * executeBindings later reads the bill, the unpaid summary and the supplier out of it and writes
 * eleven text views. Every amount goes through StringUtils.formatAmount with its unit string
 * appended. Nested objects are read only when they are non-null, so a missing part leaves its
 * locals at null or 0 instead of throwing, and the flags are read and written only inside
 * synchronized blocks.
 */
package com.pelrovia.agent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.view.CustomPaneView;
import com.app.view.EmptyLayout;
import com.app.view.MyListView;
import com.pelrovia.agent.R;
import com.pelrovia.agent.model.bill.BillDetailResult;
import com.pelrovia.agent.utils.StringUtils;

public class ActivityBillDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static{
        // Views at indexes 12 to 27 are found by id. The eleven text views at slots 1 to 11 are
        // not in this map; the constructor takes them from those slots and clears their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.empty_billdetail, 12);
        sViewsWithIds.put(R.id.scroll_view, 13);
        sViewsWithIds.put(R.id.rl_billdetail_number, 14);
        sViewsWithIds.put(R.id.ll_bill_details, 15);
        sViewsWithIds.put(R.id.ll_receive_amount_pane, 16);
        sViewsWithIds.put(R.id.tv_billdetail_finalamount, 17);
        sViewsWithIds.put(R.id.listv_billdetail_paid, 18);
        sViewsWithIds.put(R.id.cp_billdetail_repayment, 19);
        sViewsWithIds.put(R.id.rl_view_receipt_img, 20);
        sViewsWithIds.put(R.id.rl_view_purchase_detail, 21);
        sViewsWithIds.put(R.id.rl_view_loan_detail, 22);
        sViewsWithIds.put(R.id.rl_view_goods_detail, 23);
        sViewsWithIds.put(R.id.rl_view_goods_history, 24);
        sViewsWithIds.put(R.id.ll_footer, 25);
        sViewsWithIds.put(R.id.btn_action_btn_confirm_receive, 26);
        sViewsWithIds.put(R.id.ll_action_btn_cancel, 27);
    }
    // views
    @NonNull
    public final Button btnActionConfirmReceive;
    @NonNull
    public final CustomPaneView cpBillDetailRepayment;
    @NonNull
    public final EmptyLayout emptyBillDetail;
    @NonNull
    public final MyListView listvBillDetailPaid;
    @NonNull
    public final LinearLayout llActionBtnCancel;
    @NonNull
    public final LinearLayout llBillDetails;
    @NonNull
    public final LinearLayout llFooter;
    @NonNull
    public final LinearLayout llReceiveAmountPane;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView tvBillDetailNumber;
    @NonNull
    private final TextView tvBillDetailPaid;
    @NonNull
    private final TextView tvBillDetailUnpaid;
    @NonNull
    private final TextView tvBillDetailTotal;
    @NonNull
    private final TextView tvBillDetailDate;
    @NonNull
    public final RelativeLayout rlBilldetailNumber;
    @NonNull
    public final RelativeLayout rlViewGoodsDetail;
    @NonNull
    public final RelativeLayout rlViewGoodsHistory;
    @NonNull
    public final RelativeLayout rlViewLoanDetail;
    @NonNull
    public final RelativeLayout rlViewPurchaseDetail;
    @NonNull
    public final RelativeLayout rlViewReceiptImg;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView tvSupplierName;
    @NonNull
    public final TextView tvFinalAmount;
    @NonNull
    public final TextView tvRmbAmount;
    @NonNull
    public final TextView tvUsdAmount;
    @NonNull
    public final TextView tvFollowupUser;
    @NonNull
    public final TextView tvMasterUser;
    @NonNull
    public final TextView tvStatusLabel;
    // variables
    @Nullable
    private BillDetailResult billDetailResult;
    /**
     * Bit 0x1 means billDetailResult changed and bit 0x2 means a full invalidate. Starting at -1
     * sets both, and the constructor then narrows the value to 0x2.
     */
    private long dirtyFlags = -1;
    public ActivityBillDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 28 slots: 0 is the root, 1 to 11 are the text views written by executeBindings, and 12
        // to 27 are the id-mapped views above.
        final Object[] bindings = mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds);
        this.btnActionConfirmReceive = (Button) bindings[26];
        this.cpBillDetailRepayment = (CustomPaneView) bindings[19];
        this.emptyBillDetail = (EmptyLayout) bindings[12];
        this.listvBillDetailPaid = (MyListView) bindings[18];
        this.llActionBtnCancel = (LinearLayout) bindings[27];
        this.llBillDetails = (LinearLayout) bindings[15];
        this.llFooter = (LinearLayout) bindings[25];
        this.llReceiveAmountPane = (LinearLayout) bindings[16];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Each view that executeBindings writes to has its tag cleared after lookup. tvFinalAmount
        // at slot 17 is looked up by id and is never written here.
        this.tvBillDetailNumber = (TextView) bindings[1];
        this.tvBillDetailNumber.setTag(null);
        this.tvBillDetailPaid = (TextView) bindings[11];
        this.tvBillDetailPaid.setTag(null);
        this.tvBillDetailUnpaid = (TextView) bindings[6];
        this.tvBillDetailUnpaid.setTag(null);
        this.tvBillDetailTotal = (TextView) bindings[7];
        this.tvBillDetailTotal.setTag(null);
        this.tvBillDetailDate = (TextView) bindings[8];
        this.tvBillDetailDate.setTag(null);
        this.rlBilldetailNumber = (RelativeLayout) bindings[14];
        this.rlViewGoodsDetail = (RelativeLayout) bindings[23];
        this.rlViewGoodsHistory = (RelativeLayout) bindings[24];
        this.rlViewLoanDetail = (RelativeLayout) bindings[22];
        this.rlViewPurchaseDetail = (RelativeLayout) bindings[21];
        this.rlViewReceiptImg = (RelativeLayout) bindings[20];
        this.scrollView = (ScrollView) bindings[13];
        this.tvSupplierName = (TextView) bindings[2];
        this.tvSupplierName.setTag(null);
        this.tvFinalAmount = (TextView) bindings[17];
        this.tvRmbAmount = (TextView) bindings[9];
        this.tvRmbAmount.setTag(null);
        this.tvUsdAmount = (TextView) bindings[10];
        this.tvUsdAmount.setTag(null);
        this.tvFollowupUser = (TextView) bindings[5];
        this.tvFollowupUser.setTag(null);
        this.tvMasterUser = (TextView) bindings[4];
        this.tvMasterUser.setTag(null);
        this.tvStatusLabel = (TextView) bindings[3];
        this.tvStatusLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @NonNull
    public static ActivityBillDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag, null included, throws
        // instead of binding the wrong view tree.
        if ("layout/activity_bill_detail_0".equals(view.getTag())) {
            return new ActivityBillDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 from the setter is dropped. 0x2 alone
            // still passes the 0x3 mask, so every view is rebound anyway.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void setBillDetailResult(@Nullable BillDetailResult BillDetailResult) {
        this.billDetailResult = BillDetailResult;
        synchronized(this) {
            // Marks the result bit. The OR keeps any pending invalidate bit, so after
            // invalidateAll and then this setter the flags read 0x3.
            dirtyFlags |= 0x1L;
        }
        // Notifies observers under property id 2, the same id that setVariable routes to this
        // setter.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            // Id 2 is the only variable; any other id returns false, so the caller knows the value
            // was not set here.
            case 2:
                setBillDetailResult((BillDetailResult) variable);
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a setter that runs during this pass
        // leaves a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Reads the field once into a local, so the whole pass uses the same result even if the
        // setter replaces it meanwhile.
        BillDetailResult billDetailResult = this.billDetailResult;
        BillDetailResult.Bill pBillUnpaidSummaryBean = null;
        String usdAmountUnit = null;
        String totalAmount = null;
        String usdAmount = null;
        String rmbAmount = null;
        BillDetailResult.Bill pBillUnpaidSummaryBillBean = null;
        String totalAmountUnit = null;
        String rmbAmountUnit = null;
        int pBillUnpaidSummaryBillBeanId = 0;
        String pBillUnpaidSummaryBillBeanUsdAmountUnit = null;
        String pBillUnpaidSummaryBillBeanRmbAmountUnit = null;
        String pBillUnpaidSummaryBillBeanTotalAmountUnit = null;
        BillDetailResult.Supplier pBillUnpaidSummarySupplierBean = null;
        String pBillUnpaidSummaryBillBeanTotalAmount = null;
        String pBillUnpaidSummaryBillBeanStatusLabel = null;
        String pBillUnpaidSummaryBillBeanUsdAmount = null;
        String pBillUnpaidSummaryBillBeanRmbAmount = null;
        String pBillDetailNumber = null;
        String pFollowupUserName = null;
        BillDetailResult.Supplier.FollowupUser pBillUnpaidSummarySupplierBeanFollowupUser = null;
        String pBillUnpaidSummarySupplierBeanName = null;
        String pBillUnpaidSummarySupplierBeanMasterUserName = null;
        String pTotalAmountStrRmbAmountUnit = null;
        String pTotalAmountStrUsdAmountUnit = null;
        String pTotalAmountStrTotalAmountUnit = null;
        String pTotalAmountStrUsdAmount = null;
        String pTotalAmountStrRmbAmount = null;
        String pTotalAmountStrTotalAmount = null;

        // Either dirty bit triggers a full recompute. There is no per-field path, so any change
        // rewrites all eleven views.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null result leaves the three nested objects null, so every field read below is
            // skipped.
            if (billDetailResult != null) {
                pBillUnpaidSummaryBean = billDetailResult.unpaidSummary;
                pBillUnpaidSummaryBillBean = billDetailResult.bill;
                pBillUnpaidSummarySupplierBean = billDetailResult.supplier;
            }

            // The unpaid summary supplies the amounts shown in tvBillDetailPaid, tvRmbAmount and
            // tvUsdAmount.
            if (pBillUnpaidSummaryBean != null) {
                usdAmountUnit = pBillUnpaidSummaryBean.usdAmountUnit;
                totalAmount = pBillUnpaidSummaryBean.totalAmount;
                usdAmount = pBillUnpaidSummaryBean.usdAmount;
                rmbAmount = pBillUnpaidSummaryBean.rmbAmount;
                totalAmountUnit = pBillUnpaidSummaryBean.totalAmountUnit;
                rmbAmountUnit = pBillUnpaidSummaryBean.rmbAmountUnit;
            }
            // The bill supplies the id, the status label and the three amounts shown in
            // tvBillDetailUnpaid, tvBillDetailTotal and tvBillDetailDate.
            if (pBillUnpaidSummaryBillBean != null) {
                pBillUnpaidSummaryBillBeanId = pBillUnpaidSummaryBillBean.id;
                pBillUnpaidSummaryBillBeanUsdAmountUnit = pBillUnpaidSummaryBillBean.usdAmountUnit;
                pBillUnpaidSummaryBillBeanRmbAmountUnit = pBillUnpaidSummaryBillBean.rmbAmountUnit;
                pBillUnpaidSummaryBillBeanTotalAmountUnit = pBillUnpaidSummaryBillBean.totalAmountUnit;
                pBillUnpaidSummaryBillBeanTotalAmount = pBillUnpaidSummaryBillBean.totalAmount;
                pBillUnpaidSummaryBillBeanStatusLabel = pBillUnpaidSummaryBillBean.statusLabel;
                pBillUnpaidSummaryBillBeanUsdAmount = pBillUnpaidSummaryBillBean.usdAmount;
                pBillUnpaidSummaryBillBeanRmbAmount = pBillUnpaidSummaryBillBean.rmbAmount;
            }

            // Supplier fields feed tvSupplierName and tvMasterUser; the follow-up user is unpacked
            // further down.
            if (pBillUnpaidSummarySupplierBean != null) {
                pBillUnpaidSummarySupplierBeanFollowupUser = pBillUnpaidSummarySupplierBean.followupUser;
                pBillUnpaidSummarySupplierBeanName = pBillUnpaidSummarySupplierBean.name;
                pBillUnpaidSummarySupplierBeanMasterUserName = pBillUnpaidSummarySupplierBean.masterUserName;
            }

            // unpaid summary amounts
            pTotalAmountStrTotalAmountUnit = StringUtils.formatAmount(totalAmount) + (totalAmountUnit);
            // Each amount is formatted on its own and its unit is appended as a separate string.
            // The concatenation adds no separator, so the unit follows the formatted figure
            // directly.
            pTotalAmountStrUsdAmount = StringUtils.formatAmount(usdAmount) + (usdAmountUnit);
            pTotalAmountStrRmbAmount = StringUtils.formatAmount(rmbAmount) + (rmbAmountUnit);

            // bill amounts
            pTotalAmountStrUsdAmountUnit = StringUtils.formatAmount(pBillUnpaidSummaryBillBeanUsdAmount) + (pBillUnpaidSummaryBillBeanUsdAmountUnit);
            // The USD line above, this RMB line and the total line below read the bill, not the
            // summary. They end up in tvBillDetailTotal, tvBillDetailUnpaid and tvBillDetailDate
            // respectively.
            pTotalAmountStrRmbAmountUnit = StringUtils.formatAmount(pBillUnpaidSummaryBillBeanRmbAmount) + (pBillUnpaidSummaryBillBeanRmbAmountUnit);
            pTotalAmountStrTotalAmount = StringUtils.formatAmount(pBillUnpaidSummaryBillBeanTotalAmount) + (pBillUnpaidSummaryBillBeanTotalAmountUnit);

            // The id is a primitive that defaults to 0, so when the bill or the whole result is
            // null the number view shows "0" rather than staying empty.
            pBillDetailNumber = java.lang.Integer.toString(pBillUnpaidSummaryBillBeanId);

            // Reached only if the supplier was non-null; a missing follow-up user leaves the name
            // null.
            if (pBillUnpaidSummarySupplierBeanFollowupUser != null) {
                pFollowupUserName = pBillUnpaidSummarySupplierBeanFollowupUser.name;
            }
        }
        // Uses the same mask as above, so views are written only on the pass that recomputed the
        // values.
        if ((dirtyFlags & 0x3L) != 0) {
            // The paid view gets the summary total, the unpaid view the bill RMB amount, the total
            // view the bill USD amount and the date view the bill total amount, each with its
            // unit.
            TextViewBindingAdapter.setText(this.tvBillDetailNumber, pBillDetailNumber);
            TextViewBindingAdapter.setText(this.tvBillDetailPaid, pTotalAmountStrTotalAmountUnit);
            TextViewBindingAdapter.setText(this.tvBillDetailUnpaid, pTotalAmountStrRmbAmountUnit);
            TextViewBindingAdapter.setText(this.tvBillDetailTotal, pTotalAmountStrUsdAmountUnit);
            TextViewBindingAdapter.setText(this.tvBillDetailDate, pTotalAmountStrTotalAmount);
            TextViewBindingAdapter.setText(this.tvSupplierName, pBillUnpaidSummarySupplierBeanName);
            // The RMB and USD views show the unpaid summary's amounts, not the bill's.
            TextViewBindingAdapter.setText(this.tvRmbAmount, pTotalAmountStrRmbAmount);
            TextViewBindingAdapter.setText(this.tvUsdAmount, pTotalAmountStrUsdAmount);
            TextViewBindingAdapter.setText(this.tvFollowupUser, pFollowupUserName);
            TextViewBindingAdapter.setText(this.tvMasterUser, pBillUnpaidSummarySupplierBeanMasterUserName);
            TextViewBindingAdapter.setText(this.tvStatusLabel, pBillUnpaidSummaryBillBeanStatusLabel);
        }
    }
}
