/*
 * Pages a fixed list of fragments with FragmentPagerAdapter, returning the fragment at each index
 * and the list size as count. getItemPosition always returns POSITION_NONE, so each
 * notifyDataSetChanged makes the ViewPager treat every page as removed and rebuild it.
 */
package com.pelrovia.agent.adapter.loan;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class LoanListFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public LoanListFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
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

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
