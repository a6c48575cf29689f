/*
 * Lists the bills for one goods item, purchase or allocation in a RecyclerView with
 * pull-to-refresh and load-more. Static factories put an id and a type code into the intent.
 * bindViews reads them, and loadBills uses the type to pick the endpoint, query key and title. The
 * page counter resets to 1 on refresh and otherwise follows each response. Tapping a bill opens
 * its detail for a result, and result 100 from there is passed back and reloads page 1.
 */
package com.pelrovia.agent.activity.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.view.EmptyLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.LoginActivity;
import com.pelrovia.agent.adapter.bill.BillListAdapter;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.model.bill.BillListEntity;
import com.pelrovia.agent.model.bill.BillListResponse;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 账单列表，点击查看账单详情
 */
public class BillListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    private EmptyLayout emptyLayout;
    SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;

    /**
     * Shared with the adapter, which holds this same instance. The list is changed in place and
     * then notifyDataSetChanged is called, so it must not be reassigned.
     */
    private List<BillListEntity.Bills> bills = new ArrayList<>();

    private BillListAdapter adapter = null;
    private int targetId = 0;
    /**
     * Read from the intent in bindViews; values other than 1, 2 and 4 fall into the goods-bills
     * branch of loadBills.
     */
    private int listType = 0;   // 1 - unpaid goods bills, 2 - purchase bills, 4 - allocation bills, other - goods bills
    /**
     * Next page to request; every successful response sets it to its own page plus one.
     */
    private int page = 1;

    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Type 1 makes loadBills query unpaid bills by goods_id.
     */
    public static Intent createGoodsBillsIntent(Context context, int goodsId) {
        Intent intent = new Intent(context, BillListActivity.class);
        intent.putExtra("id", goodsId);
        intent.putExtra("type", 1);

        return intent;
    }

    public static Intent createPurchaseBillsIntent(Context context, int purchaseId) {
        Intent intent = new Intent(context, BillListActivity.class);
        intent.putExtra("id", purchaseId);
        intent.putExtra("type", 2);

        return intent;
    }

    public static Intent createAllocationBillsIntent(Context context, int allocationId) {
        Intent intent = new Intent(context, BillListActivity.class);
        intent.putExtra("id", allocationId);
        intent.putExtra("type", 4);

        return intent;
    }

    /**
     * Type 3 has no branch of its own in loadBills, so the id is sent as goods_id to the by-goods
     * endpoint under the title 相关账单.
     */
    public static Intent createOrderBillsIntent(Context context, int orderId) {
        Intent intent = new Intent(context, BillListActivity.class);
        intent.putExtra("id", orderId);
        intent.putExtra("type", 3);

        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_list;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);

        Intent intent = getIntent();

        // list type
        listType = intent.getIntExtra("type", 1);

        // targetId (goods, purchase or allocation id)
        if (intent.hasExtra("id")) {
            targetId = intent.getIntExtra("id", 0);
        }

        if (intent.hasExtra("bill_list")) {
        }

        initViews();
    }

    private void initViews() {

        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        // The loading state stays up until the first response changes it.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_to_load_layout);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);

        adapter  = new BillListAdapter(bills, this);

        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        setupLayoutManager();

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BillListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int billId) {
                // Request code 102 is the one onActivityResult checks for.
                startActivityForResult(BillDetailActivity.newIntent(BillListActivity.this, billId), 102);
            }
        });

        loadBills();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result 100 from the detail page counts. setResult passes the change on to this
        // screen's caller, and page 1 makes the reload replace the list.
        if (requestCode == 102 && resultCode == 100) {
            // 账单有变动：通知上一页并刷新列表
            setResult(100);
            page = 1;
            loadBills();
        }
    }

    /**
     * When a LinearLayoutManager is already set, its first visible position is kept and restored
     * after the swap; on the first call it is 0.
     */
    private void setupLayoutManager() {
        int pos = 0;
        if (recyclerView.getLayoutManager() != null) {
            pos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scrollToPosition(pos);
    }

    public void loadBills() {

        String url = "";
        Map<String, Object> params = new HashMap<>();
        // The random "r" value makes each request's query string different even for the same page.
        params.put("page", page);
        params.put("r", Math.random());
        params.put("token", AppContext.getToken());

        // Types 2 and 4 share one endpoint and differ only in the query key: purchase_id or
        // allocation_id.
        if (listType == 2) {
            url = "/bill/by-order/get-list";
            setTitleText("账单列表");
            params.put("purchase_id", targetId);
        } else if (listType == 1 ) {
            // 根据goods_id查询未结清的账单
            url = "/bill/get-list/unpaid";
            setTitleText("未结清的历史账单");
            params.put("goods_id", targetId);

        } else if(listType == 4) {
            url = "/bill/by-order/get-list";
            params.put("allocation_id", targetId);
            setTitleText("账单列表");

        } else {
            setTitleText("相关账单");
            url = "/bill/by-goods/get-list";
            params.put("goods_id", targetId);
        }

        OkHttpClientManager.get(url, new RequestCallback<BillListResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                // A network error stops both spinners and keeps any loaded bills. It shows the
                // error view, and tapping it restarts from page 1.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                        onRefresh();
                    }
                });

                e.printStackTrace();
            }

            @Override
            public void onFailure(Request request, String message) {
                // A failure clears the list and shows the server message with a login prompt;
                // tapping the view opens LoginActivity.
                bills.clear();
                adapter.notifyDataSetChanged();
                emptyLayout.showErrorMessage(EmptyLayout.MESSAGE, message + "\r\n点击屏幕登录");

                // 前往登录
                emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(BillListActivity.this, LoginActivity.class);

                        startActivity(intent);

                    }
                });
            }

            @Override
            public void onSuccess(BillListResponse response) {

                BillListEntity data = response.getResult();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);

                // For example, a response for page 2 makes the next load-more request page 3.
                page = (data.page + 1);

                // Clearing only on page 1 makes a refresh replace the list and later pages append
                // to it.
                if (data.page == 1) {   // first page, refresh
                    bills.clear();
                }

                // The no-data view appears only when both the existing list and the new page are
                // empty; tapping it reloads from page 1.
                if (bills.size() == 0 && (data.billList == null || data.billList.size() == 0)) {
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                    emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                            onRefresh();
                        }
                    });
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }

                // An empty page turns load-more off and leaves the list unchanged.
                if (data.billList == null || data.billList.isEmpty()) {
                    disableLoadMore();
                    return;
                }

                bills.addAll(data.billList);
                adapter.notifyDataSetChanged();

                // Load-more stays on only while the server reports more == 1.
                if (data.more == 1) {
                    enableLoadMore();
                } else {
                    disableLoadMore();
                }
            }
        }, params);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the response clear the list before adding.
        page = 1;
        loadBills();
    }

    @Override
    public void onLoadMore() {
        // Requests the page stored by the last successful response.
        loadBills();
    }

    /**
     * Toggles the swipe layout's load-more gesture and refreshes the adapter.
     */
    private void enableLoadMore() {
        swipeLayout.setLoadMoreEnabled(true);
        adapter.notifyDataSetChanged();
    }

    private void disableLoadMore() {
        swipeLayout.setLoadMoreEnabled(false);
        adapter.notifyDataSetChanged();
    }
}
