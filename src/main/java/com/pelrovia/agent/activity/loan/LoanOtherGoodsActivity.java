/*
 * Shows the other goods that belong to the same loan as a given goods id. The id is read from the
 * launching intent, and a non-zero id triggers a GET to /goods/get-related-list. Its callback
 * fills the shared goodsList behind the adapter and switches the EmptyLayout between error,
 * no-data and hidden. The error and no-data states both retry the same request on tap, and tapping
 * a list item opens the goods detail screen.
 */
package com.pelrovia.agent.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.app.view.EmptyLayout;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.adapter.goods.GoodsListAdapter;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.interfaces.IOnRecyclerViewItemClickListenr;
import com.pelrovia.agent.model.goods.GoodsListEntity;
import com.pelrovia.agent.model.goods.GoodsListResponse;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class LoanOtherGoodsActivity extends BaseActivity
        implements IOnRecyclerViewItemClickListenr{


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    /**
     * A value of 0 means the intent had no "goodsId" extra, and in that case nothing is requested.
     */
    private int goodsId;
    /**
     * The page after the last one received, computed from result.page in the success callback.
     */
    private int nextPage;
    /**
     * List behind the adapter; the success callback changes it and then notifies the adapter.
     */
    private List<GoodsListEntity.Goods> goodsList;
    private GoodsListAdapter adapter;

    /**
     * Creates the list before reading the id, because the request started by readGoodsId has
     * callbacks that use goodsList and adapter, and adapter is only assigned on the lines after
     * it.
     */
    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("同笔贷款的其他货物");
        goodsList = new ArrayList<>();
        readGoodsId(getIntent());

        adapter = new GoodsListAdapter(goodsList, this, this);
        setupRecyclerView();
        recyclerView.setAdapter(adapter);
    }

    private void readGoodsId(Intent intent) {
        goodsId = intent.getIntExtra("goodsId", 0);
        if (goodsId != 0) {
            loadRelatedGoods();
        }
    }

    /**
     * If a layout manager is already set, its last visible position is kept and scrolled back to
     * after the new LinearLayoutManager replaces it; on the first call there is none, so the list
     * starts at position 0.
     */
    private void setupRecyclerView() {
        int lastVisibleItem = 0;
        if (recyclerView.getLayoutManager() != null){
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }
        // 设置RecyclerView 管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.scrollToPosition(lastVisibleItem);
    }

    /**
     * Sends the token and the goods id; the retry taps call this method again, and each call
     * builds a new parameter map.
     */
    private void loadRelatedGoods() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("token", AppContext.getToken());
        paramsMap.put("id", goodsId);

        OkHttpClientManager.get("/goods/get-related-list",
                new RequestCallback<GoodsListResponse>(){
                    @Override
                    public void onError(Request request, Exception e) {
                        // Tapping the error layout switches it to type 2 and requests the list again.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                                loadRelatedGoods();
                            }
                        });
                        e.printStackTrace();
                    }
                    @Override
                    public void onSuccess(GoodsListResponse rlt) {
                        // Page 1 marks a new result, so earlier items are dropped before adding;
                        // later pages append to what is already held.
                        GoodsListEntity result = rlt.getResult();
                        nextPage = result.page + 1;
                        if (result.page == 1) {
                            goodsList.clear();
                        }
                        // No-data is shown only when both the held list and the new page are
                        // empty. For example, page 1 with zero goods clears the list and lands
                        // here, while page 2 with zero goods after earlier items hides the layout
                        // instead.
                        if (goodsList.size() == 0 &&
                                (result.goodsList == null || result.goodsList.size() == 0)) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                                    loadRelatedGoods();
                                }
                            });
                        } else {
                            mEmptyLayout.setVisibility(View.GONE);
                        }
                        // Every branch ends in notifyDataSetChanged, so result.more == 1 only
                        // chooses between refreshList and showList, which do the same thing; when
                        // items are added the adapter is notified twice.
                        if (result.goodsList != null && !result.goodsList.isEmpty()) {
                            goodsList.addAll(result.goodsList);
                            adapter.notifyDataSetChanged();
                            if (result.more == 1) {
                                refreshList();
                            } else {
                                showList();
                            }
                        } else {
                            showList();
                        }
                    }
                }, paramsMap);
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
    }

    private void showList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes the clicked position to GoodsDetailActivity.newIntent; FLAG_ACTIVITY_CLEAR_TOP clears
     * any activities above an existing detail screen in the task.
     */
    @Override
    public void onItemClick(int position, int layoutId) {
        Intent intent = GoodsDetailActivity.newIntent(LoanOtherGoodsActivity.this, position);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loan_other_goods;
    }
}
