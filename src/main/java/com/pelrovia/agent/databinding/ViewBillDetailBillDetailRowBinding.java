/*
 * Binds one bill-detail row layout to a BillDetail so that its category, amount and memo text
 * views show that item's fields. A setter or invalidateAll raises bits in mDirtyFlags and asks for
 * a rebind. executeBindings later takes and clears those bits under the object's lock, reads the
 * bill once and pushes three strings into the views. The static bind method wraps an already
 * inflated root view and rejects any view whose tag does not match this layout.
 */
package com.pelrovia.agent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrovia.agent.model.bill.BillDetail;
import com.pelrovia.agent.utils.StringUtils;

public class ViewBillDetailBillDetailRowBinding extends ViewDataBinding {

    /**
     * There are no included layouts and no ID-mapped views, so mapBindings finds every bound view
     * through its binding tag alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView tvAmount;
    @NonNull
    private final TextView tvCategory;
    @NonNull
    private final TextView tvMemo;
    @Nullable
    private com.pelrovia.agent.model.bill.BillDetail mBillDetail;

    /**
     * Bit 1 means a new BillDetail was set and bit 2 means a full invalidation. Starting at -1
     * sets every bit, so the first executeBindings pass always runs.
     */
    private long mDirtyFlags = -1L;

    public ViewBillDetailBillDetailRowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a four-slot array: slot 0 is the root, slot 1 the category view, slot 2 the amount
        // view and slot 3 the memo view, which is why the casts below use those indexes.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAmount = (TextView) bindings[2];
        this.tvAmount.setTag(null);
        this.tvCategory = (TextView) bindings[1];
        this.tvCategory.setTag(null);
        this.tvMemo = (TextView) bindings[3];
        this.tvMemo.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the views are filled even if setBillDetail is never called.
        invalidateAll();
    }

    @Override public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, but bit 2 alone still passes the 0x3 mask in
                // executeBindings, so a full refresh runs.
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the bill before raising bit 1 so the next pass reads the new value. Null is accepted
     * and leads to the null case handled in executeBindings.
     */
    public void setBillDetail(@Nullable com.pelrovia.agent.model.bill.BillDetail BillDetail) {
        this.mBillDetail = BillDetail;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            // Only ID 4 is handled, and any other ID returns false. A value that is not a
            // BillDetail fails the cast with a ClassCastException.
            case 4:
                setBillDetail((com.pelrovia.agent.model.bill.BillDetail) variable);
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a setter running during this pass
        // marks bits for a later pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringBillDetailMemo = null;
        com.pelrovia.agent.model.bill.BillDetail billDetail = mBillDetail;
        java.lang.String billDetailAmount = null;
        java.lang.String billDetailMemo = null;
        java.lang.String billDetailAmountJavaLangStringG = null;
        java.lang.String billDetailAmountUnit = null;
        java.lang.String billDetailCategoryLabel = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bill, all four locals stay null. Java string concatenation then
                // writes the text "null", so the memo becomes the prefix followed by "null", and a
                // null unit appends "null" after the amount.
                if (billDetail != null) {
                    // read billDetail.amount
                    billDetailAmount = billDetail.amount;
                    // read billDetail.memo
                    billDetailMemo = billDetail.memo;
                    // read billDetail.amountUnit
                    billDetailAmountUnit = billDetail.amountUnit;
                    // read billDetail.categoryLabel
                    billDetailCategoryLabel = billDetail.categoryLabel;
                }


                // read StringUtils.g(billDetail.amount)
                billDetailAmountJavaLangStringG = StringUtils.g(billDetailAmount);
                // read ("备注:") + (billDetail.memo)
                javaLangStringBillDetailMemo = ("备注:") + (billDetailMemo);


                // read (StringUtils.g(billDetail.amount)) + (billDetail.amountUnit)
                billDetailAmountJavaLangStringG = (billDetailAmountJavaLangStringG) + (billDetailAmountUnit);
        }
        // Uses the same mask as the computation above, so the views are touched only when their
        // values were recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvAmount, billDetailAmountJavaLangStringG);
            TextViewBindingAdapter.setText(this.tvCategory, billDetailCategoryLabel);
            TextViewBindingAdapter.setText(this.tvMemo, javaLangStringBillDetailMemo);
        }
    }

    @NonNull
    public static ViewBillDetailBillDetailRowBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. An untagged view, or one from another layout,
        // throws instead of being bound.
        if (!"layout/view_bill_detail_bill_detail_row_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewBillDetailBillDetailRowBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor registers 0 observable fields, so there is never a field change to
        // handle.
        return false;
    }
}
