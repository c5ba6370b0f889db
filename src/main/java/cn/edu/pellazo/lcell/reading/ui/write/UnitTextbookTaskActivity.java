/*
 * Shows a paged list of textbook tasks from GroupApi, with pull-to-refresh, load-more and an
 * empty-state view that reloads when tapped. onCreate reads the group parent id, wires the list
 * and its handlers, then loads the first page. Every load goes through getTaskList, and the shared
 * page field decides whether a reply replaces the list or is appended to it. Tapping an item that
 * has an id opens UnitTextbookDetailActivity for that item.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.UnitWriteEntity;

import com.gallelio.api.ServiceGenerator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 课本任务列表
 */

public class UnitTextbookTaskActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private UnitTextbookAdapter adapter;
    /**
     * The adapter holds this same list object, so it is changed in place with clear and addAll;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<UnitWriteEntity> unitList = new ArrayList<>();
    /**
     * Next page to request, counting from 1; refresh and empty-view taps set it back to 1, and a
     * successful reply with a non-empty list moves it on.
     */
    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int size = 10;
    private String groupParentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_textbook_task);
        ButterKnife.bind(this);
        // Null if the extra is absent; it is passed unchanged to the detail screen.
        groupParentId = getIntent().getStringExtra("group_parent_id");
        initView();
        getTaskList();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // With page at 1 the reply clears the list instead of appending to it.
                page = 1;
                getTaskList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is left as is, because it already points past the last page that loaded.
                getTaskList();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UnitTextbookAdapter(this, unitList);
        adapter.setListener(onItemClickListener);
        recyclerView.setAdapter(adapter);
    }

    private UnitTextbookAdapter.OnItemClickListener onItemClickListener = new UnitTextbookAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, UnitWriteEntity unitWriteEntity) {
            // Items with a null or empty id do nothing when tapped.
            if (unitWriteEntity != null && !TextUtils.isEmpty(unitWriteEntity.getId())) {
                UnitTextbookDetailActivity.startActivity(UnitTextbookTaskActivity.this, groupParentId, unitWriteEntity.getId(), true, true,
                        1901);
            }
        }
    };

    private void getTaskList() {
        // The loading dialog opened here is dismissed in both callbacks, whatever the outcome.
        showLoadingDialog();
        Call<PageImpl<UnitWriteEntity>> call = ServiceGenerator.createService(GroupApi.class, this).getTextbookTasks(page, size);
        call.enqueue(new Callback<PageImpl<UnitWriteEntity>>() {
            @Override
            public void onResponse(Call<PageImpl<UnitWriteEntity>> call, Response<PageImpl<UnitWriteEntity>> response) {
                // A reply can arrive after the activity has been destroyed; returning here keeps
                // the handler away from its views.
                if (isDestroyed()) return;
                // For example, after a refresh the old rows are cleared before the new page is
                // added, while a reply for page 3 only stops the load-more animation and appends.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                    // The list is emptied only when the reply arrives, so old rows stay visible
                    // during a refresh; an unsuccessful reply to page 1 also leaves it empty.
                    unitList.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // A failed response, a null body or null content adds no rows.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getContent() != null) {
                        List<UnitWriteEntity> list = response.body().getContent();
                        unitList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
                // The empty view depends on the whole list, not on this reply, so a later page
                // that adds nothing keeps the earlier rows showing.
                if (unitList.size() <= 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                    // Page advances whenever the list is non-empty and the reply succeeded, even
                    // if this reply added nothing, so an empty trailing page still moves the
                    // counter on.
                    if (response.isSuccessful()) {
                        // For example, a successful first page of 10 items leaves page at 2, so
                        // the next load-more asks for page 2.
                        page++;
                    }
                }
                dismissLoadingDialog(false);
            }

            @Override
            public void onFailure(Call<PageImpl<UnitWriteEntity>> call, Throwable t) {
                if (isDestroyed()) return;
                // A failure finishes the refresh or load-more animation but does not change page,
                // so the same page is asked for again next time.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // A failure leaves the list untouched, so the empty view reflects only what loaded
                // earlier.
                if (unitList.size() <= 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                }
                dismissLoadingDialog(false);
            }
        });
    }

    /**
     * Stores the id under the same extra key that onCreate reads.
     */
    public static void startActivity(Activity activity, String groupParentId) {
        Intent intent = new Intent();
        intent.putExtra("group_parent_id", groupParentId);
        intent.setClass(activity, UnitTextbookTaskActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Both parts of the empty-state view reload from the first page.
     */
    @OnClick({R.id.empty_img, R.id.empty_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.empty_img:
            case R.id.empty_text:
                page = 1;
                getTaskList();
                break;
            default:
                break;
        }
    }
}
