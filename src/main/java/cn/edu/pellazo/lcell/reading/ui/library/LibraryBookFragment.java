/*
 * Shows a paged, three-column grid of library books with a horizontal category tab strip above it.
 * The books are filtered by a type (teaching or classic), a selected category and a keyword.
 * onCreate reads the filters from the arguments, and initView wires the grid, the tab strip and
 * pull-to-refresh once the views are bound. onResume calls refresh, which resets page to 1 and
 * calls loadData, the only place here that requests books; it is throttled by lastTime, appends
 * each non-empty page to mList, and then calls checkData to toggle the empty view. Tab taps, a
 * category returned from another screen, setSubject and setKeyword all change the filter state and
 * reset lastTime so their reload is not throttled.
 */
package cn.edu.pellazo.lcell.reading.ui.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.group.NewGroupActivity;
import cn.edu.pellazo.lcell.reading.activity.lib.LibraryDetailActivity;
import cn.edu.pellazo.lcell.reading.activity.lib.LibraryReadDetailActivity;
import cn.edu.pellazo.lcell.reading.adapter.LibraryAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.LibCategoryTag;
import cn.edu.pellazo.lcell.reading.entity.Subject;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.BookType;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.back.LibraryEntity;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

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

public class LibraryBookFragment extends Fragment {

    /**
     * Values of type; getCategory and loadData pick their request and filter parameter by
     * comparing against these, and any other value takes the classic branch of getCategory.
     */
    public static final String TYPE_TEACHING = "teaching";
    public static final String TYPE_CLASSIC = "classic";

    @BindView(R.id.rv_category)
    RecyclerView rvCategory;
    @BindView(R.id.iv_category)
    ImageView ivCategory;
    @BindView(R.id.rv_lib)
    RecyclerView rvLib;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_category)
    LinearLayout llCategory;
    private Context mContext;
    Unbinder unbinder;

    private GroupParent mGroupParent;
    private CategoryTabAdapter categoryTabAdapter;
    /**
     * Tab data for the category strip; this same list instance is given to CategoryTabAdapter, the
     * code changes it in place and then calls notifyDataSetChanged, and its checked flags mark the
     * selected tab.
     */
    private List<Subject> lstSubject = new ArrayList<>();

    /**
     * Rows backing mAdapter; cleared when a page-1 response arrives and appended to on later
     * pages.
     */
    private List<Book> mList;
    private LibraryAdapter mAdapter;

    /**
     * Passed to LibraryReadDetailActivity and sent to getBooks as a boolean that is true only when
     * it equals 1.
     */
    private int mPreTag = 0;

    /**
     * Only forwarded to LibraryCategoryActivity when the category icon is tapped.
     */
    private int viewType = 101;
    private String type = TYPE_TEACHING;
    private String keyword = "";
    /**
     * Selected category; null, an empty name or id 0 add no category filter (see loadData).
     */
    private Subject subject;

    /**
     * 1-based page that the next loadData requests; it advances only after a non-empty page
     * arrives, so a failed or empty response leaves it on the same page.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Milliseconds of the last accepted loadData call; calls within 1000 ms of it are dropped, and
     * setting it to 0 lets the next call through.
     */
    private long lastTime = 0;

    /**
     * The keyword is stored in the arguments and read back in onCreate, so the first load uses it.
     * page_from is only read when a book is opened.
     */
    public static LibraryBookFragment newInstance(GroupParent param1, int param2, int viewType, String type, Subject subject, String keyword, int pageFrom) {
        LibraryBookFragment fragment = new LibraryBookFragment();
        Bundle args = new Bundle();
        args.putSerializable("param_group_parent", param1);
        args.putInt("param_tag", param2);
        args.putInt("view_type", viewType);
        args.putString("type", type);
        args.putSerializable("subject", subject);
        args.putString("keyword", keyword);
        args.putInt("page_from", pageFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed cast of a serializable argument throws here and is swallowed, leaving that
        // field and the ones after it at their defaults.
        try {
            if (getArguments() != null) {
                mGroupParent = (GroupParent) getArguments().getSerializable("param_group_parent");
                mPreTag = getArguments().getInt("param_tag", 0);
                viewType = getArguments().getInt("view_type", 101);
                type = getArguments().getString("type", TYPE_TEACHING);
                subject = (Subject) getArguments().getSerializable("subject");
                keyword = getArguments().getString("keyword", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_library_book, container, false);
        // Fills the @BindView fields; the unbinder is kept so onDestroyView can clear them again.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView needs the bound views, so it runs here rather than in onCreate.
        initView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is used for the adapters, the API services and starting screens; onClick casts
        // it to Activity, so the host must be an Activity.
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The book list is first loaded here, not in initView, and every later resume reloads page
        // 1 as well.
        refresh();
    }

    private void initView() {
        mList = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        mAdapter = new LibraryAdapter(mList, mContext);
        rvLib.setLayoutManager(manager);
        // Leaves a one-pixel gap between cells; SpaceItemDecoration assumes the span count of 3
        // set above.
        rvLib.addItemDecoration(new SpaceItemDecoration(1));
        rvLib.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new LibraryAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mList directly because the adapter was built on this same list.
                Book book = mList.get(position);
                if (book != null && book.getBookType() != null) {
                    // With no group parent, a tap opens the book's detail screen; with one, it
                    // starts NewGroupActivity for that book and passes true only for teaching
                    // books. Book types other than TEACHING and CLASSIC do nothing.
                    if (mGroupParent == null) {
                        if (book.getBookType().equals(BookType.TEACHING)) {
                            Intent intent = LibraryDetailActivity.newIntent(mContext, book, getArguments().getInt("page_from", 0));
                            startActivity(intent);
                        } else if (book.getBookType().equals(BookType.CLASSIC)) {
                            LibraryReadDetailActivity.actionStart(mContext, book, mPreTag, getArguments().getInt("page_from", 0));
                        }
                    } else {
                        if (book.getBookType().equals(BookType.TEACHING)) {
                            NewGroupActivity.start(mContext, mGroupParent, book, true);
                        } else if (book.getBookType().equals(BookType.CLASSIC)) {
                            NewGroupActivity.start(mContext, mGroupParent, book);
                        }
                    }
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        // Load-more calls loadData without changing page, so it requests the page after the last
        // non-empty one.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });

        llCategory.setVisibility(View.VISIBLE);
        LinearLayoutManager manager1 = new LinearLayoutManager(mContext);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvCategory.setLayoutManager(manager1);
        categoryTabAdapter = new CategoryTabAdapter(mContext, lstSubject);
        categoryTabAdapter.setListener(onItemClickListener);
        rvCategory.setAdapter(categoryTabAdapter);

        // Tabs are fetched once each time the view is created; the books themselves load in
        // onResume.
        getCategory();
    }

    private void refresh() {
        page = 1;
        loadData();
    }

    /**
     * Teaching fetches a plain subject list and any other type fetches the classic category
     * wrapper; both fill lstSubject the same way.
     */
    private void getCategory() {
        if (TextUtils.equals(type, TYPE_TEACHING)) {
            loadTeaching();
        } else {
            loadClassic();
        }
    }

    private void loadTeaching() {
        ServiceGenerator.createService(GroupApi.class, mContext).getBooksCategory().enqueue(new Callback<List<Subject>>() {
            @Override
            public void onResponse(Call<List<Subject>> call, Response<List<Subject>> response) {
                // The strip is rebuilt only when at least one category comes back: an id-0 tab
                // goes first and starts checked, followed by the server's list. An empty list
                // leaves the existing tabs unchanged.
                if (response.isSuccessful() && response.body() != null) {
                    List<Subject> list = response.body();
                    if (list.size() > 0) {
                        lstSubject.clear();
                        categoryTabAdapter.notifyDataSetChanged();
                        Subject subject = new Subject();
                        subject.setId(0);
                        subject.setName("全部");
                        subject.setChecked(true);
                        lstSubject.add(subject);
                        lstSubject.addAll(list);
                        categoryTabAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.getInstance().showToast("网络异常");
                }
            }

            @Override
            public void onFailure(Call<List<Subject>> call, Throwable t) {
                ToastUtil.getInstance().showToast("网络异常");
            }
        });
    }

    private void loadClassic() {
        ServiceGenerator.createService(GroupApi.class, mContext).getLibClassicCategory().enqueue(new Callback<LibCategoryTag>() {
            @Override
            public void onResponse(Call<LibCategoryTag> call, Response<LibCategoryTag> response) {
                // Same rebuild as loadTeaching, but the categories come from the tag's content,
                // and a null content is treated like an empty one.
                if (response.isSuccessful() && response.body() != null) {
                    LibCategoryTag tag = response.body();
                    if (tag.getContent() != null && tag.getContent().size() > 0) {
                        lstSubject.clear();
                        categoryTabAdapter.notifyDataSetChanged();
                        Subject subject = new Subject();
                        subject.setId(0);
                        subject.setName("全部");
                        subject.setChecked(true);
                        lstSubject.add(subject);
                        lstSubject.addAll(tag.getContent());
                        categoryTabAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.getInstance().showToast(R.string.toast_net_error);
                }
            }

            @Override
            public void onFailure(Call<LibCategoryTag> call, Throwable t) {
                ToastUtil.getInstance().showToast(R.string.toast_net_error);
            }
        });
    }

    private void loadData() {
        //请求过滤
        if (System.currentTimeMillis() - lastTime <= 1000) {
            return;
        }
        // Recorded before the request is sent; a second call 600 ms later returns at the check
        // above, while one 1200 ms later goes ahead.
        lastTime = System.currentTimeMillis();

        GroupApi api = ServiceGenerator.createService(GroupApi.class, mContext);
        String catagory = null;
        // Classic books are filtered by category name unless no subject is set, its name is empty,
        // or it is the id-0 first tab. Teaching books are filtered by id instead: a teaching
        // subject with id 7 sends "7" as the id and null as the name, while id 0 sends neither.
        if (TextUtils.equals(type, TYPE_CLASSIC) && subject != null && !TextUtils.isEmpty(subject.getName()) && !TextUtils.equals("全部", subject.getName())) {
            catagory = subject.getName();
        }

        String catagoryId = null;
        if (TextUtils.equals(type, TYPE_TEACHING) && subject != null && subject.getId() > 0) {
            catagoryId = String.valueOf(subject.getId());
        }
        // Sends the keyword, type, both category values, page and size, the fixed values null,
        // true and "letter", and the mPreTag flag.
        api.getBooks(keyword, null, type, catagory, catagoryId, page, size, true, "letter", mPreTag == 1).enqueue(new Callback<LibraryEntity>() {
            @Override
            public void onResponse(Call<LibraryEntity> call, Response<LibraryEntity> response) {
                // Responses that arrive after the fragment is detached are dropped, so the views
                // and the adapter are not touched.
                if (!isAdded()) {
                    return;
                }
                // page is read when the response arrives. For page 1 the old rows are cleared
                // before success is checked, so an unsuccessful response leaves the list empty;
                // the refresh indicator is stopped and load-more is turned back on.
                if (page == 1) {
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        LibraryEntity entity = response.body();
                        if (entity.getContent() != null) {
                            // A non-empty page is appended and page advances; an empty page turns
                            // load-more off, marking the end of the results. A null body or
                            // content changes nothing.
                            if (entity.getContent().size() > 0) {
                                page++;
                                mList.addAll(entity.getContent());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                refreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }
                }
                // Runs after both success and failure so the empty view matches mList.
                checkData();
            }

            @Override
            public void onFailure(Call<LibraryEntity> call, Throwable t) {
                ToastUtil.getInstance().showToast(R.string.toast_net_error);
                checkData();
            }
        });
    }

    /**
     * rlEmpty is null once onDestroyView has unbound the views, so a late callback skips the
     * toggle. The empty view shows when mList has no rows, and tapping it calls refresh (see
     * onClick).
     */
    public void checkData() {
        if (rlEmpty != null) {
            if (mList == null || mList.size() <= 0) {
                rlEmpty.setVisibility(View.VISIBLE);
            } else {
                rlEmpty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; code that can still run afterwards, such as checkData,
        // must check them for null.
        unbinder.unbind();
    }

    @OnClick({R.id.iv_category, R.id.rl_empty})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_category:
                // Opens the full category picker; onActivityResult below handles a result with
                // request code 1001 that carries the chosen subject.
                LibraryCategoryActivity.start((Activity) mContext, viewType, type);
                break;
            case R.id.rl_empty:
                refresh();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                try {
                    // Checks the tab whose id matches the returned subject and scrolls to it; if
                    // no id matches, every tab ends up unchecked and the strip scrolls to position
                    // 0. A null intent throws here before anything changes and is caught.
                    subject = (Subject) data.getSerializableExtra("subject");
                    int position = 0;
                    for (int i = 0; i < lstSubject.size(); i++) {
                        lstSubject.get(i).setChecked(lstSubject.get(i).getId() == subject.getId());
                        if (lstSubject.get(i).getId() == subject.getId()) {
                            position = i;
                        }
                    }
                    categoryTabAdapter.notifyDataSetChanged();
                    rvCategory.smoothScrollToPosition(position);
                    // Clearing lastTime lets this reload skip the one-second throttle.
                    lastTime = 0;
                    refresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private CategoryTabAdapter.OnItemClickListener onItemClickListener = new CategoryTabAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Positions outside lstSubject are ignored; otherwise only the tapped tab is checked,
            // it becomes subject, and page 1 reloads without throttling.
            if (position < lstSubject.size()) {
                for (int i = 0; i < lstSubject.size(); i++) {
                    lstSubject.get(i).setChecked(position == i);
                }
                categoryTabAdapter.notifyDataSetChanged();
                rvCategory.smoothScrollToPosition(position);

                subject = lstSubject.get(position);
                //请求过滤
                lastTime = 0;
                refresh();
            }
        }
    };

    /**
     * Only stores the value and reloads nothing; loadData uses it on its next call, and the tab
     * request uses it only if the view is created afterwards.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Loads only while the fragment is visible. Otherwise the new subject is picked up by the next
     * onResume. Resets to page 1 so the new subject's results replace the list.
     */
    public void setSubject(Subject subject) {
        this.subject = subject;
        this.page = 1;
        lastTime = 0;
        if (isVisible()) {
            loadData();
        }
    }

    /**
     * Same reset as setSubject: page 1, throttle cleared, and an immediate load only while
     * visible; otherwise onResume loads with the new keyword.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        this.page = 1;
        lastTime = 0;
        if (isVisible()) {
            loadData();
        }
    }

    /**
     * Offsets assume a three-column grid, matching the span count set in initView.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //不是第一个的格子都设一个左边和底部的间距
            outRect.left = space;
            outRect.bottom = space;
            //每行3个，所以每行第一个都是3的倍数，把左边距设为0
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                // With space 1, positions 0, 3 and 6 start a row and get left 0 and bottom 1,
                // while position 4 gets left 1 and bottom 1.
                outRect.left = 0;
            }
        }
    }
}
