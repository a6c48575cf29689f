/*
 * Gives every screen the same creation sequence: the final onCreate sets the title feature, layout
 * and toolbar, then binds views, through hooks that subclasses override. A resumed flag, set in
 * onResume and cleared in onPause or setVisible, controls whether the loading dialog is shown or
 * dismissed. Local broadcasts arrive at onBroadcastReceived, where the refresh action calls
 * onRefresh. A touch outside a focused EditText hides the keyboard. Analytics and bug-reporting
 * hooks run according to the app's debug, test and X5 flags.
 */
package com.pelrovia.agent.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.view.LoadingDialogFragment;
import com.bugtags.library.Bugtags;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.IndexActivity;
import com.pelrovia.agent.constants.ColorConstants;
import com.pelrovia.agent.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
  private static String logTag = "BaseActivity";
  /**
   * True between onResume and onPause; setVisible also writes it.
   */
  private boolean resumed;
  private Toolbar toolbar;
  /**
   * Non-null while a dialog created by showLoadingDialog has not been dismissed; onBackPressed
   * reads it to decide whether back closes the dialog.
   */
  private LoadingDialogFragment loadingDialog = null;
  private FrameLayout loadingLayout;
  private IntentFilter intentFilter;
  /**
   * Keyed by the concrete class's simple name, so it stores at most one receiver per class, and a
   * later registration replaces the stored one.
   */
  private Map<String, BroadcastReceiver> receivers = new HashMap<>();
  private TextView titleView;

  protected boolean showBackNavigation() {
    return true;
  }

  protected void onRefresh() {
  }

  /**
   * Returns the layout ID for this activity.
   */
  protected int getLayoutId() {
    // Returning zero makes onCreate skip setContentView.
    return 0;
  }

  protected boolean useToolbar() {
    return true;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      this.getWindow().setNavigationBarColor(Color.BLACK);
    }

    // The no-title feature has to be requested before setContentView, which is why this step comes
    // first.
    if (!useToolbar()) {
      supportRequestWindowFeature(Window.FEATURE_NO_TITLE);                 // 不显示titlebar
    }
    if (getLayoutId() != 0)
      setContentView(getLayoutId());

    // The lookup runs even when no toolbar is used; setupToolbar returns early if the layout has
    // no view with this id.
    toolbar = (Toolbar) findViewById(R.id.actionBar);
    if (useToolbar()) {
      setupToolbar(toolbar);
    }
    // Binding runs last so that ButterKnife sees the inflated layout.
    bindViews(savedInstanceState);
  }

  /**
   * butterknife bind the views.
   */
  protected void bindViews(Bundle savedInstanceState) {
    ButterKnife.bind(this);
  }

  @Override
  public void onClick(View v) {
  }

  public void setTitleText(String text) {
    if (useToolbar()) {
      // titleView is only assigned in setupToolbar, so calls made before setup, or on a screen
      // without a toolbar, do nothing.
      if (titleView != null)
        titleView.setText(text);
    }
  }

  protected void setupToolbar(Toolbar toolbar) {
    if (toolbar == null)
      return;
    // The built-in title is blanked so that only the custom title TextView shows text.
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    titleView = (TextView) findViewById(R.id.tv_actionbar_title);
    if (showBackNavigation()) {
      toolbar.setNavigationIcon(R.drawable.actionbar_back_icon_normal);
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onBackPressed();
        }
      });
    }
    // Every screen starts with this fixed title until a subclass calls setTitleText.
    setTitleText("贷款列表");
    toolbar.setPadding(0, 0, 0, 0);
    // The callback's onCreateActionMode returns false, which tells the framework to abort the
    // action mode.
    startSupportActionMode(new ActionModeCallback());
  }

  protected void addBroadcastActions(@NonNull String... actions) {
    // One filter is reused across calls. Each call adds actions to it and registers a new receiver
    // covering every action collected so far.
    intentFilter = null == intentFilter ? new IntentFilter() : intentFilter;
    for (String action : actions)
      intentFilter.addAction(action);
    registerLocalReceiver(intentFilter);
  }

  protected void registerLocalReceiver(@NonNull IntentFilter intentFilter) {
    BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        onBroadcastReceived(context, intent);
      }
    };
    LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    receivers.put(getClass().getSimpleName(), receiver);
  }

  protected void onBroadcastReceived(Context context, Intent intent) {
    // Only the refresh action is handled here; any other registered action is ignored unless a
    // subclass overrides this method.
    if (intent.getAction().equals("refresh_broadcast"))
      onRefresh();
  }

  protected void registerRefreshReceiver() {
    addBroadcastActions("refresh_broadcast");
  }

  protected void sendRefreshBroadcast() {
    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_broadcast"));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Only the receiver stored under this class's simple name is unregistered.
    if (receivers != null && receivers.size() > 0 && null != receivers.get(getClass().getSimpleName())) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(receivers.get(getClass().getSimpleName()));
    }
  }

  @Override
  protected void onPause() {
    resumed = false;
    dismissLoading();
    // Umeng tracking runs only outside debug mode and with X5 disabled; Bugtags runs in test mode
    // or whenever X5 is enabled.
    if (!AppContext.getInstance().isDebugMode() && !AppContext.getInstance().isX5Enabled()) {
      MobclickAgent.onPause(this);
    }
    super.onPause();
    if (AppContext.getInstance().isTestMode() || AppContext.getAppContext().isX5Enabled()) {
      Bugtags.onPause(this);
    }
  }

  @Override
  public void onResume() {
    resumed = true;
    if (!AppContext.getInstance().isDebugMode() && !AppContext.getInstance().isX5Enabled()) {
      MobclickAgent.onResume(this);
    }
    super.onResume();
    if (AppContext.getInstance().isTestMode() || AppContext.getAppContext().isX5Enabled()) {
      Bugtags.onResume(this);
    }
  }

  @Override
  public void onBackPressed() {
    // While a loading dialog is held, back dismisses it instead of leaving the screen.
    if (loadingDialog != null) {
      dismissLoading();
    } else {
      super.onBackPressed();
    }
  }

  public void backToIndex() {
    finish();
    Intent intent = new Intent(this, IndexActivity.class);
    // CLEAR_TOP brings an existing IndexActivity forward and finishes the activities above it in
    // the task.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  public LoadingDialogFragment showDefaultLoading() {
    return showLoadingById(R.string.loading);
  }

  public LoadingDialogFragment showLoadingById(int messageId) {
    return showLoadingDialog(getString(messageId));
  }

  public LoadingDialogFragment showLoadingDialog(String content) {
    LoadingDialogFragment object = null;
    // When the screen is not resumed, nothing is shown and null is returned.
    if (resumed) {
      FragmentManager fm = getSupportFragmentManager();
      if (loadingDialog == null)
        object = loadingDialog = LoadingDialogFragment.newInstance(content);
      else
        object = loadingDialog;
      // If a dialog is already held, it is reused without changing its text; the isAdded check
      // stops it from being shown twice.
      if (!object.isAdded())
        object.show(fm, "DialogLoading");
    }
    return object;
  }

  public void dismissLoading() {
    if (resumed && loadingDialog != null) {
      try {
        loadingDialog.dismiss();
        // The reference is cleared only after dismiss succeeds; if dismiss throws, the same dialog
        // stays held and is reused later.
        loadingDialog = null;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void setVisible(boolean visible) {
    // This override only writes the resumed flag and does not call the Activity implementation.
    this.resumed = visible;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Only the initial press is checked, so a gesture that starts inside the field keeps its
    // focus.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      final View v = getCurrentFocus();
      if (isOutsideEditText(v, event)) {
        hideKeyboard(v.getWindowToken());
        v.clearFocus();
      }
    }

    if (AppContext.getInstance().isTestMode())
      Bugtags.onDispatchTouchEvent(this, event);

    return super.dispatchTouchEvent(event);
  }

  private boolean isOutsideEditText(View v, MotionEvent event) {
    // When no view has focus, or the focused view is not an EditText, the touch never counts as
    // outside.
    if (v != null && v instanceof EditText) {
      int[] location = new int[]{0, 0};
      v.getLocationInWindow(location);
      int left = location[0], top = location[1], bottom = top + v.getHeight(),
          right = left + v.getWidth();
      // The bounds are strict, so a touch exactly on an edge counts as outside; for example, with
      // left 10 and width 100, right is 110, and x 110 is outside.
      return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
    }
    return false;
  }

  private void hideKeyboard(IBinder token) {
    if (token != null) {
      InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      mInputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  public void setViewText(View view, String content) {
    // When StringUtils.isEmpty reports the content as empty, the view is left unchanged.
    if (StringUtils.isEmpty(content))
      return;
    // EditText is tested first because it is a TextView subclass; only plain TextViews get the
    // value color.
    if (view instanceof EditText) {
      final EditText ev = (EditText) view;
      ev.setText(content);
    } else if (view instanceof TextView) {
      final TextView tv = (TextView) view;
      tv.setText(content);
      tv.setTextColor(ColorConstants.VALUE_TEXT_COLOR);
    }
  }

  class ActionModeCallback implements ActionMode.Callback {
    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
      return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
      return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
      return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
    }
  }

  protected void showFrameLoading() {
    // The frame view is looked up once and cached; on layouts without it, both show and hide do
    // nothing.
    if (loadingLayout == null) {
      loadingLayout = (FrameLayout) findViewById(R.id.frame_loading);
    }

    if (loadingLayout != null)
      loadingLayout.setVisibility(View.VISIBLE);
  }

  protected void hideFrameLoading() {
    // Hiding before any showFrameLoading call does nothing, because the layout is only looked up
    // there.
    if (loadingLayout != null)
      loadingLayout.setVisibility(View.GONE);
  }
}
