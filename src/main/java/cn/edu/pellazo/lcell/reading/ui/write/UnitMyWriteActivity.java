/*
 * Lists the user's unit writing replies page by page from the server, opens a tapped reply in the
 * detail screen, and offers a manage mode for selecting and deleting several replies at once.
 * getData fetches the page held in page, merges it into activityList and notifies the adapter,
 * which renders that list. Pull-to-refresh, a tap on the empty placeholder and the reload after a
 * delete all reset page to 1; load-more keeps it. setManage is the only place the adapter's manage
 * mode changes: it flips the adapter, the label, the delete button and both refresh gestures
 * together. Deletion gathers the checked rows, sends their ids in one request and reloads from the
 * first page on success.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*****
 * 功能描述：单元阅读写作历史
 * *******/
public class UnitMyWriteActivity extends BaseActivity {

    @BindView(R.id.tv_manage)
    TextView tvManage;
    @BindView(R.id.rv_write)
    RecyclerView rvWrite;
    @BindView(R.id.empty_img)
    ImageView emptyImg;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    /**
     * Created once in initView over activityList; getData replaces it only when activityList is
     * null.
     */
    private MyUnitWriteAdapter adapter;
    /**
     * Handed to the adapter at construction; getData clears and appends to this same list object
     * and then notifies the adapter.
     */
    private List<ReplyActivity> activityList = new ArrayList<>();

    /**
     * Next page number to request, starting at 1; size is the page length sent with every request.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Read from the launching intent and passed on to the detail screen for each opened reply.
     */
    private boolean isVisitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_my_write);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle("");
        try {
            // A missing extra gives false, and any exception leaves the field at its default of
            // false.
            isVisitor = getIntent().getBooleanExtra("isVisitor", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        // First load; page is still 1 here, so the response replaces the list.
        getData();
    }

    private void initView() {
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvWrite.setLayoutManager(layoutManager);
        adapter = new MyUnitWriteAdapter(this, activityList);
        adapter.setListener(new MyUnitWriteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions at or beyond the current list size are ignored.
                if (position < activityList.size()) {
                    ReplyActivity activity = activityList.get(position);
                    // The detail screen needs the parent group id, the activity id and the user
                    // id; a row lacking any of them, including a missing parent group, is ignored.
                    if (activity != null && !TextUtils.isEmpty(activity.getUserId()) && activity.getActivity() != null
                            && activity.getActivity().getgParent() != null
                            && !TextUtils.isEmpty(activityList.get(position).getActivity().getgParent().getId())
                            && !TextUtils.isEmpty(activity.getActivity().getId())) {
                        UnitMyDetailActivity.startActivity(UnitMyWriteActivity.this, activityList.get(position).getActivity().getgParent().getId(), activity.getActivity().getId(), activity.getUserId(), isVisitor);
                    }
                }
            }

            @Override
            public void onItemChecked(int position, boolean isChecked) {
                // Checking a row always enables delete; unchecking scans every row and keeps
                // delete enabled only while some row still reports isChecked as true, otherwise it
                // is disabled.
                if (isChecked) {
                    tvDelete.setEnabled(true);
                } else {
                    for (ReplyActivity activity : activityList) {
                        if (activity.isChecked()) {
                            tvDelete.setEnabled(true);
                            return;
                        }
                    }
                    tvDelete.setEnabled(false);
                }
            }
        });
        rvWrite.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // In manage mode a refresh neither resets the page nor reloads.
                if (!adapter.isManage()) {
                    page = 1;
                    getData();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more does not touch page, so it asks for the page after the last one that
                // returned rows.
                getData();
            }
        });
    }

    /**
     * Requests the unit_write replies for the current page and size; both callbacks close the
     * loading dialog, end whichever spinner matches the page and update the empty view.
     */
    private void getData() {
        ServiceGenerator.createService(GroupApi.class, this)
                .getActivitiesReplies("unit_write", page, size)
                .enqueue(new Callback<PageImpl<ReplyActivity>>() {
                    @Override
                    public void onResponse(Call<PageImpl<ReplyActivity>> call, Response<PageImpl<ReplyActivity>> response) {
                        dismissLoadingDialog(false);
                        if (activityList == null) {
                            activityList = new ArrayList<ReplyActivity>();
                            adapter = new MyUnitWriteAdapter(UnitMyWriteActivity.this, activityList);
                        }
                        // A page-1 response replaces the list, so it is emptied before new rows
                        // arrive and the refresh spinner is closed; any later page only closes the
                        // load-more spinner and appends.
                        if (page == 1) {
                            activityList.clear();
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // Rows are added only from a successful response with non-null content,
                        // and adding them also leaves manage mode.
                        if (response.isSuccessful() && response.body() != null && response.body().getContent() != null) {
                            activityList.addAll(response.body().getContent());
                            setManage(false);
                            adapter.notifyDataSetChanged();
                            // page advances only when rows came back: page 1 with 10 rows moves to
                            // 2, page 2 with 3 rows moves to 3, and an empty page 3 stays at 3 so
                            // the next load-more asks for it again.
                            if (response.body().getContent().size() > 0) {
                                page++;
                            }
                        }
                        // The placeholder is shown only when no rows remain after merging, e.g. an
                        // empty first page.
                        if (activityList != null && activityList.size() > 0) {
                            llEmpty.setVisibility(View.GONE);
                        } else {
                            llEmpty.setVisibility(View.VISIBLE);
                        }
                    }

                    // On failure the list is left untouched, so rows already loaded stay visible
                    // and page does not change.
                    @Override
                    public void onFailure(Call<PageImpl<ReplyActivity>> call, Throwable t) {
                        dismissLoadingDialog(false);
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (activityList != null && activityList.size() > 0) {
                            llEmpty.setVisibility(View.GONE);
                        } else {
                            llEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * All four views are routed here and told apart by view id.
     */
    @OnClick({R.id.tv_manage, R.id.empty_img, R.id.empty_text, R.id.tv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.empty_img:
            case R.id.empty_text:
                // Tapping the empty placeholder retries from the first page.
                page = 1;
                getData();
                break;
            case R.id.tv_manage:
                // The manage label toggles the mode, so a second tap leaves it.
                setManage(!adapter.isManage());
                break;
            case R.id.tv_delete:
                deleteData();
                break;
        }
    }

    /**
     * Applies the new mode to the adapter first, then reads it back from the adapter for the
     * label, the delete button's visibility and both refresh gestures.
     */
    private void setManage(boolean isManage) {
        adapter.setManage(isManage);
        tvManage.setText(adapter.isManage() ? "取消" : "管理");
        tvDelete.setVisibility(adapter.isManage() ? View.VISIBLE : View.GONE);
        // Both refresh gestures are off while managing, so no reload changes the list during a
        // selection.
        refreshLayout.setEnableRefresh(!adapter.isManage());
        refreshLayout.setEnableLoadMore(!adapter.isManage());
    }

    /**
     * Gathers every checked row; with none checked it only shows a toast and sends no request.
     */
    private void deleteData() {
        List<ReplyActivity> deleteList = new ArrayList<>();
        for (ReplyActivity activity : activityList) {
            if (activity.isChecked()) {
                deleteList.add(activity);
            }
        }
        if (deleteList.size() > 0) {
            // Ids are joined with a comma after each one and the final comma is cut off, e.g. rows
            // with ids 7 and 9 give "7,9,", then "7,9"; the list is never empty here, so the cut
            // is always valid.
            StringBuilder builder = new StringBuilder("");
            for (ReplyActivity activity : deleteList) {
                builder.append(activity.getId()).append(",");
            }
            String ids = builder.substring(0, builder.length() - 1);
            showLoadingDialog();
            ServiceGenerator.createService(ReadingActivityApi.class, this)
                    .deleteReplyRes(ids)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // On success the screen leaves manage mode and reloads from page 1;
                            // getData's callbacks then close the loading dialog shown above.
                            if (response.isSuccessful()) {
                                ToastUtil.getInstance().showToast("删除成功！");
                                setManage(false);
                                page = 1;
                                getData();
                            } else {
                                // A non-successful response only closes the dialog, with no toast,
                                // and manage mode stays on.
                                dismissLoadingDialog(false);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            dismissLoadingDialog(false);
                            ToastUtil.getInstance().showToast("删除失败！");
                        }
                    });
        } else {
            ToastUtil.getInstance().showToast("暂无删除数据！");
        }
    }

    /**
     * Launches this screen with a group parent id and the visitor flag; onCreate reads back only
     * the visitor flag.
     */
    public static void startActivity(Activity activity, String groupParentId, boolean isVisitor) {
        Intent intent = new Intent(activity, UnitMyWriteActivity.class);
        intent.putExtra("group_parent_id", groupParentId);
        intent.putExtra("isVisitor", isVisitor);
        activity.startActivity(intent);
    }
}
