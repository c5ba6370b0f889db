package cn.edu.pellazo.lcell.reading.ui.book;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.LibDetailJoinedAdapter;
import cn.edu.pellazo.lcell.reading.api.service.BookApi;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的群组 tab of LibraryReadDetailActivity: the groups of this book that I am in
 * (BookApi.getBookGroups), each opening its group page.
 */
public class BookGroupFragment extends Fragment {

    private static final String EXTRA_BOOK_ID = "book_id";

    private Context mContext;
    private String mBookId;
    private RecyclerView mRecyclerView;
    private LinearLayout llEmpty;
    private List<GroupParent> mDataList = new ArrayList<>();
    private LibDetailJoinedAdapter mAdapter;

    public static BookGroupFragment getInstance(String bookId) {
        BookGroupFragment fragment = new BookGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_BOOK_ID, bookId);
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
        View view = inflater.inflate(R.layout.fragment_book_group, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_book_group);
        llEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        if (getArguments() != null) {
            mBookId = getArguments().getString(EXTRA_BOOK_ID);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new LibDetailJoinedAdapter(mDataList);
        mRecyclerView.setAdapter(mAdapter);
        loadGroups();
        return view;
    }

    private void loadGroups() {
        ServiceGenerator.createService(BookApi.class, mContext).getBookGroups(mBookId).enqueue(new Callback<PageImpl<GroupParent>>() {
            @Override
            public void onResponse(Call<PageImpl<GroupParent>> call, Response<PageImpl<GroupParent>> response) {
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null && response.body().getContent() != null) {
                    mDataList.clear();
                    mDataList.addAll(response.body().getContent());
                    mAdapter.notifyDataSetChanged();
                }
                llEmpty.setVisibility(mDataList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<PageImpl<GroupParent>> call, Throwable t) {
                if (!isAdded()) return;
                llEmpty.setVisibility(mDataList.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
