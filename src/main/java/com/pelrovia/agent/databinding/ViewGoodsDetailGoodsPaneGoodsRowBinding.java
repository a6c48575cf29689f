/*
 * Binds one goods row of a goods-detail pane. The constructor collects 18 tagged views, and
 * executeBindings turns a GoodsDetail.GoodsItem plus a Boolean selection flag into formatted texts
 * and view visibilities. Changes arrive as bits in mDirtyFlags, set either by invalidateAll (0x80,
 * meaning everything) or by onGoodsItemChanged when an observed item property changes.
 * executeBindings snapshots and clears those bits under the lock, then recomputes only the values
 * whose mask matches. While it works, it ORs extra local bits (0x100 and up) into its own copy to
 * choose between alternative strings, such as a fixed spec or the "抄码" label, and a brand suffix
 * or none.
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

import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.StringUtils;

public class ViewGoodsDetailGoodsPaneGoodsRowBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    private GoodsDetail.GoodsItem mGoodsItem;
    /**
     * Selection flag, read through safeUnbox, so null counts as false and hides the price rows.
     */
    @Nullable
    private Boolean mSelected;
    /**
     * Pending-change bits: 1 is the whole item, 2 the selection, 4/8/16/32/64 single item
     * properties and 0x80 a full rebind. It starts at -1 (all bits set), so nothing is skipped
     * before the first invalidateAll.
     */
    private long mDirtyFlags = -1L;
    /**
     * mboundViewN holds the view at index N of the mapBindings array; for example, mboundView5
     * shows the expiry text and mboundView13 is the layout whose visibility differs from rows 7,
     * 10 and 16.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final LinearLayout mboundView10;
    @NonNull
    private final TextView mboundView11;
    @NonNull
    private final TextView mboundView12;
    @NonNull
    private final LinearLayout mboundView13;
    @NonNull
    private final TextView mboundView14;
    @NonNull
    private final TextView mboundView15;
    @NonNull
    private final LinearLayout mboundView16;
    @NonNull
    private final TextView mboundView17;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final LinearLayout mboundView7;
    @NonNull
    private final TextView mboundView8;
    @NonNull
    private final TextView mboundView9;

    public ViewGoodsDetailGoodsPaneGoodsRowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable local field slot, the slot 0 that onFieldChange answers
        // for.
        super(bindingComponent, root, 1);
        // With neither an include table nor an id table, all 18 views are located by their binding
        // tags, and indexes 0 to 17 fill the fields below.
        Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Each mapped view has its binding tag cleared once it has been read.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (LinearLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        // setRootTag links this binding to its root view.
        setRootTag(root);
        // Schedules the first bind, with every text and visibility recomputed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is part of every mask that executeBindings tests, so this single bit forces all
            // views to be rewritten. It replaces the flags rather than ORing, and drops narrower
            // pending bits that it already covers.
            mDirtyFlags = 128;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit, including the 0x80 full-rebind bit, is still waiting for
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object object, int localFieldId) {
        // Only slot 0, the goods item, is watched; any other slot reports no change.
        switch (fieldId) {
            case 0:
                return onGoodsItemChanged((GoodsDetail.GoodsItem) object, localFieldId);
        }
        return false;
    }

    /**
     * Maps the id of the changed property to a dirty bit: 0 is the whole item, 25 the production
     * date, 7 the expiry month, 27 the quantity, 31 the weight and 29 the total price. Unknown ids
     * return false, meaning no rebind is needed.
     */
    private boolean onGoodsItemChanged(GoodsDetail.GoodsItem goodsItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 25) {
            synchronized (this) {
                mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 7) {
            synchronized (this) {
                mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 27) {
            synchronized (this) {
                mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 31) {
            synchronized (this) {
                mDirtyFlags |= 32;
            }
            return true;
        } else if (fieldId != 29) {
            return false;
        } else {
            synchronized (this) {
                mDirtyFlags |= 64;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted, so the generic variable path sets neither mGoodsItem nor
        // mSelected.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change arriving during the bind sets fresh
            // bits for the next pass instead of being wiped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        GoodsDetail.GoodsItem goodsItem = this.mGoodsItem;
        Boolean selected = this.mSelected;
        boolean expireUnknown = false;
        // Always null; it becomes expireText only when no expiry bit is dirty, and in that case
        // mboundView5 is not written.
        String missingExpireText = null;
        int fixedSpec;
        String brand;
        String expireMonth;
        int hasBrand;
        String name;
        boolean expireMonthEmpty;
        String pickupQuantityText;
        String pickupPriceText;
        String priceText;
        String pickupWeightText;
        String originText;
        String producedAtText;
        String quantityText;
        String weightText;
        String totalPriceText;
        // Bits above 0x80 are only set locally and pick which derived texts get computed below.
        if ((0xfdL & dirtyFlags) != 0L) {
            // 0xa1 covers a whole-item change, the weight property or a full rebind. The formatted
            // weight and its unit are joined with no space, unlike the quantity and price texts.
            if ((dirtyFlags & 0xa1L) != 0L) {
                String weight;
                String weightUnit;
                // A null item leaves both parts null, and string concatenation then produces the
                // word "null".
                if (goodsItem != null) {
                    weight = goodsItem.getWeight();
                    weightUnit = goodsItem.weightUnit;
                } else {
                    weight = null;
                    weightUnit = null;
                }
                weightText = StringUtils.formatWeight(weight) + weightUnit;
            } else {
                weightText = null;
            }
            // 0x91 adds the quantity property bit; for example, quantity "3" with unit "box" gives
            // "3 box".
            if ((dirtyFlags & 0x91L) != 0L) {
                String quantity;
                String quantityUnit;
                if (goodsItem != null) {
                    quantity = goodsItem.getQuantity();
                    quantityUnit = goodsItem.quantityUnit;
                } else {
                    quantity = null;
                    quantityUnit = null;
                }
                String quantityPrefix = quantity + " ";
                quantityText = quantityPrefix + quantityUnit;
            } else {
                quantityText = null;
            }
            // 0x81 means the whole item was replaced or a full rebind was requested; only then are
            // name, brand, origin, spec and pickup/price texts rebuilt.
            long itemFlags = dirtyFlags & 0x81L;
            if (itemFlags != 0L) {
                String price;
                String pickupWeight;
                String pickupQuantity;
                String originLocationName;
                String pickupPrice;
                int pricingType;
                String pickupQuantityUnit;
                String priceUnit;
                String pickupPriceUnit;
                String pickupWeightUnit;
                if (goodsItem != null) {
                    price = goodsItem.price;
                    pickupPriceUnit = goodsItem.pickupPriceUnit;
                    pickupWeightUnit = goodsItem.pickupWeightUnit;
                    pickupWeight = goodsItem.pickupWeight;
                    pickupQuantity = goodsItem.pickupQuantity;
                    brand = goodsItem.brand;
                    priceUnit = goodsItem.priceUnit;
                    originLocationName = goodsItem.originLocationName;
                    pickupQuantityUnit = goodsItem.pickupQuantityUnit;
                    name = goodsItem.name;
                    pickupPrice = goodsItem.pickupPrice;
                    pricingType = goodsItem.pricingType;
                } else {
                    price = null;
                    pickupWeight = null;
                    pickupQuantity = null;
                    originLocationName = null;
                    pickupPrice = null;
                    pricingType = 0;
                    brand = null;
                    pickupQuantityUnit = null;
                    pickupPriceUnit = null;
                    pickupWeightUnit = null;
                    priceUnit = null;
                    name = null;
                }
                String priceFormatted = StringUtils.formatNumber(price);
                String pickupWeightFormatted = StringUtils.formatNumber(pickupWeight);
                String pickupQuantityPrefix = pickupQuantity + " ";
                originText = "原产地:" + originLocationName;
                String pickupPriceFormatted = StringUtils.formatNumber(pickupPrice);
                // Only pricingType 1 counts as a fixed spec; every other value, including the
                // null-item default of 0, does not.
                if (pricingType == 1) {
                    fixedSpec = 1;
                } else {
                    fixedSpec = 0;
                }
                // The choice is recorded as a local bit: 0x200 makes specText get built from spec
                // and specUnit below, and without it specText stays null.
                if (itemFlags != 0L) {
                    if (fixedSpec != 0) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // A null or empty brand counts as no brand, while any non-empty string, even
                // whitespace, counts as a brand.
                int brandLength = brand != null ? brand.length() : 0;
                String pricePrefix = priceFormatted + " ";
                String pickupWeightPrefix = pickupWeightFormatted + " ";
                pickupQuantityText = pickupQuantityPrefix + pickupQuantityUnit;
                String pickupPricePrefix = pickupPriceFormatted + " ";
                if (brandLength > 0) {
                    hasBrand = 1;
                } else {
                    hasBrand = 0;
                }
                if ((dirtyFlags & 0x81L) != 0L) {
                    // 32768 is 0x8000, which enables the bracketed brand suffix below; 16384
                    // (0x4000) is set otherwise.
                    dirtyFlags |= hasBrand != 0 ? 32768L : 16384L;
                }
                // Price, pickup weight and pickup price are each formatNumber's result, then a
                // space, then the unit.
                priceText = pricePrefix + priceUnit;
                pickupWeightText = pickupWeightPrefix + pickupWeightUnit;
                pickupPriceText = pickupPricePrefix + pickupPriceUnit;
            } else {
                hasBrand = 0;
                fixedSpec = 0;
                brand = null;
                name = null;
                pickupQuantityText = null;
                pickupPriceText = null;
                priceText = null;
                pickupWeightText = null;
                originText = null;
            }
            // 0xc1 adds the total price property bit; the formatted total and its unit are joined
            // with no space.
            if ((dirtyFlags & 0xc1L) != 0L) {
                String totalPrice;
                String totalPriceUnit;
                if (goodsItem != null) {
                    totalPrice = goodsItem.getTotalPrice();
                    totalPriceUnit = goodsItem.totalPriceUnit;
                } else {
                    totalPrice = null;
                    totalPriceUnit = null;
                }
                totalPriceText = StringUtils.formatNumber(totalPrice) + totalPriceUnit;
            } else {
                totalPriceText = null;
            }
            if ((dirtyFlags & 0x85L) != 0L) {
                // Runs for the production date bit (4) or a whole-item change. A null item passes
                // null, and "- - -" is passed as the last argument after the "." separator.
                producedAtText = DateUtil.formatDateWithSeparator(goodsItem != null ? goodsItem.getProducedAt() : null, ".", "- - -");
            } else {
                producedAtText = null;
            }
            long expireFlags = dirtyFlags & 0x89L;
            // 0x89 adds the expiry month bit. Emptiness is stored as a local bit, 0x2000 for empty
            // and 0x1000 for non-empty, and only 0x1000 allows the "0" check below.
            if (expireFlags != 0L) {
                if (goodsItem != null) {
                    expireMonth = goodsItem.getExpireMonth();
                } else {
                    expireMonth = null;
                }
                expireMonthEmpty = StringUtils.isEmpty(expireMonth);
                if (expireFlags != 0L) {
                    if (expireMonthEmpty) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
            } else {
                expireMonth = null;
                expireMonthEmpty = false;
            }
        } else {
            // Only the selection bit (2) is dirty here, so every item text stays null and none of
            // the item setText blocks run.
            fixedSpec = 0;
            brand = null;
            expireMonth = null;
            hasBrand = 0;
            name = null;
            expireMonthEmpty = false;
            pickupQuantityText = null;
            pickupPriceText = null;
            priceText = null;
            pickupWeightText = null;
            originText = null;
            totalPriceText = null;
            producedAtText = null;
            quantityText = null;
            weightText = null;
        }
        long selectedFlags = dirtyFlags & 0x82L;
        int rowVisibility;
        int alternateVisibility;
        if (selectedFlags != 0L) {
            // safeUnbox turns a null Boolean into false.
            boolean isSelected = safeUnbox(selected);
            if (selectedFlags != 0L) {
                long flagsWithVisibility;
                long visibilityBits;
                if (isSelected) {
                    flagsWithVisibility = dirtyFlags | 0x800L;
                    visibilityBits = 524288L;
                } else {
                    flagsWithVisibility = dirtyFlags | 0x400L;
                    visibilityBits = 262144L;
                }
                dirtyFlags = flagsWithVisibility | visibilityBits;
            }
            // When selected, rows 7, 10 and 16 become VISIBLE and row 13 INVISIBLE, which keeps
            // its space; when unselected, all four are GONE.
            rowVisibility = isSelected ? View.VISIBLE : View.GONE;
            alternateVisibility = !isSelected ? View.GONE : View.INVISIBLE;
        } else {
            // Zero equals View.VISIBLE, but these values are applied only when bit 2 or 0x80 is
            // set, which always takes the branch above.
            rowVisibility = 0;
            alternateVisibility = 0;
        }
        String specText;
        // Built only for a fixed-spec item; for example, spec "500" with unit "g" gives "500g",
        // with no space.
        if ((dirtyFlags & 0x200L) != 0L) {
            String spec;
            String specUnit;
            if (goodsItem != null) {
                specUnit = goodsItem.specUnit;
                spec = goodsItem.spec;
            } else {
                spec = null;
                specUnit = null;
            }
            specText = spec + specUnit;
        } else {
            specText = null;
        }
        // Requires the non-empty bit 0x1000, so equals is never reached for an empty month; a
        // month of "0" is then treated as unknown.
        boolean expireMonthZero = (dirtyFlags & 0x1000L) != 0L && expireMonth != null ? expireMonth.equals("0") : false;
        String brandSuffix;
        // For example, brand "X" becomes "（X）" with full-width brackets, appended directly after
        // the name.
        if ((dirtyFlags & 0x8000L) != 0L) {
            String brandPrefix = "（" + brand;
            brandSuffix = brandPrefix + "）";
        } else {
            brandSuffix = null;
        }
        String specLabel;
        String nameText;
        if ((dirtyFlags & 0x81L) != 0L) {
            // A fixed spec shows spec plus unit; any other pricing type shows the literal "抄码".
            specLabel = fixedSpec == 0 ? "抄码" : specText;
            nameText = name + (hasBrand == 0 ? "" : brandSuffix);
        } else {
            specLabel = null;
            nameText = null;
        }
        long expireCheckFlags = dirtyFlags & 0x89L;
        // An empty month or "0" makes the expiry unknown; the result is again stored as a local
        // bit, 0x20000 for unknown or 0x10000 for known.
        if (expireCheckFlags != 0L) {
            if (expireMonthEmpty) {
                expireUnknown = true;
            } else {
                expireUnknown = expireMonthZero;
            }
            if (expireCheckFlags != 0L) {
                if (expireUnknown) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
        }
        // For example, month "12" gives "12个月"; this is built only when the month is known
        // (0x10000).
        String expireMonthText = (dirtyFlags & 0x10000L) != 0L ? expireMonth + "个月" : null;
        long expireBindFlags = dirtyFlags & 0x89L;
        // Unknown expiry shows "- - -", the same string passed for the production date.
        String expireText = expireBindFlags != 0L ? expireUnknown ? "- - -" : expireMonthText : missingExpireText;
        // On a whole-item change or full rebind, every text derived from the item's plain fields
        // is pushed; both mboundView12 and mboundView14 receive priceText.
        if ((dirtyFlags & 0x81L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView1, nameText);
            TextViewBindingAdapter.setText(this.mboundView11, pickupWeightText);
            TextViewBindingAdapter.setText(this.mboundView12, priceText);
            TextViewBindingAdapter.setText(this.mboundView14, priceText);
            TextViewBindingAdapter.setText(this.mboundView17, pickupPriceText);
            TextViewBindingAdapter.setText(this.mboundView2, originText);
            TextViewBindingAdapter.setText(this.mboundView3, specLabel);
            TextViewBindingAdapter.setText(this.mboundView8, pickupQuantityText);
        }
        // Applies the visibilities computed from mSelected when the selection changes or on a full
        // rebind.
        if ((dirtyFlags & 0x82L) != 0L) {
            this.mboundView10.setVisibility(rowVisibility);
            this.mboundView13.setVisibility(alternateVisibility);
            this.mboundView16.setVisibility(rowVisibility);
            this.mboundView7.setVisibility(rowVisibility);
        }
        if ((dirtyFlags & 0xc1L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView15, totalPriceText);
        }
        if ((dirtyFlags & 0x85L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView4, producedAtText);
        }
        // Each remaining setText runs for its own property bit or a whole-item change, so a single
        // property change touches only its view.
        if (expireBindFlags != 0L) {
            TextViewBindingAdapter.setText(this.mboundView5, expireText);
        }
        if ((dirtyFlags & 0x91L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView6, quantityText);
        }
        if ((dirtyFlags & 0xa1L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView9, weightText);
        }
    }

    /**
     * Accepts only a root whose tag names this row layout; any other tag throws a RuntimeException
     * that includes the tag.
     */
    @NonNull
    public static ViewGoodsDetailGoodsPaneGoodsRowBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/view_goods_detail_goods_pane_goods_row_0".equals(view.getTag())) {
            return new ViewGoodsDetailGoodsPaneGoodsRowBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
