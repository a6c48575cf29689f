/*
 * Shows a paged, pull-to-refresh list of verification applications whose request path comes from
 * the fragment's "type" argument. Every fetch goes through loadPage, which sends the shared params
 * map (page, status, token) and then either replaces or appends to the verifications list that the
 * adapter displays. Refresh, load-more, retry taps, the "refresh_list" broadcast and reload each
 * set page before calling it. The first load waits in pendingLoad until the fragment is visible,
 * and filter changes arrive through onReact from AuthenFragmentCtrler. Tapping a catchable item
 * can first claim it through catchApplication before its detail screen opens.
 */
package com.pelrovia.agent.fragment.me;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.pelrovia.agent.activity.account.ApplicationDetailActivity;
import com.pelrovia.agent.activity.account.AuthenFragmentCtrler;
import com.pelrovia.agent.adapter.me.AuthenticationListAdapter;
import com.pelrovia.agent.base.BaseFragment;
import com.pelrovia.agent.constants.ListConstants;
import com.pelrovia.agent.fragment.ListPageButtonManager;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.OnReactListener;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.authentication.Application;
import com.pelrovia.agent.model.authentication.CatchApplication;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class AuthenticationFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, OnReactListener {
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.iv_to_top)
    ImageView ivToTop;
    /**
     * Looked up by id in initViews rather than bound by annotation, so it is null until
     * onCreateView has run.
     */
    SwipeToLoadLayout swipeToLoadLayout;
    private ListPageButtonManager buttonManager;
    private AuthenticationListAdapter adapter = null;
    /**
     * Backing list shared with the adapter; loadPage clears or appends to it and then notifies the
     * adapter.
     */
    private List<Application.Verification> verifications = new ArrayList<>();
    private EmptyLayout emptyLayout;
    /**
     * Request path used by loadPage, taken from the matching ListConstants entry; stays null when
     * the argument matches no entry.
     */
    private String listType;
    /**
     * 1-based page sent as the page parameter: onLoadMore increments it, refresh and reload reset
     * it to 1, and a failed load steps it back.
     */
    private int page = 1;
    protected LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private View rootView;
    /**
     * True while a load is owed but has not run because the fragment was not visible; lazyLoad
     * consumes it.
     */
    private boolean pendingLoad = false;
    private CommonPopup popup;
    /**
     * Kept across loads, so a status filter merged in by reload or onReact stays in force for
     * later pages and refreshes.
     */
    private Map params = new HashMap();
    /**
     * Registered once for the "refresh_list" action in onCreateView and unregistered in onDestroy.
     */
    private refreshlist receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.list_recycler, container, false);
        ButterKnife.bind(this, rootView);
        readListType();
        initViews();
        buttonManager = new ListPageButtonManager(ivRefresh, ivToTop);
        // Marks the first load as owed; it runs here only when already visible, otherwise lazyLoad
        // runs it later.
        pendingLoad = true;
        if (userVisible) {
            loadPage();
            pendingLoad = false;
        }
        // The null check stops a second onCreateView on the same instance from registering a
        // second receiver.
        if (receiver == null) {
            receiver = new refreshlist();
            IntentFilter intentFilter = new IntentFilter("refresh_list");
            getContext().registerReceiver(receiver,intentFilter);
        }
        return rootView;
    }

    private void readListType() {
        // The loop has no break, so if several status entries share the id, the last one's other
        // value wins.
        String type = getArguments().getString("type");
        if (!TextUtils.isEmpty(type)) {
            for (int i = 0, size = ListConstants.verificationStatuses.size();
                 i < size; i++) {
                if (ListConstants.verificationStatuses.get(i).id.equals(type)) {
                    listType = ListConstants.verificationStatuses.get(i).other;
                }
            }
        }
    }

    private void initViews() {
        // Both floating buttons start hidden; loadPage's response and updateScrollButtons decide
        // when they appear.
        ivRefresh.setVisibility(View.GONE);
        ivToTop.setVisibility(View.GONE);

        emptyLayout = (EmptyLayout) rootView.findViewById(R.id.empty_layout);
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // Tapping the placeholder retries with whatever page currently holds.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                loadPage();
            }
        });
        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipe_to_load_layout);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);

        // The adapter gets the same list instance, so changes to verifications show after a
        // notify.
        adapter = new AuthenticationListAdapter(context, verifications);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        if (recyclerView.getLayoutManager() != null) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AuthenticationListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // canCatch 1 means the item can still be claimed, so the user is asked first: "否"
                // opens the detail screen without claiming, and "是" shows loading and claims it.
                if (verifications.get(position).canCatch == 1){
                    popup = new CommonPopup.Builder("确认接手审核？",40,getContext())
                            .setLayoutHeight(150)
                            .setCancelButton(View.VISIBLE,"否", new LeftButtonListen() {
                                @Override
                                public void onLeftButtonClick() {
                                    popup.dismiss();
                                    ApplicationDetailActivity.start(getContext(),verifications.get(position).id);
                                }
                            })
                            .setSureButton(View.VISIBLE, "是",new RightButtonListen() {
                                @Override
                                public void onRightClick() {
                                    popup.dismiss();
                                    emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                                    catchApplication(position,verifications.get(position).id);

                                }
                            })
                            .build();
                    popup.show();
                }else {
                    ApplicationDetailActivity.start(getContext(),verifications.get(position).id);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateScrollButtons();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Claims the item on the server by its id. Response code 1 shows a popup whose confirm button
     * reloads from page 1. Code 0 sets canCatch to 0 locally, so later taps skip the question, and
     * then opens the detail screen.
     */
    private void catchApplication(final int position, int id) {
        try {
            Map map = new HashMap();
            map.put("id",id);
            map.put("token", AppContext.getToken());
            OkHttpClientManager.postAsync("/verification/catch", new RequestCallback<BaseResponse<CatchApplication>>() {
                @Override
                public void onResponse(BaseResponse<CatchApplication> response) {
                    int code = response.getResult().code;
                   if (code == 1 ){
                       emptyLayout.setVisibility(View.GONE);
                       popup = new CommonPopup.Builder("审核任务已有其他人接手",40,getContext())
                               .setLayoutHeight(140)
                               .setSureButton(View.VISIBLE, "确认",new RightButtonListen() {
                                   @Override
                                   public void onRightClick() {
                                       popup.dismiss();
                                       page = 1;
                                       emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                                       loadPage();
                                   }
                               })
                               .build();
                       popup.show();
                    }
                   if (code == 0){
                       emptyLayout.setVisibility(View.GONE);
                       verifications.get(position).canCatch = 0;
                       adapter.notifyDataSetChanged();
                       ApplicationDetailActivity.start(getContext(),verifications.get(position).id);
                       adapter.notifyDataSetChanged();
                   }
                }

                @Override
                public void onError(Request request, Exception e) {
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            },map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateScrollButtons() {
        if (recyclerView != null) {
            // computeScrollOffset reads child 0, so an empty list must return before calling it.
            if (recyclerView.getChildCount() == 0) {
                return;
            }
            // The back-to-top button appears once the estimated offset passes 100 pixels.
            if (computeScrollOffset() > 100) {
                buttonManager.showToTop();
            } else {
                buttonManager.hideToTop();
            }
        }
    }

    // Estimated scroll distance, based on the height of the first visible child
    private int computeScrollOffset() {
        View topView = recyclerView.getChildAt(0);
        // Treats every row as being as tall as the first visible one. For example, first visible
        // position 3, height 200 and decorated bottom 120 give 4*200-120=680. Position 0 with
        // bottom 150 gives 50, which keeps the button hidden.
        return (layoutManager.findFirstVisibleItemPosition() + 1) * topView.getHeight() - layoutManager.getDecoratedBottom(topView);
    }
    @Override
    public void loadPage() {
        if (buttonManager != null) {
            buttonManager.hideAll();
        }
        // Before each request, page, the current token and a random r are written into the shared
        // map; status defaults to 0 only when nothing has set it.
        params.put("page",page);
        if (params.get("status") == null) {
            params.put("status",0);
        }
        // A new random value on each call makes consecutive request parameters differ, even for
        // the same page.
        params.put("r", Math.random());
        params.put("token", AppContext.getToken());
        // When logged out, no request is sent; the placeholder shows a message, and tapping it
        // opens LoginActivity.
        if (AppContext.isLoggedIn()) {
            OkHttpClientManager.getAsync(listType, new RequestCallback<BaseResponse<Application>>() {
                @Override
                public void onNeedLogin(Request request, String message) {
                    super.onNeedLogin(request, message);
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                }

                @Override
                public void onError(Request request, Exception e) {
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    // Undoes onLoadMore's increment so the next load-more asks for the same page
                    // again: a failed page 3 leaves page at 2, and the next pull requests 3.
                    if (page > 1) {
                        page--;
                    }
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                            onRefresh();
                        }
                    });
                    e.printStackTrace();
                    buttonManager.hideToTop();
                }

                @Override
                public void onResponse(BaseResponse<Application> response) {
                    buttonManager.showAll();
                    Application result = response.getResult();
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    // The page number echoed by the server, not the local field, decides whether
                    // the list is replaced.
                    if (result.page == 1) {
                        verifications.clear();
                        buttonManager.hideToTop();
                    }
                    // The no-data placeholder appears only when nothing is shown and nothing
                    // arrived, so an empty later page keeps the existing rows.
                    if (verifications.size() == 0 && (result.verificationList == null || result.verificationList.size() == 0)) {
                        emptyLayout.setErrorType(EmptyLayout.NODATA);
                        emptyLayout.setErrorImag(R.drawable.icon_auto_no_data);
                        emptyLayout.setErrorMessage(R.string.error_auto_no_data);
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
                    // An empty or missing list turns load-more off; otherwise the server's more
                    // flag decides, where 1 means another page exists.
                    if (result.verificationList == null || result.verificationList.isEmpty()) {
                        disableLoadMore();
                    } else {
                        verifications.addAll(result.verificationList);
                        adapter.notifyDataSetChanged();

                        if (result.more == 1) {
                            enableLoadMore();
                        } else {
                            disableLoadMore();
                        }
                    }
                }
            }, params);
        } else {
            emptyLayout.setErrorType(EmptyLayout.MESSAGE);
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
            emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
            });
        }
    }
    /**
     * Merges any given filters and loads page 1 right away, without waiting for visibility as
     * onReact does.
     */
    public void reload(Map map) {
        page = 1;
        if (map != null) {
            params.putAll(map);
        }
        if (emptyLayout != null) {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
        loadPage();
        pendingLoad = false;
    }
    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }
    @Override
    public void onLoadMore() {
        // Advances page before loading; loadPage's onError steps it back if the request fails.
        page++;
        loadPage();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadPage();
    }
    private void enableLoadMore() {
        swipeToLoadLayout.setLoadMoreEnabled(true);
        adapter.notifyDataSetChanged();
    }
    private void disableLoadMore() {
        swipeToLoadLayout.setLoadMoreEnabled(false);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registers with the AuthenFragmentCtrler singleton so onReact receives filter changes;
        // onDetach removes it again.
        AuthenFragmentCtrler.getInstance().addListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AuthenFragmentCtrler.getInstance().removeListener(this);
    }

    @Override
    protected void lazyLoad() {
        // Runs the owed load once; clearing pendingLoad makes later calls do nothing until
        // onCreateView or onReact sets it again.
        if (pendingLoad) {
            Log.d("AuthenticationFragment", "lazyLoad: " + pendingLoad);
            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            loadPage();
            pendingLoad = false;
        }
    }

    @Override
    public void onReact(Map map) {
        // Only merges the filters and marks a load as owed; the fetch waits for the next lazyLoad,
        // and page keeps its current value.
        pendingLoad = true;
        if (map != null && !map.isEmpty()) {
            params.putAll(map);
        }
    }
    private  class refreshlist extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an intent whose "refresh" extra is true reloads from page 1; any other is just
            // logged.
            boolean refresh = intent.getBooleanExtra("refresh", false);
            if (refresh) {
                page = 1;
                loadPage();
            }
            Log.d("AuthenticationFragment", "onReceive: "+refresh);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(receiver);
    }
}
