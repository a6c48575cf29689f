/*
 * Binds the split-goods confirmation layout to a SplitGoodsResult, filling a total-weight and a
 * total-price text view from its split part. The footer, the confirm button and the goods list are
 * only exposed for the owning code to fill. setSplitGoodsResult stores the result and flags it,
 * and the next executeBindings pass copies four strings out and writes each value joined to its
 * unit.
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
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.model.goods.SplitGoodsResult;

public class ActivityConfirmSplitGoodsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static{
        // Ids for the three views taken by id, at slots 3 to 5; the two text views at slots 1 and
        // 2 are not listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_footer, 3);
        sViewsWithIds.put(R.id.btn_confirm_commit, 4);
        sViewsWithIds.put(R.id.ll_goods_list, 5);
    }
    // views
    @NonNull
    public final Button btnConfirmCommit;
    @NonNull
    public final LinearLayout llFooter;
    @NonNull
    public final LinearLayout llGoodsList;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView tvTotalWeight;
    @NonNull
    private final TextView tvTotalPrice;
    // variables
    @Nullable
    private SplitGoodsResult splitGoodsResult;
    /**
     * Bit 0x1 marks a new result and 0x2 a full invalidate; the constructor's invalidateAll sets
     * the value to 0x2.
     */
    private long dirtyFlags = -1;
    public ActivityConfirmSplitGoodsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root at 0, the two text views at 1 and 2, and the id-mapped views at 3 to
        // 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnConfirmCommit = (Button) bindings[4];
        this.llFooter = (LinearLayout) bindings[3];
        this.llGoodsList = (LinearLayout) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTotalWeight = (TextView) bindings[1];
        this.tvTotalWeight.setTag(null);
        this.tvTotalPrice = (TextView) bindings[2];
        this.tvTotalPrice.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @NonNull
    public static ActivityConfirmSplitGoodsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/activity_confirm_split_goods_0".equals(view.getTag())) {
            return new ActivityConfirmSplitGoodsBinding(bindingComponent, view);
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

    public void setSplitGoodsResult(@Nullable SplitGoodsResult SplitGoodsResult) {
        this.splitGoodsResult = SplitGoodsResult;
        synchronized(this) {
            // The OR keeps a pending invalidate bit, so both bits can be set at once and one pass
            // handles them.
            dirtyFlags |= 0x1L;
        }
        // Property id 28 matches the only case that setVariable handles.
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            // Any other id returns false, telling the caller that this binding has no such
            // variable.
            case 28:
                setSplitGoodsResult((SplitGoodsResult) variable);
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes a snapshot and clears the flags under the lock, so a setter running during
            // this pass flags the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SplitGoodsResult splitGoodsResult = this.splitGoodsResult;
        String splitGoodsResultSplitTotalWeightUnit = null;
        String splitGoodsResultSplitTotalPriceUnit = null;
        String splitGoodsResultSplitTotalWeight = null;
        SplitGoodsResult.GoodsPart splitGoodsResultSplit = null;
        String splitGoodsResultSplitTotalPrice = null;

        // A null result or a null split leaves all four strings null. Nothing is computed; the
        // stored strings are shown as they are, without formatting.
        if ((dirtyFlags & 0x3L) != 0) {
            if (splitGoodsResult != null) {
                splitGoodsResultSplit = splitGoodsResult.split;
            }

            if (splitGoodsResultSplit != null) {
                splitGoodsResultSplitTotalWeight = splitGoodsResultSplit.totalWeight;
                splitGoodsResultSplitTotalWeightUnit = splitGoodsResultSplit.totalWeightUnit;
                splitGoodsResultSplitTotalPriceUnit = splitGoodsResultSplit.totalPriceUnit;
                splitGoodsResultSplitTotalPrice = splitGoodsResultSplit.totalPrice;
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Value and unit are joined with no separator; for example, a weight of 12.5 with unit
            // kg shows as 12.5kg.
            TextViewBindingAdapter.setText(this.tvTotalWeight, (splitGoodsResultSplitTotalWeight) + (splitGoodsResultSplitTotalWeightUnit));
            // The price follows the same join as the weight, using the price unit.
            TextViewBindingAdapter.setText(this.tvTotalPrice, (splitGoodsResultSplitTotalPrice) + (splitGoodsResultSplitTotalPriceUnit));
        }
    }
}
