/*
 * Shows a paged list of goods from one server path with pull to refresh and load more. Tapping a
 * row opens its detail screen; when the row's canCatch is not 0, a popup first asks whether to
 * post to /goods/catch. The constructor picks the path from the tab id, and onCreateView binds the
 * views and marks a load as pending. Once visible, lazyLoad merges the shared static filter and
 * calls onRefresh, which resets page to 1 and calls requestData. The response clears or extends
 * the goods list and sets load more from the server's more flag. The callbacks and updateTopButton
 * call buttonManager directly, so it has to be set before data arrives.
 */
package com.pelrovia.agent.fragment.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.view.CommonPopup;
import com.app.view.EmptyLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.LoginActivity;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.adapter.goods.GoodsListAdapter;
import com.pelrovia.agent.base.BaseFragment;
import com.pelrovia.agent.constants.ListConstants;
import com.pelrovia.agent.fragment.ListPageButtonManager;
import com.pelrovia.agent.interfaces.IOnRecyclerViewItemClickListenr;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.goods.GoodsListEntity;
import com.pelrovia.agent.model.goods.GoodsListResponse;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class GoodsListFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, IOnRecyclerViewItemClickListenr {

    SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;

    private EmptyLayout emptyLayout;

    /**
     * True from each onCreateView until requestData runs; lazyLoad uses it to decide whether to
     * load.
     */
    private boolean pendingLoad;

    /**
     * Backing list shared with the adapter; a page-1 response clears it and responses with rows
     * append.
     */
    private List<GoodsListEntity.Goods> goods = new ArrayList<>();
    private GoodsListAdapter adapter = null;


    /**
     * Next page to request: 1 after onRefresh, the server's page plus 1 after each response.
     */
    private int page = 1;
    /**
     * Static, so every GoodsListFragment shares it; setFilter on any instance replaces it, and
     * lazyLoad merges it into that instance's params.
     */
    private static Map filterParams = new HashMap();
    /**
     * Only added to or overwritten. Keys from an earlier filter are removed when a new filter is set.
     */
    private Map<String, Object> requestParams = new HashMap();

    /**
     * Null with the no-arg constructor, in which case requestData sends nothing.
     */
    private String url;
    private ListPageButtonManager buttonManager;

    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.iv_to_top)
    ImageView ivToTop;

    /**
     * Leaves url and buttonManager null. Only the other constructor sets them (buttonManager is
     * also set anew when the retained tab makes a new view).
     */
    public GoodsListFragment() {

    }

    public void setButtonManager(ListPageButtonManager buttonManager) {
        this.buttonManager = buttonManager;
    }

    @SuppressLint("ValidFragment")
    public GoodsListFragment(String id, ListPageButtonManager buttonManager) {
        this.buttonManager = buttonManager;
        // Used when id matches no entry in ListConstants.goodsStatuses. A match uses that tab's
        // "other" value.
        url = "/goods/get-list/pledging";
        // The first matching id wins; with an id equal to the first entry's id, url is that
        // entry's other value.
        for (int i = 0, n = ListConstants.goodsStatuses.size(); i < n; i++) {
            if (ListConstants.goodsStatuses.get(i).id.equals(id)) {
                url = ListConstants.goodsStatuses.get(i).other;
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_recycler, container, false);
        // Binding must happen before initEmptyLayout reads ivRefresh and ivToTop.
        ButterKnife.bind(this, view);
        initEmptyLayout(view);
        initRecyclerView(view);
        // Marks the new view as needing data for the next visible lazyLoad.
        pendingLoad = true;
        return view;
    }

    private void initEmptyLayout(View view) {
        ivRefresh.setVisibility(View.GONE);
        ivToTop.setVisibility(View.GONE);
        emptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    private void initRecyclerView(View view) {
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipe_to_load_layout);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        // Passing this gives the adapter onItemClick as its IOnRecyclerViewItemClickListenr.
        adapter = new GoodsListAdapter(goods, getContext(), this);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        // A fresh RecyclerView has no layout manager, so the list starts at position 0.
        resetLayoutManager();
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The to-top button is updated only after scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateTopButton();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 根据列表滑动距离显示或隐藏回到顶部按钮
     */
    private void updateTopButton() {
        // Stops when there is no RecyclerView or no child rows, since computeScrollDistance reads
        // the first child; buttonManager must be set past this point.
        if (recyclerView == null) {
            return;
        }
        if (recyclerView.getChildCount() == 0) {
            return;
        }
        int dis = computeScrollDistance();
        // Over 100 pixels shows the to-top button; 100 or less hides it.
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

        // firstItemTop holds the first child's decorated bottom edge.
        int firstItemTop = layoutManager.getDecoratedBottom(firstVisibleItem);

        // Treats every row as tall as the first visible child. With findFirstVisibleItemPosition()
        // at 0, a height of 200 and firstItemTop at 50, the result is 1 * 200 - 50 = 150, which is
        // above 100.
        return (layoutManager.findFirstVisibleItemPosition() + 1) * firstVisibleItem.getHeight() - firstItemTop;
    }

    private void resetLayoutManager() {
        int pos = 0;
        if (recyclerView.getLayoutManager() != null) {
            // An existing layout manager's first completely visible position is kept and restored
            // after the swap.
            pos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scrollToPosition(pos);
    }


    public void requestData() {
        try {
            if (buttonManager != null) {
                // Buttons stay hidden until the response shows them all or an error shows the
                // refresh button.
                buttonManager.hideAll();
            }
            // Cleared before any check, so even a request that is not sent counts as the pending
            // load.
            pendingLoad = false;
            // page is stored as an Integer here, next to a random r and the token.
            requestParams.put("page", page);
            requestParams.put("r", Math.random());
            requestParams.put("token", AppContext.getToken());
            // When logged out, the message state is shown, a tap on it opens LoginActivity, and
            // the swipe indicators are ended without a request.
            if (!AppContext.isLoggedIn()) {
                emptyLayout.setErrorType(EmptyLayout.MESSAGE);
                emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                });
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                return;
            }

            // A null or empty url, as left by the no-arg constructor, sends nothing.
            if (TextUtils.isEmpty(url)) {
                return;
            }

            OkHttpClientManager.requestAsync(url, new RequestCallback<GoodsListResponse>() {
                @Override
                public void onNeedLogin(Request request, String message) {
                    super.onNeedLogin(request, message);
                    if (swipeLayout != null) {
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    // Shows the network error state and prints the exception before ending the
                    // swipe indicators.
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    e.printStackTrace();
                    if (swipeLayout != null) {
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                    }
                    buttonManager.showRefresh();
                }

                @Override
                public void onResponse(GoodsListResponse data) {
                    buttonManager.showAll();
                    GoodsListEntity goodsListEntity = data.getResult();
                    // Without a swipe layout the response is dropped after the buttons are shown:
                    // no rows are added and page is not advanced.
                    if (swipeLayout == null) {
                        return;
                    }
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setLoadingMore(false);
                    // Advances to the next page: a response for page 2 sets page to 3.
                    page = goodsListEntity.page + 1;
                    // Page 1 is a refresh: old rows and views are removed and the to-top button
                    // hidden.
                    if (goodsListEntity.page == 1) {
                        goods.clear();
                        buttonManager.hideToTop();
                        recyclerView.removeAllViews();
                    }

                    // The no-data state shows only when nothing is held and this response has no
                    // rows; tapping it reloads page 1.
                    if (goods.size() == 0 && (goodsListEntity.goodsList == null || goodsListEntity.goodsList.size() == 0)) {
                        emptyLayout.setErrorType(EmptyLayout.NODATA);
                        emptyLayout.setErrorImag(R.drawable.icon_goods_no_data);
                        emptyLayout.setErrorMessage(R.string.error_goods_no_data);
                        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                                onRefresh();
                            }
                        });
                        buttonManager.hideToTop();
                    } else {
                        // Once rows are held, the empty layout is hidden.
                        emptyLayout.setVisibility(View.GONE);
                    }
                    if (goodsListEntity.goodsList != null && !goodsListEntity.goodsList.isEmpty()) {
                        goods.addAll(goodsListEntity.goodsList);
                        adapter.notifyDataSetChanged();
                        // more equal to 1 allows another page; any other value turns load more
                        // off.
                        if (goodsListEntity.more == 1) {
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
            // Exceptions thrown while building or sending the request are printed and otherwise
            // dropped.
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestData();
    }

    public void scrollToTop() {
        // Does nothing before onCreateView has set recyclerView.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void setFilter(Map params) {
        if (filterParams != null) {
            // Removing from the key set removes those entries from requestParams: an old filter
            // {type, date} and a new one {type} leave date gone and type overwritten.
            requestParams.keySet().removeAll(filterParams.keySet());
        }
        filterParams = params;
        if (filterParams != null) {
            requestParams.putAll(filterParams);
        }
        if (emptyLayout != null) {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
        // Reloads page 1 so the list reflects the new filter.
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        // Requests the page set by the last response, appending its rows.
        requestData();
    }

    private void enableLoadMore() {
        swipeLayout.setLoadMoreEnabled(true);
        adapter.notifyDataSetChanged();
    }

    private void disableLoadMore() {
        swipeLayout.setLoadMoreEnabled(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void lazyLoad() {
        // The first visible call after view creation merges the shared filter and loads page 1;
        // later calls only update the to-top button.
        if (pendingLoad && userVisible) {
            if (filterParams != null) {
                requestParams.putAll(filterParams);
            }
            onRefresh();
        } else {
            updateTopButton();
        }
    }

    @Override
    public void onItemClick(final int goodsId, int canCatch) {
        // canCatch 0 opens the detail screen directly. Any other value asks first.
        if (canCatch == 0) {
            startActivity(GoodsDetailActivity.newIntent(getContext(), goodsId));
        } else {
            new CommonPopup.Builder("确认接手？", 60, getContext())
                    .setSureButton(View.VISIBLE, "接手", new RightButtonListen() {
                        @Override
                        public void onRightClick() {
                            // The claim request carries the token and the goods id.
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("token", AppContext.getToken());
                            params.put("id", goodsId);

                            OkHttpClientManager.submitAsync("/goods/catch", new RequestCallback<BaseResponse>() {
                                @Override
                                public void onError(Request request, Exception e) {
                                    e.printStackTrace();
                                    // A failed claim request shows a toast and stays on the list.
                                    AppContext.showToast("接手失败");
                                }

                                @Override
                                public void onResponse(BaseResponse r) {
                                    // Opens the detail screen only when the server returns code 0.
                                    if (r.code == 0) {
                                        startActivity(GoodsDetailActivity.newIntent(getContext(), goodsId));
                                    }
                                }
                            }, params);
                        }
                    }).setCancelButton(View.VISIBLE, "不接手", new LeftButtonListen() {
                @Override
                public void onLeftButtonClick() {
                    // Declining still opens the detail screen, without posting the claim.
                    startActivity(GoodsDetailActivity.newIntent(getContext(), goodsId));
                }
            }).setLayoutHeight(200).build().show();
        }
    }
}
