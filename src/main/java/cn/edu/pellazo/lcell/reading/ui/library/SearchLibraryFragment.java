/*
 * Search results page with three tabs, two book lists and one micro-video list, each a child
 * fragment given the same keyword. getInstance packs the group parent, keyword and read flag into
 * arguments; onCreateView binds the views, reads those arguments back and then calls initView,
 * which builds the children and wires the tabs to the pager. setKeyword later pushes a new keyword
 * into the field, the arguments and whichever children exist.
 */
package cn.edu.pellazo.lcell.reading.ui.library;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.BaseFragmentPagerAdapter;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;

import java.util.ArrayList;
import java.util.List;

public class SearchLibraryFragment extends Fragment {

    @BindView(R.id.tab_search_library)
    TabLayout mTabLayout;
    @BindView(R.id.vp_search_library)
    ViewPager mViewPager;

    private Context mContext;
    private Unbinder unbinder;
    private GroupParent mGroupParent;
    private String keyword = "";
    private int mPreTag = 0;
    private boolean isRead = false;

    private LibraryBookFragment mTeachingFragment;
    private LibraryBookFragment mClassFragment;
    private LibraryVideoFragment mVideoFragment;

    /**
     * The argument keys here must match the ones read back in onCreateView.
     */
    public static SearchLibraryFragment getInstance(GroupParent parent, String keyword, boolean isRead) {
        SearchLibraryFragment fragment = new SearchLibraryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("group_parent", parent);
        bundle.putString("keyword", keyword);
        bundle.putBoolean("is_read", isRead);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_library, container, false);
        // Binding must come before initView, which uses mTabLayout and mViewPager.
        unbinder = ButterKnife.bind(this, view);
        // Any failure reading the arguments is printed and initView still runs with the fields as
        // far as they were set, which default to no group parent, an empty keyword and isRead
        // false.
        try {
            if (getArguments() != null) {
                mGroupParent = (GroupParent) getArguments().getSerializable("group_parent");
                keyword = getArguments().getString("keyword");
                isRead = getArguments().getBoolean("is_read", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        return view;
    }

    public void initView() {
        mTabLayout.setupWithViewPager(mViewPager);

        List<Fragment> list = new ArrayList<>();

        // The read flag becomes the 1 or 0 tag passed to both book lists.
        mPreTag = isRead ? 1 : 0;
        mTeachingFragment = LibraryBookFragment.newInstance(mGroupParent, mPreTag, 101, "teaching", null, keyword, 1);
        mClassFragment = LibraryBookFragment.newInstance(mGroupParent, mPreTag, 101, "classic", null, keyword, 1);
        mVideoFragment = LibraryVideoFragment.newInstance(101, null, keyword);
        list.add(mTeachingFragment);
        list.add(mClassFragment);
        list.add(mVideoFragment);

        // Tab titles follow the order of list: the two book fragments, then the video fragment.
        mViewPager.setAdapter(new BaseFragmentPagerAdapter(getChildFragmentManager(), list,
                new String[]{"课内书", "课外书", "微课"}));
        // A limit equal to the page count keeps all three children alive while swiping between
        // tabs.
        mViewPager.setOffscreenPageLimit(list.size());
    }

    /**
     * Children created by initView get the new keyword straight away; before that the field and
     * the keyword argument are set, and initView picks it up.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (getArguments() != null) {
            getArguments().putString("keyword", keyword);
        }
        if (mTeachingFragment != null) {
            mTeachingFragment.setKeyword(keyword);
        }
        if (mClassFragment != null) {
            mClassFragment.setKeyword(keyword);
        }
        if (mVideoFragment != null) {
            mVideoFragment.setKeyword(keyword);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; the child fragment references are kept.
        unbinder.unbind();
    }
}
