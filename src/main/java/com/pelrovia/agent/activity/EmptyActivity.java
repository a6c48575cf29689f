/*
 * Post-login landing screen whose only action is leaving. Its button clears the stored user and
 * returns to LoginActivity, and the back key clears the user and exits the app. Callers build it
 * with createIntent and a source code. LOGOUT_SOURCE also clears user info on arrival; any other
 * value, including the missing-extra default 0, only sets the title.
 */
package com.pelrovia.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.base.BaseActivity;

/**
 * 登录成功界面
 */
public class EmptyActivity extends BaseActivity {

    /**
     * Source codes that bindViews compares against the source extra.
     */
    public static int DEFAULT_SOURCE = 10, LOGOUT_SOURCE = 20;

    public static Intent createIntent(Context context, int source){
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("source", source);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_empty;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);

        Intent intent = getIntent();
        int source = intent.getIntExtra("source", 0);
        if (source == LOGOUT_SOURCE) {
            setTitleText("登录成功");
            AppContext.clearUserInfo();

        } else {
            setTitleText("登录成功");
        }

        ((TextView)findViewById(R.id.btn_empty_quit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.clearUserInfo();
                startActivity(new Intent(EmptyActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * Returning false tells BaseActivity not to show a back arrow, leaving back handling to
     * onKeyDown.
     */
    @Override
    protected boolean showBackNavigation() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the user and calls exit, and the event still reaches super afterwards, so
        // the default back handling runs as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppContext.clearUserInfo();
            AppContext.getInstance().exit();
        }
        return super.onKeyDown(keyCode, event);
    }
}
