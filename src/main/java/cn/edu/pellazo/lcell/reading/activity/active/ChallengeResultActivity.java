/*
 * Shows the members of one exercise with whether each has submitted and their score, and opens the
 * detailed answer of a submitted member when tapped. The exercise arrives as a serializable intent
 * extra, usually through start. onCreate wires an empty list into the adapter first, then fills
 * that same list from the exercise and notifies the adapter. Submitted members are added before
 * non-submitted ones, so they are listed first.
 */
package cn.edu.pellazo.lcell.reading.activity.active;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.ExerciseInfoActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.adapter.activeAdapter.ChallengeResultAdapter;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.Exercise;
import cn.edu.pellazo.lcell.reading.entity.ExerciseMember;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.widget.CustomEmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目：ChallengeResultActivity
 */

public class ChallengeResultActivity extends BaseActivity {

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private ChallengeResultAdapter mAdapter;
    /**
     * Backing list shared with the adapter; it is filled in place so the adapter sees the rows.
     */
    private List<ExerciseMember> mDates;
    private Exercise mExercise;
    TextView mTitle;
    private CustomEmptyView mHintTv;
    /**
     * Extra key written by start and read back in initView.
     */
    public static final String EXERCISE = "exercise";


    /**
     * The exercise is passed by serialization, so the new activity works on its own deserialized
     * copy.
     */
    public static void start(Context context, Exercise exercise) {
        Intent intent = new Intent(context, ChallengeResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXERCISE, exercise);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * onCreate
     * @param savedInstanceState savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_challenge_result);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        initView();
        // The list must exist before the adapter is built on it; it is filled only afterwards, in
        // initDate.
        mDates = new ArrayList<>();
        mAdapter = new ChallengeResultAdapter(this, R.layout.item_challenge_member, mDates);
        mRecyclerView.setAdapter(mAdapter);
        // Depends on initView having read mExercise and found mTitle.
        initDate();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        setListener();
    }

    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mRecyclerView = findViewById(R.id.rv_result);
        mTitle = findViewById(R.id.tv_extract_me_title);
        mHintTv  = findViewById(R.id.cev_hint);
        mHintTv .setEmpty(R.drawable.icon_empty, "没有找到相关信息！");
        mToolbar.setTitle("");
        //设置工具栏
        setSupportActionBar(mToolbar);

        // Stays null when the extra is missing, in which case the list is left empty.
        mExercise = (Exercise)getIntent().getSerializableExtra(EXERCISE);
    }

    private void initDate() {
        // With no exercise, nothing is added, but the adapter is still notified so it shows the
        // empty list.
        if (mExercise != null) {
            mTitle.setText(mExercise.getTitle());
            List<String> mRespondented = mExercise.getRespondented();
            List<String> mNoRespondented = mExercise.getNoRespondented();
            List<User> mUser = mExercise.getUsers();
            // Submitted ids go first, so those members head the list.
            setMemberDate(mRespondented,mUser,mExercise,true);
            setMemberDate(mNoRespondented,mUser,mExercise,false);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 按用户id生成成员列表，已提交的取其得分
     */
    private void setMemberDate(List<String> list, List<User> list2,Exercise exercise,boolean isCommit){
        // If either the id list or the user list is null, this call adds no members.
        if (list != null && list2 != null){
            for (String c: list) {
                ExerciseMember exerciseMember = new ExerciseMember();
                exerciseMember.setExerciseId(exercise.getId());
                // Scans every user; when no id matches, the member keeps no user, and tapping it
                // later shows the missing-data toast.
                for (int i = 0; i < list2.size(); i++){
                    if (TextUtils.equals(c,list2.get(i).getId())){
                        exerciseMember.setUser(list2.get(i));
                    }
                }
                exerciseMember.setCommit(isCommit);
                if (isCommit){
                    // The same id string keys the score map; an id absent from the map yields
                    // null.
                    Long score = exercise.getRespondentedScoreMap().get(c);
                    exerciseMember.setScore(score);
                }else{
                    // Members who have not submitted always get a zero score.
                    exerciseMember.setScore(0.00);
                }
                mDates.add(exerciseMember);
            }
        }
    }

    /**
     * 设置监听
     */
    private void setListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mDates directly, since it is the adapter's own backing
                // list.
                ExerciseMember exerciseMember = mDates.get(position);
                if (!exerciseMember.isCommit()){
                    ToastUtil.getInstance().showToast("学生未提交答案，不支持查看！");
                }else{
                    Book book = mExercise.getBook();
                    // Opening the answer needs both the exercise's book and a matched user; it
                    // passes the book id, exercise id and user id.
                    if (book != null && exerciseMember.getUser() != null) {
                        ExerciseInfoActivity.startIntent(ChallengeResultActivity.this, book.getId(), mExercise.getId(), exerciseMember.getUser().getId());
                    } else {
                        ToastUtil.getInstance().showToast("数据缺失，暂不支持查看！");
                    }
                }
            }
        });
    }

}
