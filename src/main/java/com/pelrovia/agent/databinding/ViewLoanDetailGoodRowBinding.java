/*
 * Binds one goods row of a loan detail. setGood supplies a LoanDetail.Good whose fields are joined
 * into name, summary, price and status texts, and setGoodRow supplies a GoodRow that receives
 * clicks on the RelativeLayout. Both setters set a dirty bit, notify their property id and request
 * a rebind; executeBindings then snapshots and clears the bits and writes the texts. A click
 * reaches _internalCallbackOnClick through mCallback3 and calls showTakeOrderDialog only when both
 * objects are present.
 */
package com.pelrovia.agent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.view.GoodRow;
import com.pelrovia.agent.R;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.utils.StringUtils;

public class ViewLoanDetailGoodRowBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @Nullable
    private GoodRow mGoodRow;
    @Nullable
    private LoanDetail.Good mGood;
    /**
     * Bits: 1 is goodRow, 2 is good and 4 a full rebind; it starts at -1, so everything counts as
     * dirty until invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final ImageView arrowIcon;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView statusText;
    @Nullable
    private final View.OnClickListener mCallback3;

    static {
        sViewsWithIds.put(R.id.iv_arrow_right, 6);
    }

    public ViewLoanDetailGoodRowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 0: no observable fields are watched, which fits an onFieldChange that always returns
        // false.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.arrowIcon = (ImageView) bindings[6];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.priceText = (TextView) bindings[4];
        this.priceText.setTag(null);
        this.statusText = (TextView) bindings[5];
        this.statusText.setTag(null);
        setRootTag(root);
        // Created with callback id 1 after the views are mapped; it is attached to mboundView1
        // during executeBindings, not here.
        this.mCallback3 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is the only one that attaches the click listener, and it also forces the good
            // texts through the 6 mask.
            mDirtyFlags = 4;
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

    /**
     * A new row affects only clicks: bit 1 is in no text mask, so the rebind it requests writes no
     * view.
     */
    public void setGoodRow(@Nullable GoodRow goodRow) {
        this.mGoodRow = goodRow;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object object, int localFieldId) {
        return false;
    }

    public void setGood(@Nullable LoanDetail.Good good) {
        this.mGood = good;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Id 8 routes to setGood and id 24 to setGoodRow, the same ids the setters pass to
     * notifyPropertyChanged; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case 8:
                setGood((LoanDetail.Good) variable);
                return true;
            case 24:
                setGoodRow((GoodRow) variable);
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        GoodRow goodRow = this.mGoodRow;
        LoanDetail.Good good = this.mGood;
        // 6 means the good was replaced (2) or a full rebind was requested (4).
        long goodFlags = 6L & dirtyFlags;
        String statusLabel = null;
        String nameText;
        String summaryText;
        String totalPriceText;
        if (goodFlags != 0L) {
            long totalQuantity;
            String totalPrice;
            String nameLabel;
            String totalWeight;
            String totalPriceUnit;
            long totalCount;
            String totalWeightUnit;
            if (good != null) {
                totalQuantity = good.totalQuantity;
                totalPrice = good.totalPrice;
                nameLabel = good.nameLabel;
                totalWeight = good.totalWeight;
                totalWeightUnit = good.totalWeightUnit;
                totalCount = good.totalCount;
                totalPriceUnit = good.totalPriceUnit;
                statusLabel = good.statusLabel;
            } else {
                // A null good yields zero counts and null strings, and statusLabel keeps its
                // initial null.
                totalQuantity = 0L;
                totalPrice = null;
                nameLabel = null;
                totalWeight = null;
                totalPriceUnit = null;
                totalCount = 0L;
                totalWeightUnit = null;
            }
            // Example: nameLabel "Rice", totalCount 3, totalQuantity 10 and totalWeight "20" in
            // "kg" give "[Rice] 等3种商品," and "共" + formatCount("10") + "件,重量" + formatNumber("20")
            // + "kg".
            String quantityString = "" + totalQuantity;
            String priceFormatted = StringUtils.formatNumber(totalPrice);
            String namePrefix = "[" + nameLabel;
            String weightFormatted = StringUtils.formatNumber(totalWeight);
            String quantityFormatted = StringUtils.formatCount(quantityString);
            String pricePrefix = "" + priceFormatted;
            String nameWithSuffix = namePrefix + "] 等";
            String countPrefix = "共" + quantityFormatted;
            totalPriceText = pricePrefix + totalPriceUnit;
            String nameWithCount = nameWithSuffix + totalCount;
            String countWithLabel = countPrefix + "件,重量";
            nameText = nameWithCount + "种商品,";
            String countWithWeight = countWithLabel + weightFormatted;
            summaryText = countWithWeight + totalWeightUnit;
        } else {
            nameText = null;
            summaryText = null;
            totalPriceText = null;
        }
        if ((dirtyFlags & 4L) != 0L) {
            // The listener is set only on a full rebind, not on every change of the good.
            this.mboundView1.setOnClickListener(this.mCallback3);
        }
        if (goodFlags != 0L) {
            TextViewBindingAdapter.setText(this.mboundView2, nameText);
            TextViewBindingAdapter.setText(this.mboundView3, summaryText);
            TextViewBindingAdapter.setText(this.priceText, totalPriceText);
            TextViewBindingAdapter.setText(this.statusText, statusLabel);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int callbackId, View view) {
        GoodRow goodRow = this.mGoodRow;
        LoanDetail.Good good = this.mGood;
        int nullable2boolean = 0;
        // Both the row and the good must be set; if either is missing, the click does nothing.
        // callbackId is not read, since only one callback exists.
        if ((goodRow != null ? 1 : 0) != 0 && (good != null ? 1 : 0) != 0) {
            nullable2boolean = 1;
        }
        if (nullable2boolean != 0) {
            goodRow.showTakeOrderDialog(good.id, good.canCatch);
        }
    }

    /**
     * Accepts only a root tagged with this row layout's name; any other tag throws a
     * RuntimeException.
     */
    @NonNull
    public static ViewLoanDetailGoodRowBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/view_loan_detail_good_row_0".equals(view.getTag())) {
            return new ViewLoanDetailGoodRowBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
