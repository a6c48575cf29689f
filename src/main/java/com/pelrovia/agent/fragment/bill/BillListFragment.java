/*
 * Shows a paged list of bills from one server path, with pull to refresh, load more, and a tap
 * that opens the bill's detail screen. The constructor picks the path from the tab id, and
 * onCreateView binds the views and marks a load as pending. Once the page is visible, lazyLoad
 * merges the shared filter and calls onRefresh, which resets page to 1 and calls requestData.
 * requestData posts requestParams asynchronously, and its callback replaces or extends the bills
 * list and sets whether load more is on. filterParams is static, so setFilter on any instance
 * replaces the filter that every instance merges on its next lazyLoad.
 */
package com.pelrovia.agent.fragment.bill;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.view.EmptyLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.bill.BillDetailActivity;
import com.pelrovia.agent.adapter.bill.BillListAdapter;
import com.pelrovia.agent.base.BaseFragment;
import com.pelrovia.agent.constants.ListConstants;
import com.pelrovia.agent.fragment.ListPageButtonManager;
import com.pelrovia.agent.model.bill.BillListEntity;
import com.pelrovia.agent.model.bill.BillListResponse;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class BillListFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private EmptyLayout emptyLayout;

    /**
     * True from each onCreateView until requestData runs; lazyLoad uses it to choose between a
     * first load and just updating the to-top button.
     */
    private boolean pendingLoad;

    /**
     * Backing list handed to the adapter; a page-1 response clears it and each response with rows
     * appends to it.
     */
    private List<BillListEntity.Bills> bills = new ArrayList<>();
    private BillListAdapter adapter = null;

    /**
     * Next page to request: onRefresh sets 1 and each response sets the server's page plus 1.
     */
    private int page = 1;
    /**
     * Static, so one map is shared by every BillListFragment; setFilter replaces it and lazyLoad
     * merges it into the instance's requestParams.
     */
    private static Map filterParams = new HashMap();
    /**
     * Keys of the previous filter are removed when a new filter is set, then the new filter's
     * entries are added.
     */
    private Map requestParams = new HashMap();

    /**
     * Path passed to OkHttpClientManager.requestAsync; null when the no-arg constructor was used.
     */
    private String url;
    private SwipeToLoadLayout swipeLayout;

    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.iv_to_top)
    ImageView ivToTop;
    /**
     * Each use in this class checks it for null first, so pages without a manager still load.
     */
    private ListPageButtonManager buttonManager;

    /**
     * Leaves url and buttonManager null. Only the other constructor sets them (buttonManager is
     * also set anew when the retained tab makes a new view).
     */
    public BillListFragment() {

    }

    public void setButtonManager(ListPageButtonManager buttonManager) {
        this.buttonManager = buttonManager;
    }

    @SuppressLint("ValidFragment")
    public BillListFragment(String id, ListPageButtonManager buttonManager) {
        this.buttonManager = buttonManager;
        // Used when id matches no entry in ListConstants.billStatuses. A match uses that tab's "other"
        // value instead.
        url = "/bill/get-list/all";
        // The first entry whose id equals the given id wins; for example, an id equal to the
        // second entry's id gives that entry's other value as url.
        for (int i = 0, n = ListConstants.billStatuses.size(); i < n; i++) {
            if (ListConstants.billStatuses.get(i).id.equals(id)) {
                url = ListConstants.billStatuses.get(i).other;
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_recycler, container, false);
        // Must come before initEmptyLayout, which reads the bound ivRefresh and ivToTop fields.
        ButterKnife.bind(this, view);
        initEmptyLayout(view);
        initRecyclerView(view);
        // Each new view needs data, so the next lazyLoad while visible fetches page 1 into it.
        pendingLoad = true;
        return view;
    }

    private void initEmptyLayout(View view) {
        ivRefresh.setVisibility(View.GONE);
        ivToTop.setVisibility(View.GONE);
        emptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        // The loading state stays until a response or error replaces it.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    private void initRecyclerView(View view) {
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipe_to_load_layout);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);

        // The adapter holds the same bills list, so appending to bills and calling
        // notifyDataSetChanged shows the new rows.
        adapter = new BillListAdapter(bills, getContext());
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        // A fresh RecyclerView has no layout manager yet, so the list starts at position 0.
        resetLayoutManager();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BillListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int billId) {
                startActivity(BillDetailActivity.newIntent(getContext(), billId));
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The to-top button is updated only when scrolling settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateTopButton();
                }
            }
        });
    }

    /**
     * 根据列表滑动距离显示或隐藏回到顶部按钮
     */
    private void updateTopButton() {
        // No RecyclerView, no child rows or no button manager leaves the button as it is;
        // computeScrollDistance needs a first child.
        if (recyclerView == null) {
            return;
        }
        if (recyclerView.getChildCount() == 0) {
            return;
        }
        if (buttonManager == null) {
            return;
        }
        int dis = computeScrollDistance();
        // More than 100 pixels of estimated scroll shows the to-top button; 100 or less hides it.
        if (dis > 100) {
            buttonManager.showToTop();
        } else {
            buttonManager.hideToTop();
        }
    }

    /**
     * 计算当前列表滑动距离
     */
    private int computeScrollDistance() {
        View firstVisibleItem = recyclerView.getChildAt(0);

        // firstItemTop holds the first child's bottom edge including decorations.
        int firstItemTop = layoutManager.getDecoratedBottom(firstVisibleItem);

        // Assumes every row is as tall as the first visible child. If
        // findFirstVisibleItemPosition() returns 2, the height is 120 and firstItemTop is 40, the
        // result is (2 + 1) * 120 - 40 = 320. That is above 100, so the to-top button shows.
        return (layoutManager.findFirstVisibleItemPosition() + 1) * firstVisibleItem.getHeight() - firstItemTop;
    }

    private void resetLayoutManager() {
        int pos = 0;
        // When a layout manager already exists, its first completely visible position is kept and
        // scrolled back to after the swap.
        if (recyclerView.getLayoutManager() != null) {
            pos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scrollToPosition(pos);
    }

    private void requestData() {
        try {
            if (buttonManager != null) {
                // Buttons stay hidden while a request is in flight; a response shows them all, an
                // error shows the refresh button.
                buttonManager.hideAll();
            }
            // Cleared before the login check, so a logged-out attempt also counts as the pending
            // load.
            pendingLoad = false;
            requestParams.put("page", page + "");
            // A new random value on every call, so this parameter differs from call to call.
            requestParams.put("r", Math.random());
            requestParams.put("token", AppContext.getToken());
            // When logged out, no request is sent, although page, r and token were already
            // written. The swipe layout's refresh and load-more states are ended.
            if (!AppContext.isLoggedIn()) {
                emptyLayout.setErrorType(EmptyLayout.MESSAGE);
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                return;
            }
            // requestParams is passed as it stands, holding page, r, token and any merged filter
            // keys.
            OkHttpClientManager.requestAsync(url, new RequestCallback<BillListResponse>() {
                @Override
                public void onNeedLogin(Request request, String message) {
                    // After the base handling, the swipe layout's refresh and load-more indicators
                    // are ended.
                    super.onNeedLogin(request, message);
                    if (swipeLayout != null) {
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    if (swipeLayout != null) {
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                    }
                    if (emptyLayout == null) {
                        return;
                    }
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retrying starts again from page 1 through onRefresh.
                            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                            onRefresh();
                        }
                    });
                    if (buttonManager != null) {
                        // The refresh button is shown instead of all buttons after a failure.
                        buttonManager.showRefresh();
                    }
                }

                @Override
                public void onResponse(BillListResponse data) {
                    BillListEntity billsEntity = data.getResult();
                    if (buttonManager != null) {
                        buttonManager.showAll();
                    }
                    if (swipeLayout != null) {
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                    }
                    // The next request asks for the page after the one returned: a response for
                    // page 3 sets page to 4.
                    page = billsEntity.page + 1;
                    // Page 1 means a refresh, so old rows, their views and the to-top button are
                    // dropped before the new rows are added.
                    if (billsEntity.page == 1) {
                        bills.clear();
                        if (recyclerView != null) {
                            recyclerView.removeAllViews();
                        }
                        if (buttonManager != null) {
                            buttonManager.hideToTop();
                        }
                    }

                    // The no-data state shows only when nothing is held and this response has no
                    // rows; an empty later page keeps the existing rows and just turns load more
                    // off.
                    if (bills.size() == 0 && (billsEntity.billList == null || billsEntity.billList.size() == 0)) {
                        emptyLayout.setErrorType(EmptyLayout.NODATA);
                        emptyLayout.setErrorImag(R.drawable.icon_bills_no_data);
                        emptyLayout.setErrorMessage(R.string.error_bills_no_data);
                        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                                onRefresh();
                            }
                        });
                        if (buttonManager != null) {
                            buttonManager.hideToTop();
                        }
                    } else if (emptyLayout != null) {
                        emptyLayout.setVisibility(View.GONE);
                    }

                    if (billsEntity.billList != null && !billsEntity.billList.isEmpty()) {
                        bills.addAll(billsEntity.billList);
                        // adapter is set in initRecyclerView; this builds one over bills if that
                        // has not run.
                        if (adapter == null) {
                            adapter = new BillListAdapter(bills, getContext());
                        }
                        adapter.notifyDataSetChanged();
                        // more equal to 1 turns load more on; any other value turns it off.
                        if (billsEntity.more == 1) {
                            enableLoadMore();
                        } else {
                            disableLoadMore();
                        }
                    } else {
                        disableLoadMore();
                    }
                }
            }, requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs onCreateView to have run, since recyclerView is set there.
     */
    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the response clear the list before adding rows.
        page = 1;
        requestData();
    }

    public void setFilter(Map params) {
        // Drops the previous filter's keys, replaces the shared static filter, merges it into this
        // instance's params, then reloads from page 1.
        if (filterParams != null) {
            // Removing from keySet removes those entries from requestParams: with an old filter
            // {status, date} and a new one {status}, date is dropped and status is overwritten.
            requestParams.keySet().removeAll(filterParams.keySet());
        }
        filterParams = params;
        if (filterParams != null) {
            requestParams.putAll(filterParams);
        }
        if (emptyLayout != null) {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        // Requests the page stored by the last response, appending its rows.
        requestData();
    }

    private void enableLoadMore() {
        if (swipeLayout == null) {
            return;
        }
        // notifyDataSetChanged after the toggle refreshes the rows through the adapter.
        swipeLayout.setLoadMoreEnabled(true);
        adapter.notifyDataSetChanged();
    }

    private void disableLoadMore() {
        if (swipeLayout != null) {
            swipeLayout.setLoadMoreEnabled(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void lazyLoad() {
        // A pending load while visible merges the shared filter and loads page 1; otherwise only
        // the to-top button is re-evaluated.
        if (pendingLoad && userVisible) {
            if (filterParams != null) {
                requestParams.putAll(filterParams);
            }
            onRefresh();
        } else {
            updateTopButton();
        }
    }
}
