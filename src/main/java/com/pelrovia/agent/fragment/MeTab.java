/*
 * Fragment that fills the account tab from six requests made through a CtrlCenterIml model, and
 * turns taps into screen launches or further requests. onCreateView inflates the layout, creates
 * the model, wires the clicks and shows the user cached in AppContext. Only after that may
 * loadData run, which is why lazyLoad and onResume both check rootView and userVisible. Each
 * answer arrives through a CtrlCenterView callback that stores its result in a field and updates
 * the views, and later clicks read those fields. A new avatar goes through a gallery pick handled
 * in onActivityResult before the upload.
 */
package com.pelrovia.agent.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.view.popup.BusinessCompanyPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.LoginActivity;
import com.pelrovia.agent.activity.account.AuthenticationActivity;
import com.pelrovia.agent.activity.account.BalanceActivity;
import com.pelrovia.agent.activity.account.ChangeUsernameActivity;
import com.pelrovia.agent.activity.account.ResetPasswordActivity;
import com.pelrovia.agent.activity.account.SureQuitjobActivity;
import com.pelrovia.agent.activity.account.UpStreamSuppliersActivity;
import com.pelrovia.agent.activity.member.InviteListActivity;
import com.pelrovia.agent.activity.member.MemberManagerActivity;
import com.pelrovia.agent.activity.price.PriceProgressActivity;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.base.BaseFragment;
import com.pelrovia.agent.fragment.me.CtrlCenterContract;
import com.pelrovia.agent.fragment.me.CtrlCenterIml;
import com.pelrovia.agent.model.User;
import com.pelrovia.agent.model.account.UserAccessBean;
import com.pelrovia.agent.model.agent.profile.BriefProfileBean;
import com.pelrovia.agent.model.config.common.Parameters;
import com.pelrovia.agent.model.member.BusinessCompanyBean;
import com.pelrovia.agent.utils.ImageLoaderUtil;

/**
 * The "me" tab: the user's profile and company, the menus the server grants (config/tab/me/get-menus),
 * switching and leaving the company, invites, customer service and logout. All requests go through
 * CtrlCenterIml, which answers through the CtrlCenterView callbacks. Data is reloaded whenever the
 * tab becomes visible.
 */
public class MeTab extends BaseFragment implements CtrlCenterContract.CtrlCenterView, View.OnClickListener {
    /**
     * Request code of the gallery pick for a new avatar.
     */
    private static final int REQUEST_AVATAR = 301;

    /**
     * Created in onCreateView, so it is null until the view exists. Every request goes through it.
     */
    private CtrlCenterContract.CtrlCenterModel model;
    private View rootView;
    private ImageView ivAvatar;
    private TextView tvUserName;
    private TextView tvMobile;
    private TextView tvCompanyName;
    private LinearLayout llSwitchCompany;
    private LinearLayout llMenus;
    private View vInviteDot;
    private TextView tvCustomerServicePhone;
    private BusinessCompanyPopup companyPopup;

    /**
     * Starts as the user cached in AppContext and is replaced by each showProfile. The invite list
     * and the avatar upload receive this value.
     */
    private User user;
    /**
     * Null until showBriefProfile runs. The profile row passes it on as it is.
     */
    private BriefProfileBean briefProfile;
    /**
     * Written by both showBusinessCompanies and showAgentList. The popup's tapped index is looked
     * up in its agents list.
     */
    private BusinessCompanyBean businessCompanies;
    /**
     * Empty until the parameters arrive; the customer service row then dials it.
     */
    private String customerServicePhone = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_me_tab, container, false);
        model = new CtrlCenterIml(getContext(), this);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
        tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        tvMobile = (TextView) view.findViewById(R.id.tv_mobile);
        tvCompanyName = (TextView) view.findViewById(R.id.tv_company_name);
        llSwitchCompany = (LinearLayout) view.findViewById(R.id.ll_switch_company);
        llMenus = (LinearLayout) view.findViewById(R.id.ll_menus);
        vInviteDot = view.findViewById(R.id.v_invite_dot);
        tvCustomerServicePhone = (TextView) view.findViewById(R.id.tv_customer_service_phone);

        ivAvatar.setOnClickListener(this);
        view.findViewById(R.id.ll_profile).setOnClickListener(this);
        llSwitchCompany.setOnClickListener(this);
        view.findViewById(R.id.ll_invite).setOnClickListener(this);
        view.findViewById(R.id.ll_reset_password).setOnClickListener(this);
        view.findViewById(R.id.ll_quit_company).setOnClickListener(this);
        view.findViewById(R.id.ll_customer_service).setOnClickListener(this);
        view.findViewById(R.id.btn_logout).setOnClickListener(this);

        companyPopup = new BusinessCompanyPopup(getContext());
        companyPopup.setOnPopupItemClickListener(new BusinessCompanyPopup.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int firstIndex, int secondIndex) {
                // firstIndex is the company in use, secondIndex the tapped one. Tapping the
                // company in use only closes the popup.
                companyPopup.dismiss();
                // Nothing is switched before any company list has arrived. Otherwise secondIndex
                // selects from businessCompanies.agents; for example, index 1 is the second
                // company.
                if (firstIndex != secondIndex && businessCompanies != null) {
                    model.switchBusinessCompany(businessCompanies.agents.get(secondIndex));
                }
            }
        });

        // Showing the cached user right away fills name, mobile and avatar before the profile
        // request answers.
        user = AppContext.getCurrentUser();
        if (user != null) {
            showUser(user);
        }
    }

    /**
     * Issues the six tab loads in a row. The argument passed to fetchBusinessCompanies here
     * differs from the one the switch row passes.
     */
    private void loadData() {
        model.fetchProfile();
        model.fetchBriefProfile();
        model.fetchCustomerService();
        model.fetchUserAccess();
        model.fetchBusinessCompanies(2);
        model.checkInvites();
    }

    @Override
    public void onResume() {
        // rootView guards against a call before onCreateView. userVisible stops pages that the
        // pager keeps but does not show from loading.
        super.onResume();
        // Coming back from a screen opened here shows what was changed there.
        if (rootView != null && userVisible) {
            loadData();
        }
    }

    @Override
    protected void lazyLoad() {
        // setUserVisibleHint can call this before onCreateView, while model is still null, and the
        // rootView check skips that call. The onActivityCreated call then gets its own chance, so
        // on first show loadData may run more than once.
        if (rootView != null && userVisible) {
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                // The picked image comes back to onActivityResult under REQUEST_AVATAR.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_AVATAR);
                break;
            case R.id.ll_profile:
                // ChangeUsernameActivity fills its form only when it gets the brief profile.
                Intent intent = new Intent(getActivity(), ChangeUsernameActivity.class);
                intent.putExtra("changeuserinfo_briefprofile", briefProfile);
                startActivity(intent);
                break;
            case R.id.ll_switch_company:
                // The popup itself opens in showBusinessCompanies, not here.
                model.fetchBusinessCompanies(1);
                break;
            case R.id.ll_invite:
                startActivity(InviteListActivity.newIntent(getActivity(), user));
                break;
            case R.id.ll_reset_password:
                startActivity(new Intent(getActivity(), ResetPasswordActivity.class));
                break;
            case R.id.ll_quit_company:
                Intent quitIntent = new Intent(getActivity(), SureQuitjobActivity.class);
                // Sends whatever the company label shows at the moment of the tap.
                quitIntent.putExtra("company", tvCompanyName.getText().toString());
                startActivity(quitIntent);
                break;
            case R.id.ll_customer_service:
                // While no number has arrived the row does nothing. ACTION_DIAL only opens the
                // dialer with the number filled in; it does not place the call.
                if (!TextUtils.isEmpty(customerServicePhone)) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customerServicePhone)));
                }
                break;
            case R.id.btn_logout:
                model.logout();
                break;
        }
    }

    /**
     * Opens the screen a server menu names by its code. Codes without a screen here do nothing.
     */
    private void openMenu(UserAccessBean.Menus menu) {
        // Codes are matched as exact lowercase strings. For any other code target stays null and
        // nothing starts.
        Class target = null;
        switch (menu.code) {
            case "member"://子帐号管理
                target = MemberManagerActivity.class;
                break;
            case "verification"://认证审核
                target = AuthenticationActivity.class;
                break;
            case "balance"://余额
                target = BalanceActivity.class;
                break;
            case "price"://价格行情跟踪
                target = PriceProgressActivity.class;
                break;
            case "supplier"://上游供应商管理
                target = UpStreamSuppliersActivity.class;
                break;
        }
        if (target != null) {
            startActivity(new Intent(getActivity(), target));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick, and a result without a URI.
        if (requestCode != REQUEST_AVATAR || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The picked image is resolved to its file path, which is what the upload sends.
        String path = null;
        // Reads the DATA column of the picked content URI. A null cursor or an empty one leaves
        // path null, which leads to the error toast below.
        Cursor cursor = getActivity().getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } finally {
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(path)) {
            AppContext.showToast("选择图片文件出错!");
            return;
        }
        ((BaseActivity) getActivity()).showDefaultLoading();
        model.uploadAvatar(user, path);
    }

    private void showUser(User user) {
        tvUserName.setText(user.name);
        tvMobile.setText(user.mobile);
        // With no logo, the avatar view keeps whatever it already shows.
        if (!TextUtils.isEmpty(user.logo)) {
            ImageLoaderUtil.loadImageWithPlaceholder(getContext(), user.logo, R.drawable.person_head, ivAvatar);
        }
    }

    @Override
    public void showProfile(User body) {
        // An answer to a load of a tab whose screen has since closed has nowhere to show.
        if (!isAdded()) {
            return;
        }
        ((BaseActivity) getActivity()).dismissLoading();
        user = body;
        // Updating AppContext lets the next onCreateView show this profile immediately.
        AppContext.updateUser(body);
        showUser(body);
    }

    @Override
    public void showCustomerService(Parameters body) {
        // A missing parameters block or phone keeps the previous value, so the customer service
        // row stays inactive while that value is still empty.
        if (body.parameters != null && body.parameters.customerServicePhone != null) {
            customerServicePhone = body.parameters.customerServicePhone;
            tvCustomerServicePhone.setText(customerServicePhone);
        }
    }

    @Override
    public void showBriefProfile(BriefProfileBean body) {
        briefProfile = body;
        // Without an agent, the company label keeps its previous text.
        if (body.agent != null) {
            tvCompanyName.setText(body.agent.name);
        }
    }

    /**
     * One row per granted menu, in server order. A tip of 1 or more shows the red dot.
     */
    @Override
    public void showUserAccess(UserAccessBean body) {
        if (!isAdded()) {
            return;
        }
        // Clearing first stops repeated loads, which run on visibility changes and resumes, from
        // stacking duplicate rows. A null menu list leaves the section empty.
        llMenus.removeAllViews();
        if (body.menus == null) {
            return;
        }
        for (final UserAccessBean.Menus menu : body.menus) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_me_tab_menu, llMenus, false);
            ((TextView) row.findViewById(R.id.tv_me_menu_name)).setText(menu.name);
            // For example, tip 0 hides the dot and tip 3 shows it.
            row.findViewById(R.id.v_me_menu_tip).setVisibility(menu.tip > 0 ? View.VISIBLE : View.GONE);
            // The final loop variable lets each row's listener open its own menu.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMenu(menu);
                }
            });
            llMenus.addView(row);
        }
    }

    @Override
    public void showBusinessCompanies(BusinessCompanyBean body) {
        businessCompanies = body;
        // The popup shows the agents of this answer, which is the same list onItemClick indexes.
        companyPopup.setAgents(body.agents);
        companyPopup.show();
    }

    /**
     * Switching is offered only when the user belongs to more than one company.
     */
    @Override
    public void showAgentList(BusinessCompanyBean body) {
        businessCompanies = body;
        // For example, one company or a null list hides the row, and two companies show it.
        llSwitchCompany.setVisibility(body.agents != null && body.agents.size() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Every tab shows data of the company in use, so the index is rebuilt for the new one.
     */
    @Override
    public void onAgentSwitched(BusinessCompanyBean.Agents body) {
        tvCompanyName.setText(body.name);
        ((BaseActivity) getActivity()).backToIndex();
    }

    @Override
    public void onProfileUpdateFailed() {
        ((BaseActivity) getActivity()).dismissLoading();
    }

    @Override
    public void onLogoutDone() {
        // User info is cleared before the login screen starts. Finishing the host keeps back from
        // returning to the signed-out tab.
        AppContext.clearUserInfo();
        startActivity(LoginActivity.newIntent(getActivity()));
        getActivity().finish();
    }

    @Override
    public void showInviteHint() {
        // Nothing in this fragment hides the dot again once it is shown.
        vInviteDot.setVisibility(View.VISIBLE);
    }
}
