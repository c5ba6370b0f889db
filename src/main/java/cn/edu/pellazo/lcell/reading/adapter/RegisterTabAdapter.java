/*
 * Feeds a fragment pager from two parallel lists: page i shows the i-th fragment and gets the i-th
 * title. The page count comes from the title list, so the fragment list needs at least as many
 * entries.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class RegisterTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> mListFragment;
    private List<String> mListTitle;

    public RegisterTabAdapter(FragmentManager fm, List<Fragment> listFragment, List<String> listTitle) {
        super(fm);
        mListFragment = listFragment;
        mListTitle = listTitle;
    }

    @Override
    public Fragment getItem(int position) {
        return mListFragment.get(position);
    }

    @Override
    public int getCount() {
        return mListTitle.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside the title list; for valid positions it changes
        // nothing, e.g. 3 titles and position 1 give title 1.
        return mListTitle.get(position % mListTitle.size());
    }
}
