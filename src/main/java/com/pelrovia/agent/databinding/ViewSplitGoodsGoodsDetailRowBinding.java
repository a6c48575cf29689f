/*
 * Binds a GoodsDetail.GoodsItem to a row of TextViews: the name with an optional brand, the
 * origin, price, spec, weight and total price, and their units. The item is observed through
 * registration slot 0. Its change callbacks set separate dirty bits, so callback id 31 rewrites
 * only the getWeight text and id 29 only the getTotalPrice text, while a new item or invalidateAll
 * rewrites everything. Each mask in executeBindings also decides which fields are read, so texts
 * written together must have their values loaded in blocks whose masks cover theirs. Three labels
 * and the weight input are only looked up and exposed; they are never bound.
 */
package com.pelrovia.agent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.utils.StringUtils;

public class ViewSplitGoodsGoodsDetailRowBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.tv_pick_up_label, 9);
        viewIds.put(R.id.et_weight_pick, 10);
        viewIds.put(R.id.tv_price_label, 11);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final TextView originText;
    @NonNull
    private final TextView priceText;
    @NonNull
    private final TextView specText;
    @NonNull
    private final TextView weightText;
    @NonNull
    private final TextView totalPriceText;
    @NonNull
    public final TextView pickUpLabel;
    @NonNull
    public final TextView priceLabel;
    @NonNull
    public final TextView totalPriceUnitText;
    @NonNull
    public final TextView weightUnitText;
    @NonNull
    public final EditText weightInput;

    @Nullable
    private GoodsDetail.GoodsItem goodsItem;

    /**
     * Bits are 0x1 for a new item or a whole-item change, 0x2 for callback 31, 0x4 for callback 29
     * and 0x8 for invalidateAll; -1L sets them all, so the first pass binds every text. Bits 0x10
     * and 0x20 are only set on the local copy inside executeBindings, to record the brand branch.
     */
    private long dirtyFlags = -1L;

    public ViewSplitGoodsGoodsDetailRowBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull View root) {
        // Declares one observed field, slot 0, which setGoodsItem fills through
        // updateRegistration.
        super(bindingComponent, root, 1);
        // Twelve slots: 0 is the root, 1 to 8 are the bound views, and 9 to 11 are the views
        // listed in viewIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, includes, viewIds);
        this.weightInput = (EditText) bindings[10];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.originText = (TextView) bindings[2];
        this.originText.setTag(null);
        this.priceText = (TextView) bindings[3];
        this.priceText.setTag(null);
        this.specText = (TextView) bindings[4];
        this.specText.setTag(null);
        this.weightText = (TextView) bindings[5];
        this.weightText.setTag(null);
        this.totalPriceText = (TextView) bindings[6];
        this.totalPriceText.setTag(null);
        this.pickUpLabel = (TextView) bindings[9];
        this.priceLabel = (TextView) bindings[11];
        this.totalPriceUnitText = (TextView) bindings[8];
        this.totalPriceUnitText.setTag(null);
        this.weightUnitText = (TextView) bindings[7];
        this.weightUnitText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The 0x8 bit alone reaches every block below, because each mask (0xb, 0x9, 0xd)
            // includes it.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public void setGoodsItem(@Nullable GoodsDetail.GoodsItem goodsItem) {
        // Observes the new item, so its weight and total price changes reach the row.
        updateRegistration(0, goodsItem);
        this.goodsItem = goodsItem;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registration, the one made for goodsItem in setGoodsItem.
        switch (localFieldId) {
            case 0 :
                return handleGoodsItemChanged((com.pelrovia.agent.model.goods.GoodsDetail.GoodsItem) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a change callback from the observed item to a dirty bit. Returning true asks the
     * framework for a rebind, while an unknown id returns false and leaves the row as it is. Field
     * id 0 is treated like a new item.
     */
    private boolean handleGoodsItemChanged(com.pelrovia.agent.model.goods.GoodsDetail.GoodsItem goodsItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Exposes no variable ids, so the item can only be supplied through setGoodsItem.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock; later, only the local copy gains 0x10
        // or 0x20, never the field.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.pelrovia.agent.model.goods.GoodsDetail.GoodsItem goodsItem = this.goodsItem;
        int javaLangStringGoodsItemBrandLength = 0;
        String goodsItemBrand = null;
        String goodsItemName = null;
        String goodsItemSpec = null;
        String goodsItemTotalPriceUnit = null;
        String goodsItemWeightUnit = null;
        String priceString = null;
        String originString = null;
        String weightString = null;
        String totalPriceString = null;
        String brandString = null;
        String nameString = null;

        // 0xf is the union of the four input bits; the brand bits 0x10 and 0x20 cannot be set yet
        // at this point.
        if ((dirtyFlags & 0xfL) != 0) {

            // Runs for a new item, an invalidation or callback 31 (0x1, 0x8 or 0x2); callback 29
            // alone (0x4) skips it.
            if ((dirtyFlags & 0xbL) != 0) {
                String goodsItemWeight = null;
                if (goodsItem != null) {
                    // read goodsItem.getWeight()
                    goodsItemWeight = goodsItem.getWeight();
                    // read goodsItem.weightUnit
                    goodsItemWeightUnit = goodsItem.weightUnit;
                }
                // read StringUtils.formatNumber(goodsItem.getWeight()) + goodsItem.weightUnit
                weightString = StringUtils.formatNumber(goodsItemWeight) + goodsItemWeightUnit;
            }
            // Runs only for a new item or an invalidation (0x1 or 0x8); it loads the fixed fields
            // and the brand length that the name text needs.
            if ((dirtyFlags & 0x9L) != 0) {
                String goodsItemPrice = null;
                String goodsItemPriceUnit = null;
                String goodsItemOriginLocationName = null;
                if (goodsItem != null) {
                    // read goodsItem.price
                    goodsItemPrice = goodsItem.price;
                    // read goodsItem.brand
                    goodsItemBrand = goodsItem.brand;
                    // read goodsItem.priceUnit
                    goodsItemPriceUnit = goodsItem.priceUnit;
                    // read goodsItem.originLocationName
                    goodsItemOriginLocationName = goodsItem.originLocationName;
                    // read goodsItem.spec
                    goodsItemSpec = goodsItem.spec;
                    // read goodsItem.name
                    goodsItemName = goodsItem.name;
                }

                // read StringUtils.formatNumber(goodsItem.price) + goodsItem.priceUnit
                priceString = StringUtils.formatNumber(goodsItemPrice) + goodsItemPriceUnit;
                // read "原产地:" + goodsItem.originLocationName
                originString = ("原产地:" + goodsItemOriginLocationName);
                // read goodsItem.brand.length()
                javaLangStringGoodsItemBrandLength = goodsItemBrand != null ? goodsItemBrand.length() : 0;

                // Records the brand branch as a bit on the local flags. For example, brand "B" has
                // length 1, so 0x20 is set, while a null or empty brand sets 0x10.
                if (javaLangStringGoodsItemBrandLength > 0) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // Runs for 0x1, 0x4 or 0x8 (mask 0xd), so callback 31 alone skips it.
            if ((dirtyFlags & 0xdL) != 0) {
                String goodsItemTotalPrice = null;
                if (goodsItem != null) {
                    // read goodsItem.getTotalPrice()
                    goodsItemTotalPrice = goodsItem.getTotalPrice();
                    // read goodsItem.totalPriceUnit
                    goodsItemTotalPriceUnit = goodsItem.totalPriceUnit;
                }
                // read StringUtils.formatNumber(goodsItem.getTotalPrice()) + goodsItem.totalPriceUnit
                totalPriceString = StringUtils.formatNumber(goodsItemTotalPrice) + goodsItemTotalPriceUnit;
            }
        }
        // 0x20 is only ever set in the 0x9 block, so brandString is built only when the brand has
        // text; for example, brand "B" gives "（B）" with full-width brackets.
        if ((dirtyFlags & 0x20L) != 0) {
            // read ("（" + goodsItem.brand) + "）"
            brandString = ("（" + goodsItemBrand) + "）";
        }
        // For example, name "Apple" with brand "B" gives "Apple（B）"; with an empty brand the
        // suffix is "", so the text is just the name.
        if ((dirtyFlags & 0x9L) != 0) {
            // read goodsItem.name + (goodsItem.brand.length() > 0 ? ("（" + goodsItem.brand) + "）" : "")
            nameString = goodsItemName + ((javaLangStringGoodsItemBrandLength > 0) ? brandString : "");
        }
        // The two unit texts use values read in the 0xb and 0xd blocks; both of those blocks
        // always run when this one does, because 0x9 lies inside both masks.
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, nameString);
            TextViewBindingAdapter.setText(this.originText, originString);
            TextViewBindingAdapter.setText(this.priceText, priceString);
            TextViewBindingAdapter.setText(this.specText, goodsItemSpec);
            TextViewBindingAdapter.setText(this.totalPriceUnitText, goodsItemTotalPriceUnit);
            TextViewBindingAdapter.setText(this.weightUnitText, goodsItemWeightUnit);
        }
        // Example: callback 31 leaves only 0x2 set; 0x2 & 0xb is nonzero, but 0x2 & 0x9 and 0x2 &
        // 0xd are zero, so weightText is the only view that changes.
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.weightText, weightString);
        }
        // Callback 29 sets 0x4, which only this mask and the 0xd block share, so the total-price
        // text is rewritten alone.
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.totalPriceText, totalPriceString);
        }
    }
    @NonNull
    public static ViewSplitGoodsGoodsDetailRowBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Rejects any view not tagged as this layout's root, throwing a RuntimeException that
        // names the tag it found.
        if (!"layout/view_split_goods_goods_detail_row_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewSplitGoodsGoodsDetailRowBinding(component, view);
    }
}
