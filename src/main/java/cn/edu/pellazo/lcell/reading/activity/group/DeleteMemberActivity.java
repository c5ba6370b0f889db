/*
 * Shows a group's members in a sorted list grouped under letter headers, and removes the ones the
 * user checks. start passes the group id and the creator as intent extras. onCreate reads them,
 * wires the adapter to mList and calls loadMembers, whose callback hands the response to
 * transformData to build mList, sort it through sortList and attach a HeaderItemDecoration.
 * Tapping the delete text sends the checked entries' ids to deleteMember, whose success callback
 * drops those entries, re-sorts, swaps in a new decoration and posts a DelMemberEvent. mList is
 * the one list shared by the adapter, the sort and both network callbacks.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.adapter.DelMemberAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.common.HeaderItemDecoration;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.event.DelMemberEvent;
import cn.edu.pellazo.lcell.reading.entity.group.DelMemberEntity;
import cn.edu.pellazo.lcell.reading.entity.group.GroupMemberEntity;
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

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteMemberActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "DeleteMemberActivity";
    public static final String GROUP_ID_EXTRA = "groupId";
    public static final String CREATOR_ID_EXTRA = "creatorId";
    /**
     * Entries backing the adapter. The list is created in initView, filled only by transformData
     * and shrunk only after a successful delete, so the adapter keeps seeing the same list object.
     */
    private List<DelMemberEntity> mList;
    private Toolbar mToolbar;
    private String mGroupId;
    private TextView mDeleteTv;
    private User mCreator;
    private RecyclerView mRecyclerView;
    /**
     * Kept so that deleteMember can remove the current header decoration before adding a rebuilt
     * one.
     */
    private HeaderItemDecoration mItemDecoration;
    private DelMemberAdapter mAdapter;

    /**
     * 启动删除成员活动的便捷方法
     *
     * @param context   应用上下文
     * @param groupId   该群组的 id
     * @param creator   该群组的群主
     */
    public static void start(Context context, String groupId, User creator) {
        Intent intent = new Intent(context, DeleteMemberActivity.class);
        intent.putExtra(GROUP_ID_EXTRA, groupId);
        // The creator travels as a Serializable extra; onCreate casts it back with
        // getSerializableExtra under the same key.
        intent.putExtra(CREATOR_ID_EXTRA, creator);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_member);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);

        // initView must run before the adapter is built, because it creates mList; the adapter is
        // handed that list reference, which transformData later fills in place.
        initView();
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        Intent intent = getIntent();
        mGroupId = intent.getStringExtra(GROUP_ID_EXTRA);
        mCreator = (User) intent.getSerializableExtra(CREATOR_ID_EXTRA);
        LogUtils.i(TAG, "delete activity  groupId = " + mGroupId);
        LogUtils.i(TAG, "delete activity  creator = " + mCreator);

        mAdapter = new DelMemberAdapter(mList, mCreator, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // The list starts empty; rows appear only after the asynchronous member request succeeds
        // and transformData calls notifyDataSetChanged.
        loadMembers();
    }

    private void loadMembers() {

        // Calls getMembers with the group id and the fixed arguments 1 and 100. A non-success
        // status and a transport failure both just log and show the network error toast, leaving
        // the list as it is.
        ServiceGenerator.createService(GroupApi.class, this)
                .getMembers(mGroupId, 1, 100)
                .enqueue(new Callback<GroupMemberEntity>() {
                    @Override
                    public void onResponse(Call<GroupMemberEntity> call, Response<GroupMemberEntity> response) {
                        if (response.isSuccessful()) {

                            GroupMemberEntity memberEntity = response.body();
                            LogUtils.i(TAG, "删除群组成员中的成员列表：" + memberEntity.toString());
                            transformData(memberEntity);

                        } else {
                            // Reading the error body can throw IOException, which is only printed;
                            // the toast below still shows.
                            try {
                                LogUtils.i(TAG, "请求出错 code = " + response.code() + "  body = " + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(DeleteMemberActivity.this,
                                    R.string.toast_net_error,
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onFailure(Call<GroupMemberEntity> call, Throwable t) {
                        LogUtils.i(TAG, "请求出错 onFailure " + t.toString());

                        Toast.makeText(DeleteMemberActivity.this,
                                R.string.toast_net_error,
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * 把获得的群组成员信息转换为在列表中显示的信息
     *
     * @param memberEntity 获得的群组成员信息
     */
    private void transformData(GroupMemberEntity memberEntity) {
        // Indexes the response's users by id so that each content entry finds its user in one
        // lookup; if an id repeats, the later user wins.
        Map<String, User> userHashMap = new HashMap<>();

        for (int i = 0; i < memberEntity.getContext().getUsers().size(); i++) {
            User user = memberEntity.getContext().getUsers().get(i);
            userHashMap.put(user.getId(), user);
        }

        for (int i = 0; i < memberEntity.getContent().size(); i++) {
            GroupMemberEntity.ContentBean contentBean = memberEntity.getContent().get(i);
            // Every entry starts unchecked. A content entry whose user id has no match in the map
            // gets a null user and is skipped, so mList holds only entries with a user, which the
            // comparator in sortList relies on.
            DelMemberEntity entity = new DelMemberEntity(false, contentBean,
                    userHashMap.get(contentBean.getUserId()));
            if (null != entity.getUser()) {
                // The upper-cased result of Utils.getAlpha on the display name is stored as the
                // user's pinyin. Its first character is what the comparator and the header
                // grouping read.
                String uppercase = Utils.getAlpha(
                        Utils.getUserName(entity.getUser()))
                        .toUpperCase();
                entity.getUser().setUsernamepinyin(uppercase);
                LogUtils.i(TAG, "加入list的user " + entity.getUser().getUsernamepinyin());
                mList.add(entity);
            }
        }

        // sortList reorders mList in place, so the adapter shows the sorted order too; the
        // returned users feed the header decoration.
        List<User> sortedUserList = sortList();

        mItemDecoration = new HeaderItemDecoration(this, sortedUserList);
        mRecyclerView.addItemDecoration(mItemDecoration);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 排序list中的元素。两个名字都不以字母开头时，数字开头的排在其他字符开头的之前，
     * 数字之间按数字顺序；非字母开头的排在字母开头的之前，两个都以字母开头时按首字符比较。
     * 之后非字母开头的拼音被置为 "#"。
     *
     * @return 将 list 中的元素转为 User 后的列表
     */
    @NonNull
    private List<User> sortList() {
        Collections.sort(mList, new Comparator<DelMemberEntity>() {
            // Orders entries for the grouped list: if both pinyins start with a letter, plain
            // char order decides; a non-letter sorts before any letter; two digits compare by
            // value; a digit sorts before any other
            // non-letter; two non-letter, non-digit firsts count as equal. Assumes every user is
            // non-null with a non-empty pinyin, which transformData guarantees by only adding
            // entries with a user.
            @Override
            public int compare(DelMemberEntity o1, DelMemberEntity o2) {
                String name1 = o1.getUser().getUsernamepinyin();
                String name2 = o2.getUser().getUsernamepinyin();
                char char1 = name1.charAt(0);
                char char2 = name2.charAt(0);
                if (Character.isLetter(char1) &&
                        Character.isLetter(char2)) {
                    return Character.compare(char1, char2);
                }
                if (Character.isLetter(char1) || Character.isLetter(char2)) {
                    return Character.isLetter(char1) ? 1 : -1;
                }

                if (Character.isDigit(char1) && Character.isDigit(char2)) {
                    return Character.compare(char1, char2);
                }
                if (Character.isDigit(char1) || Character.isDigit(char2)) {
                    if (Character.isDigit(char1) && !Character.isDigit(char2)) {
                        return -1;
                    } else if (!Character.isDigit(char1) && Character.isDigit(char2)) {
                        return 1;
                    } else {
                        return Character.compare(char1, char2);
                    }
                }
                return 0;
            }
        });

        List<User> sortedUserList = new ArrayList<>();
        // The returned list holds the same User objects as mList, in the same sorted order, so
        // header positions line up with adapter rows.
        for (DelMemberEntity entity : mList) {
            User user = entity.getUser();
            sortedUserList.add(user);
            // The '#' replacement runs after sorting, so ordering uses the real first character
            // while every non-letter name ends up under one '#' header. For example, names
            // starting with '3' and '@' sort as '3' then '@', and both are then shown under '#'. A
            // later sort sees '#' for both, which the comparator treats as equal, and the stable
            // Collections.sort keeps their existing order.
            char char1 = user.getUsernamepinyin().charAt(0);
            if (!Character.isLetter(char1)) {
                user.setUsernamepinyin("#");
            }
        }

        return sortedUserList;
    }

    private void initView() {
        mList = new ArrayList<>();

        mToolbar = (Toolbar) findViewById(R.id.tb_delete_manager_activity);
        mDeleteTv = (TextView) findViewById(R.id.tv_delete_manager_del);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_delete_member);

        // Only the delete text view has this activity as its click listener, and onClick still
        // checks the id before acting.
        mDeleteTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_delete_manager_del) {
            delete();
        }
    }

    private void delete() {
        // Joins the content ids (not user ids) of checked entries with commas. For example,
        // checked ids a and b give "a,b,", and the substring below cuts the trailing comma to give
        // "a,b".
        StringBuilder ids = new StringBuilder();
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            DelMemberEntity entity = mList.get(i);
            if (entity.isChekced()) {
                ids.append(entity.getContent().getId())
                        .append(",");
                LogUtils.i(TAG, "移除的位置 append " + i);
            }
        }

        // An empty builder means nothing is checked, so a toast is shown and no request is sent.
        if (ids.length() <= 0) {
            Toast.makeText(DeleteMemberActivity.this,
                    R.string.toast_not_select_member,
                    Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        String delIds = ids.toString().substring(0, ids.length() - 1);
        LogUtils.i(TAG, "删除用户的ids= " + delIds + " ");
        deleteMember(mGroupId, delIds);

    }


    /**
     * Local state changes only in the success branch. On an error status or a failure, mList and
     * the check marks stay as they were, so the user can retry.
     */
    private void deleteMember(final String groupId, final String ids) {
        ServiceGenerator.createService(GroupApi.class, this)
                .deleteMembers(groupId, ids)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                // The success body is read and discarded. A read error is only
                                // printed, and the local removal still proceeds.
                                response.body().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // Removes by index while iterating. After each removal, i and size
                            // step back by one so the element shifted into slot i is checked next
                            // and the bound stays inside the shrunken list.
                            int size = mList.size();
                            for (int i = 0; i < size; i++) {
                                if (mList.get(i).isChekced()) {
                                    mList.remove(i);
                                    i--;
                                    size--;
                                }
                            }

                            // Re-sorting keeps the order valid and returns the fresh user list
                            // that the new decoration needs.
                            List<User> sortedUserList = sortList();

                            // The old decoration is removed first because RecyclerView keeps every
                            // added decoration, and it would otherwise also draw headers from the
                            // stale user list.
                            mRecyclerView.removeItemDecoration(mItemDecoration);
                            mItemDecoration = new HeaderItemDecoration(DeleteMemberActivity.this,
                                    sortedUserList);
                            mRecyclerView.addItemDecoration(mItemDecoration);
                            mAdapter.notifyDataSetChanged();
                            // Subscribers receive the same comma-joined id string that was sent to
                            // the server.
                            EventBus.getDefault()
                                    .post(new DelMemberEvent(ids));
                            LogUtils.i(TAG, "删除后 mlist size=" + mList.size() + mList.toString());

                            Toast.makeText(DeleteMemberActivity.this,
                                    "删除成功", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            try {
                                // Reading the error body can throw IOException, which is only
                                // printed before the failure toast.
                                LogUtils.i(TAG, "删除群成员失败，code=" + response.code()+" \n"+
                                        response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(DeleteMemberActivity.this,
                                    R.string.toast_del_failure,
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A transport failure leaves the list untouched and only logs and shows
                        // the failure toast.
                        LogUtils.i(TAG, "删除群成员失败 " + t.toString());
                        Toast.makeText(DeleteMemberActivity.this,
                                R.string.toast_del_failure,
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }
}
