/*
 * Confirms and carries out leaving the current company, then routes the user by whether any agent
 * entries remain. The label shows the "company" intent extra. The quit button opens a yes/no
 * popup, and yes sends the token to agent/member/leave. Only after a successful leave does
 * loadAgentList fetch the remaining list and either return to the index or open EmptyActivity. A
 * failed leave only logs and hides the loading dialog, leaving this screen open.
 */
package com.pelrovia.agent.activity.account;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.view.CommonPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.EmptyActivity;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.member.BusinessCompanyBean;

import java.util.HashMap;
import java.util.Map;

public class SureQuitjobActivity extends BaseActivity {

    @BindView(R.id.tv_quit_company)
    TextView tvQuitCompany;
    @BindView(R.id.btn_quit_sure)
    Button btnQuitSure;
    private CommonPopup popup;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        ButterKnife.bind(this);

        setTitleText("退出当前企业");
        tvQuitCompany.setText(getIntent().getStringExtra("company"));
    }

    @OnClick(R.id.btn_quit_sure)
    public void onClick() {
        // build() assigns popup before any button can be pressed, so both lambdas find it set when
        // they call dismiss.
        popup = new CommonPopup.Builder("退出当前企业后不能再操作此公司业务，是否确认？",
                40,
                this)
                .setLayoutHeight(160)
                .setCancelButton(View.VISIBLE, "否", () -> popup.dismiss())
                .setSureButton(View.VISIBLE,
                        "是",
                        () -> {
                            // The popup closes before the request so the loading dialog is the
                            // only thing shown while it runs.
                            popup.dismiss();
                            showDefaultLoading();
                            Map<String, String> params = new HashMap<>();
                            params.put("token", AppContext.getToken());
                            RequestUtil.requestAndSubscribe("agent/member/leave", params, new IResponse<NewBaseResponse>() {
                                @Override
                                public void onSuccess(NewBaseResponse response) {
                                    dismissLoading();
                                    loadAgentList();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e("SureQuitjobActivity", "leave company onError: " + e.toString());
                                    dismissLoading();
                                }
                            });
                        })
                .build();
        popup.show();
    }

    private void loadAgentList() {
        Map<String, String> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        RequestUtil.request("account/get-agent-list", params, new IResponse<NewBaseResponse<BusinessCompanyBean>>() {
            @Override
            public void onSuccess(NewBaseResponse<BusinessCompanyBean> response) {
                // A null response or null result leads to no navigation and no finish, so the
                // activity stays open.
                if (null != response && response.getResult() != null) {
                    BusinessCompanyBean bean = response.getResult();
                    // A non-empty agent list returns to the index; a null or empty one opens
                    // EmptyActivity. Either way this activity finishes.
                    if (bean.agents != null && !bean.agents.isEmpty()) {
                        backToIndex();
                    } else {
                        startActivity(EmptyActivity.createIntent(SureQuitjobActivity.this, EmptyActivity.DEFAULT_SOURCE));
                    }
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed list request is handled like an empty list, so the user lands on
                // EmptyActivity.
                startActivity(EmptyActivity.createIntent(SureQuitjobActivity.this, EmptyActivity.DEFAULT_SOURCE));
                finish();
                Log.e("SureQuitjobActivity", "onError: " + e.toString());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_surequitjob;
    }
}
