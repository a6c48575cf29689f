/*
 * Base activity that fixes the creation sequence for each screen: window and layout setup,
 * toolbar, reflective presenter creation, then the subclass's initViews and initData. The
 * presenter receives this activity, the shared handler, the view interface and the launch intent,
 * and handler messages reach it through handleMessage and dispatchMessage. Local broadcasts
 * registered through registerActions or registerLocalReceiver all go to onBroadcastReceived and
 * are unregistered in onDestroy. A visible flag, kept by onResume and onPause, gates the single
 * loading dialog, and clicks routed through onClick are throttled before they reach onViewClick.
 */
package com.pelrovia.agent.framework.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.view.LoadingDialogFragment;
import com.bugtags.library.Bugtags;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.framework.handler.MyHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public abstract class NewBaseActivity<Pre extends NewBasePresenter> extends AppCompatActivity implements View.OnClickListener {

    protected Toolbar toolbar;
    protected TextView titleView;
    private LoadingDialogFragment loadingDialog = null;
    /**
     * Null when getPresenterClass returns null or instantiation fails; otherwise it is set before
     * initViews runs.
     */
    protected Pre presenter;
    private IntentFilter intentFilter;
    /**
     * Handed to the presenter in init; onDestroy removes all of its pending callbacks and
     * messages.
     */
    protected final Handler handler = new MyHandler(this);
    /**
     * Receivers keyed by class name, plus a counter for extra filters, kept so onDestroy can
     * unregister them.
     */
    private Map<String, BroadcastReceiver> receivers = new HashMap<>();

    /**
     * Final, so subclasses shape creation only through the abstract hooks; the order below makes
     * sure views are bound and the presenter exists before initViews and initData run.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//设置导航栏颜色
            this.getWindow().setNavigationBarColor(Color.BLACK);
        }

        // A layout id of 0 skips both setContentView and ButterKnife binding.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            ButterKnife.bind(this);
        }

        // Layouts without an actionBar view get no toolbar, so titleView stays null and
        // setTitleText does nothing.
        toolbar = (Toolbar) findViewById(R.id.actionBar);
        if (toolbar != null) {
            setupToolbar(toolbar);
        }

        try {
            // A null presenter class means the screen runs without a presenter; newInstance needs
            // an accessible no-argument constructor.
            if (getPresenterClass() != null) {
                if (getPresenterClass().newInstance() instanceof NewBasePresenter) {
                    presenter = (Pre) getPresenterClass().newInstance();
                    presenter.init(this, handler, getViewInterface(), getIntent());
                } else {
                    // Only the two reflection exceptions are caught, so this error escapes
                    // onCreate.
                    throw new RuntimeException("必须继承BasePresenter");
                }
            }
        } catch (InstantiationException e) {
            // Reflection failures are only printed, which leaves presenter null, so
            // dispatchMessage drops every message.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        initViews();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract Class getPresenterClass();

    /**
     * 注册广播
     *
     * @param actions
     */
    protected void registerActions(@NonNull String... actions) {
        // The filter is reused across calls, so actions accumulate, and each call replaces the
        // receiver registered for it.
        intentFilter = intentFilter == null ? new IntentFilter() : intentFilter;
        for (String action : actions) {
            intentFilter.addAction(action);
        }

        // The refresh action is always added, so any screen that registers actions also hears
        // sendRefreshBroadcast.
        intentFilter.addAction("refresh_broadcast");
        registerLocalReceiver(intentFilter);
    }

    /**
     * 注册广播
     *
     * @param intentFilter
     */
    protected void registerLocalReceiver(@NonNull IntentFilter intentFilter) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onBroadcastReceived(context, intent);
            }
        };

        // The receiver for the shared registerActions filter is replaced on each call; other
        // filters get their own entry, and onDestroy unregisters every stored receiver.
        boolean shared = intentFilter == this.intentFilter;
        // Example: for MainActivity the shared key is "MainActivity", while a separate filter
        // registered when two receivers are already stored gets "MainActivity#2".
        String key = shared ? this.getClass().getSimpleName() : this.getClass().getSimpleName() + "#" + receivers.size();
        if (shared && receivers.get(key) != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receivers.get(key));
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        receivers.put(key, receiver);
    }

    /**
     * 广播监听处理
     *
     * @param context
     * @param intent
     */
    protected void onBroadcastReceived(Context context, Intent intent) {
        // Only the refresh action is handled here; an override that skips super loses the
        // onRefresh call.
        if (intent.getAction().equals("refresh_broadcast")) {
            onRefresh();
        }

    }

    /**
     * 接收刷新广播
     */
    protected void onRefresh() {

    }

    /**
     * 发送刷新广播
     */
    protected void sendRefreshBroadcast() {
        // Sent through LocalBroadcastManager, so only receivers in this process hear it, including
        // this activity if it registered.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_broadcast"));
    }


    /**
     * Messages are dropped when no presenter exists; handleMessage is the public entry that
     * forwards here.
     */
    protected void dispatchMessage(Message msg) {
        if (presenter != null) {
            presenter.handleMessage(msg);
        }
    }

    public void handleMessage(Message msg) {
        dispatchMessage(msg);
    }

    protected void launch(Intent intent) {
        startActivity(intent);
    }

    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    protected void setupToolbar(Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        // The built-in title is emptied; setTitleText writes to tv_actionbar_title instead.
        toolbar.setTitle("");
        this.setSupportActionBar(toolbar);
        titleView = (TextView) findViewById(R.id.tv_actionbar_title);
        // Subclasses return false from isBackEnabled to leave out the navigation icon and its back
        // handler.
        if (isBackEnabled()) {
            toolbar.setNavigationIcon(R.drawable.actionbar_back_icon_normal);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        toolbar.setPadding(0, 0, 0, 0);
    }

    protected boolean isBackEnabled() {
        return true;
    }

    protected abstract NewBaseInterface getViewInterface();

    @Override
    protected void onPause() {
        // Dismissal runs before visible is cleared, because dismissLoading does nothing once
        // visible is false.
        dismissLoading();
        visible = false;

        // Page analytics run only outside debug mode with isX5Enabled false, while Bugtags runs in
        // test mode or when isX5Enabled is true.
        if (!AppContext.getInstance().isDebugMode() && !AppContext.getInstance().isX5Enabled()) {
            MobclickAgent.onPause(this);//页面统计
        }

        super.onPause();

        // bugtags发送缓存中的崩溃日志（必须）
        if (AppContext.getInstance().isTestMode()
                || AppContext.getInstance().isX5Enabled()) {
            Bugtags.onPause(this);
        }
    }

    @Override
    public void onResume() {
        // Set first, so showLoadingWithText works from this point on.
        visible = true;

        if (!AppContext.getInstance().isDebugMode() && !AppContext.getInstance().isX5Enabled()) {
            MobclickAgent.onResume(this);//页面统计
        }

        super.onResume();

        if (AppContext.getInstance().isTestMode()
                || AppContext.getInstance().isX5Enabled()) {
            Bugtags.onResume(this);
        }
    }

    protected abstract void onViewClick(View v);

    @Override
    public void onBackPressed() {
        // While a loading dialog is held, back closes it instead of leaving the screen.
        if (this.loadingDialog != null) {
            this.dismissLoading();
        } else {
            super.onBackPressed();
        }
    }

    public LoadingDialogFragment showDefaultLoading() {
        return showLoadingWithRes(R.string.loading);
    }

    public LoadingDialogFragment showLoadingWithRes(int res) {
        return showLoadingWithText(this.getString(res));
    }

    public LoadingDialogFragment showLoadingWithText(String text) {
        LoadingDialogFragment curDialog = null;
        // Returns null while the screen is not visible, so callers must check the result.
        if (this.visible) {
            FragmentManager fm = this.getSupportFragmentManager();
            // Only one dialog is kept; while it exists, later calls reuse it and their text is not
            // applied.
            if (this.loadingDialog == null) {
                this.loadingDialog = LoadingDialogFragment.newInstance(text);
            }

            if (!this.loadingDialog.isAdded()) {//防止重复添加
                loadingDialog.show(fm, "DialogLoading");

            }

            curDialog = this.loadingDialog;
        }

        return curDialog;
    }

    public void dismissLoading() {
        // Does nothing while the screen is not visible; the reference is cleared only after
        // dismiss succeeds, so a failed dismiss keeps it for a later call.
        if (this.visible && this.loadingDialog != null) {
            try {
                this.loadingDialog.dismiss();
                this.loadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * <p>去除FragmentLoading显示状态</p>
     *
     * @param visible
     */
    @Override
    public void setVisible(boolean visible) {
        // Updates only the flag that gates showing and dismissing the loading dialog.
        this.visible = visible;
    }

    private boolean visible;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //这个模块是关于点击输入框和列表时输入法处理；点击时会收起输入法

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On each touch-down, a focused EditText loses focus and the keyboard is hidden when
            // the touch lands outside its bounds.
            View v = this.getCurrentFocus();
            if (this.isOutsideEditText(v, ev)) {
                this.hideKeyboard(v.getWindowToken());
                v.clearFocus();
            }
        }

        // Unlike the lifecycle hooks, touch events go to Bugtags only in test mode, not when
        // isX5Enabled is true.
        if(AppContext.getInstance().isTestMode()){
            Bugtags.onDispatchTouchEvent(this, ev); // 展示bugtags
        }

        return super.dispatchTouchEvent(ev);// 放在最后面
    }

    /**
     * Compares the touch point with the view's window-relative rectangle, and a touch on the edge
     * counts as outside; e.g. an EditText at (100, 200) sized 300 by 50 spans x 100 to 400, so a
     * touch at (50, 220) is outside and one at (150, 220) is inside. Null focus or a non-EditText
     * returns false.
     */
    private boolean isOutsideEditText(View v, MotionEvent ev) {
        if (v != null && v instanceof EditText) {
            int[] l = new int[]{0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return ev.getX() <= left || ev.getX() >= right || ev.getY() <= top || ev.getY() >= bottom;
        } else {
            return false;
        }
    }

    private void hideKeyboard(IBinder ibinder) {
        if (ibinder != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
            mInputMethodManager.hideSoftInputFromWindow(ibinder, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * Static, so one throttle window is shared by every instance of every subclass in the process.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        // Example: clicks at 5000 ms and 5600 ms run only once, since the gap of 600 is under
        // 1000; a click at 6000 ms runs again, because dropped clicks do not restart the window.
        if (time - lastClickTime >= 1000) {
            lastClickTime = time;
            this.onViewClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注意可能存在的内存泄漏，此处移除所有回调和消息
        handler.removeCallbacksAndMessages(null);

        //解注广播
        if (receivers != null && receivers.size() > 0) {
            // The shared receiver appears only once, since registerLocalReceiver replaces it under
            // the same key.
            for (BroadcastReceiver receiver : receivers.values()) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            }
        }
    }
}
