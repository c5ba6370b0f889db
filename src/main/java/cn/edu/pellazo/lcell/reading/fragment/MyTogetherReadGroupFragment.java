/*
 * Shows the signed-in user's Group records from GroupApi as a paged list. onCreateView binds the
 * views, builds the adapter over mDatas and requests page 1. Pull-to-refresh resets to page 1, and
 * the adapter's load-more requests the next page until mTotalPages is reached. Both listeners
 * share mPage and mTotalPages with the network callback, which clears the list on page 1, appends
 * later pages and rolls mPage back when a page fails. Tapping a row opens that group's info
 * screen.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.group.GroupInfo2Activity;
import cn.edu.pellazo.lcell.reading.adapter.MyReadBookAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.Page;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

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

public class MyTogetherReadGroupFragment extends Fragment {


    @BindView(R.id.rv_read_text)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Set in onCreateView and released in onDestroyView, so the bound view fields live only as
     * long as the view.
     */
    Unbinder unbinder;


    private Context mContext;
    private MyReadBookAdapter mAdapter;
    private List<Group> mDatas;
    private static final String TAG = "ReadGroupFragment";
    /**
     * Page number of the most recent request, starting at 1; load-more moves it forward and
     * failures move it back.
     */
    private int mPage = 1;
    /**
     * Page count from the last successful response; starts at 1, so load-more ends at once until
     * the first page arrives.
     */
    private int mTotalPages =1;

    public MyTogetherReadGroupFragment() {
        // Required empty public constructor
    }


    //获取到当前activity所在的上下文，不用getContext
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;//赋值，获得上下文

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must come before initView and initListener, because both use mRecyclerView and
        // mRefreshLayout.
        View view = inflater.inflate(R.layout.fragment_my_together_read_group, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initListener();
        // The first request goes out only after initListener, so the adapter's load-more and the
        // refresh listener are already attached when data comes back.
        loadData(mPage);
        return view;
    }


    private void initView(View view){
        // mDatas is the list the adapter is built on, so the callback changes it in place and then
        // calls notifyDataSetChanged.
        mDatas = new ArrayList<>();
        mAdapter = new MyReadBookAdapter(
                R.layout.item_my_together_read_group,
                mDatas);


        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.divider);
        itemDecoration.setDrawable(drawable);
        mRecyclerView.addItemDecoration(itemDecoration);

        //设置EmptyView
        View empty = LayoutInflater.from(mContext).inflate(R.layout.empty_main_page, mRecyclerView, false);
        final View emptyButton = empty.findViewById(R.id.ll_empty);
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //这里写点按鈕的擊事件
            }
        });
        // The empty view shows while mDatas has no rows, which covers the time before the first
        // page arrives.
        mAdapter.setEmptyView(empty);

    }

    private void initListener(){
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //判断是否当前页数小于最大值
                if (mPage < mTotalPages){
                    mPage += 1;
                    // onResponse calls loadMoreComplete when the page arrives.
                    loadData(mPage);
                }else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh starts again from page 1, which makes loadData clear mDatas before
                // adding the new rows.
                mPage = 1;
                loadData(mPage);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes straight from the adapter and indexes mDatas, because the
                // adapter shows that same list.
                if (mDatas.get(position)!=null){
                    GroupInfo2Activity.start(getActivity(),mDatas.get(position).getId(),false,2);

                }else{
                    ToastUtil.getInstance().showToast("群组为空");
                }

            }
        });

    }

    /**
     * position is the page number to fetch; the callback compares it with mPage to choose between
     * replacing and appending, and to decide whether a rollback still applies.
     */
    private void loadData(final int position){
        ServiceGenerator.createService(GroupApi.class,mContext).
                getGroupMembers(position,1,"lastUseTime").enqueue(new Callback<Page<Group>>() {
            @Override
            public void onResponse(Call<Page<Group>> call, Response<Page<Group>> response) {
                // mRefreshLayout is null after the views are unbound, so a response that arrives
                // after onDestroyView returns without touching any view.
                if (mRefreshLayout == null) {
                    return;
                }
                if (response.isSuccessful()){
                    Page<Group> page = response.body();
                    // Updated before the rows are added, so the next load-more check uses the
                    // count from this response.
                    mTotalPages = page.getTotalPages();
                    Group.transform(page);
                    //刷新的话要清空原有List数据
                    if (position==1){
                        mDatas.clear();
                    }
                    mDatas.addAll(page.getContent());
                    mAdapter.notifyDataSetChanged();
                    mAdapter.loadMoreComplete();
                }else if (position > 1){
                    // Rolls back only if no refresh has reset mPage in the meantime. Example: if
                    // page 3 fails, mPage becomes 2, and the next load-more asks for page 3 again.
                    if (mPage == position){
                        mPage = position - 1;
                    }
                    mAdapter.loadMoreFail();
                }
                // Runs on every non-null path, so the refresh spinner stops whether the page
                // loaded or not. A failed page 1 only stops the spinner.
                mRefreshLayout.finishRefresh();

            }

            @Override
            public void onFailure(Call<Page<Group>> call, Throwable t) {
                if (mRefreshLayout == null) {
                    return;
                }
                String s = t.getMessage();
                // Same rollback as for an unsuccessful response: a failed later page returns mPage
                // to the previous page and marks load-more as failed.
                if (position > 1){
                    if (mPage == position){
                        mPage = position - 1;
                    }
                    mAdapter.loadMoreFail();
                }
                // This Gson message means the body was empty. That case only stops the spinner;
                // any other failure also shows a toast.
                mRefreshLayout.finishRefresh();
                if (!"End of input at line 1 column 1 path $".equals(s)){
                    ToastUtil.getInstance().showToast("数据加载失败，请检查网络");
                }


            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, which is what the null checks on mRefreshLayout in the
        // callbacks depend on.
        unbinder.unbind();
    }
}
