/*
 * Binds one GoodsDetail object to the views of the goods detail screen. The constructor takes 84
 * views from mapBindings into final fields and queues a first full bind through invalidateAll.
 * Callers hand in data with setGoodsDetail, or setVariable with id 9. Either call sets a dirty bit
 * and requests a rebind, and the framework later runs executeBindings. That method snapshots and
 * clears the bits under the lock, derives every text, color and visibility from a single read of
 * goodsDetail, and writes them to the views only when bit 0 or bit 1 was set. A null goodsDetail
 * is accepted: its texts become null, its counts 0, and panes that need a nested object are
 * hidden.
 */
package com.pelrovia.agent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.view.CustomPaneView;
import com.app.view.EmptyLayout;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.StringUtils;

import java.util.List;

/**
 * Holds the screen's views and the current GoodsDetail. Public fields let the owning screen reach
 * views directly, including the ones no binding expression touches. Outside the constructor, the
 * private view fields are written only by executeBindings.
 */
public class ActivityGoodsDetailBinding extends ViewDataBinding {
    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps layout ids to slots 56 to 83 of the array that mapBindings returns. These are views
     * found by id rather than by binding tag. The static block fills the map once, when the class
     * loads.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    /**
     * The bound data. setGoodsDetail replaces it as a whole, and executeBindings reads it once at
     * the start of each pass. It may be null.
     */
    @Nullable
    private GoodsDetail goodsDetail;
    // Dirty bits of the binding; bit 0 marks a new goods detail, bit 1 a full rebind.
    private long dirtyFlags = -1L;
    /**
     * Second word of dirty bits. This class assigns it only -1 here and 0 in invalidateAll and
     * executeBindings, yet hasPendingBindings still counts it.
     */
    private long dirtyFlagsHigh = -1L;
    @NonNull
    public final CustomPaneView groundArriveAtPane;
    @NonNull
    public final CustomPaneView oceanArriveAtPane;
    @NonNull
    public final CustomPaneView messagePane;
    @NonNull
    public final CustomPaneView carLicensePane;
    @NonNull
    public final CustomPaneView customsImagesPane;
    @NonNull
    public final CustomPaneView companyPane;
    @NonNull
    public final CustomPaneView stockImagesPane;
    @NonNull
    public final CustomPaneView containerPane;
    @NonNull
    public final CustomPaneView groundDestinationPane;
    @NonNull
    public final CustomPaneView oceanDestinationPane;
    @NonNull
    public final CustomPaneView driverLicensePane;
    @NonNull
    public final CustomPaneView driverNamePane;
    @NonNull
    public final CustomPaneView driverPhonePane;
    /**
     * Visible only when goodsDetail.pledgedGoodsInfo is non-null. Its right-hand text is that
     * object's highlightTipsLabel.
     */
    @NonNull
    public final CustomPaneView highlightTipsPane;
    /**
     * Its visibility follows goods.hasStockoutGoods: hidden when that value is 0, shown for any
     * other value.
     */
    @NonNull
    public final CustomPaneView otherGoodsPane;
    /**
     * Found by id through viewsWithIds and never written by executeBindings, so its content is set
     * by whoever owns this binding.
     */
    @NonNull
    public final CustomPaneView goodsCommentPane;
    /**
     * Shown when relatedGoods.otherCount is non-zero, with that count as its text.
     */
    @NonNull
    public final CustomPaneView otherCountPane;
    /**
     * Its visibility depends on both the unpaid bill count and the goods sub status;
     * executeBindings combines the two near its end.
     */
    @NonNull
    public final CustomPaneView unpaidBillsPane;
    @NonNull
    public final CustomPaneView groundInfoPane;
    @NonNull
    public final CustomPaneView inspectionImagesPane;
    @NonNull
    public final CustomPaneView logisticsImagesPane;
    @NonNull
    public final CustomPaneView oceanInfoPane;
    @NonNull
    public final CustomPaneView otherImagesPane;
    @NonNull
    public final CustomPaneView pickUpBillPane;
    @NonNull
    public final CustomPaneView vesselPane;
    @NonNull
    public final CustomPaneView voucherImagesPane;
    @NonNull
    public final CustomPaneView oceanVoucherImagesPane;
    @NonNull
    public final CustomPaneView warehousePane;
    /**
     * Shown only when the current user's name is non-empty, and noContentView always ends a bound
     * pass in the opposite state.
     */
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final EmptyLayout emptyLayout;
    /**
     * The seven meat icons are located by id only. No binding expression sets them, so their state
     * is managed outside this class.
     */
    @NonNull
    public final ImageView beefIcon;
    @NonNull
    public final ImageView chickenIcon;
    @NonNull
    public final ImageView duckIcon;
    @NonNull
    public final ImageView lambIcon;
    @NonNull
    public final ImageView otherMeatIcon;
    @NonNull
    public final ImageView porkIcon;
    @NonNull
    public final ImageView seafoodIcon;
    @NonNull
    public final LinearLayout billListLayout;
    @NonNull
    public final LinearLayout actionListLayout1;
    @NonNull
    public final LinearLayout actionListLayout2;
    @NonNull
    public final LinearLayout bottomRowDownLayout;
    @NonNull
    public final LinearLayout bottomRowUpLayout;
    @NonNull
    public final LinearLayout detailCardLayout;
    @NonNull
    public final LinearLayout footerLayout;
    /**
     * Row for the pledge rate. It is hidden when StringUtils.isEmpty reports goods.pledgeRate
     * empty.
     */
    @NonNull
    public final LinearLayout ll2;
    /**
     * Shown only when groundShipping.isOpen equals 1; a missing groundShipping counts as 0.
     */
    @NonNull
    public final LinearLayout ll3;
    /**
     * Shown only when goodsDetail and its loan are both non-null.
     */
    @NonNull
    public final LinearLayout ll4;
    /**
     * Shown only when oceanShipping.isOpen equals 1; a missing oceanShipping counts as 0.
     */
    @NonNull
    public final LinearLayout ocean;
    /**
     * Visible when goodsDetail.isShowCurrentUser() returns true. This is a separate test from
     * contentLayout, which follows whether the user name is empty.
     */
    @NonNull
    private final LinearLayout currentUserLayout;
    @NonNull
    private final TextView currentUserNameView;
    /**
     * Set last in executeBindings, after contentLayout has been updated. It reads that layout's
     * visibility back and takes the opposite state.
     */
    @NonNull
    private final View noContentView;
    @NonNull
    private final TextView loanTypeView;
    @NonNull
    private final TextView loanAmountView;
    @NonNull
    private final TextView supplierNameView;
    /**
     * Besides the status label, its text color is chosen from loan.isDone on every bound pass.
     */
    @NonNull
    private final TextView loanStatusView;
    @NonNull
    private final LinearLayout createBillLayout;
    /**
     * Visible only when goods.type equals 2.
     */
    @NonNull
    private final RelativeLayout goodsTypeLayout;
    @NonNull
    private final TextView goodsTypeView;
    @NonNull
    private final CustomPaneView pickUpAtPane;
    @NonNull
    private final CustomPaneView estimatedPayAtPane;
    @NonNull
    private final CustomPaneView estimatedPickupAtPane;
    @NonNull
    private final TextView totalPriceView;
    @NonNull
    private final CustomPaneView stockAtPane;
    @NonNull
    private final LinearLayout oceanShippingLayout;
    @NonNull
    private final LinearLayout groundShippingLayout;
    /**
     * Hidden when the estimated bill is null or its principal is empty. Otherwise it holds the
     * principal, interest and warehouse fee panes.
     */
    @NonNull
    private final LinearLayout estimatedBillLayout;
    @NonNull
    private final CustomPaneView principalPane;
    @NonNull
    private final CustomPaneView interestPane;
    @NonNull
    private final CustomPaneView warehouseFeePane;
    @NonNull
    private final TextView totalWeightView;
    @NonNull
    public final RelativeLayout rlBottomRow1;
    @NonNull
    public final RelativeLayout rlBottomRow2;
    @NonNull
    public final RelativeLayout rlHeader;
    @NonNull
    public final RelativeLayout rlLoanItem;
    @NonNull
    public final CustomPaneView relateOrderPane;
    @NonNull
    public final RelativeLayout rlSupplier;
    @NonNull
    public final TextView tvCreateBill;
    @NonNull
    public final TextView tvExpireDays;
    /**
     * Shows goods.statusLabel unchanged.
     */
    @NonNull
    public final TextView tvGoodsStatus;
    @NonNull
    public final ImageView tvGoodsdetailArrow;
    /**
     * Shows the name of supplier.followupUser, or null when either object is missing.
     */
    @NonNull
    public final TextView tvOneFollowuser;
    @NonNull
    public final TextView tvOneMaster;
    @NonNull
    public final TextView tvOnePledgerate;
    @NonNull
    public final TextView tvSupplierLevel;

    static {
        // These indices continue after slots 0 to 55, which the constructor fills from tagged
        // views. Together the two ranges cover all 84 slots that mapBindings allocates.
        viewsWithIds.put(com.pelrovia.agent.R.id.ll_footer, 56);
        viewsWithIds.put(com.pelrovia.agent.R.id.rl_bottom_row_1, 57);
        viewsWithIds.put(com.pelrovia.agent.R.id.ll_bottom_row_down, 58);
        viewsWithIds.put(com.pelrovia.agent.R.id.ll_bottom_row_1_action_list, 59);
        viewsWithIds.put(com.pelrovia.agent.R.id.rl_bottom_row_2, 60);
        viewsWithIds.put(com.pelrovia.agent.R.id.ll_bottom_row_up, 61);
        viewsWithIds.put(com.pelrovia.agent.R.id.ll_bottom_row_2_action_list, 62);
        viewsWithIds.put(com.pelrovia.agent.R.id.ll_detail_card, 63);
        viewsWithIds.put(com.pelrovia.agent.R.id.rl_supplier, 64);
        viewsWithIds.put(com.pelrovia.agent.R.id.tv_supplier_level, 65);
        viewsWithIds.put(com.pelrovia.agent.R.id.tv_goodsdetail_arrow, 66);
        viewsWithIds.put(com.pelrovia.agent.R.id.iv_goods_duck, 67);
        viewsWithIds.put(com.pelrovia.agent.R.id.iv_goods_chicken, 68);
        viewsWithIds.put(com.pelrovia.agent.R.id.iv_goods_pork, 69);
        viewsWithIds.put(com.pelrovia.agent.R.id.iv_goods_beef, 70);
        viewsWithIds.put(com.pelrovia.agent.R.id.iv_goods_lamb, 71);
        viewsWithIds.put(com.pelrovia.agent.R.id.iv_goods_seafood, 72);
        viewsWithIds.put(com.pelrovia.agent.R.id.iv_goods_other, 73);
        viewsWithIds.put(com.pelrovia.agent.R.id.tv_expire_days, 74);
        viewsWithIds.put(com.pelrovia.agent.R.id.rl_loan_item, 75);
        viewsWithIds.put(com.pelrovia.agent.R.id.ll_bill_list, 76);
        viewsWithIds.put(com.pelrovia.agent.R.id.tv_create_bill, 77);
        viewsWithIds.put(com.pelrovia.agent.R.id.cp_goods_comment, 78);
        viewsWithIds.put(com.pelrovia.agent.R.id.cp_pick_up_bill, 79);
        viewsWithIds.put(com.pelrovia.agent.R.id.cp_ocean_info, 80);
        viewsWithIds.put(com.pelrovia.agent.R.id.cp_voucher_images_ocean, 81);
        viewsWithIds.put(com.pelrovia.agent.R.id.cp_ground_info, 82);
        viewsWithIds.put(com.pelrovia.agent.R.id.empty_layout, 83);
    }

    /**
     * The 0 passed to the superclass is the number of observed local fields. With none,
     * onFieldChange has nothing to track. Slots reached through a binding tag have that tag
     * cleared with setTag(null); slots found through viewsWithIds keep their tags. The constructor
     * ends by attaching the binding to its root and marking everything dirty.
     */
    public ActivityGoodsDetailBinding(@NonNull DataBindingComponent root, @NonNull View view) {
        super(root, view, 0);
        // Each index read below must hold a view of the cast type, or construction fails with
        // ClassCastException. Slots 0 to 55 are bound views; 56 to 83 come from viewsWithIds.
        final Object[] views = mapBindings(root, view, 84, includedLayouts, viewsWithIds);
        this.groundArriveAtPane = (CustomPaneView) views[46];
        this.groundArriveAtPane.setTag(null);
        this.oceanArriveAtPane = (CustomPaneView) views[37];
        this.oceanArriveAtPane.setTag(null);
        this.messagePane = (CustomPaneView) views[21];
        this.messagePane.setTag(null);
        this.carLicensePane = (CustomPaneView) views[40];
        this.carLicensePane.setTag(null);
        this.customsImagesPane = (CustomPaneView) views[51];
        this.customsImagesPane.setTag(null);
        this.companyPane = (CustomPaneView) views[44];
        this.companyPane.setTag(null);
        this.stockImagesPane = (CustomPaneView) views[31];
        this.stockImagesPane.setTag(null);
        this.containerPane = (CustomPaneView) views[35];
        this.containerPane.setTag(null);
        this.groundDestinationPane = (CustomPaneView) views[45];
        this.groundDestinationPane.setTag(null);
        this.oceanDestinationPane = (CustomPaneView) views[36];
        this.oceanDestinationPane.setTag(null);
        this.driverLicensePane = (CustomPaneView) views[42];
        this.driverLicensePane.setTag(null);
        this.driverNamePane = (CustomPaneView) views[41];
        this.driverNamePane.setTag(null);
        this.driverPhonePane = (CustomPaneView) views[43];
        this.driverPhonePane.setTag(null);
        this.highlightTipsPane = (CustomPaneView) views[14];
        this.highlightTipsPane.setTag(null);
        this.otherGoodsPane = (CustomPaneView) views[15];
        this.otherGoodsPane.setTag(null);
        // Id-mapped slots such as this one are cast without clearing their tag, unlike the tagged
        // slots around them.
        this.goodsCommentPane = (CustomPaneView) views[78];
        this.otherCountPane = (CustomPaneView) views[26];
        this.otherCountPane.setTag(null);
        this.unpaidBillsPane = (CustomPaneView) views[25];
        this.unpaidBillsPane.setTag(null);
        this.groundInfoPane = (CustomPaneView) views[82];
        this.inspectionImagesPane = (CustomPaneView) views[49];
        this.inspectionImagesPane.setTag(null);
        this.logisticsImagesPane = (CustomPaneView) views[48];
        this.logisticsImagesPane.setTag(null);
        this.oceanInfoPane = (CustomPaneView) views[80];
        this.otherImagesPane = (CustomPaneView) views[50];
        this.otherImagesPane.setTag(null);
        this.pickUpBillPane = (CustomPaneView) views[79];
        this.vesselPane = (CustomPaneView) views[34];
        this.vesselPane.setTag(null);
        this.voucherImagesPane = (CustomPaneView) views[47];
        this.voucherImagesPane.setTag(null);
        this.oceanVoucherImagesPane = (CustomPaneView) views[81];
        this.warehousePane = (CustomPaneView) views[13];
        this.warehousePane.setTag(null);
        this.contentLayout = (LinearLayout) views[9];
        this.contentLayout.setTag(null);
        this.emptyLayout = (EmptyLayout) views[83];
        this.beefIcon = (ImageView) views[70];
        this.chickenIcon = (ImageView) views[68];
        this.duckIcon = (ImageView) views[67];
        this.lambIcon = (ImageView) views[71];
        this.otherMeatIcon = (ImageView) views[73];
        this.porkIcon = (ImageView) views[69];
        this.seafoodIcon = (ImageView) views[72];
        this.billListLayout = (LinearLayout) views[76];
        this.actionListLayout1 = (LinearLayout) views[59];
        this.actionListLayout2 = (LinearLayout) views[62];
        this.bottomRowDownLayout = (LinearLayout) views[58];
        this.bottomRowUpLayout = (LinearLayout) views[61];
        this.detailCardLayout = (LinearLayout) views[63];
        this.footerLayout = (LinearLayout) views[56];
        this.ll2 = (LinearLayout) views[4];
        this.ll2.setTag(null);
        this.ll3 = (LinearLayout) views[39];
        this.ll3.setTag(null);
        this.ll4 = (LinearLayout) views[17];
        this.ll4.setTag(null);
        this.ocean = (LinearLayout) views[33];
        this.ocean.setTag(null);
        this.currentUserLayout = (LinearLayout) views[10];
        this.currentUserLayout.setTag(null);
        this.currentUserNameView = (TextView) views[11];
        this.currentUserNameView.setTag(null);
        this.noContentView = (View) views[12];
        this.noContentView.setTag(null);
        this.loanTypeView = (TextView) views[18];
        this.loanTypeView.setTag(null);
        this.loanAmountView = (TextView) views[19];
        this.loanAmountView.setTag(null);
        this.supplierNameView = (TextView) views[2];
        this.supplierNameView.setTag(null);
        this.loanStatusView = (TextView) views[20];
        this.loanStatusView.setTag(null);
        this.createBillLayout = (LinearLayout) views[22];
        this.createBillLayout.setTag(null);
        this.goodsTypeLayout = (RelativeLayout) views[23];
        this.goodsTypeLayout.setTag(null);
        this.goodsTypeView = (TextView) views[24];
        this.goodsTypeView.setTag(null);
        this.pickUpAtPane = (CustomPaneView) views[27];
        this.pickUpAtPane.setTag(null);
        this.estimatedPayAtPane = (CustomPaneView) views[28];
        this.estimatedPayAtPane.setTag(null);
        this.estimatedPickupAtPane = (CustomPaneView) views[29];
        this.estimatedPickupAtPane.setTag(null);
        this.totalPriceView = (TextView) views[3];
        this.totalPriceView.setTag(null);
        this.stockAtPane = (CustomPaneView) views[30];
        this.stockAtPane.setTag(null);
        this.oceanShippingLayout = (LinearLayout) views[32];
        this.oceanShippingLayout.setTag(null);
        this.groundShippingLayout = (LinearLayout) views[38];
        this.groundShippingLayout.setTag(null);
        this.estimatedBillLayout = (LinearLayout) views[52];
        this.estimatedBillLayout.setTag(null);
        this.principalPane = (CustomPaneView) views[53];
        this.principalPane.setTag(null);
        this.interestPane = (CustomPaneView) views[54];
        this.interestPane.setTag(null);
        this.warehouseFeePane = (CustomPaneView) views[55];
        this.warehouseFeePane.setTag(null);
        this.totalWeightView = (TextView) views[8];
        this.totalWeightView.setTag(null);
        this.rlBottomRow1 = (RelativeLayout) views[57];
        this.rlBottomRow2 = (RelativeLayout) views[60];
        this.rlHeader = (RelativeLayout) views[0];
        this.rlHeader.setTag(null);
        this.rlLoanItem = (RelativeLayout) views[75];
        this.relateOrderPane = (CustomPaneView) views[16];
        this.relateOrderPane.setTag(null);
        this.rlSupplier = (RelativeLayout) views[64];
        this.tvCreateBill = (TextView) views[77];
        this.tvExpireDays = (TextView) views[74];
        this.tvGoodsStatus = (TextView) views[1];
        this.tvGoodsStatus.setTag(null);
        this.tvGoodsdetailArrow = (ImageView) views[66];
        this.tvOneFollowuser = (TextView) views[7];
        this.tvOneFollowuser.setTag(null);
        this.tvOneMaster = (TextView) views[6];
        this.tvOneMaster.setTag(null);
        this.tvOnePledgerate = (TextView) views[5];
        this.tvOnePledgerate.setTag(null);
        this.tvSupplierLevel = (TextView) views[65];
        // Stores this binding on the root view. invalidateAll then sets the full-rebind bit, so
        // the first executeBindings writes every bound view.
        setRootTag(view);
        invalidateAll();
    }

    /**
     * The flags are assigned, not ORed, to bit 1 alone, so a pending bit 0 is dropped. Nothing is
     * lost, because bit 1 alone makes executeBindings recompute everything from the current
     * goodsDetail field. During construction this also replaces the initial -1 values.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
            dirtyFlagsHigh = 0L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while either flag word is non-zero. executeBindings zeroes both under
     * the same lock, so after a pass this returns false until a setter or invalidateAll runs
     * again.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L || dirtyFlagsHigh != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * The object is stored before the lock is taken. Bit 0 is then ORed in, so a full-rebind bit
     * already waiting is kept. Id 9 is the same id that setVariable accepts, and
     * notifyPropertyChanged tells listeners of that variable. requestRebind only schedules
     * executeBindings, so the views update later, with whatever object is stored when the pass
     * runs.
     */
    public void setGoodsDetail(@Nullable GoodsDetail goodsDetail) {
        this.goodsDetail = goodsDetail;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, because the superclass was given a count of 0. There is
     * nothing to react to, so it reports that no change was handled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only id 9 is accepted; it goes to setGoodsDetail. Any other id returns false, so the caller
     * can tell the variable was not used here. A non-null value of another type throws
     * ClassCastException at the cast. A null value passes through and clears the bound data.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case 9:
                setGoodsDetail((GoodsDetail) variable);
                return true;
        }
        return false;
    }

    /**
     * Runs in three stages. First it snapshots and clears the flags. Then, if bit 0 or bit 1 is
     * set, it derives every display value from the snapshotted goodsDetail. Finally, under the
     * same condition, it pushes those values into the views. Along the way it ORs branch bits into
     * the local copy of the flags. A few of those bits are tested later to decide whether a
     * dependent text is built at all.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and clearing the flags in one synchronized block means a setGoodsDetail call
        // made during the pass sets fresh bits, which lead to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
            this.dirtyFlagsHigh = 0L;
        }
        // Read once into a local, so the whole pass sees one object even if setGoodsDetail swaps
        // the field meanwhile.
        GoodsDetail goodsDetail = this.goodsDetail;
        // Non-zero when the data changed (bit 0) or a full rebind was requested (bit 1); both
        // cases recompute every value.
        long changed = dirtyFlags & 3L;
        GoodsDetail.EstimatedBill estimatedBill;
        String principal;
        String warehouse;
        boolean estimatedBillNull;
        boolean principalEmpty;
        boolean currentUserNameEmpty;
        String currentUserName;
        String interest;
        boolean goodsDetailNotNull;
        boolean interestEmpty;
        boolean warehouseEmpty;
        boolean subStatusIs200;
        boolean hasUnpaidBills;
        int stockoutGoodsVisibility;
        String totalWeightText;
        int otherCountVisibility;
        String followupUserName;
        String companyText;
        String driverLicenseText;
        String masterUserName;
        String loanTypeLabel;
        String goodsTypeLabel;
        String pickUpAtText;
        String message;
        String loanAmountText;
        String totalPriceText;
        String carLicenseText;
        String loanStatusLabel;
        String inspectionImageText;
        String groundArriveAtText;
        String customsImageText;
        String pledgeRateText;
        String groundDestinationText;
        String highlightTipsLabel;
        int groundOpenVisibility;
        String supplierName;
        String vesselText;
        String driverNameText;
        String goodsStatusLabel;
        String estimatedPickupAtText;
        String driverPhoneText;
        int createBillVisibility;
        String estimatedPayAtText;
        int relateOrderVisibility;
        int warehouseVisibility;
        String otherImageText;
        int oceanInfoVisibility;
        int contentVisibility;
        int highlightTipsVisibility;
        int currentUserVisibility;
        int pledgeRateVisibility;
        String otherCountText;
        String relateOrderStatusLabel;
        int goodsTypeVisibility;
        int groundInfoVisibility;
        int stockAtVisibility;
        String warehouseLabel;
        String oceanDestinationText;
        String unpaidBillsCountText;
        String logisticsImageText;
        int oceanOpenVisibility;
        String stockAtText;
        String voucherImageText;
        String oceanArriveAtText;
        int pickUpAtVisibility;
        int estimatedPickupAtVisibility;
        int loanStatusColor;
        String containerText;
        String stockImagesText;
        int subStatus;
        GoodsDetail.Goods goods;
        GoodsDetail.Loan loan;
        // Every nested object of goodsDetail is null-checked before it is read. A missing object
        // falls back to null for references, 0 for ints and false for the show flags, so nothing
        // in this block is read through a null reference.
        if (changed != 0L) {
            boolean showGroundInfo;
            boolean showOceanInfo;
            boolean showCurrentUser;
            GoodsDetail.Supplier supplier;
            GoodsDetail.PledgedGoodsInfo pledgedGoodsInfo;
            GoodsDetail.RelateOrder relateOrder;
            List<ImageModel> stockImages;
            List<ImageModel> customsImages;
            List<ImageModel> inspectionImages;
            List<ImageModel> otherImages;
            GoodsDetail.CurrentUser currentUser;
            GoodsDetail.UnpaidBills unpaidBills;
            GoodsDetail.RelatedGoods relatedGoods;
            GoodsDetail.GroundShipping groundShipping;
            GoodsDetail.OceanShipping oceanShipping;
            if (goodsDetail != null) {
                supplier = goodsDetail.supplier;
                message = goodsDetail.getMessage();
                pledgedGoodsInfo = goodsDetail.pledgedGoodsInfo;
                stockImages = goodsDetail.stockImages;
                showGroundInfo = goodsDetail.showGroundInfo();
                showOceanInfo = goodsDetail.showOceanInfo();
                customsImages = goodsDetail.customsImages;
                currentUser = goodsDetail.currentUser;
                unpaidBills = goodsDetail.unpaidBills;
                showCurrentUser = goodsDetail.isShowCurrentUser();
                loan = goodsDetail.loan;
                inspectionImages = goodsDetail.inspectionImages;
                otherImages = goodsDetail.otherImages;
                oceanShipping = goodsDetail.oceanShipping;
                relatedGoods = goodsDetail.relatedGoods;
                relateOrder = goodsDetail.relateOrder;
                estimatedBill = goodsDetail.estimatedBill;
                goods = goodsDetail.goods;
                groundShipping = goodsDetail.groundShipping;
            } else {
                showGroundInfo = false;
                showOceanInfo = false;
                showCurrentUser = false;
                supplier = null;
                pledgedGoodsInfo = null;
                relateOrder = null;
                estimatedBill = null;
                stockImages = null;
                customsImages = null;
                inspectionImages = null;
                otherImages = null;
                currentUser = null;
                unpaidBills = null;
                loan = null;
                oceanShipping = null;
                relatedGoods = null;
                goods = null;
                groundShipping = null;
                message = null;
            }
            // Each such step ORs one of a pair of bits, recording which side a condition took.
            // Only higher bits are ever ORed into the copy, so every (dirtyFlags & 3L) guard in
            // this block passes once the block has been entered.
            if (changed != 0L) {
                dirtyFlags |= showGroundInfo ? 2048L : 1024L;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= showOceanInfo ? 36028797018963968L : 18014398509481984L;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= showCurrentUser ? 128L : 64L;
            }
            // Bit 0x80000 is set only for a non-null goodsDetail. It is tested again when deciding
            // whether the loan row is shown.
            goodsDetailNotNull = goodsDetail != null;
            if ((dirtyFlags & 3L) != 0L) {
                if (goodsDetailNotNull) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            GoodsDetail.Supplier followupUser;
            if (supplier != null) {
                masterUserName = supplier.masterUserName;
                supplierName = supplier.name;
                followupUser = supplier.followupUser;
            } else {
                followupUser = null;
                masterUserName = null;
                supplierName = null;
            }
            if (pledgedGoodsInfo != null) {
                highlightTipsLabel = pledgedGoodsInfo.highlightTipsLabel;
            } else {
                highlightTipsLabel = null;
            }
            // highlightTipsPane is shown exactly when this flag is false.
            boolean pledgedGoodsInfoNull = pledgedGoodsInfo == null;
            groundInfoVisibility = showGroundInfo ? View.VISIBLE : View.GONE;
            oceanInfoVisibility = showOceanInfo ? View.VISIBLE : View.GONE;
            currentUserVisibility = showCurrentUser ? View.VISIBLE : View.GONE;
            boolean relateOrderNull = relateOrder == null;
            estimatedBillNull = estimatedBill == null;
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= pledgedGoodsInfoNull ? 576460752303423488L : 288230376151711744L;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= relateOrderNull ? 8L : 4L;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= estimatedBillNull ? 2097152L : 1048576L;
            }
            // A null list counts as not empty. The escaped label below is therefore shown only for
            // a list that exists and has no items.
            boolean stockImagesEmpty;
            if (stockImages != null) {
                stockImagesEmpty = stockImages.isEmpty();
            } else {
                stockImagesEmpty = false;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= stockImagesEmpty ? 2251799813685248L : 1125899906842624L;
            }
            // getImageText is an instance method of GoodsDetail, so these texts stay null when
            // there is no goodsDetail to call it on.
            if (goodsDetail != null) {
                customsImageText = goodsDetail.getImageText(customsImages);
                inspectionImageText = goodsDetail.getImageText(inspectionImages);
                otherImageText = goodsDetail.getImageText(otherImages);
            } else {
                inspectionImageText = null;
                customsImageText = null;
                otherImageText = null;
            }
            if (currentUser != null) {
                currentUserName = currentUser.name;
            } else {
                currentUserName = null;
            }
            int totalCount;
            // A missing unpaidBills counts as 0. That gives the text 0 and hasUnpaidBills false,
            // which keeps the unpaid bills pane hidden.
            if (unpaidBills != null) {
                totalCount = unpaidBills.totalCount;
            } else {
                totalCount = 0;
            }
            int isDone;
            String realAmount;
            String realAmountUnit;
            // isDone later picks the status color. realAmount and realAmountUnit are joined into
            // the amount text.
            if (loan != null) {
                isDone = loan.isDone;
                realAmountUnit = loan.realAmountUnit;
                loanTypeLabel = loan.typeLabel;
                realAmount = loan.realAmount;
                loanStatusLabel = loan.statusLabel;
            } else {
                isDone = 0;
                realAmount = null;
                realAmountUnit = null;
                loanTypeLabel = null;
                loanStatusLabel = null;
            }
            String container;
            String vessel;
            String arriveAt;
            String destinationLabel;
            int isOpen;
            // isOpen equal to 1 shows the ocean row. The other ocean fields fill the container,
            // vessel, arrival date and destination panes.
            if (oceanShipping != null) {
                container = oceanShipping.container;
                vessel = oceanShipping.vessel;
                arriveAt = oceanShipping.arriveAt;
                destinationLabel = oceanShipping.destinationLabel;
                isOpen = oceanShipping.isOpen;
            } else {
                container = null;
                vessel = null;
                arriveAt = null;
                destinationLabel = null;
                isOpen = 0;
            }
            int otherCount;
            if (relatedGoods != null) {
                otherCount = relatedGoods.otherCount;
            } else {
                otherCount = 0;
            }
            if (relateOrder != null) {
                relateOrderStatusLabel = relateOrder.getStatusLabel();
            } else {
                relateOrderStatusLabel = null;
            }
            // These three strings feed the estimated bill panes. Each one falls back to "- -" when
            // StringUtils.isEmpty reports it empty.
            if (estimatedBill != null) {
                principal = estimatedBill.principal;
                warehouse = estimatedBill.warehouse;
                interest = estimatedBill.interest;
            } else {
                principal = null;
                warehouse = null;
                interest = null;
            }
            int hasStockoutGoods;
            String totalWeight;
            int warehouseIsShow;
            int canCreateBill;
            String totalPrice;
            int type;
            String totalWeightUnit;
            String totalPriceUnit;
            String estimatedPayAt;
            String estimatedPickupAt;
            String pickUpAt;
            String stockAt;
            String pledgeRate;
            // subStatus is kept here because the later sub-status steps fall back to it when they
            // reread goods and find it null.
            if (goods != null) {
                estimatedPickupAt = goods.estimatedPickupAt;
                goodsTypeLabel = goods.typeLabel;
                hasStockoutGoods = goods.hasStockoutGoods;
                estimatedPayAt = goods.estimatedPayAt;
                pickUpAt = goods.pickUpAt;
                totalWeight = goods.totalWeight;
                warehouseLabel = goods.warehouseLabel;
                warehouseIsShow = goods.warehouseIsShow;
                canCreateBill = goods.canCreateBill;
                stockAt = goods.stockAt;
                subStatus = goods.subStatus;
                totalPrice = goods.totalPrice;
                pledgeRate = goods.pledgeRate;
                type = goods.type;
                goodsStatusLabel = goods.statusLabel;
                totalPriceUnit = goods.totalPriceUnit;
                totalWeightUnit = goods.totalWeightUnit;
            } else {
                estimatedPickupAt = null;
                hasStockoutGoods = 0;
                estimatedPayAt = null;
                pickUpAt = null;
                totalWeight = null;
                warehouseIsShow = 0;
                canCreateBill = 0;
                stockAt = null;
                subStatus = 0;
                totalPrice = null;
                pledgeRate = null;
                type = 0;
                totalWeightUnit = null;
                totalPriceUnit = null;
                goodsTypeLabel = null;
                goodsStatusLabel = null;
                warehouseLabel = null;
            }
            int groundIsOpen;
            String driverLicense;
            String groundDestinationLabel;
            String groundArriveAt;
            String carLicense;
            String driverName;
            String driverPhone;
            String company;
            List<ImageModel> logisticsImages;
            List<ImageModel> voucherImages;
            // The logistics and voucher image lists are read here but turned into text only after
            // the branch bits below, again through goodsDetail.getImageText.
            if (groundShipping != null) {
                logisticsImages = groundShipping.logisticsImages;
                groundIsOpen = groundShipping.isOpen;
                voucherImages = groundShipping.voucherImages;
                driverLicense = groundShipping.driverLicense;
                groundDestinationLabel = groundShipping.destinationLabel;
                groundArriveAt = groundShipping.arriveAt;
                carLicense = groundShipping.carLicense;
                driverName = groundShipping.driverName;
                driverPhone = groundShipping.driverPhone;
                company = groundShipping.company;
            } else {
                groundIsOpen = 0;
                driverLicense = null;
                groundDestinationLabel = null;
                groundArriveAt = null;
                carLicense = null;
                driverName = null;
                driverPhone = null;
                company = null;
                logisticsImages = null;
                voucherImages = null;
            }
            // A missing supplier or follow-up user leaves the follow-up name null.
            followupUserName = followupUser != null ? followupUser.name : null;
            highlightTipsVisibility = pledgedGoodsInfoNull ? View.GONE : View.VISIBLE;
            relateOrderVisibility = relateOrderNull ? View.GONE : View.VISIBLE;
            // Gives the escaped label for an existing empty list. A non-empty list and a null list
            // both give an empty string.
            stockImagesText = stockImagesEmpty ? "\u672a\u4e0a\u4f20" : "";
            currentUserNameEmpty = StringUtils.isEmpty(currentUserName);
            // The count is shown as a plain decimal, so a total of 3 becomes the text 3.
            unpaidBillsCountText = String.valueOf(totalCount);
            hasUnpaidBills = totalCount != 0;
            boolean loanDone = isDone == 1;
            String realAmountFormatted = StringUtils.formatAmount(realAmount);
            containerText = StringUtils.displayText(container);
            vesselText = StringUtils.displayText(vessel);
            // The ocean and ground arrival dates pass "- - -" as the last argument, while the pay,
            // pick-up and stock dates below pass an empty string. All of them use "." as the
            // separator.
            oceanArriveAtText = DateUtil.formatDateWithSeparator(arriveAt, ".", "- - -");
            oceanDestinationText = StringUtils.displayText(destinationLabel);
            boolean oceanOpen = isOpen == 1;
            boolean hasOtherGoods = otherCount != 0;
            otherCountText = String.valueOf(otherCount);
            principalEmpty = StringUtils.isEmpty(principal);
            warehouseEmpty = StringUtils.isEmpty(warehouse);
            interestEmpty = StringUtils.isEmpty(interest);
            // Estimated pickup uses StringUtils.isEmpty and DateUtil.formatDateTime, while pick-up
            // and stock dates use TextUtils.isEmpty and formatDateWithSeparator.
            boolean estimatedPickupAtEmpty = StringUtils.isEmpty(estimatedPickupAt);
            estimatedPickupAtText = DateUtil.formatDateTime(estimatedPickupAt, ".", "- - -");
            boolean noStockoutGoods = hasStockoutGoods == 0;
            estimatedPayAtText = DateUtil.formatDateWithSeparator(estimatedPayAt, ".", "");
            pickUpAtText = DateUtil.formatDateWithSeparator(pickUpAt, ".", "");
            // TextUtils.isEmpty is true only for null or a zero-length string. A pick-up date made
            // only of spaces therefore still shows its pane.
            boolean pickUpAtEmpty = TextUtils.isEmpty(pickUpAt);
            String totalWeightFormatted = StringUtils.formatNumber(totalWeight);
            boolean warehouseShown = warehouseIsShow == 1;
            boolean canCreate = canCreateBill == 1;
            stockAtText = DateUtil.formatDateWithSeparator(stockAt, ".", "");
            boolean stockAtEmpty = TextUtils.isEmpty(stockAt);
            // This is the first test in the sub-status chain that is finished after the bindings.
            // 200 sets it, and only when it is false are 201 and then 202 tested.
            subStatusIs200 = subStatus == 200;
            // The price is first brought to two decimals by Arith.ensureTwoDecimals.
            // StringUtils.formatNumber then formats it, and totalPriceUnit is appended with no
            // space.
            String totalPriceRounded = Arith.ensureTwoDecimals(totalPrice);
            boolean pledgeRateEmpty = StringUtils.isEmpty(pledgeRate);
            // Java concatenation is used, so a null rate gives the text null followed by %. The
            // row holding it depends on pledgeRateVisibility.
            pledgeRateText = pledgeRate + "%";
            boolean isType2 = type == 2;
            boolean groundOpen = groundIsOpen == 1;
            driverLicenseText = StringUtils.displayText(driverLicense);
            groundDestinationText = StringUtils.displayText(groundDestinationLabel);
            groundArriveAtText = DateUtil.formatDateWithSeparator(groundArriveAt, ".", "- - -");
            carLicenseText = StringUtils.displayText(carLicense);
            driverNameText = StringUtils.displayText(driverName);
            driverPhoneText = StringUtils.displayText(driverPhone);
            companyText = StringUtils.displayText(company);
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= currentUserNameEmpty ? 134217728L : 67108864L;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= hasUnpaidBills ? 2199023255552L : 1099511627776L;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= loanDone ? 8589934592L : 4294967296L;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= oceanOpen ? 8388608L : 4194304L;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= hasOtherGoods ? 549755813888L : 274877906944L;
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (principalEmpty) {
                    dirtyFlags |= 0x20000000000000L;
                } else {
                    dirtyFlags |= 0x10000000000000L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (warehouseEmpty) {
                    dirtyFlags |= 0x80000000000L;
                } else {
                    dirtyFlags |= 0x40000000000L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (interestEmpty) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= noStockoutGoods ? 34359738368L : 17179869184L;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= pickUpAtEmpty ? 536870912L : 268435456L;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= warehouseShown ? 32L : 16L;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= canCreate ? 562949953421312L : 281474976710656L;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= stockAtEmpty ? 8192L : 4096L;
            }
            // The extra bit in this mask is the one set when unpaid bills exist. Inside this
            // block, bits 0 and 1 already make the test pass, so the chosen bit depends only on
            // subStatusIs200. The not-200 side, bit 0x100000000000, is what later allows the 201
            // check.
            if ((dirtyFlags & 0x20000000003L) != 0L) {
                if (subStatusIs200) {
                    dirtyFlags |= 0x200000000000L;
                } else {
                    dirtyFlags |= 0x100000000000L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                // Long.MIN_VALUE is bit 63 alone, the top bit of the word. It serves as the
                // empty-rate side of this pair.
                dirtyFlags |= pledgeRateEmpty ? Long.MIN_VALUE : 4611686018427387904L;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= isType2 ? 512L : 256L;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= groundOpen ? 140737488355328L : 70368744177664L;
            }
            if (goodsDetail != null) {
                logisticsImageText = goodsDetail.getImageText(logisticsImages);
                voucherImageText = goodsDetail.getImageText(voucherImages);
            } else {
                logisticsImageText = null;
                voucherImageText = null;
            }
            boolean hasCurrentUserName = !currentUserNameEmpty;
            // Only isDone equal to 1 selects the first color. Any other value, including the 0
            // used for a missing loan, selects the second.
            loanStatusColor = Color.parseColor(loanDone ? "#606060" : "#4EA6FD");
            // Joined with no space: the formatted amount is followed directly by realAmountUnit.
            loanAmountText = realAmountFormatted + realAmountUnit;
            oceanOpenVisibility = oceanOpen ? View.VISIBLE : View.GONE;
            otherCountVisibility = hasOtherGoods ? View.VISIBLE : View.GONE;
            boolean hasEstimatedPickupAt = !estimatedPickupAtEmpty;
            pickUpAtVisibility = pickUpAtEmpty ? View.GONE : View.VISIBLE;
            stockoutGoodsVisibility = noStockoutGoods ? View.GONE : View.VISIBLE;
            // The weight gets a single space before its unit, unlike price and amount. With unit
            // kg, the text is the formatted weight, a space, then kg.
            String totalWeightWithSpace = totalWeightFormatted + " ";
            warehouseVisibility = warehouseShown ? View.VISIBLE : View.GONE;
            createBillVisibility = canCreate ? View.VISIBLE : View.GONE;
            stockAtVisibility = stockAtEmpty ? View.GONE : View.VISIBLE;
            String totalPriceFormatted = StringUtils.formatNumber(totalPriceRounded);
            pledgeRateVisibility = pledgeRateEmpty ? View.GONE : View.VISIBLE;
            goodsTypeVisibility = isType2 ? View.VISIBLE : View.GONE;
            groundOpenVisibility = groundOpen ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= hasCurrentUserName ? 144115188075855872L : 72057594037927936L;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= hasEstimatedPickupAt ? 2147483648L : 1073741824L;
            }
            // contentLayout is shown only when the current user has a non-empty name.
            // noContentView takes the opposite state at the very end.
            contentVisibility = hasCurrentUserName ? View.VISIBLE : View.GONE;
            estimatedPickupAtVisibility = hasEstimatedPickupAt ? View.VISIBLE : View.GONE;
            totalWeightText = totalWeightWithSpace + totalWeightUnit;
            totalPriceText = totalPriceFormatted + totalPriceUnit;
        } else {
            estimatedBill = null;
            principal = null;
            warehouse = null;
            estimatedBillNull = false;
            principalEmpty = false;
            currentUserNameEmpty = false;
            currentUserName = null;
            interest = null;
            loan = null;
            goodsDetailNotNull = false;
            subStatus = 0;
            goods = null;
            interestEmpty = false;
            warehouseEmpty = false;
            subStatusIs200 = false;
            hasUnpaidBills = false;
            stockoutGoodsVisibility = 0;
            totalWeightText = null;
            otherCountVisibility = 0;
            followupUserName = null;
            companyText = null;
            driverLicenseText = null;
            masterUserName = null;
            loanTypeLabel = null;
            goodsTypeLabel = null;
            pickUpAtText = null;
            message = null;
            loanAmountText = null;
            totalPriceText = null;
            carLicenseText = null;
            loanStatusLabel = null;
            inspectionImageText = null;
            groundArriveAtText = null;
            customsImageText = null;
            pledgeRateText = null;
            groundDestinationText = null;
            highlightTipsLabel = null;
            groundOpenVisibility = 0;
            supplierName = null;
            vesselText = null;
            driverNameText = null;
            goodsStatusLabel = null;
            estimatedPickupAtText = null;
            driverPhoneText = null;
            createBillVisibility = 0;
            estimatedPayAtText = null;
            containerText = null;
            relateOrderVisibility = 0;
            warehouseVisibility = 0;
            otherImageText = null;
            oceanInfoVisibility = 0;
            contentVisibility = 0;
            highlightTipsVisibility = 0;
            currentUserVisibility = 0;
            pledgeRateVisibility = 0;
            otherCountText = null;
            relateOrderStatusLabel = null;
            goodsTypeVisibility = 0;
            groundInfoVisibility = 0;
            stockAtVisibility = 0;
            warehouseLabel = null;
            oceanDestinationText = null;
            unpaidBillsCountText = null;
            logisticsImageText = null;
            oceanOpenVisibility = 0;
            stockAtText = null;
            voucherImageText = null;
            oceanArriveAtText = null;
            pickUpAtVisibility = 0;
            estimatedPickupAtVisibility = 0;
            loanStatusColor = 0;
            stockImagesText = null;
        }
        // On a full rebind this records contentLayout's visibility as it stood before this pass
        // changes it. The noContentView step at the end reads the visibility again after the
        // update.
        long contentFlags = dirtyFlags & 2L;
        if (contentFlags != 0L) {
            dirtyFlags |= contentLayout.getVisibility() == View.GONE ? 2305843009213693952L : 1152921504606846976L;
        }
        String principalText;
        // Built only when principal was non-empty, marked by bit 0x10000000000000. The formatted
        // amount is followed directly by principalUnit; the empty case becomes "- -" further down.
        if ((dirtyFlags & 0x10000000000000L) != 0L) {
            principalText = StringUtils.formatAmount(principal) + (estimatedBill != null ? estimatedBill.principalUnit : null);
        } else {
            principalText = null;
        }
        String warehouseFeeText;
        // The warehouse fee is rounded to two decimals by Arith.ensureTwoDecimals before
        // formatAmount. Principal and interest are passed to formatAmount as given.
        if ((dirtyFlags & 0x40000000000L) != 0L) {
            String warehouseRounded = Arith.ensureTwoDecimals(warehouse);
            String warehouseUnit = estimatedBill != null ? estimatedBill.warehouseUnit : null;
            warehouseFeeText = StringUtils.formatAmount(warehouseRounded) + warehouseUnit;
        } else {
            warehouseFeeText = null;
        }
        long boundFlags = dirtyFlags & 3L;
        String currentUserText;
        int estimatedBillVisibility;
        // The estimated bill layout needs both a bill and a non-empty principal. An empty current
        // user name shows "- - -" in place of the name.
        if (boundFlags != 0L) {
            estimatedBillVisibility = (estimatedBillNull || principalEmpty) ? View.GONE : View.VISIBLE;
            currentUserText = currentUserNameEmpty ? "- - -" : currentUserName;
        } else {
            currentUserText = null;
            estimatedBillVisibility = 0;
        }
        // Bit 0x80000 was set only for a non-null goodsDetail, so loanPresent requires that as
        // well as a loan. The goodsDetailNotNull check below gives the same result.
        boolean loanPresent = (dirtyFlags & 0x80000L) != 0L && loan != null;
        // Goods sub status 200, 201 or 202 shows the estimated pay date.
        boolean subStatus200Or201;
        // Runs only when the sub status was not 200. It rereads goods from goodsDetail, keeps the
        // earlier subStatus if goods is null, and then tests for 201.
        if ((dirtyFlags & 0x100000000000L) != 0L) {
            if (goodsDetail != null) {
                goods = goodsDetail.goods;
            }
            if (goods != null) {
                subStatus = goods.subStatus;
            }
            subStatus200Or201 = subStatus == 201;
        } else {
            subStatus200Or201 = false;
        }
        String interestValue;
        // Built only when interest was non-empty, marked by bit 0x10000. As with principal, the
        // unit follows the formatted amount directly.
        if ((dirtyFlags & 0x10000L) != 0L) {
            interestValue = StringUtils.formatAmount(interest) + (estimatedBill != null ? estimatedBill.interestUnit : null);
        } else {
            interestValue = null;
        }
        String interestText;
        int loanVisibility;
        // Empty interest, warehouse fee and principal each show "- -", replacing whatever text was
        // computed above. The loan row visibility is settled here as well.
        if (boundFlags != 0L) {
            interestText = interestEmpty ? "- -" : interestValue;
            if (!goodsDetailNotNull) {
                loanPresent = false;
            }
            if (warehouseEmpty) {
                warehouseFeeText = "- -";
            }
            if (principalEmpty) {
                principalText = "- -";
            }
            if (boundFlags != 0L) {
                dirtyFlags |= loanPresent ? 33554432L : 16777216L;
            }
            loanVisibility = loanPresent ? View.VISIBLE : View.GONE;
        } else {
            interestText = null;
            loanVisibility = 0;
            warehouseFeeText = null;
            principalText = null;
        }
        // Worked cases: sub status 200 sets subStatus200Or201 here directly. 201 arrives already
        // true from the step above. 202 and other values stay false and set bit 0x1000000000,
        // which lets the next step test for 202.
        long subStatusFlags = dirtyFlags & 0x20000000003L;
        if (subStatusFlags != 0L) {
            if (subStatusIs200) {
                subStatus200Or201 = true;
            }
            if (subStatusFlags != 0L) {
                if (subStatus200Or201) {
                    dirtyFlags |= 0x2000000000L;
                } else {
                    dirtyFlags |= 0x1000000000L;
                }
            }
        } else {
            subStatus200Or201 = false;
        }
        boolean showEstimatedPayAt;
        // The same rereading pattern, this time for 202. A missing goods falls back to the
        // subStatus value kept from the block.
        if ((dirtyFlags & 0x1000000000L) != 0L) {
            if (goodsDetail != null) {
                goods = goodsDetail.goods;
            }
            showEstimatedPayAt = (goods != null ? goods.subStatus : subStatus) == 202;
        } else {
            showEstimatedPayAt = false;
        }
        int unpaidBillsVisibility;
        int estimatedPayAtVisibility;
        // Worked cases: sub status 202 with unpaidBills.totalCount 3 shows the estimated pay pane
        // and the unpaid pane with text 3. Sub status 201 with a count of 0 shows only the
        // estimated pay pane. Sub status 100 with any count hides both panes.
        if ((dirtyFlags & 0x20000000003L) != 0L) {
            if (subStatus200Or201) {
                showEstimatedPayAt = true;
            }
            long payAtFlags = dirtyFlags & 3L;
            if (payAtFlags != 0L) {
                boolean showUnpaidBills = hasUnpaidBills && showEstimatedPayAt;
                estimatedPayAtVisibility = showEstimatedPayAt ? View.VISIBLE : View.GONE;
                if (payAtFlags != 0L) {
                    dirtyFlags |= showUnpaidBills ? 32768L : 16384L;
                }
                unpaidBillsVisibility = showUnpaidBills ? View.VISIBLE : View.GONE;
            } else {
                unpaidBillsVisibility = 0;
                estimatedPayAtVisibility = 0;
            }
        } else {
            unpaidBillsVisibility = 0;
            estimatedPayAtVisibility = 0;
        }
        // All view writes happen in this one guarded block, so a pass with neither bit set leaves
        // every view as it was. CustomPaneView text goes through its static bindRightText, except
        // the message, which uses bindMiddleText; plain TextViews use
        // TextViewBindingAdapter.setText.
        if ((dirtyFlags & 3L) != 0L) {
            CustomPaneView.bindRightText(groundArriveAtPane, groundArriveAtText);
            CustomPaneView.bindRightText(oceanArriveAtPane, oceanArriveAtText);
            CustomPaneView.bindMiddleText(messagePane, message);
            CustomPaneView.bindRightText(carLicensePane, carLicenseText);
            CustomPaneView.bindRightText(customsImagesPane, customsImageText);
            CustomPaneView.bindRightText(companyPane, companyText);
            CustomPaneView.bindRightText(stockImagesPane, stockImagesText);
            CustomPaneView.bindRightText(containerPane, containerText);
            CustomPaneView.bindRightText(groundDestinationPane, groundDestinationText);
            CustomPaneView.bindRightText(oceanDestinationPane, oceanDestinationText);
            CustomPaneView.bindRightText(driverLicensePane, driverLicenseText);
            CustomPaneView.bindRightText(driverNamePane, driverNameText);
            CustomPaneView.bindRightText(driverPhonePane, driverPhoneText);
            highlightTipsPane.setVisibility(highlightTipsVisibility);
            CustomPaneView.bindRightText(highlightTipsPane, highlightTipsLabel);
            otherGoodsPane.setVisibility(stockoutGoodsVisibility);
            otherCountPane.setVisibility(otherCountVisibility);
            CustomPaneView.bindRightText(otherCountPane, otherCountText);
            unpaidBillsPane.setVisibility(unpaidBillsVisibility);
            CustomPaneView.bindRightText(unpaidBillsPane, unpaidBillsCountText);
            CustomPaneView.bindRightText(inspectionImagesPane, inspectionImageText);
            CustomPaneView.bindRightText(logisticsImagesPane, logisticsImageText);
            CustomPaneView.bindRightText(otherImagesPane, otherImageText);
            CustomPaneView.bindRightText(vesselPane, vesselText);
            CustomPaneView.bindRightText(voucherImagesPane, voucherImageText);
            warehousePane.setVisibility(warehouseVisibility);
            CustomPaneView.bindRightText(warehousePane, warehouseLabel);
            contentLayout.setVisibility(contentVisibility);
            ll2.setVisibility(pledgeRateVisibility);
            ll3.setVisibility(groundOpenVisibility);
            ll4.setVisibility(loanVisibility);
            ocean.setVisibility(oceanOpenVisibility);
            currentUserLayout.setVisibility(currentUserVisibility);
            TextViewBindingAdapter.setText(currentUserNameView, currentUserText);
            TextViewBindingAdapter.setText(loanTypeView, loanTypeLabel);
            TextViewBindingAdapter.setText(loanAmountView, loanAmountText);
            TextViewBindingAdapter.setText(supplierNameView, supplierName);
            TextViewBindingAdapter.setText(loanStatusView, loanStatusLabel);
            // The color is written in the same pass as the status label, so a change in
            // loan.isDone updates both together.
            loanStatusView.setTextColor(loanStatusColor);
            createBillLayout.setVisibility(createBillVisibility);
            goodsTypeLayout.setVisibility(goodsTypeVisibility);
            TextViewBindingAdapter.setText(goodsTypeView, goodsTypeLabel);
            pickUpAtPane.setVisibility(pickUpAtVisibility);
            CustomPaneView.bindRightText(pickUpAtPane, pickUpAtText);
            estimatedPayAtPane.setVisibility(estimatedPayAtVisibility);
            CustomPaneView.bindRightText(estimatedPayAtPane, estimatedPayAtText);
            estimatedPickupAtPane.setVisibility(estimatedPickupAtVisibility);
            CustomPaneView.bindRightText(estimatedPickupAtPane, estimatedPickupAtText);
            TextViewBindingAdapter.setText(totalPriceView, totalPriceText);
            stockAtPane.setVisibility(stockAtVisibility);
            CustomPaneView.bindRightText(stockAtPane, stockAtText);
            oceanShippingLayout.setVisibility(oceanInfoVisibility);
            groundShippingLayout.setVisibility(groundInfoVisibility);
            estimatedBillLayout.setVisibility(estimatedBillVisibility);
            CustomPaneView.bindRightText(principalPane, principalText);
            CustomPaneView.bindRightText(interestPane, interestText);
            CustomPaneView.bindRightText(warehouseFeePane, warehouseFeeText);
            TextViewBindingAdapter.setText(totalWeightView, totalWeightText);
            relateOrderPane.setVisibility(relateOrderVisibility);
            CustomPaneView.bindRightText(relateOrderPane, relateOrderStatusLabel);
            TextViewBindingAdapter.setText(tvGoodsStatus, goodsStatusLabel);
            TextViewBindingAdapter.setText(tvOneFollowuser, followupUserName);
            TextViewBindingAdapter.setText(tvOneMaster, masterUserName);
            TextViewBindingAdapter.setText(tvOnePledgerate, pledgeRateText);
        }
        // Runs whenever contentLayout's visibility was set above (bit 0 or bit 1).
        if ((dirtyFlags & 3L) != 0L) {
            noContentView.setVisibility(contentLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Compares the view's plain tag with the layout tag this binding expects. On a mismatch it
     * throws a RuntimeException naming the tag it found, so a view from another layout is rejected
     * before any slot is cast. The component may be null and is passed to the constructor
     * unchanged.
     */
    @NonNull
    public static ActivityGoodsDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        if (!"layout/activity_goods_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGoodsDetailBinding(component, view);
    }
}
