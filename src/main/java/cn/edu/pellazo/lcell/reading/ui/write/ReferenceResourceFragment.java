/*
 * Shows one level of a four-step browse through books, their catalogs, a catalog's tags and a
 * tag's resources, with the level chosen by the type code 1701 to 1704. getInstance packs the type
 * and the chosen path into arguments, and onCreateView reads them back, builds the list and loads
 * page 1. getData sends each load to the loader for the current type. Each loader's callback fills
 * a typed list and nameList in step, so a row index found in the click handler points at the
 * matching object. Selections and empty levels go out through OnResourceListener, and nothing is
 * reported while no listener is set.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.BookCatalog;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivity;
import cn.edu.pellazo.lcell.reading.fragment.BaseFragment;
import cn.edu.pellazo.lcell.reading.util.ClickUtil;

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

public class ReferenceResourceFragment extends BaseFragment {
    private Context context;
    Unbinder unbinder;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Row marked as checked, where -1 means none. It is given to the adapter in initView and
     * refresh, set on each handled click and reset to -1 by refresh.
     */
    private int checkPosition = -1;
    /**
     * Level code used when no arguments are present. It picks both the loader in getData and the
     * branch in the click handler.
     */
    private int type = 1701;
    private Book book;
    private BookCatalog bookCatalog;
    /**
     * Next page to request, counted from 1. A response that arrives while page is 1 replaces the
     * lists instead of appending to them, and page only moves forward once rows are showing.
     */
    private int page = 1;
    private int size = 10;
    private String tag = "";

    private ReferenceResourceAdapter adapter;
    /**
     * Typed lists for the four levels, each kept index-aligned with nameList while its level is
     * active.
     */
    private List<Book> bookList = new ArrayList<>();
    private List<BookCatalog> bookCatalogList = new ArrayList<>();
    private List<String> tagList = new ArrayList<>();
    private List<ResourceActivity> resourceActivityList = new ArrayList<>();
    /**
     * Display names for whichever level is active. Entries with a null or empty name are skipped
     * in both this list and the typed list, so an index here matches the typed list.
     */
    private List<String> nameList = new ArrayList<>();

    /**
     * May be null, in which case empty levels and clicks are silently ignored.
     */
    private OnResourceListener listener;

    /**
     * 获取实例
     */
    public static ReferenceResourceFragment getInstance(int type, Book book,
                                                        BookCatalog bookCatalog,
                                                        String tag) {
        // These keys are read back in onCreateView. book, bookCatalog and tag may be null here,
        // and the loaders then report the first missing level instead of sending a request.
        Bundle bundle = new Bundle();
        bundle.putInt("reference_resources_type", type);
        bundle.putSerializable("reference_resources_book", book);
        bundle.putSerializable("reference_resources_catalog", bookCatalog);
        bundle.putString("reference_resources_tag", tag);
        ReferenceResourceFragment fragment = new ReferenceResourceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building the layout manager, adapter and API service. refresh treats a null
        // context as not yet attached.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        unbinder = ButterKnife.bind(this, view);

        // When arguments exist they overwrite any book, catalog or tag given to the setters before
        // the view was created. A failing cast is only printed, and fields assigned before it keep
        // their new values.
        if (getArguments() != null) {
            try {
                type = getArguments().getInt("reference_resources_type");
                book = (Book) getArguments().getSerializable("reference_resources_book");
                bookCatalog = (BookCatalog) getArguments().getSerializable("reference_resources_catalog");
                tag = getArguments().getString("reference_resources_tag");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This must come before getData, because the callbacks use adapter and refreshLayout.
        initView();

        // The fields outlive a recreated view, so page is reset to make this first load replace
        // the rows rather than continue from the old page.
        page = 1;
        getData();

        return view;
    }

    private void initView() {
        // Pull-to-refresh restarts at page 1. Load-more reuses page, which the last non-empty
        // response has already advanced.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                getData();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives type so that its click callback hands the level back to
        // onItemClick.
        adapter = new ReferenceResourceAdapter(context, nameList, type);
        adapter.setCheckedPosition(checkPosition);
        adapter.setListener(onItemClickListener);
        recyclerView.setAdapter(adapter);
    }

    private void getData() {
        // Unknown type codes load nothing and leave the list empty.
        switch (type) {
            case 1701:
                getBookList();
                break;

            case 1702:
                getCatalogList();
                break;

            case 1703:
                getTagList();
                break;

            case 1704:
                getResourceList();
                break;

            default:
                break;
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Before onAttach there is no context to build the service with, so the call does nothing.
        if (context == null) {
            return;
        }
        page = 1;
        // Clears the checked row so that a reloaded list does not mark a stale index.
        checkPosition = -1;
        adapter.setCheckedPosition(checkPosition);
        getData();
    }

    /**
     * 获取课本列表
     */
    private void getBookList() {
        // Example: with page 1 and ten books returned, two of them without a title, the list shows
        // 8 rows and page becomes 2, so the next load-more requests page 2 and appends.
        ServiceGenerator.createService(GroupApi.class, context)
                .getUnitResourceBook(page, size)
                .enqueue(new Callback<PageImpl<Book>>() {
                    @Override
                    public void onResponse(Call<PageImpl<Book>> call, Response<PageImpl<Book>> response) {
                        // refreshLayout is null once the view is unbound in onDestroyView, so a
                        // response arriving after that is dropped.
                        if (refreshLayout == null) {
                            return;
                        }
                        // A null body also covers HTTP error responses. In that case the list is
                        // reported empty and the refresh indicator is finished.
                        if (response.body() != null) {
                            // Clearing happens only on a successful response, so a failed refresh
                            // keeps the old rows.
                            if (page == 1) {
                                bookList.clear();
                                nameList.clear();
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }

                            if (response.body().getContent() != null &&
                                    response.body().getContent().size() > 0) {
                                for (Book book : response.body().getContent()) {
                                    if (book == null) {
                                        continue;
                                    }
                                    // Books without a title are left out of both lists, keeping
                                    // row indexes aligned with bookList.
                                    if (!TextUtils.isEmpty(book.getTitle())) {
                                        bookList.add(book);
                                        nameList.add(book.getTitle());
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }

                            // This counts all rows shown, not only this page's rows. An empty page
                            // 1 therefore reports onBookEmpty, while an empty later page still
                            // advances page and reports nothing.
                            if (nameList.size() > 0) {
                                page++;
                            } else {
                                if (listener != null) {
                                    listener.onBookEmpty();
                                }
                            }
                        } else {
                            finishLoading();
                            if (listener != null) {
                                listener.onBookEmpty();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PageImpl<Book>> call, Throwable t) {
                        // A failed request is reported as empty only when nothing is shown yet. A
                        // failed load-more keeps the rows already loaded and stops the
                        // indicator.
                        finishLoading();
                        if (nameList == null || nameList.size() <= 0) {
                            if (listener != null) {
                                listener.onBookEmpty();
                            }
                        }
                    }
                });
    }

    /**
     * 获取目录列表
     */
    private void getCatalogList() {
        // The catalog level needs a book id. Without one, a missing book is reported and no
        // request is made.
        if (book == null || TextUtils.isEmpty(book.getId())) {
            if (listener != null) {
                listener.onBookEmpty();
            }
            return;
        }

        ServiceGenerator.createService(GroupApi.class, context)
                .getUnitResourceBookCatalogs(book.getId(), page, size)
                .enqueue(new Callback<PageImpl<BookCatalog>>() {
                    @Override
                    public void onResponse(Call<PageImpl<BookCatalog>> call, Response<PageImpl<BookCatalog>> response) {
                        if (refreshLayout == null) {
                            return;
                        }
                        if (response.body() != null) {
                            if (page == 1) {
                                bookCatalogList.clear();
                                nameList.clear();
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }

                            if (response.body().getContent() != null &&
                                    response.body().getContent().size() > 0) {
                                for (BookCatalog bookCatalog : response.body().getContent()) {
                                    if (bookCatalog == null) {
                                        continue;
                                    }
                                    // Catalogs with an empty name are skipped in both lists so
                                    // that indexes stay aligned.
                                    if (!TextUtils.isEmpty(bookCatalog.getName())) {
                                        bookCatalogList.add(bookCatalog);
                                        nameList.add(bookCatalog.getName());
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }

                            if (nameList.size() > 0) {
                                page++;
                            } else {
                                if (listener != null) {
                                    // The book is passed along so the listener knows which book
                                    // has no catalogs.
                                    listener.onCatalogEmpty(book);
                                }
                            }
                        } else {
                            finishLoading();
                            if (listener != null) {
                                listener.onCatalogEmpty(book);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PageImpl<BookCatalog>> call, Throwable t) {
                        finishLoading();
                        if (nameList == null || nameList.size() <= 0) {
                            if (listener != null) {
                                listener.onCatalogEmpty(book);
                            }
                        }
                    }
                });
    }

    /**
     * 获取标签列表
     */
    private void getTagList() {
        // Both earlier levels are checked in order, and only the first one missing is reported.
        if (book == null || TextUtils.isEmpty(book.getId())) {
            if (listener != null) {
                listener.onBookEmpty();
            }
            return;
        }
        if (bookCatalog == null || TextUtils.isEmpty(bookCatalog.getId())) {
            if (listener != null) {
                listener.onCatalogEmpty(book);
            }
            return;
        }
        ServiceGenerator.createService(GroupApi.class, context)
                .getUnitResourceBookCatalogType(book.getId(), bookCatalog.getId(), page, size)
                .enqueue(new Callback<List<String>>() {
                    @Override
                    public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                        if (refreshLayout == null) {
                            return;
                        }
                        if (response.body() != null) {
                            if (page == 1) {
                                tagList.clear();
                                nameList.clear();
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }

                            // The tag response is a plain list rather than a PageImpl, and its
                            // entries are appended unfiltered to both lists.
                            tagList.addAll(response.body());
                            nameList.addAll(response.body());
                            adapter.notifyDataSetChanged();

                            if (nameList.size() > 0) {
                                page++;
                            } else {
                                if (listener != null) {
                                    listener.onTagEmpty(bookCatalog);
                                }
                            }
                        } else {
                            finishLoading();
                            if (listener != null) {
                                listener.onTagEmpty(bookCatalog);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<String>> call, Throwable t) {
                        finishLoading();
                        if (nameList.size() <= 0) {
                            if (listener != null) {
                                listener.onTagEmpty(bookCatalog);
                            }
                        }
                    }
                });
    }

    /**
     * 获取资源列表
     */
    private void getResourceList() {
        // The resource level needs a book id, a catalog id and a non-empty tag. These are checked
        // in that order, and the first one missing is reported.
        if (book == null || TextUtils.isEmpty(book.getId())) {
            if (listener != null) {
                listener.onBookEmpty();
            }
            return;
        }
        if (bookCatalog == null || TextUtils.isEmpty(bookCatalog.getId())) {
            if (listener != null) {
                listener.onCatalogEmpty(book);
            }
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            if (listener != null) {
                listener.onTagEmpty(bookCatalog);
            }
            return;
        }

        // The current tag is sent as a filter alongside the book and catalog ids.
        ServiceGenerator.createService(GroupApi.class, context)
                .getUnitResourceBookCatalogTypeResources(book.getId(), bookCatalog.getId(),
                        page, size, tag)
                .enqueue(new Callback<PageImpl<ResourceActivity>>() {
                    @Override
                    public void onResponse(Call<PageImpl<ResourceActivity>> call, Response<PageImpl<ResourceActivity>> response) {
                        if (refreshLayout == null) {
                            return;
                        }
                        if (response.body() != null) {
                            if (page == 1) {
                                resourceActivityList.clear();
                                nameList.clear();
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }

                            if (response.body().getContent() != null &&
                                    response.body().getContent().size() > 0) {
                                for (ResourceActivity resourceActivity : response.body().getContent()) {
                                    if (resourceActivity == null) {
                                        continue;
                                    }
                                    // Resources with no file, or a file with an empty name, are
                                    // left out of both resourceActivityList and nameList, so a
                                    // row index points at the resource shown in that row.
                                    if (resourceActivity.getResFile() == null) {
                                        continue;
                                    }
                                    if (!TextUtils.isEmpty(resourceActivity.getResFile().getName())) {
                                        resourceActivityList.add(resourceActivity);
                                        nameList.add(resourceActivity.getResFile().getName());
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }

                            if (nameList.size() > 0) {
                                page++;
                            } else {
                                if (listener != null) {
                                    listener.onResourceEmpty(bookCatalog);
                                }
                            }
                        } else {
                            finishLoading();
                            if (listener != null) {
                                listener.onResourceEmpty(bookCatalog);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PageImpl<ResourceActivity>> call, Throwable t) {
                        finishLoading();
                        if (nameList.size() <= 0) {
                            if (listener != null) {
                                listener.onResourceEmpty(bookCatalog);
                            }
                        }
                    }
                });
    }

    /**
     * Both indicators are stopped because the null-body and failure paths do not track whether a
     * refresh or a load-more was running.
     */
    private void finishLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is what the refreshLayout null checks in the
        // callbacks rely on.
        unbinder.unbind();
    }

    /**
     * Maps a clicked row back to the typed list of the level the adapter reports. An index beyond
     * that list is reported as an empty level instead of being read, so it never throws.
     */
    private ReferenceResourceAdapter.OnItemClickListener onItemClickListener = new ReferenceResourceAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int type, int position) {
            if (listener == null) {
                return;
            }

            // Recorded before the ClickUtil.isDoubleClick check, so it changes even for clicks
            // that the check then drops.
            checkPosition = position;
            switch (type) {
                case 1701:
                    // Each level uses its own key, so the check for one level is separate from the
                    // others.
                    if (ClickUtil.isDoubleClick("reference_resource_fragment_item_book")) {
                        return;
                    }

                    if (bookList == null || position >= bookList.size()) {
                        listener.onBookEmpty();
                    } else {
                        listener.onBookSelected(bookList.get(position));
                    }
                    break;

                case 1702:
                    if (ClickUtil.isDoubleClick("reference_resource_fragment_item_catalog")) {
                        return;
                    }

                    // A catalog selection also needs the book, because onCatalogSelected reports
                    // the whole path.
                    if (book == null || bookCatalogList == null || position >= bookCatalogList.size()) {
                        listener.onBookEmpty();
                    } else {
                        listener.onCatalogSelected(book, bookCatalogList.get(position));
                    }
                    break;

                case 1703:
                    if (ClickUtil.isDoubleClick("reference_resource_fragment_item_tag")) {
                        return;
                    }

                    // Reports the shallowest missing level: a missing book before a missing
                    // catalog, then the tag level itself.
                    if (book == null || bookCatalog == null || tagList == null || position >= tagList.size()) {
                        if (book == null) {
                            listener.onBookEmpty();
                        } else if (bookCatalog == null) {
                            listener.onCatalogEmpty(book);
                        } else {
                            listener.onTagEmpty(bookCatalog);
                        }
                    } else {
                        listener.onTagSelected(book, bookCatalog, tagList.get(position));
                    }
                    break;

                case 1704:
                    if (ClickUtil.isDoubleClick("reference_resource_fragment_item_resource")) {
                        return;
                    }

                    // Rows were only added together with their resource, so a valid position
                    // always has a resource at the same index.
                    if (resourceActivityList == null || position >= resourceActivityList.size()) {
                        if (book == null) {
                            listener.onBookEmpty();
                        } else if (bookCatalog == null) {
                            listener.onCatalogEmpty(book);
                        } else {
                            listener.onResourceEmpty(bookCatalog);
                        }
                    } else {
                        // The tag given through arguments or setTag is passed on with the chosen
                        // resource.
                        listener.onResourceSelected(book, bookCatalog, tag, resourceActivityList.get(position));
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Lets a host check whether a listener is already set before replacing it.
     */
    public OnResourceListener getListener() {
        return listener;
    }

    public void setListener(OnResourceListener listener) {
        this.listener = listener;
    }

    /**
     * The setters only change fields. The new value takes effect on the next getData, for example
     * through refresh, and arguments replace it if the view is created later.
     */
    public void setBook(Book book) {
        this.book = book;
    }

    public void setBookCatalog(BookCatalog bookCatalog) {
        this.bookCatalog = bookCatalog;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The Empty callbacks fire when a level returned no rows or a level it depends on is missing.
     * The Selected callbacks carry the whole path chosen so far.
     */
    public interface OnResourceListener {
        void onBookEmpty();

        void onCatalogEmpty(Book book);

        void onBookSelected(Book book);

        void onCatalogSelected(Book book, BookCatalog bookCatalog);

        void onTagEmpty(BookCatalog bookCatalog);

        void onTagSelected(Book book, BookCatalog bookCatalog, String tag);

        void onResourceEmpty(BookCatalog bookCatalog);

        void onResourceSelected(Book book,
                                BookCatalog bookCatalog,
                                String tag,
                                ResourceActivity resourceActivity);
    }
}
