/*
 * Screen that lets the user pick people and add them to the group whose id arrives in the starting
 * intent. When the signed-in user's source is "andedu", it hides the search bar, loads the first
 * class's members through HeEduApi and lists those not already in the passed member list.
 * Otherwise it lists the results of a keyword search through GroupApi, sorted and grouped under
 * headers. Both modes fill the single mList that backs the adapter, and the add button sends the
 * checked entries through addMemberNet. On success the sent entries are dropped from the list and
 * an AddMembersEvent is posted on the default EventBus.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.adapter.AddMembersAdapter;
import cn.edu.pellazo.lcell.reading.api.SimpleRetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.HeEduApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.common.HeaderItemDecoration;
import cn.edu.pellazo.lcell.reading.entity.AccessTokenEntity;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.bean.HeClassUser;
import cn.edu.pellazo.lcell.reading.entity.bean.HeClassUserBack;
import cn.edu.pellazo.lcell.reading.entity.bean.HeUser;
import cn.edu.pellazo.lcell.reading.entity.event.AddMembersEvent;
import cn.edu.pellazo.lcell.reading.entity.group.AddMemberEntity;
import cn.edu.pellazo.lcell.reading.entity.group.SearchEntity;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddMembersActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AddMembersActivity";
    /**
     * Intent extra keys written by start and read back in onCreate.
     */
    public static final String EXTRA_GROUP_ID = "groupid";
    public static final String EXTRA_USER_LIST = "user_list";
    private RecyclerView mRecyclerView;
    /**
     * Shared backing list for the adapter; it is created in initView, then cleared, appended to,
     * sorted and trimmed in place, so the adapter always sees the same instance.
     */
    private List<AddMemberEntity> mList;
    private Toolbar mToolbar;
    private AddMembersAdapter mAdapter;
    private EditText mInputEt;
    private TextView mAddTv;
    private RelativeLayout rlSearch;
    private TextView mSearchTv;
    private ImageView mCancelIv;
    private String mGroupId;
    /**
     * Members already in the group, taken from the intent; only updateHeUsers reads it, to leave
     * them out of the class list.
     */
    private List<User> mHasList;
    /**
     * Header decoration built from the last sorted list; the old one is removed before a new one
     * is added, because every decoration attached to a RecyclerView is drawn.
     */
    private HeaderItemDecoration mItemDecoration;
    private TextView mNotFoundTv;
    private ImageView mEmptyView;

    /**
     * True when the user's source is "andedu"; it chooses the class-list flow over keyword search
     * and decides the request shape in addMember and addMemberNet.
     */
    private boolean isHeUser;


    /**
     * Launch helper; the list is cast to Serializable, so it must be a serializable implementation
     * such as ArrayList, or the cast throws.
     */
    public static void start(Context context, String groupId, List<User> userList) {
        Intent starter = new Intent(context, AddMembersActivity.class);
        starter.putExtra(EXTRA_GROUP_ID, groupId);
        starter.putExtra(EXTRA_USER_LIST, (Serializable) userList);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_members);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        // initView must run first because it creates mList, which the adapter below wraps; in the
        // "andedu" case it also starts the class request, whose callback relies on mHasList and
        // mAdapter, which are only set later in this method.
        initView();
        initListener();
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mGroupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        // Unchecked cast back to the list that start wrote into the intent.
        mHasList = (List<User>) getIntent().getSerializableExtra(EXTRA_USER_LIST);
        mAdapter = new AddMembersAdapter(mList, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AddMembersActivity.this,
                LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        mInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // A search runs only for the keyboard's search action; returning false also leaves
                // the event to the editor's default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    searchMembers(getInput());
                }
                return false;
            }
        });
    }

    private void initView() {
        mList = new ArrayList<>();
        mToolbar = (Toolbar) findViewById(R.id.tb_join_group_activity);
        mAddTv = (TextView) findViewById(R.id.tv_add_member);
        mAddTv.setOnClickListener(this);
        mInputEt = (EditText) findViewById(R.id.et_search_members);
        mCancelIv = (ImageView) findViewById(R.id.iv_add_member_cancel);
        mSearchTv = (TextView) findViewById(R.id.tv_add_member_search);
        mCancelIv.setOnClickListener(this);
        mSearchTv.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_add_members);
        mNotFoundTv = (TextView) findViewById(R.id.tv_add_member_notfound);
        mEmptyView = (ImageView) findViewById(R.id.iv_empty);


        rlSearch = (RelativeLayout) findViewById(R.id.rl_add_member_search);
        // Reads the user's source once; for "andedu" the search row is hidden and the class list
        // is requested right away instead of waiting for a keyword.
        String source = ApplicationUtil.getInstance().getUser_2().getSource();
        if ("andedu".equals(source)) {
            isHeUser = true;
            rlSearch.setVisibility(View.GONE);
            getHeClassUser();
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_member:
                addMember();
                break;

            case R.id.iv_add_member_cancel:
                // Clearing the box hides the not-found hint but keeps the current results listed.
                mInputEt.setText("");
                mNotFoundTv.setVisibility(View.GONE);
                break;

            case R.id.tv_add_member_search:
                searchMembers(getInput());
                break;

            default:
                break;
        }
    }

    private void searchMembers(String keyWord) {
        hideSoftInput();
        // An empty or whitespace-only keyword (getInput trims) only shows a toast, and the
        // previous results stay on screen.
        if (TextUtils.isEmpty(keyWord)) {
            ToastUtil.getInstance().showToast("请输入关键字");
            return;
        }
        // Old results and their header decoration are cleared before the request, so a failed or
        // empty search leaves the list blank rather than stale.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        if (mItemDecoration != null) {
            mRecyclerView.removeItemDecoration(mItemDecoration);
        }
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);
        groupApi.searchMembers(1000, keyWord, mGroupId).enqueue(new Callback<SearchEntity>() {
            @Override
            public void onResponse(Call<SearchEntity> call, Response<SearchEntity> response) {
                if (response.isSuccessful()) {
                    SearchEntity searchEntity = response.body();
                    LogUtils.i(TAG, "搜索到的数据为：" + searchEntity.toString());
                    int totalElements = searchEntity.getContent().size();
                    // Zero matches show the not-found hint and stop here; otherwise both the empty
                    // image and the hint are hidden before the list is filled.
                    if (totalElements <= 0) {
                        mNotFoundTv.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                        mNotFoundTv.setVisibility(View.GONE);
                    }

                    for (int i = 0; i < searchEntity.getContent().size(); i++) {
                        User user = searchEntity.getContent().get(i);
                        String userName = Utils.getUserName(user);
                        Log.i(TAG, "onResponse: username = " + userName + " position = " + i);
                        // Each user gets an upper-cased sort key from Utils.getAlpha of the
                        // display name; sortlist orders by this key and may rewrite it to "#".
                        user.setUsernamepinyin(Utils.getAlpha(userName).toUpperCase());
                        AddMemberEntity entity = new AddMemberEntity(false, user);
                        mList.add(entity);
                    }
                    // Sorting reorders mList itself, so the adapter rows and the user list handed
                    // to the new decoration share one order.
                    List<User> list = sortlist();
                    mItemDecoration = new HeaderItemDecoration(AddMembersActivity.this, list);
                    mRecyclerView.addItemDecoration(mItemDecoration);
                    mAdapter.notifyDataSetChanged();
                } else {
                    try {
                        // Unsuccessful responses are only logged; unlike onFailure, no toast is
                        // shown.
                        LogUtils.i(TAG, "出错了：code=" + response.code() + "  " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchEntity> call, Throwable t) {
                LogUtils.i(TAG, "onFailure  " + t.toString());
                ToastUtil.getInstance().showToast("搜索失败");
            }
        });
    }

    /**
     * Class members returned for the He user; getHeClassUser sets it and updateHeUsers reads it.
     */
    private List<HeClassUser.UserVo> mUserVoList;

    private void getHeClassUser() {
        HeUser heUser = ApplicationUtil.getInstance().getHeUser();
        AccessTokenEntity accessToken = heUser.getAccessToken();
        String userid = heUser.getId();
        // Only the first class of the He user is queried, so get(0) needs at least one class.
        String classId = heUser.getClasses().get(0).getId();
        // This API is built against the He base URL with the He access token, apart from the
        // GroupApi services used for searching and adding.
        HeEduApi heUserApi = SimpleRetrofitHelper.createApi(HeEduApi.class, ServiceGenerator.getHeUrl(),
                this, accessToken);
        Call<HeClassUserBack> classUser = heUserApi.getHeClassUser(userid, classId, 1);
        classUser.enqueue(new Callback<HeClassUserBack>() {
            @Override
            public void onResponse(Call<HeClassUserBack> call, Response<HeClassUserBack> response) {
                if (response.isSuccessful()) {
                    HeClassUserBack body = response.body();
                    // A successful response with a null body or inner body throws here; a failed
                    // response only shows a toast.
                    HeClassUser heClassUser = body.getBody().getList().get(0);
                    // Only the first entry of the returned list is used; its user list becomes the
                    // candidate list.
                    mUserVoList = heClassUser.getUserVo();
                    updateHeUsers();
                } else {
                    LogUtils.i(TAG, "获取班级成员失败 code=" + response.code());
                    ToastUtil.getInstance().showToast("获取班级成员失败");
                }
            }

            @Override
            public void onFailure(Call<HeClassUserBack> call, Throwable t) {
                LogUtils.i(TAG, "获取班级成员失败 onFailure " + t.toString());
                ToastUtil.getInstance().showToast("获取班级成员失败");
            }
        });

    }

    private void updateHeUsers() {
        // Existing members are indexed by their social source id, so each class member can be
        // matched by its userId with one lookup; a duplicate source id just overwrites the earlier
        // entry and does not change the result.
        HashMap<String, User> map = new HashMap<>();
        for (User user : mHasList) {
            String id = user.getUserSocialInfo().getSourceId();
            map.put(id, user);
        }


        for (HeClassUser.UserVo userVo : mUserVoList) {
            if (!map.containsKey(userVo.getUserId())) {
                // Only class members not yet in the group are listed; the built User carries just
                // a name and a photo, and the raw UserVo is kept on the entity for objectToMap
                // when adding.
                User user = new User();
                user.setUsername(userVo.getNickName());
                user.setPhotoUrl(userVo.getHeadUrl());

                AddMemberEntity entity = new AddMemberEntity(false, user);
                entity.setHeUserVo(userVo);
                mList.add(entity);
            }
        }

        // Entries are appended without clearing mList first; an empty result shows the not-found
        // hint instead of refreshing the adapter.
        if (mList.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
            mNotFoundTv.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        } else {
            mNotFoundTv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Orders mList in two passes and returns its users for the header decoration. The first pass
     * sorts by the whole key, ignoring case. Collections.sort is stable, so the second pass, which
     * compares only the first character, keeps that order among ties. Example with the keys "B2",
     * "a", "3X", "#": pass one gives "#", "3X", "a", "B2". Pass two puts digits before other
     * symbols, those before letters, and letters in char-code order, giving "3X", "#", "B2", "a".
     */
    @NonNull
    private List<User> sortlist() {
        Collections.sort(mList, new Comparator<AddMemberEntity>() {
            @Override
            public int compare(AddMemberEntity addMemberEntity, AddMemberEntity t1) {
                return addMemberEntity.getContent().getUsernamepinyin().compareToIgnoreCase(t1.getContent().getUsernamepinyin());
            }
        });


        Collections.sort(mList, new Comparator<AddMemberEntity>() {
            @Override
            public int compare(AddMemberEntity o1, AddMemberEntity o2) {
                String username1 = o1.getContent().getUsernamepinyin();
                String username2 = o2.getContent().getUsernamepinyin();
                int len1 = username1.length();
                int len2 = username2.length();
                // An empty key sorts first; two empty keys compare equal.
                if (len1 == 0 && len2 == 0) {
                    return 0;
                } else if (len1 == 0) {
                    return -1;
                } else if (len2 == 0) {
                    return 1;
                }
                char c1 = username1.charAt(0);
                char c2 = username2.charAt(0);
                // Two letters are ordered by raw char codes; a letter sorts after any non-letter,
                // so digits and symbols come before letters.
                if (Character.isLetter(c1) && Character.isLetter(c2)) {
                    return Character.compare(c1, c2);
                } else if (Character.isLetter(c1) || Character.isLetter(c2)) {
                    return Character.isLetter(c1) ? 1 : -1;
                } else if (Character.isDigit(c1) && Character.isDigit(c2)) {
                    // When both keys start with digits, they are ordered by code, so '1' comes
                    // before '9'.
                    return Character.compare(c1, c2);
                } else if (!Character.isDigit(c1) && !Character.isDigit(c2)) {
                    // 都不是英文字母且不是数字
                    return 0;
                } else if (Character.isDigit(c1) && !Character.isDigit(c2)) {
                    // A digit sorts before any other non-letter symbol.
                    return -1;
                } else if (!Character.isDigit(c1) && Character.isDigit(c2)) {
                    return 1;
                } else {
                    return Character.compare(c1, c2);
                }
            }
        });

        // Builds the user list in sorted order, then replaces the key of any user whose key starts
        // with a non-letter by "#", so those users share one key; empty keys stay as they are.
        // This runs after sorting, so later re-sorts see "#" for those users.
        List<User> list = new ArrayList<>();
        for (AddMemberEntity entity : mList) {
            User user = entity.getContent();
            list.add(user);
            String username = user.getUsernamepinyin();
            int len1 = username.length();
            if (len1 == 0) {
            } else {
                char ch = username.charAt(0);
                if (!Character.isLetter(ch)) {
                    user.setUsernamepinyin("#");
                }
            }

        }
        return list;
    }

    /**
     * Returns the search box text with surrounding whitespace trimmed, so whitespace-only input
     * counts as empty in searchMembers.
     */
    public String getInput() {
        String trim = mInputEt.getText().toString().trim();
        LogUtils.i(TAG, "输入的内容为：" + trim);
        return trim;
    }

    private void addMember() {
        if (mList == null) {
            ToastUtil.getInstance().showToast(getString(R.string.toast_no_members));
            return;
        }
        // A list with no entries, like one with no checked entries below, only shows the
        // no-members toast.
        int size = mList.size();
        if (size == 0) {
            ToastUtil.getInstance().showToast(getString(R.string.toast_no_members));
            return;
        }

        // memberId has one slot per list entry, indexed like mList; only checked entries fill
        // their slot with the user id, and the rest stay null.
        String[] memberId = new String[size];
        List<Map<String, String>> maps = new ArrayList<>();
        boolean hasChecked = false;
        for (int i = 0; i < size; i++) {
            AddMemberEntity entity = mList.get(i);
            if (entity.isChecked()) {

                memberId[i] = entity.getContent().getId();

                // In the He flow, each checked entry's UserVo is flattened into a string map for
                // the JSON body.
                if (isHeUser) {
                    maps.add(objectToMap(entity.getHeUserVo()));
                }

                hasChecked = true;
            }
        }

        if (hasChecked) {
            // The search flow sends the id array with a null map list; the He flow sends a
            // one-element array holding an empty string plus the collected maps.
            if (!isHeUser) {
                addMemberNet(mGroupId, memberId, null);
            } else {
                String[] strings = {""};
                addMemberNet(mGroupId, strings, maps);
            }
        } else {
            ToastUtil.getInstance().showToast(getString(R.string.toast_no_members));
            return;
        }

    }


    /**
     * Copies each field declared on the object's own class, static ones included but not inherited
     * ones, into a name-to-string map, skipping a field named "platFromList". Values go through
     * String.valueOf, so a null field becomes the text "null" and an int 5 becomes "5"; a field
     * that cannot be read maps to a real null. A null obj throws at getClass.
     */
    public Map<String, String> objectToMap(Object obj) {
        Map<String, String> map = new HashMap<>();
        Class<?> cla = obj.getClass();
        Field[] field = cla.getDeclaredFields();
        for (Field f : field) {
            // setAccessible lets private fields be read.
            f.setAccessible(true);
            String name = f.getName();
            if (name.equals("platFromList"))
                continue;
            String obj2;
            try {
                obj2 = String.valueOf(f.get(obj));
            } catch (IllegalAccessException e) {
                obj2 = null;
                e.printStackTrace();
            }
            map.put(name, obj2);
        }
        return map;
    }

    /**
     * Posts the chosen members to the group and, on success, updates the list in place. The maps
     * list is serialized with Gson as the request body; Gson turns a null list into the text
     * "null", which is what the search flow sends.
     */
    private void addMemberNet(String groupId, String[] memberId, List<Map<String, String>> maps) {
        Gson gson = new Gson();
        String json = gson.toJson(maps);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);
        groupApi.addMember(groupId, memberId, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String string = null;
                    try {
                        // The body is read to a string only for the log line below; a read error
                        // leaves it null.
                        string = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Removes checked entries by index; after each removal, i and size both step
                    // back, so the element shifted into slot i is checked too. Example: of four
                    // entries, with 1 and 2 checked, removing index 1 moves the old index 2 there;
                    // i returns to 1, that entry is removed too, and two entries remain.
                    int size = mList.size();
                    for (int i = 0; i < size; i++) {
                        AddMemberEntity entity = mList.get(i);
                        if (entity.isChecked()) {
                            mList.remove(i);
                            i--;
                            size--;
                        }
                    }
                    // Only the search flow re-sorts and rebuilds the headers; updateHeUsers never
                    // sets sort keys or adds a decoration.
                    if (!isHeUser) {
                        mRecyclerView.removeItemDecoration(mItemDecoration);
                        List<User> list = sortlist();
                        mItemDecoration = new HeaderItemDecoration(AddMembersActivity.this, list);
                        mRecyclerView.addItemDecoration(mItemDecoration);
                    }
                    mAdapter.notifyDataSetChanged();
                    LogUtils.i(TAG, "添加成员成功 memberId=" + memberId + string);
                    ToastUtil.getInstance().showToast("添加成功");
                    // Other EventBus subscribers are told that members were added.
                    EventBus.getDefault().post(new AddMembersEvent());
                } else {
                    try {
                        LogUtils.i(TAG, "添加成员失败 memberId=" + memberId + "  code=" + response.code() + " " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ToastUtil.getInstance().showToast(getString(R.string.toast_add_failure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.i(TAG, "添加成员失败 onFailure " + t.toString());
                ToastUtil.getInstance().showToast(getString(R.string.toast_add_failure));
            }
        });
    }


    /**
     * Variant that sends only the JSON map list, with no id array, through the two-argument
     * GroupApi.addMember. On success it removes the checked entries the same way, then re-sorts
     * and rebuilds the header decoration whatever the mode, and posts the same AddMembersEvent.
     */
    private void addMemberNet(String groupId, List<Map<String, String>> maps) {
        Gson gson = new Gson();
        String json = gson.toJson(maps);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);
        groupApi.addMember(groupId, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The body is read and discarded.
                        response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    int size = mList.size();
                    for (int i = 0; i < size; i++) {
                        AddMemberEntity entity = mList.get(i);
                        if (entity.isChecked()) {
                            mList.remove(i);
                            i--;
                            size--;
                        }
                    }
                    mRecyclerView.removeItemDecoration(mItemDecoration);
                    List<User> list = sortlist();
                    mItemDecoration = new HeaderItemDecoration(AddMembersActivity.this, list);
                    mRecyclerView.addItemDecoration(mItemDecoration);
                    mAdapter.notifyDataSetChanged();
                    ToastUtil.getInstance().showToast("添加成功");
                    EventBus.getDefault().post(new AddMembersEvent());
                } else {
                    try {
                        LogUtils.i(TAG, "  code=" + response.code() + " " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ToastUtil.getInstance().showToast(getString(R.string.toast_add_failure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.i(TAG, "添加成员失败 onFailure " + t.toString());
                ToastUtil.getInstance().showToast(getString(R.string.toast_add_failure));
            }
        });
    }
}
