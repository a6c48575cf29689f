/*
 * Serves a fixed list of fragments to a ViewPager by position. Returning POSITION_NONE for every
 * page makes notifyDataSetChanged drop and rebuild all current pages instead of keeping them in
 * place.
 */
package com.pelrovia.agent.adapter.goods;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class GoodsListFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public GoodsListFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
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
