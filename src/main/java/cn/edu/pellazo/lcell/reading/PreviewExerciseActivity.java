/*
 * Shows an exercise as a list and either submits it to the server or lets the user start it as a
 * challenge, depending on the tag passed in the launch intent. startActivity packs the exercise
 * and ids into the intent, and initView reads them back to set up the list and buttons. The commit
 * button first runs isCommitOk, which checks every question and also rewrites each question's
 * answer string. commit then sends that same exercise object. Results go to other screens over
 * EventBus, which this activity joins in initView and leaves in onDestroy.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.adapter.PreViewExerciseAdapter;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.Base2Activity;
import cn.edu.pellazo.lcell.reading.entity.CreateChallengEntity;
import cn.edu.pellazo.lcell.reading.entity.Exercise;
import cn.edu.pellazo.lcell.reading.entity.ExerciseActivity;
import cn.edu.pellazo.lcell.reading.entity.ExerciseChoice;
import cn.edu.pellazo.lcell.reading.entity.ExerciseEntity;
import cn.edu.pellazo.lcell.reading.entity.ExerciseQuestion;
import cn.edu.pellazo.lcell.reading.entity.ExerciseQuestions;
import cn.edu.pellazo.lcell.reading.entity.PreViewExerciseEntity;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviewExerciseActivity extends Base2Activity {

    @BindView(R.id.commit_tv)
    TextView commitTv;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.rl_start)
    RelativeLayout rlStart;
    /**
     * Deserialized from the intent. isCommitOk writes answers into its questions, and commit sends
     * it as the request body.
     */
    private Exercise exercise;
    private PreViewExerciseAdapter mAdapter;
    private String groupId;
    private String catalogId;
    /**
     * Selects the mode. With 3, commit is hidden and start may be shown. With 1, commit updates an
     * existing exercise. With any other value, commit creates a new one. Defaults to 0 when the
     * extra is absent.
     */
    private int tag;
    private String bookId;
    private boolean isSection;

    @Override
    protected int getLayoutRes() {
        return R.layout.preview_exercise_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Registering here and unregistering in onDestroy means this activity receives
        // PreViewExerciseEntity events only while it exists.
        EventBus.getDefault().register(this);
        bookId = getIntent().getStringExtra("bookId");
        groupId = getIntent().getStringExtra("groupId");
        catalogId = getIntent().getStringExtra("catalogId");
        tag = getIntent().getIntExtra("tag", 0);
        isSection = getIntent().getBooleanExtra("isSection", false);
        exercise = (Exercise) getIntent().getSerializableExtra("exercise");

        // The start area is hidden by default, and only tag 3 can reveal it.
        rlStart.setVisibility(View.GONE);
        if (tag == 3) {
            commitTv.setVisibility(View.GONE);
            rlStart.setVisibility(View.VISIBLE);
            // Once the user has any answer sheet for this exercise, the start area stays hidden,
            // so with tag 3 neither button is shown.
            if (exercise.getMyAnswerSheets() != null && exercise.getMyAnswerSheets().size() > 0) {
                rlStart.setVisibility(View.GONE);
            }
        }

        mAdapter = new PreViewExerciseAdapter(this, exercise, tag);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setAdapter(mAdapter);
    }

    @OnClick({R.id.commit_tv, R.id.rl_start})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.commit_tv:
                if (isCommitOk()) {
                    commit();
                }
                break;
            case R.id.rl_start:
                // Starts the challenge with the exercise id and bookId, then finishes so that Back
                // does not return to this preview.
                ChallengePaperActivity.startActivity(PreviewExerciseActivity.this, exercise.getId(), bookId);
                finish();
                break;
        }

    }

    /**
     * Turns a PreViewExerciseEntity into a CreateChallengEntity with tag 3. The received entity's
     * tag becomes its index. The event is posted and this screen closes.
     */
    @Subscribe
    public void onEventBusPost(PreViewExerciseEntity exerciseEntity) {
        CreateChallengEntity createChallengEntity = new CreateChallengEntity();
        createChallengEntity.setTag(3);
        createChallengEntity.setIndex(exerciseEntity.getTag());
        EventBus.getDefault().post(createChallengEntity);
        finish();
    }

    /**
     * 是否填写完整
     */
    private boolean isCommitOk() {
        // Returns true only when every non-null question passes all checks; a null exercise or
        // question list fails. On success it also rebuilds each question's answer string from its
        // choices, so it must run before commit.
        boolean isok;
        if (exercise == null || exercise.getExerciseQuestions() == null) {
            isok = false;
        } else {
            List<ExerciseQuestions> questions = exercise.getExerciseQuestions();
            boolean choiceOk = true;
            for (int i = 0; i < questions.size(); i++) {
                // Entries without a question object are skipped rather than treated as failures.
                if (questions.get(i).getQuestion() == null) {
                    continue;
                }
                // A getValue() of 0 on any question fails the whole exercise at once.
                if (questions.get(i).getValue() == 0) {
                    choiceOk = false;
                    break;
                }
                ExerciseQuestion question = questions.get(i).getQuestion();
                boolean hasAnswer = false;
                // Content and analysis each need at least two characters, so a single character
                // counts as incomplete.
                if (question.getContent() == null || question.getContent().length() < 2) {
                    choiceOk = false;
                    break;
                }
                if (question.getAnalysis() == null || question.getAnalysis().length() < 2) {
                    choiceOk = false;
                    break;
                }
                List<ExerciseChoice> choices = question.getChoices();
                for (int j = 0; choices != null && j < choices.size(); j++) {
                    // A PaiXu question always counts as answered. Other types need at least one
                    // choice marked as the answer.
                    if (question.getType().equals("PaiXu") || choices.get(j).isAnswer()) {
                        hasAnswer = true;
                    }
                    // Empty choice text fails every type except PanDuan, whose choices may have no
                    // text.
                    if (choices.get(j).getContent() == null || choices.get(j).getContent().length() < 1) {
                        //不是判断题
                        if (!question.getType().equals("PanDuan")) {
                            choiceOk = false;
                            break;
                        }
                    }
                }
                // The inner break only leaves the choice loop, so this check is needed to stop the
                // question loop too.
                if (!choiceOk) {
                    break;
                }
                if (!hasAnswer) {
                    choiceOk = false;
                    break;
                }
            }
            isok = choiceOk;
        }
        // On failure, shows the escaped message as a toast and skips the answer rebuild.
        if (!isok) {
            ToastUtil.getInstance().showToast("\u8bf7\u7f16\u8f91\u5b8c\u6574\u8bd5\u5377\u540e\u63d0\u4ea4");
        } else if (exercise != null && exercise.getExerciseQuestions() != null) {
            List<ExerciseQuestions> questions = exercise.getExerciseQuestions();
            for (int i = 0; i < questions.size(); i++) {
                if (questions.get(i).getQuestion() == null) {
                    continue;
                }
                ExerciseQuestion question = questions.get(i).getQuestion();
                // Each answer starts from an empty string, so a second commit attempt does not
                // append to the previous result.
                question.setAnswer("");
                if (question.getChoices() == null) {
                    continue;
                }
                List<ExerciseChoice> choices = question.getChoices();
                for (int j = 0; j < choices.size(); j++) {
                    switch (question.getType()) {
                        // Only one index is kept. If several choices are marked, the last one
                        // wins: with choices 1 and 3 marked, the answer is "3".
                        case "DanXuan":
                            if (choices.get(j).isAnswer()) {
                                question.setAnswer(j + "");
                            }
                            break;
                        // Appends each marked index followed by a comma: with choices 0 and 2
                        // marked, the answer becomes "0,2,".
                        case "DuoXuan":
                            if (choices.get(j).isAnswer()) {
                                String answer = "";
                                if (question.getAnswer() != null) {
                                    answer = question.getAnswer();
                                }
                                answer = answer + j + ",";
                                question.setAnswer(answer);
                            }
                            break;
                        case "PaiXu":
                            // Joins every choice's position in list order with no separator:
                            // positions 2, 0, 1 give "201".
                            String answer = "";
                            if (question.getAnswer() != null) {
                                answer = question.getAnswer();
                            }
                            answer = answer + choices.get(j).getPosition();
                            question.setAnswer(answer);
                            break;
                        // Marking the first choice gives "true", and marking any later choice
                        // gives "false".
                        case "PanDuan":
                            if (choices.get(j).isAnswer()) {
                                if (j == 0) {
                                    question.setAnswer("true");
                                } else {
                                    question.setAnswer("false");
                                }
                            }
                            break;
                    }
                }
                //多选答案
                switch (question.getType()) {
                    // Removes the trailing comma, so "0,2," becomes "0,2". Validation required a
                    // marked choice, so the string is not empty here.
                    case "DuoXuan":
                        String answer = question.getAnswer();
                        question.setAnswer(answer.substring(0, answer.length() - 1));
                        break;
                }
            }
        }
        return isok;
    }

    /**
     * Tag 1 calls putExercise with the exercise id, and any other tag calls postExercise under
     * groupId and catalogId. Both paths finish only on a successful response. Otherwise they show
     * the server-failure toast and leave the screen open for another try.
     */
    private void commit() {
        if (tag == 1) {
            RetrofitHelper.createApi(GroupApi.class, this)
                    .putExercise(exercise.getId(), exercise)
                    .enqueue(new Callback<ExerciseActivity>() {
                        @Override
                        public void onResponse(Call<ExerciseActivity> call
                                , Response<ExerciseActivity> response) {
                            if (response.isSuccessful()) {
                                ToastUtil.getInstance().showToast("\u4fee\u6539\u6210\u529f");
                                // Posts an ExerciseEntity so subscribers can react to the update
                                // before this screen closes.
                                EventBus.getDefault().post(new ExerciseEntity());
                                finish();
                            } else {
                                Toast.makeText(
                                        PreviewExerciseActivity.this,
                                        getString(R.string.toast_getting_info_fail_fuwuqi),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ExerciseActivity> call, Throwable t) {
                            Toast.makeText(
                                    PreviewExerciseActivity.this,
                                    getString(R.string.toast_getting_info_fail_fuwuqi),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            RetrofitHelper.createApi(GroupApi.class, this)
                    .postExercise(groupId, catalogId, exercise)
                    .enqueue(new Callback<ExerciseActivity>() {
                        @Override
                        public void onResponse(Call<ExerciseActivity> call, Response<ExerciseActivity> response) {
                            if (response.isSuccessful()) {
                                // A successful creation removes the value stored under
                                // ConstUtil.SP_TEACHER_EXERCISE.
                                SPUtil.remove(PreviewExerciseActivity.this, ConstUtil.SP_TEACHER_EXERCISE);
                                ToastUtil.getInstance().showToast("\u63d0\u4ea4\u6210\u529f");
                                EventBus.getDefault().post(new ExerciseEntity());
                                // A CreateChallengEntity with tag 1 is posted in addition to the
                                // ExerciseEntity.
                                CreateChallengEntity changeFragmentEntity = new CreateChallengEntity();
                                changeFragmentEntity.setTag(1);
                                EventBus.getDefault().post(changeFragmentEntity);
                                finish();
                            } else {
                                Toast.makeText(PreviewExerciseActivity.this,
                                        getString(R.string.toast_getting_info_fail_fuwuqi),
                                        Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(Call<ExerciseActivity> call, Throwable t) {
                            Toast.makeText(PreviewExerciseActivity.this,
                                    getString(R.string.toast_getting_info_fail_fuwuqi),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * initView reads back the extras written here. The exercise travels as a Serializable extra
     * and is cast back to Exercise on arrival.
     */
    public static void startActivity(Context context, int tag, Exercise exercise, String groupId, String catalogId, String bookId, boolean isSection) {
        Intent intent = new Intent(context, PreviewExerciseActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("exercise", exercise);
        intent.putExtra("groupId", groupId);
        intent.putExtra("catalogId", catalogId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("isSection", isSection);
        context.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from keeping a reference to the destroyed activity and
        // calling it.
        EventBus.getDefault().unregister(this);
    }
}
