/*
 * Shows books in a three-column grid and routes each tap by the book's type and by whether a
 * GroupParent was supplied. The factories store the optional GroupParent and tab tag in arguments,
 * which onCreate reads. onCreateView finds the views, and onViewCreated builds the list, adapter
 * and click listener. Data is pushed in from outside through listUpdateView, which refills the
 * list the adapter holds, while showDataEmpty toggles the empty view from the current list.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.group.NewGroupActivity;
import cn.edu.pellazo.lcell.reading.activity.lib.LibraryDetailActivity;
import cn.edu.pellazo.lcell.reading.activity.lib.LibraryReadDetailActivity;
import cn.edu.pellazo.lcell.reading.adapter.LibraryAdapter;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.BookType;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;

import java.util.ArrayList;
import java.util.List;

/**
 * 图书列表页面
 */
public class LibraryBookFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private List<Book> mList;
    private LibraryAdapter mAdapter;
    private RelativeLayout mEmptyView;
    /**
     * Null means browse mode, where taps open detail screens. When set, taps open group creation
     * for this parent.
     */
    private GroupParent mGroupParent;
    private Context mContext;
    // 记录 tab 标识
    private int mPreTag = 0;

    /**
     * No tag is stored, so onCreate falls back to its default of 0.
     */
    public static LibraryBookFragment newInstance(GroupParent groupParent) {
        LibraryBookFragment fragment = new LibraryBookFragment();
        Bundle args = new Bundle();
        args.putSerializable("param_group_parent", groupParent);
        fragment.setArguments(args);
        return fragment;
    }

    public static LibraryBookFragment newInstance(GroupParent groupParent, int preTag) {
        LibraryBookFragment fragment = new LibraryBookFragment();
        Bundle args = new Bundle();
        args.putSerializable("param_group_parent", groupParent);
        args.putInt("param_tag", preTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factories always set arguments. A directly constructed fragment keeps null and 0
        // here.
        if (getArguments() != null) {
            mGroupParent = (GroupParent) getArguments().getSerializable("param_group_parent");
            mPreTag = getArguments().getInt("param_tag", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_library_book, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_lib);
        mEmptyView = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The context is taken before initView, which needs it for the adapter and layout manager.
        mContext = getContext();
        initView();
        setListener();
    }

    private void initView() {
        mList = new ArrayList<>();
        // The span count of 3 must match the % 3 in SpaceItemDecoration, or the first-column rule
        // would hit the wrong cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        mAdapter = new LibraryAdapter(mList, mContext);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Each cell gets 1 px of spacing.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(1));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setListener() {
        mAdapter.setOnItemClickListener(new LibraryAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final Book book = mList.get(position);
                if (mGroupParent == null) {
                    // Books that are neither TEACHING nor CLASSIC do nothing on tap, in both
                    // branches.
                    if (book.getBookType().equals(BookType.TEACHING)) {
                        Intent intent = LibraryDetailActivity.newIntent(mContext, book, 1);
                        startActivity(intent);
                    } else if (book.getBookType().equals(BookType.CLASSIC)) {
                        LibraryReadDetailActivity.actionStart(mContext, book, mPreTag, 1);
                    }
                } else {
                    if (book.getBookType().equals(BookType.TEACHING)) {
                        // Teaching books use the overload with a trailing true, and classic books
                        // use the three-argument one.
                        NewGroupActivity.start(mContext, mGroupParent, book, true);
                    } else if (book.getBookType().equals(BookType.CLASSIC)) {
                        NewGroupActivity.start(mContext, mGroupParent, book);
                    }

                }
            }
        });
    }

    /**
     * Does nothing until initView has created mList. The list is always cleared first. In both
     * branches the adapter is notified.
     */
    public void listUpdateView(List<Book> dataList) {
        if (mList == null) {
            return;
        }
        mList.clear();
        if (dataList == null || dataList.size() == 0) {
            // 数据为空
            mEmptyView.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        } else {
            mEmptyView.setVisibility(View.GONE);
            mList.addAll(dataList);
            mAdapter.notifyDataSetChanged();
        }

    }

    public void showDataEmpty() {
        if (mEmptyView != null) {
            // Does nothing before onCreateView has found the view. A null list counts as empty.
            if (mList != null && mList.size() > 0) {
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Gives every cell left and bottom spacing, except that cells in the first of three columns
     * get no left spacing.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;

        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            // With three spans, positions 0, 3, 6 and so on start a row. Position 4 gets left 1
            // and bottom 1, while position 3 gets left 0 and bottom 1.
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0;
            }
        }
    }

}
