/*
 * Binds one bill row inside the goods detail bill pane to a GoodsDetail.Bills.Items. It fills the
 * categories, total amount and status texts and sets the status color. The top border and item
 * wrapper have no bindings and are exposed as public fields for outside code. Setting the item or
 * calling invalidateAll raises bits in mDirtyFlags and requests a rebind. executeBindings
 * snapshots and clears those bits under the lock, derives the texts and color from the integer
 * flags hasUsd and isDone, and writes them. bind accepts only a root view tagged for this layout.
 */
package com.pelrovia.agent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.utils.StringUtils;

public class ViewGoodsDetailBillPaneBillRowBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views without binding expressions are found by resource ID: v_top_border goes to slot 4 and
     * rl_item_wrap to slot 5 of the mapBindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_top_border, 4);
        sViewsWithIds.put(R.id.rl_item_wrap, 5);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView tvCategories;
    @NonNull
    private final TextView tvStatus;
    @NonNull
    private final TextView tvTotalAmount;
    @NonNull
    public final RelativeLayout itemWrap;
    @NonNull
    public final View topBorder;
    @Nullable
    private com.pelrovia.agent.model.goods.GoodsDetail.Bills.Items mBillItem;

    /**
     * Bit 1 means a new bill item and bit 2 means a full invalidation. The value -1 makes the
     * first pass run.
     */
    private long mDirtyFlags = -1L;

    public ViewGoodsDetailBillPaneBillRowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: 0 is the root, 1 the categories view, 2 the total amount view, 3 the status
        // view, and 4 and 5 are the two ID-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCategories = (TextView) bindings[1];
        this.tvCategories.setTag(null);
        this.tvStatus = (TextView) bindings[3];
        this.tvStatus.setTag(null);
        this.tvTotalAmount = (TextView) bindings[2];
        this.tvTotalAmount.setTag(null);
        // The two ID-mapped views keep their tags; only the tag-bound views above are cleared.
        this.itemWrap = (RelativeLayout) bindings[5];
        this.topBorder = (View) bindings[4];
        setRootTag(root);
        // Queues the first bind so the row is populated even with no item set.
        invalidateAll();
    }

    @Override public void invalidateAll() {
        synchronized(this) {
                // Bit 2 alone passes the 0x3 mask, so every text and the color are refreshed.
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
     * Null is accepted; the strings then stay null and both integer flags stay 0.
     */
    public void setBillItem(@Nullable com.pelrovia.agent.model.goods.GoodsDetail.Bills.Items BillItem) {
        this.mBillItem = BillItem;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        // Uses ID 2, which setVariable also routes to this setter.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            // Only ID 2 is handled and other IDs return false. A value of the wrong type fails the
            // cast.
            case 2:
                setBillItem((GoodsDetail.Bills.Items) variable);
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int billItemStatusColor = 0;
        java.lang.String billItemTotalAmountJavaLangStringG = null;
        java.lang.String billItemTotalAmount = null;
        java.lang.String billItemTotalAmountText = null;
        java.lang.String billItemCategoriesLabel = null;
        // Takes and clears the flags atomically, so a concurrent setter marks a later pass instead
        // of being erased.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelrovia.agent.model.goods.GoodsDetail.Bills.Items billItem = mBillItem;
        java.lang.String billItemTotalAmountUnit = null;
        int billItemIsDone = 0;
        boolean billItemIsDoneInt1 = false;
        java.lang.String billItemStatusLabel = null;
        int billItemHasUsd = 0;
        boolean billItemHasUsdInt1 = false;
        java.lang.String billItemHasUsdSuffix = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null item both integers stay 0, so the row renders as not USD and not
                // done.
                if (billItem != null) {
                    // read billItem.categoriesLabel
                    billItemCategoriesLabel = billItem.categoriesLabel;
                    // read billItem.totalAmountUnit
                    billItemTotalAmountUnit = billItem.totalAmountUnit;
                    // read billItem.hasUsd
                    billItemHasUsd = billItem.hasUsd;
                    // read billItem.statusLabel
                    billItemStatusLabel = billItem.statusLabel;
                    // read billItem.totalAmount
                    billItemTotalAmount = billItem.totalAmount;
                    // read billItem.isDone
                    billItemIsDone = billItem.isDone;
                }


                // read billItem.hasUsd == 1
                billItemHasUsdInt1 = billItemHasUsd == 1;
                // read StringUtils.g(billItem.totalAmount)
                billItemTotalAmountJavaLangStringG = StringUtils.g(billItemTotalAmount);
                // read billItem.isDone == 1
                billItemIsDoneInt1 = billItemIsDone == 1;
            // Only exactly 1 counts as true for hasUsd and isDone, so values such as 2 or -1
            // behave like 0. The bits set here go only to the local copy and are never stored back
            // to mDirtyFlags.
            if(billItemHasUsdInt1) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
            if(billItemIsDoneInt1) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }

                // read (billItem.hasUsd == 1) ? ("(折合)") : ("")
                billItemHasUsdSuffix = billItemHasUsdInt1 ? "(折合)" : "";
                // read ((StringUtils.g(billItem.totalAmount)) + (billItem.totalAmountUnit)) + (suffix)
                billItemTotalAmountText = ((billItemTotalAmountJavaLangStringG) + (billItemTotalAmountUnit)) + (billItemHasUsdSuffix);
                // done bills are shown in grey, open ones in blue
                billItemStatusColor = Color.parseColor(billItemIsDoneInt1 ? "#606060" : "#4EA6FD");
        }

        // For example, with hasUsd 1 the amount text is the StringUtils.g result, the unit and the
        // "(折合)" suffix joined without spaces. With hasUsd 0 the suffix is empty, and a null unit
        // adds "null".
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvCategories, billItemCategoriesLabel);
            TextViewBindingAdapter.setText(this.tvTotalAmount, billItemTotalAmountText);
            TextViewBindingAdapter.setText(this.tvStatus, billItemStatusLabel);
            // The color is set on every pass together with the texts, so a row that moves between
            // done and open always gets the matching color rather than an old one.
            this.tvStatus.setTextColor(billItemStatusColor);
        }
    }

    @NonNull
    public static ViewGoodsDetailBillPaneBillRowBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root view without this layout's tag throws instead of being bound.
        if (!"layout/view_goods_detail_bill_pane_bill_row_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewGoodsDetailBillPaneBillRowBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor registered 0 observable fields, so there is nothing to react to.
        return false;
    }
}
