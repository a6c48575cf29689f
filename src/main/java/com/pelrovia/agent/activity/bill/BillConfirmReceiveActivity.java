/*
 * Lets the user pick a supplier's pending bills, enter the amount received and the date it
 * arrived, and confirm receipt. On creation it registers a broadcast receiver and sets up the list
 * and a numeric keyboard. It then reads the supplier and bill ids from the intent and loads
 * pending bills from "/bill/confirm-pending-list". Ticking a bill flips its selected flag and
 * recomputes the selected total, which is also written into the amount field. Submitting checks
 * the amount and date and collects the selected bills, may ask for a USD rate, then opens the
 * capital repayment screen if any selected bill has a capital loan, or else posts a batch
 * confirmation and opens the result page.
 */
package com.pelrovia.agent.activity.bill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.view.BlankLayout;
import com.app.view.CommonPopup;
import com.app.view.InputView;
import com.dongpingbang.numbeikeyboard.MyKeyBoardPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.CapitalRepaymentActivity;
import com.pelrovia.agent.activity.hybrid.SubmitResultActivity;
import com.pelrovia.agent.adapter.BillListAdapter;
import com.pelrovia.agent.base.BaseDataBindingActivity;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RightButtonListen;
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

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 确认收款
 */
public class BillConfirmReceiveActivity extends BaseDataBindingActivity {
    @BindView(R.id.blank_layout)
    BlankLayout mBlankLayout;
    @BindView(R.id.rl_content_view)
    RelativeLayout rlContentView;
    @BindView(R.id.rv_bill_list)
    RecyclerView rvBillList;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.et_receive_time)
    InputView etReceiveTime;
    @BindView(R.id.et_amount)
    InputView etAmount;

    private BillListAdapter billListAdapter;
    /**
     * Parsed from the amount field in onClick with commas removed, and sent as "amount" by
     * submitBatch.
     */
    private double receiveAmount;
    /**
     * Sum of totalAmount over the selected bills, rebuilt by updateTotal; stays empty until the
     * list first loads.
     */
    private String selectedTotal = "";  // 选中账单总金额

    /**
     * Trimmed date text from the receive time field, set in onClick before confirmSelected runs.
     */
    private String paidAt; // 时间
    private String billIds;// 选择的账单id
    /**
     * The same list instance is handed to the adapter, so loadPendingBills refills it in place
     * rather than replacing it.
     */
    private List<ConfirmPendingList.Bills> bills = new ArrayList<>();
    private CommonPopup rateInputPopup;
    CommonPopup submitPopup;
    private int billId;
    private int supplierId;
    private int goodsId;
    /**
     * Rebuilt on each confirm; startCapitalRepayment reads it.
     */
    private ArrayList<ConfirmPendingList.Bills> selectedBills;
    final Context context = BillConfirmReceiveActivity.this;

    DestroyActivityReceiver receiver;
    /**
     * Kept across submissions; submitBatch overwrites the same five keys each time.
     */
    private Map<String, Object> requestParams = new HashMap<>();
    private MyKeyBoardPopup keyboardPopup;
    /**
     * Stays 0 unless the rate popup accepts a value, and is sent as a string either way.
     */
    private double usdRate = 0;
    private boolean hasUsd = false;  // 是否有美元填写
    private boolean hasLoan = false; // 是否有资产款
    /**
     * Running sum of totalAmount over the selected capital-loan bills, built in
     * startCapitalRepayment.
     */
    private String noCapitalAmount;// 资金贷款账单合计
    /**
     * Used for the capital repayment screen; onActivityResult reacts only to 104, so a result for
     * this code only reaches super.
     */
    public final int requestCode=8151;

    /**
     * readIntent loads bills only when both supplier_id and bill_id are present, and this builder
     * always sets both.
     */
    public static Intent createIntent(Context context, int supplierId, int billId, int goodsId) {
        Intent intent = new Intent(context, BillConfirmReceiveActivity.class);
        intent.putExtra("supplier_id", supplierId);
        intent.putExtra("bill_id", billId);
        intent.putExtra("goods_id", goodsId);

        return intent;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        receiver = new DestroyActivityReceiver();
        IntentFilter intentFilter = new IntentFilter("refresh_bill");
        registerReceiver(receiver, intentFilter);

        initViews();
        readIntent(getIntent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_confirm_receive;
    }

    private void initViews() {
        setTitleText("确认收款");
        mBlankLayout.setTipView(rlContentView);

        keyboardPopup = new MyKeyBoardPopup(this);
        // On finger up this shows the custom keyboard and returns true, so the EditText does not
        // handle that event itself.
        etAmount.getEditText().setOnTouchListener((view, motionEvent) -> {
            boolean isComsume = false;
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                keyboardPopup.showFor(etAmount.getEditView());
                isComsume = true;
            }
            return isComsume;
        });
        initAdapter();
    }

    private void readIntent(Intent intent) {
        // Without both extras nothing is loaded, so the list and total stay empty.
        if (intent.hasExtra("bill_id") && intent.hasExtra("supplier_id")) {
            billId = intent.getIntExtra("bill_id", 0);
            supplierId = intent.getIntExtra("supplier_id", 0);
            loadPendingBills();
        }
        if (intent.hasExtra("goods_id")) {
            goodsId = intent.getIntExtra("goods_id", 0);
        }
    }

    /**
     * The two flags are reset first so values from an earlier attempt don't carry over. A bill
     * counts as selected only when selected is 1. Any selected USD bill routes through the rate
     * popup; otherwise the confirm popup shows the amount field text against the selected total.
     */
    private void confirmSelected() {
        hasUsd = false;
        hasLoan = false;

        selectedBills = new ArrayList<>();
        for (int i = 0; i < bills.size(); i++) {
            if (bills.get(i).selected == 1) {
                selectedBills.add(bills.get(i));
                if (bills.get(i).hasUsd == 1) {
                    hasUsd = true;
                }
                if (bills.get(i).hasCapitalLoan == 1) {
                    hasLoan = true;
                }
            }
        }
        if (ListUtil.isEmpty(selectedBills)) {
            AppContext.showToast("您没有选中任何账单");
        } else {
            billIds = joinBillIds(selectedBills);  // 需要提交的账目ID

            if (hasUsd) { // 包含美元汇率
                showUsdRatePopup();

            } else {
                showConfirmPopup(etAmount.getValue(), selectedTotal);
            }
        }
    }

    /**
     * Packs the date, USD flag, joined ids, totals and rate into extras for the capital repayment
     * screen. Only selected bills with a capital loan are passed on as "resource+data".
     */
    private void startCapitalRepayment() {
        Intent intent = new Intent(context, CapitalRepaymentActivity.class);


        intent.putExtra("paid_at", paidAt);  // 收款日期
        intent.putExtra("containUSD", hasUsd);  // 是否包含美元
        intent.putExtra("billids", billIds);  // 账目ID

        intent.putExtra("bill_id", billId);
        intent.putExtra("amount", selectedTotal); // 查询到的账目信息,账户总金额
        intent.putExtra("amountpaid", etAmount.getValue()); // 实际账户总金额
        intent.putExtra("goodsid", goodsId);

        intent.putExtra("usd_rate", "" + usdRate); // 美元汇率

        // Observable.fromIterable is cold, so each subscription below walks selectedBills again.
        // The map writes paidAt into lendAt on the bill objects themselves for loan bills whose
        // isToBankSystem is 0.
        Observable<ConfirmPendingList.Bills> observable = Observable.fromIterable(selectedBills)
                .filter(bean -> bean.hasCapitalLoan == 1)
                .map(billsBean -> {
                    if (billsBean.isToBankSystem == 0) {  // 判断是否进入银企系统
                        billsBean.capitalInfo.lendAt = paidAt;  // 到账时间
                    }
                    return billsBean;
                });
        // With no scheduler the subscription runs synchronously, so the extra is set before
        // startActivityForResult below.
        observable.toList().subscribe(bean -> {
            intent.putExtra("resource+data", (Serializable) bean);
        });

        // Reset before summing so a second call does not add onto the previous total. The sum and
        // selectedTotal then go through Arith.subtractRounded at scale 2 to give the
        // no_capital_amount extra.
        noCapitalAmount = "";
        observable
                .map(bean -> bean.totalAmount)
                .subscribe(s -> {
                    noCapitalAmount = "" + Arith.sumStrings(new String[]{noCapitalAmount, s});
                });
        intent.putExtra("no_capital_amount", "" + Arith.subtractRounded(selectedTotal, noCapitalAmount, 2));
        startActivityForResult(intent, requestCode);
    }

    /**
     * A new popup is built on each call. Confirming dismisses it before the input is checked.
     * Empty or unparseable text only shows a toast, and a rate below 0.0001 is rejected. For
     * example, "6.9" parses to 6.9 and then goes to capital repayment if hasLoan is set, or to the
     * batch submit if not.
     */
    private void showUsdRatePopup() {

        rateInputPopup = new CommonPopup.Builder("选择的账单中包含美元金额请输入美元结算汇率", 40, this)
                .setLayoutHeight(230)
                .setInputKeepOpen(View.VISIBLE, 40, "", true)
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setSureButton(View.VISIBLE, "确定", () -> {
                    rateInputPopup.dismiss();

                    if (TextUtils.isEmpty(rateInputPopup.getInputValue())) {
                        AppContext.showToast("请输入利率");
                    } else {
                        try {
                            usdRate = Double.parseDouble(rateInputPopup.getInputValue());
                        } catch (NumberFormatException e) {
                            AppContext.showToast("请输入利率");
                            return;
                        }
                        if (usdRate < 0.0001) {
                            AppContext.showToast("利率最小为0.0001");
                        } else {
                            if (hasLoan) {
                                startCapitalRepayment();
                            } else {
                                submitBatch();
                            }
                        }
                    }
                })
                .setMargins(50, 50, 40, 0)
                .build();

        rateInputPopup.show();
    }

    /**
     * Sends the token, the received amount, the joined ids, the date and the rate as a string to
     * "/bill/confirm-receive/batch". Both outcomes close the confirm popup if it is still showing,
     * and clear the loading indicator.
     */
    private void submitBatch() {
        showLoading();

        requestParams.put("token", AppContext.getToken());
        requestParams.put("amount", receiveAmount);
        requestParams.put("id", billIds);  // 选中账单ID
        requestParams.put("paid_at", paidAt);  // 收款时间
        requestParams.put("usd_rate", "" + usdRate); // 美元汇率

        OkHttpClientManager.submitAsync("/bill/confirm-receive/batch", new RequestCallback<BaseResponse<SubmitResult>>() {
            @Override
            public void onSuccess(BaseResponse<SubmitResult> response) {
                if (submitPopup != null) {
                    if (submitPopup.isShowing()) {
                        submitPopup.dismiss();
                    }
                }
                // The result is serialized with Gson and appended as-is to the url query string
                // passed to the result page.
                String resultJson = new Gson().toJson(response.getResult());
                dismissLoading();
                String url = "/bill/bill_received_match?data=" + resultJson;

                Intent intent = new Intent(context, SubmitResultActivity.class).putExtra("goods_id", goodsId);
                intent.putExtra("title", "到账匹配结果");
                intent.putExtra("url", url);
                intent.putExtra("bill_id", billId);
                intent.putExtra("bill_refresh", "refresh");
                // Launched with request code 104, and this activity then finishes.
                startActivityForResult(intent,104);
                finish();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Log.d("BillConfirmReceiveActiv", "onError: ");
                if (submitPopup != null) {
                    if (submitPopup.isShowing()) {
                        submitPopup.dismiss();
                    }
                }
                dismissLoading();
            }
        }, requestParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            //到账匹配结果页面
        if(104==requestCode){
            setResult(100);
            finish();
        }
    }

    /**
     * Finishes this screen when a "refresh_bill" broadcast carries a true "refresh_bill" extra;
     * any other broadcast only logs.
     */
    private class DestroyActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("refresh_bill", false)) {
                finish();
            }
            Log.d("BillConfirmReceiveActiv", "onReceive:");
        }
    }

    private void initAdapter() {
        // onCheckClick receives a position into bills. Any value other than 1 becomes 1 and 1
        // becomes 0. The recomputed total then overwrites whatever the user had typed into the
        // amount field.
        billListAdapter = new BillListAdapter(bills, new BillListAdapter.EventListener() {
            @Override
            public void onItemClick(int id) {

            }

            @Override
            public void onCheckClick(int id) {
                if (bills == null) return;
                ConfirmPendingList.Bills bill = bills.get(id);
                if (bill != null) {
                    bill.selected = (bill.selected != 1) ? 1 : 0;
                    refreshList();
                    updateTotal(bills);
                }
            }
        });
        rvBillList.setAdapter(billListAdapter);
        rvBillList.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Shows the blank layout's loading state, then requests the pending list with the token,
     * supplier_id and bill_id. On success it replaces the shared list's contents, recomputes the
     * total, redraws the list and shows the content view.
     */
    private void loadPendingBills() {
        mBlankLayout.showLoading();

        Map<String, Object> params = new HashMap<>();

        params.put("token", AppContext.getToken());
        params.put("supplier_id", supplierId);
        params.put("bill_id", billId);

        OkHttpClientManager.requestAsync("/bill/confirm-pending-list", new RequestCallback<BaseResponse<ConfirmPendingList>>() {
            @Override
            public void onSuccess(BaseResponse<ConfirmPendingList> response) {
                bills.clear();
                bills.addAll(response.getResult().bills);

                // 更新总价
                updateTotal(bills);

                //刷新
                refreshList();
                mBlankLayout.showTipView();
            }
        }, params);
    }

    /**
     * Creates the adapter if none exists yet; otherwise it redraws all rows.
     */
    private void refreshList() {
        if (billListAdapter != null) {
            billListAdapter.notifyDataSetChanged();
        } else {
            initAdapter();
        }
    }

    /**
     * 收款确认
     */
    @OnClick(R.id.btn_submit)
    public void onClick() {

        if (TextUtils.isEmpty(etAmount.getValue().trim())) {
            AppContext.showToast("请输入到账金额");
            return;
        }

        try {
            receiveAmount = Double.parseDouble(etAmount.getValue().replaceAll(",", "").trim());
        } catch (NumberFormatException e) {
            AppContext.showToast("请输入合理的金额");
            return;
        }
        if (receiveAmount < 0) {
            AppContext.showToast("请输入合理的金额");
            return;
        }
        if (TextUtils.isEmpty(etReceiveTime.getValue())) {
            AppContext.showToast("请填写到账日期");
            return;
        }

        paidAt = etReceiveTime.getValue().trim();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Compares strings, which matches date order because zero-padded yyyy-MM-dd text sorts the
        // same way as dates; input in any other format compares by characters.
        if (paidAt.compareTo(format.format(new Date())) > 0) {
            AppContext.showToast("日期不能晚于当天");
            return;
        }
        confirmSelected();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);

    }

    /**
     * Joins ids in list order, with commas only between them. For example, ids 3, 7 and 9 give
     * "3,7,9", and an empty list gives "".
     */
    private String joinBillIds(List<ConfirmPendingList.Bills> selectedBills) {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < selectedBills.size(); i++) {
            sb.append(String.valueOf(selectedBills.get(i).id));  // 账目ID

            if (i < selectedBills.size() - 1) {
                sb.append(",");
            }
        }

        return sb.toString();
    }

    // 更新总额
    private void updateTotal(List<ConfirmPendingList.Bills> billList) {
        String total = "0.00";

        if (billList != null) {

            int size = billList.size();
            for (int i = 0; i < size; i++) {
                ConfirmPendingList.Bills bill = billList.get(i);

                if (bill.selected == 1) {
                    total = StringUtils.add(total, bill.totalAmount) + "";
                }
            }
        }
        selectedTotal = total;

        etAmount.setValue(total);
    }

    /**
     * The message shows the entered amount and the selected total. "是" takes the same
     * loan-or-batch branch as the rate popup, and "否" only dismisses.
     */
    private void showConfirmPopup(String amount, String selectedTotal) {
        String tips = new StringBuffer().append("已到账金额：" + amount + "元")
                .append("\n待支付金额：" + selectedTotal + "元")
                .append("\n\n\n是否提交?").toString();
        submitPopup = new CommonPopup.Builder(tips, 60, this)
                .setInputGravity(Gravity.CENTER_HORIZONTAL)
                .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        if (hasLoan) {
                            startCapitalRepayment();
                        } else {
                            submitBatch();

                        }
                    }
                })
                .setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
                    @Override
                    public void onLeftButtonClick() {
                        submitPopup.dismiss();
                    }
                })
                .setLayoutHeight(250)
                .build();

        submitPopup.show();
    }
}
