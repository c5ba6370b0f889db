/*
 * Shows the groups for one book in a grid, in one of two modes picked by a boolean argument:
 * groups the user joined, fetched by book id, or recruiting groups, fetched with the book type and
 * the stored user's id. newInstance packs the flag and the Book into arguments. onCreateView reads
 * them, sizes the grid from the screen width, installs the matching adapter over its list and
 * starts the load. Each load runs asynchronously through Retrofit, and on success it refills that
 * same list in place and notifies the adapter. A NewGroupEvent from EventBus reloads the joined
 * list.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.LibDetailJoinedAdapter;
import cn.edu.pellazo.lcell.reading.adapter.LibDetailRecruitAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.BookDetail;
import cn.edu.pellazo.lcell.reading.entity.back.BookType;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.event.NewGroupEvent;
import cn.edu.pellazo.lcell.reading.entity.group.GroupPage;
import cn.edu.pellazo.lcell.reading.entity.group.LibDetail;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;

import java.io.IOException;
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
 * 图书详情页面 群组列表 fragment
 */
public class LibDetailItemFragment extends BaseFragment {
    private static final String TAG = "LibDetailClassicItemFra";
    /**
     * Bundle keys written by newInstance and read back in onCreateView.
     */
    public static final String EXTRA_IS_JOINED = "joined";
    public static final String EXTRA_BOOK = "book";

    @BindView(R.id.rv_lib_detail)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private Context mContext;
    private Book mBook;
    /**
     * Joined-mode rows. This list object is handed to the adapter once and is later cleared and
     * refilled in place, never reassigned.
     */
    private List<GroupParent> mDataList;
    /**
     * Either the joined or the recruit adapter, chosen in onCreateView. The callbacks only call
     * notifyDataSetChanged on it, so they work in either mode.
     */
    private RecyclerView.Adapter mAdapter;
    /**
     * Mode flag from the arguments. It decides the adapter, the loader, and whether a
     * NewGroupEvent triggers a reload.
     */
    private boolean isJoined;
    /**
     * Recruit-mode rows, filled by transformDateRecruit and given to LibDetailRecruitAdapter.
     */
    private List<GroupPage.GroupCompact> mRecruitDataList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for service creation, SharedPreferences and screen metrics. onCreateView needs it,
        // and it runs after onAttach.
        mContext = context;

    }

    /**
     * The mode and the book go into the arguments Bundle rather than fields, so they survive when
     * the system recreates the fragment.
     */
    public static LibDetailItemFragment newInstance(boolean isJoined, Book book) {

        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_JOINED, isJoined);
        args.putSerializable(EXTRA_BOOK, book);
        LibDetailItemFragment fragment = new LibDetailItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration covers the whole fragment life and is paired with unregister in onDestroy.
        // It happens in both modes, but a NewGroupEvent only runs loadJoinedGroup in joined mode.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 全部群组和我加入的群组 都用此 fragment
        View view = inflater.inflate(R.layout.fragment_lib_detail_classic_item, container, false);
        ButterKnife.bind(this, view);

        // Arguments are read here, so getArguments must be non-null, which holds when the fragment
        // comes from newInstance.
        isJoined = getArguments().getBoolean(EXTRA_IS_JOINED);
        // 传递过来的图书信息
        mBook = (Book) getArguments().getSerializable(EXTRA_BOOK);

        mDataList = new ArrayList<>();
        mRecruitDataList = new ArrayList<>();

        // The full display width in pixels decides the column count below.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = dm.widthPixels;

        GridLayoutManager layoutManager;
        // Three columns when the width in pixels exceeds dp2px(552) for this context, otherwise
        // two. For example, if dp2px gives 1104 on a device, a 1080 px wide screen gets two
        // columns.
        if (width > DensityUtil.dp2px(mContext, 552)) {
            layoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        } else {
            layoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        }
        mRecyclerView.setLayoutManager(layoutManager);

        // bookType must be set here, before loadOtherGroup runs below, because that request sends
        // it.
        if (BookType.CLASSIC.equals(mBook.getBookType())) {
            bookType = 1;
        } else {
            bookType = 0;
        }

        // Joined mode shows an empty view when nothing loads. Recruit mode never touches llEmpty.
        if (isJoined) {
            mAdapter = new LibDetailJoinedAdapter(mDataList);
            mRecyclerView.setAdapter(mAdapter);
            loadJoinedGroup();
        } else {
            mAdapter = new LibDetailRecruitAdapter(mRecruitDataList, this);
            mRecyclerView.setAdapter(mAdapter);

            loadOtherGroup();
        }

        return view;
    }


    /**
     * Classic books send "1" as the isClassic argument and every other type sends null. mBook must
     * already be set by onCreateView.
     */
    public void loadOtherGroup() {
        if (BookType.CLASSIC.equals(mBook.getBookType())) {
            loadOtherGroup(String.valueOf(1));
        } else {
            loadOtherGroup(null);
        }
    }

    /**
     * 1 for classic books and 0 otherwise, set in onCreateView.
     */
    private int bookType;

    /**
     * Sends the book id, a fixed 1000, isClassic, bookType and the id of the user stored as JSON
     * under ConstUtil.SP_USER.
     */
    public void loadOtherGroup(String isClassic) {
        // 获得群组服务对象
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, mContext);
        // 获取保存在 SP 中的用户
        String string = (String) SPUtil.get(mContext, ConstUtil.SP_USER, "");
        User user = new Gson().fromJson(string, User.class);

        Call<GroupPage> call = groupApi.getGroup(mBook.getId(), 1000, isClassic, bookType, user.getId());
        // enqueue returns at once. Retrofit on Android runs the callback on the main thread, so it
        // may touch the adapter directly.
        call.enqueue(new Callback<GroupPage>() {
            @Override
            public void onResponse(Call<GroupPage> call, Response<GroupPage> response) {
                if (response.isSuccessful()) {
                    // The list is cleared first because transformDateRecruit only appends. Without
                    // this, each reload would duplicate every group.
                    mRecruitDataList.clear();

                    // 群组信息 & 群组成员信息
                    GroupPage groupPage = response.body();
                    transformDateRecruit(groupPage);
                    // 刷新 adapter
                    mAdapter.notifyDataSetChanged();
                    LogUtils.i(TAG, "加载加入的群组成功 " + mDataList.toString());
                } else {
                    try {
                        LogUtils.i(TAG, "加载加入的群组失败 " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<GroupPage> call, Throwable t) {
                // A network failure only logs, leaving both the list and the view unchanged.
                LogUtils.i(TAG, "加载加入的群组失败 onFailure " + t.toString());
            }
        });
    }

    @Subscribe
    public void onSub(NewGroupEvent newGroupEvent) {
        // 收到新群组事件后 刷新 我加入的群组
        if (isJoined) {
            // Recruit mode ignores the event, so only the joined list is refreshed.
            loadJoinedGroup();
        }
    }

    /**
     * Fetches the BookDetail for this book and replaces mDataList with its group parents.
     */
    private void loadJoinedGroup() {
        // 获得群组服务对象
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, mContext);
        Call<BookDetail> call = groupApi.getGroupBookId(mBook.getId());
        call.enqueue(new Callback<BookDetail>() {
            @Override
            public void onResponse(Call<BookDetail> call, Response<BookDetail> response) {
                if (response.isSuccessful()) {
                    // 群组信息 & 群组成员信息
                    BookDetail bookDetail = response.body();
                    // A successful response with a null body leaves the current rows untouched.
                    if (bookDetail != null) {
                        mDataList.clear();
                        mDataList.addAll(bookDetail.getGroupParents());
                        // 刷新 adapter
                        mAdapter.notifyDataSetChanged();
                        LogUtils.i(TAG, "加载加入的群组成功 " + mDataList.toString());
                    }
                } else {
                    try {
                        LogUtils.i(TAG, "加载加入的群组失败 " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Runs after both a success and an HTTP error, but not after onFailure. For
                // example, a 404 on a list that was already empty shows the empty view.
                if (mDataList.size() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<BookDetail> call, Throwable t) {
                LogUtils.i(TAG, "加载加入的群组失败 onFailure " + t.toString());
            }
        });
    }

    /**
     * Builds an id-to-user map from the page context, then fills each group's creator name and
     * book name and appends the group to the recruit list. A later user with the same id replaces
     * an earlier one. Groups with no creatorId get no creator name; an unknown creator gets an
     * empty one. The book name always comes from the first book in the context, so that list
     * needs at least one entry.
     */
    private void transformDateRecruit(GroupPage groupPage) {

        // 清洗数据 匹配发起人名字
        Map<String, User> userMap = new HashMap<>();
        for (int i = 0; i < groupPage.getContext().getUsers().size(); i++) {
            User user = groupPage.getContext().getUsers().get(i);
            userMap.put(user.getId(), user);
        }

        // Groups keep the server's order, and each one is appended exactly once.
        for (int i = 0; i < groupPage.getContent().size(); i++) {
            GroupPage.GroupCompact groupCompact = groupPage.getContent().get(i);

            if (groupCompact.getCreatorId() != null) {
                User user = userMap.get(groupCompact.getCreatorId());
                if (user != null) {
                    groupCompact.setFaqiren(user.getNickname() != null ? user.getNickname() : user.getUsername());

                    String name = Utils.getUserName(user);
                    groupCompact.setFaqiren(name);
                } else {
                    groupCompact.setFaqiren("");
                }
            }

            // 书名
            groupCompact.setBookName(groupPage.getContext().getBooks().get(0).getTitle());

            mRecruitDataList.add(groupCompact);
        }
    }


    /**
     * Fills creator names on LibDetail items from the response's users. It tolerates a null
     * context: the map then stays empty, so every group that has a creatorId gets an empty name.
     * Items without a group or creatorId are left alone.
     */
    private void transformDate(LibDetail libDetail) {
        // 清洗数据 匹配发起人名字
        Map<String, User> userMap = new HashMap<>();
        if (libDetail.getContext() != null) {
            for (int i = 0; i < libDetail.getContext().getUsers().size(); i++) {
                User user = libDetail.getContext().getUsers().get(i);
                userMap.put(user.getId(), user);
            }
        }

        for (int i = 0; i < libDetail.getContent().size(); i++) {
            LibDetail.ContentBean contentBean = libDetail.getContent().get(i);

            if (contentBean.getGroup() != null && contentBean.getGroup().getCreatorId() != null) {
                User user = userMap.get(contentBean.getGroup().getCreatorId());
                if (user != null) {
                    // The nickname is used when present, otherwise the username.
                    contentBean.setFaqiren(user.getNickname() != null ? user.getNickname() : user.getUsername());
                } else {
                    contentBean.setFaqiren("");

                }

            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this unregister, EventBus would keep a reference to the destroyed fragment and
        // keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }


}
