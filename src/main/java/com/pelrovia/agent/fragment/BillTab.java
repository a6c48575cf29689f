/*
 * Hosts a ViewPager of BillListFragment pages, one per entry of ListConstants.billStatuses, with a
 * tab indicator and shared refresh and to-top buttons. The instance is retained, so the page list
 * outlives each view. onCreateView builds the view and marks it created. When the userVisible flag
 * from BaseFragment is also true, lazyLoad either builds the pages or points the existing ones at
 * the new buttons, then attaches the adapter. applyFilter then passes a filter map to the page
 * currently shown.
 */
package com.pelrovia.agent.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.view.TabPageIndicator;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.IndexActivity;
import com.pelrovia.agent.adapter.bill.BillListFragmentAdapter;
import com.pelrovia.agent.base.BaseFragment;
import com.pelrovia.agent.constants.ListConstants;
import com.pelrovia.agent.fragment.bill.BillListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BillTab extends BaseFragment {
    private ViewPager viewPager;
    private ImageView refreshButton;
    private ImageView toTopButton;
    /**
     * Set by onCreateView and cleared by lazyLoad, so the pages are attached at most once per
     * created view.
     */
    private boolean viewCreated = false;
    /**
     * Filled on the first lazyLoad and kept across view rebuilds, because the fragment is
     * retained.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this object, and with it the fragments list, across activity recreation; only the
        // view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill_list, container, false);
        initViews(view);
        viewCreated = true;
        return view;
    }

    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        TabPageIndicator tabPageIndicator = (TabPageIndicator) view.findViewById(R.id.tab_page_indicator);
        // The tabs come from the same status list as the pages, so tab i matches page i.
        tabPageIndicator.setup(ListConstants.billStatuses, viewPager);
        refreshButton = (ImageView) view.findViewById(R.id.iv_refresh);
        toTopButton = (ImageView) view.findViewById(R.id.iv_to_top);
        // Asks the host to reapply its saved filter; the host activity must be an IndexActivity,
        // or the cast fails.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((IndexActivity) getActivity()).reapplySavedFilter();
            }
        });
        // Acts on the page at the pager's current index, so it relies on lazyLoad having filled
        // fragments first.
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BillListFragment) fragments.get(viewPager.getCurrentItem())).scrollToTop();
            }
        });
    }

    private void initFragments() {
        // The list is empty only on the first load; later loads reuse the pages and only replace
        // their button managers.
        if (fragments.size() == 0) {
            int statuses = ListConstants.billStatuses.size();
            for (int i = 0; i < statuses; i++) {
                // Each page receives its status id and its own manager wrapping this view's two
                // buttons.
                fragments.add(new BillListFragment(ListConstants.billStatuses.get(i).id, new ListPageButtonManager(refreshButton, toTopButton)));
            }
        } else {
            // The pages outlive the view, so they are pointed at this view's buttons.
            for (Fragment page : fragments) {
                ((BillListFragment) page).setButtonManager(new ListPageButtonManager(refreshButton, toTopButton));
            }
        }
        // The pages go through the child fragment manager, so they belong to this tab and not to
        // the activity.
        BillListFragmentAdapter adapter = new BillListFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Keeps every page alive off screen; with four statuses, for example, the limit is 3, so
        // switching tabs destroys no page.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // Must come after setAdapter, because applyFilter reads the pager's adapter; the first
        // load passes a null filter.
        applyFilter(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Intentionally skips the default state saving.
    }

    public void applyFilter(Map filterData) {
        // Refreshes the adapter first, then gives the filter only to the visible page; the other
        // pages do not receive it here.
        viewPager.getAdapter().notifyDataSetChanged();
        ((BillListFragment) fragments.get(viewPager.getCurrentItem())).setFilter(filterData);
    }

    @Override
    protected void lazyLoad() {
        // Both conditions are needed: the pager and buttons exist only once the view is created,
        // and pages load only while the tab is visible.
        if (!viewCreated || !userVisible) {
            return;
        }
        // Cleared before building, so later visibility changes do not rebuild the pages for the
        // same view.
        viewCreated = false;
        initFragments();
    }
}
