/*
 * Lets the user record, for each bill in a batch, how the funding side repaid it, then submits the
 * whole batch for receipt confirmation. Bills arrive as a serialized list in the launching intent.
 * Tapping a row opens RelatedRepaymentActivity, and the records it returns are totalled back into
 * that bill's capitalInfo before the adapter refreshes. Submitting validates every bill,
 * serializes them into a request map, collects linked repay records, warns when a repayment date
 * differs from the merchant paid date, and finally posts the batch. The params map and the
 * principalOverflow flag are rebuilt on each submit and read later by the confirmation dialogs.
 */
package com.pelrovia.agent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.view.CommonPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.hybrid.SubmitResultActivity;
import com.pelrovia.agent.adapter.CapitalRepaymentAdapter;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.RepayDetail;
import com.pelrovia.agent.model.bill.BillRepaysHistory;
import com.pelrovia.agent.model.bill.CapitalModel;
import com.pelrovia.agent.model.bill.ConfirmPendingList;
import com.pelrovia.agent.model.bill.SubmitResult;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.ListUtil;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class CapitalRepaymentActivity extends BaseActivity {


    private static final String TAG = "CapitalRepaymentActivity";

    @BindView(R.id.listView)
    ListView listView;

    private CapitalRepaymentAdapter adapter;
    /**
     * Row whose linked repayments are being edited. The adapter callback sets it before
     * RelatedRepaymentActivity starts, and onActivityResult reads it back, so it must still point
     * at the same bill when the result arrives.
     */
    private int selectedIndex;
    /**
     * Starts empty and is replaced by the intent's list in readIntentExtras. The row callback
     * reads this field on every tap, so it sees the current list rather than the one handed to the
     * adapter constructor.
     */
    private List<ConfirmPendingList.Bills> bills = new ArrayList<>();
    // 是否存在本金溢出商户到账的情况
    private boolean principalOverflow;
    /**
     * Request body filled step by step by prepareSubmitParams, checkLendDatesAndSubmit and the
     * dialog callbacks; a fresh map is created on every submit attempt.
     */
    private Map<String,Object> params;
    //批量提交时使用
    private String billIds;
    /**
     * Values copied from the launching intent. Most are sent unchanged with the batch, while
     * goodsId defaults to 0 when the extra is missing and is forwarded only to the result screen.
     */
    private int goodsId;
    private String usdRate;
    private String amountPaid;
    private String paidAt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capital_repayment;
    }



    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("资金方还款");
        // The callback receives the tapped row and its currently linked repayments. Passing them
        // on lets the next screen preselect them, and request code 1 routes the answer back to
        // onActivityResult.
        adapter = new CapitalRepaymentAdapter(this, bills, (index, repays) -> {
            selectedIndex = index;
            ConfirmPendingList.Bills item = bills.get(index);
            Intent intent = new Intent(this, RelatedRepaymentActivity.class);
            intent.putExtra("bill_id", item.id);
            if (repays != null)
                intent.putExtra("selected_repays", (Serializable) repays);
            startActivityForResult(intent, 1);
        });
        listView.setAdapter(adapter);
        // Runs after the adapter is attached, so the list loaded from the intent can be pushed
        // into it with setBills.
        readIntentExtras(getIntent());
    }

    private void readIntentExtras(Intent intent) {
        paidAt = intent.getStringExtra("paid_at");
        // Bills sent to the bank system (isToBankSystem 1) with no linked repayments get "---"
        // placeholders and an empty repays list; other bills pass through unchanged. No scheduler
        // is given, so the chain runs synchronously, and bills and the adapter are updated before
        // this method returns.
        if (intent.hasExtra("resource+data")) {
            bills = (List<ConfirmPendingList.Bills>) intent.getSerializableExtra("resource+data");
            Observable.fromIterable(bills)
                    .map(bills -> {
                        if (ListUtil.isEmpty(bills.repays)&&bills.isToBankSystem==1) {
                            bills.capitalInfo.setPaidPrincipal("---");
                            bills.capitalInfo.setPaidInterest("---");
                            bills.capitalInfo.setLendAt("---");
                            bills.capitalInfo.setIsHighlight(0);
                            bills.repays = new ArrayList<>();
                        }
                        return bills;
                    })
                    .toList()
                    .subscribe(pendingLists -> {
                        bills = pendingLists;
                        adapter.setBills(bills);
                    });
        }
        billIds = intent.getStringExtra("billids");
        goodsId = intent.getIntExtra("goodsid", 0);
        usdRate = intent.getStringExtra("usd_rate");
        amountPaid = intent.getStringExtra("amountpaid");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100 && data != null) {
            List<BillRepaysHistory.Repays> repays = (List<BillRepaysHistory.Repays>) data.getSerializableExtra("repays");
            if (!ListUtil.isEmpty(repays)) {
                // principal adds up the per-record result of Arith.subtractStrings(paidPrincipal,
                // confirmPaidPrincipal). interest counts only records whose repayStatus is 0. sb
                // gathers every repayAt, each followed by a comma.
                double principal = 0.0;
                String interest = "0";
                StringBuilder sb = new StringBuilder();
                for (BillRepaysHistory.Repays repay : repays) {
                    sb.append(repay.repayAt).append(",");
                    principal = Arith.sum(new double[]{principal, Arith.subtractStrings(repay.paidPrincipal, repay.confirmPaidPrincipal)});
                    if(repay.repayStatus == 0) {
                        interest = "" + Arith.sumStrings(new String[]{interest, repay.paidInterest});
                    }
                }
                // The trailing comma is dropped: repayAt values A and B build "A,B," and are
                // stored as "A,B", the form that isLendAtMatched later splits.
                bills.get(selectedIndex).capitalInfo.setPaidPrincipal(StringUtils.formatNumber(principal));
                bills.get(selectedIndex).capitalInfo.setPaidInterest(StringUtils.formatDecimal(interest));
                bills.get(selectedIndex).capitalInfo.setLendAt(sb.substring(0, sb.length() - 1));
                // The highlight flag is the raw Arith.compare result of the computed principal
                // against the bill's pickup principal.
                bills.get(selectedIndex).capitalInfo.setIsHighlight(Arith.compare("" + principal, bills.get(selectedIndex).capitalInfo.pickupPrincipal));
                bills.get(selectedIndex).repays = repays;
            } else {
                bills.get(selectedIndex).capitalInfo.setPaidPrincipal("---");
                bills.get(selectedIndex).capitalInfo.setPaidInterest("---");
                bills.get(selectedIndex).capitalInfo.setLendAt("---");
                bills.get(selectedIndex).capitalInfo.setIsHighlight(0);
                bills.get(selectedIndex).repays = new ArrayList<>();
            }
            // Refreshes the list so the edited row shows its new totals.
            adapter.setBills(bills);
        }
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        prepareSubmitParams();

    }

    /**
     * Validates bills in order and stops at the first failure, whose message onError shows;
     * nothing is sent in that case. Bills with isToBankSystem 0 need repayment time, principal and
     * interest filled. Any other value needs at least one linked record and an
     * Arith.compare(pickupPrincipal, paidPrincipal) result other than 1. A result of -1 sets
     * principalOverflow, which changes only the final confirmation text.
     */
    private void prepareSubmitParams() {
        params = new HashMap<>();
        principalOverflow = false;
        Observable.fromIterable(bills)
                .flatMap(bills -> {
                    if (bills.isToBankSystem==0) {
                        if (TextUtils.isEmpty(bills.capitalInfo.lendAt)) {
                            return Observable.error(new Throwable("请填写还款时间"));
                        }
                        if (TextUtils.isEmpty(bills.capitalInfo.paidPrincipal)) {
                            return Observable.error(new Throwable("请填写本金"));
                        }
                        if (TextUtils.isEmpty(bills.capitalInfo.paidInterest)) {
                            return Observable.error(new Throwable("请填写利息"));
                        }
                    } else {
                        if (ListUtil.isEmpty(bills.repays)) {
                            return Observable.error(new Throwable("请关联还款记录"));
                        }
                        boolean isOK = Arith.compare(bills.capitalInfo.pickupPrincipal, bills.capitalInfo.paidPrincipal) != 1;
                        if (!isOK) {
                            return Observable.error(new Throwable("资方未收到足额还款，请联系业务经理和商户"));
                        }
                        if (!principalOverflow && Arith.compare(bills.capitalInfo.pickupPrincipal, bills.capitalInfo.paidPrincipal) == -1) {
                            principalOverflow = true;
                        }
                    }
                    return Observable.just(bills);
                })
                .map(bill -> {
                    CapitalModel capitalModel = new CapitalModel();
                    capitalModel.billId = bill.id;
                    capitalModel.amount = StringUtils.normalizeAmount(bill.capitalInfo.paidPrincipal);
                    capitalModel.interest = StringUtils.normalizeAmount(bill.capitalInfo.paidInterest);
                    capitalModel.payTime = bill.capitalInfo.lendAt;
                    return capitalModel;
                })
                .toList()
                .map(capitalModels -> new Gson().toJson(capitalModels))
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String json) {
                        params.put("capital_loan", json);
                        // Reached only after every bill passed validation.
                        checkLendDatesAndSubmit();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error whose message is empty shows nothing.
                        if (!TextUtils.isEmpty(e.getMessage()))
                            AppContext.showMessage(e.getMessage());
                    }
                });
    }

    private void checkLendDatesAndSubmit() {
        // Gathers a RepayDetail for every record linked to bank-system bills. repay_details is
        // added only when at least one exists, while token, ids, paid date, rate and amount are
        // always added.
        Observable.fromIterable(bills)
                .filter(bill -> bill.isToBankSystem==1)
                .flatMap(bill -> Observable.fromIterable(bill.repays))
                .map(repays -> new RepayDetail(repays.repayId, repays.billId))
                .toList().doOnError(Throwable::printStackTrace)
                .doOnSuccess(repayDetails -> {
                    if (!ListUtil.isEmpty(repayDetails)) {
                        params.put("repay_details", new Gson().toJson(repayDetails));
                    }
                    params.put("token", AppContext.getToken());
                    params.put("id", billIds);
                    params.put("paid_at", paidAt);
                    params.put("usd_rate", "" + usdRate);
                    params.put("amount", amountPaid);

                    //校验日期一致性
                    for (ConfirmPendingList.Bills bill : bills) {
                        // The first bill whose lendAt does not match paidAt opens a warning
                        // dialog, and the method then returns, so at most one warning appears.
                        // Choosing yes still goes through submitConfirm and its own dialog. When
                        // every bill matches, submitConfirm is called directly.
                        if (!isLendAtMatched(bill.capitalInfo.lendAt)) {
                            new CommonPopup.Builder("资金方还款日期与商户到账日期不一致，是否确认提交?", 60, this)
                                    .setInputGravity(Gravity.CENTER_HORIZONTAL)
                                    .setSureButton(View.VISIBLE, "是", () -> {
                                        submitConfirm(params);
                                    })
                                    .setCancelText(View.VISIBLE, "否")
                                    .setLayoutHeight(250)
                                    .build()
                                    .show();
                            return;
                        }
                    }
                    submitConfirm(params);
                }).subscribe();
    }

    /**
     * A comma-joined lendAt matches only if every part equals paidAt: with paidAt X, "X,X" matches
     * and "X,Y" does not. A value without commas must equal paidAt exactly, and null is treated as
     * an empty string.
     */
    private boolean isLendAtMatched(String lendAt) {
        if (lendAt == null) lendAt = "";
        if (lendAt.contains(",")) {
            for (String date : Arrays.asList(lendAt.split(","))) {
                if (!date.equals(paidAt)) {
                    return false;
                }
            }
            return true;
        } else {
            return lendAt.equals(paidAt);
        }
    }

    private void submitConfirm(Map<String, Object> params) {

        // 提交时校验是否存在本金溢出商户到账的情况
        String msg = "是否确认提交";
        // principalOverflow was set during validation in prepareSubmitParams, so it reflects the
        // bills as they stood at this submit.
        if (principalOverflow) {
            msg = "资方还款本金大于本次提货本金，是否确认提交";
        }
        new CommonPopup.Builder(msg, 60, this)
                .setInputGravity(Gravity.CENTER_HORIZONTAL)
                .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        showDefaultLoading();
                        // Posts the accumulated params map. On success the result object is
                        // re-serialized to JSON and appended to the result page URL as the data
                        // query value. SubmitResultActivity is then started with the goods id and
                        // a refresh flag, and this screen finishes.
                        OkHttpClientManager.postAsync("/bill/confirm-receive/batch", new RequestCallback<BaseResponse<SubmitResult>>() {
                            @Override
                            public void onError(Request request, Exception e) {
                                // Beyond the base callback, a failure only hides the loading
                                // indicator, so the screen stays open for another attempt.
                                super.onError(request, e);
                                dismissLoading();
                            }

                            @Override
                            public void onResponse(BaseResponse<SubmitResult> paymentResultBaseResponse) {
                                dismissLoading();
                                String resultJson = new Gson().toJson(paymentResultBaseResponse.getResult());
                                String url = "/bill/bill_received_match" + "?data=" + resultJson;
                                Intent intent = new Intent(CapitalRepaymentActivity.this, SubmitResultActivity.class).putExtra("goods_id", goodsId);
                                intent.putExtra("title", "到账匹配结果");
                                intent.putExtra("url", url);
                                intent.putExtra("bill_refresh", "refresh");
                                startActivity(intent);
                                finish();
                            }
                        }, params);
                    }
                })
                .setCancelText(View.VISIBLE, "否")
                .setLayoutHeight(250)
                .build()
                .show();
    }

}
