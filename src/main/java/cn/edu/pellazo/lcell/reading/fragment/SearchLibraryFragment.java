/*
 * Searches the library by keyword and shows the results in two tabs, 图书 and 微课, each a child
 * fragment in a ViewPager. A caller sets the keyword with setKeyword and then calls refresh, or
 * the search runs in onStart; an empty keyword skips it. Book results come from GroupApi.getBooks
 * over Retrofit and are handed to the book tab. The video tab runs its own search with the same
 * keyword. The isread argument selects the classic book type and is also passed to the book tab as
 * its tag.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.group.NewGroupActivity;
import cn.edu.pellazo.lcell.reading.activity.lib.LibraryDetailActivity;
import cn.edu.pellazo.lcell.reading.activity.lib.LibraryReadDetailActivity;
import cn.edu.pellazo.lcell.reading.adapter.BaseFragmentPagerAdapter;
import cn.edu.pellazo.lcell.reading.adapter.LibraryAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.BookType;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.back.LibraryEntity;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>
 * Description ：搜索资料库
 * <p>
 */

public class SearchLibraryFragment extends Fragment {
    private Context mContext;
    private GroupParent mGroupParent;
    private LibraryAdapter mAdapter;
    private List<Book> mList = new ArrayList<>();
    private LibraryBookFragment mBookFragment;
    private LibraryVideoFragment mVideoFragment;
    private List<Fragment> mFragmentList;
    private BaseFragmentPagerAdapter pagerAdapter;
    private String keyword = "";
    /**
     * Tab titles in the same order as mFragmentList: index 0 is the book fragment and index 1 is
     * the video fragment.
     */
    private String[] titles = new String[]{"图书", "微课"};
    private Unbinder unbinder;
    /**
     * 1 when the isread argument is true, otherwise 0. It is passed to LibraryBookFragment and to
     * LibraryReadDetailActivity.
     */
    private int mPreTag = 0;
    public static final String ISREAD = "isread";
    /**
     * Mirrors the isread argument. When true, loadData sends classic as the book type.
     */
    private boolean boo = false;
    @BindView(R.id.tab_search_library)
    TabLayout mTabLayout;
    @BindView(R.id.vp_search_library)
    ViewPager mViewPager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_library, container, false);
        unbinder = ButterKnife.bind(this, view);
        // When this argument is null, itemClickListener opens the plain detail screens instead of
        // NewGroupActivity.
        mGroupParent = (GroupParent) getArguments().getSerializable("group_parent");
        initView();
        initListener();
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        loadData();
    }

    public void initView() {
        // Linking the tabs before setAdapter lets TabLayout build its tabs from the adapter's
        // titles once the adapter is set.
        mTabLayout.setupWithViewPager(mViewPager);
        mFragmentList = new ArrayList<>();
        if (getArguments() != null) {
            boo = getArguments().getBoolean(ISREAD, false);
            mPreTag = boo ? 1 : 0;
        }
        mBookFragment = LibraryBookFragment.newInstance(mGroupParent, mPreTag);
        mVideoFragment = new LibraryVideoFragment();
        mFragmentList.add(mBookFragment);
        mFragmentList.add(mVideoFragment);
        // The child fragment manager ties the two tab fragments to this fragment's lifecycle
        // rather than the activity's.
        FragmentManager fragmentManager = getChildFragmentManager();
        pagerAdapter = new BaseFragmentPagerAdapter<>(fragmentManager, mFragmentList, titles);
        mViewPager.setAdapter(pagerAdapter);
    }

    private void initListener() {

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.empty:
                    loadData();
                    break;
                default:
                    break;
            }
        }
    };

    private void loadData() {
        // Nothing is requested until setKeyword has supplied a non-empty keyword.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // The video tab is searched right away, alongside the book request below.
        searchVideoData();
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, mContext);
        String bookType = null;
        if (boo) {
            bookType = "classic";
        }
        // bookType is classic only when isread is true, and null otherwise.
        groupApi.getBooks(keyword, "letter", bookType, 1000, true, getArguments().getBoolean(ISREAD, false)).enqueue(new Callback<LibraryEntity>() {
            @Override
            public void onResponse(Call<LibraryEntity> call, Response<LibraryEntity> response) {
                if (response.isSuccessful()) {
                    LibraryEntity libraryEntity = response.body();
                    // A non-empty content list fills the book tab and an empty one shows the empty
                    // state. A null content list leaves the tab unchanged.
                    if (libraryEntity.getContent() != null) {
                        if (libraryEntity.getContent().size() > 0) {
                            mBookFragment.listUpdateView(libraryEntity.getContent());
                        } else {
                            mBookFragment.showDataEmpty();
                        }
                    }
                } else {
                    mBookFragment.showDataEmpty();
                }
            }

            @Override
            public void onFailure(Call<LibraryEntity> call, Throwable t) {
                // When the request fails, the book tab shows its empty state and the video search
                // is started again.
                mBookFragment.showDataEmpty();
                searchVideoData();
            }
        });
    }

    private void searchVideoData() {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        mVideoFragment.setKeyword(keyword);
        mVideoFragment.getVideoData(false);
    }

    private LibraryAdapter.OnRecyclerViewItemClickListener itemClickListener = new LibraryAdapter.OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Book book = mList.get(position);
            if (mGroupParent == null) {
                // Without a group, a teaching book opens LibraryDetailActivity and a classic book
                // opens LibraryReadDetailActivity. With a group, both open NewGroupActivity, with
                // the extra true flag for teaching books. Any other book type does nothing.
                if (book.getBookType().equals(BookType.TEACHING)) {
                    Intent intent = LibraryDetailActivity.newIntent(mContext, book, 1);
                    startActivity(intent);
                } else if (book.getBookType().equals(BookType.CLASSIC)) {
                    LibraryReadDetailActivity.actionStart(mContext, book, mPreTag, 0);
                }
            } else {
                if (book.getBookType().equals(BookType.TEACHING)) {
                    NewGroupActivity.start(mContext, mGroupParent, book, true);
                } else if (book.getBookType().equals(BookType.CLASSIC)) {
                    NewGroupActivity.start(mContext, mGroupParent, book);
                }
            }
        }
    };

    /**
     * Only stores the keyword. The search runs on the next refresh call or onStart.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void refresh() {
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
