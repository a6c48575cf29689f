/*
 * Binds a goods row in the split-goods confirmation to one GoodsDetailItem. It shows a label built
 * from the name and brand, the weight with its unit and the total price with its unit. Setting the
 * item or calling invalidateAll marks mDirtyFlags and requests a rebind. executeBindings takes and
 * clears those flags under the lock, reads the item once, builds the three strings and writes them
 * to the views. bind checks the root view's tag before constructing.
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

import com.pelrovia.agent.model.goods.SplitGoodsResult;
import com.pelrovia.agent.utils.StringUtils;

public class ViewConfirmSplitGoodsGoodsRowBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView tvGoodsLabel;
    @NonNull
    private final TextView tvGoodsTotalPrice;
    @NonNull
    private final TextView tvGoodsWeight;
    @Nullable
    private com.pelrovia.agent.model.goods.SplitGoodsResult.GoodsDetailItem mGoodsDetailItem;

    /**
     * Bit 1 means an item was set and bit 2 means a full invalidation. The value -1 marks
     * everything dirty, so the constructor's first pass runs.
     */
    private long mDirtyFlags = -1L;

    public ViewConfirmSplitGoodsGoodsRowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, slot 1 the label, slot 2 the weight and slot 3 the total price,
        // matching the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvGoodsLabel = (TextView) bindings[1];
        this.tvGoodsLabel.setTag(null);
        this.tvGoodsTotalPrice = (TextView) bindings[3];
        this.tvGoodsTotalPrice.setTag(null);
        this.tvGoodsWeight = (TextView) bindings[2];
        this.tvGoodsWeight.setTag(null);
        setRootTag(root);
        // Triggers the first bind so the row is filled even before an item is set.
        invalidateAll();
    }

    @Override public void invalidateAll() {
        synchronized(this) {
                // Bit 2 alone passes the 0x3 test, so this forces all three texts to be rebuilt.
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
     * Null is accepted, and executeBindings then leaves every item field null.
     */
    public void setGoodsDetailItem(@Nullable com.pelrovia.agent.model.goods.SplitGoodsResult.GoodsDetailItem GoodsDetailItem) {
        this.mGoodsDetailItem = GoodsDetailItem;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        // Uses ID 4, the same ID that setVariable dispatches on.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            // Only ID 4 is bound here and other IDs return false. A value that is not a
            // GoodsDetailItem fails the cast.
            case 4:
                setGoodsDetailItem((SplitGoodsResult.GoodsDetailItem) variable);
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears under the lock, so a setter racing with this pass marks a later pass
        // rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String goodsDetailItemTotalPrice = null;
        boolean goodsDetailItemBrandLengthInt0 = false;
        java.lang.String goodsDetailItemName = null;
        java.lang.String javaLangStringGoodsDetailItemBrandGoodsDetailItemLabelJavaLangStringValue = null;
        com.pelrovia.agent.model.goods.SplitGoodsResult.GoodsDetailItem goodsDetailItem = mGoodsDetailItem;
        java.lang.String javaLangStringGoodsDetailItemTotalPriceJavaLangStringG = null;
        int goodsDetailItemBrandLength = 0;
        java.lang.String goodsDetailItemTotalPriceUnit = null;
        java.lang.String goodsDetailItemWeight = null;
        java.lang.String goodsDetailItemBrand = null;
        java.lang.String goodsDetailItemWeightUnit = null;
        java.lang.String goodsDetailItemWeightJavaLangStringG = null;
        java.lang.String goodsDetailItemBrandLabel = null;

        // Either dirty bit recomputes every value, because all three views depend on the single
        // item.
        if ((dirtyFlags & 0x3L) != 0) {


                // Each field is read once into a local, so the later steps never dereference a
                // null item.
                if (goodsDetailItem != null) {
                    // read goodsDetailItem.weight
                    goodsDetailItemWeight = goodsDetailItem.weight;
                    // read goodsDetailItem.totalPrice
                    goodsDetailItemTotalPrice = goodsDetailItem.totalPrice;
                    // read goodsDetailItem.brand
                    goodsDetailItemBrand = goodsDetailItem.brand;
                    // read goodsDetailItem.name
                    goodsDetailItemName = goodsDetailItem.name;
                    // read goodsDetailItem.totalPriceUnit
                    goodsDetailItemTotalPriceUnit = goodsDetailItem.totalPriceUnit;
                    // read goodsDetailItem.weightUnit
                    goodsDetailItemWeightUnit = goodsDetailItem.weightUnit;
                }


                // read StringUtils.g(goodsDetailItem.weight)
                goodsDetailItemWeightJavaLangStringG = StringUtils.g(goodsDetailItemWeight);
                // read StringUtils.g(goodsDetailItem.totalPrice)
                javaLangStringGoodsDetailItemTotalPriceJavaLangStringG = StringUtils.g(goodsDetailItemTotalPrice);
                // read goodsDetailItem.brand.length
                goodsDetailItemBrandLength = goodsDetailItemBrand != null ? goodsDetailItemBrand.length() : 0;


                // read (StringUtils.g(goodsDetailItem.weight)) + (goodsDetailItem.weightUnit)
                goodsDetailItemWeightJavaLangStringG = (goodsDetailItemWeightJavaLangStringG) + (goodsDetailItemWeightUnit);
                // read (StringUtils.g(goodsDetailItem.totalPrice)) + (goodsDetailItem.totalPriceUnit)
                javaLangStringGoodsDetailItemTotalPriceJavaLangStringG = (javaLangStringGoodsDetailItemTotalPriceJavaLangStringG) + (goodsDetailItemTotalPriceUnit);
                // read (goodsDetailItem.brand.length) > (0)
                goodsDetailItemBrandLengthInt0 = (goodsDetailItemBrandLength) > (0);
            // A brand longer than 0 sets 0x8 on the local flag copy so the bracketed brand is
            // built below. A null or empty brand counts as length 0 and sets 0x4 instead. These
            // bits never reach mDirtyFlags.
            if(goodsDetailItemBrandLengthInt0) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }

        // For example, brand "ACME" gives "(ACME)". When 0x8 is unset, the label stays null and
        // the ternary below never uses it.
        if ((dirtyFlags & 0x8L) != 0) {

                // read ("(" + goodsDetailItem.brand) + ")"
                goodsDetailItemBrandLabel = (("(") + (goodsDetailItemBrand)) + (")");
        }
        // Name "Rice" with brand "ACME" yields "Rice(ACME)", and with an empty or null brand just
        // "Rice". A null name puts the text "null" at the front.
        if ((dirtyFlags & 0x3L) != 0) {

                // read (goodsDetailItem.name) + ((brand not empty) ? ("(" + brand + ")") : (""))
                javaLangStringGoodsDetailItemBrandGoodsDetailItemLabelJavaLangStringValue = (goodsDetailItemName) + (((goodsDetailItemBrandLengthInt0) ? (goodsDetailItemBrandLabel) : ("")));
        }

        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvGoodsLabel, javaLangStringGoodsDetailItemBrandGoodsDetailItemLabelJavaLangStringValue);
            // Weight and price are each the StringUtils.g result joined directly to its unit with
            // no space, and a null unit appends "null".
            TextViewBindingAdapter.setText(this.tvGoodsWeight, goodsDetailItemWeightJavaLangStringG);
            TextViewBindingAdapter.setText(this.tvGoodsTotalPrice, javaLangStringGoodsDetailItemTotalPriceJavaLangStringG);
        }
    }

    @NonNull
    public static ViewConfirmSplitGoodsGoodsRowBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag, including none, throws.
        if (!"layout/view_confirm_split_goods_goods_row_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewConfirmSplitGoodsGoodsRowBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never cause a rebind.
        return false;
    }
}
