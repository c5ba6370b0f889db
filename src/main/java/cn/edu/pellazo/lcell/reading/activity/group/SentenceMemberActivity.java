/*
 * Lists a group's members and lets the user search them by keyword on the server. onCreate binds
 * the views and builds the adapter over userList. It then reads the group id and requests the
 * members. Each response refills userList in place and notifies the adapter, while mDatas keeps a
 * reference to the latest user list. A search action in the text field sends the keyword and shows
 * the empty view when nothing matches. Tapping a row opens SentencePersonalActivity for that user.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.list.MemberListAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.group.DelMemberEntity;
import cn.edu.pellazo.lcell.reading.entity.group.GroupMemberEntity;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.gallelio.api.ServiceGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SentenceMemberActivity extends BaseActivity {

    private static final String TAG = SentenceMemberActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_sentence_search)
    EditText mEtSearch;
    @BindView(R.id.lv_sentence_member)
    ListView lvMember;
    @BindView(R.id.tv_member_empty)
    TextView tvEmpty;

    private Context mContext;
    private String mGroupId;
    private MemberListAdapter mAdapter;
    /**
     * Holds the user list from the most recent successful load or search. It is replaced by
     * reference, not copied into.
     */
    private List<User> mDatas = new ArrayList<>();

    /**
     * The list the adapter was built on. It is always cleared and refilled in place, so the
     * adapter keeps seeing the same list object.
     */
    private List<User> userList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentence_member);
        ButterKnife.bind(this);

        mContext = this;

        initView();
        initData();
    }

    private void initView() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        mAdapter = new MemberListAdapter(mContext, R.layout.item_sentence_member, userList);
        lvMember.setAdapter(mAdapter);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getMemberSearch(mEtSearch.getText().toString());
                    hideSoftInput();
                }
                // Returning false leaves the action unconsumed, so the framework may still apply
                // its default handling after the search.
                return false;
            }
        });
        lvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes userList directly, because this ListView has no header view.
                SentencePersonalActivity.actionStart(SentenceMemberActivity.this, 1, userList.get(position).getId());
            }
        });
    }

    private void initData() {

        // The id must be set before loadMembers, since both the request and later searches send
        // it.
        mGroupId = getIntent().getStringExtra("group_id");
        loadMembers();
    }

    private void loadMembers() {
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);
        Call<GroupMemberEntity> call = groupApi.getMembers(mGroupId, 1, 400);
        call.enqueue(new Callback<GroupMemberEntity>() {
            @Override
            public void onResponse(Call<GroupMemberEntity> call, Response<GroupMemberEntity> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        GroupMemberEntity data = response.body();
                        // If any level is missing, the current list is left as it was. Unlike a
                        // search, this path never changes the empty view.
                        if (data != null && data.getContext() != null && data.getContext().getUsers() != null) {
                            mDatas = data.getContext().getUsers();
                            // Cleared only after the data is known to be present, so a bad body
                            // keeps the previous rows.
                            userList.clear();
                            userList.addAll(data.getContext().getUsers());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    try {
                        // Reading errorBody can throw IOException, which is only printed; the
                        // toast below still shows either way.
                        LogUtils.i("SentenceMemberLog", "请求出错 code = " + response.code() + "  body = " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(mContext, R.string.toast_net_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GroupMemberEntity> call, Throwable t) {
                Toast.makeText(mContext, R.string.toast_net_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getMemberSearch (String keyword) {
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);
        Call<GroupMemberEntity> call = groupApi.getMembersSearch(mGroupId, keyword);
        call.enqueue(new Callback<GroupMemberEntity>() {
            @Override
            public void onResponse(Call<GroupMemberEntity> call, Response<GroupMemberEntity> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        GroupMemberEntity data = response.body();
                        // Cleared before the null checks, so a reply with no users empties the
                        // list and the empty view appears.
                        userList.clear();
                        if (data != null && data.getContext() != null && data.getContext().getUsers() != null) {
                            mDatas = data.getContext().getUsers();
                            userList.addAll(data.getContext().getUsers());
                        }
                        mAdapter.notifyDataSetChanged();
                        // Visibility follows the result count after every successful search: zero
                        // matches show tvEmpty, and any match hides it.
                        if (userList.size() == 0) {
                            tvEmpty.setVisibility(View.VISIBLE);
                        } else {
                            tvEmpty.setVisibility(View.GONE);
                        }
                    }
                } else {
                    try {
                        LogUtils.i("SentenceMemberLog", "请求出错 code = " + response.code() + "  body = " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(mContext, R.string.toast_net_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GroupMemberEntity> call, Throwable t) {
                // A failed search leaves the list and the empty view as they were.
                Toast.makeText(mContext, R.string.toast_net_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void search() {
        final String content = mEtSearch.getText().toString().trim();

        userList.clear();

        if (TextUtils.isEmpty(content)) {
            userList.addAll(mDatas);
            mAdapter.notifyDataSetChanged();
            return;
        }
        Observable.from(mDatas)
                .filter(new Func1<User, Boolean>() {
                    @Override
                    public Boolean call(User user) {
                        if (Utils.getUserName(user).contains(content)) {
                            return true;
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())    //过滤在IO线程执行
                .observeOn(AndroidSchedulers.mainThread())  //指定 Subscriber 的回调发生在主线程
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {
                        Log.i(TAG, "onCompleted: ");
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "onError: 2");
                    }

                    @Override
                    public void onNext(User user) {
                        Log.i(TAG, "onNext: ");
                        userList.add(user);
                    }
                });
    }

    private void transformData(GroupMemberEntity entity) {

        Map<String, User> userMap = new HashMap<>();
        int i = 0;
        for (i = 0; i < entity.getContext().getUsers().size(); i++) {
            User user = entity.getContext().getUsers().get(i);
            userMap.put(user.getId(), user);
            user.setUsernamepinyin(Utils.getAlpha(Utils.getUserName(user)));
        }
        for (i = 0; i < entity.getContent().size(); i++) {
            GroupMemberEntity.ContentBean contentBean = entity.getContent().get(i);
            DelMemberEntity member = new DelMemberEntity(false, contentBean, userMap.get(contentBean.getUserId()));
            String pinyin = Utils.getAlpha(Utils.getUserName(member.getUser()));
            member.getUser().setUsernamepinyin(pinyin.toUpperCase());
            mDatas.add(member.getUser());
        }
    }
}
