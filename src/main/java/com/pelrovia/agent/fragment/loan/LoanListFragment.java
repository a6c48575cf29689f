/*
 * Shows a paged, pull-to-refresh list of loans, fetching each page from a list endpoint chosen by
 * the type string given to the constructor. onRefresh resets the page counter to 1 and onLoadMore
 * reuses it; both call loadData, whose callbacks fill the loans list the adapter reads, switch
 * load-more on or off, and drive the EmptyLayout and the ListPageButtonManager. Parameters passed
 * to setRequestParams are kept in a static map, and lazyLoad merges that map into this instance's
 * parameters before refreshing. Tapping a loan that can be caught asks for confirmation, posts to
 * the catch endpoint, then opens the detail screen.
 */
package com.pelrovia.agent.fragment.loan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.pelrovia.agent.activity.loan.LoanDetailActivity;
import com.pelrovia.agent.adapter.loan.LoanListAdapter;
import com.pelrovia.agent.base.BaseFragment;
import com.pelrovia.agent.fragment.ListPageButtonManager;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.loan.LoanListEntity;
import com.pelrovia.agent.model.loan.LoanListResponse;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class LoanListFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {

    private static final String TAG = "LoanListFragment";
    /**
     * The same list object is given to the adapter in initRecyclerView; code here only changes it
     * in place (clear, addAll, set) and then calls notifyDataSetChanged.
     */
    private List<LoanListEntity.Loan> loans = new ArrayList<>();
    private RecyclerView recyclerView;
    private LoanListAdapter adapter = null;
    private EmptyLayout emptyLayout;
    /**
     * Next page to request: onRefresh sets it to 1, and each successful response sets it to the
     * returned page plus one, so a response for page 2 makes the next load-more ask for page 3.
     */
    private int page = 1;
    /**
     * Set true in onCreateView and cleared by loadData and onLoadMore, so lazyLoad fetches only on
     * its first visible call after the view is created.
     */
    private boolean viewCreated;
    /**
     * Keys persist between loads: page, r and token are overwritten on every call, while keys
     * merged from setRequestParams stay until replaced.
     */
    private Map requestParams = new HashMap();
    SwipeToLoadLayout swipeLayout;
    /**
     * Selects the list endpoint in loadData; when null or empty, loadData returns before making
     * any request.
     */
    private String type;

    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.iv_to_top)
    ImageView ivToTop;

    private CommonPopup popup;
    /**
     * Static, so it is shared by every instance and holds the last map passed to setRequestParams
     * on any of them.
     */
    private static Map sharedParams = new HashMap();

    protected LinearLayoutManager layoutManager;
    private ListPageButtonManager buttonManager;

    /**
     * Leaves type and buttonManager null; loadData then returns at its empty-type check.
     */
    public LoanListFragment(){}

    /**
     * The values are held only in fields, not in fragment arguments; the annotation suppresses the
     * lint check on non-default fragment constructors.
     */
    @SuppressLint("ValidFragment")
    public LoanListFragment(String type, ListPageButtonManager buttonManager){
        this.type = type;
        this.buttonManager = buttonManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.list_recycler, container, false);
        // Must run before initViews, which hides the two bound image views.
        ButterKnife.bind(this, v);
        initViews(v);
        initRecyclerView(v);
        // Set last, so lazyLoad can start the first fetch once the page is visible.
        viewCreated = true;

        return v;
    }

    private void initViews(View v) {
        ivRefresh.setVisibility(View.GONE);
        ivToTop.setVisibility(View.GONE);
        emptyLayout = (EmptyLayout) v.findViewById(R.id.empty_layout);
        // The loading state stays until the first response, or the logged-out branch, replaces it.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    private void initRecyclerView(View v) {
        swipeLayout = (SwipeToLoadLayout) v.findViewById(R.id.swipe_to_load_layout);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        adapter = new LoanListAdapter(loans, getContext());
        recyclerView = (RecyclerView) v.findViewById(R.id.swipe_target);

        // On this first call there is no previous layout manager, so the list starts at position
        // 0.
        setupLayoutManager();

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView1, int newState) {
                super.onScrollStateChanged(recyclerView1, newState);
                // The to-top button is re-evaluated only when scrolling settles, not on every
                // scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    updateTopButton();
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView1, int dx, int dy) {
                super.onScrolled(recyclerView1, dx, dy);
            }
        });

        adapter.setOnItemClickListener(new LoanListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(boolean canCatch, final int loanId,final int position) {
                // Loans that cannot be caught open the detail screen directly, with no popup.
                if (!canCatch){
                    startActivity(LoanDetailActivity.newIntentById(getContext(), loanId));
                    return;
                }
                // Kept in a field so the button and request callbacks can dismiss it later.
                popup = new CommonPopup.Builder("确认接手？",60,getActivity())
                        .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                            @Override
                            public void onRightClick() {
                                Map loanMap = new HashMap();
                                loanMap.put("token", AppContext.getToken());
                                loanMap.put("id",loanId);
                                String url = "/loan/catch";
                                OkHttpClientManager.submit(url, new RequestCallback<BaseResponse>() {
                                    @Override
                                    public void onFailure(Request request, Exception e) {
                                        // A failed catch request only closes the popup; the list
                                        // and navigation are left as they were.
                                        e.printStackTrace();
                                        popup.dismiss();
                                    }

                                    @Override
                                    public void onSuccess(BaseResponse result) {
                                        popup.dismiss();
                                        // Uses the position captured at click time, and marks the
                                        // loan as no longer catchable whatever code the server
                                        // returns; the detail screen opens only when the code is
                                        // 0.
                                        LoanListEntity.Loan loan = loans.get(position);
                                        loan.canCatch = 0;
                                        loans.set(position,loan);
                                        adapter.notifyDataSetChanged();

                                        if (result.code == 0){
                                            startActivity(LoanDetailActivity.newIntentById(getContext(), loanId));
                                        }
                                    }
                                }, loanMap);
                            }
                        })
                        .setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
                            @Override
                            public void onLeftButtonClick() {
                                // Declining still opens the detail screen, without catching the
                                // loan.
                                popup.dismiss();
                                startActivity(LoanDetailActivity.newIntentById(getContext(), loanId));
                            }
                        })
                        .setLayoutHeight(200)
                        .build();
                popup.show();
            }
        });
    }

    /**
     * Carries the first fully visible position over from any existing layout manager, so replacing
     * the manager keeps the list near where it was.
     */
    private void setupLayoutManager(){
        int scrollPos = 0;
        if (recyclerView.getLayoutManager() != null) {
            scrollPos = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition();
        }

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scrollToPosition(scrollPos);

    }

    private void updateTopButton(){
        if (recyclerView == null) return;
        // getScrollOffset reads child 0, so it is not called while the list has no children.
        if (recyclerView.getChildCount() == 0) return;
        // Shows the to-top button once the estimated offset passes 100 pixels.
        if (recyclerView != null && getScrollOffset() > 100){
            buttonManager.showToTop();
        }else{
            buttonManager.hideToTop();
        }
    }

    /**
     * Estimates pixels scrolled by assuming every item has the height of the first visible child:
     * with first visible position 3, height 200 and decorated bottom 150, the offset is 4*200-150
     * = 650; at the top, position 0 with bottom 200 gives 0.
     */
    private int getScrollOffset(){
        View v = this.recyclerView.getChildAt(0);
        return ((layoutManager.findFirstVisibleItemPosition()+1) * v.getHeight() - layoutManager.getDecoratedBottom(v));
    }


    public void loadData(){
        try {
            if (buttonManager != null)buttonManager.hideAll();
            // Cleared so a later lazyLoad does not start a second initial fetch.
            viewCreated = false;
            String url = "";
            requestParams.put("page", page);
            // Gives every request a different value.
            requestParams.put("r",Math.random());
            requestParams.put("token", AppContext.getToken());
            url = "/loan/get-list/fund-pending";
            Log.e(TAG, "type == " + type);
            // Returns with no request, so the list and its indicators are left as they are.
            if (TextUtils.isEmpty(type)) return;
            // Maps "1" to "8" to endpoints; any other value falls back to the same endpoint as
            // "5".
            switch (type) {
                case "1":// 全部借款项目
                    url = "/loan/get-list/all";
                    break;
                case "2":// 项目筹款中
                    url = "/loan/get-list/collecting";
                    break;
                case "3":// 待审核项目
                    url = "/loan/get-list/checking";
                    break;
                case "4"://待备货
                    url = "/loan/get-list/stock-pending";
                    break;
                case "5"://待放款
                    url = "/loan/get-list/fund-pending";
                    break;
                case "6"://还款中
                    url = "/loan/get-list/paying";
                    break;
                case "7"://逾期项目
                    url = "/loan/get-list/expired";
                    break;
                case "8"://已结束
                    url = "/loan/get-list/finished";
                    break;
                default:
                    url = "/loan/get-list/fund-pending";
                    break;
            }
            if (AppContext.isLoggedIn()) {
                OkHttpClientManager.fetch(url, new RequestCallback<LoanListResponse>() {
                    @Override
                    public void onFailure(Request request, Exception e) {
                        // A network failure keeps the already loaded loans, shows the network
                        // error state and offers the refresh button.
                        if (emptyLayout != null) {
                            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                        if (swipeLayout != null) {
                            swipeLayout.setRefreshing(false);
                            swipeLayout.setLoadingMore(false);
                        }
                        buttonManager.showRefresh();
                        e.printStackTrace();
                    }

                    @Override
                    public void onErrorMessage(Request request, String response) {
                        // A server error message empties the list and shows the message with a
                        // prompt; tapping the layout opens LoginActivity.
                        loans.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                        if (swipeLayout != null) {
                            swipeLayout.setRefreshing(false);
                            swipeLayout.setLoadingMore(false);
                        }
                        if (emptyLayout != null) {
                            emptyLayout.showErrorMessage(EmptyLayout.MESSAGE, response + "\r\n点击屏幕登录");
                            emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess(LoanListResponse response) {
                        try {
                            LoanListEntity result = response.getResult();
                            Log.e(TAG, "result content = " + result.toString());
                            buttonManager.showAll();
                            // The refresh and load-more indicators are stopped here, on
                            // success, in onFailure and onErrorMessage, and when logged out.
                            if (swipeLayout != null) {
                                if (swipeLayout.isRefreshing()) {
                                    swipeLayout.setRefreshing(false);
                                }
                                if (swipeLayout.isLoadingMore()) {
                                    swipeLayout.setLoadingMore(false);
                                }
                            }
                            // The next page comes from the server's page number, not from the
                            // requested one.
                            page = result.page + 1;
                            // A first page replaces the earlier contents instead of being
                            // appended.
                            if (result.page == 1) {
                                buttonManager.hideToTop();
                                loans.clear();
                                recyclerView.removeAllViews();
                            }

                            // The empty state appears only when both the loaded and the new loans
                            // are empty, so a load-more that returns nothing leaves the existing
                            // items visible.
                            if (LoanListFragment.this.loans.size() == 0 && (result.loans == null || result.loans.size() == 0)) {
                                if (emptyLayout != null) {
                                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                                    emptyLayout.setErrorImag(R.drawable.icon_loan_no_data);
                                    emptyLayout.setErrorMessage(R.string.error_loan_no_data);
                                    emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Tapping the empty state shows loading again and
                                            // reloads from page 1.
                                            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                                            onRefresh();
                                        }
                                    });
                                    buttonManager.hideToTop();
                                }
                            } else {
                                if (emptyLayout != null) emptyLayout.setVisibility(View.GONE);
                            }

                            // An empty page turns load-more off without reading the more flag.
                            if (result.loans == null || result.loans.isEmpty()) {
                                LoanListFragment.this.disableLoadMore();
                                return;
                            }
                            LoanListFragment.this.loans.addAll(result.loans);
                            LoanListFragment.this.adapter.notifyDataSetChanged();
                            // Only the value 1 enables load-more; any other value disables it.
                            if (result.more == 1) {//是否有更多
                                enableLoadMore();
                            } else {
                                disableLoadMore();
                            }
                        } catch (Exception e) {
                            // A failure while handling the response is only printed, so items
                            // already appended stay in the list.
                            e.printStackTrace();
                        }
                    }
                }, requestParams);
            } else {
                try {
                    // Logged out: no request is made, the indicators are stopped and tapping the
                    // layout opens LoginActivity.
                    emptyLayout.setErrorType(EmptyLayout.MESSAGE);
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setLoadingMore(false);
                    emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }

    /**
     * Stores the map statically for all instances, merges it into this instance's parameters, and
     * reloads from page 1; keys absent from the new map keep their earlier values, and a null map
     * only reloads.
     */
    public void setRequestParams(Map requestParams){
        sharedParams = requestParams;
        if (sharedParams != null){
            this.requestParams.putAll(sharedParams);
        }
        onRefresh();
    }

    public void scrollToTop(){
        // Needs onCreateView to have run, since recyclerView is assigned there.
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onLoadMore() {
        // Keeps page as set by the last successful response, so the next page is requested.
        viewCreated = false;
        loadData();
    }

    //启用加载更多
    private void enableLoadMore(){
        swipeLayout.setLoadMoreEnabled(true);
        adapter.notifyDataSetChanged();
    }

    //禁用加载更多
    private void disableLoadMore(){
        swipeLayout.setLoadMoreEnabled(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void lazyLoad() {
        // userVisible comes from BaseFragment; a refresh happens only when the view is freshly
        // created and visible, and other calls just update the to-top button.
        if (viewCreated && userVisible) {
            if (sharedParams != null){
                requestParams.putAll(sharedParams);
            }
            onRefresh();
        }else{
            updateTopButton();
        }
    }

}
