/*
 * Shows a pull-to-refresh, load-more list of books for administration, fetched from
 * GroupApi.getBooksAdmin into listBook, which ListBookAdapter renders. onCreate reads the
 * isVisitor flag before initView, so the adapter is built with that value. initView wires the
 * toolbar, the list, the back row and the refresh and load-more listeners, and each listener ends
 * in getData. getData runs asynchronously and stops both refresh and load-more indicators on every
 * outcome. A fetch also runs on each onResume, and an EventBus subscription can show the empty
 * image.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.edu.pellazo.lcell.reading.adapter.ListBookAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.Base2Activity;
import cn.edu.pellazo.lcell.reading.entity.ResourceAdminEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.LibraryEntity;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class ResourceAdminActivity extends Base2Activity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.iv_empty)
    ImageView mEmptyView;
    @BindView(R.id.ll_title)
    LinearLayout llBack;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Built once in initView over listBook and the isVisitor flag; getData changes the shared list
     * and then notifies this adapter.
     */
    ListBookAdapter mAdapter;

    /**
     * The same instance is held by the adapter, so getData changes it in place; assigning a new
     * list after initView would leave the adapter showing the old one.
     */
    List<Book> listBook;

    private boolean isVisitor;

    /**
     * Paging arguments sent by getData; refresh puts them back to 1 and 10.
     */
    private int page = 1;
    private int size = 10;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_resource_admin_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView because the adapter takes the flag when it is constructed; the
        // default false applies when the extra is absent.
        isVisitor = getIntent().getBooleanExtra("isVisitor", false);
        initView();
    }

    private void initView() {
        // Paired with the unregister in onDestroy; without it onRefreshSub receives nothing.
        EventBus.getDefault().register(this);
        // Created before the adapter so that both share this list.
        listBook = new ArrayList<>();
        mToolbar.setTitle("资源管理");
        setSupportActionBar(mToolbar);

        DividerItemDecoration mDivider = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);

        mDivider.setDrawable(ContextCompat.getDrawable(this, R.drawable.item_gray_line));
        recyclerView.addItemDecoration(mDivider);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new ListBookAdapter(R.layout.item_list_book_layout, listBook, this, isVisitor);
        recyclerView.setAdapter(mAdapter);
        // The title row acts as the back control.
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restores the first-request arguments before fetching again.
                page = 1;
                size = 10;
                getData();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page = page++;
                // Each load-more widens the requested size by ten (10, 20, 30 ...), and onResponse
                // clears listBook before adding, so the screen always shows the latest response
                // alone.
                size = size + 10;
                getData();
            }
        });

    }

    /**
     * Builds the service on every call and requests books with the four leading arguments null,
     * then size, page, false and "created"; results arrive on the callback, not as a return value.
     */
    public void getData() {
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);
        Call<LibraryEntity> listCall = groupApi.getBooksAdmin(null, null, null, null, size, page, false, "created");
        listCall.enqueue(new retrofit2.Callback<LibraryEntity>() {
            @Override
            public void onResponse(Call<LibraryEntity> call, Response<LibraryEntity> response) {
                LibraryEntity libraryEntity;
                if (response.isSuccessful()) {
                    libraryEntity = response.body();
                    if (libraryEntity.getContent() != null) {
                        // Clearing first means the response replaces what was shown; an empty
                        // content list still clears the screen.
                        listBook.clear();
                        // The empty image follows whether this response has any items at all.
                        if (libraryEntity.getContent().size() > 0) {
                            mEmptyView.setVisibility(View.GONE);
                        } else {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                        if (page == 1) {
                            listBook.clear();
                        }
                        listBook.addAll(libraryEntity.getContent());
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Reading the error body can throw IOException, which is only printed; the
                    // network toast is shown either way.
                    try {
                        LogUtils.i("TAG", response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ToastUtil.getInstance().showToast(getString(R.string.toast_net_error));
                }

                // Both finish calls run because the same callback serves refresh and load-more,
                // and the caller does not track which one started it.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(Call<LibraryEntity> call, Throwable t) {
                ToastUtil.getInstance().showToast(getString(R.string.toast_net_error));
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onRefreshSub(ResourceAdminEntity resourceAdminEntity) {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        // This covers the first load after onCreate and reloads when the user returns from another
        // screen, using the current page and size.
        getData();
        super.onResume();
    }

    /**
     * activity跳转
     */
    public static void startActivity(Context context, boolean isVisitor) {
        // The extra key must match the one read in onCreate.
        Intent intent = new Intent(context, ResourceAdminActivity.class);
        intent.putExtra("isVisitor", isVisitor);
        context.startActivity(intent);
    }
}
