/*
 * Binds one stock entry (a GoodsDetail.GoodsItem) to a row of text views and three edit fields,
 * and writes edits back into the item. The item is the observable in slot 0. Its property
 * notifications each set one dirty bit: producedAt 0x4, expireMonth 0x8, quantity 0x10, weight
 * 0x20, totalPrice 0x40. A new item or a whole-object change sets 0x1, and invalidateAll sets
 * 0x80. executeBindings takes the bits, updates only the matching views, and lets the produced-at
 * click ask the StockedAdapter for a picker.
 */
package com.pelrovia.agent.databinding;

import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.goods.stocked.StockedAdapter;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.StringUtils;

public class ItemStockedBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * No included layouts are used.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views that have an id but no binding expression are placed by mapBindings at indexes 20
        // to 22, after the tagged views at 0 to 19. The constructor reads them from those slots
        // and does not clear their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_root_view, 20);
        sViewsWithIds.put(R.id.iv_category, 21);
        sViewsWithIds.put(R.id.line_view, 22);
    }

    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Editable field bound two ways to the item's weight. The same pattern holds for
     * quantityInput, expireMonthInput and the producedAt view.
     */
    @NonNull
    public final android.widget.EditText weightInput;
    @NonNull
    public final android.widget.EditText quantityInput;
    @NonNull
    public final android.widget.LinearLayout itemRootView;
    @NonNull
    public final android.widget.ImageView categoryImage;
    @NonNull
    public final android.view.View lineView;
    @NonNull
    private final android.widget.TextView quantityUnitView;
    @NonNull
    public final android.widget.TextView nameView;
    @NonNull
    public final android.widget.EditText expireMonthInput;
    @NonNull
    public final android.widget.TextView originView;
    @NonNull
    public final android.widget.TextView priceView;
    @NonNull
    public final android.widget.TextView priceUnitView;
    @NonNull
    public final android.widget.TextView producedAtView;
    @NonNull
    public final android.widget.TextView purchasePriceView;
    @NonNull
    public final android.widget.TextView purchasePriceUnitView;
    @NonNull
    public final android.widget.TextView purchaseQuantityView;
    @NonNull
    public final android.widget.TextView pickupUnitView;
    @NonNull
    public final android.widget.TextView purchaseWeightView;
    @NonNull
    public final android.widget.TextView purchaseWeightUnitView;
    @NonNull
    public final android.widget.TextView specView;
    @NonNull
    public final android.widget.TextView totalPriceView;
    @NonNull
    public final android.widget.TextView totalPriceUnitView;
    @NonNull
    public final android.widget.TextView weightUnitView;
    /**
     * Created once in the constructor and attached to producedAtView on the first full pass. It
     * routes clicks to _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener producedAtClickCallback;
    // Inverse Binding Event Handlers
    private InverseBindingListener weightInputandroidTextAttrChanged = new InverseBindingListener() {
        // Fires on each text change of weightInput and writes the whole current string into the
        // item through setWeight. Nothing is written while no item is bound.
        @Override
        public void onChange() {
            // Inverse of goodsItem.weight
            String weightInputAndroidTextString = TextViewBindingAdapter.getTextString(weightInput);
            // goodsItem
            GoodsDetail.GoodsItem goodsItem = ItemStockedBinding.this.goodsItem;
            if (goodsItem != null) {
                goodsItem.setWeight(weightInputAndroidTextString);
            }
        }
    };
    /**
     * Copies quantityInput's text into the bound item through setQuantity. It does nothing without
     * an item.
     */
    private InverseBindingListener quantityInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of goodsItem.quantity
            String quantityInputAndroidTextString = TextViewBindingAdapter.getTextString(quantityInput);
            // goodsItem
            GoodsDetail.GoodsItem goodsItem = ItemStockedBinding.this.goodsItem;
            if (goodsItem != null) {
                goodsItem.setQuantity(quantityInputAndroidTextString);
            }
        }
    };
    /**
     * Copies expireMonthInput's text into the bound item through setExpireMonth. It does nothing
     * without an item.
     */
    private InverseBindingListener expireMonthInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of goodsItem.expireMonth
            String expireMonthInputAndroidTextString = TextViewBindingAdapter.getTextString(expireMonthInput);
            // goodsItem
            GoodsDetail.GoodsItem goodsItem = ItemStockedBinding.this.goodsItem;
            if (goodsItem != null) {
                goodsItem.setExpireMonth(expireMonthInputAndroidTextString);
            }
        }
    };
    /**
     * producedAtView has both a click callback and this text watcher. Any text placed in it, by
     * typing or by code, is copied into producedAt.
     */
    private InverseBindingListener producedAtViewandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of goodsItem.producedAt
            String producedAtViewAndroidTextString = TextViewBindingAdapter.getTextString(producedAtView);
            // goodsItem
            GoodsDetail.GoodsItem goodsItem = ItemStockedBinding.this.goodsItem;
            if (goodsItem != null) {
                goodsItem.setProducedAt(producedAtViewAndroidTextString);
            }
        }
    };
    // End Inverse Binding Event Handlers

    @Nullable
    private GoodsDetail.GoodsItem goodsItem;
    /**
     * The adapter is read only by the click callback. Setting it redraws no view, because its bit
     * 0x2 is outside the 0xfd mask.
     */
    @Nullable
    private StockedAdapter adapter;

    public ItemStockedBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves one observable slot, which setGoodsItem fills with the item itself.
        super(bindingComponent, root, 1);

        // There are 23 slots: 20 tagged views plus the 3 id-only views listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.weightInput = (android.widget.EditText) bindings[12];
        this.weightInput.setTag(null);
        this.quantityInput = (android.widget.EditText) bindings[8];
        this.quantityInput.setTag(null);
        // These three views come from sViewsWithIds, so they have no binding tag to clear.
        this.itemRootView = (android.widget.LinearLayout) bindings[20];
        this.categoryImage = (android.widget.ImageView) bindings[21];
        this.lineView = (android.view.View) bindings[22];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.quantityUnitView = (android.widget.TextView) bindings[9];
        this.quantityUnitView.setTag(null);
        this.nameView = (android.widget.TextView) bindings[1];
        this.nameView.setTag(null);
        this.expireMonthInput = (android.widget.EditText) bindings[5];
        this.expireMonthInput.setTag(null);
        this.originView = (android.widget.TextView) bindings[2];
        this.originView.setTag(null);
        this.priceView = (android.widget.TextView) bindings[14];
        this.priceView.setTag(null);
        this.priceUnitView = (android.widget.TextView) bindings[15];
        this.priceUnitView.setTag(null);
        this.producedAtView = (android.widget.TextView) bindings[4];
        this.producedAtView.setTag(null);
        this.purchasePriceView = (android.widget.TextView) bindings[16];
        this.purchasePriceView.setTag(null);
        this.purchasePriceUnitView = (android.widget.TextView) bindings[17];
        this.purchasePriceUnitView.setTag(null);
        this.purchaseQuantityView = (android.widget.TextView) bindings[6];
        this.purchaseQuantityView.setTag(null);
        this.pickupUnitView = (android.widget.TextView) bindings[7];
        this.pickupUnitView.setTag(null);
        this.purchaseWeightView = (android.widget.TextView) bindings[10];
        this.purchaseWeightView.setTag(null);
        this.purchaseWeightUnitView = (android.widget.TextView) bindings[11];
        this.purchaseWeightUnitView.setTag(null);
        this.specView = (android.widget.TextView) bindings[3];
        this.specView.setTag(null);
        this.totalPriceView = (android.widget.TextView) bindings[18];
        this.totalPriceView.setTag(null);
        this.totalPriceUnitView = (android.widget.TextView) bindings[19];
        this.totalPriceUnitView.setTag(null);
        this.weightUnitView = (android.widget.TextView) bindings[13];
        this.weightUnitView.setTag(null);
        setRootTag(root);
        // listeners
        producedAtClickCallback = new OnClickListener(this, 1);
        // Sets 0x80 so the first pass fills every view and installs the watchers and the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x80 is part of every mask tested in executeBindings, so assigning it alone
                // forces a complete pass.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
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

    public void setGoodsItem(@Nullable GoodsDetail.GoodsItem GoodsItem) {
        // Moves slot 0 to the new item before storing it. Property notifications from a previously
        // bound item then no longer mark this binding dirty.
        updateRegistration(0, GoodsItem);
        this.goodsItem = GoodsItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * Stores the adapter and marks 0x2. Id 1 matches setVariable.
     */
    public void setAdapter(@Nullable StockedAdapter adapter) {

        this.adapter = adapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, the bound item, is the only observed object. Other slot ids report no change.
        switch (localFieldId) {
            case 0 :
                return onGoodsItemChanged((GoodsDetail.GoodsItem) object, fieldId);
        }
        return false;
    }
    private boolean onGoodsItemChanged(GoodsDetail.GoodsItem GoodsItem, int fieldId) {
        // Maps the item's property ids to bits. For example, totalPrice (29) sets 0x40, so only
        // totalPriceView is rewritten. Ids not listed return false and schedule no rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // producedAt
            case 25: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // expireMonth
            case 7: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // quantity
            case 27: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            // weight
            case 31: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            // totalPrice
            case 29: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 1 goes to setAdapter and id 12 to setGoodsItem. Any other id returns false.
        switch (variableId) {
            case 1:
                setAdapter((StockedAdapter) variable);
                return true;
            case 12:
                setGoodsItem((GoodsDetail.GoodsItem) variable);
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the bits under the lock, so a notification arriving during the pass
        // starts another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        boolean specIsEmpty = false;
        java.lang.String goodsItemSpec = null;
        java.lang.String goodsItemWeight = null;
        java.lang.String goodsItemQuantity = null;
        java.lang.String goodsItemQuantityUnit = null;
        java.lang.String nameText = null;
        java.lang.String originText = null;
        java.lang.String priceText = null;
        java.lang.String priceUnitText = null;
        java.lang.String purchasePriceText = null;
        java.lang.String purchasePriceUnitText = null;
        java.lang.String purchaseWeightUnitText = null;
        java.lang.String totalPriceUnitText = null;
        java.lang.String weightUnitText = null;
        java.lang.String goodsItemExpireMonth = null;
        java.lang.String goodsItemProducedAt = null;
        java.lang.String totalPriceText = null;
        java.lang.String purchaseWeightText = null;
        java.lang.String pickupUnitText = null;
        java.lang.String goodsItemPurchaseQuantity = null;
        java.lang.String specText = null;

        // get goodsItem
        GoodsDetail.GoodsItem goodsItem = this.goodsItem;
        // get adapter
        StockedAdapter adapter = this.adapter;

        // 0xfd is every stored bit except the adapter's 0x2. Setting only the adapter therefore
        // skips all view updates.
        if ((dirtyFlags & 0xfdL) != 0) {
            // 0xa1 combines weight (0x20), item (0x1) and full (0x80). The other getter blocks
            // below use the same pattern with their own property bit.
            if ((dirtyFlags & 0xa1L) != 0) {
                if (goodsItem != null) {
                    // read goodsItem.weight
                    goodsItemWeight = goodsItem.getWeight();
                }
            }
            if ((dirtyFlags & 0x81L) != 0) {
                java.lang.String goodsItemPurchasePrice = null;
                java.lang.String goodsItemBrand = null;
                java.lang.String goodsItemPurchasePriceUnit = null;
                java.lang.String goodsItemPickupQuantityUnit = null;
                java.lang.String goodsItemPurchaseWeight = null;
                java.lang.String goodsItemOriginLocationName = null;
                java.lang.String goodsItemPrice = null;
                java.lang.String goodsItemPriceUnit = null;
                java.lang.String goodsItemPurchaseWeightUnit = null;
                java.lang.String goodsItemTotalPriceUnit = null;
                java.lang.String goodsItemName = null;
                java.lang.String goodsItemWeightUnit = null;
                // These plain fields have no notification bit of their own. They are refreshed
                // only when the item is replaced, sends a whole-object change, or everything is
                // invalidated.
                if (goodsItem != null) {
                    // read goodsItem.purchasePrice
                    goodsItemPurchasePrice = goodsItem.purchasePrice;
                    // read goodsItem.brand
                    goodsItemBrand = goodsItem.brand;
                    // read goodsItem.purchasePriceUnit
                    goodsItemPurchasePriceUnit = goodsItem.purchasePriceUnit;
                    // read goodsItem.pickupQuantityUnit
                    goodsItemPickupQuantityUnit = goodsItem.pickupQuantityUnit;
                    // read goodsItem.purchaseWeight
                    goodsItemPurchaseWeight = goodsItem.purchaseWeight;
                    // read goodsItem.originLocationName
                    goodsItemOriginLocationName = goodsItem.originLocationName;
                    // read goodsItem.price
                    goodsItemPrice = goodsItem.price;
                    // read goodsItem.priceUnit
                    goodsItemPriceUnit = goodsItem.priceUnit;
                    // read goodsItem.spec
                    goodsItemSpec = goodsItem.spec;
                    // read goodsItem.purchaseWeightUnit
                    goodsItemPurchaseWeightUnit = goodsItem.purchaseWeightUnit;
                    // read goodsItem.quantityUnit
                    goodsItemQuantityUnit = goodsItem.quantityUnit;
                    // read goodsItem.totalPriceUnit
                    goodsItemTotalPriceUnit = goodsItem.totalPriceUnit;
                    // read goodsItem.purchaseQuantity
                    goodsItemPurchaseQuantity = goodsItem.purchaseQuantity;
                    // read goodsItem.name
                    goodsItemName = goodsItem.name;
                    // read goodsItem.weightUnit
                    goodsItemWeightUnit = goodsItem.weightUnit;
                }
                // Money values pass through Arith.formatMoney. Unit labels get one leading space,
                // so priceUnit "kg" is shown as " kg".
                purchasePriceText = Arith.formatMoney(goodsItemPurchasePrice);
                purchasePriceUnitText = " " + goodsItemPurchasePriceUnit;
                pickupUnitText = " " + goodsItemPickupQuantityUnit;
                purchaseWeightText = Arith.formatMoney(goodsItemPurchaseWeight);
                // The origin line is a fixed prefix followed by the location name. A null name is
                // appended as the text "null".
                originText = "\u539f\u4ea7\u5730\uff1a" + goodsItemOriginLocationName;
                priceText = Arith.formatMoney(goodsItemPrice);
                priceUnitText = " " + goodsItemPriceUnit;
                // Sets local bit 0x200 for an empty spec and 0x100 otherwise. Only 0x100 is tested
                // later, to join spec with specUnit.
                specIsEmpty = StringUtils.isEmpty(goodsItemSpec);
                purchaseWeightUnitText = " " + goodsItemPurchaseWeightUnit;
                totalPriceUnitText = " " + goodsItemTotalPriceUnit;
                // The weight unit is padded with three spaces, not one.
                weightUnitText = "   " + goodsItemWeightUnit;

                if((dirtyFlags & 0x81L) != 0) {
                    if(specIsEmpty) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // Example: name "Rice" and brand "Gold" give "Rice(Gold)". A null brand shows as
                // "(null)".
                nameText = goodsItemName + "(" + goodsItemBrand + ")";
            }
            if ((dirtyFlags & 0x91L) != 0) {
                if (goodsItem != null) {
                    // read goodsItem.quantity
                    goodsItemQuantity = goodsItem.getQuantity();
                }
            }
            if ((dirtyFlags & 0x85L) != 0) {
                if (goodsItem != null) {
                    // read goodsItem.producedAt
                    goodsItemProducedAt = goodsItem.getProducedAt();
                }
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                // read goodsItem.totalPrice
                totalPriceText = Arith.formatMoney(goodsItem != null ? goodsItem.getTotalPrice() : null);
            }
            if ((dirtyFlags & 0x89L) != 0) {
                if (goodsItem != null) {
                    // read goodsItem.expireMonth
                    goodsItemExpireMonth = goodsItem.getExpireMonth();
                }
            }
        }
        // spec with unit, only needed when spec is not empty
        if ((dirtyFlags & 0x100L) != 0) {
            // Example: spec "500" and specUnit "g" give "500g".
            specText = goodsItemSpec + (goodsItem != null ? goodsItem.specUnit : null);
        }
        // An empty spec replaces the text with a fixed placeholder string.
        if ((dirtyFlags & 0x81L) != 0) {
            if (specIsEmpty) {
                specText = " \u6284\u7801";
            }
        }
        else {
            // Without the item bits, specText stays null. specView is written only under the same
            // 0x81 mask, so that null never reaches the view.
            specText = null;
        }
        // batch finished
        if ((dirtyFlags & 0xa1L) != 0) {
            // Each edit field is rewritten only when its own property bit, the item bit or the
            // full bit is set. Other edits do not overwrite what the user is typing.
            TextViewBindingAdapter.setText(this.weightInput, goodsItemWeight);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Watchers and the click listener are attached only on a full invalidation, which the
            // constructor triggers. They are installed once rather than on each item change.
            TextViewBindingAdapter.setTextWatcher(weightInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, weightInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(quantityInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, quantityInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(expireMonthInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, expireMonthInputandroidTextAttrChanged);
            this.producedAtView.setOnClickListener(producedAtClickCallback);
            TextViewBindingAdapter.setTextWatcher(producedAtView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, producedAtViewandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            // Runs for quantity changes, a new item or a full pass (0x91).
            TextViewBindingAdapter.setText(quantityInput, goodsItemQuantity);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            // All fields read under 0x81 are written together here, including specView.
            TextViewBindingAdapter.setText(this.quantityUnitView, goodsItemQuantityUnit);
            TextViewBindingAdapter.setText(this.nameView, nameText);
            TextViewBindingAdapter.setText(this.originView, originText);
            TextViewBindingAdapter.setText(this.priceView, priceText);
            TextViewBindingAdapter.setText(this.priceUnitView, priceUnitText);
            TextViewBindingAdapter.setText(this.purchasePriceView, purchasePriceText);
            TextViewBindingAdapter.setText(this.purchasePriceUnitView, purchasePriceUnitText);
            TextViewBindingAdapter.setText(this.purchaseQuantityView, goodsItemPurchaseQuantity);
            TextViewBindingAdapter.setText(this.pickupUnitView, pickupUnitText);
            TextViewBindingAdapter.setText(this.purchaseWeightView, purchaseWeightText);
            TextViewBindingAdapter.setText(this.purchaseWeightUnitView, purchaseWeightUnitText);
            TextViewBindingAdapter.setText(this.specView, specText);
            TextViewBindingAdapter.setText(this.totalPriceUnitView, totalPriceUnitText);
            TextViewBindingAdapter.setText(this.weightUnitView, weightUnitText);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            // Runs for expireMonth changes, a new item or a full pass (0x89).
            TextViewBindingAdapter.setText(this.expireMonthInput, goodsItemExpireMonth);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            // Runs for producedAt changes, a new item or a full pass (0x85), which also fires the
            // producedAt text watcher.
            TextViewBindingAdapter.setText(this.producedAtView, goodsItemProducedAt);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // Runs for totalPrice changes, a new item or a full pass (0xc1).
            TextViewBindingAdapter.setText(this.totalPriceView, totalPriceText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // goodsItem
        GoodsDetail.GoodsItem goodsItem = this.goodsItem;
        // adapter != null
        boolean adapterJavaLangObjectNull = false;
        // adapter
        StockedAdapter adapter = this.adapter;

        // Both fields are read once into locals. With no adapter the click is ignored, while a
        // null item is still passed to showProducedAtPicker.
        adapterJavaLangObjectNull = (adapter) != (null);
        if (adapterJavaLangObjectNull) {

            adapter.showProducedAtPicker(goodsItem);
        }
    }

    @NonNull
    public static ItemStockedBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag string. Any other tag, or none, throws before
        // construction.
        if (!"layout/item_stocked_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemStockedBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
