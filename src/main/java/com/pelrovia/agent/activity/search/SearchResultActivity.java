/*
 * Shows paged server search results for one kind of record in a single RecyclerView, with the kind
 * chosen by an integer in the launching intent. createIntent packs the type, the keyword and extra
 * filter pairs. bindViews unpacks them, initViews wires the one adapter for that type, and
 * loadData requests a page whose reply flows into handleLoadResult, which replaces or appends rows
 * and toggles load-more. Pull-down resets the page to 1, and pull-up reuses the page left by the
 * last reply. Several row types offer a take-over popup that posts a catch request before opening
 * a detail screen.
 */
package com.pelrovia.agent.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.CommonPopup;
import com.app.view.EmptyLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.AddOrUpdateSupplierActivity;
import com.pelrovia.agent.activity.LoginActivity;
import com.pelrovia.agent.activity.account.ApplicationDetailActivity;
import com.pelrovia.agent.activity.bill.BillDetailActivity;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.activity.hybrid.AllocationDetailActivity;
import com.pelrovia.agent.activity.hybrid.PurchaseDetailActivity;
import com.pelrovia.agent.activity.loan.LoanDetailActivity;
import com.pelrovia.agent.activity.member.MemberEditActivity;
import com.pelrovia.agent.adapter.bill.BillListAdapter;
import com.pelrovia.agent.adapter.goods.GoodsListAdapter;
import com.pelrovia.agent.adapter.loan.LoanListAdapter;
import com.pelrovia.agent.adapter.me.AuthenticationListAdapter;
import com.pelrovia.agent.adapter.me.MemberSearchResultAdapter;
import com.pelrovia.agent.adapter.me.UpStreamSuppliersAdapter;
import com.pelrovia.agent.adapter.purchase.NewPurchaseListAdapter;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.interfaces.DelCallBack;
import com.pelrovia.agent.interfaces.IOnRecyclerViewItemClickListenr;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.account.MembersEntity;
import com.pelrovia.agent.model.authentication.Application;
import com.pelrovia.agent.model.authentication.CatchApplication;
import com.pelrovia.agent.model.bill.BillListEntity;
import com.pelrovia.agent.model.bill.BillListResponse;
import com.pelrovia.agent.model.goods.GoodsListEntity;
import com.pelrovia.agent.model.goods.GoodsListResponse;
import com.pelrovia.agent.model.loan.LoanListEntity;
import com.pelrovia.agent.model.loan.LoanListResponse;
import com.pelrovia.agent.model.member.Member;
import com.pelrovia.agent.model.member.UpStreamSuppliersEntity;
import com.pelrovia.agent.model.purchase.updatefileImg.PurchaseItemModel;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.service.AgentMemberService;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Implements both swipe listeners so the layout's pull-down and pull-up gestures call onRefresh
 * and onLoadMore. Also implements the supplier listener so the supplier adapter's edit action
 * reaches onUpdateClick.
 */
public class SearchResultActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, UpStreamSuppliersAdapter.SuppliersListener {
    SwipeToLoadLayout swipeLayout;
    protected RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;

    /**
     * The result lists below are created once and only changed in place with clear, addAll, set or
     * remove, never reassigned. This matters because each adapter is built around the same list
     * instance and is redrawn with notifyDataSetChanged after a change.
     */
    private List<LoanListEntity.Loan> loans = new ArrayList<>();
    /**
     * initViews creates at most one of these adapters, according to searchType; the others stay
     * null, so code that touches an adapter must first check the type.
     */
    private LoanListAdapter loanAdapter = null;

    private List<PurchaseItemModel.Purchases> purchases = new ArrayList<>();
    private NewPurchaseListAdapter purchaseAdapter = null;

    private List<GoodsListEntity.Goods> goodsList = new ArrayList<>();
    private GoodsListAdapter goodsAdapter = null;

    private List<BillListEntity.Bills> bills = new ArrayList<>();
    private BillListAdapter billAdapter = null;

    /**
     * Rows for searchType 4; their edit action comes back through onUpdateClick.
     */
    private List<UpStreamSuppliersEntity.Sellers> suppliers = new ArrayList<>();
    private UpStreamSuppliersAdapter supplierAdapter = null;

    /**
     * Rows for searchType 51; delete, edit and default-receiver actions index into this list by
     * position.
     */
    private List<Member> members = new ArrayList<>();
    private MemberSearchResultAdapter memberAdapter = null;


    /**
     * Rows for searchType 500, the verification search.
     */
    private List<Application.Verification> verifications = new ArrayList<>();
    private AuthenticationListAdapter authenticationAdapter = null;


    /**
     * Next page number to request. onRefresh resets it to 1, and handleLoadResult sets it to the
     * server-reported page plus one, so a reply saying page 3 makes the next load-more ask for
     * page 4.
     */
    private int page = 1;
    /**
     * initViews and loadData also handle 4 for suppliers, 51 for members and 500 for
     * verifications; any other value gets no adapter and no request. It stays 0 when the intent
     * carries no type.
     */
    private int searchType = 0;     // 借款：1 采购：0 商品：2 账单：3
    /**
     * Sent as the keyword parameter on every list request, and shown as the title when non-empty.
     */
    private String keyword = "";
    /**
     * Popups live in fields so their own button listeners can dismiss them. actionPopup is shared
     * by the loan and purchase flows and memberPopup by the delete and default-receiver flows, so
     * only the most recently built one is reachable.
     */
    private CommonPopup actionPopup, memberPopup;
    CommonPopup goodsPopup;

    /**
     * Parallel lists in which extraKeys.get(i) pairs with extraValues.get(i); loadData adds the
     * pairs only when both are present and equal in size.
     */
    private ArrayList<String> extraKeys, extraValues;
    private EmptyLayout emptyLayout;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.iv_to_top)
    ImageView ivToTop;
    private TextView tipMessage;


    /**
     * The map is flattened into two parallel string lists in the map's own iteration order, so
     * each key keeps its value's index through the intent. For example, a map holding status=2
     * becomes key=[status] and value=[2]. A null map adds neither list, and loadData then sends
     * only page, token and keyword.
     */
    public static Intent createIntent(Context context, int type, String keyword, Map<String, String> params) {
        Intent i = new Intent(context, SearchResultActivity.class);
        i.putExtra("type", type);
        i.putExtra("keyword", keyword);

        if (params != null) {
            ArrayList<String> keys = new ArrayList<String>();
            ArrayList<String> values = new ArrayList<String>();
            for (String s : params.keySet()) {
                keys.add(s);
                values.add(params.get(s));
            }
            i.putStringArrayListExtra("key", keys);
            i.putStringArrayListExtra("value", values);

        }
        return i;
    }


    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        // The refresh and scroll-to-top buttons are hidden for this screen, and nothing in this
        // class shows them again.
        ivRefresh.setVisibility(View.GONE);
        ivToTop.setVisibility(View.GONE);
        tipMessage = findViewById(R.id.tv_tip_message);
        setTitleText("搜索结果");
        Intent i = getIntent();
        // The default of 1 is never used because the read is guarded by hasExtra; without the
        // extra, searchType keeps its initial 0, the purchase search.
        if (i.hasExtra("type")) {
            searchType = i.getIntExtra("type", 1);
        }
        // An empty keyword leaves the generic title set above; a non-empty one replaces it.
        if (i.hasExtra("keyword")) {
            keyword = i.getStringExtra("keyword");
            if (keyword.length() > 0) {
                setTitleText(keyword);
            }
        }
        if (i.hasExtra("key")) {
            extraKeys = i.getStringArrayListExtra("key");
            extraValues = i.getStringArrayListExtra("value");
        }

        // initViews must run before loadData because it creates the adapter that handleLoadResult
        // notifies and sets up the swipe and empty layouts that the load callbacks update.
        initViews();
        loadData();
    }

    /**
     * The empty layout starts in its loading state and stays there until the first reply or error
     * changes it.
     */
    private void initViews() {
        emptyLayout = findViewById(R.id.empty_layout);
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        swipeLayout = findViewById(R.id.swipe_to_load_layout);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);

        // setupLayoutManager is called before any adapter is attached, so on this first call it
        // finds no earlier manager and scrolls to 0.
        recyclerView = ((RecyclerView) findViewById(R.id.swipe_target));
        setupLayoutManager();

        // For loan rows, a row flagged needCatch asks for confirmation first, and any other row
        // opens the loan detail directly.
        if (searchType == 1) {
            loanAdapter = new LoanListAdapter(loans, this);
            loanAdapter.setOnItemClickListener(new LoanListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final boolean needCatch, final int loanId, final int position) {
                    if (!needCatch) {
                        startActivity(LoanDetailActivity.newIntentById(SearchResultActivity.this, loanId));
                    } else {
                        // Choosing yes posts a catch request for this loan; choosing no skips the
                        // request and opens the detail.
                        actionPopup = new CommonPopup.Builder("确认接手？", 60, SearchResultActivity.this)
                                .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                                    @Override
                                    public void onRightClick() {
                                        //调用抢单接口
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("token", AppContext.getToken());
                                        map.put("id", loanId);
                                        // A failed request only closes the popup and leaves the
                                        // row unchanged.
                                        OkHttpClientManager.postAsync("/loan/catch", new RequestCallback<BaseResponse>() {
                                            @Override
                                            public void onError(Request request, Exception e) {
                                                e.printStackTrace();
                                                actionPopup.dismiss();

                                            }

                                            @Override
                                            public void onResponse(BaseResponse response) {
                                                actionPopup.dismiss();
                                                // The row is marked as no longer catchable on any
                                                // reply, even one with a nonzero code, but the
                                                // detail opens only when code is 0.
                                                LoanListEntity.Loan data = loans.get(position);
                                                data.canCatch = 0;
                                                loans.set(position, data);
                                                loanAdapter.notifyDataSetChanged();
                                                if (response.code == 0) {
                                                    startActivity(LoanDetailActivity.newIntentById(SearchResultActivity.this, loanId));
                                                }

                                            }
                                        }, map);

                                    }
                                })
                                .setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
                                    @Override
                                    public void onLeftButtonClick() {
                                        actionPopup.dismiss();
                                        startActivity(LoanDetailActivity.newIntentById(SearchResultActivity.this, loanId));
                                    }
                                }).setLayoutHeight(200).build();
                        actionPopup.show();

                    }
                }
            });
            recyclerView.setAdapter(loanAdapter);
        } else if (searchType == 4) {
            supplierAdapter = new UpStreamSuppliersAdapter(this, suppliers);
            recyclerView.setAdapter(supplierAdapter);
            supplierAdapter.setSuppliersListener(this);
        } else if (searchType == 0) {
            purchaseAdapter = new NewPurchaseListAdapter(SearchResultActivity.this, purchases);
            purchaseAdapter.setOnItemClickListener(new NewPurchaseListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position, final int action) {
                    // businessId is turned into a string because both the catch request and
                    // openPurchaseDetail send the id in that form.
                    final String purchaseId = "" + purchases.get(position).businessId;
                    Log.d("SearchResultActivity", "onItemClick: purchaseId=" + purchaseId);

                    // Only rows whose canCatch is exactly 1 get the take-over popup; every other
                    // value opens the detail at once.
                    if (purchases.get(position).canCatch == 1) {        //是否可接单
                            actionPopup = new CommonPopup.Builder("确认接手？", 60, SearchResultActivity.this)
                                    .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                                        @Override
                                        public void onRightClick() {
                                            //调用抢单接口

                                            Map<String, Object> map = new HashMap<>();
                                            map.put("id", purchaseId);
                                            map.put("token", AppContext.getToken());
                                            // Shows the loading layout while the catch request
                                            // runs; both callbacks hide it again.
                                            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                                            // The catch endpoint follows the row's action: 3 posts
                                            // to the purchase-order endpoint and 2 to the
                                            // allocation endpoint, the same split
                                            // openPurchaseDetail uses to pick the detail screen.
                                            String url = null;
                                            if (action == 3) {      //采购
                                                url = "/purchase-order/catch";
                                            }

                                            if (action == 2) {      //调拨
                                                url = "/allocation/catch";
                                            }

                                            // Any reply opens the detail, whatever its code; an
                                            // error only logs and hides the loading layout.
                                            OkHttpClientManager.postAsync(url, new RequestCallback<BaseResponse<PurchaseItemModel>>() {
                                                @Override
                                                public void onResponse(BaseResponse<PurchaseItemModel> response) {
                                                    openPurchaseDetail(action, purchaseId);      //接手跳转到详情
                                                    emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                                }

                                                @Override
                                                public void onError(Request request, Exception e) {
                                                    super.onError(request, e);
                                                    Log.d("SearchResultActivity", "onError: " + e.toString());
                                                    emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                                }
                                            }, map);
                                        }
                                    })
                                    .setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
                                        @Override
                                        public void onLeftButtonClick() {
                                            // Declining skips the catch request and just opens the
                                            // matching detail screen.
                                            openPurchaseDetail(action, purchaseId);
                                        }
                                    }).setLayoutHeight(200).build();
                            actionPopup.show();


                    } else {
                        openPurchaseDetail(action, purchaseId);
                    }

                }
            });
            recyclerView.setAdapter(purchaseAdapter);
        } else if (searchType == 2) {
            // Goods rows pass their id and catch flag straight to the listener: canCatch 1 goes
            // through showGoodsCatchConfirm, and anything else opens the goods detail.
            goodsAdapter = new GoodsListAdapter(goodsList, this, new IOnRecyclerViewItemClickListenr() {
                @Override
                public void onItemClick(int goodsId, int canCatch) {
                    if (canCatch == 1) {
                        showGoodsCatchConfirm(goodsId);
                    } else {
                        startActivity(GoodsDetailActivity.newIntent(SearchResultActivity.this, goodsId));
                    }

                }
            });
            recyclerView.setAdapter(goodsAdapter);
        } else if (searchType == 3) {
            // The tip message is hidden only for bill searches; other types leave it as the layout
            // defines it.
            tipMessage.setVisibility(View.GONE);
            billAdapter = new BillListAdapter(bills, SearchResultActivity.this);
            // Bill rows always open the bill detail; there is no catch step for this type.
            billAdapter.setOnItemClickListener(new BillListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int billId) {
                    startActivity(BillDetailActivity.newIntent(SearchResultActivity.this, billId));
                }
            });
            recyclerView.setAdapter(billAdapter);
        } else if (searchType == 51) {
            // Member rows offer delete, edit and default-receiver actions, each keyed by the row's
            // position in members.
            memberAdapter = new MemberSearchResultAdapter(this,members);
            memberAdapter.setOnItemClickListener(new MemberSearchResultAdapter.OnItemClickListener() {
                @Override
                public void onDeleteClick(View view, final int position) {
                    // The id is read now, before the popup shows, so the delete request targets
                    // the member shown when the row was clicked.
                    final int memberId = members.get(position).id;
                    String tip = "确定删除子账号？";
                    memberPopup = new CommonPopup.Builder(tip, 30, SearchResultActivity.this)
                            .setLayoutHeight((int) (30 * 5.0))
                            .setCancelButton(View.VISIBLE, "取消", new LeftButtonListen() {
                                @Override
                                public void onLeftButtonClick() {
                                    memberPopup.dismiss();
                                }
                            })
                            .setSureButton(View.VISIBLE, "确定", new RightButtonListen(){
                                @Override
                                public void onRightClick() {
                                    // The loading indicator shown here is cleared by
                                    // deleteMember's callbacks on either outcome.
                                    showDefaultLoading();
                                    deleteMember(memberId, position);
                                    memberPopup.dismiss();
                                }
                            })
                            .build();
                    memberPopup.show();
                }

                @Override
                public void onEditClick(View view, int position) {
                    // Passes the whole Member object to the edit screen rather than only its id.
                    Intent intent = MemberEditActivity.newEditIntent(getApplicationContext(), members.get(position));
                    startActivity(intent);
                }

                @Override
                public void onChangeReceptionClick(View view, int position) {
                    // Only members with canService == 1 can become the default receiver; others
                    // get an informational popup with a single button. Both branches assign
                    // memberPopup, so show below serves either one.
                    if (members.get(position).canService==1) {
                        String tip = "确认设置为默认接单？";
                        memberPopup = new CommonPopup.Builder(tip, 30, SearchResultActivity.this)
                                .setLayoutHeight((int) (30 * 5.0))
                                .setCancelButton(View.VISIBLE, "取消", new LeftButtonListen() {
                                    @Override
                                    public void onLeftButtonClick() {
                                        memberPopup.dismiss();
                                    }
                                })
                                .setSureButton(View.VISIBLE, "确认", new RightButtonListen() {
                                    @Override
                                    public void onRightClick() {
                                        // The popup closes first; changeReception then shows its
                                        // own loading indicator and posts the change.
                                        memberPopup.dismiss();
                                        changeReception(position);
                                    }
                                })
                                .build();
                    }
                    else {
                        // Without service permission, only an acknowledgement popup with a single
                        // button is built, and it takes no action.
                        String tip = "此账号没有权限";
                        memberPopup = new CommonPopup.Builder(tip, 30, SearchResultActivity.this)
                                .setLayoutHeight((int) (30 * 5.0))
                                .setSureButton(View.VISIBLE, "确定", new RightButtonListen() {
                                    @Override
                                    public void onRightClick() {
                                        memberPopup.dismiss();
                                    }
                                })
                                .build();
                    }
                    memberPopup.show();
                }
            });
            recyclerView.setAdapter(memberAdapter);
        } else if (searchType == 500) {        //认证搜索
            // Verification rows with canCatch 1 ask whether to take over the review; the rest open
            // the application detail directly.
            authenticationAdapter = new AuthenticationListAdapter(SearchResultActivity.this, verifications);
            authenticationAdapter.setOnItemClickListener(new AuthenticationListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    if (verifications.get(position).canCatch == 1) {        //可接手
                        new CommonPopup.Builder("确认接手审核？", 40, SearchResultActivity.this)
                                .setLayoutHeight(150)
                                .setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
                                    @Override
                                    public void onLeftButtonClick() {
                                        // Declining opens the application detail without sending a
                                        // catch request.
                                        ApplicationDetailActivity.start(SearchResultActivity.this, verifications.get(position).id);

                                    }
                                })
                                .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                                    @Override
                                    public void onRightClick() {
                                        // The loading layout shown here is hidden by
                                        // catchApplication when the reply code is 0 or 1.
                                        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                                        catchApplication(position, verifications.get(position).id);
                                    }
                                })
                                .build().show();

                    } else {
                        ApplicationDetailActivity.start(SearchResultActivity.this, verifications.get(position).id);

                    }
                }
            });
            recyclerView.setAdapter(authenticationAdapter);
        }
    }

    /**
     * Posts a catch request for one verification and branches on the code inside the reply's
     * result. Code 1 means someone else already took the task, so a popup offers to reload the
     * list. Code 0 marks the row as no longer catchable and opens its detail. Any other code
     * changes nothing, and a network error calls loadData again. The position indexes
     * verifications as it was when the row was clicked.
     */
    private void catchApplication(final int position, int id) {

        try {
            Map<String, Object> map = new HashMap<>();
            map.put("id", id);
            map.put("token", AppContext.getToken());
            OkHttpClientManager.postAsync("/verification/catch", new RequestCallback<BaseResponse<CatchApplication>>() {
                @Override
                public void onResponse(BaseResponse<CatchApplication> response) {
                    // The code checked here comes from the CatchApplication result, not from the
                    // outer response.
                    int code = response.getResult().code;
                    if (code == 1) {
                        emptyLayout.setVisibility(View.GONE);
                        new CommonPopup.Builder("审核任务已有其他人接手", 40, SearchResultActivity.this)
                                .setLayoutHeight(140)
                                .setSureButton(View.VISIBLE, "确认", new RightButtonListen() {
                                    @Override
                                    public void onRightClick() {
                                        //重新获取接口
                                        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                                        loadData();
                                    }
                                })
                                .build().show();
                    }
                    if (code == 0) {
                        emptyLayout.setVisibility(View.GONE);
                        // Clearing the flag locally stops this row from offering take-over again
                        // without waiting for a reload.
                        verifications.get(position).canCatch = 0;
                        ApplicationDetailActivity.start(SearchResultActivity.this, verifications.get(position).id);
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    loadData();
                }
            }, map);
        } catch (Exception e) {
            // Any exception while building or posting the request is only printed, and the loading
            // layout keeps its current state.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 is the one onUpdateClick uses for the supplier edit screen; only a
        // RESULT_OK return triggers a reload from page 1.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    /**
     * Cancel closes the popup and opens the goods detail without catching; confirm posts the catch
     * through catchGoods. The popup is kept in goodsPopup so its cancel listener can reach it.
     */
    private void showGoodsCatchConfirm(final int goodsId) {
        goodsPopup = new CommonPopup.Builder("确认接手？", 40, this).setLayoutHeight(160)
                .setCancelButton(View.VISIBLE, "取消", new LeftButtonListen() {
                    @Override
                    public void onLeftButtonClick() {
                        goodsPopup.dismiss();
                        startActivity(GoodsDetailActivity.newIntent(SearchResultActivity.this, goodsId));
                    }
                })
                .setSureButton(View.VISIBLE, "确定", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        catchGoods(goodsId);
                    }
                }).build();
        goodsPopup.show();
    }

    /**
     * Any reply opens the goods detail regardless of its content; an error shows a toast and stays
     * on the results. Both paths call dismissLoading.
     */
    private void catchGoods(final int goodsId) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppContext.getToken());
        map.put("id", goodsId);
        OkHttpClientManager.postAsync("/goods/catch", new RequestCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissLoading();
                startActivity(GoodsDetailActivity.newIntent(SearchResultActivity.this, goodsId));
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                dismissLoading();
                AppContext.showToast("接手失败");
            }
        }, map);
    }


    /**
     * Maps the row action to a detail screen, 3 for purchase and 2 for allocation, and passes the
     * id as a string extra named id.
     */
    private void openPurchaseDetail(int action, String id) {
        Intent intent = new Intent();
        if (action == 3) {
            intent.setClass(this, PurchaseDetailActivity.class);
        }
        if (action == 2) {
            intent.setClass(SearchResultActivity.this, AllocationDetailActivity.class);
        }
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Asks the member service to cancel the member. On a delete response, the row at the captured
     * position is removed and the list redrawn; onDelete only clears the loading indicator.
     */
    private void deleteMember(int  memberId, final int position){
        AgentMemberService.cancelMember(new DelCallBack() {
            @Override
            public void onDeleteResponse(NewBaseResponse response) {
                dismissLoading();
                members.remove(position);
                memberAdapter.notifyDataSetChanged();
            }
            @Override
            public void onDelete() {
                dismissLoading();
            }
        },memberId);
    }

    /**
     * Replaces the list's layout manager with a new vertical LinearLayoutManager and scrolls to
     * the first fully visible row of the old one. The cast assumes any earlier manager was a
     * LinearLayoutManager.
     */
    private void setupLayoutManager() {
        int positionToRestore = 0;
        if (recyclerView.getLayoutManager() != null) {
            positionToRestore = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.scrollToPosition(positionToRestore);
    }


    /**
     * Builds the request parameters and sends the list request for the current searchType.
     * Successful replies go to handleLoadResult, and failures go to showLoadError.
     */
    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("token", AppContext.getToken());
        params.put("keyword", keyword);
        // Extra pairs are added after page, token and keyword, so an extra using one of those keys
        // overrides the standard value. Lists of different sizes are ignored entirely.
        if (extraKeys != null && extraValues != null && extraKeys.size() == extraValues.size()) {
            for (int i = 0; i < extraKeys.size(); i++) {
                params.put(extraKeys.get(i), extraValues.get(i));
            }
        }
        String url = "";
        RequestCallback requestCallback = null;
        // The purchase search uses RequestUtil and returns early; the other types fill url and
        // requestCallback for the shared GET at the end. An unknown type returns without a
        // request, leaving the loading layout on screen.
        switch (searchType) {
            case 0:
                // This branch goes through RequestUtil with IResponse callbacks, so it has only
                // success and error handlers.
                RequestUtil.request("order/get-list", params, new IResponse<NewBaseResponse<PurchaseItemModel>>() {
                    @Override
                    public void onSuccess(NewBaseResponse<PurchaseItemModel> response) {
                        PurchaseItemModel data = response.getResult();
                        handleLoadResult(data.page, data.more, data.purchasesList);


                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showLoadError();
                    }
                });
                return;
            case 1:
                url = "/loan/get-list";
                requestCallback = new RequestCallback<LoanListResponse>() {
                    @Override
                    public void onResponse(LoanListResponse response) {
                        LoanListEntity data = response.getResult();
                        handleLoadResult(data.page, data.more, data.loans);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        showLoadError();
                        e.printStackTrace();
                    }

                    // When the server asks for login, the empty layout shows its message plus a
                    // tap prompt, and a tap opens the login screen. The same handler is repeated
                    // in each OkHttpClientManager branch below.
                    @Override
                    public void onNeedLogin(Request request, String s) {
                        emptyLayout.showErrorMessage(EmptyLayout.MESSAGE, s + "\r\n点击屏幕登录");
                        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(SearchResultActivity.this, LoginActivity.class));
                            }
                        });
                    }
                };
                break;
            case 2:
                url = "/goods/get-list";
                requestCallback = new RequestCallback<GoodsListResponse>() {
                    @Override
                    public void onResponse(GoodsListResponse response) {
                        GoodsListEntity data = response.getResult();
                        handleLoadResult(data.page, data.more, data.goodsList);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        showLoadError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNeedLogin(Request request, String s) {
                        emptyLayout.showErrorMessage(EmptyLayout.MESSAGE, s + "\r\n点击屏幕登录");
                        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(SearchResultActivity.this, LoginActivity.class));
                            }
                        });
                    }
                };
                break;
            case 3:
                url = "/bill/get-list";
                requestCallback = new RequestCallback<BillListResponse>() {
                    @Override
                    public void onResponse(BillListResponse response) {
                        BillListEntity data = response.getResult();
                        handleLoadResult(data.page, data.more, data.billList);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        showLoadError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNeedLogin(Request request, String s) {
                        emptyLayout.showErrorMessage(EmptyLayout.MESSAGE, s + "\r\n点击屏幕登录");
                        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(SearchResultActivity.this, LoginActivity.class));
                            }
                        });
                    }
                };
                break;
            case 4:
                url = "/seller/get-list";
                requestCallback = new RequestCallback<BaseResponse<UpStreamSuppliersEntity>>() {
                    @Override
                    public void onResponse(BaseResponse<UpStreamSuppliersEntity> response) {
                        // Only a result with a non-null sellers list is passed on; otherwise this
                        // reply updates neither the list nor the layouts.
                        if (response.getResult() != null) {
                            if (response.getResult().sellers != null) {
                                handleLoadResult(response.getResult().page, response.getResult().more, response.getResult().sellers);
                            }
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        showLoadError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNeedLogin(Request request, String s) {
                        emptyLayout.showErrorMessage(EmptyLayout.MESSAGE, s + "\r\n点击屏幕登录");
                        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(SearchResultActivity.this, LoginActivity.class));
                            }
                        });
                    }
                };
                break;
            case 51:
                url = "/agent/member/get-list";
                requestCallback = new RequestCallback<BaseResponse<MembersEntity>>() {
                    @Override
                    public void onResponse(BaseResponse<MembersEntity> response) {
                        MembersEntity data = response.getResult();
                        Log.i("search",data.members+"");
                        handleLoadResult(data.page, data.more, data.members);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        showLoadError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNeedLogin(Request request, String s) {
                        emptyLayout.showErrorMessage(EmptyLayout.MESSAGE, s + "\r\n点击屏幕登录");
                        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(SearchResultActivity.this, LoginActivity.class));
                            }
                        });
                    }
                };
                break;
            case 500:
                url = "/verification/get-list";
                requestCallback = new RequestCallback<BaseResponse<Application>>() {
                    @Override
                    public void onResponse(BaseResponse<Application> response) {
                        Application data = response.getResult();
                        Log.i("search",data.verificationList+"");
                        handleLoadResult(data.page, data.more, data.verificationList);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        showLoadError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNeedLogin(Request request, String s) {
                        emptyLayout.showErrorMessage(EmptyLayout.MESSAGE, s + "\r\n点击屏幕登录");
                        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(SearchResultActivity.this, LoginActivity.class));
                            }
                        });
                    }
                };
                break;
            default:
                return;
        }
        // Shared GET for every branch that set url and requestCallback above; params carry the
        // page, token, keyword and any extras.
        OkHttpClientManager.getAsync(url, requestCallback, params);
    }


    /**
     * A failed list load stops the pull indicators and shows the error layout; tapping it reloads
     * from page 1.
     */
    private void showLoadError() {
        // Both indicators are stopped because a failure can come from either a pull-down refresh
        // or a pull-up load.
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
    }

    /**
     * Common end of every successful list load. For example, a reply with page 1, more 1 and 20
     * rows sets page to 2, clears the current list, appends the 20 rows and enables load-more; the
     * next pull-up then requests page 2 and appends. data is a raw List because each branch passes
     * a different element type, which must match the list chosen by searchType.
     */
    private void handleLoadResult(int currentPage, int hasMore, List data) {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        // Follows the page number the server reports, not the one that was requested.
        this.page = currentPage + 1;
        // A null or empty page shows the no-data layout, and tapping it reloads from page 1.
        if (data == null || data.size() == 0) {
            emptyLayout.setErrorType(EmptyLayout.NODATA);
            emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    onRefresh();
                }
            });

        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        // Page 1 means a fresh search or refresh, so old rows are dropped before new ones are
        // added; later pages append to what is already there. The clear also happens when the new
        // page is empty.
        if (currentPage == 1) {
            switch (searchType) {
                case 0:
                    purchases.clear();
                    break;
                case 1:
                    loans.clear();
                    break;

                case 2:
                    goodsList.clear();
                    break;
                case 3:
                    bills.clear();
                    break;
                case 4: suppliers.clear();
                break;

                case 51: members.clear();
                break;
                case 500:   verifications.clear();
                    break;
                default:
                    break;
            }
        }
        // Rows are added to the list matching searchType, and that list's adapter is redrawn.
        if (data != null && !data.isEmpty()) {
            switch (searchType) {
                case 0:
                    purchases.addAll(data);
                    purchaseAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    loans.addAll(data);
                    loanAdapter.notifyDataSetChanged();
                    break;

                case 2:
                    goodsList.addAll(data);
                    goodsAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    bills.addAll(data);
                    billAdapter.notifyDataSetChanged();
                    break;
                case 4: suppliers.addAll(data);
                supplierAdapter.notifyDataSetChanged();
                break;
                case 51:

                    members.addAll(data);
                    memberAdapter.notifyDataSetChanged();
                    break;
                case 500:
                    verifications.addAll(data);
                    authenticationAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

            // Load-more stays enabled only when the server reports more as 1; any other value
            // disables it.
            if (hasMore == 1) {
                notifyAdaptersHasMore();
            } else {
                notifyAdaptersNoMore();
            }
        } else {
            // A null or empty page also disables load-more.
            notifyAdaptersNoMore();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }


    @Override
    public void onRefresh() {
        // Resetting to page 1 makes handleLoadResult clear the list before adding the new rows.
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Uses the page value handleLoadResult left, which is one past the last page received.
        loadData();
    }

    /**
     * Enables the pull-up gesture and redraws the adapter for types 0, 1, 2, 3 and 51. Supplier
     * and verification searches only get the toggle; handleLoadResult has already redrawn their
     * adapters before calling this.
     */
    private void notifyAdaptersHasMore() {
        swipeLayout.setLoadMoreEnabled(true);
        if (searchType == 1) {
            loanAdapter.notifyDataSetChanged();
            return;
        }
        if (searchType == 0) {
            purchaseAdapter.notifyDataSetChanged();
            return;
        }
        if (searchType == 2) {
            goodsAdapter.notifyDataSetChanged();
            return;
        }
        if (searchType == 3) {
            billAdapter.notifyDataSetChanged();
            return;
        }
        if (searchType == 51) {
            memberAdapter.notifyDataSetChanged();
            return;
        }

    }

    /**
     * Works like notifyAdaptersHasMore but disables the pull-up gesture; handleLoadResult also
     * calls it after an empty page.
     */
    private void notifyAdaptersNoMore() {
        swipeLayout.setLoadMoreEnabled(false);
        if (searchType == 1) {
            loanAdapter.notifyDataSetChanged();
            return;
        }
        if (searchType == 0) {
            purchaseAdapter.notifyDataSetChanged();
            return;
        }
        if (searchType == 2) {
            goodsAdapter.notifyDataSetChanged();
            return;
        }
        if (searchType == 3) {
            billAdapter.notifyDataSetChanged();
            return;
        }
        if (searchType == 51) {
            memberAdapter.notifyDataSetChanged();
            return;
        }
    }

    /**
     * Posts the member's id, as a string named user_id, to make that member the default receiver.
     * Success reloads from page 1 so the list shows the new default; failure only logs. Both
     * callbacks clear the loading indicator.
     */
    private void changeReception(final int position){

        showDefaultLoading();

        Member member = members.get(position);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("token", AppContext.getToken());
        params.put("user_id", Integer.toString(member.id));
        OkHttpClientManager.postAsync("/agent/member/change-reception", new RequestCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissLoading();
                onRefresh();
                Log.d("SearchResultActivity", "onSuccess: 修改成功");
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                dismissLoading();
                Log.d("SearchResultActivity", "onError: 修改失败");
            }
        }, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the member search reloads on resume; the other types keep their current rows.
        if(searchType == 51) {
            // 从成员编辑页返回时重新加载成员列表
            page = 1;
            loadData();
        }
    }

    /**
     * Opens the supplier edit screen with the selected seller and a title, using request code 200
     * so onActivityResult reloads the list when the screen returns RESULT_OK.
     */
    @Override
    public void onUpdateClick(int position) {
        UpStreamSuppliersEntity.Sellers seller = suppliers.get(position);
        startActivityForResult(new Intent(SearchResultActivity.this, AddOrUpdateSupplierActivity.class)
                .putExtra("seller", seller)
                .putExtra("title", "修改卖方信息"), 200);
    }
}
