/*
 * Lists a group's member applications and lets the user approve all of them at once. onCreate
 * binds the views, reads the group id from the intent and attaches an adapter over mList. loadData
 * then fetches the group's members, and transformData pairs each returned content entry with its
 * User and appends the rows to mList. Tapping the approve-all text runs passAll, which joins the
 * ids of rows not yet passed into one comma-separated string. passMember sends that string with
 * mGroupId and marks rows passed only after a successful response.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.MemberManagerAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.group.ApplyEntity;
import cn.edu.pellazo.lcell.reading.entity.group.GroupMemberEntity;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller must put the group id; onCreate reads it.
     */
    public static final String EXTRA_GROUP_ID = "groupid";
    private static final String TAG = "ApplyMessageActivity";
    private TextView mAddAllMembersTv;
    private ListView mListView;
    private Toolbar mToolbar;
    private MemberManagerAdapter mAdapter;
    /**
     * Rows shown by the adapter. initView creates the list, transformData appends to it and
     * passMember flips its passed flags.
     */
    private List<ApplyEntity> mList;
    private String mGroupId = "";
    private ImageView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_message);
        // initView must run before the adapter is built, because it creates mList; the adapter is
        // handed mList on the next lines.
        initView();
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        // The ListView shows mEmptyView while the adapter has no rows, for example before the
        // response arrives or when no entries come back.
        mListView.setEmptyView(mEmptyView);

        // getStringExtra returns null when the extra is absent, and that value then goes into the
        // adapter and every request.
        mGroupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        mAdapter = new MemberManagerAdapter(this, mList, mGroupId);
        mListView.setAdapter(mAdapter);

        /* 加载数据 */
        loadData();
    }

    private void loadData() {
        // The request runs asynchronously. With Retrofit on Android the callbacks run on the main
        // thread, which is what lets transformData touch the adapter directly.
        ServiceGenerator.createService(GroupApi.class, this)
                .getMembers(mGroupId, 0, 100)
                .enqueue(new Callback<GroupMemberEntity>() {
                    @Override
                    public void onResponse(Call<GroupMemberEntity> call, Response<GroupMemberEntity> response) {
                        if (response.isSuccessful()) {
                            // A successful response whose body or context is null leaves the list
                            // as it was.
                            if (response.body() != null && response.body().getContext() != null) {
                                transformData(response);
                            }
                        } else {
                            try {
                                // Reading errorBody().string() consumes the error body and may
                                // throw IOException, hence the try block.
                                LogUtils.i(TAG, "加载申请信息出错：" + "code=" + response.code() + "  " + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GroupMemberEntity> call, Throwable t) {
                        // Transport or conversion failures are only logged, so the list stays
                        // empty and the empty view remains.
                        LogUtils.i(TAG, "加载申请信息出错：" + "onFailure " + t.toString());
                    }
                });
    }

    /**
     * Indexes the response's users by id, then builds one unpassed ApplyEntity per content entry
     * with the user whose id matches that entry's getUserId. For example, users u1 and u2 with
     * content entries for u2 and u1 yield two rows, paired with u2 and u1 in content order. A user
     * id that occurs twice keeps the later User, and a content entry with no matching user gets a
     * null user.
     */
    private void transformData(Response<GroupMemberEntity> response) {
        Map<String, User> userMap = new HashMap<>();
        GroupMemberEntity groupMemberEntity = response.body();
        for (int i = 0; i < groupMemberEntity.getContext().getUsers().size(); i++) {
            User user = groupMemberEntity.getContext().getUsers().get(i);
            userMap.put(user.getId(), user);
        }
        LogUtils.i(TAG, "申请信息： " + groupMemberEntity.toString());
        // Rows are appended without clearing mList first, so every call adds to whatever is
        // already there.
        for (int i = 0; i < groupMemberEntity.getContent().size(); i++) {
            ApplyEntity applyEntity = new ApplyEntity(
                    false,
                    groupMemberEntity.getContent().get(i),
                    userMap.get(groupMemberEntity.getContent().get(i).getUserId()));
            mList.add(applyEntity);
        }
        // The adapter redraws from mList only after this call.
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        mList = new ArrayList<>();
        mAddAllMembersTv = (TextView) findViewById(R.id.tv_add_all_members);
        mListView = (ListView) findViewById(R.id.lv_member_manager);
        mToolbar = (Toolbar) findViewById(R.id.tb_join_group_activity);
        mEmptyView = (ImageView) findViewById(R.id.iv_empty);

        mAddAllMembersTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_all_members:
                passAll();
                break;
        }
    }

    /**
     * Collects the content ids of the rows not yet passed into one comma-separated string. For
     * example, unpassed rows with ids 4 and 7 and one passed row build "4,7,", which becomes "4,7"
     * once the trailing comma is cut off.
     */
    private void passAll() {
        StringBuilder userId = new StringBuilder();
        int userConut = 0;
        for (int i = 0; i < mList.size(); i++) {
            ApplyEntity applyEntity = mList.get(i);
            if (!applyEntity.isPassed()) {
                userId.append(applyEntity.getContent().getId()).append(",");
                userConut++;
            }
        }

        // With no unpassed rows, no request is sent.
        if (userConut < 1) {
            return;
        } else {
            // The substring drops the final comma. It is only reached when at least one id was
            // appended, so the length is at least 2.
            passMember(userId.toString().substring(0, userId.length() - 1));
        }
    }

    /**
     * userId is final so the callback can log it.
     */
    private void passMember(final String userId) {
        ServiceGenerator.createService(GroupApi.class, this)
                .auditMembers(mGroupId, userId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            LogUtils.i(TAG, "通过审核成功 userId=" + userId);
                            // Every row ends up passed, since the ids that were sent were exactly
                            // the rows not yet passed.
                            for (int i = 0; i < mList.size(); i++) {
                                mList.get(i).setPassed(true);
                            }
                            mAdapter.notifyDataSetChanged();
                            ToastUtil.getInstance().showToast(getString(R.string.toast_upload_success_all));
                        } else {
                            // On a non-success status nothing is marked, so pressing the button
                            // again resends the same ids.
                            try {
                                LogUtils.i(TAG, "通过审核失败 code=" + response.code() + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        LogUtils.i(TAG, "通过审核失败 onFailure " + t.toString());
                    }
                });
    }
}
