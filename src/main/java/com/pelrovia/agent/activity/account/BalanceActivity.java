/*
 * Lists balance records page by page from the balance/get-list endpoint, in a RecyclerView inside
 * a SwipeToLoadLayout. currentPage is the single paging cursor: pull-to-refresh and the refresh
 * button reset it to 1, load-more increments it, and loadBalances sends it along with the token.
 * Each response either replaces the list (when the server reports page 1) or appends to it. It
 * also sets load-more from the server's more flag and switches the EmptyLayout between loading,
 * no-data, error and hidden. A back-to-top button appears after more than 100 pixels of scroll,
 * checked when scrolling stops.
 */
package com.pelrovia.agent.activity.account;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.view.EmptyLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.adapter.me.BalanceAdapter;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.account.BalanceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 余额列表
 */
public class BalanceActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.empty_layout)
    EmptyLayout mEmptylayout;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.iv_to_top)
    ImageView ivToTop;
    @BindView(R.id.swipe_to_load_layout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * The 1-based page that the next loadBalances call requests.
     */
    private int currentPage = 1;
    private LinearLayoutManager layoutManager;

    private BalanceAdapter adapter;
    /**
     * Passed to BalanceAdapter at setup. loadBalances changes this list in place and then calls
     * notifyDataSetChanged instead of passing a new list.
     */
    private List<BalanceModel.Balances> balances = new ArrayList<>();

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setupViews();
        loadBalances();
    }

    private void setupViews() {
        setTitleText("余额列表");

        // INVISIBLE rather than GONE keeps the button's space in the layout, so showing it later
        // does not shift other views.
        ivToTop.setVisibility(View.INVISIBLE);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        mEmptylayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        layoutManager = new LinearLayoutManager(this);
        swipeTarget.setLayoutManager(layoutManager);
        swipeTarget.setItemAnimator(new DefaultItemAnimator());
        adapter = new BalanceAdapter(this, balances);
        swipeTarget.setAdapter(adapter);

        swipeTarget.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Visibility is recomputed only once scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateTopButton();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.index_search, menu);
        setTitleText("余额列表");
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }

    /**
     * Returns early before layout or with no rows, because computeScrollDistance reads child 0.
     * The button shows only above 100 pixels: 750 shows it, while exactly 100 hides it.
     */
    private void updateTopButton() {
        if (swipeTarget == null)
            return;
        if (swipeTarget.getChildCount() == 0)
            return;
        int totalDelta = computeScrollDistance();
        if (totalDelta > 100) {
            ivToTop.setVisibility(View.VISIBLE);
        } else {
            ivToTop.setVisibility(View.INVISIBLE);
        }
    }

    // 加载余额列表
    private void loadBalances() {
        Map params = new HashMap();
        params.put("page", currentPage);
        params.put("token", AppContext.getToken());
        RequestUtil.request("balance/get-list", params, new IResponse<NewBaseResponse<BalanceModel>>() {
            @Override
            public void onSuccess(NewBaseResponse<BalanceModel> response) {
                // A missing result or list shows the no-data state and makes a tap on it retry
                // with the current page. The existing rows and the adapter are left untouched.
                if (response.getResult() == null || response.getResult().balances == null) {
                    mEmptylayout.setErrorType(EmptyLayout.NODATA); // 显示无数据

                    mEmptylayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadBalances();
                        }
                    });
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                // Clearing follows the page number the server reports, not currentPage. Any
                // first-page reply therefore replaces the list, whatever triggered it.
                if (response.getResult().page == 1) // 回到首页，清空本地list
                    balances.clear();

                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                // Only more == 1 enables load-more. Any other value disables it.
                if (response.getResult().more == 1) // 还有更多，设置加载更多可用
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                else
                    swipeToLoadLayout.setLoadMoreEnabled(false); // 没有更多，设置加载更多不可用

                balances.addAll(response.getResult().balances); // 将服务端的最新数据添加到本地中
                // A first-page reply with no items leaves the list empty, so the no-data view
                // shows. The adapter is notified only in the non-empty branch.
                if (balances.size() == 0) {                     // 本地无数据，则显示没有数据时显示的界面
                    mEmptylayout.setErrorType(EmptyLayout.NODATA);
                } else {
                    mEmptylayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                mEmptylayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                // A tap on the error view retries with currentPage unchanged.
                mEmptylayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadBalances();
                    }
                });
            }
        });
    }

    @OnClick({R.id.iv_refresh, R.id.iv_to_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_refresh:
                // Resetting to page 1 makes the reply clear the list. The loading state is shown
                // while the request runs.
                currentPage = 1;
                mEmptylayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                loadBalances();
                break;
            case R.id.iv_to_top:
                swipeTarget.scrollToPosition(0);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance;
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so the reply is appended as the next page.
        currentPage++;
        loadBalances();
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        loadBalances();
    }

    /**
     * Estimates how far the list has scrolled, assuming every row has the first visible row's
     * height. It takes the height of the rows up to and including the first visible row, minus
     * that row's decorated bottom edge. For example, position 3, height 200 and bottom 50 give (3
     * + 1) * 200 - 50 = 750 pixels.
     */
    private int computeScrollDistance() {
        View firstVisibleItem = swipeTarget.getChildAt(0);
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int itemHeight = firstVisibleItem.getHeight();
        int itemDistance = (firstItemPosition + 1) * itemHeight;
        int firstItemBottom = layoutManager.getDecoratedBottom(firstVisibleItem);
        return itemDistance - firstItemBottom;
    }
}
