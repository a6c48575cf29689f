/*
 * Shows one purchase order's detail page in a web view and serves as the native side of that
 * page's script bridge. handleRequest fetches the detail synchronously and hands the raw result to
 * a page callback. It also caches the parsed entity and its seller, which later bridge actions
 * read. handleNativeCall turns page actions into model popups, dialer intents or other screens,
 * with the purchaseId from the launching intent as the common key. Screens started with request
 * code 222, or returning result code 902, trigger refresh broadcasts when they finish, and
 * onRefresh rebuilds the whole activity.
 */
package com.pelrovia.agent.activity.hybrid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.app.view.CommonPopup;
import com.app.view.EmptyLayout;
import com.app.view.popup.SelectMemberPopupWindow;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.ImagePreviewActivity;
import com.pelrovia.agent.activity.SupplierInfoActivity;
import com.pelrovia.agent.activity.bill.BillDetailActivity;
import com.pelrovia.agent.activity.bill.BillListActivity;
import com.pelrovia.agent.activity.bill.CreateBillActivity;
import com.pelrovia.agent.activity.common.CommentActivity;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.activity.loan.LoanDetailActivity;
import com.pelrovia.agent.activity.loan.UpdateBillDateActivity;
import com.pelrovia.agent.activity.purchase.ChooseMoneyActivity;
import com.pelrovia.agent.activity.purchase.ConfirmProductDetailsActivity;
import com.pelrovia.agent.activity.purchase.commitplan.UpdateUpFileActivity;
import com.pelrovia.agent.base.BaseApplication;
import com.pelrovia.agent.constants.UsualConstants;
import com.pelrovia.agent.framework.base.NewBaseObserver;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RetrofitFactory;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.Purchase;
import com.pelrovia.agent.model.member.ServiceMember;
import com.pelrovia.agent.model.purchase.PurchaseDetailEntity;
import com.pelrovia.agent.model.purchase.applypayment.APaymentModel;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.purchase.CapitalInfoActivity;
import com.pelrovia.agent.purchase.applyPayment.ApplyPaymentActivity;
import com.pelrovia.agent.purchase.authenticateapplypayment.AuthenticateApplyPaymentActivity;
import com.pelrovia.agent.purchase.enterpayinfo.EnterPayInfoActivity;
import com.pelrovia.agent.purchase.purchase_detail.PurchaseDetailModelImpl;
import com.pelrovia.agent.purchase.purchase_detail.PurchaseDetailViewInterface;
import com.pelrovia.agent.utils.GsonUtil;
import com.pelrovia.agent.utils.ListUtil;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseDetailActivity extends BaseWebViewActivity implements PurchaseDetailModelImpl.PurchaseDetailStatusChangeCallBack, PurchaseDetailViewInterface {

    /**
     * Made visible in initData and hidden in handleRequest's finally block, so it covers the page
     * until the first detail fetch ends, whether it succeeded or not.
     */
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    /**
     * Taken from the "id" extra and stays null if that extra is absent; several branches pass it
     * to Integer.valueOf or Integer.parseInt, so they need a numeric string.
     */
    private String purchaseId;
    private PurchaseDetailModelImpl purchaseModel;
    /**
     * Carries only message 1, which opens the follow-up member popup.
     */
    private final Handler handler = new MyHandler(this);
    /**
     * Kept as a field so the confirm listener can read the selected member and dismiss the same
     * popup it opened.
     */
    private SelectMemberPopupWindow memberPopup;
    /**
     * Null until handleRequest parses a response; the dial action, the service-fee check and
     * loadPaymentInfo all test it before use.
     */
    private PurchaseDetailEntity purchaseDetail;
    /**
     * Reassigned by every handleRequest and handleNativeCall, so it always holds the most recent
     * message from the page.
     */
    private JSONObject requestJson;
    private Context context = this;
    /**
     * Holds the last confirm popup so its "否" button can dismiss it by reference.
     */
    CommonPopup popup;
    /**
     * Copied from purchaseDetail.seSeller; a status other than 1 adds an extra confirm step before
     * pass actions, and the object is forwarded as the "intent_key_credit" extra.
     */
    private PurchaseDetailEntity.SeSeller seller;

    public void hideEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one selects the default loader, while
     * any other text is shown in a loading dialog.
     */
    @Override
    public void showProgress(String message) {
        if (TextUtils.isEmpty(message)) {
            showDefaultLoading();
        } else {
            showLoadingDialog(message);
        }
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }

    /**
     * Looks the activity up through a weak reference and drops messages once it is gone; only what
     * == 1 has an effect.
     */
    private class MyHandler extends Handler {

        private final WeakReference<PurchaseDetailActivity> activityRef;

        private MyHandler(PurchaseDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    showSelectMemberPopup();
                    break;
            }
        }
    }

    /**
     * Registers the refresh receiver, reads the purchase id and wires a new model with this
     * activity as both its status-change callback and its view. The empty layout then stays
     * visible until the first fetch completes.
     */
    @Override
    protected void initData() {
        registerRefreshReceiver();
        setTitleText("代采详情");
        Intent intent = getIntent();
        if (intent.hasExtra("id")) {
            purchaseId = getIntent().getStringExtra("id");
        }
        purchaseModel = new PurchaseDetailModelImpl(this);
        purchaseModel.setStatusChangeCallBack(this);
        purchaseModel.setView(this);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the raw id into JSON text as a number; for an id of "57" the path ends in
     * data={"purchaseId": 57}.
     */
    @Override
    protected String getDefaultUrl() {
        return "/purchase/purchase_detail?data={\"purchaseId\": " + getIntent().getStringExtra("id") + "}";
    }

    @Override
    protected WebView createWebView() {
        return null;
    }

    @Override
    protected int getCustomLayoutId() {
        return R.layout.activity_index_web_view;
    }

    /**
     * Expects data holding "url", "callbackName" and data.id, and posts the token and id to that
     * url. Because postSync blocks the calling thread, the page callback is handed to the web view
     * through post so that loadUrl runs on its thread.
     */
    @Override
    protected void handleRequest(String data) {
        try {
            requestJson = new JSONObject(data);
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", AppContext.getToken());
            params.put("id", requestJson.getJSONObject("data").getString("id"));
            try {
                // The result is put into the script unchanged, so it must be a valid script
                // expression; with callbackName "onDetail" and result {"result":{...}} the page
                // runs onDetail({"result":{...}}).
                final String result = OkHttpClientManager.getInstance().postSync(requestJson.getString("url"), params);
                final String callbackName = requestJson.getString("callbackName");
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:" + callbackName + "(" + result + ")");
                    }
                });
                // Parsing runs after the page already has the raw result, so a failure here is
                // caught without changing what the page shows.
                JSONObject json = new JSONObject(result);
                String resultObject = json.getString("result");
                purchaseDetail = GsonUtil.fromJson(resultObject, PurchaseDetailEntity.class);
                seller = purchaseDetail.seSeller;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dismissLoading();
                hideEmptyLayout();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a message with "action" and "args". A purchase_action is resolved through
     * args.action into a numeric code and dispatched, then the method returns. Every other action
     * maps to an Id value and opens a screen, mostly from fields of args.purchaseDetail.
     */
    @Override
    protected void handleNativeCall(String message) {
        try {
            requestJson = new JSONObject(message);
            String action = requestJson.getString("action");
            Log.d("PurchaseDetailActivity", "H5点击 action >>> " + action);
            // args.action names a workflow step; any string missing from this switch leaves
            // actionCode at -1, which no case of the second switch handles, so nothing happens.
            if (action.equals("purchase_action")) {
                String status = requestJson.getJSONObject("args").getString("action");
                // These codes only link the two switches; for example "business-director-passed"
                // becomes 4, which opens the director pass popup, possibly after a seller-status
                // confirmation.
                int actionCode = -1;
                switch (status) {
                    case "business-vp-failed":
                        actionCode = 7;
                        break;
                    case "contact-supplier"://联系供应商
                        actionCode = 0;
                        break;
                    case "apply-plan":
                        actionCode = 2;
                        break;
                    case "supplier-cancelled":
                        actionCode = 3;
                        break;
                    case "business-director-failed":
                        actionCode = 5;
                        break;
                    case "business-director-passed":
                        actionCode = 4;
                        break;
                    case "business-vp-passed":
                        actionCode = 6;
                        break;
                    case "risk-manager-failed":
                        actionCode = 9;
                        break;
                    case "risk-manager-passed":
                        actionCode = 8;
                        break;
                    case "risk-director-failed":
                        actionCode = 11;
                        break;
                    case "risk-director-passed":
                        actionCode = 10;
                        break;
                    case "change-followup":
                        actionCode = 1;
                        break;
                    case "business-director-reject-change":
                        actionCode = 13;
                        break;
                    case "business-director-accept-change":
                        actionCode = 12;
                        break;
                    case "business-vp-accept-change":
                        actionCode = 14;
                        break;
                    case "business-vp-reject-change":
                        actionCode = 15;
                        break;
                    case "update-contract"://更新合同
                        actionCode = 16;
                        break;
                    case "re-apply-plan"://重新申请方案
                        actionCode = 22;
                        break;
                    case "risk-manager-contract-passed":
                        actionCode = 17;
                        break;
                    case "risk-manager-contract-failed":
                        actionCode = 18;
                        break;
                    case "apply-paid"://申请付款
                        actionCode = 19;
                        break;
                    case "paid-check"://财务审核
                        actionCode = 20;
                        break;
                    case "finance-paid-done":
                        actionCode = 21;
                        break;
                    case "update-bill-day"://更新账单日
                        actionCode = 23;
                        break;
                    default:
                        break;
                }
                switch (actionCode) {
                    case 0:
                        // Checks the whole chain because purchaseDetail is null until the first
                        // fetch is parsed, and the supplier or its follow-up user may be absent.
                        if (purchaseDetail != null && purchaseDetail.supplier != null
                                && purchaseDetail.supplier.followupUser != null) {
                            callPhone(purchaseDetail.supplier.followupUser.mobile);
                        }
                        break;
                    case 7:
                        purchaseModel.showBusinessVpRejectPopup(purchaseId);
                        break;
                    case 5:
                        purchaseModel.showBusinessDirectorRejectPopup(purchaseId);
                        break;
                    case 4:
                        // A seller status other than 1 first shows the message that
                        // reviewConfirmMessages holds for that status, and only "是" continues to
                        // the pass popup; a null seller or status 1 goes straight to it.
                        if (seller != null && seller.status != 1) {
                            showConfirmPopup(UsualConstants.reviewConfirmMessages.get(seller.status), new AllocationDetailActivity.OnPopupEventListener() {
                                @Override
                                public void onConfirm() {
                                    purchaseModel.showBusinessDirectorPassPopup(purchaseId);
                                }
                            });
                        } else
                            purchaseModel.showBusinessDirectorPassPopup(purchaseId);
                        break;
                    case 6:
                        // Same seller-status gate as the director pass branch, leading to the VP
                        // pass popup.
                        if (seller != null && seller.status != 1) {
                            showConfirmPopup(UsualConstants.reviewConfirmMessages.get(seller.status), new AllocationDetailActivity.OnPopupEventListener() {
                                @Override
                                public void onConfirm() {
                                    purchaseModel.showBusinessVpPassPopup(purchaseId);
                                }
                            });
                        } else
                            purchaseModel.showBusinessVpPassPopup(purchaseId);
                        break;
                    case 11:
                        purchaseModel.showRiskDirectorRejectPopup(purchaseId);
                        break;
                    case 9:
                        purchaseModel.showRiskManagerRejectPopup(purchaseId);
                        break;
                    // Both risk pass codes open the same screen, with the purchase id and
                    // updated_at from args; "rose" carries the step name so the screen knows which
                    // pass it records.
                    case 8: {
                        Intent intent = new Intent(this, ConfirmProductDetailsActivity.class);
                        intent.putExtra("purchaseId", requestJson.getJSONObject("args").getJSONObject("purchaseDetail").getJSONObject("purchase").getString("id"));
                        intent.putExtra("rose", "risk-manager-passed");
                        intent.putExtra("intent_key_credit", seller);
                        intent.putExtra("updateAt", requestJson.getJSONObject("args").getJSONObject("purchaseDetail").getJSONObject("purchase").getString("updated_at"));
                        startActivityForResult(intent, 222);
                        break;
                    }
                    case 10: {
                        Intent intent = new Intent(this, ConfirmProductDetailsActivity.class);
                        intent.putExtra("purchaseId", requestJson.getJSONObject("args").getJSONObject("purchaseDetail").getJSONObject("purchase").getString("id"));
                        intent.putExtra("rose", "risk-director-passed");
                        intent.putExtra("intent_key_credit", seller);
                        intent.putExtra("updateAt", requestJson.getJSONObject("args").getJSONObject("purchaseDetail").getJSONObject("purchase").getString("updated_at"));
                        startActivityForResult(intent, 222);
                        break;
                    }
                    // Sending message 1 makes the member popup open from the main looper, whatever
                    // thread delivered the bridge call.
                    case 1://更换跟进人
                        handler.sendEmptyMessage(1);
                        break;
                    // Needs args.purchaseDetail with both purchase and supplier. currency must be
                    // a numeric string for Integer.valueOf, and fundsId falls back to "" when the
                    // purchase has no capital source.
                    case 2: {
                        Intent intent = new Intent(this, ChooseMoneyActivity.class);
                        Purchase purchase = GsonUtil.fromJson(requestJson.getJSONObject("args").getJSONObject("purchaseDetail").getJSONObject("purchase").toString(), Purchase.class);
                        intent.putExtra("businessId", purchaseId);
                        intent.putExtra("updateAt", requestJson.getJSONObject("args").getJSONObject("purchaseDetail").getJSONObject("purchase").getString("updated_at"));
                        intent.putExtra("type", "applyPlan");
                        intent.putExtra("fromType", 3);
                        intent.putExtra("purchase", purchase);
                        intent.putExtra("purchase", purchase);
                        intent.putExtra("fundsId",
                                purchase.capitalsSource != null ? purchase.capitalsSource.capitalId : "");
                        intent.putExtra("currency", Integer.valueOf(purchase.currency));
                        intent.putExtra("intent_key_credit", seller);
                        intent.putExtra("supplierId", requestJson.getJSONObject("args").getJSONObject("purchaseDetail").getJSONObject("supplier").getString("id"));
                        startActivityForResult(intent, 222);
                        break;
                    }
                    // The last argument tells the four change answers apart: 0 director accepts, 1
                    // director rejects, 2 VP accepts, 3 VP rejects. The reject variants prompt for
                    // a reason, while accepts mark the note as optional.
                    case 12:
                        purchaseModel.showChangeConfirmPopup(this, purchaseId, "确认接受调整后的方案", "非必填", 0);
                        break;
                    case 13:
                        purchaseModel.showChangeConfirmPopup(this, purchaseId, "不接受调整将直接结束此笔业务，请填写不接受的原因", "请说明原因", 1);
                        break;
                    case 14:
                        purchaseModel.showChangeConfirmPopup(this, purchaseId, "确认接受调整后的方案", "非必填", 2);
                        break;
                    case 15:
                        purchaseModel.showChangeConfirmPopup(this, purchaseId, "不接受调整将直接结束此笔业务，请填写不接受的原因", "请说明原因", 3);
                        break;
                    // The key joins "produce_detail", the purchase id, the stored user_id and
                    // updated_at with no separators, e.g. id 57, user 8 and updated_at "T" give
                    // "produce_detail578T". purchaseId must also parse as an int.
                    case 3: {//供应商取消订单
                        String produceKey = "produce_detail" + requestJson.getJSONObject("args").getJSONObject("purchaseDetail").getJSONObject("purchase").getString("id") + BaseApplication.getPreference("user_id")
                                + requestJson.getJSONObject("args").getJSONObject("purchaseDetail").getJSONObject("purchase").getString("updated_at");
                        purchaseModel.showSupplierCancelPopup(this, Integer.valueOf(purchaseId), produceKey);
                        break;
                    }
                    // The whole args.purchaseDetail object is turned into an entity and passed to
                    // the contract upload screen.
                    case 16: {//更新合同
                        PurchaseDetailEntity goodDetail = GsonUtil.fromJson(requestJson.getJSONObject("args").getJSONObject("purchaseDetail").toString(), PurchaseDetailEntity.class);
                        Intent intent = new Intent(this, UpdateUpFileActivity.class);
                        intent.putExtra("goodDetail", goodDetail);
                        startActivityForResult(intent, 222);
                        break;
                    }
                    case 18:
                        purchaseModel.showContractConsistencyRejectPopup(purchaseId);
                        break;
                    case 17:
                        purchaseModel.showContractConsistencyAcceptPopup(purchaseId);
                        break;
                    // The payment apply and finance review screens receive only purchaseId as "id"
                    // and report back under code 222.
                    case 19://申请付款
                        startActivityWithId(ApplyPaymentActivity.class);
                        break;
                    case 20://财务审核
                        startActivityWithId(AuthenticateApplyPaymentActivity.class);
                        break;
                    // When isChargeServiceFee is 1 the user must confirm lending without the fee
                    // before loadPaymentInfo runs. In every other case, including no detail loaded
                    // yet, it runs at once.
                    case 21:
                        if (purchaseDetail != null && purchaseDetail.isChargeServiceFee == 1) {
                            new CommonPopup.Builder("服务费尚未收取,是否确定放款?", 60, this)
                                    .setCancelText(View.VISIBLE, "取消")
                                    .setSureButton(View.VISIBLE, "确定", new RightButtonListen() {
                                        @Override
                                        public void onRightClick() {
                                            loadPaymentInfo();
                                        }
                                    })
                                    .setLayoutHeight(200)
                                    .build()
                                    .show();
                        } else {
                            loadPaymentInfo();
                        }
                        break;
                    // Same inputs as the apply-plan branch, but type "reApplyPlan" tells
                    // ChooseMoneyActivity this is a resubmission.
                    case 22: {//重新申请方案
                        Purchase purchase = GsonUtil.fromJson(requestJson.getJSONObject("args").getJSONObject("purchaseDetail").getJSONObject("purchase").toString(), Purchase.class);
                        Intent intent = new Intent(this, ChooseMoneyActivity.class);
                        intent.putExtra("businessId", purchaseId);
                        intent.putExtra("updateAt", requestJson.getJSONObject("args").getJSONObject("purchaseDetail").getJSONObject("purchase").getString("updated_at"));
                        intent.putExtra("type", "reApplyPlan");
                        intent.putExtra("fromType", 3);
                        intent.putExtra("purchase", purchase);
                        intent.putExtra("intent_key_credit", seller);
                        intent.putExtra("fundsId",
                                purchase.capitalsSource != null ? purchase.capitalsSource.capitalId : "");
                        intent.putExtra("currency", Integer.valueOf(purchase.currency));
                        intent.putExtra("supplierId", requestJson.getJSONObject("args").getJSONObject("purchaseDetail").getJSONObject("supplier").getString("id"));
                        startActivityForResult(intent, 222);
                        break;
                    }
                    // Uses request code 200, so onActivityResult refreshes after this screen only
                    // when it returns result code 902.
                    case 23: {//更新账单日
                        Intent billDateIntent = new Intent(this, UpdateBillDateActivity.class);
                        billDateIntent.putExtra("businessId", purchaseId);
                        startActivityForResult(billDateIntent, 200);
                        break;
                    }
                }
                // Ends the purchase_action path so it never reaches the Id mapping below.
                return;
            }
            // Actions not listed keep Id.unknown and reach the default branch, which does nothing.
            Id id = Id.unknown;
            switch (action) {
                case "view_all_bill":
                    id = Id.allBill;
                    break;
                case "view_bill_item":
                    id = Id.billItem;
                    break;
                case "view_loan_item":
                    id = Id.loanItem;
                    break;
                case "create_bill":
                    id = Id.createBill;
                    break;
                case "view_original_plan":
                    id = Id.originalPlan;
                    break;
                case "purchase_action":
                    id = Id.purchaseAction;
                    break;
                case "view_business_manager_plan":
                    id = Id.businessManagePlan;
                    break;
                case "view_funds_info":
                    id = Id.fundsInfo;
                    break;
                case "view_purchase_goods_detail":
                    id = Id.purchaseDetail;
                    break;
                case "view_goods_item":
                    id = Id.goodsName;
                    break;
                case "view_comment":
                    id = Id.comment;
                    break;
                case "view_supplier_info":
                    id = Id.supplierInfo;
                    break;
                case "view_seller_info":
                    id = Id.sellerInfo;
                    break;
            }
            Intent intent = new Intent();
            // Read before dispatch, so every action on this path needs args.purchaseDetail, even
            // those that never use it; without it, a JSONException is caught and nothing opens.
            JSONObject purchaseDetailJson = requestJson.getJSONObject("args").
                    getJSONObject("purchaseDetail");
            switch (id) {
                // The bill list gets the purchase id as an int read from args, not the string
                // purchaseId.
                case allBill://查看采销单

                    startActivity(BillListActivity.createPurchaseBillsIntent(this, requestJson.getJSONObject("args")
                            .getJSONObject("purchaseDetail").getJSONObject(
                                    "purchase").getInt("id")));
                    break;
                case billItem:
                    Log.d("PurchaseDetailActivity", "htmlCallNative: ");
                    // Only a positive billId opens the bill; 0 or a negative value is ignored, and
                    // a missing key throws and is caught below.
                    int billId = 0;
                    if (requestJson.getJSONObject("args").getInt(
                            "billId") > 0) {
                        billId = requestJson.getJSONObject("args").getInt(
                                "billId");
                        Log.d("PurchaseDetailActivity", "htmlCallNative: bill_id=" + billId);
                        intent = BillDetailActivity.newIntent(this, billId);
                        startActivityForResult(intent, 222);
                    }
                    break;
                case comment:
                    // purchaseId is parsed as an int here, and 3 is passed as the comment target
                    // kind.
                    startActivity(CommentActivity.createIntent(this, Integer.parseInt(purchaseId), 3));
                    break;
                case createBill://创建采销单
                    intent.setClass(this, CreateBillActivity.class);
                    intent.putExtra("orderId", purchaseId);
                    startActivity(intent);
                    break;
                // Same rule as bill items: only a positive loanId opens the loan detail.
                case loanItem:
                    int loanId = 0;
                    if (requestJson.getJSONObject("args").getInt(
                            "loanId") > 0) {
                        loanId = requestJson.getJSONObject("args").getInt(
                                "loanId");
                        Log.d("PurchaseDetailActivity", "htmlCallNative: bill_id=" + loanId);
                        intent = LoanDetailActivity.newIntentById(this, loanId);
                        startActivityForResult(intent, 222);
                    }
                    break;
                // JSONObject's toString gives compact JSON, so the URL carries the detail object
                // inline, e.g. data={"purchaseDetail":{"purchase":{...},...}}.
                case originalPlan://商户原始需求
                    intent.setClass(this, CommonH5Activity.class);
                    String originPlanUrl = "/purchase/loan_apply?data={\"purchaseDetail\":" + purchaseDetailJson + "}";
                    intent.setClass(this, CommonH5Activity.class);
                    intent.putExtra("title", "商户原始需求");
                    intent.putExtra("url", originPlanUrl);
                    startActivity(intent);
                    break;
                case purchaseAction:
                    break;
                case purchaseDetail:
                    intent.setClass(this, CommonH5Activity.class);
                    intent.putExtra("url", "/purchase/pledged_goods_info?data={\"purchaseDetail\":" + purchaseDetailJson + "}");
                    intent.putExtra("title", "采购商品明细");
                    startActivity(intent);
                    break;
                case businessManagePlan:
                    intent.setClass(this, CommonH5Activity.class);
                    intent.putExtra("url",
                            "/purchase/bussiness_manager_plan?data={\"purchaseDetail\":" + purchaseDetailJson + "}");
                    intent.putExtra("title", "业务经理方案");
                    startActivity(intent);
                    break;
                case fundsInfo:
                    intent.setClass(this, CommonH5Activity.class);
                    intent.putExtra("url",
                            "/purchase/funds_info?data={\"purchaseDetail\":" + purchaseDetailJson + "}");
                    intent.putExtra("title", "资金来源");
                    startActivity(intent);
                    break;
                // Needs a positive goodsId and also a canCatch value, which decides whether taking
                // over the goods is offered first.
                case goodsName://代采商品详情页
                    if (requestJson.getJSONObject("args").getInt("goodsId") > 0) {
                        int good_id = requestJson.getJSONObject("args").getInt("goodsId");
                        int canCatch = requestJson.getJSONObject("args").getInt("canCatch");
                        Log.d("PurchaseDetailActivity", "htmlCallNative: good_id=" + good_id + "   canCatch: " + canCatch);
                        handleGoodsCatch(good_id, canCatch);
                    }
                    break;
                case supplierInfo:
                    // The supplier id is read as an int from args, not from the cached entity.
                    Intent supplierIntent = new Intent(PurchaseDetailActivity.this, SupplierInfoActivity.class);
                    supplierIntent.putExtra("supplier_id", requestJson.getJSONObject("args").getJSONObject("purchaseDetail").getJSONObject("supplier").getInt("id"));
                    startActivity(supplierIntent);
                    break;
                case sellerInfo:
                    intent.setClass(this, CommonH5Activity.class);
                    intent.putExtra("url", "/purchase/seller_info?data={\"purchaseDetail\":" + purchaseDetailJson + "}");
                    intent.putExtra("title", "查看卖方信息");
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * canCatch 0 opens the goods detail directly. Otherwise a popup offers to take it over: "接手"
     * posts /goods/catch and opens the detail only when the response code is 0, while "不接手" opens
     * it without waiting for a result.
     */
    private void handleGoodsCatch(final int goodsId, int canCatch) {
        if (canCatch == 0) {
            startActivityForResult(GoodsDetailActivity.newIntent(this, goodsId), 222);
        } else {
            new CommonPopup.Builder("确认接手？", 60, this)
                    .setSureButton(View.VISIBLE, "接手", new RightButtonListen() {
                        @Override
                        public void onRightClick() {
                            Map<String, Object> map = new HashMap<>();
                            map.put("token", AppContext.getToken());
                            map.put("id", goodsId);
                            OkHttpClientManager.postAsync("/goods/catch", new RequestCallback<BaseResponse>() {
                                @Override
                                public void onError(Request request, Exception e) {
                                    // A network failure only logs and shows a toast; the detail
                                    // screen is not opened.
                                    e.printStackTrace();
                                    AppContext.showToast("接手失败");
                                }

                                @Override
                                public void onResponse(BaseResponse response) {
                                    // Any non-zero code ends here silently, and the detail is not
                                    // opened.
                                    if (response.code == 0) {
                                        startActivityForResult(GoodsDetailActivity.newIntent(PurchaseDetailActivity.this,
                                                goodsId), 222);
                                    }
                                }
                            }, map);
                        }
                    })
                    .setCancelButton(View.VISIBLE, "不接手", new LeftButtonListen() {
                        @Override
                        public void onLeftButtonClick() {
                            startActivity(GoodsDetailActivity.newIntent(PurchaseDetailActivity.this, goodsId));
                        }
                    })
                    .setLayoutHeight(200)
                    .build()
                    .show();
        }
    }

    /**
     * Fetches payment info on the io scheduler and handles it on the main thread, then picks the
     * next screen from the response and the cached detail. On error, or when the result is null,
     * the loader is dismissed and nothing opens.
     */
    private void loadPaymentInfo() {
        showDefaultLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("id", purchaseId);
        map.put("token", AppContext.getToken());
        RetrofitFactory.getApiService().postFormFields("purchase-order/get-purchase-paid-info", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewBaseObserver(new IResponse<NewBaseResponse<APaymentModel>>() {
                    @Override
                    public void onSuccess(NewBaseResponse<APaymentModel> response) {
                        dismissLoading();
                        if (response.getResult() != null) {
                            Intent intent;
                            Bundle bundle = new Bundle();
                            boolean containFinancing = false;
                            // Items of type 2 or 3 mark financed payments; the loop stops at the
                            // first match, and a null or empty list leaves containFinancing false.
                            if (!ListUtil.isEmpty(response.getResult().items)) {
                                for (APaymentModel.Items item : response.getResult().items) {
                                    if (item.type == 2 || item.type == 3) {
                                        containFinancing = true;
                                        break;
                                    }
                                }
                            }
                            // CapitalInfoActivity is chosen only when all four checks pass:
                            // capital source present, isOwn 2, interestType 1 and a financing
                            // item. For example isOwn 2, interestType 1 and item types [1, 3] pick
                            // it, while item types [1] fall back to EnterPayInfoActivity.
                            if (purchaseDetail != null && purchaseDetail.purchase.capitalsSource != null
                                    && purchaseDetail.purchase.capitalsSource.isOwn == 2
                                    && purchaseDetail.purchase.capitalsSource.interestType == 1
                                    && containFinancing) {
                                intent = new Intent(context, CapitalInfoActivity.class);
                                bundle.putSerializable("capitals_lend_info", response.getResult().capitalLendInfo);
                            } else {
                                intent = new Intent(context, EnterPayInfoActivity.class);
                            }
                            // Both target screens get the full payment result and the purchase id;
                            // only the capital screen also gets capitalLendInfo.
                            bundle.putSerializable("payment", response.getResult());
                            bundle.putString("id", purchaseId);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 222);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("PurchaseDetailActivity", "onError: " + e.toString());
                        dismissLoading();
                    }
                }));
    }

    /**
     * The entity argument is not used; a status change just clears the loader and tells other
     * screens to refresh.
     */
    @Override
    public void onStatusChanged(PurchaseDetailEntity entity) {
        dismissLoading();
        sendRefreshPurchaseBroadcast();
        sendRefreshBroadcast();
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
     * call.
     */
    private void callPhone(String phoneNo) {
        Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
        startActivity(intentPhone);
    }

    /**
     * Shared by the payment apply and finance review actions, which both report back under code
     * 222.
     */
    private void startActivityWithId(Class activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("id", purchaseId);
        startActivityForResult(intent, 222);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 222 && data != null) {
            sendRefreshPurchaseBroadcast();
            sendRefreshBroadcast();
        }
        if ((requestCode == 222 && resultCode == 100) || resultCode == 902) {
            sendRefreshPurchaseBroadcast();
            sendRefreshBroadcast();
        }
    }

    /**
     * Broadcasts a refresh, starts a new instance for the same id and finishes this one, so the
     * page is rebuilt from scratch; a null purchaseId is passed on as the text "null".
     */
    private void restartActivity() {
        sendRefreshPurchaseBroadcast();
        Intent intent = new Intent(this, PurchaseDetailActivity.class);
        intent.putExtra("id", "" + purchaseId);
        Log.d("PurchaseDetailActivity", "onActivityResult: refresh");
        startActivity(intent);
        finish();
    }

    /**
     * Anchored under the action bar; the chosen member is handled by memberConfirmListener.
     */
    private void showSelectMemberPopup() {
        memberPopup = new SelectMemberPopupWindow(this, 2, "以后由谁跟进此单业务？", memberConfirmListener);
        memberPopup.show(findViewById(R.id.actionBar));
    }

    /**
     * Reacts only to the confirm button. With no member selected it shows a toast and leaves the
     * popup open; otherwise it closes the popup and asks the model to reassign the follow-up user,
     * with purchaseId parsed as an Integer.
     */
    private View.OnClickListener memberConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_btn_confirm:
                    ServiceMember.Member member = memberPopup.getSelectedMember();
                    if (member == null) {
                        AppContext.showToast("请选择成员！");
                        return;
                    }
                    memberPopup.dismiss();
                    purchaseModel.changeFollowUser(Integer.valueOf(purchaseId), member.id);
                    break;
            }
        }
    };

    /**
     * The page sends a JSON array of image models; the large URL of each one is collected in
     * order, and the preview opens at the first image.
     */
    @Override
    protected void showImagePreview(String images) {
        List<ImageModel> imageModels = GsonUtil.fromJsonArrayLegacy(images, ImageModel.class);
        List<String> imageUrl = new ArrayList<String>();
        for (int i = 0; i < imageModels.size(); i++) {
            imageUrl.add(imageModels.get(i).large);
        }
        ImagePreviewActivity.launchWithPaths(this, 0, imageUrl);
    }

    /**
     * Sends an ordered broadcast with action "refresh_purchase" and extra purchase=true, and no
     * receiver permission.
     */
    private void sendRefreshPurchaseBroadcast() {
        Intent intent = new Intent();
        intent.setAction("refresh_purchase");
        intent.putExtra("purchase", true);
        context.sendOrderedBroadcast(intent, null);
        Log.d("PurchaseDetailActivity", "refreshepurchase: send success");
    }

    /**
     * Used only to route actions other than purchase_action; unknown stands for any unmatched
     * action string.
     */
    private enum Id {
        allBill,
        originalPlan,
        businessManagePlan,
        fundsInfo,
        purchaseDetail,
        goodsName,
        comment,
        sellerInfo,
        supplierInfo,
        createBill,
        purchaseAction,
        billItem,
        unknown,
        loanItem;
    }

    /**
     * "否" dismisses through the popup field, so that field must still refer to this popup when it
     * is clicked; "是" calls the listener if one was given.
     */
    private void showConfirmPopup(String message, final AllocationDetailActivity.OnPopupEventListener listener) {
        popup = new CommonPopup.Builder(message,
                40, this)
                .setLayoutHeight(160)
                .setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
                    @Override
                    public void onLeftButtonClick() {
                        popup.dismiss();
                    }
                })
                .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                }).build();
        popup.show();
    }

    /**
     * Instead of reloading in place, a refresh rebuilds the activity through restartActivity.
     */
    @Override
    protected void onRefresh() {
        super.onRefresh();
        restartActivity();
    }

}
