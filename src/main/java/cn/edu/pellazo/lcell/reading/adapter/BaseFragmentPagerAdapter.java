/*
 * A FragmentPagerAdapter over a list of fragments, with page titles taken from either a String
 * array or a List, depending on which constructor is used. getItemId and getItemPosition work
 * together so that, after notifyDataSetChanged, the pager treats a replaced or removed fragment as
 * a new page or a gone page.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

    /**
     * 鉴于又要考虑每页标题的问题，这里每次都要传入长短对应的两个页面的标题
     */
    private String[] mTitles;

    /**
     * 放置Fragment的集合
     */
    private List<? extends Fragment> mFragmentList;

    /**
     * Starts empty but is replaced by the first constructor, which may set it to null;
     * getPageTitle checks for null.
     */
    private List<String> titleList = new ArrayList<>();

    public BaseFragmentPagerAdapter(FragmentManager fm, List<T> fragmentList, List<String> title) {
        super(fm);
        this.mFragmentList = fragmentList;
        this.titleList = title;
    }

    public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] title) {
        super(fm);
        this.mFragmentList = fragmentList;
        this.mTitles = title;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    /** A fragment put in the place of another is a new page, not the one the pager already holds there. */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mFragmentList.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment no longer in the list returns POSITION_NONE, so the pager drops its page; a
        // fragment still present reports its current index, which may have moved.
        int position = mFragmentList.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The array is tried first, then the list. A position beyond both gets an empty title
        // rather than an exception.
        if (mTitles != null && position < mTitles.length) {
            return mTitles[position];
        }
        if (titleList != null && position < titleList.size()) {
            return titleList.get(position);
        }
        return "";
    }
}
