/*
 * Shows the guided-reading groups for one book in a grid. newInstance puts the Book into
 * arguments. onCreateView reads it, picks two or three columns from the screen width, attaches a
 * LibDetailTeachingAdapter over mDataList and starts loadJoinedGroup. That call fetches a
 * LibDetail asynchronously. On success transformDate fills each item's creator name from the
 * response's user list and appends every item to mDataList, and then the adapter is notified.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.LibDetailTeachingAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.group.LibDetail;
import cn.edu.pellazo.lcell.reading.util.LogUtils;

import com.gallelio.api.ServiceGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 图书详情页面 导读导学 fragment
 */
public class LibDetailTeachingFragment extends BaseFragment {
    private static final String TAG = "LibDetailTeachingFragme";
    /**
     * Bundle key for the Book, written by newInstance and read in onCreateView.
     */
    public static final String EXTRAL_BOOK = "book";

    @BindView(R.id.rv_lib_detail)
    RecyclerView mRecyclerView;
    private Context mContext;
    private Book mBook;
    /**
     * Handed to the adapter once. Rows are appended to this same object, so the adapter sees them
     * after notifyDataSetChanged.
     */
    private List<LibDetail.ContentBean> mDataList;
    private RecyclerView.Adapter mAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for service creation and screen metrics in onCreateView, which runs after onAttach.
        mContext = context;

    }

    public static LibDetailTeachingFragment newInstance(Book book) {

        Bundle args = new Bundle();
        // 传递过来的图书信息
        args.putSerializable(EXTRAL_BOOK, book);
        LibDetailTeachingFragment fragment = new LibDetailTeachingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lib_detail_teaching, container, false);
        ButterKnife.bind(this, view);

        // 传递过来的图书信息
        mBook = (Book) getArguments().getSerializable(EXTRAL_BOOK);

        mDataList = new ArrayList<>();

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = dm.widthPixels;

        GridLayoutManager layoutManager;
        // A fixed pixel threshold, not scaled by density. A 1080 px wide screen gets two columns
        // and a 1200 px screen gets three.
        if (width > 1100) {
            layoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        } else {
            layoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        }
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new LibDetailTeachingAdapter(mDataList);
        mRecyclerView.setAdapter(mAdapter);
        // mDataList is new on each onCreateView, so this load starts from an empty list even
        // though transformDate only appends.
        loadJoinedGroup();

        return view;
    }

    private void loadJoinedGroup() {
        // 获得群组服务对象
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, mContext);
        // Sends the book id with the fixed values 300 and 0.
        Call<LibDetail> call = groupApi.getGroup(mBook.getId(), 300, 0);
        call.enqueue(new Callback<LibDetail>() {
            @Override
            public void onResponse(Call<LibDetail> call, Response<LibDetail> response) {
                if (response.isSuccessful()) {
                    // 群组信息 & 群组成员信息
                    LibDetail libDetail = response.body();
                    transformDate(libDetail);
                    // 刷新 adapter
                    mAdapter.notifyDataSetChanged();
                    LogUtils.i(TAG, "加载加入的群组成功 " + mDataList.toString());
                } else {
                    try {
                        LogUtils.i(TAG, "加载加入的群组失败 " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<LibDetail> call, Throwable t) {
                LogUtils.i(TAG, "加载加入的群组失败 onFailure " + t.toString());
            }
        });
    }

    /**
     * Needs a non-null context in the body. An item whose creator is missing from the map keeps
     * the creator name it already had. Every item is appended, whether matched or not.
     */
    private void transformDate(LibDetail libDetail) {

        // 清洗数据 匹配发起人名字
        Map<String, User> userMap = new HashMap<>();
        // A later user with the same id replaces an earlier one in the map.
        for (int i = 0; i < libDetail.getContext().getUsers().size(); i++) {
            User user = libDetail.getContext().getUsers().get(i);
            userMap.put(user.getId(), user);
        }

        for (int i = 0; i < libDetail.getContent().size(); i++) {
            LibDetail.ContentBean contentBean = libDetail.getContent().get(i);
            if (contentBean.getGroup() != null && contentBean.getGroup().getCreatorId() != null) {
                User user = userMap.get(contentBean.getGroup().getCreatorId());
                if (user != null) {
                    // The nickname is used when present, otherwise the username.
                    contentBean.setFaqiren(user.getNickname() != null ? user.getNickname() : user.getUsername());
                }
            }

            mDataList.add(contentBean);
        }

    }

}
