/*
 * Hosts two OtherGroupBookFragment pages in a ViewPager linked to a TabLayout. The first page is
 * built with MARK_ONGOING and the second with MARK_ENDED, under the titles "进行中" and "已结束".
 * Fragment and title lists are filled in the same order, and RegisterTabAdapter receives both.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.RegisterTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class OtherGroupFragment extends Fragment {

    private java.util.List<Fragment> mListFragment;
    private List<String> mListTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_other_group, container, false);
        initView(view);

        return view;
    }

    private void initView(View view) {
        TabLayout tabs = view.findViewById(R.id.tabs);
        ViewPager vpFindFragmentPager = view.findViewById(R.id.vp_FindFragment_pager);
        // With only two pages, both stay created, so each list requests page 1 at setup and keeps
        // its state across tab switches.
        vpFindFragmentPager.setOffscreenPageLimit(2);
        mListFragment = new ArrayList<>();
        // The order here must match mListTitle, because index i of each list belongs to the same
        // tab.
        mListFragment.add(OtherGroupBookFragment.newInstance(OtherGroupBookFragment.MARK_ONGOING));
        mListFragment.add(OtherGroupBookFragment.newInstance(OtherGroupBookFragment.MARK_ENDED));
        mListTitle = new ArrayList<>();
        mListTitle.add("进行中");
        mListTitle.add("已结束");
        tabs.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager below removes these tabs and rebuilds them from the adapter.
        tabs.addTab(tabs.newTab().setText(mListTitle.get(0)));
        tabs.addTab(tabs.newTab().setText(mListTitle.get(1)));
        // The fragment manager comes from getChildFragmentManager, so the pages are added to this
        // fragment's own manager.
        RegisterTabAdapter adapter = new RegisterTabAdapter(getChildFragmentManager(), mListFragment, mListTitle);
        vpFindFragmentPager.setAdapter(adapter);
        // Links tab selection and page swipes in both directions.
        tabs.setupWithViewPager(vpFindFragmentPager);
    }
}
