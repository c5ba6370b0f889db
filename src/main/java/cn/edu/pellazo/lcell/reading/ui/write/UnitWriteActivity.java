/*
 * Shows a paged, pull-to-refresh list of unit writing tasks for one group. It reads the role flags
 * and group id from the launching Intent, and it lets a creator delete a task or start a new one.
 * When a group id is present, onCreate asks getGroupInfo for the group, and that request's
 * callback makes the first getData call, whether the request succeeds or fails. One shared page
 * counter drives both refresh and load more: getData writes into unitList, which the adapter holds
 * directly, and checkData ends the matching refresh animation and switches the empty view. A
 * delete runs from the adapter callback, through a confirm dialog, to a delete request, and
 * deletePosition remembers which row is pending.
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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.dialog.TwoContentDialog;
import cn.edu.pellazo.lcell.reading.entity.UnitWriteEntity;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.event.UnitWriteRefreshEvent;
import cn.edu.pellazo.lcell.reading.util.PopuWindowUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 单元写作列表页面
 */
public class UnitWriteActivity extends BaseActivity {

    @BindView(R.id.tv_my_write)
    TextView tvMyWrite;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_write)
    RecyclerView rvWrite;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_add_write)
    TextView tvAddWrite;
    @BindView(R.id.ll_add)
    LinearLayout llAdd;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;


    /**
     * Holds the same unitList instance, so any change to unitList followed by notifyDataSetChanged
     * updates the rows.
     */
    private UnitWriteAdapter adapter;
    private GroupParent mGroupParent;//分组信息
    /**
     * Read from the Intent. It shows the add bar and lets the adapter show delete buttons and the
     * creator status labels.
     */
    private boolean isCreator = false;
    /**
     * When true, delete and add actions show a toast and stop there.
     */
    private boolean isVisitor;
    private PopupWindow mPopWindow;
    private String groupParentId;
    private List<UnitWriteEntity> unitList = new ArrayList<>();
    /**
     * Next 1-based page to request. It is reset to 1 on refresh and moves forward after each
     * response that carries a content list. Example: after pages 1 and 2 load, page is 3, so load
     * more asks for page 3.
     */
    private int page = 1;
    /**
     * Page size sent with every getUnitList request.
     */
    private int size = 15;


    /**
     * The extra keys written here must match the keys read in onCreate, or the activity falls back
     * to the default values.
     */
    public static void startActivity(Activity activity, boolean isCreator, String groupParentId, boolean isVisitor) {
        Intent intent = new Intent(activity, UnitWriteActivity.class);
        intent.putExtra("is_creator", isCreator);
        intent.putExtra("group_parent_id", groupParentId);
        intent.putExtra("isVisitor", isVisitor);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_write);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so subscribeRefresh gets events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle("");
        // Each flag defaults to false when the extra is missing.
        isCreator = getIntent().getBooleanExtra("is_creator", false);
        groupParentId = getIntent().getStringExtra("group_parent_id");
        isVisitor = getIntent().getBooleanExtra("isVisitor", false);
        initView();
        // Runs after initView, because the list callbacks started from here use adapter,
        // refreshLayout and llEmpty.
        getGroupInfo();
    }

    private void initView() {
        //只有分组创建者可以添加写作任务
        llAdd.setVisibility(isCreator ? View.VISIBLE : View.GONE);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Starting again at page 1 makes the response handler clear the old rows before it
                // adds new ones.
                page = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page already points at the next page not yet loaded, so it is not changed here.
                getData();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvWrite.setLayoutManager(linearLayoutManager);
        // The list is passed by reference, not copied.
        adapter = new UnitWriteAdapter(this, isCreator ,unitList);
        adapter.setListener(onItemClickListener);
        rvWrite.setAdapter(adapter);
        lin = findViewById(R.id.lin);
    }

    private void getGroupInfo() {
        // Without a group id, neither the group nor the list is requested, and the screen stays
        // empty until the user refreshes.
        if (TextUtils.isEmpty(groupParentId)) {
            return;
        }
        showLoadingDialog();
        GroupApi api = ServiceGenerator.createService(GroupApi.class, this);
        api.getGroupParentInfo(groupParentId).enqueue(new Callback<GroupParent>() {
            @Override
            public void onResponse(Call<GroupParent> call, Response<GroupParent> response) {
                // Stops the callback from touching views once the activity is gone.
                if (isDestroyed()) {
                    return;
                }
                // May be null on a failed or empty response; the add-write menu then falls back to
                // groupParentId.
                mGroupParent = response.body();
                getData();
            }

            @Override
            public void onFailure(Call<GroupParent> call, Throwable t) {
                if (isDestroyed()) {
                    return;
                }
                // A failed group lookup still loads the list. The add menu then falls back to
                // groupParentId.
                getData();
            }
        });
    }

    private void getData() {
        showLoadingDialog();
        GroupApi api = ServiceGenerator.createService(GroupApi.class, this);
        api.getUnitList(groupParentId,page,size).enqueue(new Callback<PageImpl<UnitWriteEntity>>() {
            @Override
            public void onResponse(Call<PageImpl<UnitWriteEntity>> call, Response<PageImpl<UnitWriteEntity>> response) {
                if (isDestroyed()) {
                    return;
                }
                // On the first page the old rows are cleared first, so a refresh replaces the list
                // instead of adding to it.
                if (page == 1) {
                    unitList.clear();
                    adapter.notifyDataSetChanged();
                }
                if (response.body() != null && response.body().getContent() != null) {
                    unitList.addAll(response.body().getContent());
                    adapter.notifyDataSetChanged();
                }
                // Runs before page is increased, so it still sees the page that was requested.
                // Example: on refresh, page 1 calls finishRefresh, and then page becomes 2.
                checkData();
                // page moves forward only when a content list came back. A null body leaves page
                // as it is, so the next load asks for the same page again.
                if (response.body() != null && response.body().getContent() != null) {
                    page++;
                }
                dismissLoadingDialog(false);
            }

            @Override
            public void onFailure(Call<PageImpl<UnitWriteEntity>> call, Throwable t) {
                // On failure the list and page stay as they were; only the animation stops and the
                // empty view is updated.
                checkData();
                dismissLoadingDialog(false);
            }
        });
    }

    /**
     * Goes by the current page: 1 means a refresh is in progress, and any higher value means a
     * load more.
     */
    private void checkData() {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // The empty view appears whenever the list has no rows, including after a first load that
        // failed.
        if (unitList == null || unitList.size() <= 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Row waiting to be deleted, or -1 for none. The delete callback sets it; cancelling or a
     * successful delete clears it.
     */
    private int deletePosition = -1;

    private UnitWriteAdapter.OnItemClickListener onItemClickListener = new UnitWriteAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // position indexes unitList directly, because the adapter shows that same list.
            UnitWriteDetailActivity.startIntent(UnitWriteActivity.this, unitList.get(position), isCreator, isVisitor);
        }

        @Override
        public void delete(int position) {
            // Visitors get a toast, and the confirm dialog never opens.
            if (isVisitor) {
                Toast.makeText(UnitWriteActivity.this, "\u6837\u4f8b\u6570\u636e\u4e0d\u80fd\u7f16\u8f91", Toast.LENGTH_SHORT).show();
                return;
            }
            deletePosition = position;
            showDeleteDialog();
        }
    };
    /**
     * Kept so that onDestroy can dismiss a dialog that is still open.
     */
    private TwoContentDialog deleteDialog;

    private void showDeleteDialog() {
        // A new dialog is built on each call, and the field is pointed at it.
        TwoContentDialog dialog = new TwoContentDialog(UnitWriteActivity.this);
        deleteDialog = dialog;
        dialog.setFirstContent("\u662f\u5426\u5220\u9664\u5f53\u524d\u5199\u4f5c\u4efb\u52a1\uff1f");
        dialog.setConfirm("\u786e\u8ba4");
        dialog.setOnDialogClickListener(new TwoContentDialog.OnDialogClickListener() {
            @Override
            public void onClick(int position) {
                // Button index 0 confirms the delete; any other index cancels and clears the
                // pending row.
                if (position == 0) {
                    deleteUnitWrite();
                } else {
                    deletePosition = -1;
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void deleteUnitWrite() {
        //删除写作任务
        showLoadingDialog();
        // Guards a stale index after the list was refreshed or shrunk while the dialog was open;
        // the loading dialog is dismissed before returning.
        if (deletePosition >= unitList.size()) {
            dismissLoadingDialog(false);
            return;
        }
        // A row with no id cannot be sent to the delete API. The loading dialog is closed before
        // returning.
        if(unitList.get(deletePosition) == null || TextUtils.isEmpty(unitList.get(deletePosition).getId())) {
            dismissLoadingDialog(false);
            return;
        }
        ReadingActivityApi api = ServiceGenerator.createService(ReadingActivityApi.class, UnitWriteActivity.this);
        // The id is read from the pending row at the moment the request is sent.
        api.deleteActivity(unitList.get(deletePosition).getId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A response that is not successful counts as a failure: a toast is shown and the
                // list is left unchanged.
                if (!response.isSuccessful()) {
                    ToastUtil.getInstance().showToast("\u5220\u9664\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5");
                    checkData();
                    dismissLoadingDialog(false);
                    return;
                }
                //刷新
                unitList.remove(deletePosition);
                deletePosition = -1;
                // A full rebind renews the position each row captured, so later taps match the
                // shortened list.
                adapter.notifyDataSetChanged();
                checkData();
                dismissLoadingDialog(false);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast("\u5220\u9664\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5");
                checkData();
                dismissLoadingDialog(false);
            }
        });
    }

    /**
     * needClear also drops the reference; onDestroy passes true.
     */
    private void dismissDeleteDialog(boolean needClear) {
        if (deleteDialog != null) {
            if (deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
            if (needClear) {
                deleteDialog = null;
            }
        }
    }

    private LinearLayout  lin;

    /**
     * Receives clicks from the three views that the binding class wires to this method.
     */
    @OnClick({R.id.ll_empty, R.id.tv_add_write, R.id.tv_my_write})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_empty:
                // Tapping the empty view reloads from the first page.
                page = 1;
                showLoadingDialog();
                getData();
                break;
            case R.id.tv_my_write:
                // 我写过的单元写作
                UnitMyWriteActivity.startActivity(UnitWriteActivity.this, groupParentId, isVisitor);
                break;
            case R.id.tv_add_write:
                // Visitors can't open the add menu; they get a toast instead.
                if (isVisitor) {
                    Toast.makeText(this, "\u6837\u4f8b\u6570\u636e\u4e0d\u80fd\u7f16\u8f91", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 显示弹出框
                PopuWindowUtil.showUnitWritePopupWindow(this, tvAddWrite, new PopuWindowUtil.OnUnitWriteClickListener() {
                    // Both menu actions pass the fetched group's id when the group loaded, and
                    // otherwise the id from the Intent.
                    @Override
                    public void onUnitWriteListener() {
                        //去单元写作
                        UnitWriteTaskActivity.startActivity(UnitWriteActivity.this, mGroupParent != null ? mGroupParent.getId() : groupParentId);
                    }

                    @Override
                    public void onTeachingWriteListener() {
                        //去教材写作
                        UnitTextbookTaskActivity.startActivity(UnitWriteActivity.this, mGroupParent != null ? mGroupParent.getId() : groupParentId);
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * Any UnitWriteRefreshEvent posted on the default bus reloads the list from page 1.
     */
    @Subscribe
    public void subscribeRefresh(UnitWriteRefreshEvent refreshEvent) {
        page = 1;
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes an open confirm dialog so it does not outlive its window, and then stops
        // receiving events.
        dismissDeleteDialog(true);
        EventBus.getDefault().unregister(this);
    }
}
