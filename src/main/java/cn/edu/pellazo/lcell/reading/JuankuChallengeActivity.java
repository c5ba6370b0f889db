/*
 * Lists the exercise challenges for one group and catalog entry, and lets the user open one or
 * start a new paper. The intent extras groupId, catalogId and isSection are read once in initView
 * and reused for every fetch and every screen launched from here. isSection picks which of two
 * list endpoints is called. An EventBus registration made in initView and dropped in onDestroy
 * lets an ExerciseEntity event with tag 0 reload the list. Adding a paper first checks shared
 * preferences for a saved, unsubmitted exercise draft, then offers to resume it or discard it.
 */
package cn.edu.pellazo.lcell.reading;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.adapter.JuankuChallengeAdapter;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.Base2Activity;
import cn.edu.pellazo.lcell.reading.entity.Exercise;
import cn.edu.pellazo.lcell.reading.entity.ExerciseActivity;
import cn.edu.pellazo.lcell.reading.entity.ExerciseEntity;
import cn.edu.pellazo.lcell.reading.entity.Page;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 挑战页面
 */

public class JuankuChallengeActivity extends Base2Activity {

    /**
     * JuankuChallengeActivity_ViewBinding assigns this field directly, so it must stay non-private
     * and keep its name.
     */
    @BindView(R.id.my_challenge_recycler)
    RecyclerView myChallengeRecycler;
    /**
     * Made visible only when the server reports zero total elements, and hidden again on any
     * non-empty result.
     */
    @BindView(R.id.aty_juanku_challenge_tv_empty)
    TextView tvEmpty;

    /**
     * Starts with an empty list; each successful load replaces its data wholesale through
     * setNewData, an empty one with an empty list.
     */
    private JuankuChallengeAdapter mAdapter;

    private String groupId;
    private String catalogId;
    /**
     * Falls back to false when the extra is absent.
     */
    private boolean isSection; // 是否为课文卷测


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView; without it the bus would keep delivering
        // events to a destroyed activity and keep starting fetches.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 方法作用: 初始化数据
     */
    private void initView() {
        EventBus.getDefault().register(this);
        groupId = getIntent().getStringExtra("groupId");
        catalogId = getIntent().getStringExtra("catalogId");
        isSection = getIntent().getBooleanExtra("isSection", false);
        // The adapter also receives the teacher flag and isSection, which the rows can use for
        // their display.
        mAdapter = new JuankuChallengeAdapter(R.layout.item_juanku_challenge, new ArrayList<ExerciseActivity>(), Utils.isTeacher(this),isSection);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        myChallengeRecycler.setLayoutManager(manager);
        myChallengeRecycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the list most recently given to setNewData.
                ExerciseActivity activity = mAdapter.getData().get(position);
                // Opens the tapped exercise with its ExerciseActivity, 1 and false; the draft path
                // in onClickView passes null, 0 and true instead.
                CreateChallengeActivity.startActivity(JuankuChallengeActivity.this, activity.getExercise().getTitle(),
                        groupId, catalogId, activity, 1, false,isSection);
            }
        });
        getData();
    }

    /**
     * With no threadMode given, EventBus calls this on the posting thread; only tag 0 triggers a
     * reload and every other tag is ignored.
     */
    @Subscribe
    public void onEventBusPost(ExerciseEntity entity) {
        if (entity.getTag() == 0) {
            getData();
        }
    }

    /**
     * Shared by both endpoints, since each returns a Page of ExerciseActivity.
     */
    private class ApiCallback implements Callback<Page<ExerciseActivity>> {

        @Override
        public void onResponse(Call<Page<ExerciseActivity>> call, Response<Page<ExerciseActivity>> response) {
            if (response.isSuccessful()) {
                if (response.body().getTotalElements() == 0) {
                    mAdapter.setNewData(new ArrayList<ExerciseActivity>());
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                    mAdapter.setNewData(response.body().getContent());
                }

            } else {
                // Non-2xx responses and network failures show the same toast.
                Toast.makeText(JuankuChallengeActivity.this, getString(R.string.toast_getting_info_fail_fuwuqi), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<Page<ExerciseActivity>> call, Throwable t) {
            Toast.makeText(JuankuChallengeActivity.this, getString(R.string.toast_getting_info_fail_fuwuqi), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 方法作用: 获取数据
     */

    public void getData() {
        // Each call builds a fresh GroupApi; section papers use getClassicExercises with 0, and
        // the rest use getExercises with false.
        if (isSection) {
            RetrofitHelper.createApi(GroupApi.class, this)
                    .getClassicExercises(groupId, catalogId, 0, 1)
                    .enqueue(new ApiCallback());
        } else {
            RetrofitHelper.createApi(GroupApi.class, this)
                    .getExercises(groupId, catalogId, false, 1)
                    .enqueue(new ApiCallback());
        }

    }

    /**
     * 方法作用: 添加卷子
     */

    @OnClick(R.id.rl_add_juanzi)
    public void onClickView(View v) {
        // Only the presence of the draft key decides whether the dialog appears, not what it
        // contains.
        if (SPUtil.contains(this, ConstUtil.SP_TEACHER_EXERCISE)) { // 说明有未提交的问题
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("您有未提交的试卷，是否继续编辑?");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) { // 跳转到创建页面进行继续编辑
                    // Reads the stored JSON back into an Exercise so its title can be passed on to
                    // the create screen.
                    String json = (String) SPUtil.get(JuankuChallengeActivity.this, ConstUtil.SP_TEACHER_EXERCISE, "");
                    Exercise exercise = new Gson().fromJson(json, Exercise.class);
                    CreateChallengeActivity.startActivity(JuankuChallengeActivity.this, exercise.getTitle(), groupId, catalogId, null, 0, true,isSection);
                }
            });

            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {  // 删除已存在的数据
                    // The draft is removed before a new paper is started, so the next tap goes
                    // straight to gotoJuanName.
                    SPUtil.remove(JuankuChallengeActivity.this, ConstUtil.SP_TEACHER_EXERCISE);
                    gotoJuanName();
                }
            });
            builder.show();
        } else {
            gotoJuanName();
        }

    }

    /**
     * Opens JuanNameActivity for result with request code 1, passing on the same three extras this
     * screen received.
     */
    private void gotoJuanName() {
        Intent intent = new Intent(this, JuanNameActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("catalogId", catalogId);
        intent.putExtra("isSection", isSection);
        startActivityForResult(intent, 1);
    }

    /**
     * The extra keys here must match the ones initView reads.
     */
    public static void startActivity(Context context, String groupId, String catalogId, boolean isSection) {
        Intent intent = new Intent(context, JuankuChallengeActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("catalogId", catalogId);
        intent.putExtra("isSection", isSection);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.juanku_challenge;
    }


}
