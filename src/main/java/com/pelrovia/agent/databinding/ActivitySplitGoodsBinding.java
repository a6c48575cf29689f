/*
 * Binds a goods record to the split goods screen, writing the goods' totalWeightUnit and
 * totalPriceUnit fields into two value views. setGoodsDetail stores the record, ORs flag value 1
 * and requests a rebind; invalidateAll sets flag value 2. executeBindings takes and clears the
 * flags under the instance lock and, when either value is present, reads goodsDetail.goods and
 * writes both views. A null record or null goods gives null for both views.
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
import com.pelrovia.agent.model.goods.GoodsDetail;

public class ActivitySplitGoodsBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots 3 to 7 of the bindings array go to id-only views; slots 0 to 2 hold the root and the
     * two bound value views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_footer, 3);
        sViewsWithIds.put(R.id.btn_commit, 4);
        sViewsWithIds.put(R.id.tv_total_weight, 5);
        sViewsWithIds.put(R.id.tv_total_price, 6);
        sViewsWithIds.put(R.id.ll_goods_detail_list, 7);
    }
    // views
    @NonNull
    public final Button btnCommit;
    @NonNull
    public final LinearLayout llFooter;
    @NonNull
    public final LinearLayout llGoodsDetailList;
    @NonNull
    private final RelativeLayout rlRoot;
    @NonNull
    public final TextView tvTotalPrice;
    @NonNull
    private final TextView tvTotalPriceValue;
    @NonNull
    public final TextView tvTotalWeight;
    @NonNull
    private final TextView tvTotalWeightValue;
    // variables
    @Nullable
    private GoodsDetail goodsDetail;
    /**
     * Value 1 means a new goods record was set, and value 2 means a full invalidate. The initial
     * all-ones value is replaced by the constructor's call to invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ActivitySplitGoodsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // An 8-slot array, filled the same way as the slot layout described at sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includes, sViewsWithIds);
        this.btnCommit = (Button) bindings[4];
        this.llFooter = (LinearLayout) bindings[3];
        this.llGoodsDetailList = (LinearLayout) bindings[7];
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        this.tvTotalPrice = (TextView) bindings[6];
        this.tvTotalPriceValue = (TextView) bindings[2];
        this.tvTotalPriceValue.setTag(null);
        this.tvTotalWeight = (TextView) bindings[5];
        this.tvTotalWeightValue = (TextView) bindings[1];
        this.tvTotalWeightValue.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * ORing keeps any other pending flag. No property-change notification is sent, only a rebind
     * request.
     */
    public void setGoodsDetail(@Nullable GoodsDetail goodsDetail) {
        this.goodsDetail = goodsDetail;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returns false for every id, so the record reaches this binding only through setGoodsDetail.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // The snapshot and clear happen under the lock, so a setGoodsDetail call during the writes
        // triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final GoodsDetail goodsDetail = this.goodsDetail;
        java.lang.String totalPriceUnit = null;
        java.lang.String totalWeightUnit = null;

        // Mask 0b11 covers both values 1 and 2, so either a new record or a full invalidate
        // recomputes the two texts.
        if ((dirtyFlags & 0b11L) != 0) {
            // read goodsDetail.goods
            final GoodsDetail.Goods goods = goodsDetail != null ? goodsDetail.goods : null;
            // If goods is null, both values stay null, and those nulls are what the writes below
            // pass to the views.
            if (goods != null) {
                totalPriceUnit = goods.totalPriceUnit;
                totalWeightUnit = goods.totalWeightUnit;
            }
        }
        // batch finished
        if ((dirtyFlags & 0b11L) != 0) {
            TextViewBindingAdapter.setText(this.tvTotalWeightValue, totalWeightUnit);
            TextViewBindingAdapter.setText(this.tvTotalPriceValue, totalPriceUnit);
        }
    }

    @NonNull
    public static ActivitySplitGoodsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root whose tag is not this layout's tag makes bind throw before any view mapping
        // happens.
        if (!"layout/activity_split_goods_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySplitGoodsBinding(bindingComponent, view);
    }
}
