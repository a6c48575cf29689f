/*
 * Screen for inviting a new sub-account or for editing an existing one's department, job title and
 * roles; the mode comes from the intent's "type" extra. Two requests start from bindViews.
 * loadRoles fetches the roles on offer, shows the fields and builds one toggle button per role.
 * loadMember, started only when a member is passed, fetches that member's current roles.
 * applySelectedRoles runs after each request and marks buttons only once both results are present,
 * so arrival order does not matter. The OK button validates the inputs and sends the selected role
 * ids to the invite or change endpoint.
 */
package com.pelrovia.agent.activity.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.member.Member;
import com.pelrovia.agent.model.member.MemberDetailResult;
import com.pelrovia.agent.model.member.RoleListResult;
import com.pelrovia.agent.service.AgentMemberService;
import com.pelrovia.agent.utils.RetrofitManager;
import com.pelrovia.agent.utils.TDevice;
import com.pelrovia.agent.utils.textutils.CheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请子账号
 * <p>
 * 1. 查询可用角色列表
 * <p>
 * 2. 查询帐号详情
 * <p>
 * 3. 邀请子帐号
 * <p>
 * 4. 修改子帐号角色
 */

public class MemberEditActivity extends BaseActivity implements View.OnClickListener {

    // 可选角色列表
    private ArrayList<Member.Role> roles;

    @BindView(R.id.ll_role_list)
    LinearLayout llRoleList;

    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_member_department)
    EditText etDepartment;
    @BindView(R.id.et_member_job)
    EditText etJob;
    @BindView(R.id.btn_ok)
    Button btnOk;

    /**
     * Taken from the member extra, or from a member_id extra, and sent as user_id when editing; it
     * stays 0 in add mode.
     */
    private int memberId;
    private Member member;
    /**
     * The edited member's current roles. It stays null until loadMember returns and is never set
     * in add mode, so no button starts selected there.
     */
    private List<Member.Role> memberRoles;
    private String actionType;  // add / edit

    /**
     * Built by buildRoleButtons with one slot per entry of roles, in the same order. Index i in
     * this array, in roleSelected, in roles and in a button's tag all refer to the same role.
     */
    private TextView[] roleViews;

    private boolean[] roleSelected;

    /**
     * Edit mode passes the whole member, so bindViews gets its id and updateFieldVisibility can
     * fill the fields from it.
     */
    public static Intent newEditIntent(Context context, Member member) {
        Intent intent = new Intent(context, MemberEditActivity.class);
        intent.putExtra("type", "edit");
        intent.putExtra("member", member);
        return intent;
    }

    /**
     * Add mode carries no member extra, so bindViews starts no detail request.
     */
    public static Intent newAddIntent(Context context) {
        Intent intent = new Intent(context, MemberEditActivity.class);
        intent.putExtra("type", "add");
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_edit;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        actionType = intent.getStringExtra("type");
        if (isAddMode()) {
            setTitleText("新建子账号");
        } else if (isEditMode()) {
            setTitleText("修改子账号");
        }

        // The two extras are checked independently. The intents built here set only "member", and
        // its id replaces any member_id value.
        if (intent.hasExtra("member_id")) {
            memberId = intent.getIntExtra("member_id", 0);
            loadMember(memberId);
        }

        if (intent.hasExtra("member")) {
            member = (Member) intent.getSerializableExtra("member");
            memberId = member.id;
            loadMember(memberId);
        }

        // Roles are requested last but may still arrive before the member detail;
        // applySelectedRoles copes with either order.
        loadRoles();
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Edit mode checks only department and job, because mobile and name are disabled there.
        // Add mode also requires a mobile number that passes CheckUtil.isMobile. An empty role
        // selection is accepted in both modes.
        if (v.getId() == R.id.btn_ok) {
            if (isEditMode()) {
                ArrayList<Integer> selectRoleIds = getSelectedRoleIds();
                String department = etDepartment.getText().toString().trim();
                String job = etJob.getText().toString().trim();
                if (TextUtils.isEmpty(department)) {
                    AppContext.showToast("请输入子账号部门");
                    return;
                }

                if (TextUtils.isEmpty(job)) {
                    AppContext.showToast("请输入子账号职务");
                    return;
                }

                changeMember(selectRoleIds, department, job);
            } else if (isAddMode()) {
                ArrayList<Integer> selectRoleIds = getSelectedRoleIds();
                String mobile = etMobile.getText().toString().trim();
                String name = etName.getText().toString().trim();
                String job = etJob.getText().toString().trim();
                String department = etDepartment.getText().toString().trim();

                if (TextUtils.isEmpty(mobile)) {
                    AppContext.showToast("请输入手机号码");
                    return;
                }

                if (!CheckUtil.isMobile(mobile)) {
                    AppContext.showToast("请输入合法的手机号码");
                    return;
                }

                if (TextUtils.isEmpty(department)) {
                    AppContext.showToast("请输入子账号部门");
                    return;
                }

                if (TextUtils.isEmpty(job)) {
                    AppContext.showToast("请输入子账号职务");
                    return;
                }

                // The loading dialog is shown here for add mode, while changeMember shows its own;
                // both callbacks dismiss it.
                showLoadingDialog("正在提交...");
                inviteMember(mobile, name, department, job, selectRoleIds);
            }
        }

        // 角色按钮的tag为其下标，点击切换选中状态
        if (v.getTag() != null) {
            // Role buttons get their index as tag in buildRoleButtons. A click on an unselected
            // role selects and highlights it, and a second click restores the plain look.
            int idx = (int) v.getTag();
            boolean cur = roleSelected[idx];
            roleSelected[idx] = !cur;
            if (!cur) {
                roleViews[idx].setBackgroundResource(R.drawable.bg_btn_me_quit);
                roleViews[idx].setTextColor(Color.parseColor("#ffffff"));
            } else {
                roleViews[idx].setBackgroundResource(R.drawable.edittext_bg);
                roleViews[idx].setTextColor(Color.parseColor("#777777"));
            }
        }

        return;
    }

    /**
     * 加载角色列表
     */
    private void loadRoles() {
        AgentMemberService.getRoleList(new RetrofitManager.APIServiceSubscriber() {
            @Override
            public void onNext(Object o) {
                // The subscriber receives an Object and passes it on to a typed overload; the cast
                // expects the service to deliver a RoleListResult.
                onNext((RoleListResult) o);
            }

            public void onNext(RoleListResult result) {
                roles = result.roles;
                // Fields and buttons are built only here, because buildRoleButtons needs roles;
                // the field values come from member if it is set by then.
                updateFieldVisibility();
                // The member's roles may have arrived first; they are marked on the new buttons.
                applySelectedRoles();
            }
        }, AppContext.getToken());
    }

    private void loadMember(int memberId) {
        AgentMemberService.getMemberDetail(new RetrofitManager.APIServiceSubscriber() {
            @Override
            public void onNext(Object o) {
                onNext((MemberDetailResult) o);
            }

            public void onNext(MemberDetailResult detailResult) {
                // The fetched detail replaces any member taken from the intent.
                member = detailResult.member;
                Log.d("MemberEditActivity", "onNext: " + detailResult);
                memberRoles = detailResult.member.roles;
                applySelectedRoles();
            }
        }, AppContext.getToken(), memberId);
    }

    // get selected roleIds
    private ArrayList<Integer> getSelectedRoleIds() {
        ArrayList<Integer> roleIds = new ArrayList<>();
        // Returns an empty list until roles have loaded. Otherwise it walks roleSelected in role
        // order: roles with ids [4, 7, 9] and selections [true, false, true] give [4, 9].
        if (llRoleList == null || roles == null) {
            return roleIds;
        }

        int roleCount = roles.size();
        for (int i = 0; i < roleCount; i++) {
            if (roleSelected[i]) {
                roleIds.add(roles.get(i).id);
            }
        }

        return roleIds;
    }

    private void inviteMember(String mobile, String name, String department, String title, ArrayList<Integer> roleIds) {
        Map<String, Object> params = new ArrayMap<>();
        // Ids are sent as one comma-joined string: [4, 9] becomes "4,9", and no selection gives an
        // empty string.
        String roleIdsStr = TextUtils.join(",", roleIds);

        params.put("token", AppContext.getToken());
        params.put("mobile", mobile);
        params.put("name", name);
        params.put("department", department);
        params.put("title", title);
        params.put("roles", roleIdsStr);

        RequestUtil.requestAndSubscribe("agent/member/invite", params, new IResponse<NewBaseResponse>() {
            @Override
            public void onSuccess(NewBaseResponse newBaseResponse) {
                dismissLoading();
                finish();
                finish();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                Log.d("MemberEditActivity", "onError: ");
                AppContext.showToast("邀请子账号失败，请重试");
            }
        });
    }

    private void applySelectedRoles() {
        // Returns until both the available roles and a non-empty member role list exist, so
        // whichever request finishes second does the marking. It only sets selections, comparing
        // ids pair by pair. It relies on buildRoleButtons having already sized roleSelected and
        // roleViews.
        if (memberRoles == null || memberRoles.size() <= 0) {
            return;
        }

        if (roles == null) {
            return;
        }

        for (int i = 0; i < roles.size(); i++) {
            for (int j = 0; j < memberRoles.size(); j++) {

                if (roles.get(i).id == memberRoles.get(j).id) {
                    roleSelected[i] = true;
                    roleViews[i].setBackgroundResource(R.drawable.bg_btn_me_quit);
                    roleViews[i].setTextColor(Color.parseColor("#ffffff"));
                }
            }
        }
    }

    private void changeMember(ArrayList<Integer> roleIds, String department, String title) {
        showDefaultLoading();
        String roleids = TextUtils.join(",", roleIds);
        Map<String, Object> params = new HashMap<>();
        // The member id goes as a string under user_id; roles, department and title use the same
        // format as inviteMember.
        params.put("user_id", Integer.toString(memberId));
        params.put("department", department);
        params.put("token", AppContext.getToken());
        params.put("title", title);
        params.put("roles", roleids);
        RequestUtil.requestAndSubscribe("agent/member/change", params, new IResponse<NewBaseResponse>() {
            @Override
            public void onSuccess(NewBaseResponse newBaseResponse) {
                dismissLoading();
                finish();
                Log.d("MemberEditActivity", "onComplete: ");
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                Log.d("MemberEditActivity", "onError: " + e.toString());
                AppContext.showToast("修改子账号失败，请重试");
            }
        });
    }

    private boolean isEditMode() {
        // A null-safe check of the "type" extra. With a missing or unknown type neither mode
        // applies, so no title is set and OK sends nothing.
        return actionType != null && actionType.equals("edit");
    }

    private boolean isAddMode() {
        return actionType != null && actionType.equals("add");
    }

    private void updateFieldVisibility() {
        // Both modes show all four fields; edit mode also locks mobile and name and fills the
        // fields from member when it is already known. The method ends by rebuilding the role
        // buttons, which clears every selection.
        if (isAddMode()) {
            etMobile.setVisibility(View.VISIBLE);
            etName.setVisibility(View.VISIBLE);
            etDepartment.setVisibility(View.VISIBLE);
            etJob.setVisibility(View.VISIBLE);
        }

        if (isEditMode()) {
            etDepartment.setVisibility(View.VISIBLE);
            etJob.setVisibility(View.VISIBLE);
            etMobile.setVisibility(View.VISIBLE);
            etMobile.setEnabled(false);
            etName.setVisibility(View.VISIBLE);
            etName.setEnabled(false);
            if (member != null) {
                etMobile.setText(member.mobile);
                etDepartment.setText(member.department);
                etJob.setText(member.title);
                etName.setText(member.name);
            }
        }

        buildRoleButtons();
    }

    // 按分组生成角色按钮，每行最多3个
    private void buildRoleButtons() {
        // Lays out roles in rows of at most three buttons and starts a new row whenever a role's
        // group differs from the one before it. For example, groups [1, 1, 1, 1, 2] give rows of
        // three, one and one buttons.
        int width = llRoleList.getWidth();
        int height = TDevice.dpToPx(this, 35.0F);
        int margin = TDevice.dpToPx(this, 11.0F);
        // Each button gets a third of the list width less three margins. A 1080 px wide list with
        // a 33 px margin gives (1080 - 99) / 3 = 327 px.
        int buttonWidth = (width - margin * 3) / 3;
        int btnMargin = TDevice.dpToPx(this, 5.0F);

        if (llRoleList != null) {
            llRoleList.removeAllViews();
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            btnParams.setMargins(0, btnMargin, margin, btnMargin);
            int group = 0;
            LinearLayout rowLayout = new LinearLayout(this);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            int child = 0;
            roleViews = new TextView[roles.size()];
            int[] roleIds = new int[roles.size()];
            roleSelected = new boolean[roles.size()];
            for (int i = 0; i < roles.size(); i++) {
                if (roles.get(i).group != group || child == 3) {
                    group = roles.get(i).group;
                    rowLayout = new LinearLayout(this);
                    llRoleList.addView(rowLayout);
                    child = 0;
                }

                TextView btn = new TextView(this);
                btn.setWidth(buttonWidth);
                btn.setHeight(height);
                btn.setText(roles.get(i).label);
                roleSelected[i] = false;
                btn.setBackgroundResource(R.drawable.edittext_bg);
                btn.setGravity(Gravity.CENTER);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                btn.setEnabled(true);
                // The tag holds the index i, which onClick uses to reach roleSelected and
                // roleViews.
                btn.setTag(i);
                btn.setOnClickListener(this);
                btn.setLayoutParams(btnParams);
                rowLayout.addView(btn);
                child++;
                roleIds[i] = roles.get(i).id;
                roleViews[i] = btn;
            }
        }
    }
}
