/*
 * Lets the current user edit name, department, position and email, prefilled from the stored user
 * when a brief profile arrives in the start intent. bindViews reads the optional profile extra and
 * the current user, and fillForm runs only when the profile is present. Without a profile the
 * fields stay empty and the confirm button never gets its click listener. onClick validates the
 * fields in a fixed order and toasts the first failure; valid input goes to
 * CommonRequest.changeProfile with the user's existing logo. formatRoles wraps long role lists for
 * the role row.
 */
package com.pelrovia.agent.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.api.CommonRequest;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.User;
import com.pelrovia.agent.model.agent.profile.BriefProfileBean;
import com.pelrovia.agent.utils.textutils.CheckUtil;

public class ChangeUsernameActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_mdfinfo_company)
    EditText etCompany;
    @BindView(R.id.et_mdfinfo_department)
    EditText department;
    @BindView(R.id.et_mdfinfo_position)
    EditText position;
    @BindView(R.id.et_mdfinfo_email)
    EditText email;
    @BindView(R.id.tv_mdfinfo_role)
    TextView tvRole;

    @BindView(R.id.et_mdfinfo_username)
    EditText etUsername;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.llayout_mdfinfo_role)
    LinearLayout llayoutRole;

    private User user;
    private BriefProfileBean profile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_username;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("修改姓名");
        Intent startIntent = getIntent();
        // The extra is optional; if it is absent, profile stays null and the form is left
        // unfilled.
        if (startIntent.hasExtra("changeuserinfo_briefprofile")) {
            profile = (BriefProfileBean) startIntent.getSerializableExtra("changeuserinfo_briefprofile");
        }
        user = AppContext.getCurrentUser();
        if (profile != null) {
            fillForm();
        }
    }

    /**
     * Only called once profile is known to be non-null; user fields are copied into the inputs and
     * the click listener is attached here.
     */
    private void fillForm() {

        if (etUsername != null && user != null) {
            etUsername.setText(user.name);
        }
        if (department != null && user != null) {
            department.setText(user.department);
        }
        // When the profile carries a company name, it is shown read-only; otherwise the company
        // field stays empty and editable.
        if (!TextUtils.isEmpty(profile.agent.name)) {
            etCompany.setText(profile.agent.name);
            etCompany.setEnabled(false);
        }
        if (position != null && user != null) {
            position.setText(user.title);
        }
        if (email != null && user != null) {
            email.setText(user.email);
        }
        if (btnOk != null) {
            btnOk.setOnClickListener(this);
        }
        // An isMaster value of 0 locks position and department, leaving name and email editable.
        if (profile != null && profile.isMaster == 0) {//非管理员
            position.setEnabled(false);
            department.setEnabled(false);
        }
        // profile is non-null whenever this method runs, so the role row is always shown and
        // filled from the user's roles label.
        if (profile != null) {
            llayoutRole.setVisibility(View.VISIBLE);
            tvRole.setText(formatRoles(user.rolesLabel));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // Only the name is trimmed; department, position and email are checked exactly as
                // typed, so a value of only spaces counts as filled.
                String name = etUsername.getText().toString().trim();
                String pos = position.getText().toString();
                String mail = email.getText().toString();
                String errorMsg = null;
                if (TextUtils.isEmpty(name)) {
                    errorMsg = "请输入姓名";
                } else {
                    String dept = department.getText().toString();
                    if (TextUtils.isEmpty(dept)) {
                        errorMsg = "请输入部门";
                    } else if (TextUtils.isEmpty(pos)) {
                        errorMsg = "请输入职务";
                    } else if (TextUtils.isEmpty(mail) || CheckUtil.isEmail(mail)) {
                        CommonRequest.changeProfile(name, dept, pos, mail, user.logo, new IResponse<NewBaseResponse<User>>() {
                            @Override
                            public void onSuccess(NewBaseResponse<User> response) {
                                // The stored user is replaced with the server's result before the
                                // screen closes. On error the call is logged, a toast is shown and
                                // the form stays open.
                                AppContext.updateUser(response.getResult());
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("ChangeUsernameActivity", "modify psersonal profile onError: " + e.toString());
                                AppContext.showToast("修改失败，请重试");
                            }
                        });
                        // This path leaves errorMsg null, so the return skips the toast below.
                        return;
                    } else {
                        errorMsg = "请输入正确的邮箱";
                    }
                }
                // Reached only after a failed check, so errorMsg holds that check's message.
                AppContext.showToast(errorMsg);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves the options menu empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Splits the roles label on 、. Three or fewer roles come back unchanged. Otherwise every third
     * role ends a line and the others are joined with 、. For example, A、B、C、D、E becomes A、B、C, a
     * newline, then D、E. When the count is a multiple of three, such as six, the last role also
     * gets a trailing newline because the modulo check comes first.
     */
    private String formatRoles(String role) {
        String[] roles = user.rolesLabel.split("、");
        if (roles.length <= 3) {
            return role;
        }
        StringBuffer formatedRoles = new StringBuffer();
        int i = 1;
        for (String r : roles) {
            if (i % 3 == 0) {
                formatedRoles.append(r + "\n");
            } else if (i == roles.length) {
                formatedRoles.append(r);
            } else {
                formatedRoles.append(r + "、");
            }
            i++;
        }
        return formatedRoles.toString();
    }
}
