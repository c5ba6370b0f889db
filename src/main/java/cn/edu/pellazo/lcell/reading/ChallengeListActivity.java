/*
 * Shows a pull-to-refresh, load-more list of exercise challenges for a group, taken either from a
 * section or from a catalog chosen by name. Intent extras read in getBaseData decide the path.
 * With a catalog name, getCatalogId resolves the catalog id and then calls getChallenges;
 * otherwise getChallenges runs directly. Both requests report to ApiCallback, which fills the
 * adapter and advances mPage and total, the counters getChallenges checks first. A swipe refresh
 * or a posted RefreshExerciseEvent resets mPage to 1 and reruns the same path.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.edu.pellazo.lcell.reading.adapter.ActiveChallengeListAdapter;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.Base2Activity;
import cn.edu.pellazo.lcell.reading.entity.ExerciseActivity;
import cn.edu.pellazo.lcell.reading.entity.Page;
import cn.edu.pellazo.lcell.reading.entity.back.BookCatalog;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.event.RefreshExerciseEvent;
import cn.edu.pellazo.lcell.reading.widget.SimpleEmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChallengeListActivity extends Base2Activity {


    @BindView(R.id.challenge_recycler)
    RecyclerView challengeRecycler;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.aty_challenge_list_tv_empty)
    TextView tvEmpty;//没有数据的时候显示

    private ActiveChallengeListAdapter mAdapter;
    /**
     * Set to an empty string in getBaseData. Once getCatalogId finds a matching catalog it keeps
     * that id, so later refreshes skip the group-info request.
     */
    private String mCatalogId;
    private String mGroupId;
    /**
     * mPage and total together gate getChallenges: a request is sent only while mPage is not
     * greater than total. Each non-empty response increments mPage and copies the server's page
     * count into total.
     */
    private int mPage;//页码
    private int total;//最大页码
    private String mBookId;
    private String mCatalogName;
    private String mSectionId;
    private boolean isSection;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_challenge_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so refreshData receives
        // RefreshExerciseEvent only while the activity exists.
        EventBus.getDefault().register(this);
        // getBaseData must run before initView because the adapter is built with mBookId. initView
        // must run before any request because the callbacks use mAdapter and swipe.
        getBaseData();
        initView();
        if (!TextUtils.isEmpty(mCatalogName)) {
            getCatalogId();
        } else {
            getChallenges();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resolves mCatalogId by name and then loads challenges. On an unsuccessful response or a
     * network failure it stops the refresh spinner and shows a toast instead.
     */
    private void getCatalogId() {
        if (!TextUtils.isEmpty(mCatalogId)) {
            getChallenges();
            return;
        }
        GroupApi api = ServiceGenerator.createService(GroupApi.class, this);
        api.getGroupInfo(mGroupId, true).enqueue(new Callback<Group>() {
            @Override
            public void onResponse(Call<Group> call, Response<Group> response) {
                if (response.isSuccessful()) {
                    List<BookCatalog> catalogs = response.body().getCatalogs();
                    // Names are compared exactly and the first match wins. With no match,
                    // mCatalogId stays empty and getChallenges is still called with that empty id.
                    for (BookCatalog catalog :
                            catalogs) {
                        if (catalog.getName().equals(mCatalogName)) {
                            mCatalogId = catalog.getId();
                            break;
                        }
                    }
                    getChallenges();
                } else {
                    if (swipe.isRefreshing()) {
                        swipe.setRefreshing(false);
                    }
                    Toast.makeText(ChallengeListActivity.this, getString(R.string.toast_getting_info_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Group> call, Throwable t) {
                if (swipe.isRefreshing()) {
                    swipe.setRefreshing(false);
                }
                Toast.makeText(ChallengeListActivity.this, getString(R.string.toast_getting_info_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void getChallenges() {
        // With the starting values from getBaseData, 1 > 100 is false, so the first call is
        // sent. A 2-page result moves mPage from 1 to 2 to 3 over two responses.
        // The next load-more call then sees 3 > 2 and only clears the spinner and the load-more
        // state.
        if (mPage > total) {
            if (swipe.isRefreshing()) {
                swipe.setRefreshing(false);
            }
            if (mAdapter.isLoading()) {
                mAdapter.loadMoreEnd();
            }
            return;
        }
        // The section request always passes 1 as its published argument and the catalog request
        // passes true; both ask for page mPage.
        if (isSection) {
            RetrofitHelper.createApi(GroupApi.class, this).getClassicExercises(mGroupId, mSectionId, 1, mPage).enqueue(new ApiCallback());
        } else {
            RetrofitHelper.createApi(GroupApi.class, this).getExercises(mGroupId, mCatalogId, true, mPage).enqueue(new ApiCallback());
        }
    }

    /**
     * Handles both challenge requests; every outcome first ends the load-more state and the
     * refresh spinner so neither stays active.
     */
    private class ApiCallback implements Callback<Page<ExerciseActivity>> {
        @Override
        public void onResponse(Call<Page<ExerciseActivity>> call, Response<Page<ExerciseActivity>> response) {
            if (mAdapter.isLoading()) {
                mAdapter.loadMoreEnd();
            }
            if (swipe.isRefreshing()) {
                swipe.setRefreshing(false);
            }
            if (response.isSuccessful()) {
                Page<ExerciseActivity> body = response.body();
                // When the server reports zero elements tvEmpty is shown and the adapter's items
                // are cleared; mPage and total stay unchanged.
                if (body.getTotalElements() == 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    mAdapter.setNewData(new ArrayList<ExerciseActivity>());
                } else {
                    tvEmpty.setVisibility(View.GONE);
                    // Page 1 replaces the list and any other page appends.
                    if (mPage == 1) {
                        mAdapter.setNewData(body.getContent());
                    } else {
                        mAdapter.addData(body.getContent());
                    }
                    mPage++;
                    total = body.getTotalPages();
                }
            } else {
                Toast.makeText(ChallengeListActivity.this, getString(R.string.toast_getting_info_fail), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<Page<ExerciseActivity>> call, Throwable t) {
            if (mAdapter.isLoading()) {
                mAdapter.loadMoreEnd();
            }
            if (swipe.isRefreshing()) {
                swipe.setRefreshing(false);
            }
            Toast.makeText(ChallengeListActivity.this, getString(R.string.toast_getting_info_fail), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Reads the extras written by startActivity; a missing string extra gives null and a missing
     * isSection gives false.
     */
    public void getBaseData() {
        mBookId = getIntent().getStringExtra("bookId");
        mCatalogName = getIntent().getStringExtra("catalogName");
        mGroupId = getIntent().getStringExtra("groupId");
        mSectionId = getIntent().getStringExtra("sectionId");
        isSection = getIntent().getBooleanExtra("isSection", false);
        mCatalogId = "";
        mPage = 1;
        total = 100;
    }


    private void initView() {
        // The adapter starts with an empty list and is given mBookId; the empty view set below
        // appears while that list is empty.
        mAdapter = new ActiveChallengeListAdapter(R.layout.item_active_challenge_list, new ArrayList<ExerciseActivity>(), mBookId);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        SimpleEmptyView view = new SimpleEmptyView(this);
        view.setEmpty(R.drawable.icon_empty, "无数据");
        mAdapter.setEmptyView(view);
        challengeRecycler.setAdapter(mAdapter);
        challengeRecycler.setLayoutManager(manager);
        // Scrolling to the end calls getChallenges, which either fetches or, past the last page,
        // only calls loadMoreEnd.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getChallenges();
            }
        }, challengeRecycler);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes ApiCallback replace the list rather than append.
                mPage = 1;
                if (TextUtils.isEmpty(mCatalogName)) {
                    getChallenges();
                } else {
                    getCatalogId();
                }
            }
        });
    }

    /**
     * 刷新练练页面的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshExerciseEvent event) {
        // ChallengePaperActivity posts this event after a successful submit. It arrives on the
        // main thread and reloads from page 1 the same way a swipe refresh does.
        mPage = 1;
        if (TextUtils.isEmpty(mCatalogName)) {
            getChallenges();
        } else {
            getCatalogId();
        }
    }

    /**
     * The extra keys here must match those read in getBaseData.
     */
    public static void startActivity(Context context, String bookId, String groupId, String catalogName, String sectionId, boolean isSection) {
        Intent intent = new Intent(context, ChallengeListActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("catalogName", catalogName);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("isSection", isSection);
        context.startActivity(intent);
    }
}
