/*
 * Takes the bills chosen when confirming receipt, together with the payment date, bill ids, rate
 * and amount, all from the Intent. It lists the bills in ResourceRepaymentAdapter, where each
 * bill's capitalInfo is filled in. On confirm it checks every bill and builds one CapitalModel per
 * bill. It then posts them with the batch fields. On success it opens SubmitResultActivity with
 * the server's result and closes itself.
 */
package com.pelrovia.agent.activity.bill;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.hybrid.SubmitResultActivity;
import com.pelrovia.agent.adapter.bill.ResourceRepaymentAdapter;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.model.bill.CapitalModel;
import com.pelrovia.agent.model.bill.ConfirmPendingList;
import com.pelrovia.agent.model.bill.SubmitResult;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 资金方还款（老接口）：确认收款时选中的有资金方贷款的账单，逐条填写资金方的还款日期、本金和利息后，
 * 与到账信息一起提交到 /bill/confirm-receive/batch。
 */
public class ResourceRepaymentActivity extends BaseActivity {

    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_resourcerepayment_sure)
    Button sure;

    private ResourceRepaymentAdapter adapter;
    /**
     * Replaced by the Intent's list in readIntentExtras when resource+data is present; otherwise
     * it stays an empty list.
     */
    private List<ConfirmPendingList.Bills> bills = new ArrayList<>();

    /**
     * Confirmation fields from the previous screen; paidAt, billIds, usdRate and amountPaid are
     * sent back unchanged as paid_at, id, usd_rate and amount, and goodsId only reaches the result
     * page.
     */
    private String paidAt;
    private String billIds;
    private int goodsId;
    private String usdRate;
    private String amountPaid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resource_repayment;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("资金方还款");
        // Must run before the adapter is built, because it swaps the bills reference the adapter
        // receives; moved later, the adapter would keep the empty list.
        readIntentExtras(getIntent());

        adapter = new ResourceRepaymentAdapter(this, bills, bills);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    private void readIntentExtras(Intent intent) {
        if (intent.hasExtra("resource+data")) {
            bills = (List<ConfirmPendingList.Bills>) intent.getSerializableExtra("resource+data");
        }
        paidAt = intent.getStringExtra("paid_at");
        billIds = intent.getStringExtra("billids");
        goodsId = intent.getIntExtra("goodsid", 0);
        usdRate = intent.getStringExtra("usd_rate");
        amountPaid = intent.getStringExtra("amountpaid");
    }

    @OnClick(R.id.btn_resourcerepayment_sure)
    public void onViewClicked() {
        List<CapitalModel> capitalModels = new ArrayList<>();
        // Walks the adapter's list, where the user's input lands in each bill's capitalInfo. The
        // first bill missing a date, principal or interest, checked in that order, stops the
        // submit with a toast, and nothing is sent.
        for (ConfirmPendingList.Bills bill : adapter.getDataList()) {
            if (TextUtils.isEmpty(bill.capitalInfo.lendAt)) {
                AppContext.showToast("请填写还款时间");
                return;
            }
            if (TextUtils.isEmpty(bill.capitalInfo.paidPrincipal)) {
                AppContext.showToast("请填写本金");
                return;
            }
            if (TextUtils.isEmpty(bill.capitalInfo.paidInterest)) {
                AppContext.showToast("请填写利息");
                return;
            }
            // One CapitalModel per bill in list order; principal and interest go through
            // StringUtils.normalizeAmount, and the date is sent as entered.
            CapitalModel capitalModel = new CapitalModel();
            capitalModel.billId = bill.id;
            capitalModel.amount = StringUtils.normalizeAmount(bill.capitalInfo.paidPrincipal);
            capitalModel.interest = StringUtils.normalizeAmount(bill.capitalInfo.paidInterest);
            capitalModel.payTime = bill.capitalInfo.lendAt;
            capitalModels.add(capitalModel);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("id", billIds);
        params.put("paid_at", paidAt);
        params.put("usd_rate", "" + usdRate);
        params.put("amount", amountPaid);
        // The per-bill repayments travel as one JSON array in capital_loan, while the other fields
        // apply to the whole batch.
        params.put("capital_loan", new Gson().toJson(capitalModels));

        showDefaultLoading();
        OkHttpClientManager.postAsync("/bill/confirm-receive/batch", new RequestCallback<BaseResponse<SubmitResult>>() {
            @Override
            public void onSuccess(BaseResponse<SubmitResult> response) {
                dismissLoading();
                // The server's result is serialized to JSON and appended as the data parameter of
                // the page SubmitResultActivity loads. This screen then finishes, so Back skips
                // the already submitted form.
                String url = "/bill/bill_received_match?data=" + new Gson().toJson(response.getResult());
                Intent intent = new Intent(ResourceRepaymentActivity.this, SubmitResultActivity.class).putExtra("goods_id", goodsId);
                intent.putExtra("title", "到账匹配结果");
                intent.putExtra("url", url);
                intent.putExtra("bill_refresh", "refresh");
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Request request, Exception e) {
                // Only the loading dialog is cleared; the values entered stay in place for another
                // try.
                super.onError(request, e);
                dismissLoading();
            }
        }, params);
    }
}
