/*
 * Main screen: a tabbed pager of per-code fragments, where the toolbar title and actions change
 * with the selected tab. bindViews starts location updates and asks for storage permission. It
 * then builds the tabs from TabInfos.getDefaultTabs and checks the H5 version. onResume checks
 * invites, then the brief profile when there are none. It also refreshes the tab tip dots and runs
 * an update check at most every ten minutes. The filter menu opens IndexFilterActivity with
 * request code 100 and that tab's saved params. The result goes to the current tab's fragment
 * through the fragments map, and savedParams keeps it keyed by pager position.
 */
package com.pelrovia.agent.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.app.view.EmptyLayout;
import com.app.view.tab.TabView;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.member.InviteListActivity;
import com.pelrovia.agent.activity.search.IndexFilterActivity;
import com.pelrovia.agent.activity.search.IndexSearchActivity;
import com.pelrovia.agent.api.CommonRequest;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.fragment.BillTab;
import com.pelrovia.agent.fragment.GoodsTab;
import com.pelrovia.agent.fragment.LoanTab;
import com.pelrovia.agent.fragment.MeTab;
import com.pelrovia.agent.fragment.PurchaseTab;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.CheckHtmlModel;
import com.pelrovia.agent.model.TabInfos;
import com.pelrovia.agent.model.agent.profile.BriefProfileBean;
import com.pelrovia.agent.model.common.SerializableHashMap;
import com.pelrovia.agent.model.member.CheckInviteBean;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.DownLoader;
import com.pelrovia.agent.utils.LocationUtil;
import com.pelrovia.agent.utils.TDevice;
import com.pelrovia.agent.utils.UpdateAppManager;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;
import com.pgyersdk.update.PgyUpdateManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import pub.devrel.easypermissions.EasyPermissions;

public class IndexActivity extends BaseActivity {
    @BindView(R.id.toolbar_container)
    FrameLayout toolbarContainer;
    /**
     * Time of the last back press, used for the press-twice-to-exit window in onBackPressed.
     */
    private long lastBackPressTime;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tabview)
    TabView mTabView;
    private static String TAG = "IndexActivity";
    private List<TabInfos.Tabs> tabs;
    /**
     * Fragments keyed by tab code, filled by createFragment and by PageAdapter.instantiateItem;
     * applyFilterParams looks them up here.
     */
    private Map<String, Fragment> fragments;
    /**
     * Last applied filter Map per pager position; a position that was never filtered has no entry,
     * so get returns null.
     */
    private SparseArray savedParams = new SparseArray();
    /**
     * Drawable ids per tab code, filled by initTabIcons and read by PageAdapter.getTabIcons.
     */
    private HashMap<String, Integer> defaultIcons, selectedIcons;
    /**
     * Starting at 0 makes the first onResume always pass the ten-minute check.
     */
    private long lastUpdateCheckTime = 0;
    private EmptyLayout emptyLayout;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        // Location updates started here are stopped in onPause.
        LocationUtil.requestLocation(this);
        if (AppContext.getInstance().isDebugMode() || AppContext.getInstance().isTestMode()) {
            PgyUpdateManager.register(this, TDevice.getFileProviderAuthority(this));
        }
        String[] perms = {
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // Request code 110 is not handled anywhere in this class; the activity continues
            // whether or not the permission is granted.
            EasyPermissions.requestPermissions(this, "", 110, perms);
        }
        setupTabs();
        checkH5Version();
    }

    private void setupTabs() {
        setTitleText("订单列表");
        emptyLayout.setVisibility(View.GONE);
        tabs = TabInfos.getDefaultTabs();
        mTabView.setVisibility(View.VISIBLE);
        fragments = new HashMap<>();
        initTabIcons();
        PageAdapter adapter = new PageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mTabView.setViewPager(mViewPager);
        // On each page change this sets the title, rebuilds the options menu and refreshes the tip
        // dots.
        mTabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setTitle(tabs.get(position).name);
                // The last tab gets an empty title text. Every other tab shows its name plus a
                // fixed suffix.
                if (position == tabs.size() - 1) {
                    setTitleText("");
                } else {
                    setTitleText(tabs.get(position).name + "列表");
                }
                // Makes onCreateOptionsMenu run again, so filter and search visibility follow the
                // new page.
                supportInvalidateOptionsMenu();

                checkTabTips();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps up to five pages on each side of the current one attached, so swiping does not
        // drop them.
        mViewPager.setOffscreenPageLimit(5);
        setTitle(tabs.get(0).name);
        mViewPager.setCurrentItem(0);

        // Run once here for the first page, because the listener only fires on later page changes.
        checkTabTips();
    }

    /**
     * Every tab code must be one of these five. getTabIcons unboxes these map values, and an
     * unknown code has no entry.
     */
    private void initTabIcons() {
        defaultIcons = new HashMap<>();
        selectedIcons = new HashMap<>();
        for (TabInfos.Tabs tab : tabs) {
            switch (tab.code) {
                case "bill":
                    defaultIcons.put(tab.code, R.drawable.tab_bill);
                    selectedIcons.put(tab.code, R.drawable.tab_bill_selected);
                    break;
                case "purchase":
                    defaultIcons.put(tab.code, R.drawable.tab_purchase);
                    selectedIcons.put(tab.code, R.drawable.tab_purchase_selected);
                    break;
                case "loan":
                    defaultIcons.put(tab.code, R.drawable.tab_loan);
                    selectedIcons.put(tab.code, R.drawable.tab_loan_selected);
                    break;
                case "goods":
                    defaultIcons.put(tab.code, R.drawable.tab_goods);
                    selectedIcons.put(tab.code, R.drawable.tab_goods_selected);
                    break;
                case "me":
                    defaultIcons.put(tab.code, R.drawable.tab_my);
                    selectedIcons.put(tab.code, R.drawable.tab_my_selected);
                    break;
            }
        }
    }

    private void checkH5Version() {
        Map<String, String> params = new HashMap<>();
        // Sends the locally stored H5 version so the server can report the latest one.
        params.put("version", AppContext.getHtmlVersion());
        OkHttpClientManager.requestAsync("/version/h5-check", new RequestCallback<BaseResponse<CheckHtmlModel>>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onSuccess(BaseResponse<CheckHtmlModel> response) {
                CheckHtmlModel model = response.getResult();
                // An empty latestVersion means nothing to do. A different value hands the model to
                // a DownLoader and shows its progress dialog, while an equal value returns.
                if (!TextUtils.isEmpty(model.latestVersion)) {
                    if (model.latestVersion.equals(AppContext.getHtmlVersion())) {
                        return;
                    } else if (!model.latestVersion.equals(AppContext.getHtmlVersion())) {
                        DownLoader downLoader = new DownLoader(IndexActivity.this, model);
                        downLoader.showProgressDialog();
                    }
                }
            }
        }, params);
    }

    /**
     * Caches fragments by code so the pager and applyFilterParams share one instance.
     * FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for that
     * position, so the adapter's instantiateItem also records restored fragments in this map.
     */
    private Fragment createFragment(String code) {
        // A code outside the five cases leaves fragment null, and that null is stored and
        // returned.
        Fragment fragment = fragments.get(code);
        if (fragment == null) {
            switch (code) {
                case "bill":
                    fragment = new BillTab();
                    break;
                case "purchase":
                    fragment = new PurchaseTab();
                    break;
                case "loan":
                    fragment = new LoanTab();
                    break;
                case "goods":
                    fragment = new GoodsTab();
                    break;
                case "me":
                    fragment = new MeTab();
                    break;
            }
            fragments.put(code, fragment);
        }
        return fragment;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs only on ACTION_DOWN. The event is always passed on to super, so this check never
        // consumes a touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            isOutsideEditText(v, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    // True only when the focused view is an EditText and the touch lies outside its bounds
    private boolean isOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            boolean outSide = true;
            int[] l = {0, 0};
            // Gets the EditText's top-left corner in window coordinates to build its bounding box.
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Strict comparisons put the edges outside. An EditText with left 100 and width 200
            // has right 300, so a touch at x = 300 counts as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                outSide = false;
            }
            return outSide;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reset to visible each time, because the menu is rebuilt on every page change and only
        // position 4 hides it.
        toolbarContainer.setVisibility(View.VISIBLE);
        getMenuInflater().inflate(R.menu.index_search, menu);
        int index = mViewPager.getCurrentItem();
        // Positions 0 to 2 show filter and search, position 3 shows search only, and position 4
        // shows neither and hides the toolbar container.
        if (index < 3) {
            menu.findItem(R.id.action_filter).setVisible(true);
        } else {
            menu.findItem(R.id.action_filter).setVisible(false);
        }
        if (index == 4) {
            toolbarContainer.setVisibility(View.GONE);
            menu.findItem(R.id.action_search).setVisible(false);
            return true;
        } else {
            menu.findItem(R.id.action_search).setVisible(true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_filter:
                int index = mViewPager.getCurrentItem();
                SerializableHashMap bundleMap = new SerializableHashMap();
                // Passes the tab's previous filter so the filter screen can start from it; a tab
                // never filtered passes a null map.
                bundleMap.setMap((HashMap) savedParams.get(index));
                Log.i("TAG", savedParams + "");
                // Request code 100 is the one onActivityResult routes back into applyFilterParams.
                startActivityForResult(IndexFilterActivity.createIntent(this, mViewPager.getCurrentItem(), bundleMap), 100);
                break;
            case R.id.action_search:
                startActivity(IndexSearchActivity.createIntent(this, mViewPager.getCurrentItem()));
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms exits. Pressing at t and again at t + 1500 finishes, while
        // t + 2500 only shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            finish();
            return;
        }
        lastBackPressTime = System.currentTimeMillis();
        AppContext.showToast(R.string.tip_click_back_again_to_exist);
    }

    @Override
    protected boolean showBackNavigation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_index;
    }

    @Override
    public void onResume() {
        super.onResume();
        checkInvites();
        checkTabTips();
        // 10 * 60 * 1000 = 600000 ms, so update checks run at most once per ten minutes across
        // resumes.
        if (System.currentTimeMillis() - lastUpdateCheckTime > 10 * 60 * 1000) {
            (new UpdateAppManager(this)).checkUpdate(true);
            lastUpdateCheckTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the updates started in bindViews.
        LocationUtil.stopLocationUpdates(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in checkBriefProfile when the profile has no agent name.
        AppContext.getInstance().removeActivity(this);
    }

    /**
     * Invites take priority: a non-empty invite list opens InviteListActivity, and only an empty
     * list leads on to the profile check. Errors are only logged.
     */
    public void checkInvites() {
        CommonRequest.getInviteList(new IResponse<NewBaseResponse<CheckInviteBean>>() {
            @Override
            public void onSuccess(NewBaseResponse<CheckInviteBean> response) {
                Log.d(TAG, "check invite onSuccess: ");
                CheckInviteBean bean = response.getResult();
                if (bean.invites != null && bean.invites.size() > 0) {
                    startActivity(InviteListActivity.newIntent(IndexActivity.this, AppContext.getCurrentUser()));
                } else {
                    checkBriefProfile();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "check invite onError: ");
            }
        });
    }

    private void checkBriefProfile() {
        CommonRequest.getMineBrief(new IResponse<NewBaseResponse<BriefProfileBean>>() {
            @Override
            public void onSuccess(NewBaseResponse<BriefProfileBean> response) {
                BriefProfileBean briefProfileBean = response.getResult();
                // A missing agent, or an agent without a name, opens EmptyActivity with
                // LOGOUT_SOURCE and registers this activity with AppContext. Errors are ignored.
                if (briefProfileBean.agent == null || briefProfileBean.agent.name == null) {
                    startActivity(EmptyActivity.createIntent(IndexActivity.this, EmptyActivity.LOGOUT_SOURCE));
                    AppContext.getInstance().addActivity(IndexActivity.this);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }


    /**
     * Its page count, titles and icons all come from tabs, so tabs must be set before the adapter
     * is attached, as setupTabs does.
     */
    private class PageAdapter extends FragmentPagerAdapter implements TabView.OnItemIconTextSelectListener {

        PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(tabs.get(position).code);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(tabs.get(position).code, fragment);
            return fragment;
        }

        @Override
        public int[] getTabIcons(int position) {
            return new int[] {
                selectedIcons.get(tabs.get(position).code),
                defaultIcons.get(tabs.get(position).code)
            };
        }

        @Override
        public String getPageTitle(int position) {
            return tabs.get(position).name;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }
    }

    public void checkTabTips() {
        // Sends the session token; the response's tab list decides which tabs show a tip dot.
        Map<String,String> params = new HashMap<>();
        params.put("token",AppContext.getToken());
        OkHttpClientManager.requestAsync("/config/tab/get-list", new RequestCallback<BaseResponse<TabInfos>>() {
            @Override
            public void onError(Request call, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(BaseResponse<TabInfos> response) {
                for (int i = 0; i < response.result.tabs.size(); i++) {
                    // Position i of the server list maps directly to TabView position i. Tip "1"
                    // shows the dot, and any other value hides it.
                    if (response.result.tabs.get(i).tip.equals("1")) {
                        mTabView.setTipVisible(i, true);
                    } else {
                        mTabView.setTipVisible(i,false);
                    }
                }

            }
        }, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only the filter screen's result (request 100) with data is handled; a cancelled
            // filter without data changes nothing.
            if (requestCode == 100) {
                SerializableHashMap bundleMap = (SerializableHashMap) data.getSerializableExtra("params");
                Map params = bundleMap.getMap();
                applyFilterParams(params);
            }
        }
    }

    /**
     * Sends params to the current tab's fragment, then stores them for that position. Filtering on
     * position 1 with code "purchase" calls PurchaseTab.loadData and stores savedParams[1].
     */
    private void applyFilterParams(Map params) {
        int index = mViewPager.getCurrentItem();
        String code = tabs.get(index).code;
        if (fragments == null) {
            return;
        }
        // If no fragment exists yet for the code, the method returns before saving, so the params
        // are not kept.
        if (fragments.get(code) == null) {
            return;
        }
        Log.d(TAG, "onRefresh: >>> code == " + code);
        switch (code) {
            case "bill":
                ((BillTab) fragments.get(code)).applyFilter(params);
                break;
            case "purchase":
                ((PurchaseTab) fragments.get(code)).loadData(params);
                break;
            case "loan":
                ((LoanTab) fragments.get(code)).applyFilter(params);
                break;
            case "goods":
                ((GoodsTab) fragments.get(code)).applyFilter(params);
                break;
            // Any other code, such as "me", gets no call but still has its params stored below.
            default:
        }
        savedParams.put(index, params);
        Log.i("TAG", savedParams+"    refresh");
    }

    /**
     * Sends the current position's stored filter to its fragment again; a position never filtered
     * sends null.
     */
    public void reapplySavedFilter() {
        int index = mViewPager.getCurrentItem();
        applyFilterParams((Map) savedParams.get(index));
    }
}
