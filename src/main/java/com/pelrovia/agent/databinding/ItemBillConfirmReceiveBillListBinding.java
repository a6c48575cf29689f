/*
 * Binds one ConfirmPendingList.Bills record to a bill list row: an icon tinted by the selected
 * state, the order number, a current-bill badge, the categories label and the amount text.
 * setBills or setVariable stores the bill, marks a dirty bit and requests a rebind.
 * executeBindings later takes and clears the dirty bits under the object lock, derives display
 * values from the bill and pushes them into the views. The constructor captures the six views by
 * their layout tags and then calls invalidateAll, so the first pass writes every view. bind only
 * accepts a root view tagged for this row layout.
 */
package com.pelrovia.agent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovia.agent.model.bill.ConfirmPendingList;
import com.pelrovia.agent.utils.StringUtils;

public class ItemBillConfirmReceiveBillListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final TextView amountView;
    @NonNull
    private final TextView categoriesView;
    @NonNull
    public final AppCompatImageView icon;
    @Nullable
    private ConfirmPendingList.Bills bills;
    // bit flags of the bindings that still have to be executed
    private long dirtyFlags = -1;
    @NonNull
    private final TextView currentBadge;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    private final TextView orderNumberView;

    public ItemBillConfirmReceiveBillListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the view tree and fills a six-slot array, one slot per bound view,
        // indexed by the layout tag each view carries; with no included layouts and no id map,
        // every view here is found by tag.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.icon = (AppCompatImageView) bindings[1];
        // The layout tags are cleared once each view is captured, and setRootTag afterwards stores
        // this binding on the root so the row can find its binding again.
        this.icon.setTag(null);
        this.orderNumberView = (TextView) bindings[2];
        this.orderNumberView.setTag(null);
        this.currentBadge = (TextView) bindings[3];
        this.currentBadge.setTag(null);
        this.categoriesView = (TextView) bindings[4];
        this.categoriesView.setTag(null);
        this.amountView = (TextView) bindings[5];
        this.amountView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        super.setRootTag(root);
        // invalidateAll replaces the initial -1 with just the full-refresh bit, so the first
        // executeBindings writes every view even before any bill is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 means refresh everything and bit 0x1 means the bill changed; the 0x3 mask in
            // executeBindings tests for either one.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            {
                return this.dirtyFlags != 0;
            }
        }
    }

    /**
     * Stores the row's bill, sets bit 0x1 and reports property id 2 as changed; the views
     * themselves change only on the next executeBindings, not here.
     */
    public void setBills(@Nullable ConfirmPendingList.Bills bills) {
        this.bills = bills;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // The superclass was given zero observable slots, so no field change can arrive and
        // nothing needs a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case 2:
                setBills((ConfirmPendingList.Bills) variable);
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int selectedBackgroundColorJavaLangIntBillsSelectedBg1BillsSelectedBg0;
        int isCurrentViewVisibleViewGONEViewVISIBLE;
        String billsCategoriesLabel = null;
        String hasUsdDiscountSpan;
        String orderNumber;
        synchronized (this) {
            // The flags are copied and zeroed under the lock, so a setBills that arrives during
            // this pass sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ConfirmPendingList.Bills bills = this.bills;
        if ((dirtyFlags & 0x3L) != 0x0L) {
            int billsSelected;
            int billsIsCurrent;
            int billsHasUsd;
            String billsTotalAmount;
            int id;
            String billsTotalAmountUnit;
            // A null bill is read as all-zero flags and null strings, so the row still renders:
            // unselected tint, hidden badge, and an order number with id 0.
            if (bills != null) {
                billsSelected = bills.selected;
                billsCategoriesLabel = bills.categoriesLabel;
                billsTotalAmountUnit = bills.totalAmountUnit;
                billsIsCurrent = bills.isCurrent;
                billsHasUsd = bills.hasUsd;
                billsTotalAmount = bills.totalAmount;
                id = bills.id;
            }
            else {
                billsSelected = 0;
                billsIsCurrent = 0;
                billsHasUsd = 0;
                billsTotalAmount = null;
                id = 0;
                billsTotalAmountUnit = null;
            }
            // Only the value 1 counts as true; 0, 2 or any other number is false.
            final boolean selected = billsSelected == 1;
            final boolean isCurrent = billsIsCurrent == 1;
            final boolean hasUsd = billsHasUsd == 1;
            final String amountFormat = StringUtils.formatAmount(billsTotalAmount);
            // Example: id 57 gives the fixed prefix followed directly by 57.
            orderNumber = "账单编号:" + id;
            if ((dirtyFlags & 0x3L) != 0x0L) {
                if (selected) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0x0L) {
                if (isCurrent) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0x0L) {
                if (hasUsd) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
            // Selected rows get the first color and all others the second; parseColor turns the
            // #RRGGBB strings into ARGB ints for the tint.
            selectedBackgroundColorJavaLangIntBillsSelectedBg1BillsSelectedBg0 = Color.parseColor(selected ? "#4EA6FD" : "#E6E6E6");
            // INVISIBLE rather than GONE keeps the badge's space in the row while it is hidden.
            isCurrentViewVisibleViewGONEViewVISIBLE = (isCurrent ? View.VISIBLE : View.INVISIBLE);
            final String discountSpan = hasUsd ? "（折合）" : "";
            // The amount text is the formatted total, then the unit, then the fixed suffix only
            // when hasUsd is 1; a null unit is concatenated as the text null.
            final String orderAmount = amountFormat + billsTotalAmountUnit;
            hasUsdDiscountSpan = orderAmount + discountSpan;
        }
        else {
            selectedBackgroundColorJavaLangIntBillsSelectedBg1BillsSelectedBg0 = 0;
            orderNumber = null;
            isCurrentViewVisibleViewGONEViewVISIBLE = 0;
            hasUsdDiscountSpan = null;
        }
        if ((dirtyFlags & 0x3L) != 0x0L) {
            // Image tint lists exist only from API 21, so on older devices the icon keeps its own
            // color whatever the selected state.
            if (getBuildSdkInt() >= 21) {
                this.icon.setImageTintList(Converters.convertColorToColorStateList(selectedBackgroundColorJavaLangIntBillsSelectedBg1BillsSelectedBg0));
            }
            TextViewBindingAdapter.setText(this.orderNumberView, orderNumber);
            this.currentBadge.setVisibility(isCurrentViewVisibleViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.categoriesView, billsCategoriesLabel);
            TextViewBindingAdapter.setText(this.amountView, hasUsdDiscountSpan);
        }
    }

    @NonNull
    public static ItemBillConfirmReceiveBillListBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view, including one with no tag, fails
        // here with its tag in the message instead of failing later on a cast.
        if (!"layout/item_bill_confirm_receive_bill_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemBillConfirmReceiveBillListBinding(bindingComponent, view);
    }
}
