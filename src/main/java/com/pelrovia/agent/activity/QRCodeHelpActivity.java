/*
 * Static help screen that sets its title and one line of text built from a fixed prefix,
 * StaticVariableUtil.WEB_ADDRESS and a fixed suffix. It loads no data, ignores clicks, and returns
 * null for both the presenter class and the view interface.
 */
package com.pelrovia.agent.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.framework.base.NewBaseActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.utils.StaticVariableUtil;

/**
 * 扫码授权帮助界面
 */
public class QRCodeHelpActivity extends NewBaseActivity{

    @BindView(R.id.txt_web_address)
    TextView txtWebAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode_help;
    }

    @Override
    protected void initViews() {
        setTitleText("帮助");
        txtWebAddress.setText("请登录网址" + StaticVariableUtil.WEB_ADDRESS + " > 刷新页面");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected Class getPresenterClass() {
        return null;
    }

    @Override
    protected NewBaseInterface getViewInterface() {
        return null;
    }
}
