/*
 * Shows a paged, pull-to-refresh list of library search results for one keyword and one category:
 * books when the type extra is teaching or classic, micro-video resources for any other or missing
 * type. onCreate reads the intent extras, chooses the matching adapter and loads page 1; refresh
 * resets page to 1 and load-more asks for the next page, both paths sharing the page counter and
 * the backing lists the adapters display. Tapping a book opens a detail or group screen, tapping a
 * resource downloads it through FileUtil, and DownloadEvent messages from the default EventBus
 * show or hide a loading dialog.
 */
package cn.edu.pellazo.lcell.reading.ui.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.group.NewGroupActivity;
import cn.edu.pellazo.lcell.reading.activity.lib.LibraryDetailActivity;
import cn.edu.pellazo.lcell.reading.activity.lib.LibraryReadDetailActivity;
import cn.edu.pellazo.lcell.reading.api.service.BookApi;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.BookType;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.back.LibraryEntity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.entity.event.DownloadEvent;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;
import cn.edu.pellazo.lcell.reading.widget.CustomEmptyView;

import com.gallelio.api.ServiceGenerator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchLibraryMoreActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty)
    CustomEmptyView mEmpty;

    /**
     * The activity itself, used as the context for adapters, services and the dialog.
     */
    private Context mContext = this;
    private Unbinder unBinder;

    /**
     * Selects the adapter, the request and the empty check; only teaching and classic count as
     * books, so a null type behaves as a micro-video search.
     */
    private String type;
    /**
     * Next page to request, starting at 1; it advances only after a page that returned items.
     */
    private int page = 1;
    private int size = 10;
    private String keyword = "";
    /**
     * Read tag passed to LibraryReadDetailActivity; set from the is_read extra only for book
     * types.
     */
    private int mPreTag = 0;
    private GroupParent mGroupParent;
    private SearchLibraryBookAdapter bookAdapter;
    private SearchLibraryCourseAdapter courseAdapter;
    private List<Book> bookList = new ArrayList<>();
    private List<ResourceFile> resourceFileList = new ArrayList<>();

    /**
     * Unlike SearchLibraryFragment, is_read is passed here as an int, and initData reads it with
     * getIntExtra.
     */
    public static void startActivity(Activity activity, String type, String keyword, GroupParent parent, int isRead) {
        Intent intent = new Intent(activity, SearchLibraryMoreActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("keyword", keyword);
        intent.putExtra("group_parent", parent);
        intent.putExtra("is_read", isRead);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_library_more);
        unBinder = ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy so setLoadingDialog receives DownloadEvent
        // messages while the activity lives.
        EventBus.getDefault().register(this);
        // Order matters: initView picks the adapter from type, which initData must set first, and
        // getData needs that adapter to exist.
        initData();
        initView();
        getData();
    }

    private void initData() {
        type = getIntent().getStringExtra("type");
        keyword = getIntent().getStringExtra("keyword");

        // With no type the method stops after reading the keyword, leaving mPreTag 0 and no group
        // parent.
        if (TextUtils.isEmpty(type)) {
            return;
        }

        if (TextUtils.equals(type, "teaching") || TextUtils.equals(type, "classic")) {
            mPreTag = getIntent().getIntExtra("is_read", 0);
            mGroupParent = (GroupParent) getIntent().getSerializableExtra("group_parent");
        }
    }

    private void initView() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        mEmpty.setEmpty(R.drawable.icon_empty, "暂无数据");
        // Pull-to-refresh restarts from page 1; load-more reuses the current page, which already
        // points past the last loaded page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Only one adapter is created; the other stays null and its list stays unused.
        if (TextUtils.equals(type, "teaching") || TextUtils.equals(type, "classic")) {
            bookAdapter = new SearchLibraryBookAdapter(mContext, bookList, new SearchLibraryBookAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Book bookOrId) {
                    // Without a group parent a tap opens the book's detail screen; with one it
                    // opens NewGroupActivity, passing true only for teaching books. A book of
                    // another type is ignored.
                    if (mGroupParent == null) {
                        if (bookOrId.getBookType().equals(BookType.TEACHING)) {
                            Intent intent = LibraryDetailActivity.newIntent(mContext, bookOrId, 1);
                            startActivity(intent);
                        } else if (bookOrId.getBookType().equals(BookType.CLASSIC)) {
                            LibraryReadDetailActivity.actionStart(mContext, bookOrId, mPreTag, 1);
                        }
                    } else {
                        if (bookOrId.getBookType().equals(BookType.TEACHING)) {
                            NewGroupActivity.start(mContext, mGroupParent, bookOrId, true);
                        } else if (bookOrId.getBookType().equals(BookType.CLASSIC)) {
                            NewGroupActivity.start(mContext, mGroupParent, bookOrId);
                        }
                    }
                }
            });
            recyclerView.setAdapter(bookAdapter);
        } else {
            // Resource taps go to clickResourceFile, which downloads the file and opens it.
            courseAdapter = new SearchLibraryCourseAdapter(mContext, resourceFileList, new SearchLibraryCourseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, ResourceFile bookOrId) {
                    clickResourceFile(bookOrId);
                }
            });
            recyclerView.setAdapter(courseAdapter);
        }
    }

    private void refreshData() {
        page = 1;
        getData();
    }

    private void getData() {
        if (TextUtils.equals(type, "teaching") || TextUtils.equals(type, "classic")) {
            getTeachingOrClassicData();
        } else {
            getCourseData();
        }
    }

    /**
     * Time in milliseconds of the last book request that was sent, used by the throttle in
     * getTeachingOrClassicData.
     */
    private long lastRequestTime = 0;
    public static long INTERVALS = 1000;

    private void getTeachingOrClassicData() {
        // A call within 1000 ms of the previous one is dropped and its refresh or load-more
        // spinner is finished without loading.
        if (System.currentTimeMillis() - lastRequestTime <= INTERVALS) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        // Example: a request sent at 5000 ms blocks calls until after 6000 ms; one at 5800 ms
        // gives a difference of 800, which is at most 1000, so it is dropped and lastRequestTime
        // stays 5000.
        lastRequestTime = System.currentTimeMillis();

        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, mContext);
        // Requests the current page of size items for the keyword and this type.
        Call<LibraryEntity> booksCall = groupApi.getBooks(keyword, page, size, "letter", type, true);
        booksCall.enqueue(new Callback<LibraryEntity>() {
            @Override
            public void onResponse(Call<LibraryEntity> call, Response<LibraryEntity> response) {
                // Page 1 clears the old rows before success is checked, so an unsuccessful refresh
                // response leaves the list empty; onFailure does not clear.
                if (page == 1) {
                    bookList.clear();
                    bookAdapter.notifyDataSetChanged();
                }
                if (response.isSuccessful()) {
                    // Non-empty content is appended and page advances; for example page 1 with 10
                    // books sets page to 2 for the next load-more.
                    if (response.body() != null && response.body().getContent() != null && response.body().getContent().size() > 0) {
                        bookList.addAll(response.body().getContent());
                        bookAdapter.notifyDataSetChanged();
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        page++;
                    } else {
                        // An empty page after the first tells the layout there is nothing more to
                        // load; page is not advanced.
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // Runs after every response and failure to switch between the list and the empty
                // view.
                checkData();
            }

            @Override
            public void onFailure(Call<LibraryEntity> call, Throwable t) {
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                checkData();
            }
        });
    }

    /**
     * Same paging and clearing rules as the book request, for micro-video resources, but without
     * the one-second throttle.
     */
    private void getCourseData() {
        BookApi bookApi = ServiceGenerator.createService(BookApi.class, mContext);
        Call<PageImpl<ResourceFile>> call = bookApi.getMicroVideo(keyword, page, size);
        call.enqueue(new Callback<PageImpl<ResourceFile>>() {
            @Override
            public void onResponse(Call<PageImpl<ResourceFile>> call, Response<PageImpl<ResourceFile>> response) {
                if (page == 1) {
                    resourceFileList.clear();
                    courseAdapter.notifyDataSetChanged();
                }
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getContent() != null && response.body().getContent().size() > 0) {
                        resourceFileList.addAll(response.body().getContent());
                        courseAdapter.notifyDataSetChanged();
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        page++;
                    } else {
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                checkData();
            }

            @Override
            public void onFailure(Call<PageImpl<ResourceFile>> call, Throwable t) {
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                checkData();
            }
        });
    }

    private void clickResourceFile(ResourceFile resourceFile) {
        if (resourceFile != null) {
            // onStart does nothing, so in this class the dialog is shown only through
            // setLoadingDialog; success and failure both dismiss it.
            FileUtil.downloadResourceNewFile(mContext, resourceFile, new FileUtil.OnDownloadFileListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String fileType, String filePath, Intent intent) {
                    // An intent for any type but epub is started here; an epub download only
                    // closes the dialog.
                    if (!TextUtils.equals(fileType, "epub")) {
                        mContext.startActivity(intent);
                    }
                    dismissLoadingDialog(false);
                }

                @Override
                public void onFailed(String errorMsg) {
                    ToastUtil.getInstance().showToast(errorMsg);
                    dismissLoadingDialog(false);
                }
            });
        } else {
            ToastUtil.getInstance().showToast("服务器资源信息丢失！");
        }
    }

    @Subscribe
    public void setLoadingDialog(DownloadEvent event) {
        // Status 0 shows the dialog; any other status dismisses it.
        if (event.getStatus() == 0) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog(false);
        }
    }

    /**
     * Exactly one of the empty view and the refresh layout is visible, chosen by whether the list
     * for the current type has rows.
     */
    private void checkData() {
        if (TextUtils.equals(type, "teaching") || TextUtils.equals(type, "classic")) {
            // Guards against a null list so the size check cannot fail.
            if (bookList == null) {
                bookList = new ArrayList<>();
            }
            mEmpty.setVisibility(bookList.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.setVisibility(bookList.size() > 0 ? View.VISIBLE : View.GONE);
        } else {
            if (resourceFileList == null) {
                resourceFileList = new ArrayList<>();
            }
            mEmpty.setVisibility(resourceFileList.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.setVisibility(resourceFileList.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Created on first show and reused afterwards.
     */
    LoadingDialog dialog;

    @Override
    public void showLoadingDialog() {
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(mContext).create("资源下载中");
            // The user cannot close it by back or outside touch; only a dismiss call hides it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    @Override
    public void dismissLoadingDialog(boolean dismissActivity) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The reference is dropped only when dismissActivity is true; every call in this class
            // passes false, so the same dialog is shown again next time.
            if (dismissActivity) {
                dialog = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound views and stops the DownloadEvent delivery registered in onCreate.
        unBinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
