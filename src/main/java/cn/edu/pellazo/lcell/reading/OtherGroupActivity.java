/*
 * Shows a paged, pull-to-refresh list of groups fetched for the current user. It reloads from page
 * 1 on refresh, on a tap on the empty view, or when a JoinedSuccessEvent is posted. loadData
 * fetches one page of mSize groups, transforms it off the main thread, and appends it on the main
 * thread to mDatas, which the adapter shares. mPage, mTotalPages and mDatas are shared by the
 * listeners, the event handler and the subscriber. The activity stays registered with EventBus
 * from onCreate until onDestroy.
 */
package cn.edu.pellazo.lcell.reading;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.adapter.OtherGroupAdapter;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.Page;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.event.JoinedSuccessEvent;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.widget.CustomEmptyView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OtherGroupActivity extends BaseActivity {
    private static final String TAG = "OtherGroupActivity";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_other_group)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.empty)
    CustomEmptyView mEmptyView;

    /**
     * Passed to the adapter by reference, so changes made here appear after notifyDataSetChanged
     * without giving the adapter a new list.
     */
    private List<Group> mDatas;
    private OtherGroupAdapter mAdapter;

    /**
     * The 1-based page most recently requested. onNext reads this field, not the page argument, to
     * decide whether to clear the list.
     */
    private int mPage = 1;
    private int mSize = 10;
    /**
     * Stays zero until the first response arrives, so a load-more before then takes the else
     * branch and only closes the footer.
     */
    private int mTotalPages=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_group);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mEmptyView.setEmpty(R.drawable.icon_empty,"暂无数据");

        mDatas = new ArrayList<>();

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new OtherGroupAdapter(this, mDatas);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes onNext clear mDatas before the fresh first page is added.
                mPage = 1;
                loadData(mPage);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example with 25 groups and mSize 10: the server reports 3 pages. Pulling up
                // loads pages 2 and 3. A fourth pull finds mPage equal to mTotalPages and only
                // closes the loading footer.
                if (mPage<mTotalPages){
                    mPage++;
                    loadData(mPage);
                }
                else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
        loadData(mPage);
    }

    private void loadData(int page) {
        final int requested = page;
        // map sits before observeOn and the chain is subscribed on Schedulers.io(), so
        // Group.transform runs on an IO thread. Only the Subscriber callbacks run on the main
        // thread.
        RetrofitHelper.getGroupAPI(this)
                .getGroups(null, Utils.getUserId(this), null, page, mSize)
                .compose(bindToLifecycle())
                .map(new Func1<Page<Group>, Page<Group>>() {
                    @Override
                    public Page<Group> call(Page<Group> page) {
                        // The return value of transform is not used. The same page object is
                        // passed on to the subscriber.
                        Group.transform(page);
                        return page;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Page<Group>>() {
                    @Override
                    public void onCompleted() {
                        // Both indicators are closed because either a refresh or a load-more
                        // gesture may have started this request.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        showEmpty();
                        if (mDatas.size()==0){
                            mEmptyView.setEmpty(R.drawable.icon_empty,"暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.finishRefresh();
                        if (requested > 1 && mPage == requested) {
                            mPage--;
                        }
                        // On error the list keeps its previous content. showEmpty shows the view
                        // only when nothing has been loaded.
                        showEmpty();
                    }

                    @Override
                    public void onNext(Page<Group> groupPage) {
                        // Page 1 replaces the list (refresh, retry or event), while later pages
                        // append to it.
                        if (mPage == 1) {
                            mDatas.clear();
                        }
                        mTotalPages=groupPage.getTotalPages();
                        mDatas.addAll(groupPage.getContent());
                        mAdapter.notifyDataSetChanged();
                        // With a single page in total, the first response already closes the
                        // load-more footer here.
                        if (mPage==mTotalPages){
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * When mDatas is empty, it shows the view and replaces the no-data text set in onCreate with
     * the load-failure text. Otherwise it hides the view.
     */
    public void showEmpty(){
        if (mDatas.size()==0){
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setEmpty(R.drawable.icon_empty, "数据加载失败");
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping the empty view retries from page 1.
     */
    @OnClick(R.id.empty)
    public void onViewClicked() {
        mPage = 1;
        loadData(mPage);
    }

    @Subscribe
    public void onSub(JoinedSuccessEvent joinedSuccessEvent) {
        mPage = 1;
        loadData(mPage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop being delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads from page 1 when the user returns to this screen.
        mPage = 1;
        loadData(mPage);
    }
}
