/*
 * Builds a tabbed pager of purchase-list pages and forwards filters to the page in view. Each new
 * view runs bindViews, which ties a TabPageIndicator to the pager with the order-list types and a
 * summary path. setupAdapter then creates the pages once and attaches a fresh adapter. The
 * instance is retained, so the fragments list outlives its views and is reused. loadData needs
 * onCreateView to have run first, because it reads the pager's current item.
 */
package com.pelrovia.agent.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.view.TabPageIndicator;
import com.pelrovia.agent.R;
import com.pelrovia.agent.adapter.purchase.PurchaseListFragmentAdapter;
import com.pelrovia.agent.base.BaseFragment;
import com.pelrovia.agent.constants.ListConstants;
import com.pelrovia.agent.purchase.list.FragmentCtrler;
import com.pelrovia.agent.purchase.list.PurchaseListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hosts one PurchaseListFragment page per entry in ListConstants.orderListTypes, each given that
 * tab's id as its "id" argument.
 */
public class PurchaseTab extends BaseFragment {

    private ViewPager viewPager;
    /**
     * Set true by every onCreateView; lazyLoad clears it once the tab is visible to the user.
     */
    private boolean pendingLoad = true;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so the fragments list, across configuration changes;
        // setupAdapter then finds the pages already built and reuses them.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_list, container, false);
        bindViews(view);
        pendingLoad = true;
        return view;
    }

    private void bindViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        TabPageIndicator tabPageIndicator = (TabPageIndicator) view.findViewById(R.id.tab_page_indicator);
        tabPageIndicator.setupWithUrl(ListConstants.orderListTypes, viewPager, "/order/get-list-summary");
        setupAdapter();
    }

    private void setupAdapter() {
        if (fragments.size() == 0) {
            for (int i = 0, n = ListConstants.orderListTypes.size(); i < n; i++) {
                fragments.add(new PurchaseListFragment());
                Bundle args = new Bundle();
                args.putString("id", ListConstants.orderListTypes.get(i).id);
                fragments.get(i).setArguments(args);
            }
        }
        // The pages are nested in this fragment through the child fragment manager; a new adapter
        // is needed because each view has its own ViewPager.
        PurchaseListFragmentAdapter adapter = new PurchaseListFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Keeps every page alive beside the current one: with 4 order types the limit is 3.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
    }

    public void loadData(Map filter) {
        Log.d("PurchaseTab", "loadData: " + ((PurchaseListFragment) fragments.get(viewPager.getCurrentItem())).toString());
        // A null or empty filter only logs; a non-empty one goes to FragmentCtrler with the
        // current page index.
        if (filter != null && filter.size() > 0) {
            applyFilter(filter);
        }
    }

    private void applyFilter(Map filter) {
        FragmentCtrler.getInstance().notifyListeners(viewPager.getCurrentItem(), filter);
    }

    @Override
    protected void lazyLoad() {
        if (pendingLoad && userVisible) {
            pendingLoad = false;
        }
    }
}
