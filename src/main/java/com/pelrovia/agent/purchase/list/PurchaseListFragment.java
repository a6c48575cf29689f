/*
 * Shows one paged purchase list in a pull-to-refresh RecyclerView and requests the url that
 * readListType picks for the fragment's id argument. Every load goes through loadPage. onRefresh,
 * onReact and the refresh broadcast first reset page to 1, while onLoadMore reuses the page stored
 * by the last success. Each request carries the shared params map: page, a random value, the token
 * and any merged filter. onCreateView must run before any load, because it builds the views and
 * sets pendingLoad for lazyLoad. Tapping a catchable row asks first, and both answers lead to the
 * detail screen for that row's action.
 */
package com.pelrovia.agent.purchase.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.pelrovia.agent.activity.hybrid.AllocationDetailActivity;
import com.pelrovia.agent.activity.hybrid.PurchaseDetailActivity;
import com.pelrovia.agent.adapter.purchase.NewPurchaseListAdapter;
import com.pelrovia.agent.base.BaseFragment;
import com.pelrovia.agent.constants.ListConstants;
import com.pelrovia.agent.fragment.ListPageButtonManager;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.OnReactListener;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.purchase.updatefileImg.PurchaseItemModel;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Paged purchase list of one ListConstants.orderListTypes entry, picked by the "id" argument.
 * Pages register with FragmentCtrler, which hands them the filter of their tab. Item clicks may
 * offer to catch the order before opening its detail screen.
 */
public class PurchaseListFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, OnReactListener {
    /**
     * Hidden in initViews. A tap shows the loading state and reloads from page 1.
     */
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    /**
     * Hidden in initViews. A tap smooth-scrolls to row 0, and updateScrollButtons decides through
     * buttonManager when it shows.
     */
    @BindView(R.id.iv_to_top)
    ImageView ivToTop;
    /**
     * Its refresh and load-more gestures call onRefresh and onLoadMore, and each response, success
     * or error, stops both spinners.
     */
    SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    /**
     * updateScrollButtons reads the first visible position from it.
     */
    protected LinearLayoutManager layoutManager;
    private EmptyLayout emptyLayout;
    private ListPageButtonManager buttonManager;
    /**
     * Built on the same purchases list object, so changes to that list appear after
     * notifyDataSetChanged.
     */
    private NewPurchaseListAdapter adapter = null;
    /**
     * Rows on screen: cleared when a reply reports page 1 and appended to otherwise. The click
     * handler indexes into it by adapter position.
     */
    private List<PurchaseItemModel.Purchases> purchases = new ArrayList<>();
    /**
     * Kept in a field so the dialog buttons can dismiss it; every click on a catchable row builds
     * a new one.
     */
    private CommonPopup popup;
    /**
     * Request path of this page. It stays null when the "id" argument matches no list type, and
     * then nothing is requested.
     */
    private String url;
    /**
     * Next page to request. Example: a reply for page 2 leaves 3, and onRefresh or onReact resets
     * it to 1.
     */
    private int page = 1;
    /**
     * True from view creation until the first load of that view has run.
     */
    private boolean pendingLoad = false;
    /**
     * Only added to or overwritten, so keys of an earlier filter stay until replaced.
     */
    private Map<String, Object> params = new HashMap<>();
    /**
     * Reloads from page 1 when a detail screen reports a changed order ("refresh_purchase").
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intents whose purchase extra is true reload; other intents with this action are
            // ignored.
            if (intent.getBooleanExtra("purchase", false)) {
                onRefresh();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_recycler, container, false);
        // Binding must come before ListPageButtonManager and initViews, because both use the bound
        // ImageViews.
        ButterKnife.bind(this, view);
        // Runs before any load, so url is already set when loadPage checks it.
        readListType();
        buttonManager = new ListPageButtonManager(ivRefresh, ivToTop);
        initViews(view);
        // Set only after the views exist, so lazyLoad cannot load into a page that is not yet
        // built.
        pendingLoad = true;
        // Paired with the unregister call in onDestroyView, so each view lifetime registers the
        // receiver once.
        getContext().registerReceiver(refreshReceiver, new IntentFilter("refresh_purchase"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Android throws IllegalArgumentException when a receiver that is not registered is
        // unregistered, so this relies on onCreateView having run.
        getContext().unregisterReceiver(refreshReceiver);
    }

    private void readListType() {
        String id = getArguments().getString("id");
        // The first entry with a matching id wins. With no match, url keeps its earlier value,
        // which is null on a new fragment.
        for (int i = 0, n = ListConstants.orderListTypes.size(); i < n; i++) {
            if (ListConstants.orderListTypes.get(i).id.equals(id)) {
                url = ListConstants.orderListTypes.get(i).other;
                break;
            }
        }
    }

    private void initViews(View view) {
        // Both buttons stay hidden until a response arrives.
        ivRefresh.setVisibility(View.GONE);
        ivToTop.setVisibility(View.GONE);
        emptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        // The loading state stays until the first response replaces it.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipe_to_load_layout);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);

        adapter = new NewPurchaseListAdapter(getContext(), purchases);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The buttons are recomputed only when scrolling settles, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateScrollButtons();
                }
            }
        });
        ivToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state first, because onRefresh itself does not change the
                // empty layout.
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                onRefresh();
            }
        });

        adapter.setOnItemClickListener(new NewPurchaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, final int action) {
                // Concatenation turns businessId into a String; the same id goes to the catch
                // request and to the detail intent.
                final String purchaseId = "" + purchases.get(position).businessId;
                // Orders that can be caught ask first; answering no still opens the detail.
                if (purchases.get(position).canCatch == 1) {
                    popup = new CommonPopup.Builder("确认接手？", 60, getContext())
                            .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                                @Override
                                public void onRightClick() {
                                    popup.dismiss();
                                    // The detail opens from the catch callback, after the server
                                    // replies, not from this handler.
                                    catchPurchase(action, purchaseId);
                                }
                            })
                            .setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
                                @Override
                                public void onLeftButtonClick() {
                                    popup.dismiss();
                                    openPurchaseDetail(action, purchaseId);
                                }
                            })
                            .setLayoutHeight(200)
                            .build();
                    popup.show();
                } else {
                    openPurchaseDetail(action, purchaseId);
                }
            }
        });
    }

    /**
     * action 3 is a purchase order and 2 an allocation; each has its own catch endpoint. The
     * detail opens once the server answered.
     */
    private void catchPurchase(final int action, final String purchaseId) {
        // Body of the catch request: the order id and the current token.
        Map<String, Object> map = new HashMap<>();
        map.put("id", purchaseId);
        map.put("token", AppContext.getToken());
        String catchUrl = null;
        if (action == 3) {
            catchUrl = "/purchase-order/catch";
        }
        if (action == 2) {
            catchUrl = "/allocation/catch";
        }
        // The loading state covers the list while the catch call runs.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        OkHttpClientManager.postAsync(catchUrl, new RequestCallback<BaseResponse<PurchaseItemModel>>() {
            @Override
            public void onResponse(BaseResponse<PurchaseItemModel> response) {
                emptyLayout.setVisibility(View.GONE);
                openPurchaseDetail(action, purchaseId);
            }

            @Override
            public void onError(Request request, Exception e) {
                // On failure the detail does not open, and the error view stays until the next
                // load.
                emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                e.printStackTrace();
            }
        }, map);
    }

    /**
     * The id extra is the businessId string built in the click handler.
     */
    private void openPurchaseDetail(int action, String id) {
        Intent intent = new Intent();
        if (action == 3) {
            intent.setClass(getContext(), PurchaseDetailActivity.class);
        }
        if (action == 2) {
            intent.setClass(getContext(), AllocationDetailActivity.class);
        }
        intent.putExtra("id", id);
        startActivity(intent);
    }

    private void updateScrollButtons() {
        // With no child rows there is nothing to measure.
        if (recyclerView == null || recyclerView.getChildCount() == 0) {
            return;
        }
        // Treats every row as tall as the first visible child; 100 px is the threshold.
        View topView = recyclerView.getChildAt(0);
        // Example: first visible position 3, row height 120 and top child bottom 50 give
        // (3+1)*120-50 = 430 px, so the to-top button shows.
        int offset = (layoutManager.findFirstVisibleItemPosition() + 1) * topView.getHeight() - layoutManager.getDecoratedBottom(topView);
        if (offset > 100) {
            buttonManager.showToTop();
        } else {
            buttonManager.hideToTop();
        }
    }

    /**
     * Loads the current page. When logged out nothing is requested, and a tap on the empty layout
     * opens LoginActivity.
     */
    @Override
    public void loadPage() {
        // Cleared first, so a later lazyLoad does not repeat this load.
        pendingLoad = false;
        // The buttons stay hidden during the request; success shows all of them and failure shows
        // the refresh button.
        buttonManager.hideAll();
        // These three values overwrite the previous ones in the shared params on every call, and
        // the random value makes each request's parameters differ.
        params.put("page", page);
        params.put("r", Math.random());
        params.put("token", AppContext.getToken());
        // The login check comes after params are filled, so the new page value is stored even when
        // nothing is sent.
        if (!AppContext.isLoggedIn()) {
            emptyLayout.setErrorType(EmptyLayout.MESSAGE);
            emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            });
            return;
        }
        // With no url no callback runs, so the spinners and the empty layout keep their current
        // state.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestUtil.request(url, params, new IResponse<NewBaseResponse<PurchaseItemModel>>() {
            @Override
            public void onSuccess(NewBaseResponse<PurchaseItemModel> response) {
                buttonManager.showAll();
                PurchaseItemModel result = response.getResult();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                // The page in the response decides whether the rows are replaced.
                page = result.page + 1;
                // Only a reply for page 1 clears the rows, so a refresh replaces them while later
                // pages append.
                if (result.page == 1) {
                    purchases.clear();
                    buttonManager.hideToTop();
                }
                // The empty state shows only when both the kept rows and the new batch are empty;
                // an empty later page keeps the rows on screen.
                if (purchases.size() == 0 && (result.purchasesList == null || result.purchasesList.isEmpty())) {
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                    // Tapping the empty state retries from page 1.
                    emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                            onRefresh();
                        }
                    });
                    buttonManager.hideToTop();
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                // An empty batch turns load-more off. Otherwise the server's more flag decides,
                // and only the value 1 keeps it on.
                if (result.purchasesList == null || result.purchasesList.isEmpty()) {
                    disableLoadMore();
                } else {
                    purchases.addAll(result.purchasesList);
                    adapter.notifyDataSetChanged();
                    if (result.more == 1) {
                        enableLoadMore();
                    } else {
                        disableLoadMore();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failure leaves page and rows unchanged, so a retry or a later load-more asks for
                // the same page again.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                        onRefresh();
                    }
                });
                buttonManager.showRefresh();
            }
        });
    }

    /**
     * A filter from PurchaseTab: it is merged into the request and the list reloads from page 1.
     */
    @Override
    public void onReact(Map map) {
        // A null map keeps the current filter but still reloads.
        if (map != null) {
            params.putAll(map);
        }
        page = 1;
        // emptyLayout is null until onCreateView runs. Then only params and page change, and the
        // load waits for lazyLoad.
        if (emptyLayout != null) {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            loadPage();
        }
    }

    @Override
    public void onRefresh() {
        // The broadcast receiver, the refresh button and the retry taps all come through here.
        page = 1;
        loadPage();
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one returned.
        loadPage();
    }

    private void enableLoadMore() {
        swipeLayout.setLoadMoreEnabled(true);
        adapter.notifyDataSetChanged();
    }

    private void disableLoadMore() {
        swipeLayout.setLoadMoreEnabled(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Registered while attached, in pager order, so FragmentCtrler can reach this page by its
     * position.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentCtrler.getInstance().addListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removal shifts the indexes of later pages down by one in FragmentCtrler's list.
        FragmentCtrler.getInstance().removeListener(this);
    }

    @Override
    protected void lazyLoad() {
        // Loads once per created view, and only while the page is visible.
        if (pendingLoad && userVisible) {
            loadPage();
        }
    }
}
