/*
 * Serves a caller-supplied list of fragments to a ViewPager by index, with the page count equal to
 * the list size.
 */
package com.pelrovia.agent.adapter.purchase;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class PurchaseListFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public PurchaseListFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Returning POSITION_NONE tells the ViewPager that every page may have changed, so
     * notifyDataSetChanged rebuilds the pages instead of keeping the existing ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
