/*
 * Hosts a ViewPager of GoodsListFragment pages, one per entry of ListConstants.goodsStatuses, with
 * shared refresh and to-top buttons. The tab indicator is set up with the path
 * "/goods/get-list-summary" as well as the statuses. The fragment is retained, so its page list
 * survives view rebuilds. lazyLoad runs once per created view while the tab is visible; it creates
 * the pages or hands the existing ones this view's buttons, then attaches the adapter. applyFilter
 * forwards a filter map to the current page.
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
import com.pelrovia.agent.adapter.goods.GoodsListFragmentAdapter;
import com.pelrovia.agent.base.BaseFragment;
import com.pelrovia.agent.constants.ListConstants;
import com.pelrovia.agent.fragment.goods.GoodsListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsTab extends BaseFragment {
    private ViewPager viewPager;
    private ImageView refreshButton;
    private ImageView toTopButton;
    /**
     * True from onCreateView until lazyLoad consumes it, limiting page setup to once per view.
     */
    private boolean viewCreated = false;
    /**
     * Built on the first lazyLoad only; because of setRetainInstance, it persists while views come
     * and go.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the view is recreated with the activity; this instance and its page list are kept.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_list, container, false);
        initViews(view);
        viewCreated = true;
        return view;
    }

    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        TabPageIndicator tabPageIndicator = (TabPageIndicator) view.findViewById(R.id.tab_page_indicator);
        // The status list is the same one the pages are built from, so tab positions line up with
        // page positions.
        tabPageIndicator.setupWithUrl(ListConstants.goodsStatuses, viewPager, "/goods/get-list-summary");
        refreshButton = (ImageView) view.findViewById(R.id.iv_refresh);
        toTopButton = (ImageView) view.findViewById(R.id.iv_to_top);
        // The host must be an IndexActivity, whose reapplySavedFilter this button calls.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((IndexActivity) getActivity()).reapplySavedFilter();
            }
        });
        // Scrolls whichever page the pager shows, which requires fragments to have been filled by
        // lazyLoad.
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GoodsListFragment) fragments.get(viewPager.getCurrentItem())).scrollToTop();
            }
        });

    }

    private void initFragments() {
        // An empty list means this is the first load; otherwise the same pages are reused with new
        // managers.
        if (fragments.size() == 0) {
            int statuses = ListConstants.goodsStatuses.size();
            for (int i = 0; i < statuses; i++) {
                // Each page is built with its status id and a manager around the buttons of the
                // current view.
                fragments.add(new GoodsListFragment(ListConstants.goodsStatuses.get(i).id, new ListPageButtonManager(refreshButton, toTopButton)));
            }
        } else {
            // The pages outlive the view, so they are pointed at this view's buttons.
            for (Fragment page : fragments) {
                ((GoodsListFragment) page).setButtonManager(new ListPageButtonManager(refreshButton, toTopButton));
            }
        }
        // The adapter draws on the child fragment manager, tying the pages to this tab's lifetime.
        GoodsListFragmentAdapter adapter = new GoodsListFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit of size minus one keeps all pages resident; five statuses, for example, give a
        // limit of 4.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // Runs after the adapter is set, because applyFilter uses viewPager.getAdapter(); null
        // means no filter on the first load.
        applyFilter(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Intentionally skips the default state saving.
    }

    public void applyFilter(Map filterData) {
        // The adapter is notified before the filter reaches the visible page; pages not shown are
        // not given the filter.
        viewPager.getAdapter().notifyDataSetChanged();
        ((GoodsListFragment) fragments.get(viewPager.getCurrentItem())).setFilter(filterData);
    }

    @Override
    protected void lazyLoad() {
        // Waits until the view exists and the tab is visible before touching the pager.
        if (!viewCreated || !userVisible) {
            return;
        }
        // Reset before the pages are built, so another call for the same view returns early.
        viewCreated = false;
        initFragments();
    }
}
