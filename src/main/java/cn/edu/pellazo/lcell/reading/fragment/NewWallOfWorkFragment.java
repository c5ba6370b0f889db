/*
 * Shows a work wall: a horizontal category bar above a vertical list of ReplyActivity items loaded
 * page by page from ReadingActivityApi. Arguments from getInstance decide whether the wall is
 * scoped to one group (mGroupId set) or covers all works, whether the viewer is a visitor, and
 * which type goes to the content adapter. Every load goes through getTypeContent, which reads the
 * shared mPage, mSize and mCurrentPosition. handleResponse then replaces or appends rows and sets
 * the load-more and empty state. Refresh, load-more, category taps, onResume and
 * RefreshWorkWallEntity events all reset or advance mPage before they call it.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.WallOfWorkDetailsActivity;
import cn.edu.pellazo.lcell.reading.WallOfWorkUnitDetailsActivity;
import cn.edu.pellazo.lcell.reading.adapter.NewWallOfWorkContentAdapter;
import cn.edu.pellazo.lcell.reading.adapter.NewWallOfWorkTypeAdapter;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.WallOfWorkEntity;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.entity.event.RefreshWorkWallEntity;
import cn.edu.pellazo.lcell.reading.util.SingleAudioManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallelio.api.ServiceGenerator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewWallOfWorkFragment extends BaseFragment {

    /**
     * Public values a caller can pass as the type argument of getInstance, which hands it on to
     * the content adapter.
     */
    public static final String TYPE_REFER_GROUP_WORK = "type_refer_group_work";
    public static final String TYPE_REFER_WORK = "type_refer_work";
    @BindView(R.id.iv_wall_work_empty)
    ImageView ivEmpty;

    @BindView(R.id.wall_of_work_type_recycle)
    RecyclerView wallOfWorkTypeRecycle;
    @BindView(R.id.wall_of_work_content_recycle)
    RecyclerView wallOfWorkContentRecycle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    private ImageView ivExcellent;

    Unbinder unbinder;


    private NewWallOfWorkContentAdapter mContentAdapter;
    private NewWallOfWorkTypeAdapter mTitleAdapter;

    /**
     * groupId 得到设置页面传来的groupId，如果是全部作品墙就不传groupId
     */
    private String mGroupId;
    /**
     * type 传给内容适配器的类型
     */
    private String type;
    /**
     * isVisitor 确定身份
     */
    private boolean isVisitor;
    private Context mContext;

    /**
     * Page size sent with every request; refresh and onResume set it back to 10.
     */
    private int mSize = 10;
    /**
     * Index of the selected category. It indexes both the title list and mTypeStrings, and
     * handleResponse checks it to drop replies meant for another category.
     */
    private int mCurrentPosition;
    /**
     * Page to request next. Load-more moves it up, failures move it back, and every reset sets it
     * to 1.
     */
    private int mPage;
    private int totalPage = 1;
    /**
     * Category keys sent to the API, read from wall_of_work_type; they must line up entry for
     * entry with wall_of_work_type_title, because a tap index is used straight as an index into
     * this array.
     */
    private String[] mTypeStrings;
    private List<ResourceFile> mDataAudioList;
    private ReadingActivityApi mService;

    public NewWallOfWorkFragment() {

    }


    /**
     * The bundle keys here must match the ones read in getInitData.
     */
    public static NewWallOfWorkFragment getInstance(String groupId, boolean isVisitor, String type) {
        NewWallOfWorkFragment wallFragment = new NewWallOfWorkFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putBoolean("isVisitor", isVisitor);
        bundle.putString("type", type);
        wallFragment.setArguments(bundle);
        return wallFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_wall_of_work, container, false);

        // Subscribing here and unsubscribing in onDestroyView ties EventBus delivery to the view's
        // lifetime, so needToRefresh never runs without bound views.
        unbinder = ButterKnife.bind(this, inflate);

        //放入注册EventBus
        EventBus.getDefault().register(this);

        // Has to run before initContent, because the content adapter is built from mGroupId,
        // isVisitor and type.
        getInitData(); //获取接收到的参数
        // mService and mTypeStrings must exist before initContent, because initContent calls
        // getTypeContent, which uses both.
        mService = ServiceGenerator.createService(ReadingActivityApi.class, mContext);
        mTypeStrings = getResources().getStringArray(R.array.wall_of_work_type);// 常用导航栏目

        initTitle();
        initContent();

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads page 1 of the selected category with the default page
                // size.
                mPage = 1;
                mSize = 10;
                getTypeContent(mCurrentPosition);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    // Moves to the next page. If the request fails, the failure branches step
                    // mPage back, so the same page is asked for again next time.
                    mPage += 1;
                getTypeContent(mCurrentPosition);
            }
        });

        ivExcellent = inflate.findViewById(R.id.iv_excellent);

        return inflate;
    }

    /**
     * Delivered on the main thread, so it can reload and touch views directly; it resets mPage but
     * leaves mSize as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void needToRefresh(RefreshWorkWallEntity entity){
        mPage=1;
        getTypeContent(mCurrentPosition);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mContentAdapter != null) {
            mContentAdapter.initAudioManager(mContext);
        }

        mPage = 1;
        mSize = 10;
        getTypeContent(mCurrentPosition);
    }

    /**
     * 内容墙部分
     */
    private void initContent() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        wallOfWorkContentRecycle.setLayoutManager(layoutManager);
        // The content adapter gets the group flag as !TextUtils.isEmpty(mGroupId), so a null or
        // empty groupId counts as the all-works wall.
        mContentAdapter = new NewWallOfWorkContentAdapter(getActivity(), R.layout.item_wall_of_work_content, new ArrayList<>()
                , !TextUtils.isEmpty(mGroupId), isVisitor, type);
        wallOfWorkContentRecycle.setAdapter(mContentAdapter);
        // bindToRecyclerView is called after setAdapter so the adapter keeps a reference to the
        // list it draws into.
        mContentAdapter.bindToRecyclerView(wallOfWorkContentRecycle);
        getTypeContent(mCurrentPosition);
        //点击监听
        mContentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                ////////判断type是不是unit_write
                if (((ReplyActivity) adapter.getItem(position)).getActivity().getType().equals("unit_write")) {
                    WallOfWorkUnitDetailsActivity.startActivity((Activity) mContext,
                            ((ReplyActivity) adapter.getItem(position)).getId(),
                            mContentAdapter.getItem(position), isVisitor);

                } else {

                    WallOfWorkDetailsActivity.startActivity((Activity) mContext,
                            ((ReplyActivity) adapter.getItem(position)).getId(),
                            mContentAdapter.getItem(position), isVisitor);

                }
                // Runs after either screen is launched, whatever the item type.
                mContentAdapter.resetAudioRes();
            }
        });


    }

    /**
     * 导航栏部分
     */
    private void initTitle() {
        ArrayList<WallOfWorkEntity> mListStrings = new ArrayList<>();
        initTypeList(mListStrings);
        // 水平滚动条
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        wallOfWorkTypeRecycle.setLayoutManager(layoutManager);
        mTitleAdapter = new NewWallOfWorkTypeAdapter(R.layout.item_wall_of_work_type, mListStrings);
        wallOfWorkTypeRecycle.setAdapter(mTitleAdapter);

        mTitleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //初始化全部
                for (WallOfWorkEntity e : mListStrings) {
                    e.setClicked(false);
                }
                mCurrentPosition = position;
                mPage = 1;
                //点击谁 谁高亮
                mListStrings.get(position).setClicked(true);
                mTitleAdapter.notifyDataSetChanged();
                // Clears the old category's rows at once, so they never show under the new tab
                // while it loads.
                mContentAdapter.setNewData(null);

                //当第一次进入时，RefreshLayout处于None状态
                if (mRefreshLayout.getState() == RefreshState.None) {
                    //让refreshLayout自动刷新
                    mRefreshLayout.autoRefresh(0);
                } else {
                    getTypeContent(mCurrentPosition);
                }
            }
        });
    }

    /**
     * 填充标题内容，以及集合
     *
     * @param mListStrings
     */
    private void initTypeList(ArrayList<WallOfWorkEntity> mListStrings) {
        // One entry per title, with only index 0 marked clicked at the start, to match
        // mCurrentPosition being set to 0 below.
        String[] mTitleStrings = getResources().getStringArray(R.array.wall_of_work_type_title);
        for (int i = 0; i < mTitleStrings.length; i++) {
            WallOfWorkEntity wallOfWorkEntity = new WallOfWorkEntity();
            wallOfWorkEntity.setTitle(mTitleStrings[i]);
            wallOfWorkEntity.setClicked(i == 0);
            mListStrings.add(wallOfWorkEntity);
        }
        mPage = 1;
        mCurrentPosition = 0;
    }

    /**
     * 按类型下标加载内容
     *
     * @param position 表示类型的变量
     */

    private void getTypeContent(final int position) {
        // A first-page load empties the list right away; later pages keep the rows already shown
        // and append.
        if (mPage == 1) {
            mContentAdapter.setNewData(new ArrayList<>());
        }
        // The empty image stays hidden while a request runs; the callbacks show it again if
        // nothing comes back.
        ivEmpty.setVisibility(View.GONE);
        //如果没有传groupId 代表访问全部，
        if (!TextUtils.isEmpty(mGroupId)) {
            mService.getActivityByType(
                    mGroupId,
                    mTypeStrings[position],
                    mPage,
                    mSize,
                    "all"
            ).enqueue(new Callback<PageImpl<ReplyActivity>>() {
                @Override
                public void onResponse(@NonNull Call<PageImpl<ReplyActivity>> call, @NonNull Response<PageImpl<ReplyActivity>> response) {
                    handleResponse(response, position);
                }

                @Override
                public void onFailure(@NonNull Call<PageImpl<ReplyActivity>> call, @NonNull Throwable t) {
                    // A reply that comes after the fragment is detached returns before touching
                    // the bound views.
                    if (!isAdded()) {
                        return;
                    }
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    ivEmpty.setVisibility(View.VISIBLE);
                    // Steps back a page that failed to load (for example 3 back to 2) and never
                    // goes below 1.
                    if (mPage > 1) {
                        mPage -= 1;
                    }
                }
            });
        } else {
            mService.getActivityByType(
                    mTypeStrings[position],
                    mPage,
                    mSize)
                    .enqueue(new Callback<PageImpl<ReplyActivity>>() {
                        @Override
                        public void onResponse(@NonNull Call<PageImpl<ReplyActivity>> call, @NonNull Response<PageImpl<ReplyActivity>> response) {
                            handleResponse(response, position);
                        }

                        @Override
                        public void onFailure(@NonNull Call<PageImpl<ReplyActivity>> call, @NonNull Throwable t) {
                            if (!isAdded()) {
                                return;
                            }
                            mRefreshLayout.finishLoadMore();
                            mRefreshLayout.finishRefresh();
                            ivEmpty.setVisibility(View.VISIBLE);
                            if (mPage > 1) {
                                mPage -= 1;
                            }
                        }
                    });
        }

    }

    /**
     * position is the category index captured when the request was made, not a list position.
     */
    private void handleResponse(@NonNull Response<PageImpl<ReplyActivity>> response, int position) {
        if (!isAdded()) {
            return;
        }

        if (response.isSuccessful()) {
            //解析数据并展示在适配器
            if (position == mCurrentPosition) {
                List<ReplyActivity> replyActivityList = response.body().getContent();
                //如果是第一页的话要清空原有数据，并将当前数据展示
                if (mPage == 1) {
                    mContentAdapter.setNewData(replyActivityList);
                } else {
                    mContentAdapter.addData(replyActivityList);
                }
                //如果为空就显示空视图
                if (mContentAdapter.getData().isEmpty() && ivEmpty != null) {
                    ivEmpty.setVisibility(View.VISIBLE);
                }

                //禁止加载更多
                mRefreshLayout.setEnableLoadMore(mPage <= response.body().getTotalPages());

            }
        } else {
            if (ivEmpty != null) {
                ivEmpty.setVisibility(View.VISIBLE);
            }
            // Same rollback as the failure callbacks: an unsuccessful page above 1 is stepped back
            // so it is retried.
            if (mPage > 1) {
                mPage -= 1;
            }
        }


        // Both spinners stop on every path past the isAdded check, so neither a pull nor a
        // load-more stays spinning.
        if (mRefreshLayout!=null) {
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        //注销注册的EventBus
        EventBus.getDefault().unregister(this);
        //释放资源
        SingleAudioManager.getInstance(mContext).release();
    }

    /**
     * 用来接收activity中fragment的数据，是否传入groupID,isVisitor,和type
     */

    public void getInitData() {

        //检查当前fragment是否有数据
        if (getArguments() != null) {
            //如果有，就读取这些参数
            mGroupId = getArguments().getString("groupId");
            // isVisitor defaults to false. groupId and type stay null when absent, and a null
            // groupId selects the all-works wall.
            isVisitor = getArguments().getBoolean("isVisitor", false);
            type = getArguments().getString("type");
        }

    }

}
