/*
 * Shows one goods record and runs the actions the server allows on it. bindViews takes the record
 * either as an id, which loadGoodsDetail fetches, or as a ready GoodsDetail in the intent.
 * refreshViews then fills the data-bound layout and calls bindGoodsDetail, renderBills and
 * renderFooterActions. Footer buttons carry their action code as a view tag, and
 * FooterActionHandler routes each tap to a helper that opens another screen or posts a request. A
 * successful mutating request either replaces goodsDetail and calls refreshViews, or calls
 * sendRefreshBroadcast. The shared state is goodsId and goodsDetail, and most click paths read
 * goodsDetail, so they assume a load has already finished.
 */
package com.pelrovia.agent.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.view.CommonPopup;
import com.app.view.EmptyLayout;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.SupplierInfoActivity;
import com.pelrovia.agent.activity.bill.BillDetailActivity;
import com.pelrovia.agent.activity.bill.BillListActivity;
import com.pelrovia.agent.activity.bill.CreateBillActivity;
import com.pelrovia.agent.activity.common.CommentActivity;
import com.pelrovia.agent.activity.goods.relevant.CreateExWarehoseActivity;
import com.pelrovia.agent.activity.goods.relevant.EXWarehouseHistoryActivity;
import com.pelrovia.agent.activity.goods.stocked.StockedActivity;
import com.pelrovia.agent.activity.goods.transinfo.TransInfoActivity;
import com.pelrovia.agent.activity.hybrid.AllocationDetailActivity;
import com.pelrovia.agent.activity.hybrid.CommonH5Activity;
import com.pelrovia.agent.activity.hybrid.GoodsDetailH5Activity;
import com.pelrovia.agent.activity.hybrid.PurchaseDetailActivity;
import com.pelrovia.agent.activity.loan.LoanDetailActivity;
import com.pelrovia.agent.activity.loan.LoanGoodsStep01Activity;
import com.pelrovia.agent.activity.loan.LoanOtherGoodsActivity;
import com.pelrovia.agent.activity.loan.warehouse_info.WarehouseInfoActivity;
import com.pelrovia.agent.base.BaseDataBindingActivity;
import com.pelrovia.agent.databinding.ActivityGoodsDetailBinding;
import com.pelrovia.agent.databinding.ViewGoodsDetailBillPaneBillRowBinding;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.service.GoodsService;
import com.pelrovia.agent.utils.RetrofitManager;
import com.pelrovia.agent.utils.TDevice;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class GoodsDetailActivity extends BaseDataBindingActivity {

    /**
     * Request code for the create-outbound screen started from footer case 21. onActivityResult
     * below branches on resultCode only, so this value is not read back.
     */
    private final int exWarehouseRequestCode = 224;
    /**
     * Holds the reject popup so Listen can read its input text. showRejectPopup assigns it before
     * the popup can show, so it is set by the time the sure button fires.
     */
    CommonPopup popup;
    private ActivityGoodsDetailBinding detailBinding;
    /**
     * Key for every request and intent on this screen. It comes from the "goods_id" extra or from
     * the passed-in detail's goods.id, and stays 0 if the intent has neither.
     */
    private int goodsId;
    /**
     * Null until an intent supplies it or a load succeeds. refreshViews returns early while it is
     * null, and later success callbacks replace it wholesale.
     */
    private GoodsDetail goodsDetail;
    /**
     * Endpoint chosen by showRejectPopup and read by Listen when the reject popup is confirmed, so
     * the two must run in that order.
     */
    private String rejectUrl;

    /**
     * Maps goods.statusType to the fill colour of the status badge. A type outside 1..5 fails
     * containsKey in bindGoodsDetail and leaves the drawable's existing colour.
     */
    public static final HashMap<Integer, Integer> statusColors = new HashMap<Integer, Integer>() {{
        put(1, Color.parseColor("#FA9B00"));
        put(2, Color.parseColor("#75CA2A"));
        put(3, Color.parseColor("#4EA6FD"));
        put(4, Color.parseColor("#FF4545"));
        put(5, Color.parseColor("#777777"));
    }};

    /**
     * Maps each server action code to a footer row: 1 puts the button in the primary row
     * (actionListLayout1), 2 in the secondary row (actionListLayout2). renderFooterActions unboxes
     * the lookup straight into an int, so every code the server sends must be a key here.
     */
    public static final HashMap<String, Integer> actionTypes = new HashMap<String, Integer>() {{
        put("close", 1);
        put("split", 2);
        put("change", 2);
        put("estimate-bill", 1);
        put("business-manager-accept-pick-up", 1);
        put("business-director-accept-pick-up", 1);
        put("business-manager-reject-pick-up", 1);
        put("business-director-reject-pick-up", 1);
        put("confirm-pick-up", 1);
        put("reject-pick-up", 1);
        put("finish-close", 2);
        put("ground-shipped", 1);
        put("ocean-shipped", 1);
        put("ship-arriving", 1);
        put("upcoming", 1);
        put("ship-arrived", 1);
        put("notice-out-goods", 1);
        put("to-warehouse", 1);
        put("change-deliver-time", 1);
        put("stocking", 1);
        put("stocked", 1);
        put("unfreeze-goods", 1);//解冻
        put("notification-stock", 1);//通知入库
        put("estimate-bill-by-pledge", 1);
        put("estimate-bill", 1);
    }};

    /**
     * Maps supplier.levelCode to the flag drawable behind the level label. bindGoodsDetail passes
     * the lookup directly to setBackgroundResource, so levelCode is expected to be one of these
     * four keys.
     */
    private static final HashMap<String, Integer> levelFlags = new HashMap<String, Integer>() {{
        put("SP_UNKNOWN", R.drawable.ic_supplier_level_flag_unknown);
        put("SP_BAD", R.drawable.ic_supplier_level_flag_bad);
        put("SP_NORMAL", R.drawable.ic_supplier_level_flag_normal);
        put("SP_GOOD", R.drawable.ic_supplier_level_flag_good);
    }};

    /**
     * Builds the intent read by the "goods_id" branch of loadGoodsFromIntent, which makes the
     * screen fetch the record itself.
     */
    public static Intent newIntent(Context context, int goodsId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goods_id", goodsId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        // The base class inflates the layout into binding, and detailBinding must be cast from it
        // before any line below touches the views.
        super.bindViews(savedInstanceState);
        detailBinding = (ActivityGoodsDetailBinding) binding;
        initTitleBar();
        setTitleText("货物详情");
        // The loading overlay goes up first, so nothing half-filled shows while the record is
        // fetched.
        detailBinding.emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        detailBinding.emptyLayout.setVisibility(View.VISIBLE);
        // Registered before any request is sent, so a sendRefreshBroadcast from a later callback
        // has a receiver.
        registerRefreshReceiver();
        // Runs before refreshViews. A passed-in detail therefore renders at once, while an id-only
        // intent leaves goodsDetail null, so refreshViews only clears the binding until the
        // network answers.
        loadGoodsFromIntent(getIntent());
        setupRefreshButton();
        refreshViews();
    }

    private void loadGoodsFromIntent(Intent intent) {
        // If both extras are present, "goods_id" wins and the record is fetched fresh. With
        // neither, goodsId stays 0 and the overlay stays in its loading state.
        if (intent.hasExtra("goods_id")) {
            goodsId = intent.getIntExtra("goods_id", 0);
            loadGoodsDetail();
        } else if (intent.hasExtra("goods_detail")) {
            // The passed record is used as is, with no request. The overlay is hidden because the
            // data is ready for the refreshViews call that follows in bindViews.
            goodsDetail = (GoodsDetail) intent.getSerializableExtra("goods_detail");
            goodsId = goodsDetail.goods.id;
            detailBinding.emptyLayout.setVisibility(View.GONE);
        }
    }

    private void setupRefreshButton() {
        // The header keeps its own GradientDrawable background and is tinted with the app's
        // primary colour.
        GradientDrawable background = (GradientDrawable) detailBinding.rlHeader.getBackground();
        // mutate() gives this view its own drawable state, so setColor does not recolour other
        // views loaded from the same drawable resource.
        background.mutate();
        background.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
        // Taps retry only when the overlay shows a load error. Taps during loading are ignored, so
        // a second request cannot be stacked on the first.
        detailBinding.emptyLayout.setOnClickListener(v -> {
            if (detailBinding.emptyLayout.isLoadError()) {
                loadGoodsDetail();
            }
        });
    }

    @Override
    protected void onRefresh() {
        // Reloads from the server. The loadGoodsDetail success path then replaces goodsDetail and
        // redraws everything through refreshViews.
        super.onRefresh();
        loadGoodsDetail();
    }

    /**
     * Fills the parts the layout binding does not handle: badge colour, supplier flag,
     * redemption-deadline chip and category icons. It needs goodsDetail with non-null goods,
     * supplier and categories.
     */
    private void bindGoodsDetail() {
        final GradientDrawable background = (GradientDrawable) detailBinding.tvGoodsStatus.getBackground();
        // Mutated for the same reason as the header, so the status colour stays on this badge
        // only.
        background.mutate();
        if (statusColors.containsKey(goodsDetail.goods.statusType)) {
            background.setColor(statusColors.get(goodsDetail.goods.statusType));
        }

        detailBinding.tvSupplierLevel.setBackgroundResource(levelFlags.get(goodsDetail.supplier.levelCode));
        // An empty label keeps whatever text the layout already shows on the flag.
        if (!TextUtils.isEmpty(goodsDetail.supplier.levelLabel)) {
            detailBinding.tvSupplierLevel.setText(goodsDetail.supplier.levelLabel);
        }

        // 赎货期限
        String expireDaysStr = "";

        // Hidden by default and shown only when expireDays has a value. The else branch below
        // resets the text but leaves the chip hidden.
        detailBinding.tvExpireDays.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(goodsDetail.goods.expireDays)) {
            detailBinding.tvExpireDays.setVisibility(View.VISIBLE);
            // expireDays is a string from the model, so it must hold an integer here or parseInt
            // throws.
            int expireDays = Integer.parseInt(goodsDetail.goods.expireDays);
            String textColor = "#6F6F6F";
            final GradientDrawable expireBackground = (GradientDrawable) detailBinding.tvExpireDays.getBackground();
            expireBackground.mutate();
            // Three bands pick the chip style. Above 10 gives a grey chip with all-grey text. From
            // 1 to 10 the chip stays grey, the label stays grey and the day count turns #FF4900,
            // so "5" renders the label grey and "5天" orange-red. Zero or below gives a red chip
            // with white text, so "0" and "-3" both take the last branch.
            if (expireDays > 10) {
                expireBackground.setColor(Color.parseColor("#EAEAEA"));
                expireDaysStr = "<font color=" + textColor + ">赎货期限  " + expireDays + "天</font>";
            } else if (expireDays > 0) {
                expireBackground.setColor(Color.parseColor("#EAEAEA"));
                textColor = "#FF4900";
                expireDaysStr = "<font color=#6F6F6F>赎货期限</font>  " + "<font color=" + textColor + ">"
                        + expireDays + "天" + "</font>";
            } else {
                textColor = "#FFFFFF";
                expireBackground.setColor(Color.parseColor("#FF4545"));
                expireDaysStr = "<font color=" + textColor + ">赎货期限  " + expireDays + "天</font>";
            }
            // Html.fromHtml turns the font-color tags built above into coloured spans on the
            // TextView.
            detailBinding.tvExpireDays.setText(Html.fromHtml(expireDaysStr));
        } else {
            detailBinding.tvExpireDays.setText(Html.fromHtml("<font color=#6F6F6F>赎货期限  - - -</font>"));
        }

        // Declared outside the loop, so a category code that matches no case keeps the previous
        // iteration's view. That view is shown again, which changes nothing; the first code
        // unmatched leaves it null and nothing is shown.
        View capturedView = null;
        for (GoodsDetail.Goods.Categories category : goodsDetail.goods.categories) {
            switch (category.code) {
                case "CT_PORK":
                    capturedView = findViewById(R.id.iv_goods_pork);
                    break;
                case "CT_CHICKEN":
                    capturedView = findViewById(R.id.iv_goods_chicken);
                    break;
                case "CT_DUCK":
                    capturedView = findViewById(R.id.iv_goods_duck);
                    break;
                case "CT_BEEF":
                    capturedView = findViewById(R.id.iv_goods_beef);
                    break;
                case "CT_LAMB":
                    capturedView = findViewById(R.id.iv_goods_lamb);
                    break;
                case "CT_SEAFOOD":
                    capturedView = findViewById(R.id.iv_goods_seafood);
                    break;
                case "CT_PREPARED":
                    // CT_PREPARED has no icon of its own and reveals the "other" goods icon.
                    capturedView = findViewById(R.id.iv_goods_other);
                    break;
            }

            // Icons are only ever set VISIBLE here. Their starting visibility comes from the
            // layout.
            if (capturedView != null) capturedView.setVisibility(View.VISIBLE);
        }
    }

    private void renderBills() {
        // A layout without ll_bill_list makes the method return without touching any bill views.
        LinearLayout billListView = (LinearLayout) findViewById(R.id.ll_bill_list);
        if (null == billListView)
            return;
        // The list is rebuilt from scratch on every refreshViews, so repeated refreshes never
        // duplicate rows.
        billListView.removeAllViews();

        // A null or empty list shows a single placeholder view. goodsDetail.bills itself must not
        // be null.
        if (goodsDetail.bills.items == null || goodsDetail.bills.items.size() <= 0) {
            LinearLayout noBillView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_goods_detail_no_bill, billListView, false);
            billListView.addView(noBillView);
        } else {
            for (int i = 0; i < goodsDetail.bills.items.size(); i++) {
                GoodsDetail.Bills.Items item = goodsDetail.bills.items.get(i);
                BillRow billItemView = new BillRow(this, item);
                // Only the first row hides its top border, so every later row keeps the border
                // that separates it from the row above.
                if (i == 0) billItemView.hideTopBorder();
                billListView.addView(billItemView);
            }
        }
    }

    private void renderFooterActions() {
        // Both rows and both containers are cleared first, so actions dropped by a refresh
        // disappear. With no actions at all, both rows stay hidden.
        this.detailBinding.rlBottomRow1.setVisibility(View.GONE);
        this.detailBinding.rlBottomRow2.setVisibility(View.GONE);
        this.detailBinding.actionListLayout1.removeAllViews();
        this.detailBinding.actionListLayout2.removeAllViews();

        if (goodsDetail == null || goodsDetail.actions == null) {
            return;
        }

        // One shared listener serves every footer button. It tells them apart by the action code
        // stored in each button's tag.
        View.OnClickListener btnListen = new FooterActionHandler();
        boolean hasPrimaryButton = false;
        boolean hasSecondaryButton = false;
        int actionNum = goodsDetail.actions.size();
        for (int i = 0; i < actionNum; i++) {
            String action = goodsDetail.actions.get(i).action;
            String actionName = goodsDetail.actions.get(i).name;
            // Only types 1 and 2 produce a button. Any other mapped value adds nothing to either
            // row.
            int actionType = actionTypes.get(action);
            if (actionType == 1) {
                Button view = (Button) createPrimaryButton(actionName, action, btnListen);
                View separator;
                // The white separator is added once, before the first primary button. actionNum
                // counts every action, secondaries included. For example, actions [close, split]
                // give actionNum 2, so the close button turns grey-on-white while split goes to
                // the secondary row.
                if (!hasPrimaryButton) {
                    separator = createSeparator(this);
                    this.detailBinding.actionListLayout1.addView(separator);
                    if (actionNum != 1) {
                        //不止一个按钮
                        view.setTextColor(Color.parseColor("#777777"));
                        view.setBackgroundColor(Color.WHITE);
                    }
                }
                this.detailBinding.actionListLayout1.addView(view);
                hasPrimaryButton = true;
            } else if (actionType == 2) {
                hasSecondaryButton = true;
                View button = createSecondaryButton(actionName, action, btnListen);
                this.detailBinding.actionListLayout2.addView(button);
            }
        }
        // Only primary buttons show row 1; only secondary buttons show row 2. With both kinds, row
        // 1 shows and the up/down toggles appear so showBottomRowDown and showBottomRowUp can swap
        // the rows. With neither, both rows stay hidden from the top of the method.
        if (hasPrimaryButton && !hasSecondaryButton) {
            this.detailBinding.rlBottomRow1.setVisibility(View.VISIBLE);
            this.detailBinding.rlBottomRow2.setVisibility(View.GONE);
            this.detailBinding.bottomRowDownLayout.setVisibility(View.GONE);
            this.detailBinding.bottomRowUpLayout.setVisibility(View.GONE);
        } else if (!hasPrimaryButton && hasSecondaryButton) {
            this.detailBinding.rlBottomRow2.setVisibility(View.VISIBLE);
            this.detailBinding.rlBottomRow1.setVisibility(View.GONE);
            this.detailBinding.bottomRowDownLayout.setVisibility(View.GONE);
            this.detailBinding.bottomRowUpLayout.setVisibility(View.GONE);
        } else if (hasPrimaryButton) {
            this.detailBinding.rlBottomRow2.setVisibility(View.GONE);
            this.detailBinding.rlBottomRow1.setVisibility(View.VISIBLE);
            this.detailBinding.bottomRowDownLayout.setVisibility(View.VISIBLE);
            this.detailBinding.bottomRowUpLayout.setVisibility(View.VISIBLE);
        }


    }

    private void refreshViews() {
        // The binding receives the record even when it is null, so bound fields are cleared.
        // Everything after the null check needs real data.
        detailBinding.setGoodsDetail(goodsDetail);
        if (goodsDetail == null) return;
        // The ground-transport pane is hidden when the related order's type is 2, the same type
        // that openRelatedOrder routes to AllocationDetailActivity.
        detailBinding.groundInfoPane
                .setVisibility((goodsDetail.relateOrder != null && goodsDetail.relateOrder.type == 2) ? View.GONE : View.VISIBLE);
        bindGoodsDetail();
        renderBills();
        renderFooterActions();
    }

    private void loadGoodsDetail() {
        // The overlay is shown again on every reload, including pull-to-refresh and retry, so
        // stale content is covered while the request runs.
        detailBinding.emptyLayout.setVisibility(View.VISIBLE);
        detailBinding.emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("token", AppContext.getToken());
        // The id is sent as a string here, while the other requests in this class put the int
        // itself into their maps.
        params.put("id", Integer.toString(goodsId));

        // NETWORK_LOADING is the state set above. Switching to NETWORK_ERROR on failure makes
        // canRetry() true, so a tap on the overlay reloads.
        IResponse<GoodsDetail> callback = new IResponse<GoodsDetail>() {
            @Override
            public void onSuccess(GoodsDetail response) {
                // On success the overlay is hidden and the new record replaces the old one before
                // refreshViews redraws from it.
                detailBinding.emptyLayout.setVisibility(View.GONE);
                goodsDetail = response;
                refreshViews();
            }

            @Override
            public void onError(Throwable e) {
                // The overlay stays visible in its error state, which is what the click listener
                // in setupRefreshButton checks before it retries.
                detailBinding.emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        };

        RequestUtil.request("goods/get-detail", params, callback);
    }

    /**
     * Sure-button handler for the reject popup. It posts goodsId, the token and the typed reason
     * as "memo" to the rejectUrl chosen in showRejectPopup.
     */
    private class Listen implements RightButtonListen {
        @Override
        public void onRightClick() {
            // The overlay covers the screen while the request runs. Failure hides it again.
            // Success leaves it up after the refresh broadcast, and only a later successful
            // loadGoodsDetail hides it.
            detailBinding.emptyLayout.setVisibility(View.VISIBLE);
            Map params = new HashMap<>();
            params.put("token", AppContext.getToken());
            params.put("id", goodsId);
            params.put("memo", popup.getInputValue());
            OkHttpClientManager.post(rejectUrl, new RequestCallback<BaseResponse<GoodsDetail>>() {
                @Override
                public void onFailure(final Request request, final Exception e) {
                    e.printStackTrace();
                    detailBinding.emptyLayout.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(BaseResponse<GoodsDetail> data) {
                    sendRefreshBroadcast();
                }
            }, params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_create_bill:
                createBill();
                break;
            case R.id.rl_relative_purchase_pane:
                openRelatedOrder();
                break;
            case R.id.ll_go_to_pledge_rate:
                break;
            case R.id.rl_loan_item:
                openLoanDetail();
                break;
            case R.id.cpGoodDetails:
                Intent intent = new Intent(this, GoodsDetailH5Activity.class);

                intent.putExtra("title", "货物明细");

                // The pledged-goods info is serialised with Gson and embedded as the "data" query
                // value of a relative page path that the H5 screen opens.
                intent.putExtra("url", "/goods/storage_details?data={\"pledged_goods_info\":" + new Gson().toJson(goodsDetail.pledgedGoodsInfo) + "}");
                intent.putExtra("id", goodsId);
                // When isWarehousingDetail is 1, the screen also gets showType and a second URL
                // built the same way from pledgedWarehousingDetail. Any other value sends only the
                // first URL.
                if (goodsDetail.pledgedGoodsInfo.isWarehousingDetail == 1) {
                    intent.putExtra("showType", goodsDetail.pledgedGoodsInfo.isWarehousingDetail);
                    intent.putExtra("tempUrl", "/goods/storage_details?data={\"pledged_goods_info\":" + new Gson().toJson(goodsDetail.pledgedWarehousingDetail) + "}");
                }
                startActivity(intent);

                break;
            case R.id.cpGoodDetails_exhistory:
                Intent historyIntent = new Intent(this, EXWarehouseHistoryActivity.class)
                        .putExtra("goods_id", goodsId);
                startActivity(historyIntent);
                break;
            case R.id.cp_bill_all:
                // 跳转到单据列表
                startActivityForResult(BillListActivity.createOrderBillsIntent(GoodsDetailActivity.this, goodsId), 102);
                break;
            case R.id.cp_goods_unclear_bills:
                startActivity(BillListActivity.createGoodsBillsIntent(this, goodsId));
                break;
            case R.id.cp_goods_comment:
                startActivity(CommentActivity.createIntent(this, goodsId, 5));
                break;
            case R.id.cp_ground_info:
                // The current visibility is passed in, and the toggle decides from it whether to
                // open or close the pane.
                toggleGroundInfo(detailBinding.ll3.getVisibility());
                break;
            case R.id.cp_ocean_info:
                toggleOceanInfo(detailBinding.ocean.getVisibility());
                break;
            case R.id.ll_bottom_row_down:
                showBottomRowDown();
                break;
            case R.id.ll_bottom_row_up:
                showBottomRowUp();
                break;
            case R.id.rl_supplier:
                Intent supplierInfo = new Intent(this, SupplierInfoActivity.class);
                // Needs goodsDetail.supplier to be loaded; the supplier id is passed on unchanged.
                supplierInfo.putExtra("supplier_id", goodsDetail.supplier.id);
                startActivity(supplierInfo);
                break;
            case R.id.cp_pick_up_bill:
                openImages(goodsDetail.deliveryOrderImages);
                break;
            case R.id.cp_confirm_stocked:
                openImages(goodsDetail.stockImages);
                break;
            case R.id.cp_clear_cert:
                openImages(goodsDetail.customsImages);
                break;
            case R.id.cp_inspect_quarant_cert:
                openImages(goodsDetail.inspectionImages);
                break;
            case R.id.cp_logistics_images:
                // This and the next two branches read nested shipping objects, so groundShipping
                // or oceanShipping must be present in the record.
                openImages(goodsDetail.groundShipping.logisticsImages);
                break;
            case R.id.cp_voucher_images:
                openImages(goodsDetail.groundShipping.voucherImages);
                break;
            case R.id.cp_voucher_images_ocean:
                openImages(goodsDetail.oceanShipping.voucherImages);
                break;
            case R.id.cp_other_info_photos:
                openImages(goodsDetail.otherImages);
                break;
            case R.id.cp_goods_other://其他押品
                Intent anIntent = new Intent(this, LoanOtherGoodsActivity.class);
                anIntent.putExtra("goodsId", goodsId);
                startActivity(anIntent);
                break;
            default:
                break;
        }
    }

    private void openImages(List<ImageModel> images) {
        // Serialises the whole goodsDetail into the "data" query value of the related-photos page,
        // so the page receives every image list at once.
        Intent intent = new Intent(this, CommonH5Activity.class);
        intent.putExtra("url", "/goods/rel_pic?data={\"goodsDetail\":" + new Gson().toJson(goodsDetail) + "}");
        intent.putExtra("title", "相关照片");
        startActivity(intent);
    }

    private void toggleGroundInfo(int visibility) {
        // GONE opens the pane with a down arrow. Any other state, VISIBLE or INVISIBLE, closes it
        // with an up arrow.
        if (visibility == View.GONE) {
            detailBinding.ll3.setVisibility(View.VISIBLE);
            detailBinding.groundInfoPane
                    .setRightIcon(R.drawable.ic_arrow_down);
        } else {
            detailBinding.ll3.setVisibility(View.GONE);
            detailBinding.groundInfoPane
                    .setRightIcon(R.drawable.ic_arrow_up);
        }
    }

    private void toggleOceanInfo(int visibility) {
        // Same open-and-close rule as toggleGroundInfo, applied to the ocean pane and its header
        // icon.
        if (visibility == View.GONE) {
            detailBinding.ocean.setVisibility(View.VISIBLE);
            detailBinding.oceanInfoPane
                    .setRightIcon(R.drawable.ic_arrow_down);
        } else {
            detailBinding.ocean.setVisibility(View.GONE);
            detailBinding.oceanInfoPane
                    .setRightIcon(R.drawable.ic_arrow_up);
        }
    }

    private void createBill() {
        Intent intent = CreateBillActivity.buildIntent(this, goodsId);
        startActivity(intent);
    }

    private void openRelatedOrder() {
        Intent intent;

        // Type 3 opens the purchase contract and type 2 opens the allocation order, both with
        // businessId as a string. Any other type does nothing, and relateOrder must not be null.
        if (goodsDetail.relateOrder.type == 3) {//采购合同
            intent = new Intent(this, PurchaseDetailActivity.class);
            intent.putExtra("id", String.valueOf(goodsDetail.relateOrder.businessId));
            startActivity(intent);
        } else if (goodsDetail.relateOrder.type == 2) {//调货单
            intent = new Intent(this, AllocationDetailActivity.class);
            intent.putExtra("id", String.valueOf(goodsDetail.relateOrder.businessId));
            startActivity(intent);
        }
    }

    private void openLoanDetail() {
        // Needs goodsDetail.loan to be present; only its id is passed on.
        Intent intent = LoanDetailActivity.newIntentById(this, goodsDetail.loan.id);
        startActivity(intent);
    }

    private void openLoanStep() {
        // Opens the first loan step with the whole record; used by the "change" footer action.
        Intent intent = LoanGoodsStep01Activity.intentForGoods(this, goodsDetail);
        startActivity(intent);
    }

    private void showRejectPopup(String type) {
        // Exactly "business_manager" selects the manager endpoint, and any other value selects the
        // director one. Footer cases 1 and 5 both pass "business_manager".
        rejectUrl = type.equals("business_manager") ? "/goods/business-manager-reject-pick-up"
                : "/goods/business-director-reject-pick-up";
        Listen listen = new Listen();
        // Assigned to the field, not a local, so Listen can call popup.getInputValue() when the
        // sure button is tapped.
        popup = new CommonPopup.Builder("请输入拒绝原因", 60, this)
                .setSureButton(View.VISIBLE, "确认", listen)
                .setInput(View.VISIBLE, 120, "")
                .build();
        popup.show();
    }

    private void openConfirmTakeGoodsList(String type) {
        Intent intent = new Intent(this, ConfirmTakeGoodsListActivity.class);
        // The cast to Serializable only succeeds if the list's runtime class implements
        // Serializable. The role string tells the next screen whether a manager or a director is
        // confirming.
        intent.putExtra("goodsdetails_goodsitem_list", (Serializable) goodsDetail.goodsDetails);
        intent.putExtra("pickup_summary", goodsDetail.pickupSummary);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("action_role", type);
        intent.putExtra("estimated_pay_at", goodsDetail.goods.estimatedPayAt);
        intent.putExtra("estimated_pickup_at", goodsDetail.goods.estimatedPickupAt);
        intent.putExtra("estimated_pickup_time", goodsDetail.goods.estimatedPickupTime);
        intent.putExtra("pickuptype_intent_key", goodsDetail.goods.pickUpType);
        // Request code 100. The result returned from this screen is handled by the resultCode
        // branches in onActivityResult.
        startActivityForResult(intent, 100);
    }

    private void openTransInfo(String action) {
        Intent intent = new Intent(this, TransInfoActivity.class);
        // The raw action code is passed on so one transport-info screen can serve the six
        // shipping-related actions routed to it from the footer.
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("action", action);
        intent.putExtra("goods_detail", goodsDetail);
        startActivity(intent);
    }

    private void openEstimateBill() {

        String message = "";

        // isAllStocked == 1 blocks the flow with a fixed toast. Otherwise isCanApply == 1 opens
        // goods selection and returns early. Any other value shows the server-provided message, so
        // a toast appears only when no screen is opened.
        if (goodsDetail.goods.isAllStocked == 1) {
            message = "暂无可提货物，请联系业务经理";
        } else {
            if (goodsDetail.relatedGoods.isCanApply == 1) {
                Intent intent = new Intent(this, SelectGoodsActivity.class);
                intent.putExtra("goodsId", goodsId);
                // goods.subStatus is passed along as the estimate-bill type for the selection
                // screen.
                intent.putExtra("EstimateBill_type", goodsDetail.goods.subStatus);
                intent.putExtra("goods_detail", goodsDetail);
                startActivity(intent);
                return;
            } else {
                message = goodsDetail.relatedGoods.message;
            }
        }

        AppContext.showToast(message);
    }

    private void openStocked(String goodsName) {
        Intent intent = new Intent(this, StockedActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("sub_status", goodsDetail.goods.subStatus);
        // goodsName is the tapped button's text, meaning the action's display name, taken in
        // footer case 15.
        intent.putExtra("name", goodsName);
        intent.putExtra("updateAt", goodsDetail.goods.updateAt);
        intent.putExtra("goods_detail", goodsDetail);
        startActivity(intent);
    }

    private void confirmStock() {
        // Third-party warehouse goods take the first branch. wmsConfirmTpye == 1 only shows a
        // toast; any other value goes on to the warehouse-info screen.
        if (goodsDetail.goods.thirdWms == 1) {
            if (goodsDetail.goods.wmsConfirmTpye == 1) {
                AppContext.showToast("入库尚未完成，请与库方联系");
            } else {
                //打开第三方仓库方信息界面
                Intent intent = new Intent(this, WarehouseInfoActivity.class);
                intent.putExtra("type", "goods");
                intent.putExtra("id", goodsId);

                // On this path any detailsIsStocked other than 1 asks for confirmation first, so 0
                // and 2 both prompt. The path without a third-party warehouse prompts only on 2,
                // in checkDetailsStocked.
                if (goodsDetail.goods.detailsIsStocked != 1) {
                    new CommonPopup.Builder("实际入库量与采购合同不一致\n确认已完成入库？", 120, this)
                            .setCancelText(View.VISIBLE, "否")
                            .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                                @Override
                                public void onRightClick() {
                                    // intent is effectively final, so the anonymous listener can
                                    // capture it and start it after the "yes" tap.
                                    startActivity(intent);
                                }
                            }).build().show();
                } else {
                    startActivity(intent);
                }
            }
        } else {
            // The first confirmation on the non-third-party path. checkDetailsStocked may add a
            // second prompt before submitStocked runs.
            new CommonPopup.Builder("确认提交", 127, this)
                    .setCancelText(View.VISIBLE, "否")
                    .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                        @Override
                        public void onRightClick() {
                            checkDetailsStocked();
                        }
                    })
                    .build()
                    .show();
        }
    }

    private void checkDetailsStocked() {
        // A value of 2 adds a second confirmation; any other value submits straight away.
        if (goodsDetail.goods.detailsIsStocked == 2) {
            new CommonPopup.Builder("实际入库量与采购合同不一致\n确认已完成入库？", 120, this)
                    .setCancelText(View.VISIBLE, "否")
                    .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                        @Override
                        public void onRightClick() {
                            submitStocked();
                        }
                    }).build().show();
        } else {
            submitStocked();
        }
    }

    /**
     * 提交入库信息
     */
    private void submitStocked() {
        // Shows the loading dialog, which both callbacks dismiss, so it never stays up after the
        // request ends.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("id", goodsId);

        IResponse<NewBaseResponse<GoodsDetail>> callback = new IResponse<NewBaseResponse<GoodsDetail>>() {
            @Override
            public void onSuccess(NewBaseResponse<GoodsDetail> response) {
                dismissLoading();
                // The response carries the updated record, so it replaces goodsDetail and the
                // screen redraws directly, with no refresh broadcast.
                goodsDetail = response.getResult();
                refreshViews();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                // Shows the exception message to the user as the toast text.
                AppContext.showToast(e.getMessage());
            }
        };

        RequestUtil.requestAndSubscribe("goods/stocked", params, callback);
    }

    private View createSeparator(Context context) {
        View separator = new View(context);
        // 0.5dp converted to pixels for the current screen. The line stretches to the row's full
        // height.
        int width = TDevice.dpToPx(context, 0.5f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        separator.setBackgroundColor(Color.WHITE);
        separator.setLayoutParams(lp);
        return separator;
    }

    private View createPrimaryButton(String buttonText, String tagText, View.OnClickListener listener) {
        int height = TDevice.dpToPx(this, 45);
        // A zero width with weight 1 makes every button in the row share the width equally. The
        // height is a fixed 45dp.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, height, 1);
        Button button = new Button(this);
        button.setLayoutParams(lp);
        button.setText(buttonText);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        button.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        button.setOnClickListener(listener);
        // The tag holds the action code that FooterActionHandler switches on; the visible text is
        // the server-provided name.
        button.setTag(tagText);
        return button;
    }

    private View createSecondaryButton(String buttonText, String tagText, View.OnClickListener listener) {
        int height = TDevice.dpToPx(this, 45);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, height, 1);
        Button button = new Button(this);
        button.setLayoutParams(lp);
        button.setText(buttonText);
        // Same size and weight as the primary button, but with primary-coloured text on the
        // bg_bottom_action_btn drawable instead of a solid fill.
        button.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        button.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_bottom_action_btn));
        button.setOnClickListener(listener);
        button.setTag(tagText);
        return button;
    }

    /**
     * Two steps: the button tag (the action code) is mapped to handlerIndex, then handlerIndex
     * picks the handler. An unmatched tag leaves handlerIndex at -1 and nothing happens.
     */
    private class FooterActionHandler implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // A view whose tag is not a String is ignored entirely. Every button built here has a
            // String tag.
            Object o = view.getTag();
            if (o instanceof String) {
                String action = o.toString();
                // Logs the action code of each tap under the class name.
                Log.d("GoodsDetailActivity", action);
                int handlerIndex = -1;
                switch (action) {
                    case "business-manager-accept-pick-up":
                        handlerIndex = 0;
                        break;
                    case "business-manager-reject-pick-up":
                        handlerIndex = 1;
                        break;
                    case "business-director-accept-pick-up":
                        handlerIndex = 2;
                        break;
                    case "business-director-reject-pick-up":
                        handlerIndex = 3;
                        break;
                    case "change":
                        handlerIndex = 4;
                        break;
                    case "reject-pick-up":
                        handlerIndex = 5;
                        break;
                    case "confirm-pick-up":
                        handlerIndex = 6;
                        break;
                    case "close":
                        handlerIndex = 7;
                        break;
                    case "finish-close":
                        handlerIndex = 8;
                        break;
                    case "change-deliver-time":
                        handlerIndex = 9;
                        break;
                    case "to-warehouse":
                        handlerIndex = 10;
                        break;
                    case "ship-arrived":
                        handlerIndex = 11;
                        break;
                    case "upcoming":
                        handlerIndex = 12;
                        break;
                    case "ocean-shipped":
                        handlerIndex = 13;
                        break;
                    case "ground-shipped":
                        handlerIndex = 14;
                        break;
                    case "stocking":
                        handlerIndex = 15;
                        break;
                    case "stocked":
                        handlerIndex = 16;
                        break;
                    case "unfreeze-goods":
                        handlerIndex = 17;
                        break;
                    case "notification-stock":
                        handlerIndex = 18;
                        break;
                    case "estimate-bill-by-pledge":
                        handlerIndex = 19;
                        break;
                    case "estimate-bill":
                        handlerIndex = 20;
                        break;
                    case "notice-out-goods":
                        handlerIndex = 21;
                        break;
                    case "查看出库记录":
                        handlerIndex = 22;
                        break;
                    case "ship-arriving":
                        handlerIndex = 23;
                        break;
                    case "split":
                        handlerIndex = 24;
                        break;
                }
                // Several codes share a handler. Cases 9–14 all open TransInfoActivity with the
                // raw code, 19 and 20 both run openEstimateBill, and cases 1 and 5 both open the
                // manager reject popup.
                switch (handlerIndex) {
                    case 0:
                        openConfirmTakeGoodsList("business_manager");
                        break;
                    case 1:
                        showRejectPopup("business_manager");
                        break;
                    case 2:
                        openConfirmTakeGoodsList("business_director");
                        break;
                    case 3:
                        showRejectPopup("business_director");
                        break;
                    case 4:
                        openLoanStep();
                        break;
                    case 5:
                        showRejectPopup("business_manager");
                        break;
                    case 6:
                        openConfirmTake();
                        break;
                    case 7:
                        confirmClose();
                        break;
                    case 8:
                        confirmFinishClose();
                        break;
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        openTransInfo(action);
                        break;
                    case 19:
                    case 20:
                        openEstimateBill();
                        break;
                    case 15:
                        // The cast holds because every footer view comes from createPrimaryButton
                        // or createSecondaryButton, which both return a Button.
                        String goodsName = ((Button) view).getText().toString();
                        openStocked(goodsName);
                        break;
                    case 16:
                        confirmStock();
                        break;
                    case 17:
                        unfreezeGoods();
                        break;
                    case 18:
                        //通知入库
                        notifyStock();
                        break;
                    case 21:
                        //申请出库，跳转创建申请出库界面
                        Intent intent = new Intent(GoodsDetailActivity.this, CreateExWarehoseActivity.class)
                                .putExtra("goodsdetails_goodsitem_list", (Serializable) goodsDetail.goodsDetails)
                                .putExtra("goods_id", goodsId)
                                .putExtra("GOODSDETAIL_GOODS_SUPPLIERID", goodsDetail.goods.supplierId);
                        startActivityForResult(intent, exWarehouseRequestCode);
                        break;
                    case 22:
                        Intent historyIntent = new Intent(GoodsDetailActivity.this, EXWarehouseHistoryActivity.class)
                                .putExtra("goods_id", goodsId);
                        startActivity(historyIntent);
                        break;
                    case 23:
                        // The ocean-shipping screen receives the raw action code and the record's
                        // oceanShipping object.
                        startActivity(new Intent(GoodsDetailActivity.this, GoodsOceanShippedActivity.class)
                                .putExtra("goodsId", goodsId).putExtra("action", action).putExtra("data", goodsDetail.oceanShipping));
                        break;
                    case 24:
                        // The split screen builds its intent from the whole record through its own
                        // factory method.
                        startActivity(SplitGoodsActivity.newIntent(GoodsDetailActivity.this, goodsDetail));
                        break;
                }
            }
        }
    }


    /**
     * One bill row. It is an inner class so it can read goodsId and start activities on the
     * enclosing activity. Tapping anywhere on the row's wrapper opens that bill's detail.
     */
    public final class BillRow extends LinearLayout implements View.OnClickListener {
        private RelativeLayout wrapView;
        private GoodsDetail.Bills.Items bill;

        public BillRow(Context context, GoodsDetail.Bills.Items billItem) {
            super(context);
            bill = billItem;
            LayoutInflater inflater = LayoutInflater.from(context);
            // attachToParent is true, so the inflated layout becomes a child of this LinearLayout,
            // and the findViewById calls that follow search it.
            ViewGoodsDetailBillPaneBillRowBinding dataBinding = DataBindingUtil.inflate(inflater, R.layout.view_goods_detail_bill_pane_bill_row, this, true);
            dataBinding.setBillItem(billItem);
            wrapView = (RelativeLayout) findViewById(R.id.rl_item_wrap);
            wrapView.setOnClickListener(this);
        }

        public void hideTopBorder() {
            // Used by renderBills only for the first row, so the list does not begin with a
            // divider line.
            findViewById(R.id.v_top_border).setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            // The goods id is added to the intent the bill screen's own factory builds, and the
            // screen is started with request code 101.
            Intent intent = BillDetailActivity.newIntent(GoodsDetailActivity.this, bill.id)
                    .putExtra("goods_id", goodsId);
            startActivityForResult(intent, 101);
        }
    }

    public void openConfirmTake() {
        // Starts the confirm-take screen with request code 105; what it returns is handled in
        // onActivityResult by resultCode.
        Intent newIntent = new Intent(this, ConfirmTakeGoodsActivity.class);
        newIntent.putExtra("goods_id", goodsId);
        startActivityForResult(newIntent, 105);
    }

    private void confirmClose() {
        // A local popup that shadows the field, so closing goods leaves the reject popup used by
        // Listen untouched.
        CommonPopup popup = new CommonPopup.Builder("确认平仓后商户将不能申请提货，是否确认？", 127, this)
                .setSureButton(View.VISIBLE, "确定", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        // The service is given the token and goodsId. onNext casts the result to
                        // GoodsDetail and redraws in place, with no broadcast.
                        GoodsService.closeGoods(new RetrofitManager.APIServiceSubscriber() {
                            @Override
                            public void onNext(Object result) {
                                updateDetail((GoodsDetail) result);
                            }

                            public void updateDetail(GoodsDetail goodsDetail) {
                                GoodsDetailActivity.this.goodsDetail = goodsDetail;
                                refreshViews();
                            }
                        }, AppContext.getToken(), goodsId);
                    }
                })
                .setCancelText(View.VISIBLE, "取消")
                .setMargins(40, 40, 40, 40)
                .build();
        popup.show();
    }

    /**
     * Unlike confirmClose, the success path stores the new record and then calls
     * sendRefreshBroadcast instead of refreshViews. Errors run the base handling and then toast
     * the exception message.
     */
    private void confirmFinishClose() {
        CommonPopup popup = new CommonPopup.Builder("确定提交?", 127, this)
                .setCancelText(View.VISIBLE, "取消")
                .setSureButton(View.VISIBLE, "确定", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        GoodsService.finishClose(new RetrofitManager.APIServiceSubscriber() {
                            @Override
                            public void onNext(Object result) {
                                updateDetail((GoodsDetail) result);
                            }

                            public void updateDetail(GoodsDetail goodsDetail) {
                                GoodsDetailActivity.this.goodsDetail = goodsDetail;
                                sendRefreshBroadcast();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                AppContext.showToast(e.getMessage());
                            }
                        }, AppContext.getToken(), goodsId);
                    }
                })
                .build();
        popup.show();
    }

    //解冻
    private void unfreezeGoods() {
        // Asks for confirmation, then posts token and id to the unfreeze endpoint.
        CommonPopup popup = new CommonPopup.Builder("确认解除冻结?", 60, this)
                .setLayoutHeight(200)
                .setCancelText(View.VISIBLE, "否")
                .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        Map params = new HashMap<>();
                        params.put("token", AppContext.getToken());
                        params.put("id", goodsId);
                        String apiUrl = "/goods/unfreeze";
                        OkHttpClientManager.post(apiUrl, new RequestCallback<BaseResponse<GoodsDetail>>() {
                            @Override
                            public void onFailure(final Request request, final Exception e) {
                                e.printStackTrace();
                                AppContext.showToast("解冻失败");
                            }

                            @Override
                            public void onSuccess(BaseResponse<GoodsDetail> data) {
                                // A code of 0 counts as success: the returned record replaces
                                // goodsDetail and the screen redraws. Any other code only shows
                                // the failure toast.
                                if (data.code == 0) {
                                    AppContext.showToast("解冻成功");
                                    goodsDetail = data.result;
                                    refreshViews();
                                } else {
                                    AppContext.showToast("解冻失败");
                                }
                                // Sent after every server response, success or not. A network
                                // failure reaches onFailure instead and only shows a toast.
                                sendRefreshBroadcast();
                            }
                        }, params);
                    }
                })
                .build();
        popup.show();
    }

    //底部按钮向下显示
    private void showBottomRowDown() {
        // Visibility is swapped first, then both rows run 300ms alpha animations. The incoming row
        // decelerates in and the outgoing row accelerates out.
        detailBinding.rlBottomRow2.setVisibility(View.VISIBLE);
        detailBinding.rlBottomRow1.setVisibility(View.GONE);

        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(300);

        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(300);

        detailBinding.rlBottomRow1.startAnimation(fadeOut);
        detailBinding.rlBottomRow2.startAnimation(fadeIn);
    }

    //底部按钮向上显示
    private void showBottomRowUp() {
        // The mirror of showBottomRowDown: row 1 returns and row 2 fades out, using the same
        // timing and interpolators.
        detailBinding.rlBottomRow1.setVisibility(View.VISIBLE);
        detailBinding.rlBottomRow2.setVisibility(View.GONE);

        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(300);

        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(300);

        detailBinding.rlBottomRow2.startAnimation(fadeOut);
        detailBinding.rlBottomRow1.startAnimation(fadeIn);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches on resultCode, not on the request code. A result of 100 just triggers a refresh
        // broadcast.
        if (resultCode == 100) {
            sendRefreshBroadcast();
        } else if (resultCode == 309) {
            // Result 309 must come with a "goods_details" extra. It replaces goodsDetail before
            // the broadcast, and the screen is redrawn only if something reloads it.
            goodsDetail = (GoodsDetail) data.getSerializableExtra("goods_details");
            sendRefreshBroadcast();
        }
    }

    @Override
    public void onBackPressed() {
        // Returns 100, the value onActivityResult in this class answers with a refresh broadcast.
        // It is set before super finishes the activity so the result is delivered.
        setResult(100);
        super.onBackPressed();
    }

    /**
     * 通知入库
     */
    private void notifyStock() {
        // Confirms, then posts token and id to the notification-stock endpoint while the loading
        // dialog shows.
        CommonPopup popup = new CommonPopup.Builder("确认通知入库?", 60, this)
                .setCancelText(View.VISIBLE, "否")
                .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        showLoading();
                        ArrayMap params = new ArrayMap<>();
                        params.put("token", AppContext.getToken());
                        params.put("id", goodsId);

                        String apiUrl = "/goods/notification-stock";
                        OkHttpClientManager.post(apiUrl, new RequestCallback<BaseResponse<GoodsDetail>>() {
                            @Override
                            public void onSuccess(BaseResponse<GoodsDetail> data) {
                                // The returned record replaces goodsDetail without a code check,
                                // and a refresh broadcast follows before the dialog is dismissed.
                                goodsDetail = data.getResult();
                                sendRefreshBroadcast();
                                dismissLoading();
                            }

                            @Override
                            public void onFailure(Request request, Exception e) {
                                // The base failure handling runs first. The loading dialog is then
                                // dismissed, so it never stays up after a failed request.
                                super.onFailure(request, e);
                                dismissLoading();
                            }
                        }, params);
                    }
                })
                .setLayoutHeight(200)
                .build();
        popup.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
