/*
 * Shows a teacher-facing list of exercise challenges for one group and catalog entry. The
 * launching intent supplies the ids and an isSection flag, and initView reads them, connects the
 * RecyclerView to a TeacherChallengeListAdapter and makes the first request through getData.
 * getData runs again on onRestart and whenever an ExerciseEntity with tag 1 is posted on EventBus.
 * Every response lands in ApiCallback, which either replaces the adapter's data or shows the
 * empty-state text.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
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

import cn.edu.pellazo.lcell.reading.adapter.activeAdapter.TeacherChallengeListAdapter;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.Base2Activity;
import cn.edu.pellazo.lcell.reading.entity.ExerciseActivity;
import cn.edu.pellazo.lcell.reading.entity.ExerciseEntity;
import cn.edu.pellazo.lcell.reading.entity.Page;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class TeacherChallengeListActivity extends Base2Activity {

    @BindView(R.id.my_challenge_recycler)
    RecyclerView myChallengeRecycler;

    @BindView(R.id.aty_teacher_challenge_list_tv_empty)
    TextView tvEmpty;

    private TeacherChallengeListAdapter mAdapter;

    /**
     * These are read once from the intent in initView. bookId only reaches the adapter, while
     * groupId and catalogId go into every request and into the JuankuChallengeActivity launch.
     */
    private String bookId;
    private String groupId;
    private String catalogId;
    /**
     * Chooses the endpoint in getData and is also handed to the adapter and to
     * JuankuChallengeActivity; it is false when the extra is absent.
     */
    private boolean isSection;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_teahcer_challenge_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onRestart() {
        // Reloads the list on return from another screen, so changes made there show without
        // recreating this activity.
        getData();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it EventBus would keep a reference to
        // this destroyed activity and still deliver events to it.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.tv_juanku)
    public void onClickView(View view){
        JuankuChallengeActivity.startActivity(this,groupId,catalogId,isSection);
    }

    private void initView() {
        EventBus.getDefault().register(this);
        bookId = getIntent().getStringExtra("bookId");
        groupId = getIntent().getStringExtra("groupId");
        catalogId = getIntent().getStringExtra("catalogId");
        isSection = getIntent().getBooleanExtra("isSection", false);
        // The adapter starts with an empty list, and ApiCallback replaces its contents through
        // setNewData once the server answers.
        mAdapter = new TeacherChallengeListAdapter(R.layout.item_my_teacher_challenge_list, new ArrayList<ExerciseActivity>(), Utils.isTeacher(this), bookId, isSection);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        myChallengeRecycler.setLayoutManager(layoutManager);
        myChallengeRecycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        getData();
    }

    public void getData() {
        // Section lists come from getClassicExercises with a fixed third argument of 1, and other
        // lists from getExercises with true. Both deliver a Page of ExerciseActivity to the same
        // ApiCallback.
        if (isSection) {
            RetrofitHelper.createApi(GroupApi.class, this).getClassicExercises(groupId, catalogId, 1, 1).enqueue(new ApiCallback());
        } else {
            RetrofitHelper.createApi(GroupApi.class, this).getExercises(groupId, catalogId, true, 1).enqueue(new ApiCallback());
        }
    }

    @Subscribe
    public void onEventBusPost(ExerciseEntity event) {
        // Only tag 1 triggers a reload; events with any other tag are ignored here.
        if (event.getTag() == 1) {
            getData();
        }
    }

    private class ApiCallback implements retrofit2.Callback<Page<ExerciseActivity>> {

        @Override
        public void onResponse(Call<Page<ExerciseActivity>> call, Response<Page<ExerciseActivity>> response) {
            if (response.isSuccessful()) {
                // A zero total reveals the empty text and clears the items the adapter held.
                if (response.body().getTotalElements() == 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    mAdapter.setNewData(new ArrayList<ExerciseActivity>());
                } else {
                    tvEmpty.setVisibility(View.GONE);
                    mAdapter.setNewData(response.body().getContent());
                    // The page's context is handed to the adapter together with the new items.
                    mAdapter.setContext(response.body().getContext());
                }
            } else {
                // Non-successful responses and network failures in onFailure show the same
                // server-failure toast and leave the list unchanged.
                Toast.makeText(TeacherChallengeListActivity.this, getString(R.string.toast_getting_info_fail_fuwuqi), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<Page<ExerciseActivity>> call, Throwable t) {
            Toast.makeText(TeacherChallengeListActivity.this, getString(R.string.toast_getting_info_fail_fuwuqi), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The extra keys here must match the ones read in initView; a groupId or catalogId that is not
     * supplied reaches the API calls as null.
     */
    public static void startActivity(Context context, String bookId, String groupId, String catalogId, boolean isSection) {
        Intent intent = new Intent(context, TeacherChallengeListActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("catalogId", catalogId);
        intent.putExtra("isSection", isSection);
        context.startActivity(intent);
    }

}
