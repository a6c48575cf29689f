/*
 * A screen base whose onCreate puts the binding layout in place, then wires an optional toolbar
 * and finally calls bindViews. The resumed flag, set by onResume, onPause and setVisible, decides
 * whether showLoading and dismissLoading act, and the one loadingDialog they share also changes
 * what back does. registerRefreshReceiver and sendRefreshBroadcast link screens through an
 * in-process broadcast that ends in onRefresh.
 */
package com.pelrovia.agent.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.view.LoadingDialogFragment;
import com.pelrovia.agent.R;

/**
 * Base screen for data-binding layouts. The content is set through DataBindingUtil, so subclasses
 * cast binding to their generated class in bindViews. Toolbar, loading dialog and refresh
 * broadcast work as in BaseActivity.
 */
public abstract class BaseDataBindingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate before initTitleBar and bindViews run, so both can already use it.
     */
    protected ViewDataBinding binding;
    /**
     * Gates both showLoading and dismissLoading.
     */
    private boolean resumed;
    private LoadingDialogFragment loadingDialog = null;
    private BroadcastReceiver refreshReceiver;
    private TextView titleView;

    protected abstract int getLayoutId();

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        initTitleBar();
        bindViews(savedInstanceState);
    }

    /**
     * The default binds ButterKnife fields; an override that skips super leaves those fields
     * unbound.
     */
    protected void bindViews(Bundle savedInstanceState) {
        ButterKnife.bind(this);
    }

    /**
     * Sets up the R.id.actionBar toolbar with a back arrow. Without that view nothing happens and
     * setTitleText does nothing.
     */
    protected void initTitleBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.actionBar);
        if (toolbar == null)
            return;
        // Empties the toolbar's own title so that only tv_actionbar_title shows text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        titleView = (TextView) findViewById(R.id.tv_actionbar_title);
        toolbar.setNavigationIcon(R.drawable.actionbar_back_icon_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setPadding(0, 0, 0, 0);
    }

    public void setTitleText(String text) {
        if (titleView != null)
            titleView.setText(text);
    }

    @Override
    public void onClick(View v) {
    }

    protected void onRefresh() {
    }

    /**
     * A "refresh_broadcast" sent through sendRefreshBroadcast then reaches onRefresh. The receiver
     * is unregistered in onDestroy.
     */
    protected void registerRefreshReceiver() {
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("refresh_broadcast".equals(intent.getAction()))
                    onRefresh();
            }
        };
        // LocalBroadcastManager delivers only within this process.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("refresh_broadcast"));
    }

    protected void sendRefreshBroadcast() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_broadcast"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null unless registerRefreshReceiver ran.
        if (refreshReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void onPause() {
        resumed = false;
        dismissLoading();
        super.onPause();
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
    }

    /**
     * While a loading dialog is held, back goes to dismissLoading instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (loadingDialog != null) {
            dismissLoading();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows only while resumed (or after setVisible(true)); one dialog is reused.
     */
    public void showLoading() {
        if (resumed) {
            if (loadingDialog == null)
                loadingDialog = LoadingDialogFragment.newInstance(getString(R.string.loading));
            // Reusing the same fragment, this check keeps show from being called on one that is
            // already added.
            if (!loadingDialog.isAdded())
                loadingDialog.show(getSupportFragmentManager(), "DialogLoading");
        }
    }

    public void dismissLoading() {
        if (resumed && loadingDialog != null) {
            // If dismiss throws, the exception is printed and loadingDialog stays set.
            try {
                loadingDialog.dismiss();
                // Cleared so the next showLoading creates a fresh dialog and back leaves the
                // screen again.
                loadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only sets the flag used by the loading dialog; Activity's own setVisible is not called.
     */
    @Override
    public void setVisible(boolean visible) {
        this.resumed = visible;
    }
}
