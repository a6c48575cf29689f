/*
 * Feeds a ViewPager with pages taken by index from a fixed list of fragments. Because
 * getItemPosition returns POSITION_NONE, the pager treats every existing page as gone on
 * notifyDataSetChanged and rebuilds the pages from the list.
 */
package com.pelrovia.agent.adapter.bill;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * com.pelrovia.agent.adapter.bill.BillListFragmentAdapter
 * Description: 账单列表FragmentPagerAdapter
 */
public class BillListFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public BillListFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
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
