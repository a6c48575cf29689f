/*
 * Shows the invitations pending for the passed user and lets the user accept or decline each one.
 * The user arrives through the intent, and loadInvites fills one shared list that the adapter
 * reads directly. Row clicks lead to an accept request after a confirmation popup, or straight to
 * a decline request. Each callback edits that list and then either refreshes the rows or leaves
 * the screen. Once no invites remain, either the user is saved and the index opens, or, when the
 * server reports none left, a profile check chooses between the index and an empty screen.
 */
package com.pelrovia.agent.activity.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.view.CommonPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.EmptyActivity;
import com.pelrovia.agent.api.CommonRequest;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.User;
import com.pelrovia.agent.model.agent.profile.BriefProfileBean;
import com.pelrovia.agent.model.member.CheckInviteBean;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀约列表
 */

public class InviteListActivity extends BaseActivity {
    @BindView(R.id.list_view)
    ListView listView;

    private ListAdapter adapter;

    /**
     * The adapter holds this same list object, so every add, remove or clear here appears in the
     * rows after notifyDataSetChanged.
     */
    private List<CheckInviteBean.Invites> invites = new ArrayList<>();
    /**
     * Read from the intent in bindViews. When it is null, loadInvites does nothing, and the accept
     * and decline requests go out without a token.
     */
    private User user;
    private CommonPopup popup;

    /**
     * Packs the user as a Serializable under the key "user", which bindViews reads back with the
     * same key.
     */
    public static Intent newIntent(Context context, User user) {
        Intent intent = new Intent(context, InviteListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_list;
    }

    @Override
    protected boolean showBackNavigation() {
        return false;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("帐号邀约");
        // The user must be read before initList, because loadInvites returns early on a null user.
        user = (User) getIntent().getSerializableExtra("user");
        initList();
    }

    private void initList() {
        adapter = new ListAdapter(invites, this);
        listView.setAdapter(adapter);

        loadInvites();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back-key press, with repeat count 0, is consumed, so back cannot close this
        // screen; repeated key events still reach super. The screen is left only through the
        // navigation done in the callbacks.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    class ListAdapter extends BaseAdapter {

        private Context context;
        /**
         * This empty list is replaced in the constructor by the activity's invites list.
         */
        private List<CheckInviteBean.Invites> items = new ArrayList<>();

        public ListAdapter(List<CheckInviteBean.Invites> items, Context context) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated only when convertView is null, and its
            // ViewHolder is kept in the view's tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_member_invite, null, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final CheckInviteBean.Invites invite = items.get(position);
            holder.tvMessage.setText(invite.userName + "正在邀请您加入" + invite.name);

            // The listeners are set again on every call, so a recycled row always acts on the
            // position it currently shows.
            holder.tvAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAcceptDialog(position);
                }
            });

            holder.tvReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    declineInvite(position);
                }
            });

            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.tv_message)
            TextView tvMessage;
            @BindView(R.id.tv_reject)
            TextView tvReject;
            @BindView(R.id.tv_accept)
            TextView tvAccept;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    private void showAcceptDialog(final int position) {
        // The invite id is captured when the popup opens, so acceptInvite can find the row by id
        // even if the list changes before the user confirms.
        final int inviteId = invites.get(position).id;
        // The popup is kept in a field so that both button callbacks can dismiss it.
        popup = new CommonPopup.Builder("您将加入新企业，是否确认？",
                60, this).setLayoutHeight(180).setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
            @Override
            public void onLeftButtonClick() {
                popup.dismiss();
            }
        }).setSureButton(View.VISIBLE, "是", new RightButtonListen() {
            @Override
            public void onRightClick() {
                // acceptInvite only starts the request, so the popup closes at once without
                // waiting for the response.
                acceptInvite(position, inviteId);
                popup.dismiss();
            }
        }).build();
        popup.show();
    }

    private void acceptInvite(final int position, final int insId) {
        Map<String, Object> params = new HashMap<>();
        if (user != null) {
            params.put("token", user.getToken());
        }
        params.put("id", insId);
        OkHttpClientManager.requestAsync("/agent/member/accept", new RequestCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // The response body is not read. If the list is empty when the response arrives
                // there is nothing to remove, so the user is saved and the index opens directly.
                if (invites == null || invites.size() <= 0) {
                    AppContext.saveUser(user);
                    backToIndex();
                    return;
                }

                // The list may have shrunk since the dialog opened, so the row is found by its id.
                // An invite no longer in the list is ignored rather than removed.
                int index = -1;
                for (int i = 0; i < invites.size(); i++) {
                    if (invites.get(i).id == insId) {
                        index = i;
                        break;
                    }
                }
                if (index < 0) {
                    return;
                }

                // Removing the last invite leaves the screen the same way as the empty case;
                // otherwise only the rows refresh. For example, with invite ids [5, 9], accepting
                // 9 leaves [5] and just refreshes, and accepting 5 after that empties the list and
                // opens the index.
                invites.remove(index);
                if (!invites.isEmpty()) {
                    adapter.notifyDataSetChanged();
                    return;
                }

                AppContext.saveUser(user);
                backToIndex();
            }
        }, params);
    }

    private void declineInvite(final int position) {
        // The invite object is captured rather than its position, and the callback removes it by
        // object, not by index.
        final CheckInviteBean.Invites invite = invites.get(position);
        Map<String, Object> params = new HashMap<>();
        if (user != null) {
            params.put("token", user.getToken());
        }
        params.put("id", invite.id);
        OkHttpClientManager.requestAsync("/agent/member/decline", new RequestCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // The declined invite is removed locally, then the list is reloaded from the
                // server. If no invites remain, loadInvites goes on to the profile check.
                invites.remove(invite);
                adapter.notifyDataSetChanged();
                loadInvites();
            }
        }, params);
    }

    /**
     * Fetches the invite list for the user's token. A non-empty result replaces the whole list. A
     * missing or empty list means no invites are pending and hands over to checkAgentProfile.
     * Errors are only logged and leave the list unchanged.
     */
    private void loadInvites() {
        if (user == null) {
            return;
        }
        CommonRequest.getInviteList(user.getToken(),
                new IResponse<NewBaseResponse<CheckInviteBean>>() {
                    @Override
                    public void onSuccess(NewBaseResponse<CheckInviteBean> checkInviteBeanNewBaseResponse) {
                        if (checkInviteBeanNewBaseResponse.getResult().invites != null &&
                                checkInviteBeanNewBaseResponse.getResult().invites.size() != 0) {
                            invites.clear();
                            invites.addAll(checkInviteBeanNewBaseResponse.getResult().invites);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        checkAgentProfile();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("InviteListActivity", "check invite onError: " + e.toString());
                    }
                });
    }

    /**
     * Reached only from loadInvites, after that method has returned early on a null user, which
     * the getMineBrief call below depends on.
     */
    private void checkAgentProfile() {
        Map<String, Object> stringObjectMap = new HashMap<>();
        if (user != null) {
            stringObjectMap.put("token", user.getToken());
        }
        stringObjectMap.put("r", Math.random());
        CommonRequest.getMineBrief(user.getToken(), new IResponse<NewBaseResponse<BriefProfileBean>>() {
            @Override
            public void onSuccess(NewBaseResponse<BriefProfileBean> briefProfileBeanNewBaseResponse) {
                BriefProfileBean briefProfileBean = briefProfileBeanNewBaseResponse.getResult();
                // A profile whose agent has a name counts as complete, so the user is saved and
                // the index opens. Otherwise EmptyActivity starts with the default source, and
                // this screen finishes so that back does not return to it.
                if (briefProfileBean.agent != null && briefProfileBean.agent.name != null) {
                    AppContext.saveUser(user);
                    backToIndex();
                    return;
                }
                startActivity(EmptyActivity.createIntent(InviteListActivity.this,
                        EmptyActivity.DEFAULT_SOURCE));
                finish();

            }

            @Override
            public void onError(Throwable e) {
                // 无操作
            }
        });
    }
}
