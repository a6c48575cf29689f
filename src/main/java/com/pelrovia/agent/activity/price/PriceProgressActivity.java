/*
 * Shows a paged, pull-to-refresh list of market prices loaded from "/market-price/get-list".
 * queryParams is reused by every request, so the page number, token and any filter keys merged in
 * by onActivityResult carry over from one load to the next. Refresh, the refresh button and filter
 * results set page to 1, load-more increments it, and loadPrices sends the current state. On
 * success, the page echoed by the server replaces the local counter, and showPrices either
 * rebuilds or extends marketPrices, which is the list the adapter reads. ListPageButtonManager
 * shows and hides the floating refresh and back-to-top buttons around each load.
 */
package com.pelrovia.agent.activity.price;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.view.EmptyLayout;
import com.app.view.LoadMoreFooterView;
import com.app.view.RefreshHeaderView;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.LoginActivity;
import com.pelrovia.agent.activity.search.IndexFilterActivity;
import com.pelrovia.agent.adapter.me.PriceProgressAdapter;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.fragment.ListPageButtonManager;
import com.pelrovia.agent.model.common.SerializableHashMap;
import com.pelrovia.agent.model.price.PriceModel;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class PriceProgressActivity extends BaseActivity {

    /**
     * Never cleared, so a key set once stays in later requests until it is overwritten.
     */
    private HashMap queryParams=new HashMap();
    private Context context;
    /**
     * The same list instance is handed to the adapter; it is changed in place and the adapter is
     * notified, so it must not be reassigned.
     */
    private List<PriceModel.MarketPrice> marketPrices;
    private PriceProgressAdapter adapter;
    /**
     * 1-based index of the page last requested or returned.
     */
    private int page;
    private boolean initialLoad;
    protected CustomLinearLayoutManager layoutManager;

    @BindView(R.id.iv_to_top)
    ImageView ivToTop;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    private ListPageButtonManager buttonManager;


    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView swipeRefreshHeader;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView swipeLoadMoreFooter;
    @BindView(R.id.swipe_to_load_layout)
    SwipeToLoadLayout swipeToLoadLayout;
    SerializableHashMap filterParams;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        ButterKnife.bind(this);
        this.context = this;
        // The list must exist before setupViews hands it to the adapter, and setupViews must run
        // before loadPrices because the load uses buttonManager and the swipe layout.
        this.marketPrices = new ArrayList<>();
        this.page = 1;
        this.initialLoad = true;
        this.setupViews();
        this.loadPrices();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_priceprogress;
    }


    @TargetApi(Build.VERSION_CODES.M)
    private void setupViews() {
        buttonManager = new ListPageButtonManager(ivRefresh, ivToTop);
        layoutManager = new CustomLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PriceProgressAdapter(context, marketPrices);
        recyclerView.setAdapter(adapter);
        // This runs after ButterKnife.bind above, so this direct listener replaces the binding's
        // debouncing one on the refresh button.
        ivRefresh.setOnClickListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Rolled back in onError if this extra page fails to load.
                page++;
                loadPrices();
            }
        });
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPrices();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The button is updated only once scrolling stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateScrollToTopButton();
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.index_search, menu);
        setTitleText("价格行情跟踪");
        // Only the filter action is shown; the search item from the shared menu is hidden.
        menu.findItem(R.id.action_filter).setVisible(true);
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_filter) {
            IndexFilterActivity.start(this,600,filterParams);
        }
        // Every item is reported as handled, so the superclass never sees menu selections.
        return true;
    }

    private void updateScrollToTopButton() {
        if (recyclerView != null) {
            // An empty list has no first child for getScrollDistance to measure.
            if (recyclerView.getChildCount() == 0) {
                return;
            }
            // Once the list is more than 100 pixels from the top, the back-to-top button is shown.
            if (getScrollDistance() > 100) {
                buttonManager.showToTop();
            } else {
                buttonManager.hideToTop();
            }
        }
    }

    // Approximate scroll offset from the first visible child's position and height
    private int getScrollDistance() {
        View firstItem = recyclerView.getChildAt(0);
        // Assumes every row is as tall as the first visible one. Example: first visible position
        // 3, row height 200 and its bottom at 150 give (3 + 1) * 200 - 150 = 650 pixels scrolled.
        return (layoutManager.findFirstVisibleItemPosition() + 1) * firstItem.getHeight() - layoutManager.getDecoratedBottom(firstItem);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void loadPrices() {
        buttonManager.hideAll();
        // Filters may set a category; 0 is used only when none has been set.
        if (queryParams.get("category_id") == null) {
            queryParams.put("category_id", 0);
        }
        queryParams.put("page", page);
        // random value keeps the request from being served from a cache
        queryParams.put("r", Math.random());
        queryParams.put("token", AppContext.getToken());
        OkHttpClientManager.get("/market-price/get-list", new RequestCallback<BaseResponse<PriceModel>>() {

            @Override
            public void onError(Request request, Exception e) {
                Log.d("PriceProgressActivity", "onError: ");
                // Undoes the increment from onLoadMore so the next attempt asks for the same page;
                // for example, a failed request for page 3 leaves page at 2. Page 1 is never
                // decremented.
                if (swipeToLoadLayout.isLoadingMore() && page > 1) {
                    page--;
                }
                swipeToLoadLayout.setLoadingMore(false);
                swipeToLoadLayout.setRefreshing(false);
                emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                // Tapping the error view retries with the current parameters.
                emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                        loadPrices();
                    }
                });
                buttonManager.hideToTop();
                e.printStackTrace();
            }

            @Override
            public void onSuccess(BaseResponse<PriceModel> priceModelBaseResponse) {
                PriceModel responseResult = priceModelBaseResponse.getResult();
                // The server's page value, which must be a numeric string, becomes the local
                // counter.
                page = Integer.parseInt(responseResult.page);
                showPrices(responseResult);
            }

            @Override
            public void onFailure(Request request, String msg) {
                // A failure carries a server message; the empty view shows it and offers a tap
                // that opens the login screen.
                emptyLayout.showErrorMessage(EmptyLayout.MESSAGE, msg + "\r\n点击屏幕登录");
                emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, LoginActivity.class));
                    }
                });
            }
        }, queryParams);
    }

    private void showPrices(PriceModel responseResult) {
        // Page 1 replaces the list; later pages append to it and show the back-to-top button.
        if (Integer.parseInt(responseResult.page) == 1) {
            marketPrices.clear();
            recyclerView.removeAllViews();
        } else {
            buttonManager.showToTop();
        }
        buttonManager.showRefresh();
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
        List<PriceModel.MarketPrice> marketPriceList = responseResult.marketPriceList;
        // && binds tighter than ||, so the no-data view appears only when the response list is
        // null or empty and no rows are already shown.
        if (marketPriceList != null && marketPriceList.size() != 0 || marketPrices.size() != 0) {
            if (Integer.parseInt(responseResult.page) == 1 && marketPrices.size() > 0) {
                marketPrices.clear();
            }
        } else {
            emptyLayout.setErrorType(EmptyLayout.NODATA);
            emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPrices();
                }
            });
        }
        if (marketPriceList != null) {
            marketPrices.addAll(marketPriceList);
        }
        // more == 0 marks the last page and turns off load-more until a later response reports
        // more.
        if (responseResult.more == 0) {
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            swipeToLoadLayout.setLoadMoreEnabled(true);
        }
        if (marketPrices.size() != 0) {
            // The empty view is hidden once any rows exist; nothing in this method makes it
            // visible again.
            emptyLayout.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_refresh, R.id.iv_to_top, R.id.empty_layout, R.id.swipe_to_load_layout, R.id.swipe_refresh_header, R.id.swipe_target, R.id.swipe_load_more_footer})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Taps on the other ids bound by @OnClick match no case and do nothing.
            case R.id.iv_refresh:
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 1;
                loadPrices();
                break;
            case R.id.iv_to_top:
                recyclerView.smoothScrollToPosition(0);
                break;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Request code 1 with RESULT_OK carries a SerializableHashMap of filter values under
            // "params".
            if (requestCode == 1 && resultCode == RESULT_OK) {
                Log.d("PriceProgressActivity", "onActivityResult: ++++++++++ requestCode++++++ " + requestCode + " +++++resultCode++++++ " + resultCode);
                filterParams = (SerializableHashMap) data.getSerializableExtra("params");
                if (filterParams.getMap() != null) {
                    // putAll overwrites matching keys but keeps earlier filter keys that are
                    // absent from the new map.
                    queryParams.putAll(filterParams.getMap());
                }
                if(emptyLayout !=null){
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                }
                page=1;
                loadPrices();
            }
            // Results for the adapter's request code only trigger a reload from page 1, keeping
            // the current filters.
            if (requestCode == PriceProgressAdapter.requestCode && resultCode == RESULT_OK) {
                Log.d("PriceProgressActivity", "onActivityResult: requestCode:" + requestCode + " resultCode:" + resultCode);
                if(emptyLayout !=null){
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                }
                page = 1;
                loadPrices();
            }
        }
    }

    /**
     * LinearLayoutManager whose canScrollVertically() returns the superclass result only while
     * scrollEnabled is true.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {

        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        /**
         * Starts true, so scrolling follows LinearLayoutManager unless this is changed.
         */
        private boolean scrollEnabled = true;

        @Override
        public boolean canScrollVertically() {
            return scrollEnabled && super.canScrollVertically();
        }
    }
}
