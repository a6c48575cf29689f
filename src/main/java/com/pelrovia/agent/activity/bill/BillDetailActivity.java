/*
 * Shows one bill loaded from "/bill/get-detail" and lets the user open related records, confirm
 * receipt or void the bill. bindViews registers the receivers, reads the bill id from the
 * launching intent and starts loadDetail. A successful reply is stored in detail, and bindDetail
 * turns it into section visibility, the status colour, paid-history rows and bill-detail rows.
 * onClick reads detail for every action and does nothing until a load has succeeded. Result codes
 * 100 (bill voided) and 902 (back pressed) tell the caller how the screen closed.
 */
package com.pelrovia.agent.activity.bill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.CommonPopup;
import com.app.view.CustomPaneView;
import com.app.view.EmptyLayout;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.ImagePreviewActivity;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.activity.hybrid.AllocationDetailActivity;
import com.pelrovia.agent.activity.hybrid.BillHistoryActivity;
import com.pelrovia.agent.activity.hybrid.CapitalsSourceRepayHistoryActivity;
import com.pelrovia.agent.activity.hybrid.PurchaseDetailActivity;
import com.pelrovia.agent.activity.loan.LoanDetailActivity;
import com.pelrovia.agent.adapter.bill.MyBillHistoryAdapter;
import com.pelrovia.agent.base.BaseDataBindingActivity;
import com.pelrovia.agent.databinding.ActivityBillDetailBinding;
import com.pelrovia.agent.databinding.ViewBillDetailBillDetailRowBinding;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.Plain;
import com.pelrovia.agent.model.bill.BillDetail;
import com.pelrovia.agent.model.bill.BillDetailResult;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.service.BillService;
import com.pelrovia.agent.utils.RetrofitManager;
import com.pelrovia.agent.utils.TDevice;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class BillDetailActivity extends BaseDataBindingActivity {
    public static String logTag = "BillDetailActivity";

    /**
     * Extra key for the int bill id; newIntent writes it and handleIntent reads it back.
     */
    public static String billIdKey = "bill_id";

    public static Intent newIntent(Context context, int billId) {
        Intent intent = new Intent(context, BillDetailActivity.class);
        intent.putExtra(billIdKey, billId);
        return intent;
    }

    // 账单状态对应的标签颜色
    private static HashMap<Integer, Integer> statusColors = new HashMap<Integer, Integer>() {{
        // Only statuses 0 to 4 have a colour here; bindDetail looks up detail.bill.status in this
        // map on every bind.
        put(0, Color.parseColor("#FA9B00"));
        put(1, Color.parseColor("#7ED321"));
        put(2, Color.parseColor("#4EA6FD"));
        put(3, Color.parseColor("#9B9B9B"));
        put(4, Color.parseColor("#BCBCBC"));
    }};

    @BindView(R.id.empty_billdetail)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.ll_footer)
    LinearLayout llFooter;

    @BindView(R.id.tv_status_label)
    TextView tvStatusLabel;

    @BindView(R.id.ll_bill_details)
    LinearLayout llBillDetails;

    @BindView(R.id.ll_receive_amount_pane)
    LinearLayout llReceiveAmountPane;

    @BindView(R.id.rl_view_purchase_detail)
    RelativeLayout rlViewPurchaseDetail;

    @BindView(R.id.rl_view_goods_detail)
    RelativeLayout rlViewGoodsDetail;

    @BindView(R.id.rl_view_loan_detail)
    RelativeLayout rlViewLoanDetail;

    @BindView(R.id.rl_view_receipt_img)
    RelativeLayout rlViewReceiptImg;

    @BindView(R.id.btn_action_btn_confirm_receive)
    Button btnActionBtnConfirmReceive;

    @BindView(R.id.ll_action_btn_cancel)
    LinearLayout llActionBtnCancel;

    @BindView(R.id.listv_billdetail_paid)
    ListView listvBilldetailPaid;

    @BindView(R.id.tv_item_billlist_suppliermaster)
    TextView tvSuppliermaster;

    @BindView(R.id.tv_item_billlist_followup)
    TextView tvFollowup;
    @BindView(R.id.rl_view_goods_history)
    RelativeLayout rlViewGoodsHistory;

    @BindView(R.id.cp_billdetail_repayment)
    CustomPaneView repayment;

    @BindView(R.id.rl_billdetail_number)
    RelativeLayout number;

    @BindView(R.id.tv_billdetail_company)
    TextView company;

    private ActivityBillDetailBinding billDetailBinding;

    /**
     * Latest bill from the server or from a cancel reply; it is null until the first successful
     * load, which is why onClick returns early.
     */
    private BillDetailResult detail;

    private MyBillHistoryAdapter paidHistoryAdapter;
    /**
     * This is the same list object the adapter holds, so bindDetail clears and refills it in place
     * instead of replacing it.
     */
    private List<BillDetailResult.PaidHistories> paidHistories = new ArrayList<>();
    private RefreshBroadCastReceiver refreshReceiver;

    /**
     * Stays 0 when the intent carries no bill id, and onRefresh and the retry click reuse it.
     */
    private int billId;
    /**
     * Only passed on to the confirm-receive screen, and is 0 unless the launching intent had
     * "goods_id".
     */
    private int goodsId;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        // The base class's binding is cast once here so bindDetail and the scroll step can reach
        // the typed layout fields.
        billDetailBinding = (ActivityBillDetailBinding) binding;
        refreshReceiver = new RefreshBroadCastReceiver();
        // Listens for the "refresh_bill" action; onDestroy unregisters this receiver.
        IntentFilter filter = new IntentFilter("refresh_bill");
        registerReceiver(refreshReceiver, filter);
        registerRefreshReceiver();
        setTitleText("账单详情");
        // The intent is read before initViews, so the first request starts before the retry
        // listener and the paid-history adapter are set up.
        handleIntent(getIntent());
        initViews();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Reloads the bill currently shown, using the id kept from the last intent.
        loadDetail(billId);
    }

    private void handleIntent(Intent intent) {
        // The bill is fetched only when an id extra is present; otherwise billId keeps its
        // previous value.
        if (intent.hasExtra(billIdKey)) {
            billId = intent.getIntExtra(billIdKey, 0);
            loadDetail(billId);
        }
        if (intent.hasExtra("goods_id")) {
            goodsId = intent.getIntExtra("goods_id", 0);
        }
    }

    private void initViews() {
        // The same listener serves as retry: after onFailure switches to NETWORK_ERROR, tapping
        // the layout runs loadDetail again with billId.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(v -> {
            loadDetail(billId);
        });
        paidHistoryAdapter = new MyBillHistoryAdapter(this, paidHistories);
        listvBilldetailPaid.setAdapter(paidHistoryAdapter);
        // The list is still empty here; bindDetail calls this again after filling it.
        fixListViewHeight(listvBilldetailPaid);

        // The radii array holds x/y pairs for top-left, top-right, bottom-right and bottom-left,
        // so only the left two corners are rounded by 16dp.
        int radius = TDevice.dpToPx(this, 16.0F);
        GradientDrawable gradientDrawable = (GradientDrawable) tvStatusLabel.getBackground();
        // mutate gives this view its own drawable state, so changing radii or colour does not
        // alter other views that share the background resource.
        gradientDrawable.mutate();
        gradientDrawable.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});

        number.setOnClickListener(this);
        company.setOnClickListener(this);
    }

    private void bindDetail() {
        billDetailBinding.setBillDetailResult(detail);
        GradientDrawable gradientDrawable = (GradientDrawable) tvStatusLabel.getBackground();
        gradientDrawable.mutate();
        gradientDrawable.setColor(statusColors.get(detail.bill.status));

        // Status 2 and 3 are the only business types openPurchaseDetail opens a screen for.
        if (detail.bill.businessType > 1) {
            rlViewPurchaseDetail.setVisibility(View.VISIBLE);
        } else {
            rlViewPurchaseDetail.setVisibility(View.GONE);
        }

        // A goods id or loan id of 0 means the bill has none, and the matching entry row is
        // hidden.
        if (detail.bill.goodsId != 0) {
            rlViewGoodsDetail.setVisibility(View.VISIBLE);
        } else {
            rlViewGoodsDetail.setVisibility(View.GONE);
        }

        if (detail.bill.loanId != 0) {
            rlViewLoanDetail.setVisibility(View.VISIBLE);
        } else {
            rlViewLoanDetail.setVisibility(View.GONE);
        }

        // Paid history is copied into the adapter's list, and the list's height is recomputed so
        // every row shows; with no history, the whole pane is hidden.
        if (paidHistories != null) {
            paidHistories.clear();
            if (detail.paidHistories != null && detail.paidHistories.size() > 0) {
                paidHistories.addAll(detail.paidHistories);
                llReceiveAmountPane.setVisibility(View.VISIBLE);
                paidHistoryAdapter.notifyDataSetChanged();
                fixListViewHeight(listvBilldetailPaid);
            } else {
                llReceiveAmountPane.setVisibility(View.GONE);
            }
        }

        // The repayment pane is shown only when the funding source has both a name and a status;
        // this method only ever sets it visible.
        if (detail.capitalsSource != null) {
            BillDetailResult.CapitalsSource capitalsSource = detail.capitalsSource;
            if (!TextUtils.isEmpty(detail.capitalsSource.name) && !TextUtils.isEmpty(capitalsSource.status)) {
                repayment.setVisibility(View.VISIBLE);
            }
        }

        if (detail.receiptImages != null && detail.receiptImages.size() > 0) {
            rlViewReceiptImg.setVisibility(View.VISIBLE);
        } else {
            rlViewReceiptImg.setVisibility(View.GONE);
        }

        if (detail.actions != null && detail.actions.size() > 0) {
            // Both buttons are hidden first, so an action missing from a newer reply does not
            // leave a stale button showing. Only "cancel" and "confirm-receive" turn one back on.
            llFooter.setVisibility(View.VISIBLE);
            llActionBtnCancel.setVisibility(View.GONE);
            btnActionBtnConfirmReceive.setVisibility(View.GONE);
            for (Plain.Action action : detail.actions) {
                switch (action.action) {
                    case "cancel":
                        llActionBtnCancel.setVisibility(View.VISIBLE);
                        break;
                    case "confirm-receive":
                        btnActionBtnConfirmReceive.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else {
            llFooter.setVisibility(View.GONE);
        }
        // Old rows are removed before adding, so a reload or refresh does not stack duplicate
        // bill-detail rows.
        llBillDetails.removeAllViews();
        for (BillDetail billDetail : detail.billDetails) {
            BillDetailRow row = new BillDetailRow(this, billDetail);
            llBillDetails.addView(row);
        }
        // Posting defers the scroll until after the rows just added are laid out, so the page
        // returns to its top.
        billDetailBinding.scrollView.post(() -> billDetailBinding.scrollView.fullScroll(View.FOCUS_UP));
    }


    /**
     * 设置ListView的高度为所有子项高度与分隔线高度之和
     */
    public void fixListViewHeight(ListView listView) {
        // 如果没有设置数据适配器，则ListView没有子项，返回。
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is inflated fresh with no recycled view and measured with spec 0 (UNSPECIFIED)
        // both ways, so its natural height is counted.
        for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
            // listAdapter.getCount()返回数据项的数目
            View listViewItem = listAdapter.getView(index, null, listView);
            // 计算子项View 的宽高
            listViewItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listViewItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int dividerHeight = listView.getDividerHeight();
        // Dividers sit only between rows: with 3 items of 120px and a 2px divider, totalHeight is
        // 360 and the height becomes 360 + 2 × 2 = 364.
        params.height = totalHeight + (dividerHeight * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Sends the session token and bill id. The empty layout shows a loading state until the
     * callback either hides it or switches it to an error.
     */
    private void loadDetail(int billId) {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("id", billId);
        OkHttpClientManager.request("/bill/get-detail", new RequestCallback<BaseResponse<BillDetailResult>>() {
            @Override
            public void onSuccess(BaseResponse<BillDetailResult> response) {
                // detail is replaced before bindDetail runs, because binding and every later click
                // read this field.
                detail = response.getResult();
                if (mEmptyLayout != null)
                    mEmptyLayout.setVisibility(View.GONE);
                bindDetail();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }, params);
    }

    @Override
    public void onClick(View v) {
        if (detail == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_view_goods_history: {
                // The history URL is built from billId taken from the intent, not from the loaded
                // bill.
                String historyUrl = "/bill/bill_opt_record?bill_id=" + billId;
                Intent intent = new Intent(BillDetailActivity.this, BillHistoryActivity.class);
                intent.putExtra("url", historyUrl);
                intent.putExtra("title", "操作记录");
                startActivity(intent);
                break;
            }
            case R.id.rl_view_goods_detail:
                startActivity(GoodsDetailActivity.newIntent(this, detail.bill.goodsId));
                break;
            case R.id.rl_view_loan_detail:
                startActivity(LoanDetailActivity.newIntentById(BillDetailActivity.this, detail.bill.loanId));
                break;
            case R.id.rl_view_purchase_detail:
                openPurchaseDetail();
                break;
            case R.id.rl_view_receipt_img: {
                ArrayList<ImageModel> imageModels = new ArrayList<>();
                for (int i = 0; i < detail.receiptImages.size(); i++) {
                    imageModels.add(new ImageModel(detail.receiptImages.get(i).large));
                }
                // Receipt images are wrapped by their large URL in their server order, and the
                // preview starts at index 0.
                ImagePreviewActivity.launchWithSource(this, 0, imageModels, 0);
                break;
            }

            case R.id.btn_action_btn_confirm_receive:
                confirmReceive();
                break;
            case R.id.ll_action_btn_cancel:
                showCancelDialog();
                break;
            case R.id.cp_billdetail_repayment: {
                Gson gson = new Gson();
                // The whole loaded bill is serialised with Gson and embedded as the billDetail
                // field of the data query parameter.
                String billDetailGson = gson.toJson(detail);
                Intent intent = new Intent(this, CapitalsSourceRepayHistoryActivity.class);
                intent.putExtra("url", "/bill/funds_repay_info" +
                        "?data={\"billDetail\": " + billDetailGson + "}");
                intent.putExtra("title", "资金方还款信息");
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reusing handleIntent reloads when the new intent has a bill id; goodsId keeps its old
        // value if the new intent lacks "goods_id".
        handleIntent(intent);
    }

    private void openPurchaseDetail() {
        Intent intent = null;
        // Type 3 opens the purchase screen and type 2 the allocation screen, both with businessId
        // as a string; any other type starts nothing.
        if (detail.bill.businessType == 3) {
            intent = new Intent(this, PurchaseDetailActivity.class);
            intent.putExtra("id", String.valueOf(detail.bill.businessId));
        } else if (detail.bill.businessType == 2) {
            intent = new Intent(this, AllocationDetailActivity.class);
            intent.putExtra("id", String.valueOf(detail.bill.businessId));
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void confirmReceive() {
        // Request code 103; the supplier id comes from the loaded bill, while billId and goodsId
        // come from the launching intent.
        startActivityForResult(BillConfirmReceiveActivity
                .createIntent(this, detail.supplier.id, billId, goodsId), 103);
    }

    private void showCancelDialog() {
        // The dialog is kept in the popup field so both button listeners can dismiss it.
        popup = new CommonPopup.Builder("确定作废账单？", 50, this)
                .setLayoutHeight(180)
                .setCancelButton(View.VISIBLE, "取消", new LeftButtonListen() {
                    @Override
                    public void onLeftButtonClick() {
                        popup.dismiss();
                    }
                })
                .setSureButton(View.VISIBLE, "确定", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        popup.dismiss();
                        showLoading();
                        // The cancel request sends the token and billId; the confirm button closes
                        // the dialog and shows loading until a reply or error arrives.
                        BillService.cancelBill(new RetrofitManager.APIServiceSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                // The subscriber hands back an untyped object, which is cast to
                                // the bill reply expected from this call.
                                onResult((BillDetailResult) o);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On error, only the loading indicator is removed, so the screen
                                // stays open with the old detail.
                                super.onError(e);
                                dismissLoading();
                            }

                            public void onResult(BillDetailResult result) {
                                detail = result;
                                dismissLoading();
                                AppContext.showToast("操作成功");
                                // Result code 100 tells the caller the bill was voided before this
                                // screen finishes.
                                setResult(100);
                                finish();
                            }
                        }, AppContext.getToken(), billId);
                    }
                })
                .build();
        popup.show();
    }

    /**
     * One row per BillDetail: the row layout is inflated into this LinearLayout itself and bound
     * to that entry.
     */
    static class BillDetailRow extends LinearLayout {
        public BillDetailRow(Context context, BillDetail billDetail) {
            super(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewBillDetailBillDetailRowBinding binding = DataBindingUtil.inflate(inflater,
                    R.layout.view_bill_detail_bill_detail_row, this, true);
            binding.setBillDetail(billDetail);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call made in bindViews.
        unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onBackPressed() {
        // Result code 902 marks a back-press exit, unlike the 100 set after a successful cancel.
        setResult(902);
        super.onBackPressed();
    }

    /**
     * Holds the cancel dialog built in showCancelDialog.
     */
    private CommonPopup popup;

    private class RefreshBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver acts only when the "refresh_bill" boolean extra is true, and each
            // broadcast is logged under logTag.
            boolean isRefresh = intent.getBooleanExtra("refresh_bill", false);
            if (isRefresh) {
                sendRefreshBroadcast();
            }
            Log.d(logTag, "onReceive: " + isRefresh);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_detail;
    }
}
