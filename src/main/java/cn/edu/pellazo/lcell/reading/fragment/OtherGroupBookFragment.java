/*
 * Shows a paged list of groups for the current user, filtered by a mark taken from the arguments,
 * with pull-to-refresh and load-more. Both listeners and both network callbacks share the page and
 * totalPage fields. Loading page 1 replaces the list, while later pages append to it. When a later
 * page fails, the callbacks step the page counter back so the next load-more asks for the same
 * page again.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.OtherGroupBookAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.Page;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallelio.api.ServiceGenerator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherGroupBookFragment extends BaseFragment {
    private static final String TAG = "OtherGroupBookFragment";
    public static final int MARK_RECRUIT = 0;
    public static final int MARK_ONGOING = 1;
    public static final int MARK_ENDED = 0;
    public static final String EXTRA_MARK = "mark";
    private Context mContext;
    RecyclerView mRecyclerView;
    SmartRefreshLayout mRefreshLayout;
    /**
     * Last requested page, counted from 1.
     */
    private int page = 1;
    /**
     * Taken from the last successful response. It starts at 1, so a load-more before any reply
     * ends loading.
     */
    private int totalPage = 1;

    private List<Group> mDatas;
    private OtherGroupBookAdapter mAdapter;
    /**
     * Read from the arguments and sent with every request as well as to the adapter.
     */
    private int mark = 0;

    /**
     * Always 1 and sent with every request.
     */
    private int type = 1;

    public static OtherGroupBookFragment newInstance(int mark) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_MARK, mark);
        OtherGroupBookFragment fragment = new OtherGroupBookFragment();
        fragment.setArguments(args);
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

        View view = inflater.inflate(R.layout.fragment_other_group_book, container, false);
        initView(view);
        loadData(page);
        return view;
    }

    private void initView(View view) {
        mDatas = new ArrayList<>();
        mark = getArguments().getInt(EXTRA_MARK);
        mRecyclerView = view.findViewById(R.id.rv_main_page);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);

        mAdapter = new OtherGroupBookAdapter(R.layout.item_other_group_book, mDatas, mContext, mark);
        final LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        // Empty-state footer, shown until the first response with items removes it.
        mAdapter.addFooterView(LayoutInflater.from(mContext).inflate(R.layout.empty, mRecyclerView, false));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is incremented before the request finishes; the callback ends the load.
                if (page < totalPage) {
                    ++page;
                    loadData(page);
                } else {
                    // On the last page, for example page 3 of 3, no request is made and load-more
                    // is marked as ended.
                    mAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh resets to page 1, so the response clears mDatas before adding.
                page = 1;
                loadData(page);
            }
        });
    }

    /**
     * The final parameter shadows the field. The callbacks compare the two to detect that a newer
     * refresh or load-more has moved the field meanwhile.
     */
    private void loadData(final int page) {

        GroupApi service = ServiceGenerator.createService(GroupApi.class, mContext);
        service.getGroup(Utils.getUserId(mContext),page, mark,type).enqueue(new Callback<Page<Group>>() {
            @Override
            public void onResponse(Call<Page<Group>> call, Response<Page<Group>> response) {
                if (response.isSuccessful()) {
                    Page<Group> pages = response.body();
                    Group.transform(pages);
                    // totalPage is updated on each success, so the load-more bound follows the
                    // server.
                    totalPage = pages.getTotalPages();
                    if (null != pages.getContent()) {
                        // Page 1 replaces the list, and later pages append to it.
                        if (page == 1) {
                            mDatas.clear();
                        }
                        mDatas.addAll(pages.getContent());
                        if (mDatas.size() > 0) {
                            mAdapter.removeAllFooterView();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    // Called for page 1 as well, which ends any load-more spinner.
                    mAdapter.loadMoreComplete();
                } else if (page > 1) {
                    // For example, page 3 fails while the field is still 3, so it becomes 2 and
                    // the next load-more asks for 3 again. If a refresh reset the field to 1
                    // meanwhile, it is left alone.
                    if (OtherGroupBookFragment.this.page == page) {
                        OtherGroupBookFragment.this.page = page - 1;
                    }
                    mAdapter.loadMoreFail();
                }
                // Runs on every response, successful or not.
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(Call<Page<Group>> call, Throwable t) {
                mRefreshLayout.finishRefresh();
                // A network failure shows a toast and steps back the page increment made by
                // load-more, so the same page is requested again.
                if (page > 1) {
                    if (OtherGroupBookFragment.this.page == page) {
                        OtherGroupBookFragment.this.page = page - 1;
                    }
                    mAdapter.loadMoreFail();
                }
                // Shown for every network failure, including on page 1.
                ToastUtil.getInstance().showToast("数据加载失败");
            }

        });
    }

}
