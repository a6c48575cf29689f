/*
 * Shows one partner allocation's details in a web page and turns the page's requests into native
 * screens and audit actions. initData reads the allocation id from the intent extra "id", and
 * getDefaultUrl builds the page path from it, so initData must run before the URL is requested.
 * handleRequest fetches the detail from the server, keeps the seller, and returns the raw response
 * to the page through the callback the page named. handleNativeCall stores the call's JSON in
 * nativeArgs and allocationDetailJson, then dispatches on its action. The view and plan methods
 * read those fields; audit decisions go through popups to the model, and onActionSucceeded answers
 * with a refresh broadcast.
 */
package com.pelrovia.agent.activity.hybrid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.app.view.CommonPopup;
import com.app.view.popup.SelectMemberPopupWindow;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.SupplierInfoActivity;
import com.pelrovia.agent.activity.bill.BillDetailActivity;
import com.pelrovia.agent.activity.bill.BillListActivity;
import com.pelrovia.agent.activity.bill.CreateBillActivity;
import com.pelrovia.agent.activity.common.CommentActivity;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.activity.loan.LoanDetailActivity;
import com.pelrovia.agent.activity.loan.LoanEntryActivity;
import com.pelrovia.agent.activity.loan.UpdateBillDateActivity;
import com.pelrovia.agent.activity.matchfunds.AllocationDetailContract;
import com.pelrovia.agent.activity.matchfunds.AllocationDetailIml;
import com.pelrovia.agent.activity.matchfunds.MatchFundsListActivity;
import com.pelrovia.agent.activity.purchase.ChooseMoneyActivity;
import com.pelrovia.agent.constants.UsualConstants;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.matchFunds.AllocationDetailBean;
import com.pelrovia.agent.model.member.ServiceMember;
import com.pelrovia.agent.utils.GsonUtil;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AllocationDetailActivity extends BaseWebViewActivity implements AllocationDetailContract.AllocationDetailView{

    private static final String TAG = "AllocationDetailActivity";

    /**
     * Taken from the intent extra and null if it was absent. The model calls parse it with
     * Integer.valueOf or parseInt, so any non-numeric id throws there.
     */
    private String allocationId;
    /**
     * Kept as a field so the sure-button lambda can read and dismiss the popup built in the same
     * statement; each showInputPopup call replaces it.
     */
    private CommonPopup inputPopup;
    /**
     * Kept as a field for the same reason, so the "否" lambda in showConfirmPopup can dismiss the
     * popup it belongs to.
     */
    CommonPopup popup;

    /**
     * Name of the page's JavaScript function, taken from the last handleRequest payload;
     * runJsCallback calls it by this name.
     */
    private String callbackName;
    /**
     * Raw "allocationDetail" string from the last native call. It is spliced into the sub-page
     * URLs and parsed into beans, and it stays null until a call carries it.
     */
    private String allocationDetailJson = null;
    AllocationDetailContract.AllocationDetailModel model;
    private SelectMemberPopupWindow memberPopup;

    private RefreshUiReceiver refreshReceiver;

    /**
     * Set only when the get-detail response parses. If parsing fails, seller keeps its earlier
     * value, which is null before any success, and the approval methods then skip their extra
     * confirmation.
     */
    private AllocationDetailBean detailBean;
    /**
     * Holds the JSON of the most recent bridge call of either kind, so helpers always read the
     * arguments of the call that dispatched them.
     */
    private JSONObject nativeArgs = null;
    private AllocationDetailBean.SeSeller seller;

    @Override
    protected int getCustomLayoutId() {
        return R.layout.activity_index_web_view;
    }

    @Override
    protected WebView createWebView() {
        return null;
    }

    @Override
    protected void initData(){
        setTitleText("合伙人业务详情");
        // The receiver relays every "allocationdetaill" broadcast into sendRefreshBroadcast.
        // onDestroy unregisters it, so it lives only as long as this activity.
        refreshReceiver = new RefreshUiReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("allocationdetaill");
        registerReceiver(refreshReceiver, intentFilter);
        registerRefreshReceiver();

        Intent intent = getIntent();
        // Without the extra, allocationId stays null and the page URL carries the text null.
        if (intent.hasExtra("id")) {
            allocationId = intent.getStringExtra("id");
        }
        model = new AllocationDetailIml(this);
    }

    @Override
    protected String getDefaultUrl() {
        // The id goes in unquoted, so the page sees a number; for example, id "57" gives
        // /allocation/detail?data={"allocationId": 57}.
        String param = "{\"allocationId\": " + allocationId + "}";
        return "/allocation/detail?data=" + param;
    }

    @Override
    protected void handleRequest(String data) {
        try {
            // On a parse failure only the stack trace is logged, and callbackName keeps its
            // previous value.
            nativeArgs = new JSONObject(data);
            callbackName = nativeArgs.getString("callbackName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("id", allocationId);
        String res = "";
        try {
            // The token and the allocation id identify the request; res keeps the full response
            // text.
            res = OkHttpClientManager.getInstance().post("/allocation/get-detail", params);
            JSONObject resJObj = new JSONObject(res);
            // The bean comes from the "result" field, but the page later receives the whole
            // response, not just that field.
            String result = resJObj.getString("result");
            detailBean = GsonUtil.fromJson(result, AllocationDetailBean.class);
            seller = detailBean.seSeller;
            runJsCallback(res);
        } catch (Exception e) {
            // On any failure the page still gets whatever res holds: the full text if only parsing
            // failed, or nothing if the post itself failed, because runJsCallback skips empty
            // text.
            e.printStackTrace();
            runJsCallback(res);
        } finally {
            // Runs on every path, so the loading indicator never outlives the request.
            dismissLoading();
        }
    }

    @Override
    protected void handleNativeCall(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        String action = null;
        try {
            nativeArgs = new JSONObject(data);
            action = nativeArgs.getString("action");
            // Wrapped calls carry the real action in args.action. The "allocation_action" case
            // below therefore runs only when the inner action has that same name.
            if (action.equals("allocation_action")) {
                action = nativeArgs.getJSONObject("args").getString("action");
            }
            // Every call is expected to carry args.allocationDetail. If it is missing, an action
            // already read is still dispatched, but allocationDetailJson keeps the value from an
            // earlier call.
            allocationDetailJson = nativeArgs.getJSONObject("args").getString("allocationDetail");

            Log.d(TAG, "htmlCallNative: " + action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (action) {
            case "view_supplier_info": viewSupplierInfo(); break;
            case "view_up_and_down_stream_info": viewUpDownStreamInfo(); break;
            case "view_allocation_goods_detail": viewAllocationGoodsDetail(); break;
            case "view_comment": viewComment(); break;
            case "view_funds_info": viewFundsInfo(); break;
            case "create_bill": createBill(); break;
            case "view_all_bill": viewAllBill(); break;
            case "view_bill_item": viewBillItem(); break;
            case "view_loan_item": viewLoanItem(); break;
            case "view_original_plan": viewOriginalPlan(); break;
            case "view_rel_pic": viewRelPic(); break;
            case "view_goods_item": viewGoodsItem(); break;
            case "allocation_action": onAllocationAction(); break;

            case "contact-supplier":
                try {
                    // The number comes from args.allocationDetail.supplier.followup_user.mobile; a
                    // missing step is logged and nothing is dialed.
                    callPhone(nativeArgs.getJSONObject("args").getJSONObject("allocationDetail").getJSONObject("supplier")
                            .getJSONObject("followup_user").getString("mobile"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "change-followup": changeFollowup(); break;
            case "apply-plan": applyPlan(); break;
            case "supplier-cancelled": supplierCancelled(); break;

            case "business-director-passed": businessDirectorPassed(); break;
            case "business-director-failed": businessDirectorFailed(); break;

            case "business-vp-passed": businessVpPassed(); break;
            case "business-vp-failed": businessVpFailed(); break;

            case "risk-manager-passed":
                // Opens the match-funds list at audit stage 1 with the seller from the last detail
                // fetch; the risk-director case below is the same at stage 2.
                Intent intentMatch = new Intent(this, MatchFundsListActivity.class);
                intentMatch.putExtra("matchFundsId", allocationId);
                intentMatch.putExtra("audit_status", 1);
                intentMatch.putExtra("intent_key_credit",seller);
                this.startActivity(intentMatch);
                break;
            case "risk-manager-failed": riskManagerFailed(); break;
            // 风控总监审核通过 弹出匹资列表跳转
            case "risk-director-passed":
                Intent intent = new Intent(this, MatchFundsListActivity.class);
                intent.putExtra("matchFundsId", allocationId);
                intent.putExtra("audit_status", 2);
                intent.putExtra("intent_key_credit",seller);
                this.startActivity(intent);
                break;
            case "risk-director-failed": riskDirectorFailed(); break;

            case "update-contract": startActivityForClass(null, 0); break;

            case "risk-manager-contract-passed": onRiskManagerContractPassed(); break;
            case "risk-manager-contract-failed": onRiskManagerContractFailed(); break;

            case "finance-passed": financePassed(); break;
            case "finance-director-passed": financeDirectorPassed(); break;
            case "master-paid-passed":masterPaidPassed(); break;
            case "finance-paid-done":
                // Parsed from the page's detail rather than detailBean. businessType 2 and the
                // numeric loanId tell the loan entry screen what it is handling.
                AllocationDetailBean allocationDetail = GsonUtil.fromJson(allocationDetailJson, AllocationDetailBean.class);
                Intent loanEntryIntent = new Intent(this, LoanEntryActivity.class);
                loanEntryIntent.putExtra("capitals_source",allocationDetail.capitalsSource);
                loanEntryIntent.putExtra("loanId",Integer.valueOf(allocationId));
                loanEntryIntent.putExtra("businessType",2);
                // A flag value of 1 means the service fee has not been collected, so the user must
                // confirm before the loan screen opens; any other value opens it at once.
                if(allocationDetail.isChargeServiceFee == 1){
                    new CommonPopup.Builder("服务费尚未收取,是否确定放款?",60,this)
                            .setCancelText(View.VISIBLE,"取消")
                            .setSureButton(View.VISIBLE,"确定",()->{
                                startActivity(loanEntryIntent);
                            }).setLayoutHeight(200).build().show();
                }else {
                    startActivity(loanEntryIntent);
                }
                break;

            case "re-apply-plan": reApplyPlan(); break;
            case "update-bill-day":
                Intent intentBilldate = new Intent(this, UpdateBillDateActivity.class);
                intentBilldate.putExtra("businessId",allocationId);
                // Request code 200 marks the reply from the bill-date screen.
                startActivityForResult(intentBilldate,200);
                break;
            default:
        }
    }

    /**
     * Turns any matching broadcast into this activity's own refresh broadcast, so other screens
     * can ask this one to refresh.
     */
    private class RefreshUiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: got broadcast");
            sendRefreshBroadcast();
        }
    }

    @Override
    public void onActionSucceeded() {
        sendRefreshBroadcast();
    }

    /**
     * Posting puts the load on the WebView's thread. For example, callbackName cb and res {"a":1}
     * run javascript:cb({"a":1}), so res must be a valid JavaScript expression.
     */
    public void runJsCallback(final String res) {
        if (TextUtils.isEmpty(res)) {
            return;
        }
        mWebView.post(() -> mWebView.loadUrl("javascript:" + callbackName + "(" + res + ")"));
    }

    public void showProgress(String message) {
        // An empty message falls back to the default loading view.
        if (TextUtils.isEmpty(message)) {
            showDefaultLoading();
        } else {
            showLoadingDialog(message);
        }
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    public void onAllocationAction(){}

    public void viewSupplierInfo() {
        // Using an empty object makes the lookup below fail with a caught JSONException, not a
        // NullPointerException. supplierId then stays 0.
        if (nativeArgs == null) {
            nativeArgs = new JSONObject();
        }
        int supplierId = 0;
        try {
            supplierId = nativeArgs.getJSONObject("args")
                    .getJSONObject("allocationDetail").getJSONObject("supplier").getInt("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, SupplierInfoActivity.class);
        intent.putExtra("supplier_id", supplierId);
        this.startActivity(intent);
    }

    public void viewUpDownStreamInfo() {
        Intent intent = new Intent(this, CommonH5Activity.class);
        // The detail JSON goes into the data parameter unencoded, and a null value yields
        // {"allocationDetail":null}. The next two pages, the original-plan page and the photo page
        // follow the same pattern.
        String url = "/allocation/up_down_stream_info?data="
        + "{\"allocationDetail\":" + allocationDetailJson + "}";
        intent.putExtra("url", url);
        intent.putExtra("title", "上下游信息");
        this.startActivity(intent);
    }

    public void viewAllocationGoodsDetail() {
        Intent intent = new Intent(this, CommonH5Activity.class);
        String url = "/allocation/products_detail?data="
                + "{\"allocationDetail\":" + allocationDetailJson + "}";
        intent.putExtra("url", url);
        intent.putExtra("title", "采购商品明细");
        this.startActivity(intent);
    }

    public void viewComment() {
        // The id must be numeric here; 4 is the comment type passed along with it.
        startActivity(CommentActivity.createIntent(this, Integer.parseInt(allocationId), 4));
    }

    public void viewFundsInfo() {
        Intent intent = new Intent(this, CommonH5Activity.class);
        String url = "/allocation/funds_info?data="
                + "{\"allocationDetail\":" + allocationDetailJson + "}";
        intent.putExtra("url", url);
        intent.putExtra("title", "资金来源");
        this.startActivity(intent);
    }

    public void createBill() {
        Intent intent = new Intent();
        intent.setClass(this,CreateBillActivity.class);
        intent.putExtra("allocation_id",allocationId);
        startActivity(intent);
    }

    public void viewAllBill() {
        try {
            // Uses the allocationId sent by the page, not the field read from the intent.
            this.startActivity(BillListActivity.createAllocationBillsIntent(this,
                    nativeArgs.getJSONObject("args").getInt("allocationId")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void viewBillItem() {
        try {
            // Only a positive billId opens the bill; a missing key is logged and nothing opens.
            // viewLoanItem applies the same rule to loanId.
            if (nativeArgs.getJSONObject("args").getInt("billId") > 0) {
                this.startActivity(BillDetailActivity.newIntent(this, nativeArgs.getJSONObject("args").getInt("billId")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void viewLoanItem() {
        try {
            if (nativeArgs.getJSONObject("args").getInt("loanId") > 0) {
                this.startActivity(LoanDetailActivity.newIntentById(this, nativeArgs.getJSONObject("args").getInt("loanId")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void viewGoodsItem() {
        int canCatch = 0;
        int goodsId = 0;
        try {
            canCatch = nativeArgs.getJSONObject("args").getInt("canCatch");
            goodsId = nativeArgs.getJSONObject("args").getInt("goodsId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Missing values default to 0. A canCatch of 1 asks whether to take over the audit first;
        // any other value opens goods detail directly, with goodsId 0 if none was given.
        if (canCatch == 1) {
            takeOverAudit(goodsId);
        } else {
            onCatchSucceeded(goodsId);
        }
    }

    public void viewOriginalPlan() {
        Intent intent = new Intent();
        intent.setClass(this,CommonH5Activity.class);
        String url = "/allocation/supplier_original_requirement?data="
                + "{\"allocationDetail\":" + allocationDetailJson + "}";
        intent.putExtra("title","商户原始需求");
        intent.putExtra("url",url);
        startActivity(intent);
    }

    public void viewRelPic() {
        Intent intent = new Intent(this, CommonH5Activity.class);
        intent.putExtra("title", "相关照片");
        String url = "/allocation/rel_pic?data="
                + "{\"allocationDetail\":" + allocationDetailJson + ",\"allocationId\":" + allocationId + "}";
        intent.putExtra("url", url);
        this.startActivity(intent);
    }

    public void callPhone(String phone) {
        if (TextUtils.isEmpty(phone)){
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +phone)));
    }

    public void changeFollowup() {
        // Only the confirm button acts. Without a selected member it shows a toast and keeps the
        // popup open; otherwise it dismisses, shows loading and asks the model to reassign the
        // follow-up.
        memberPopup = new SelectMemberPopupWindow(this, 2, "以后由谁跟进此单业务？",
                v -> {
                    switch (v.getId()) {
                        case R.id.tv_btn_confirm:
                            ServiceMember.Member member = memberPopup.getSelectedMember();
                            if (member == null) {
                                AppContext.showToast("请选择成员！");
                                return;
                            }
                            memberPopup.dismiss();
                            showDefaultLoading();
                            model.changeFollowup(Integer.valueOf(allocationId), member.id);
                            break;
                    }
                });
        // The popup is anchored to the action bar view.
        memberPopup.show(findViewById(R.id.actionBar));
    }

    public void applyPlan() {
        if (nativeArgs == null) {
            nativeArgs = new JSONObject();
        }
        String updateAt = null;
        AllocationDetailBean bean = null;
        try {
            // updated_at is read from args.allocationDetail.allocation and passed on as updateAt.
            updateAt = nativeArgs.getJSONObject("args")
                    .getJSONObject("allocationDetail").getJSONObject("allocation").getString("updated_at");
            bean = GsonUtil.fromJson(allocationDetailJson, AllocationDetailBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, ChooseMoneyActivity.class);
        intent.putExtra("businessId", allocationId);
        intent.putExtra("updateAt", updateAt);
        // fundsId is the empty string when the detail has no capitals source.
        intent.putExtra("fundsId",bean.capitalsSource != null ? bean.capitalsSource.fundsId : "");
        intent.putExtra("type","applyPlan");
        intent.putExtra("fromType",2);
        intent.putExtra("intent_key_credit",seller);
        // Request code 222 is shared with reApplyPlan; the "type" extra tells the money screen
        // which flow it is in.
        startActivityForResult(intent, 222);
    }

    public void reApplyPlan() {
        String updateAt = null;
        AllocationDetailBean allocationDetailBean = null;
        try {
            updateAt = nativeArgs.getJSONObject("args")
                    .getJSONObject("allocationDetail").getJSONObject("allocation").getString("updated_at");
            allocationDetailBean = GsonUtil.fromJson(allocationDetailJson,AllocationDetailBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, ChooseMoneyActivity.class);
        intent.putExtra("businessId", allocationId);
        intent.putExtra("updateAt", updateAt);
        intent.putExtra("type", "reApplyPlan");
        intent.putExtra("fromType",2);
        intent.putExtra("intent_key_credit",seller);
        intent.putExtra("fundsId",allocationDetailBean.capitalsSource != null ? allocationDetailBean.capitalsSource.fundsId : "");
        startActivityForResult(intent, 222);
    }

    public void supplierCancelled() {
        // A non-empty errorHint makes the reason mandatory; an empty input shows that toast and
        // the popup stays open.
        showInputPopup("确认放弃？", "请填写客户放弃原因(必填）", "请填写客户放弃原因！", msg -> {
            model.supplierCancel(Integer.valueOf(allocationId), msg);
        });
    }

    public void businessVpPassed() {
        // A seller status other than 1 first shows the confirm message stored for that status.
        // Because showConfirmPopup shows progress before running its listener, hideLoading clears
        // it before the opinion popup opens. The opinion is optional because errorHint is empty.
        if(seller != null && seller.status != 1) {
            showConfirmPopup(UsualConstants.submitConfirmMessages.get(seller.status), () -> {
                this.hideLoading();
                showInputPopup("确认审核通过？", "请输入审核意见（非必填）", "", msg -> {
                    model.businessVpPass(Integer.valueOf(allocationId), msg);
                });
            });
        }else {
            showInputPopup("确认审核通过？", "请输入审核意见（非必填）", "", msg -> {
                model.businessVpPass(Integer.valueOf(allocationId), msg);
            });
        }
    }

    public void businessVpFailed() {
        // These rejections all require a reason, because their error hint is non-empty. The same
        // holds for the risk manager, risk director and business director rejections.
        showInputPopup("请说明不通过原因", "请输入", "请输入不通过的原因", msg -> {
            model.businessVpReject(Integer.valueOf(allocationId), msg);
        });
    }

    public void riskManagerFailed() {
        showInputPopup("请说明审核不通过原因", "请说明原因", "请填写不通过原因", msg -> {
            model.riskManagerReject(Integer.valueOf(allocationId), msg);
        });
    }

    public void riskDirectorFailed() {
        showInputPopup("请说明审核不通过原因", "请说明原因", "请填写不通过原因", msg -> {
            model.riskDirectorReject(Integer.valueOf(allocationId), msg);
        });
    }

    public void businessDirectorPassed() {
        // Same two-step flow as businessVpPassed, ending in the business director approval.
        if(seller != null && seller.status != 1){
            showConfirmPopup(UsualConstants.submitConfirmMessages.get(seller.status), ()->{
                this.hideLoading();
                showInputPopup("确认审核通过？", "请输入审核意见（非必填）", "", msg -> {
                    model.businessDirectorPass(Integer.valueOf(allocationId), msg);
                });
            });
        }else {
            showInputPopup("确认审核通过？", "请输入审核意见（非必填）", "", msg -> {
                model.businessDirectorPass(Integer.valueOf(allocationId), msg);
            });
        }
    }

    public void businessDirectorFailed() {
        showInputPopup("请说明不通过原因", "请说明原因", "请填写不通过原因", msg -> {
            model.businessDirectorReject(Integer.valueOf(allocationId), msg);
        });
    }

    public void onRiskManagerContractPassed(){}

    public void onRiskManagerContractFailed(){}

    public void financePassed(){
        // Finance approvals carry no text; confirming runs the model call after showing progress.
        showConfirmPopup("确认通过？", () -> {
            model.financeAccept(Integer.valueOf(allocationId));
        });
    }

    public void financeDirectorPassed(){
        showConfirmPopup("确认通过？", () -> {
            model.financeDirectorAccept(Integer.valueOf(allocationId));
        });
    }

    public void masterPaidPassed(){
        showConfirmPopup("确认通过？", () -> {
            model.masterAccept(Integer.valueOf(allocationId));
        });
    }

    public void takeOverAudit(int goodsId) {
        // "否" still opens goods detail without taking the audit. "是" shows progress and asks the
        // model to take over the audit, and the model's success lands in onCatchSucceeded.
        new CommonPopup.Builder("确认接手审核？", 60, this)
                .setLayoutHeight(200)
                .setCancelButton(View.VISIBLE, "否", () -> onCatchSucceeded(goodsId))
                .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        showProgress("");
                        model.catchGoods(goodsId);
                    }
                }).build().show();
    }

    @Override
    public void onCatchSucceeded(int goodsId) {
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("goods_id", goodsId);
        startActivity(intent);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Refreshing replaces the whole activity, not just the page.
        restartActivity();
    }

    public void restartActivity() {
        // First tells purchase screens to reload by sending "refresh_purchase" with purchase=true.
        // It then starts a new copy with the same id and finishes this one, so initData and the
        // detail request run again.
        Intent broadcastIntent = new Intent();
        broadcastIntent.putExtra("purchase", true);
        broadcastIntent.setAction("refresh_purchase");
        this.sendBroadcast(broadcastIntent);

        Intent intent = new Intent(this, AllocationDetailActivity.class);
        intent.putExtra("id", allocationId);
        startActivity(intent);
        finish();
    }

    private void startActivityForClass(Class targetClass, int requestCode) {
        Intent intent = new Intent(this, targetClass);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Receives the text typed into the input popup.
     */
    private interface OnPopupEventWithContentListener {
        void onInput(String content);
    }

    public interface OnPopupEventListener {
        void onConfirm();
    }

    /**
     * "否" only dismisses. "是" shows progress before running the listener, so any caller that opens
     * another popup from it must hide that progress first.
     */
    private void showConfirmPopup(String title, OnPopupEventListener listener) {
        popup = new CommonPopup.Builder(title, 40, this)
                .setLayoutHeight(160)
                .setCancelButton(View.VISIBLE, "否", () -> popup.dismiss())
                .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        if (listener != null) {
                            showProgress("");
                            listener.onConfirm();
                        }
                    }
                }).build();
        popup.show();
    }

    private void showInputPopup(String title, String hint, String errorHint, OnPopupEventWithContentListener listener) {
        // The input is limited to 100 characters.
        inputPopup = new CommonPopup.Builder(title, 40, this)
                .setLayoutHeight(290)
                .setInputKeepOpen(View.VISIBLE, 120, hint, true).setMaxLength(100)
                .setSureButton(View.VISIBLE, "确定", () -> {
                    if (listener != null) {
                        // With a null listener the button does nothing. When errorHint is
                        // non-empty, empty input shows that hint and keeps the popup open;
                        // otherwise the popup closes, progress shows, and the text, possibly
                        // empty, goes to the listener.
                        if (TextUtils.isEmpty(inputPopup.getInputValue()) && !TextUtils.isEmpty(errorHint)) {
                            AppContext.showToast(errorHint);
                            return;
                        }
                        inputPopup.dismiss();
                        showProgress("");
                        listener.onInput(inputPopup.getInputValue());
                    }
                }).build();
        inputPopup.show();
    }

    @Override
    protected void onDestroy() {
        // Unregistered here to match the registration in initData.
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }
}
