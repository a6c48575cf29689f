/*
 * Shows one AuthenticationFragment per entry of ListConstants.verificationStatuses in a ViewPager,
 * kept in step with three navigation TextViews, plus refresh and back-to-top buttons. Swiping
 * calls selectTab through the page listener, and tapping a tab calls selectTab, which moves the
 * pager. The filter and search menu items start other activities. A RESULT_OK reply carrying a
 * params map is stored in filterParams, sent through AuthenFragmentCtrler to the other listeners,
 * and passed to the current fragment's reload.
 */
package com.pelrovia.agent.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.search.IndexFilterActivity;
import com.pelrovia.agent.activity.search.IndexSearchActivity;
import com.pelrovia.agent.adapter.goods.GoodsListFragmentAdapter;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.constants.ListConstants;
import com.pelrovia.agent.fragment.me.AuthenticationFragment;
import com.pelrovia.agent.model.common.SerializableHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AuthenticationActivity extends BaseActivity {

    @BindView(R.id.vp_authentication)
    ViewPager mViewPager;

    @BindView(R.id.tv_authentication_navigation_waitaudit)
    TextView mWaitAudit;

    @BindView(R.id.tv_authentication_navigation_audited)
    TextView mAudited;

    @BindView(R.id.tv_authentication_navigation_all)
    TextView mAll;

    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;

    @BindView(R.id.iv_to_top)
    ImageView ivTop;

    /**
     * Filled in setupViewPager in the same order as verificationStatuses, so a pager position
     * indexes this list directly.
     */
    private List<Fragment> fragments;
    /**
     * The last index passed to selectTab. applyFilter uses it both as the position
     * AuthenFragmentCtrler skips and to pick the fragment to reload.
     */
    private int currentTab = 0;
    private TextView[] navigationTabs;
    /**
     * Holds the last map returned in onActivityResult and is handed back to IndexFilterActivity on
     * the next filter launch. It is null until a result arrives.
     */
    private SerializableHashMap filterParams;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        // setupViewPager must run before setupTabs, because selectTab(0) moves the pager, which by
        // then needs its adapter and page listener.
        ButterKnife.bind(this);
        setupViewPager();
        setupTabs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.index_search, menu);
        setTitleText("认证列表");
        menu.findItem(R.id.action_filter).setVisible(true);
        menu.findItem(R.id.action_search).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_filter:
                // Both launches use request code 500, and onActivityResult ignores the request
                // code, so filter and search replies are handled the same way.
                IndexFilterActivity.start(this, 500, filterParams);
                break;
            case R.id.action_search:
                IndexSearchActivity.start(this, 500);
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The current fragment is looked up on every click, including tab clicks, where it goes
        // unused.
        AuthenticationFragment fragment = (AuthenticationFragment) fragments.get(mViewPager.getCurrentItem());
        switch (v.getId()) {
            case R.id.iv_refresh:
                fragment.scrollToTop();
                // Scrolls to the top first, then reloads with no filter map.
                fragment.reload(null);
                break;
            case R.id.iv_to_top:
                fragment.scrollToTop();
                break;
        }
        // Only the three tabs get integer tags (0, 1 and 2) in setupTabs, so a tag marks a tab
        // click. For example, tapping mAll gives tag 2 and selects the third page.
        if (v.getTag() != null) {
            int tab = (int) v.getTag();
            if (tab >= 0 && tab < navigationTabs.length)
                selectTab(tab);
        }
    }

    private void setupTabs() {
        navigationTabs = new TextView[]{mWaitAudit, mAudited, mAll};
        for (int i = 0; i < navigationTabs.length; i++) {
            navigationTabs[i].setTag(i);
            navigationTabs[i].setOnClickListener(this);
        }
        selectTab(0);
    }

    private void setupViewPager() {
        fragments = new ArrayList<>();
        for (int i = 0; i < ListConstants.verificationStatuses.size(); i++) {
            // Each fragment receives the id of its status entry under the key "type".
            AuthenticationFragment fragment = new AuthenticationFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", ListConstants.verificationStatuses.get(i).id);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        ivTop.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        GoodsListFragmentAdapter adapter = new GoodsListFragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            // A swipe updates the tab highlight, and selectTab's own setCurrentItem then targets
            // the page already showing. The options menu is rebuilt as well.
            @Override
            public void onPageSelected(int i) {
                selectTab(i);
                supportInvalidateOptionsMenu();
            }
        });
        // A limit of page count minus one keeps every page alive. For example, three statuses give
        // a limit of 2, so no fragment is destroyed when switching tabs.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        mViewPager.setCurrentItem(0);
    }

    /**
     * The selected tab is disabled, so it cannot be tapped again, and is drawn in white. Every
     * other tab is re-enabled and drawn in the other colour.
     */
    private void selectTab(int index) {
        for (int i = 0; i < navigationTabs.length; i++) {
            if (index == i) {
                currentTab = index;
                navigationTabs[index].setEnabled(false);
                navigationTabs[index].setTextColor(Color.parseColor("#ffffff"));
            } else {
                navigationTabs[i].setEnabled(true);
                navigationTabs[i].setTextColor(Color.parseColor("#4EA6FD"));
            }
        }
        mViewPager.setCurrentItem(index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null reply with RESULT_OK is used. Any other result leaves filterParams
        // unchanged.
        if (data != null)
            switch (resultCode) {
                case RESULT_OK:
                    filterParams = (SerializableHashMap) data.getSerializableExtra("params");
                    applyFilter(currentTab, filterParams.getMap());
                    break;
            }
    }

    /**
     * Notifies every registered listener except the one whose list position equals tab, then
     * reloads the current fragment directly with the same map.
     */
    private void applyFilter(int tab, Map params) {
        AuthenFragmentCtrler.getInstance().notifyListenersExcept(tab, params);
        AuthenticationFragment fragment = (AuthenticationFragment) fragments.get(currentTab);
        fragment.reload(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication;
    }
}
