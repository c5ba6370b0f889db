/*
 * Supplies fragments as pager pages and titles each page from a parallel array of titles. Both
 * constructors copy the given fragments into a list the adapter owns, and addAll and clear change
 * that list and then notify the pager.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.edu.pellazo.lcell.reading.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoAdapter extends FragmentPagerAdapter {
    /**
     * Default tab titles; titles are read by page position, so this array needs at least as many
     * entries as there are pages.
     */
    private String[] titles = new String[] { "阅读活动", "作品动态", "排行榜", "阅读数据" };
    private List<BaseFragment> mFragments;

    public GroupInfoAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        mFragments = new ArrayList<>();
        mFragments.addAll(fragments);
    }
    public GroupInfoAdapter(FragmentManager fm, List<BaseFragment> fragments,String[] titles) {
        super(fm);
        this.titles = titles;
        mFragments = new ArrayList<>();
        mFragments.addAll(fragments);
    }
    @Override
    public BaseFragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    public void addAll(List<BaseFragment> fragments) {
        mFragments.addAll(fragments);
        notifyDataSetChanged();
    }

    public void clear() {
        mFragments.clear();
        notifyDataSetChanged();
    }
}
