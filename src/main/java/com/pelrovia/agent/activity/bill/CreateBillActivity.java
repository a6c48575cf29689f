/*
 * Collects bill items one at a time through AddBillDetailActivity and then posts them all to
 * /bill/create. Adding a detail creates a BillItem with a fresh id and opens the editor.
 * onActivityResult matches the returned copy by id, then replaces the entry or appends it.
 * renderBillItems then redraws every row, and tapping a row opens the editor on that item again.
 * submitBill turns each item into a NewBill and sends them as JSON, along with whichever owner ids
 * the Intent supplied. On success it broadcasts a refresh and closes.
 */
package com.pelrovia.agent.activity.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.model.bill.EstimateBill;
import com.pelrovia.agent.model.bill.NewBill;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 创建账单：逐条添加或修改账单明细（AddBillDetailActivity），然后一并提交。
 * 账单属于货物（goods_id）、采购合同（orderId）或调货单（allocation_id）之一。
 */
public class CreateBillActivity extends BaseActivity {

    /**
     * Request code for the detail editor; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_BILL_DETAIL = 1;

    private LinearLayout llBillItems;
    private TextView tvAddBillDetail;
    private Button btnSubmit;

    /**
     * Owner of the bill, read once from the Intent in bindViews; a goodsId of 0 or a null id
     * counts as absent and is left out of the request.
     */
    private int goodsId;
    private String orderId;
    private String allocationId;

    /**
     * Kept in display and submit order: renderBillItems draws one row per entry, and submitBill
     * sends the entries in the same order.
     */
    private ArrayList<EstimateBill.BillItem> items = new ArrayList<>();
    // 用来标识每条明细，AddBillDetailActivity 原样带回
    private int nextItemId = 1;

    /**
     * Only goods_id is set here, so orderId and allocationId stay null unless a caller puts the
     * orderId or allocation_id extras itself.
     */
    public static Intent buildIntent(Context context, int goodsId) {
        Intent intent = new Intent(context, CreateBillActivity.class);
        intent.putExtra("goods_id", goodsId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_bill;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("创建账单");
        readIntentExtras(getIntent());

        llBillItems = (LinearLayout) findViewById(R.id.ll_bill_items);
        tvAddBillDetail = (TextView) findViewById(R.id.tv_add_bill_detail);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        tvAddBillDetail.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    private void readIntentExtras(Intent intent) {
        goodsId = intent.getIntExtra("goods_id", 0);
        orderId = intent.getStringExtra("orderId");
        allocationId = intent.getStringExtra("allocation_id");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_bill_detail:
                // Post-increment, so the first new item gets id 1, the next 2, and so on. The item
                // joins the list only when the editor returns RESULT_OK, so a cancelled edit just
                // skips an id.
                editBillItem(new EstimateBill.BillItem(nextItemId++));
                break;
            case R.id.btn_submit:
                submitBill();
                break;
        }
    }

    private void editBillItem(EstimateBill.BillItem item) {
        startActivityForResult(AddBillDetailActivity.createIntent(this, goodsId, item), REQUEST_BILL_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BILL_DETAIL && resultCode == RESULT_OK && data != null) {
            // The extra is a deserialized copy, so a matching entry is swapped for a new object
            // rather than updated in place.
            EstimateBill.BillItem item = (EstimateBill.BillItem) data.getSerializableExtra("detail");
            // 同一 id 的明细是修改，否则是新增
            int index = -1;
            // There is no break, so if ids ever repeated, the last match would be the one
            // replaced.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).id == item.id) {
                    index = i;
                }
            }
            if (index >= 0) {
                items.set(index, item);
            } else {
                items.add(item);
            }
            renderBillItems();
        }
    }

    private void renderBillItems() {
        // Rebuilds every row from scratch after each change, so the views always mirror items.
        llBillItems.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final EstimateBill.BillItem item : items) {
            View row = inflater.inflate(R.layout.item_create_bill_detail, llBillItems, false);
            ((TextView) row.findViewById(R.id.tv_bill_item_category)).setText(item.billCategoryName);
            ((TextView) row.findViewById(R.id.tv_bill_item_amount)).setText(item.amount + item.amountUnit);
            ((TextView) row.findViewById(R.id.tv_bill_item_memo)).setText("备注:" + item.memo);
            // The row keeps its own item, id included, so a tap reopens the editor on it and the
            // result replaces that entry instead of appending a new one.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editBillItem(item);
                }
            });
            llBillItems.addView(row);
        }
    }

    private void submitBill() {
        if (items.size() == 0) {
            AppContext.showToast("请添加账单明细!");
            return;
        }

        List<NewBill> bills = new ArrayList<>();
        for (EstimateBill.BillItem item : items) {
            NewBill bill = new NewBill();
            // Each item maps field by field; for example, an amount of "1,200.50" goes out as
            // "1200.50", while category, currency and memo pass through unchanged.
            bill.billCategoryName = item.billCategoryName;
            bill.currency = item.currency;
            // 提交的金额不带千分位
            bill.amount = item.amount.replaceAll(",", "");
            bill.memo = item.memo;
            bills.add(bill);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        // Each owner key is added independently, so every one of goods_id, purchase_id and
        // allocation_id that is present is sent; purchase_id carries the orderId extra.
        if (goodsId != 0) {
            params.put("goods_id", goodsId);
        }
        if (orderId != null) {
            params.put("purchase_id", orderId);
        }
        if (allocationId != null) {
            params.put("allocation_id", allocationId);
        }
        // The items travel as one JSON array string in bill_details, not as separate form fields.
        params.put("bill_details", new Gson().toJson(bills));

        showDefaultLoading();
        OkHttpClientManager.postAsync("/bill/create", new RequestCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                dismissLoading();
                AppContext.showToast("账单创建成功");
                // 通知货物、订单页面刷新账单
                sendRefreshBroadcast();
                finish();
            }

            @Override
            public void onError(Request request, Exception e) {
                // Only the loading dialog is cleared; the activity stays open with its items, so
                // the user can submit again.
                super.onError(request, e);
                dismissLoading();
            }
        }, params);
    }
}
