/*
 * Binds a product detail record to the product detail screen. The constructor maps the layout's
 * views into fields, and executeBindings reads the nested product and writes eleven text views. A
 * dirty-flag word, guarded by the instance lock, ties the steps together: invalidateAll sets it to
 * value 2 and requests a rebind. executeBindings then takes and clears the flags, and does its
 * reads and writes only when one of the two low bits is set. Missing data never throws here: a
 * null record or product leaves most views with null text, while seller, report time and price
 * still get their prefixes or empty strings.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.view.BlankLayout;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.pelrovia.agent.R;
import com.pelrovia.agent.model.product.ProductDetail;
import com.pelrovia.agent.utils.DateUtil;

public class ActivityProductDetailBinding extends ViewDataBinding {

    /**
     * No included layouts are passed to mapBindings for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Gives array slots 12 to 22 to views that have an id but no binding expression, above slots 0
     * to 11, which hold the root and the tagged views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.blank_layout, 12);
        sViewsWithIds.put(R.id.rl_content_view, 13);
        sViewsWithIds.put(R.id.ll_footer, 14);
        sViewsWithIds.put(R.id.btn_bottom_action_product_off, 15);
        sViewsWithIds.put(R.id.btn_bottom_action_product_update, 16);
        sViewsWithIds.put(R.id.btn_bottom_action_product_delete, 17);
        sViewsWithIds.put(R.id.btn_bottom_action_product_on, 18);
        sViewsWithIds.put(R.id.convenient_banner, 19);
        sViewsWithIds.put(R.id.iv_goods_ic, 20);
        sViewsWithIds.put(R.id.ll_ships_info, 21);
        sViewsWithIds.put(R.id.tv_ships_label, 22);
    }
    // views
    @NonNull
    public final BlankLayout blankLayout;
    @NonNull
    public final Button btnBottomActionProductDelete;
    @NonNull
    public final Button btnBottomActionProductOff;
    @NonNull
    public final Button btnBottomActionProductOn;
    @NonNull
    public final Button btnBottomActionProductUpdate;
    @NonNull
    public final ConvenientBanner convenientBanner;
    @NonNull
    public final ImageView ivGoodsIc;
    @NonNull
    public final LinearLayout llFooter;
    @NonNull
    public final LinearLayout llShipsInfo;
    @NonNull
    private final LinearLayout llTop;
    @NonNull
    private final TextView tvBrand;
    @NonNull
    private final TextView tvDescription;
    @NonNull
    public final RelativeLayout rlContentView;
    @NonNull
    private final TextView tvGoodsName;
    @NonNull
    private final TextView tvOriginLocation;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvPriceType;
    @NonNull
    private final TextView tvReportTime;
    @NonNull
    private final TextView tvSeller;
    @NonNull
    private final TextView tvSpec;
    @NonNull
    public final TextView tvStatusLabel;
    @NonNull
    public final TextView tvType;
    @NonNull
    public final TextView tvShipsLabel;
    // variables
    @Nullable
    private ProductDetail productDetail;
    /**
     * Pending-change bit mask. It starts as all ones, but the constructor's call to invalidateAll
     * overwrites it with 2 before any bind runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityProductDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Returns a 23-slot array: slot 0 is the root, 1 to 11 are the tagged bound views, and 12
        // to 22 come from sViewsWithIds. Each cast below must match the view type in the layout,
        // or a ClassCastException is thrown.
        final Object[] bindings = mapBindings(bindingComponent, root, 23, includes, sViewsWithIds);
        this.blankLayout = (BlankLayout) bindings[12];
        this.btnBottomActionProductDelete = (Button) bindings[17];
        this.btnBottomActionProductOff = (Button) bindings[15];
        this.btnBottomActionProductOn = (Button) bindings[18];
        this.btnBottomActionProductUpdate = (Button) bindings[16];
        this.convenientBanner = (ConvenientBanner) bindings[19];
        this.ivGoodsIc = (ImageView) bindings[20];
        this.llFooter = (LinearLayout) bindings[14];
        this.llShipsInfo = (LinearLayout) bindings[21];
        this.llTop = (LinearLayout) bindings[0];
        // Each tagged view has its tag reset once found, so the layout's binding tags do not stay
        // on the views.
        this.llTop.setTag(null);
        this.tvBrand = (TextView) bindings[9];
        this.tvBrand.setTag(null);
        this.tvDescription = (TextView) bindings[11];
        this.tvDescription.setTag(null);
        this.rlContentView = (RelativeLayout) bindings[13];
        this.tvGoodsName = (TextView) bindings[1];
        this.tvGoodsName.setTag(null);
        this.tvOriginLocation = (TextView) bindings[8];
        this.tvOriginLocation.setTag(null);
        this.tvPrice = (TextView) bindings[3];
        this.tvPrice.setTag(null);
        this.tvPriceType = (TextView) bindings[4];
        this.tvPriceType.setTag(null);
        this.tvReportTime = (TextView) bindings[7];
        this.tvReportTime.setTag(null);
        this.tvSeller = (TextView) bindings[6];
        this.tvSeller.setTag(null);
        this.tvSpec = (TextView) bindings[10];
        this.tvSpec.setTag(null);
        this.tvStatusLabel = (TextView) bindings[2];
        this.tvStatusLabel.setTag(null);
        this.tvType = (TextView) bindings[5];
        this.tvType.setTag(null);
        this.tvShipsLabel = (TextView) bindings[22];
        // Registers this binding on the root, then schedules the first full bind through
        // invalidateAll.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because value 2 already forces every view to be rewritten,
            // which covers anything that was pending.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while a rebind has been requested but executeBindings has not yet consumed the
            // flags.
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
     * Returns false for every id, so setting a variable by id has no effect on this binding.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // The flags are read and cleared under the lock, so a request arriving while the views are
        // written sets a fresh flag for a later pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A local copy keeps the whole pass on one record even if the field is reassigned
        // meanwhile.
        final ProductDetail productDetail = this.productDetail;
        java.lang.String name = null;
        java.lang.String spec = null;
        java.lang.String description = null;
        java.lang.String seller = null;
        java.lang.String reportTime = null;
        java.lang.String originLocationName = null;
        java.lang.String brand = null;
        java.lang.String typeLabel = null;
        java.lang.String priceWithUnit = null;
        java.lang.String priceTypeLabel = null;
        java.lang.String statusLabel = null;

        if ((dirtyFlags & 0b11L) != 0) {
            // read productDetail.product
            final ProductDetail.Product product = productDetail != null ? productDetail.product : null;
            final String product_updatedAt = product != null ? product.updatedAt : null;
            final String product_companyName = product != null ? product.companyName : null;
            final String product_price = product != null ? product.price : null;
            final String product_priceUnit = product != null ? product.priceUnit : null;
            typeLabel = product != null ? product.typeLabel : null;
            description = product != null ? product.description : null;
            spec = product != null ? product.spec : null;
            statusLabel = product != null ? product.statusLabel : null;
            originLocationName = product != null ? product.originLocationName : null;
            brand = product != null ? product.brand : null;
            priceTypeLabel = product != null ? product.priceTypeLabel : null;
            name = product != null ? product.name : null;

            // The updatedAt string goes to DateUtil.formatDateWithSeparator with "." and "---" as
            // arguments, and its result is placed after the report-time prefix below.
            final String productDate = DateUtil.formatDateWithSeparator(product_updatedAt, ".", "---");
            // The prefix is always present; a null company name yields the bare "卖方:".
            seller = "卖方:" + (product_companyName != null ? product_companyName : "");
            // Price and unit are concatenated with nulls turned into empty strings. For example,
            // "12.5" and "元/吨" give "12.5元/吨", and two nulls give "" rather than "nullnull".
            priceWithUnit = (product_price != null ? product_price : "") + (product_priceUnit != null ? product_priceUnit : "");
            reportTime = "报盘时间:" + productDate;
        }
        // batch finished
        if ((dirtyFlags & 0b11L) != 0) {
            TextViewBindingAdapter.setText(this.tvGoodsName, name);
            TextViewBindingAdapter.setText(this.tvSpec, spec);
            TextViewBindingAdapter.setText(this.tvDescription, description);
            TextViewBindingAdapter.setText(this.tvSeller, seller);
            TextViewBindingAdapter.setText(this.tvReportTime, reportTime);
            TextViewBindingAdapter.setText(this.tvOriginLocation, originLocationName);
            TextViewBindingAdapter.setText(this.tvBrand, brand);
            TextViewBindingAdapter.setText(this.tvType, typeLabel);
            TextViewBindingAdapter.setText(this.tvPrice, priceWithUnit);
            TextViewBindingAdapter.setText(this.tvPriceType, priceTypeLabel);
            TextViewBindingAdapter.setText(this.tvStatusLabel, statusLabel);
        }
    }

    @NonNull
    public static ActivityProductDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view that was not inflated from this layout fails here with a RuntimeException that
        // reports its tag.
        if (!"layout/activity_product_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityProductDetailBinding(bindingComponent, view);
    }
}
