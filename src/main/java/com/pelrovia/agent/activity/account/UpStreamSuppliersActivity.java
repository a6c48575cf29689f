/*
 * Shows a paged list of upstream suppliers, with pull-to-refresh, load-more, a search entry and
 * screens to add or edit a supplier. initData wires the views and asks the presenter for page 1.
 * The presenter answers through showSuppliers and setHasMore, which merge the rows into the shared
 * suppliers list and switch load-more on or off. The loading flag is set with each request and
 * cleared only in showSuppliers, so onRefresh and onLoadMore ignore gestures while a request is
 * running. Coming back from the add or edit screen with RESULT_OK reloads from page 1.
 */
package com.pelrovia.agent.activity.account;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.app.view.EmptyLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.AddOrUpdateSupplierActivity;
import com.pelrovia.agent.activity.search.IndexSearchActivity;
import com.pelrovia.agent.adapter.me.UpStreamSuppliersAdapter;
import com.pelrovia.agent.framework.base.NewBaseActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.member.UpStreamSuppliersEntity;
import com.pelrovia.agent.presenters.metab.UpStreamSupperliesPresenter;
import com.pelrovia.agent.presenters.metab.UpStreamSuppliersContract;

import java.util.ArrayList;
import java.util.List;

public class UpStreamSuppliersActivity extends NewBaseActivity<UpStreamSupperliesPresenter> implements OnLoadMoreListener, OnRefreshListener, UpStreamSuppliersAdapter.SuppliersListener, UpStreamSuppliersContract.UpStreamSuppliersView {

    /**
     * These fields are filled by UpStreamSuppliersActivity_ViewBinding. showSuppliers and the
     * progress methods check some of them for null before use.
     */
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_to_load_layout)
    SwipeToLoadLayout swipeToSuppliersLayout;
    @BindView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.iv_to_top)
    ImageView ivToTop;
    private UpStreamSuppliersAdapter adapter;
    /**
     * The list passed to the adapter. A page-1 result replaces its contents and later pages are
     * appended to it.
     */
    private List<UpStreamSuppliersEntity.Sellers> suppliers = new ArrayList<>();
    /**
     * True from the moment a request is sent until showSuppliers runs. It blocks overlapping
     * refresh and load-more requests.
     */
    private boolean loading = false;
    /**
     * Holds the last page number reported back to showSuppliers; load-more asks for page + 1.
     */
    private int page = 1;
    /**
     * Written only by setHasMore. While it is false, onLoadMore sends no request.
     */
    private boolean hasMore = false;
    private LinearLayoutManager layoutManager;

    @Override
    public void showProgress() {
        // The empty layout, set to its loading state in initData, serves as the progress
        // indicator. Only a GONE layout is made visible, so repeated calls do nothing.
        if (mEmptyLayout != null && mEmptyLayout.getVisibility() == View.GONE) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (mEmptyLayout != null && mEmptyLayout.getVisibility() == View.VISIBLE) {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void showEmptyView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_up_stream_suppliers;
    }

    @Override
    protected void onViewClick(View view) {


    }

    @Override
    protected void initViews() {

    }

    @Override
    protected NewBaseInterface getViewInterface() {
        return this;
    }

    @Override
    protected void initData() {
        setTitleText("上游供应商管理");
        ivRefresh.setVisibility(View.GONE);
        ivToTop.setVisibility(View.GONE);
        mEmptyLayout = findViewById(R.id.empty_layout);
        // The empty layout starts in its loading state to match the page-1 request made at the end
        // of this method.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        swipeToSuppliersLayout.setOnLoadMoreListener(this);
        swipeToSuppliersLayout.setOnRefreshListener(this);
        // The adapter receives the same list instance that showSuppliers later fills.
        adapter = new UpStreamSuppliersAdapter(this, suppliers);
        // This must run before any scroll work, because getScrollOffset reads the layoutManager
        // field set there.
        initLayoutManager();
        recyclerView.setAdapter(adapter);
        adapter.setSuppliersListener(this);
        // The refresh button reloads page 1 and scrolls to the first row. onRefresh drops the
        // reload if a request is already running, but the scroll still happens.
        ivRefresh.setOnClickListener(view -> {
            onRefresh();
            recyclerView.smoothScrollToPosition(0);
        });
        ivToTop.setOnClickListener(view -> recyclerView.smoothScrollToPosition(0));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
                // The top offset is recomputed only once scrolling has come to rest.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkScrollTop();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The first load sets loading, so pull gestures are ignored until showSuppliers answers.
        presenter.loadSuppliers(page);
        loading = true;

    }

    private void checkScrollTop() {
        // With no children there is no top view to measure, so getChildAt(0) would have nothing to
        // return.
        if (recyclerView.getChildCount() == 0) {
            return;
        }
        getScrollOffset();
    }

    /**
     * Treats every row as having the top child's height. For example, a height of 100 with
     * firstPosition 2 gives 300, and the value from layoutManager.getDecoratedBottom(topView) is then subtracted.
     */
    private int getScrollOffset() {
        View topView = recyclerView.getChildAt(0);
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int rowsHeight = topView.getHeight() * (firstPosition + 1);
        int topViewBottom = layoutManager.getDecoratedBottom(topView);
        return rowsHeight - topViewBottom;
    }

    /**
     * Any existing manager must be a LinearLayoutManager or the cast throws. The value read from
     * it, or 0 when there is none, is passed to recyclerView.scrollToPosition after the new
     * manager is set.
     */
    private void initLayoutManager() {
        int positionToRestore;
        if (recyclerView.getLayoutManager() != null) {
            positionToRestore = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        } else {
            positionToRestore = 0;
        }
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scrollToPosition(positionToRestore);
    }

    @Override
    protected Class getPresenterClass() {
        return UpStreamSupperliesPresenter.class;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shows the search item and reuses the filter item, with an add icon, as the add-supplier
        // action.
        getMenuInflater().inflate(R.menu.index_search, menu);
        menu.findItem(R.id.action_search).setVisible(true);
        menu.findItem(R.id.action_filter).setIcon(R.drawable.icon_add_noborder).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                startActivity(IndexSearchActivity.createIntent(this, 4));
                break;
            case R.id.action_filter:
                // Request code 200 is shared with onUpdateClick, so onActivityResult refreshes
                // after either an add or an edit.
                startActivityForResult(new Intent(this, AddOrUpdateSupplierActivity.class)
                        .putExtra("title", "新增卖方信息"), 200);
                break;
            default:
                break;
        }

        // Returns true for every item, including ids not handled above.
        return true;
    }

    @Override
    public void onLoadMore() {
        // This is ignored while a request is running. When hasMore is false, nothing is requested.
        if (loading) {
            return;
        }
        if (hasMore) {
            presenter.loadSuppliers(page + 1);
            loading = true;
        }
    }

    @Override
    public void onRefresh() {
        if (loading) {
            return;
        }
        // The loading overlay is shown again before resetting to page 1. The old rows stay until
        // page 1 arrives and showSuppliers clears them.
        if (mEmptyLayout != null && mEmptyLayout.getVisibility() == View.GONE) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
        page = 1;
        presenter.loadSuppliers(page);
        loading = true;
    }

    @Override
    public void onUpdateClick(int position) {
        // position indexes the suppliers list directly, so the adapter must report positions
        // within that same list.
        UpStreamSuppliersEntity.Sellers seller = suppliers.get(position);
        startActivityForResult(new Intent(this, AddOrUpdateSupplierActivity.class)
                .putExtra("seller", seller)
                .putExtra("title", "修改卖方信息"), 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, or a cancelled result, leaves the list as it is.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public void showSuppliers(List<UpStreamSuppliersEntity.Sellers> sellers, int pageNum) {
        // Example: after pages 1 and 2 are shown, a refresh delivers pageNum 1, which clears both
        // pages before adding the new rows. A pageNum of 3 would append instead.
        loading = false;
        page = pageNum;
        if (pageNum == 1) {
            suppliers.clear();
        }
        suppliers.addAll(sellers);
        // Stops whichever swipe indicator, refresh or load-more, started this request.
        if (swipeToSuppliersLayout != null) {
            if (swipeToSuppliersLayout.isRefreshing()) {
                swipeToSuppliersLayout.setRefreshing(false);
            }
            if (swipeToSuppliersLayout.isLoadingMore()) {
                swipeToSuppliersLayout.setLoadingMore(false);
            }
        }
        adapter.setSellers(suppliers);
    }

    @Override
    public void setHasMore(boolean isMore) {
        // Both branches call notifyDataSetChanged; only the load-more switch on the swipe layout
        // differs.
        this.hasMore = isMore;
        Log.e(" ", "isMore:: " + isMore);
        if (isMore) {
            swipeToSuppliersLayout.setLoadMoreEnabled(true);
            adapter.notifyDataSetChanged();
        } else {
            swipeToSuppliersLayout.setLoadMoreEnabled(false);
            adapter.notifyDataSetChanged();
        }

    }

}
