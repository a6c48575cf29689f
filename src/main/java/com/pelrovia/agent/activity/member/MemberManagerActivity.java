/*
 * Shows a paged list of members with pull-to-refresh and load-more, and lets the user set a member
 * for reception, delete one, or open one for editing. Every load goes through loadMembers, which
 * sends the shared page number and params map. On the reply it clears the list for page one,
 * appends the results, and lets the response's more flag decide whether load-more stays on. The
 * page field is set to one by refresh, resume and the refresh icon, raised by load-more, and
 * lowered again when a load-more request fails. The adapter holds this same members list, so each
 * change is followed by notifyDataSetChanged.
 */
package com.pelrovia.agent.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DefaultItemAnimator;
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

import com.app.view.CommonPopup;
import com.app.view.EmptyLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.search.IndexSearchActivity;
import com.pelrovia.agent.adapter.me.MemberSearchResultAdapter;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.fragment.ListPageButtonManager;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.interfaces.DelCallBack;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.member.Member;
import com.pelrovia.agent.model.member.MemberListResult;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.service.AgentMemberService;
import com.pelrovia.agent.utils.TDevice;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class MemberManagerActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_to_load_layout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.iv_to_top)
    ImageView ivToTop;

    /**
     * Built around the members list itself, so changes to members show once notifyDataSetChanged
     * is called.
     */
    private MemberSearchResultAdapter adapter;
    protected LinearLayoutManager layoutManager; // 容器布局管理器
    private ListPageButtonManager buttonManager;
    /**
     * Rows in display order; positions passed to the adapter's click callbacks index straight into
     * this list.
     */
    private ArrayList<Member> members=new ArrayList<>();
    /**
     * Reused by every loadMembers call; page, r and token are overwritten each time.
     */
    private Map params=new HashMap();
    /**
     * The dialog on screen now, kept in a field so the button listeners built with it can dismiss
     * it; each new dialog replaces it.
     */
    private CommonPopup popup;
    private Member selectedMember;
    /**
     * One-based page to request next; 1 means the list is rebuilt from scratch.
     */
    private int page=1;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        // Binding must come before initViews, which uses the bound views right away.
        ButterKnife.bind(this);
        setTitleText("子帐号管理");
        initViews();  // 初始化列表
    }

    /**
     * Requests the current page and updates the swipe layout, the empty view and the list from the
     * reply. It does not set page itself; each caller sets it first.
     */
    private void loadMembers(){
        params.put("page",page);
        // A fresh random number on each call, so no two requests carry identical parameters.
        params.put("r",Math.random());
        params.put("token", AppContext.getToken());
        OkHttpClientManager.getAsync("/agent/member/get-list", new RequestCallback<BaseResponse<MemberListResult>>() {
            @Override
            public void onSuccess(BaseResponse<MemberListResult> baseResponse) {
                // The same callback serves refresh and load-more, so both spinner states are
                // checked and whichever one is active is stopped.
                if(swipeToLoadLayout.isLoadingMore()) {
                    swipeToLoadLayout.setLoadingMore(false);
                }
                if(swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                // 如果加载第一页，就清除集合数据
                if(baseResponse.getResult().page == 1){
                    members.clear();
                }
                if(mEmptyLayout.isLoadError() || mEmptyLayout.isActivated()){
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }
                // Checked before addAll. When the list is empty and the reply has no rows, the
                // no-data view shows; when rows are already present, an empty page changes nothing
                // visible.
                if(members.size() == 0 && baseResponse.getResult().members.size() == 0){
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                }
                // When more is 0, for example after the last page, load-more is turned off until a
                // later reply with more set turns it back on.
                if(baseResponse.getResult().more == 0){
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                }else{
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                }
                dismissLoading();
                members.addAll(baseResponse.getResult().members);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Request request,Exception e) {
                super.onError(request,e);
                // Only a failed load-more undoes the increment from onLoadMore, so the next pull
                // asks for the same page again; for example, page 2 goes to 3, the request fails,
                // and page returns to 2.
                if(swipeToLoadLayout.isLoadingMore()) {
                    swipeToLoadLayout.setLoadingMore(false);
                    page--;
                }
                if(swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                dismissLoading();
            }
        },params);
    }

    /**
     * Sets up the list, the adapter's three click callbacks and the swipe listeners; it fetches no
     * data itself.
     */
    private void initViews() {
        ivRefresh.setVisibility(View.GONE);
        ivToTop.setVisibility(View.GONE);
        buttonManager = new ListPageButtonManager(ivRefresh, ivToTop);
        // Starts in the loading state; a reply from loadMembers may switch it to hidden or
        // no-data.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        adapter = new MemberSearchResultAdapter(MemberManagerActivity.this,members);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setPadding(0,0,0,TDevice.dpToPx(this, 10f));//让列表下方多出来一点空间
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter.setOnItemClickListener(new MemberSearchResultAdapter.OnItemClickListener() {

            @Override
            public void onChangeReceptionClick(View view, final int position) {
                selectedMember = members.get(position);
                // Only members with canService 1 get the confirm dialog that leads to
                // changeReception; all others get a notice with a single button.
                if (selectedMember.canService == 1) {//表示是有权限客服，如果不是则没有权限修改
                    popup = new CommonPopup.Builder("确认设置为默认接单？", 30, MemberManagerActivity.this).
                            setLayoutHeight(150).setCancelButton(View.VISIBLE,
                            "取消", new LeftButtonListen() {
                                @Override
                                public void onLeftButtonClick() {
                                    popup.dismiss();
                                }
                            }).setSureButton(View.VISIBLE, "确认", new RightButtonListen() {
                        @Override
                        public void onRightClick() {
                            popup.dismiss();
                            changeReception(position);
                        }
                    }).build();
                } else {
                    popup = new CommonPopup.Builder("此账号没有权限", 30, MemberManagerActivity.this).
                            setLayoutHeight(150).setSureButton(View.VISIBLE, "确定", new RightButtonListen() {
                        @Override
                        public void onRightClick() {
                            popup.dismiss();
                        }
                    }).build();
                }
                popup.show();
            }

            @Override
            public void onDeleteClick(View v, final int position) {
                // The id is read when the dialog opens, but the row removed on success is still
                // chosen by position.
                final int memberId = members.get(position).id;
                popup = new CommonPopup.Builder("确定删除子账号？", 30, MemberManagerActivity.this).
                        setLayoutHeight(150).setCancelButton(View.VISIBLE,
                        "取消", new LeftButtonListen() {
                            @Override
                            public void onLeftButtonClick() {
                                popup.dismiss();
                            }
                        }).setSureButton(View.VISIBLE, "确定", new RightButtonListen() {
                    @Override
                    public void onRightClick() {
                        // Loading is shown before the request, and both delete callbacks hide it.
                        showDefaultLoading();
                        deleteMember(memberId, position);
                        popup.dismiss();
                    }
                }).build();
                popup.show();
            }

            @Override
            public void onEditClick(View view, int position) {
                // Opens the editor for the tapped member; coming back to this screen reloads the
                // list through onResume.
                Intent intent = MemberEditActivity.newEditIntent(MemberManagerActivity.this.getApplicationContext(),
                        members.get(position));
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipeToLoadLayout.setOnLoadMoreListener(MemberManagerActivity.this);
        swipeToLoadLayout.setOnRefreshListener(MemberManagerActivity.this);
        // Both gestures start enabled; after that, loadMembers turns load-more on or off from each
        // reply.
        swipeToLoadLayout.setLoadMoreEnabled(true);
        swipeToLoadLayout.setRefreshEnabled(true);
    }

    /** 回到顶部**/
    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.product_list_search, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each item, known or not, is reported as handled by returning true.
        switch (item.getItemId()) {
            case R.id.action_publish:
                startActivity(MemberEditActivity.newAddIntent(this));
                break;
            case R.id.action_search:
                startActivity(IndexSearchActivity.createIntent(this, 51));
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Sends the member's id with the token. On success the loading indicator stays up, and the
     * load started by refreshList hides it when that load answers.
     */
    private void changeReception(final int position) {
        showDefaultLoading();
        Member member = members.get(position);
        // This local map shadows the params field, so the list query parameters stay untouched.
        ArrayMap params = new ArrayMap<>();
        params.put("token", AppContext.getToken());
        params.put("user_id", Integer.toString(member.id));
        OkHttpClientManager.postAsync("/agent/member/change-reception", new RequestCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        refreshList();//刷新列表
                        Log.d("MemberManagerActivity", "onSuccess: 修改成功");
                    }

                    @Override
                    public void onError(Request request,Exception e) {
                        super.onError(request,e);
                        dismissLoading();
                        Log.d("MemberManagerActivity", "onError: 修改失败");
                    }
                }
                , params);
    }

    /**
     * Removes the row at position only after the service reports success; onDelete only hides the
     * loading indicator.
     */
    private void deleteMember(int memberId, final int position) {
        AgentMemberService.cancelMember(new DelCallBack() {
            @Override
            public void onDeleteResponse(NewBaseResponse response) {
                dismissLoading();
                members.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDelete() {
                dismissLoading();
            }
        }, memberId);
    }

    /**
     * Switches the empty view to loading and restarts from page 1.
     */
    private void refreshList() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        page = 1;
        loadMembers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen, for example after adding or editing a member, reloads from
        // page 1.
        page = 1;
        loadMembers();
    }
    @Override
    @OnClick({R.id.iv_refresh, R.id.iv_to_top})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_refresh:
                refreshList();
                break;
            case R.id.iv_to_top:
                scrollToTop();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, and the error path in loadMembers lowers it back.
        page++;
        loadMembers();
    }

    @Override
    public void onRefresh() {
        // Restarts from page 1 and leaves the empty view as it is; loadMembers clears the
        // refreshing state.
        page = 1;
        loadMembers();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_manager;
    }
}
