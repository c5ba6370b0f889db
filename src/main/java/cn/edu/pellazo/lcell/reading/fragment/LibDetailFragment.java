package cn.edu.pellazo.lcell.reading.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.BaseFragmentPagerAdapter;
import cn.edu.pellazo.lcell.reading.entity.back.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * 图书详情页面 下方 fragment (LibraryDetailActivity): tabs 全部群组 / 我加入的群组 (LibDetailItemFragment)
 * and 导读导学 (LibDetailTeachingFragment) for the book passed to newInstance.
 */
public class LibDetailFragment extends BaseFragment {
    public static final String EXTRA_BOOK = "book";

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    public static LibDetailFragment newInstance(Book book) {

        Bundle args = new Bundle();
        // 传递过来的图书信息
        args.putSerializable(EXTRA_BOOK, book);
        LibDetailFragment fragment = new LibDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lib_detail, container, false);
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_lib_detail);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_lib_detail);

        Book book = (Book) getArguments().getSerializable(EXTRA_BOOK);
        // LibraryDetailActivity passes the book even when it is null; the pages read it without a
        // check, so the screen then stays empty.
        if (book == null) {
            return view;
        }

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(LibDetailItemFragment.newInstance(false, book));
        fragmentList.add(LibDetailItemFragment.newInstance(true, book));
        fragmentList.add(LibDetailTeachingFragment.newInstance(book));
        String[] titles = getResources().getStringArray(R.array.lib_detail_tabs);

        mViewPager.setAdapter(new BaseFragmentPagerAdapter<>(getChildFragmentManager(), fragmentList, titles));
        mTabLayout.setupWithViewPager(mViewPager);
        return view;
    }
}
