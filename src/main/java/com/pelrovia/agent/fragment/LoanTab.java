/*
 * Hosts a ViewPager of LoanListFragment pages, one per entry of ListConstants.orderStatuses, with
 * a tab indicator and shared refresh and to-top buttons. Unlike a retained tab, it rebuilds every
 * page each time lazyLoad runs for a newly created, visible view. applyFilter passes a filter map
 * to the current page as request parameters.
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
import com.pelrovia.agent.adapter.loan.LoanListFragmentAdapter;
import com.pelrovia.agent.base.BaseFragment;
import com.pelrovia.agent.constants.ListConstants;
import com.pelrovia.agent.fragment.loan.LoanListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoanTab extends BaseFragment {

    private static String TAG = "LoanTab";
    private ViewPager viewPager;
    private ImageView refreshButton;
    private ImageView toTopButton;
    /**
     * Marks a fresh view that lazyLoad has not yet filled with pages.
     */
    private boolean viewCreated = false;
    /**
     * Cleared and refilled on every initFragments call, so it only holds pages for the current
     * view.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loan_list, container, false);
        initViews(view);
        viewCreated = true;
        return view;
    }

    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        TabPageIndicator tabPageIndicator = (TabPageIndicator) view.findViewById(R.id.tab_page_indicator);
        // Uses the same status list as initFragments, so the tabs and pages correspond by
        // position.
        tabPageIndicator.setup(ListConstants.orderStatuses, viewPager);
        refreshButton = (ImageView) view.findViewById(R.id.iv_refresh);
        toTopButton = (ImageView) view.findViewById(R.id.iv_to_top);
        // Calls the host's reapplySavedFilter, which requires the host to be an IndexActivity.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((IndexActivity) getActivity()).reapplySavedFilter();
            }
        });
        // Indexes fragments by the pager's current item, so it needs initFragments to have run.
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoanListFragment) fragments.get(viewPager.getCurrentItem())).scrollToTop();
            }
        });

    }

    private void initFragments() {
        // Drops any older pages, so no page keeps the buttons of a previous view.
        fragments.clear();
        for (int i = 0; i < ListConstants.orderStatuses.size(); i++)
            fragments.add(new LoanListFragment(ListConstants.orderStatuses.get(i).id, new ListPageButtonManager(refreshButton, toTopButton)));
        // Pages live under the child fragment manager, so they belong to this tab.
        LoanListFragmentAdapter adapter = new LoanListFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Sized from the status list, which equals the number of pages, so all pages stay attached
        // off screen.
        viewPager.setOffscreenPageLimit(ListConstants.orderStatuses.size() - 1);
        // Must follow setAdapter, since applyFilter reads the adapter; null starts the pages with
        // no filter.
        applyFilter(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Intentionally skips the default state saving.
    }

    public void applyFilter(Map filterData) {
        // Notifies the adapter, then passes the filter only to the page currently shown.
        viewPager.getAdapter().notifyDataSetChanged();
        ((LoanListFragment) fragments.get(viewPager.getCurrentItem())).setRequestParams(filterData);
    }

    @Override
    protected void lazyLoad() {
        // Needs both a created view and a visible tab before building pages.
        if (!viewCreated || !userVisible) {
            return;
        }
        // Consumed first, so the pages are rebuilt once per created view and not on every
        // visibility change.
        viewCreated = false;
        initFragments();
    }
}
