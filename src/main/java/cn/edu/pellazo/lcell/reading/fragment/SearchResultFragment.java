/*
 * Shows the search results for one keyword in three sections: groups matched by name (and by
 * invite command when the search type is not 1), a single group found by its invite command, and
 * groups linked to a matching book name. Each load runs three requests one after another through
 * the shared GroupApi service. These requests append to groupEntities and bookEntities and set
 * mCommandGp and hasCommand, and the chain ends in uiRefresh, which shows or hides the sections
 * and advances the page counters. onStart and refresh reset and reload through clear and then
 * loadData, while load-more adds the next pages. Rows and the command card can open group details,
 * request membership or join by command.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.group.GroupParentDetailActivity;
import cn.edu.pellazo.lcell.reading.activity.group.JoinGroupApplyActivity;
import cn.edu.pellazo.lcell.reading.adapter.GroupAdapter;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.dialog.HintDialog;
import cn.edu.pellazo.lcell.reading.entity.Page;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupMember;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.event.JoinedSuccessEvent;
import cn.edu.pellazo.lcell.reading.util.ApiUtil;
import cn.edu.pellazo.lcell.reading.util.CallBack;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.view.BookCoverView;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;
import cn.edu.pellazo.lcell.reading.view.NoScrollListView;
import cn.edu.pellazo.lcell.reading.widget.CustomEmptyView;

import com.gallelio.api.ServiceGenerator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索页 点击SearchBtn后，显示的搜索页面中的搜索结果页
 */

public class SearchResultFragment extends Fragment {

    private static final String TAG = "SearchResultFragment";

    /**
     * Set in onAttach and cast to Activity in uiRefresh and joinGroup, so the host must be an
     * Activity.
     */
    private Context mContext;
    Unbinder unbinder;

    @BindView(R.id.tv_command)
    TextView mCommandTv;
    @BindView(R.id.ll_command_related)
    LinearLayout mCommandLl;//需要设置这个LinearLayout的显示与否
    @BindView(R.id.tv_groupname)
    TextView mGroupTv;
    @BindView(R.id.ll_groupname_related)
    LinearLayout mGroupLl;//需要设置这个LinearLayout的显示与否
    @BindView(R.id.tv_bookname)
    TextView mBookTv;
    @BindView(R.id.ll_bookname_related)
    LinearLayout mBookLl;//需要设置这个LinearLayout的显示与否

    //群组关联的listview
    @BindView(R.id.lv_group_related)
    NoScrollListView mGroupLv;
    /**
     * Passed to mGroupAdapter in initView and filled by the group search callback; clear empties
     * it.
     */
    GroupAdapter mGroupAdapter;
    List<GroupParent> groupEntities = new ArrayList<>();

    //书籍关联的listview
    @BindView(R.id.lv_book_related)
    NoScrollListView mBookLv;
    GroupAdapter mBookAdapter;
    List<GroupParent> bookEntities = new ArrayList<>();

    @BindView(R.id.empty)
    CustomEmptyView mEmptyView;

    /**
     * Last group found by invite command. It is read only while hasCommand is true, because clear
     * and failed lookups leave this field as it was.
     */
    GroupParent mCommandGp;
    @BindView(R.id.bcv_command_cover)
    BookCoverView bcvCommandCover;
    @BindView(R.id.tv_command_group_name)
    TextView tvCommandGroup;
    @BindView(R.id.tv_command_count)
    TextView tvCommandCount;
    @BindView(R.id.tv_command_creator)
    TextView tvCommandCreator;
    @BindView(R.id.btn_command_join)
    Button btCommandJoin;
    @BindView(R.id.ll_command_group)
    LinearLayout llCommandGroup;
    @BindView(R.id.sml_search_group)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Set only by the command lookup and by clear; uiRefresh uses it to decide both the command
     * section and the empty view.
     */
    boolean hasCommand = false;//是否有命令关联的邀请码加群行为

    private String keyword = "";
    /**
     * One-based page numbers for the next request, and the totals last reported by the server.
     * Totals start at 1, so the first load of a keyword always requests page 1 of both searches.
     */
    private int currentGroupPage=1;
    private int currentBookPage=1;
    private int totalGroupPage=1;
    private int totalBookPage=1;
    /**
     * True from the start of a group request until uiRefresh or clear, which stops a second chain
     * from overlapping the first.
     */
    private boolean isLoading;
    LoadingDialog dialogLoading;
    // 0 群组+邀请码， 1 书名
    private int mSearchType;
    /**
     * Created in loadData and reused by the command step and the book step.
     */
    GroupApi mService;
    /**
     * Holds whichever request of the chain is in flight so clear can cancel it; cancelled
     * callbacks return early, which ends the chain.
     */
    private Call<?> mCurrentCall;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        // Needs an arguments bundle; a missing key reads as 0, which is the group-plus-command
        // search.
        mSearchType = arguments.getInt("search_type");
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment starts, it drops earlier results and paging, cancels any pending
        // request and reloads from page 1.
        clear();
        loadData();
    }

    public void initView() {
        mEmptyView.setEmpty(R.drawable.icon_empty,"暂无数据");
        // The first callback requests membership without a command; the second opens the apply
        // screen with the group's name, its creator's display name and the group's id.
        mGroupAdapter = new GroupAdapter(groupEntities, mContext, new CallBack<GroupParent>() {
            @Override
            public void done(GroupParent result) {
                apply(result);//申请加入小组
            }
        }, new CallBack<GroupParent>() {
            @Override
            public void done(GroupParent result) {
                String bookTitle = result.getName();
                String creatorName = Utils.getUserName(result.getCreator());
                String creatorId = result.getId();
                JoinGroupApplyActivity.start(mContext, null, bookTitle, creatorName, creatorId);
            }
        });
        mGroupLv.setAdapter(mGroupAdapter);
        mGroupLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows with status 1 open the detail screen; a tap on a row with any other
                // status does nothing.
                if (groupEntities.get(position).getStatus() == 1)
                    GroupParentDetailActivity.start(mContext,
                            groupEntities.get(position).getId(), groupEntities.get(position).getCreatorId());
            }
        });

        // Same wiring as the group list, but over bookEntities.
        mBookAdapter = new GroupAdapter(bookEntities, mContext, new CallBack<GroupParent>() {
            @Override
            public void done(GroupParent result) {
                apply(result);
            }
        }, new CallBack<GroupParent>() {
            @Override
            public void done(GroupParent result) {
                String bookTitle = result.getName();
                String creatorName = Utils.getUserName(result.getCreator());
                String creatorId = result.getId();
                JoinGroupApplyActivity.start(mContext, null, bookTitle, creatorName, creatorId);
            }
        });
        mBookLv.setAdapter(mBookAdapter);
        mBookLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (bookEntities.get(position).getStatus() == 1)
                GroupParentDetailActivity.start(mContext,
                        bookEntities.get(position).getId(), bookEntities.get(position).getCreatorId());
            }
        });

        // Joins with the command string that came back with the looked-up group.
        btCommandJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //参与群组
                joinGroup(mCommandGp.getId(),mCommandGp.getCommand());

            }
        });
        // hasCommand is checked first because mCommandGp stays null until a lookup succeeds.
        llCommandGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到群组详情
                if(hasCommand && mCommandGp.getStatus()== 1)
                    GroupParentDetailActivity.start(mContext,
                            mCommandGp.getId(), mCommandGp.getCreatorId());
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Each load-more gesture runs the full chain for the next pages that uiRefresh
                // set.
                loadData();
            }
        });

        // One dialog instance is reused: loadData shows it and uiRefresh dismisses it.
        dialogLoading=new LoadingDialog.Builder(mContext).create("加载中");
    }

    /**
     * Request chain for one page: group search, then the invite-command lookup, then the book-name
     * search, then uiRefresh. uiRefresh is the only step that dismisses the dialog and, apart from
     * clear (which cancels the chain), resets isLoading. Every branch and failure path that is not
     * cancelled must therefore still reach it, or the fragment stays loading.
     */
    private void loadData(){
        // Nothing is requested until a non-empty keyword is set; a null or empty keyword leaves
        // the dialog hidden and isLoading unchanged.
        if(TextUtils.isEmpty(keyword))return;
        if(isLoading) {
            // A call made while a chain is running only shows the dialog again, and that chain
            // dismisses it when it reaches uiRefresh.
            dialogLoading.show();
            return;
        }
        if(currentGroupPage<=totalGroupPage){
            // Any search type other than 1 (book name) also searches by invite command.
            boolean isSearchCommand = mSearchType != 1;
            isLoading=true;
            dialogLoading.show();
            // A new service is made for each chain that searches groups. Later steps reuse it,
            // including chains that skip the group search because its pages are used up.
            mService = ServiceGenerator.createService(GroupApi.class, mContext);
            Call<Page<GroupParent>> groupCall = mService.getGroup(keyword, isSearchCommand,currentGroupPage);
            mCurrentCall = groupCall;
            groupCall.enqueue(new Callback<Page<GroupParent>>() {
                @Override
                public void onResponse(Call<Page<GroupParent>> call, Response<Page<GroupParent>> response) {
                    if (response.isSuccessful()) {
                        Page<GroupParent> body = response.body();
                        Log.d("SearchAcitivity", String.valueOf(body.getNumberOfElements()));
                        // The total is replaced on each successful page, so the limit follows the
                        // server's latest count.
                        totalGroupPage=body.getTotalPages();
                        if (body.getNumberOfElements() > 0) {
                            List<GroupParent> groups = body.getContent();
                            // Users and books come once per page in the context object, and
                            // convertGroupParent joins them into each group.
                            List<User> users = body.getContext().getUsers();
                            List<Book> books = body.getContext().getBooks();
                            for (GroupParent groupParent : groups) {
                                groupParent = convertGroupParent(groupParent, books, users);
                                groupEntities.add(groupParent);
                            }
                        }
                    } else {
                        // An error status still continues the chain, so the other searches run and
                        // uiRefresh still clears the loading state.
                        Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                        try {
                            LogUtils.i("SearchActivity", response.errorBody().string() + "\n code:" + response.code());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    loadDataCommand();
                }

                @Override
                public void onFailure(Call<Page<GroupParent>> call, Throwable t) {
                    // A cancel from clear ends the chain here; clear has already reset isLoading.
                    if (call.isCanceled()) return;
                    LogUtils.i("SearchActivity", t.toString());
                    Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                    loadDataCommand();
                }
            });
        }else {
            // Group pages are used up, so this load only repeats the command lookup and fetches
            // the next book page.
            loadDataCommand();
        }

    }

    /**
     * Looks up a single group by treating the keyword as an invite command. The result does not
     * depend on paging, so it is fetched again on every load and replaces the previous one.
     */
    private void loadDataCommand(){
        Call<GroupParent> commandCall = mService.getGroupToCommand(keyword);
        mCurrentCall = commandCall;
        commandCall.enqueue(new Callback<GroupParent>() {
            @Override
            public void onResponse(Call<GroupParent> call, Response<GroupParent> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // hasCommand becomes true only for a successful response with a body. An
                        // error status turns it off, while a network failure keeps its current
                        // value.
                        mCommandGp = response.body();
                        hasCommand = true;
                    } else {
                        hasCommand = false;
                    }
                } else {
                    hasCommand = false;
                }
                loadDataBookName();
            }

            @Override
            public void onFailure(Call<GroupParent> call, Throwable t) {
                if (call.isCanceled()) return;
                LogUtils.i("SearchActivity", t.toString());
                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                loadDataBookName();
            }
        });
    }

    private void loadDataBookName(){
        // The book search runs for every search type, but uiRefresh shows its section only for
        // type 1.
        if(currentBookPage<=totalBookPage){
            Call<Page<GroupParent>> bookCall = mService.getGroupToBook(keyword,currentBookPage);
            mCurrentCall = bookCall;
            bookCall.enqueue(new Callback<Page<GroupParent>>() {
                @Override
                public void onResponse(Call<Page<GroupParent>> call, Response<Page<GroupParent>> response) {
                    if (response.isSuccessful()) {
                        Page<GroupParent> body = response.body();
                        Log.d("SearchAcitivity", String.valueOf(body.getNumberOfElements()));
                        totalBookPage=body.getTotalPages();
                        if (body.getNumberOfElements() > 0) {
                            List<GroupParent> book = body.getContent();
                            List<User> users = body.getContext().getUsers();
                            List<Book> books = body.getContext().getBooks();
                            for (GroupParent groupParent : book) {
                                groupParent = convertGroupParent(groupParent, books, users);
                                bookEntities.add(groupParent);
                            }
                        }
                    } else {
                        Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                        try {
                            LogUtils.i("SearchActivity", response.errorBody().string() + "\n code:" + response.code());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                   uiRefresh();
                }

                @Override
                public void onFailure(Call<Page<GroupParent>> call, Throwable t) {
                    if (call.isCanceled()) return;
                    LogUtils.i("SearchActivity", t.toString());
                    Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                    uiRefresh();
                }
            });
        }else {
            uiRefresh();
        }
    }
    /**
     * Requests membership with a null command and copies the returned status into the same
     * GroupParent object held in the list. Both adapters are notified because the method does not
     * know which list the group came from.
     */
    private void apply(final GroupParent gp) {
        RetrofitHelper.getGroupAPI(mContext).postMembers(gp.getId(), null).enqueue(new retrofit2.Callback<GroupMember>() {
            @Override
            public void onResponse(Call<GroupMember> call, Response<GroupMember> response) {
                if (response.isSuccessful()) {
                    GroupMember body = response.body();
                    gp.setStatus(body.getStatus());
                    mBookAdapter.notifyDataSetChanged();
                    mGroupAdapter.notifyDataSetChanged();
                } else
                    ToastUtil.getInstance().showToast("申请加入群组失败");
            }

            @Override
            public void onFailure(Call<GroupMember> call, Throwable t) {
                ToastUtil.getInstance().showToast("申请加入群组失败");
            }
        });
    }

    /**
     * Clears the loading state first, then rebuilds the sections on the UI thread from the two
     * lists and the command result; runOnUiThread runs the block at once when it is already on
     * that thread.
     */
    void uiRefresh() {
        isLoading=false;
        dialogLoading.dismiss();
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every section starts hidden, so a smaller result set never leaves an earlier
                // section showing.
                try{
                    //首先对所有的显示都缩回不显示
                    mGroupLl.setVisibility(View.GONE);
                    mBookLl.setVisibility(View.GONE);
                    mCommandLl.setVisibility(View.GONE);
                /*
                 * 显示逻辑
                 */
                    //根据搜索结果显示或者隐藏对应的栏
                    //搜索结果为0：显示空视图
                    if(groupEntities.size()==0&&!hasCommand&&bookEntities.size()==0){
                        // Reached only when all three searches came back empty.
                        mEmptyView.setVisibility(View.VISIBLE);
                        mEmptyView.setEmpty(R.drawable.icon_empty,"未搜索到数据");
                    }else {
                        mEmptyView.setVisibility(View.GONE);
                    }

                    //有群组关联，显示群组栏
                    if (groupEntities.size() > 0) {
                        mGroupLl.setVisibility(View.VISIBLE);
                    }
                    //有命令关联，显示命令栏
                    if (hasCommand) {
                        mCommandLl.setVisibility(View.VISIBLE);
                        bcvCommandCover.setBookCover(mContext, mCommandGp);
                        tvCommandGroup.setText(mCommandGp.getName());
                        tvCommandCount.setText(mCommandGp.getMembersCount() + " 人");
                        tvCommandCreator.setText(ApiUtil.getName(mCommandGp.getCreator()));
                        // Status 1 gets a disabled, hidden button, and status 0 or 2 gets an
                        // enabled, visible one; any other status keeps the button's previous
                        // state.
                        if (mCommandGp.getStatus() == 1) {
                            btCommandJoin.setEnabled(false);
                            btCommandJoin.setBackgroundResource(R.drawable.shape_btn_gray_hollow);
                            btCommandJoin.setText("已加入");
                            btCommandJoin.setVisibility(View.GONE);
                        } else if (mCommandGp.getStatus() == 2 || mCommandGp.getStatus() == 0) {
                            btCommandJoin.setEnabled(true);
                            btCommandJoin.setBackgroundResource(R.drawable.shape_btn_blue_solid);
                            btCommandJoin.setText("立即加入");
                            btCommandJoin.setVisibility(View.VISIBLE);
                        }
                    }

                    //有书籍关联，显示书名栏
                    if (bookEntities.size() > 0&&mSearchType==1) {
                        // Book results are fetched for every search type but shown only for type
                        // 1.
                        mBookLl.setVisibility(View.VISIBLE);
                    }

                    mGroupAdapter.notifyDataSetChanged();
                    mBookAdapter.notifyDataSetChanged();
                    // Ends the load-more spinner whether or not more pages remain.
                    smartRefreshLayout.finishLoadMore();
                    // Page counters go up together, so an exhausted side moves past its total and
                    // is not fetched again. Example: group total 3 and book total 1 with both
                    // counters at 1 advances both counters to 2.
                    // When both are exhausted, load-more is turned off.
                    if(currentGroupPage>=totalGroupPage&& currentBookPage>=totalBookPage){
                        // Load-more stays off until clear calls setNoMoreData(false).
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }else if(currentGroupPage<totalGroupPage&& currentBookPage<totalBookPage){
                        currentGroupPage++;
                        currentBookPage++;
                    }else if(currentBookPage>=totalBookPage){
                        currentGroupPage++;
                        currentBookPage++;
                    }else {
                        currentBookPage++;
                        currentGroupPage++;
                    }
                }catch (Exception e){
                    // Any exception while updating the views is printed and swallowed, and the
                    // rest of this block, including the page counting, is skipped.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Joins a group by its id and invite command. On success it posts JoinedSuccessEvent on the
     * default EventBus and finishes the host Activity.
     */
    private void joinGroup(String groupId,String command) {

        GroupApi service = ServiceGenerator.createService(GroupApi.class, mContext);
        service.postMembers(groupId, command).enqueue(new Callback<GroupMember>() {
            @Override
            public void onResponse(Call<GroupMember> call, Response<GroupMember> response) {
                if (response.isSuccessful()) {
                    LogUtils.i(TAG, "加入群组成功 " + response.body());
                    Toast.makeText(mContext, R.string.toast_join_group_success, Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new JoinedSuccessEvent());
                    ((Activity) mContext).finish();
                } else {
                    // A 404 shows a hint dialog; other error statuses are only logged and show
                    // nothing to the user.
                    if (response.code() == 404) {
                        HintDialog.showDialog(mContext, R.string.toast_no_group_info, true);
                        LogUtils.i(TAG, "加入群组失败 code=404 未找到对应的群组信息");
                    } else {
                        try {
                            LogUtils.i(TAG, "加入群组失败 code=" + response.code() + " " + response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GroupMember> call, Throwable t) {
                LogUtils.i(TAG, "加入群组失败 onFailure " + t.toString());
                HintDialog.showDialog(mContext, R.string.toast_join_group_failure_retry, true);
            }
        });
    }

    /**
     * Fills in, in place, the creator and each sub-group's book from the page's lookup lists. An
     * item that is not found becomes an empty object, so the creator and every book are set to
     * non-null values.
     */
    private GroupParent convertGroupParent(GroupParent groupParent, List<Book> books, List<User> users) {
        User creator = ApiUtil.getUser(groupParent.getCreatorId(), users);
        if (creator == null) creator = new User();
        groupParent.setCreator(creator);
        for (Group g : groupParent.getGroups()) {
            Book book = ApiUtil.getBook(g.getBookId(), books);
            if (book == null) book = new Book();
            g.setBook(book);
        }
        return groupParent;
    }
    /**
     * Only stores the keyword; nothing is loaded until refresh or onStart runs.
     */
    public void setSearchKeyWord(String keyWord){
        keyword=keyWord;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * Runs the same reset and reload as onStart, but can be called from outside the fragment.
     */
    public void refresh(){
        clear();
        loadData();
    }
    /**
     * Resets results and paging and cancels any request in flight, but leaves mCommandGp as it
     * is. hasCommand = false is what keeps the old command group hidden.
     */
    public void clear(){
        // Only the latest request of the chain is cancelled; its callback sees isCanceled and
        // stops, so no later step runs.
        if(mCurrentCall!=null){
            mCurrentCall.cancel();
        }
        isLoading=false;
        // The layout field is null when the view is not bound, for example when clear runs before
        // onCreateView.
        if(smartRefreshLayout!=null){
            smartRefreshLayout.setNoMoreData(false);
        }
        groupEntities.clear();
        hasCommand=false;
        bookEntities.clear();
        // Totals go back to 1 so the next load requests page 1 of both searches.
        currentBookPage=1;
        currentGroupPage=1;
        totalBookPage=1;
        totalGroupPage=1;
    }
}
