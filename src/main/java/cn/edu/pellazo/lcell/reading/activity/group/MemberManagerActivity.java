/*
 * Shows the members of one group in a searchable list, with a menu for adding or deleting members.
 * onCreate reads the group id, creator and flags from the intent, builds the views and loads the
 * members from the server. transformData pairs each membership record with its user and keeps only
 * matched records. It sorts them by pinyin and fills mDatas and mUsers, which stay parallel: the
 * user at each index belongs to the record at that index. search filters mDatas into the parallel
 * mDatasSearched and mUsersSearched lists and points the adapter at them, while EventBus events
 * from other screens either reload everything or prune deleted members from all four lists.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.adapter.MembersManagerAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.common.HeaderItemDecoration;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.event.AddMembersEvent;
import cn.edu.pellazo.lcell.reading.entity.event.DelMemberEvent;
import cn.edu.pellazo.lcell.reading.entity.group.DelMemberEntity;
import cn.edu.pellazo.lcell.reading.entity.group.GroupMemberEntity;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.gallelio.api.ServiceGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 群组成员管理界面
 */
public class MemberManagerActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = MemberManagerActivity.class.getSimpleName();
    private MembersManagerAdapter mAdapter;
    private Toolbar mToolbar;
    private ImageView mIvMore;
    private EditText mEtSearch;
    private RecyclerView mRecyclerView;
    private HeaderItemDecoration mItemDecoration;

    private String mGroupId;
    private User mCreator;  //创建者
    /**
     * Membership records with their users, in sorted order once loaded; mUsers holds the same
     * users at the same indexes.
     */
    private List<DelMemberEntity> mDatas = new ArrayList<>();
    private List<User> mUsers = new ArrayList<>();

    /**
     * Current search matches, kept parallel like mDatas and mUsers; they are only used while the
     * search box holds text.
     */
    private List<DelMemberEntity> mDatasSearched = new ArrayList<>();
    private List<User> mUsersSearched = new ArrayList<>();

    private boolean isTeacher;
    private TextView tvTitle;
    private boolean isVisitor;

    /**
     * creator must not be null, since initView reads its id. It is put under the key "creatorId"
     * and read back with getSerializableExtra, so it travels as a Serializable.
     */
    public static void start(Context context, String groupId, User creator, boolean isTeacher , boolean isVisitor) {
        Intent intent = new Intent(context, MemberManagerActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("creatorId", creator);
        intent.putExtra("isTeacher", isTeacher);
        intent.putExtra("isVisitor",isVisitor);
        context.startActivity(intent);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_manager);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        // Registered here and unregistered in onDestroy, so add and delete events only arrive
        // while this screen exists.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        mGroupId = intent.getStringExtra("groupId");
        mCreator = (User) intent.getSerializableExtra("creatorId");
        isTeacher = intent.getBooleanExtra("isTeacher", false);
        isVisitor = intent.getBooleanExtra("isVisitor", false);
        // initView must run first, since initListener and loadMembers both use the views and
        // adapter it creates.
        initView();
        initListener();
        loadMembers();
    }

    private void initView() {
        mIvMore = findViewById(R.id.iv_more);
        mRecyclerView = findViewById(R.id.rv_members_manager);
        mEtSearch = findViewById(R.id.et_search);
        tvTitle = findViewById(R.id.tv_join_group_title);
        // The adapter gets mDatas and mUsers while they are still empty; transformData later fills
        // these same lists and then notifies it.
        mAdapter = new MembersManagerAdapter(mDatas, mGroupId, mUsers, mCreator.getId());
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // Status writes to tvTitle and mIvMore, so it must follow their lookups above.
        Status();

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        mIvMore.setOnClickListener(this);
        findViewById(R.id.iv_clear).setOnClickListener(this);

        // Returning false lets the key still reach the EditText; a search runs on each key press
        // as well as on each text change.
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    search();
                }
                return false;
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                search();
            }
        });
    }

    /**
     * Ranks the signed-in user's roles: 3 for either admin role, 2 for a teacher, otherwise 1. An
     * admin role wins wherever it appears, because once status is 3 the status < 2 test skips the
     * teacher check; e.g. roles [TEACHER, ADMIN] go 1, then 2, then 3. Ranks 2 and 3 show the
     * management title and the more button, and rank 1 shows the plain title and hides the button.
     */
    public void Status(){
        int status =1;
        List<String> mstrings = ApplicationUtil.getInstance().getUser_2().getRoles();
        for (String mrole:mstrings){
            if (mrole.equals(ConstUtil.ADMIN)||mrole.equals(ConstUtil.ADMIN_TENANT)){
                status = 3;
            }else {
                if (status<2){
                    if (mrole.equals(ConstUtil.TEACHER)){
                        status = 2;
                    }
                }
            }
        }
        Log.i("TAG", "Status: "+status);
        if (status ==3){
            tvTitle.setText("群组成员管理");
            mIvMore.setVisibility(View.VISIBLE);
        }else if (status ==2){
            tvTitle.setText("群组成员管理");
            mIvMore.setVisibility(View.VISIBLE);
        }else {
            tvTitle.setText("群组成员");
            mIvMore.setVisibility(View.GONE);
        }

    }

    /**
     * An empty query (after trimming) restores the full lists at once. Otherwise mDatas is
     * filtered on an IO thread, and the matches are applied on the main thread.
     */
    private void search() {
        String content = mEtSearch.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            mAdapter.setDatas(mDatas);
            mAdapter.setUsers(mUsers);
            // The old decoration is removed before a new one is added, so only one is attached and
            // it is built from the same users list the adapter shows.
            mRecyclerView.removeItemDecoration(mItemDecoration);
            mItemDecoration = new HeaderItemDecoration(MemberManagerActivity.this, mUsers);
            mRecyclerView.addItemDecoration(mItemDecoration);
            mAdapter.notifyDatasetChanged();
            return;
        }

        // Each search collects into its own lists and copies them into the result lists on
        // completion, so results from an earlier search never mix in.
        final List<DelMemberEntity> datasFound = new ArrayList<>();
        final List<User> usersFound = new ArrayList<>();
        Observable.from(mDatas)
                .filter(new Func1<DelMemberEntity, Boolean>() {
                    @Override
                    public Boolean call(DelMemberEntity entity) {
                        String username = Utils.getUserName(entity.getUser());
                        // Case-sensitive substring match on the name from Utils.getUserName, not
                        // on the pinyin.
                        if (username.contains(content))
                            return true;
                        else
                            return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DelMemberEntity>() {
                    @Override
                    public void onCompleted() {
                        // Drops stale results. If the box changed while this search ran, e.g. from
                        // "zh" to "zha", the older search stops here and the newer search's
                        // onCompleted updates the list.
                        if (!content.equals(mEtSearch.getText().toString().trim())) return;
                        mDatasSearched.clear();
                        mUsersSearched.clear();
                        mDatasSearched.addAll(datasFound);
                        mUsersSearched.addAll(usersFound);
                        mAdapter.setDatas(mDatasSearched);
                        mAdapter.setUsers(mUsersSearched);
                        mRecyclerView.removeItemDecoration(mItemDecoration);
                        mItemDecoration = new HeaderItemDecoration(MemberManagerActivity.this, mUsersSearched);
                        mRecyclerView.addItemDecoration(mItemDecoration);
                        mAdapter.notifyDatasetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "onError: 2");
                    }

                    @Override
                    public void onNext(DelMemberEntity s) {
                        Log.i(TAG, "onNext: ");
                        datasFound.add(s);
                        usersFound.add(s.getUser());
                    }
                });
    }

    /**
     * Retrofit's enqueue runs the request off the main thread and, on Android, delivers the
     * callback on the main thread, so transformData can touch the views directly.
     */
    private void loadMembers() {
        GroupApi api = ServiceGenerator.createService(GroupApi.class,this);
        Call<GroupMemberEntity> call = api.getMembers(mGroupId,1,400);
        call.enqueue(new Callback<GroupMemberEntity>() {
            @Override
            public void onResponse(Call<GroupMemberEntity> call, Response<GroupMemberEntity> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        GroupMemberEntity entity = response.body();
                        LogUtils.i(TAG,"删除群组成员中的成员列表："+entity.toString());
                        if (entity == null) return;
                        transformData(entity);
                    }
                } else {
                    // A non-success HTTP code logs the error body and shows a toast; the lists are
                    // left as they were.
                    try {
                        LogUtils.i(TAG, "请求出错 code = " + response.code() + "  body = " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(MemberManagerActivity.this, R.string.toast_net_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GroupMemberEntity> call, Throwable t) {
                LogUtils.i(TAG, "请求出错 onFailure " + t.toString());
                Toast.makeText(MemberManagerActivity.this, R.string.toast_net_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Indexes the returned users by id, then builds one DelMemberEntity per membership record. A
     * record whose user id has no matching user is skipped, so mDatas may end up shorter than
     * getContent(). The first loop sets a pinyin that the second loop recomputes in upper case for
     * the kept users, so sortList compares upper-case initials.
     */
    private void transformData(GroupMemberEntity entity) {
        Map<String, User> users = new HashMap<>();
        for (int i = 0; i < entity.getContext().getUsers().size(); i++) {
            User user = entity.getContext().getUsers().get(i);
            // If an id repeats, the last user put wins.
            users.put(user.getId(), user);

            String s = Utils.getUserName(user);
            s = Utils.getAlpha(s);
            user.setUsernamepinyin(s);
        }

        for (int i = 0; i < entity.getContent().size(); i++) {
            DelMemberEntity delEntity = new DelMemberEntity(false, entity.getContent().get(i), users.get(entity.getContent().get(i).getUserId()));
            if (delEntity.getUser() != null) {
                String s = Utils.getUserName(delEntity.getUser());
                s = Utils.getAlpha(s);
                s = s.toUpperCase();
                delEntity.getUser().setUsernamepinyin(s);

                mDatas.add(delEntity);
            }
        }
        // sortList also builds mUsers from the sorted mDatas, so the decoration below has to be
        // created after it to see the final users.
        sortList();

        mItemDecoration = new HeaderItemDecoration(MemberManagerActivity.this, mUsers);
        mRecyclerView.addItemDecoration(mItemDecoration);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sorts mDatas by the first character of each pinyin. Empty strings go last. Two letters are
     * compared by code, so "A" comes before "B" and "Z" before "a", and a letter comes after any
     * non-letter. Two digits compare by value. A digit comes before a non-digit. Any other pair
     * counts as equal, and the sort is stable, so those keep their input order.
     */
    private List<User> sortList() {
        Collections.sort(mDatas, new Comparator<DelMemberEntity>() {
            @Override
            public int compare(DelMemberEntity o1, DelMemberEntity o2) {
                String l = o1.getUser().getUsernamepinyin();
                String r = o2.getUser().getUsernamepinyin();
                if (l.length() == 0 && r.length() == 0)
                    return 0;
                if (l.length() == 0)
                    return 1;
                if (r.length() == 0)
                    return -1;
                char lc = l.charAt(0);
                char rc = r.charAt(0);
                if (Character.isLetter(lc) && Character.isLetter(rc)) {
                    return Character.compare(lc, rc);
                } else if (Character.isLetter(lc) || Character.isLetter(rc)) {
                    return Character.isLetter(lc) ? 1 : -1;
                } else if (Character.isDigit(lc) && Character.isDigit(rc)) {
                    return Character.compare(lc, rc);
                } else if (Character.isDigit(lc) || Character.isDigit(rc)) {
                    if (Character.isDigit(lc) && !Character.isDigit(rc))
                        return -1;
                    if (!Character.isDigit(lc) && Character.isDigit(rc))
                        return 1;
                    return Character.compare(lc, rc);
                } else
                    return 0;
            }
        });

        // mUsers is appended to here in sorted order, so it must be empty beforehand; onAddMembers
        // clears it before reloading. The "#" rewrite comes after sorting, so the sort still used
        // each original first character; e.g. a pinyin "7ABC" sorts among the digits and is then
        // shown as "#".
        for (DelMemberEntity delEntity : mDatas) {
            User user = delEntity.getUser();
            mUsers.add(user);
            String s = user.getUsernamepinyin();
            if (s.length() != 0) {
                if (!Character.isLetter(s.charAt(0)))
                    user.setUsernamepinyin("#");
            } else
                user.setUsernamepinyin("#");
        }
        return mUsers;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                showSettingDialog(v);
                break;
            // Clearing the text fires afterTextChanged, and the search it runs with an empty query
            // restores the full list.
            case R.id.iv_clear:
                mEtSearch.setText("");
                break;
        }
    }

    /**
     * Shows a full-size focusable popup below the more button; tapping its background dismisses
     * it. Both actions also dismiss it, and in visitor mode they show a toast instead of opening
     * the next screen.
     */
    private void showSettingDialog(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_members_manager, null, false);
        PopupWindow popupWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        RelativeLayout rootView = (RelativeLayout) contentView.findViewById(R.id.rl_root);
        TextView tvAdd = (TextView) contentView.findViewById(R.id.tv_add);
        TextView tvDel = (TextView) contentView.findViewById(R.id.tv_del);

        tvAdd.setCompoundDrawablePadding(DensityUtil.dp2px(this, 15));
        tvDel.setCompoundDrawablePadding(DensityUtil.dp2px(this, 15));

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVisitor){
                    Toast.makeText(MemberManagerActivity.this, "游客模式暂不支持添加群成员", Toast.LENGTH_SHORT).show();
                }else {
                    // Passes the full mUsers list, not the search results.
                    AddMembersActivity.start(MemberManagerActivity.this,mGroupId, mUsers);
                }
                popupWindow.dismiss();
            }
        });

        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVisitor){
                    Toast.makeText(MemberManagerActivity.this, "样例数据不可编辑", Toast.LENGTH_SHORT).show();
                }else {
                    DeleteMemberActivity.start(MemberManagerActivity.this, mGroupId, mCreator);
                }
                popupWindow.dismiss();
            }
        });

        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
        popupWindow.showAsDropDown(view);
    }


    /**
     * Clears all four lists and detaches the decoration, then reloads; transformData refills the
     * lists and attaches a new decoration. The search text is left as it is.
     */
    @Subscribe
    public void onAddMembers(AddMembersEvent event) {
        mDatasSearched.clear();
        mDatas.clear();
        mUsersSearched.clear();
        mUsers.clear();
        mRecyclerView.removeItemDecoration(mItemDecoration);

        loadMembers();
    }

    @Subscribe
    public void onDelMembers(DelMemberEvent event) {
        // getMemberIds is a comma-separated list such as "a,b". Each id is matched against a
        // record's membership id (getContent().getId()), not its user id, and removes at most one
        // record.
        String s = event.getMemberIds();

        String content = mEtSearch.getText().toString().trim();
        String[] ids = s.split(",");
        for (String id : ids) {
            for (DelMemberEntity entity : mDatas) {
                if (TextUtils.equals(entity.getContent().getId(), id)) {
                    // While a search is active, the search results are pruned as well as mDatas
                    // and mUsers.
                    if (!TextUtils.isEmpty(content)) {
                        mDatasSearched.remove(entity);
                        mUsersSearched.remove(entity.getUser());
                    }
                    mDatas.remove(entity);
                    mUsers.remove(entity.getUser());
                    // Leaving the inner loop right after the removal keeps the for-each iterator
                    // from advancing over the changed list, which would throw
                    // ConcurrentModificationException.
                    break;
                }
            }
        }

        // The decoration is rebuilt from whichever users list the adapter currently shows, chosen
        // by whether the search box is empty.
        mRecyclerView.removeItemDecoration(mItemDecoration);
        if (TextUtils.isEmpty(content)) {
            mItemDecoration = new HeaderItemDecoration(MemberManagerActivity.this, mUsers);
        } else {
            mItemDecoration = new HeaderItemDecoration(MemberManagerActivity.this, mUsersSearched);
        }
        mRecyclerView.addItemDecoration(mItemDecoration);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
