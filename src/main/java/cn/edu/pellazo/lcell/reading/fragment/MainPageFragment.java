/*
 * Builds the home screen: a banner carousel, a three-book preview of the user's bookshelf, and a
 * list of the user's groups that falls back to recommended groups when the user has none.
 * onCreateView inflates the layout, initView wires the views and starts the banner and bookshelf
 * requests, then loadData fetches the first page of group memberships. The shared page counter
 * drives both loadData and getMoreGroup, so pull-to-refresh and the EventBus handlers reset it to
 * 1 before reloading. Most Retrofit callbacks return early once the fragment is no longer added.
 * The entry tiles open the library, work wall, reading test and reading map, and the reading map
 * opens only after a profile completeness check.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.MyBooksActivity;
import cn.edu.pellazo.lcell.reading.NewWallOfWorkActivity;
import cn.edu.pellazo.lcell.reading.OtherGroupActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.ReadingMapActivity;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.activity.group.BannerGroupAty;
import cn.edu.pellazo.lcell.reading.activity.group.GroupParentDetailActivity;
import cn.edu.pellazo.lcell.reading.activity.group.JoinGroupApplyActivity;
import cn.edu.pellazo.lcell.reading.activity.me.UserInfoActivity;
import cn.edu.pellazo.lcell.reading.adapter.MyBooksAdapter;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.BookApi;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.LoginRegisterImpl;
import cn.edu.pellazo.lcell.reading.dialog.CheckInfoDialog;
import cn.edu.pellazo.lcell.reading.entity.BooksEntity;
import cn.edu.pellazo.lcell.reading.entity.MyBooksEntity;
import cn.edu.pellazo.lcell.reading.entity.Page;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.GroupMember;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.bean.BannerData;
import cn.edu.pellazo.lcell.reading.entity.event.AddBookshelfEvent;
import cn.edu.pellazo.lcell.reading.entity.event.JoinedSuccessEvent;
import cn.edu.pellazo.lcell.reading.entity.event.NewGroupEvent;
import cn.edu.pellazo.lcell.reading.entity.group.GroupMemberCompact;
import cn.edu.pellazo.lcell.reading.ui.group.GroupReadAdapter;
import cn.edu.pellazo.lcell.reading.ui.library.LibraryActivity;
import cn.edu.pellazo.lcell.reading.util.ApiUtil;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.test.aty.ReadingTestAty;

import com.bumptech.glide.Glide;
import com.gallelio.api.ConstUtil;
import com.gallelio.api.SPUtil;
import com.gallelio.api.ServiceGenerator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页Fragment
 */
public class MainPageFragment extends Fragment implements View.OnClickListener {
    View mView;
    /**
     * Set in onAttach and used to build services, adapters and inflaters, so it is available
     * before any view work starts.
     */
    private Context mContext;

    SmartRefreshLayout mRefreshLayout;
    TextView tvBookshelfNothing;
    TextView groupCountTv;
    TextView tvGroupNothing;
    LinearLayout otherGroupLl;
    /**
     * Shown instead of books_content when the bookshelf request returns nothing or fails.
     */
    RelativeLayout books_empty;
    TextView tv_books_go_lib;
    RelativeLayout books_content;
    RecyclerView recycler_view_books_content;
    TextView tv_more;
    private MyBooksAdapter mBookAdapter;
    /**
     * Replaced, not mutated, by getBookshelf together with a new adapter; isRecommendBooks reads
     * whatever list is current.
     */
    private List<BooksEntity> mBooks;

    RecyclerView mRecyclerView;
    private GroupReadAdapter mAdapter;
    /**
     * Handed to GroupReadAdapter at construction and then changed in place with clear and addAll,
     * never reassigned, each change followed by notifyDataSetChanged.
     */
    private List<GroupMemberCompact> mDatas = new ArrayList<>();
    /**
     * Filled by getMoreGroup only while mDatas is empty, and handled in place the same way as
     * mDatas.
     */
    private List<GroupParent> listRecommend = new ArrayList<>();
    /**
     * One-based page to request next, shared by loadData and getMoreGroup. It advances only after
     * a response that returned items: page 1 returns ten groups, page becomes 2, and the next
     * load-more asks for page 2.
     */
    private int page = 1;
    private int totalPage = 1;
    private Banner mBanner;
    /**
     * Kept in the same order as the banner images built by showBannerView, so banner position i
     * maps to element i.
     */
    private List<BannerData> mBannerList = new ArrayList<>();


    /**
     * Receives clicks from GroupReadAdapter. Item clicks index into the joined groups in mDatas,
     * while password and apply clicks index into the recommended groups in listRecommend.
     */
    private GroupReadAdapter.OnItemClickListener onItemClickListener = new GroupReadAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(int position) {
            // Bounds check guards against a position that no longer exists after the list was
            // cleared by a refresh.
            if (null != mDatas && mDatas.size() > position) {
                if (mDatas.get(position).getGroupParent() != null) {
                    GroupParent group = mDatas.get(position).getGroupParent();
                    GroupParentDetailActivity.start(getActivity(), group.getId(), group.getCreatorId());
                } else {
                    // A membership without a parent group cannot be opened, so a toast is shown
                    // instead.
                    ToastUtil.getInstance().showToast("群组为空");
                }
            }
        }

        @Override
        public void onPasswordClick(int position) {
            if (null != listRecommend && listRecommend.size() > position) {
                GroupParent data = listRecommend.get(position);
                if (data != null) {
                    String title = data.getName();
                    String creatorName = Utils.getUserName(data.getCreator());
                    String groupParentId = data.getId();
                    // Passes null as the first argument, along with the group title, the creator's
                    // display name and the group id.
                    JoinGroupApplyActivity.start(mContext, null, title, creatorName, groupParentId);
                }
            }
        }

        @Override
        public void onApplyClick(int position) {
            if (null != listRecommend && listRecommend.size() > position) {
                GroupParent data = listRecommend.get(position);
                if (data != null) {
                    // Sends the join request directly; apply updates the row's status when the
                    // server answers.
                    apply(data);
                }
            }
        }
    };

    /**
     * Book id to cover, and user id to User, both taken from recommendation page contexts. Entries
     * accumulate across pages and refreshes because nothing clears them.
     */
    Map<String, String> mapCover = new HashMap<>();
    Map<String, User> mapUser = new HashMap<>();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext=context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDarkMode(getActivity(), R.color.white, 1);
        // Registration lasts from onCreate until onDestroy, so the @Subscribe handlers can run
        // whenever this instance exists, not only while its view is on screen.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mView = inflater.inflate(R.layout.fragment_mainpage, container, false);
        StatusBarUtil.setDarkMode(getActivity(), R.color.white, 1);
        // initView has to run first: the loadData callback uses mAdapter, mRefreshLayout and the
        // count views that initView assigns.
        initView(mView);
        loadData();
        return mView;
    }


    /**
     * Looks up the views, builds the bookshelf grid, the group list and the banner, installs
     * listeners, and starts the banner and bookshelf requests.
     */
    private void initView(View mView) {
        mRefreshLayout = mView.findViewById(R.id.refreshLayout);
        //点击事件初始化
        mView.findViewById(R.id.ll_bookcase).setOnClickListener(this);
        mView.findViewById(R.id.ll_wall).setOnClickListener(this);
        mView.findViewById(R.id.ll_read_test).setOnClickListener(this);
        mView.findViewById(R.id.ll_read_map).setOnClickListener(this);
        tvBookshelfNothing = mView.findViewById(R.id.tv_bookshelf_nothing);
        groupCountTv = (TextView) mView.findViewById(R.id.tv_group_count);
        tvGroupNothing = mView.findViewById(R.id.tv_group_nothing);
        otherGroupLl = mView.findViewById(R.id.ll_other_group);
        books_empty = mView.findViewById(R.id.books_empty);
        tv_books_go_lib = mView.findViewById(R.id.tv_books_go_lib);
        books_content = mView.findViewById(R.id.books_content);
        recycler_view_books_content = mView.findViewById(R.id.recycler_view_books_content);
        // Turning nested scrolling off lets the grid move with the outer refresh layout instead of
        // scrolling on its own.
        recycler_view_books_content.setNestedScrollingEnabled(false);
        tv_more = (TextView) mView.findViewById(R.id.tv_more);
        // Three columns match the three books requested by getBookshelf and the modulo-3 rule in
        // SpaceItemDecoration.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        mBooks = new ArrayList<>();
        // Starts with an empty list so the grid has an adapter before the first bookshelf response
        // replaces it.
        mBookAdapter = new MyBooksAdapter(mBooks, getActivity(), 0);
        recycler_view_books_content.setLayoutManager(layoutManager);
        // Offsets are in pixels, so items are separated by one pixel.
        recycler_view_books_content.addItemDecoration(new SpaceItemDecoration(1));
        recycler_view_books_content.setAdapter(mBookAdapter);
        tv_books_go_lib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes true as the last flag, while the bookcase tile and the teacher empty-view
                // path pass false.
                LibraryActivity.start(getActivity(), 101, 1, null,true);
            }
        });

        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyBooksActivity.start(getActivity());
            }
        });
        otherGroupLl.setOnClickListener(this);
        View layoutEmptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_main_page, mRecyclerView, false);
        View emptyView= layoutEmptyView.findViewById(R.id.ll_empty);
        TextView emptyText=(TextView)layoutEmptyView.findViewById(R.id.empty_text);
        // The prompt text and click target depend on the role: teachers are sent to the library to
        // create a group, others to the other-groups screen.
        if (!Utils.isTeacher(mContext)) {
            emptyText.setText("还没有加入任何群组呢~ \n去其他群组看看吧");
        } else {
            emptyText.setText("还没有创建任何群组呢~ \n去图书馆选择图书创建群组吧~");
        }
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isTeacher(mContext)) {
                    LibraryActivity.start(getActivity(), 101, 1, null,false);
                } else {
                    Intent intent = new Intent(getActivity(), OtherGroupActivity.class);
                    startActivity(intent);
                }
            }

        });
        mRecyclerView = mView.findViewById(R.id.rv_main_page);
        mRecyclerView.setNestedScrollingEnabled(false);
        // The adapter receives both lists; setType later decides which of them it renders.
        mAdapter = new GroupReadAdapter(mContext, mDatas, listRecommend);
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager1);
        mBanner = (Banner) mView.findViewById(R.id.banner);
        try {
            // The cast assumes the banner sits in a LinearLayout. The catch keeps a mismatch from
            // crashing and leaves the layout's own size.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBanner.getLayoutParams();
            layoutParams.width = DensityUtil.getScreenWidth(mContext);
            // Height keeps a 225:108 ratio, multiplying before dividing to limit rounding. A 1080
            // px wide screen gives 1080 * 108 / 225 = 518 px.
            layoutParams.height = DensityUtil.getScreenWidth(mContext) * 108 / 225;
            mBanner.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }


        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // When only the fallback drawable is shown the list is empty, so clicks do
                // nothing.
                if (null != mBannerList && position < mBannerList.size()) {
                    BannerData data = mBannerList.get(position);
                    if (data.isEnabled()) {
                        // A group banner resolves its command to a group through
                        // GroupsCommandCallback. Any other type opens its URL in an external
                        // viewer, but only when it contains "http".
                        if ("group".equals(data.getType())) {
                            ServiceGenerator.createService(GroupApi.class, getActivity()).getGroupToCommand(data.getCommand()).enqueue(new GroupsCommandCallback());
                        } else {
                            if (data.getUrl().contains("http")) {
                                Uri uri = Uri.parse(data.getUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });

        // Both requests run alongside the loadData call from onCreateView; neither waits for the
        // other.
        getBannerData();
        getBookshelf();


        //刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting the page first makes the group response replace the list rather than
                // append to it. The refresh indicator is stopped by the group callbacks, not by
                // the banner or bookshelf ones.
                page = 1;
                getBannerData();
                getBookshelf();
                loadData();
            }
        });


        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more keeps the current page. While the user has no groups, loadData comes
                // back empty and falls through to getMoreGroup, so recommendations page 2, 3 and
                // so on are appended this way.
                loadData();
            }
        });

        mAdapter.setListener(onItemClickListener);
    }

    /**
     * Asks for the first page of three books. On success it starts from the empty state and
     * switches to the grid only if books came back; an error or failure shows the empty state.
     */
    private void getBookshelf() {
        int num = 1;
        ServiceGenerator.createService(GroupApi.class, mContext).getMyBooks(num, 3).enqueue(new Callback<MyBooksEntity>() {
            @Override
            public void onResponse(Call<MyBooksEntity> call, Response<MyBooksEntity> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    // Reset to empty before reading the body, so a shelf that has since emptied
                    // hides the previous grid.
                    books_content.setVisibility(View.GONE);
                    books_empty.setVisibility(View.VISIBLE);
                    tvBookshelfNothing.setVisibility(View.VISIBLE);
                    tv_more.setVisibility(View.GONE);
                    if (response.body() != null && response.body().getContent() != null && response.body().getContent().size() > 0) {
                        tv_more.setVisibility(View.VISIBLE);

                        // A new adapter is built on each load, and mBooks is reassigned so
                        // isRecommendBooks checks the new books.
                        mBooks = response.body().getContent();
                        mBookAdapter = new MyBooksAdapter(mBooks, getActivity(), 0);
                        recycler_view_books_content.setAdapter(mBookAdapter);
                        books_content.setVisibility(View.VISIBLE);
                        books_empty.setVisibility(View.GONE);
                        // The hint stays visible when every returned book is flagged as a
                        // recommendation.
                        if (isRecommendBooks()) {
                            tvBookshelfNothing.setVisibility(View.VISIBLE);
                        } else {
                            tvBookshelfNothing.setVisibility(View.GONE);
                        }
                    }
                } else {
                    books_content.setVisibility(View.GONE);
                    books_empty.setVisibility(View.VISIBLE);
                    tvBookshelfNothing.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<MyBooksEntity> call, Throwable t) {
                books_content.setVisibility(View.GONE);
                books_empty.setVisibility(View.VISIBLE);
                tvBookshelfNothing.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Posts a membership request for the group with a null second argument. On success it copies
     * the returned status into the GroupParent held in listRecommend and redraws so the row shows
     * it; otherwise it shows a toast.
     */
    private void apply(final GroupParent data) {
        RetrofitHelper.getGroupAPI(mContext).postMembers(data.getId(), null).enqueue(new Callback<GroupMember>() {
            @Override
            public void onResponse(Call<GroupMember> call, Response<GroupMember> response) {
                if (response.isSuccessful()) {
                    GroupMember member = response.body();
                    data.setStatus(member.getStatus());
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.getInstance().showToast("申请加入群组失败");
                }
            }

            @Override
            public void onFailure(Call<GroupMember> call, Throwable t) {
                ToastUtil.getInstance().showToast("申请加入群组失败");
            }
        });
    }

    /**
     * Returns false at the first book not flagged as a recommendation; [rec, rec, own] stops at
     * the third entry. An empty list yields true, but it is only called after a non-empty
     * response.
     */
    private boolean isRecommendBooks() {
        for (int i = 0; i < mBooks.size(); i++) {
            if (!mBooks.get(i).isRecommend()) {
                return false;
            }
        }
        return true;
    }


    /**
     * A successful non-null body replaces the banner list. Every outcome then calls
     * showBannerView, so the carousel starts even when the request fails.
     */
    private void getBannerData() {
        ServiceGenerator.createService(BookApi.class, mContext).getBannerList().enqueue(new Callback<List<BannerData>>() {

            @Override
            public void onResponse(Call<List<BannerData>> call, Response<List<BannerData>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    mBannerList = response.body();
                }
                showBannerView();
            }

            @Override
            public void onFailure(Call<List<BannerData>> call, Throwable t) {
                showBannerView();
            }
        });
    }

    /**
     * Builds image addresses by prefixing the base image URL to each entry's image path, in list
     * order. With no entries it falls back to one bundled drawable; GlideImageLoader accepts both
     * forms because the path arrives as Object.
     */
    private void showBannerView() {
        if (mBannerList != null && mBannerList.size() > 0) {
            List<String> bannerUrlList = new ArrayList<>();
            for (BannerData data : mBannerList) {
                bannerUrlList.add(ApiUtil.getUseBaseIMGUrl() + data.getImage());
            }
            mBanner.setImages(bannerUrlList);
        } else {
            List<Integer> bannerDrawableList = new ArrayList<>();
            bannerDrawableList.add(R.drawable.banner_01);
            mBanner.setImages(bannerDrawableList);
        }
        //设置轮播时间
        mBanner.setDelayTime(4000);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setBannerStyle(1);
        mBanner.setIndicatorGravity(6);
        // start comes after all settings so this run uses them; it is called again on each
        // refresh.
        mBanner.start();
    }


    /**
     * Requests the current page of the user's group memberships, passing the string lastUseTime
     * and an empty string. It fills mDatas, updates the count label, and hands over to
     * getMoreGroup when nothing is listed.
     */
    private void loadData() {
        ServiceGenerator.createService(GroupApi.class, mContext).getGroupMembers(page, "lastUseTime", "").enqueue(new Callback<Page<GroupMemberCompact>>() {

            @Override
            public void onResponse(Call<Page<GroupMemberCompact>> call, Response<Page<GroupMemberCompact>> response) {
                if (!isAdded()) {
                    return;
                }

                if (response.isSuccessful() && response.body() != null) {
                    Page<GroupMemberCompact> body = response.body();
                    totalPage = body.getTotalPages();
                    // With zero groups the empty hint replaces the count; otherwise the label
                    // shows the total, e.g. 5 becomes 共5个.
                    if (body.getTotalElements() <= 0) {
                        tvGroupNothing.setVisibility(View.VISIBLE);
                        groupCountTv.setVisibility(View.GONE);
                    } else {
                        groupCountTv.setVisibility(View.VISIBLE);
                        groupCountTv.setText("共" + body.getTotalElements() + "个");
                        tvGroupNothing.setVisibility(View.GONE);
                    }
                    // The body goes through GroupMemberCompact.transformParent before its content
                    // is read; item clicks and the work-wall tile later read getGroupParent from
                    // these entries.
                    GroupMemberCompact.transformParent(body);
                    if (body.getContent() != null) {
                        // Type 101 selects the membership list; getMoreGroup switches to 102 for
                        // recommendations.
                        mAdapter.setType(101);
                        // Page 1 clears the list so a refresh replaces it; later pages append.
                        if (page == 1) {
                            mDatas.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        // A page number above 1 means the request came from load-more, so that
                        // indicator is the one stopped.
                        if (body.getContent().size() > 0) {
                            if (page > 1) {
                                mRefreshLayout.finishLoadMore();
                            } else {
                                mRefreshLayout.finishRefresh();
                            }
                            mDatas.addAll(body.getContent());
                            mAdapter.setType(101);
                            mAdapter.notifyDataSetChanged();
                        }

                    }
                }
                // With nothing listed, whether page 1 was empty or the request failed,
                // recommendations are fetched for the same page. Example: a new user gets an empty
                // page 1, getMoreGroup loads page 1 of recommendations and advances page to 2.
                if (mDatas.size() <= 0) {
                    getMoreGroup();
                } else {
                    if (page > 1) {
                        mRefreshLayout.finishLoadMore();
                    } else {
                        mRefreshLayout.finishRefresh();
                    }
                    // Only a response that returned items moves the page on, so an empty last page
                    // leaves it unchanged and the next load-more asks for that page again.
                    if (response.isSuccessful() && response.body() != null && response.body().getContent() != null && response.body().getContent().size() > 0) {
                        page++;
                    }
                }

            }

            @Override
            public void onFailure(Call<Page<GroupMemberCompact>> call, Throwable t) {
                // On failure the indicator is stopped, the current list is kept, and
                // recommendations are fetched if nothing is listed, before the error toast.
                if (!isAdded()) {
                    return;
                }

                if (page > 1) {
                    mRefreshLayout.finishLoadMore();
                } else {
                    mRefreshLayout.finishRefresh();
                }
                if (mDatas.size() <= 0) {
                    getMoreGroup();
                }
                ToastUtil.getInstance().showToast("数据加载失败");


            }
        });
    }

    /**
     * Fetches the current page of recommended groups. Books and users from the page context are
     * merged into mapCover and mapUser for the adapter, and the groups are appended to
     * listRecommend.
     */
    private void getMoreGroup() {
        ServiceGenerator.createService(GroupApi.class, mContext).getGroupRecommend(page, "").enqueue(new Callback<Page<GroupParent>>() {

            @Override
            public void onResponse(Call<Page<GroupParent>> call, Response<Page<GroupParent>> response) {
                if (!isAdded()) {
                    return;
                }
                // The indicator is stopped first, whatever the outcome, because this call ends the
                // refresh or load-more that loadData handed over.
                if (page > 1) {
                    mRefreshLayout.finishLoadMore();
                } else {
                    mRefreshLayout.finishRefresh();
                }
                if (response.isSuccessful() && response.body() != null && response.body().getContent() != null) {
                    Page<GroupParent> body = response.body();
                    // Context is read only when content is non-null, because the outer check
                    // requires content.
                    if (body.getContext() != null) {
                        List<Book> bookList = body.getContext().getBooks();
                        if (bookList != null) {
                            for (Book book : bookList) {
                                mapCover.put(book.getId(), book.getCover());
                            }
                        }

                        List<User> users = body.getContext().getUsers();
                        if (users != null) {
                            for (User user : users) {
                                mapUser.put(user.getId(), user);
                            }
                        }
                        mAdapter.setMapCover(mapCover);
                        mAdapter.setMapUser(mapUser);
                    }
                    if (body.getContent() != null && body.getContent().size() > 0) {
                        mAdapter.setType(102);
                        // mDatas is not cleared here; it is already empty, since this method runs
                        // only when nothing is listed.
                        if (page == 1) {
                            listRecommend.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        listRecommend.addAll(body.getContent());
                        mAdapter.notifyDataSetChanged();
                    }
                    // Same rule as loadData: the page advances only after a non-empty response.
                    if (response.isSuccessful() && response.body() != null && response.body().getContent() != null && response.body().getContent().size() > 0) {
                        page++;
                    }
                }

            }

            @Override
            public void onFailure(Call<Page<GroupParent>> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                if (page > 1) {
                    mRefreshLayout.finishLoadMore();
                } else {
                    mRefreshLayout.finishRefresh();
                }
                ToastUtil.getInstance().showToast("数据加载失败");


            }
        });
    }


    /**
     * Dispatches the entry tiles and the other-groups link; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bookcase:
               LibraryActivity.start(getActivity(), 101, 1, null,false);
                break;
            case R.id.ll_wall:
                // The work wall gets the isExcellented flag of the first listed group, or false
                // when there is no group or it has no parent.
                if(mDatas==null||mDatas.size()==0||mDatas.get(0).getGroupParent()==null){
                    NewWallOfWorkActivity.StartActivity((Activity) mContext,false);
                }else{
                    NewWallOfWorkActivity.StartActivity((Activity) mContext,mDatas.get(0).getGroupParent().isExcellented());
                }
                break;
            case R.id.ll_other_group:
                startActivity(new Intent(getActivity(), OtherGroupActivity.class));
                break;
            case R.id.ll_read_test:
                Intent intent1 = new Intent(getActivity(), ReadingTestAty.class);
                // The access token comes from shared preferences with an empty-string default and
                // goes to the test screen as the token extra.
                Object token = SPUtil.get(getContext(), ConstUtil.SP_ACCESS_TOKEN, "");
                intent1.putExtra("token", (String)token);
                startActivity(intent1);
                break;
            case R.id.ll_read_map:
                // Target 1 selects the reading map in toNext.
                loadUer(1);
                break;
            default:
                break;
        }
    }

    /**
     * 更新用户信息，检查完整度，跳转
     */
    private void loadUer(final int to) {
        // Calls identify with an empty string to refresh the current user. A success stores the
        // result in ApplicationUtil; a non-success response or a failure falls back to the cached
        // getUser_2. A success with a null body leads to the info dialog.
        ServiceGenerator.createService(LoginRegisterImpl.class, getContext()).identify("").enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (!isAdded()) {
                    return;
                }
                User user;
                if (response.isSuccessful()) {
                    user = response.body();
                    ApplicationUtil.getInstance().setUser(user);
                } else {
                    user = ApplicationUtil.getInstance().getUser_2();
                }
                checkUserInfo(to, user);
            }

            @Override
            public void onFailure(Call<User> call, Throwable throwable) {
                if (!isAdded()) {
                    return;
                }
                User user = ApplicationUtil.getInstance().getUser_2();
                checkUserInfo(to, user);
            }
        });
    }

    /**
     * @param to 1是阅读地图
     * @param user
     */
    private void checkUserInfo(int to, User user) {
        if (user != null) {
            // Users whose source is andedu need only a class name and a grade. Everyone else needs
            // province, county, city, school, class name and grade, all non-null and non-empty; a
            // missing school, for example, shows the dialog.
            if (TextUtils.equals("andedu", user.getSource())) { // andedu用户只检查班级和年级
                if (!TextUtils.isEmpty(user.getClassName()) && !TextUtils.isEmpty(user.getGrade())) {
                    toNext(to);
                } else {
                    showInfoDialog();
                }
            } else {
                if (user.getProvince() != null && !user.getProvince().equals("") && user.getCounty() != null && !user.getCounty().equals("") && user.getCity() != null && !user.getCity().equals("") && user.getSchool() != null && !user.getSchool().equals("") && user.getClassName() != null && !user.getClassName().equals("") && user.getGrade() != null && !user.getGrade().equals("")) {
                    Log.d("MainActivityLog", "信息完整");
                    toNext(to);
                } else {
                    showInfoDialog();
                }
            }
        } else {
            showInfoDialog();
        }
    }

    /**
     * Only target 1 is handled; any other value does nothing.
     */
    private void toNext(int to) {
        if (to == 1) {
            startActivity(new Intent(getActivity(), ReadingMapActivity.class));
        }
    }

    /**
     * 弹窗，提示完善个人信息
     */
    private void showInfoDialog() {
        // The positive button opens the profile editor and then dismisses; the negative button
        // only dismisses.
        CheckInfoDialog infoDialog = new CheckInfoDialog(getContext());
        infoDialog.setOnPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                UserInfoActivity.start(getContext());
                infoDialog.dismiss();
            }
        });
        infoDialog.setOnNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                infoDialog.dismiss();
            }
        });
        infoDialog.show();
    }

    @Subscribe
    public void onSub(JoinedSuccessEvent event) {
        // Resetting to page 1 and reloading makes a newly joined group appear at once.
        page = 1;
        loadData();
    }

    @Subscribe
    public void onGroupChange(NewGroupEvent event) {
        page = 1;
        loadData();
    }

    @Subscribe
    public void onBookshelfChange(AddBookshelfEvent event) {
        // Only the bookshelf preview is reloaded; the groups and banner stay as they are.
        getBookshelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads either an image URL string or a drawable resource id, whichever showBannerView
     * supplied.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }

    /**
     * Adds a one-pixel gap below each cell and to its left, except in the first column. Positions
     * 0, 1 and 2 get left offsets 0, 1 and 1, and position 3 starts a new row with 0.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            //每个格子都设一个左边和底部的间距
            //由于每行都只有3个，所以第一个都是3的倍数，把左边距设为0
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0;
            }
        }
    }

    /**
     * Routes a resolved banner group by status: 1 opens the group detail, 2 opens BannerGroupAty
     * with the group passed as an extra, and any other value shows a pending-review toast. A
     * non-success response is ignored silently.
     */
    private class GroupsCommandCallback implements Callback<GroupParent> {

        @Override
        public void onResponse(Call<GroupParent> call, Response<GroupParent> response) {
            if (!isAdded()) {
                return;
            }
            if (response.isSuccessful() && response.body() != null) {
                GroupParent gp = response.body();
                switch (gp.getStatus()) {
                    case 1:
                        GroupParentDetailActivity.start(getActivity(), gp.getId(), gp.getCreatorId());
                        break;
                    case 2:
                        Intent intent = new Intent(getActivity(), BannerGroupAty.class);
                        intent.putExtra("GroupParent", gp);
                        startActivity(intent);
                        break;

                    default:
                        ToastUtil.getInstance().showToast("您已申请过该群组，管理员正在审核中...");
                        break;
                }
            }
        }

        @Override
        public void onFailure(Call<GroupParent> call, Throwable t) {
            ToastUtil.getInstance().showToast("数据加载失败");
        }
    }
}
