/*
 * Shows the extra text after the fixed "其他已支付费用  " prefix. setExtraText, or setVariable with id
 * 20, stores the string, sets dirty bit 1 and requests a rebind, while invalidateAll sets bit 2.
 * executeBindings rewrites the TextView when either bit is set.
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

public class ViewLoanDetailPayHistoryExtraRowBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * A null value is concatenated as the word "null".
     */
    @Nullable
    private String mExtraText;
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView extraText;

    public ViewLoanDetailPayHistoryExtraRowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two views, both found by binding tags: the root LinearLayout at index 0 and the TextView
        // at index 1.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.extraText = (TextView) bindings[1];
        this.extraText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object object, int localFieldId) {
        return false;
    }

    public void setExtraText(@Nullable String extraText) {
        this.mExtraText = extraText;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case 20:
                setExtraText((String) variable);
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // This local shadows the extraText view field, so the view is addressed below as
        // this.extraText.
        String extraText;
        String text = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        extraText = this.mExtraText;
        // 3 means the value changed (1) or a full rebind was requested (2); for example, "15.00"
        // gives "其他已支付费用  15.00", with two spaces before the value.
        if ((3 & dirtyFlags) != 0) {
            text = "其他已支付费用  " + extraText;
        }
        if ((3 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.extraText, text);
        }
    }

    /**
     * Accepts only a root tagged with this row layout's name; any other tag throws a
     * RuntimeException.
     */
    @NonNull
    public static ViewLoanDetailPayHistoryExtraRowBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/view_loan_detail_pay_history_extra_row_0".equals(view.getTag())) {
            return new ViewLoanDetailPayHistoryExtraRowBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
