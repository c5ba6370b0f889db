/*
 * Lets a user build an exercise of questions, page through them one at a time in a horizontal
 * list, preview it and submit it to the server. The intent extras read in initView choose the
 * mode. A nonzero tag edits the exercise carried in. Otherwise isSp restores a draft from shared
 * preferences, or a fresh exercise starts with one default question. mExercise is the one shared
 * model: EventBus messages replace, refresh or scroll it, and most changes write it back as JSON
 * to the draft key unless tag is 1. Submission validates the questions, fills in each answer
 * string, then posts or puts the exercise, and on success posts an ExerciseEntity event and
 * closes.
 */
package cn.edu.pellazo.lcell.reading;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.adapter.ChallengeCreateAdapter;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.Base2Activity;
import cn.edu.pellazo.lcell.reading.dialog.TwoContentDialog;
import cn.edu.pellazo.lcell.reading.entity.CreateChallengEntity;
import cn.edu.pellazo.lcell.reading.entity.Exercise;
import cn.edu.pellazo.lcell.reading.entity.ExerciseActivity;
import cn.edu.pellazo.lcell.reading.entity.ExerciseChoice;
import cn.edu.pellazo.lcell.reading.entity.ExerciseEntity;
import cn.edu.pellazo.lcell.reading.entity.ExerciseQuestion;
import cn.edu.pellazo.lcell.reading.entity.ExerciseQuestions;
import cn.edu.pellazo.lcell.reading.entity.SavaExerciseEntity;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.view.SmoothScrollLayoutManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateChallengeActivity extends Base2Activity implements TwoContentDialog.OnDialogClickListener {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.question_recycler)
    RecyclerView questionRecycler;
    @BindView(R.id.tv_yulan)
    FloatingActionButton floatingActionButton;
    /**
     * Replaced on every initAdapter call; addQuestion and the default branch of onRefreshActivity
     * use it directly, so initAdapter must have run before either.
     */
    private ChallengeCreateAdapter mAdapter;
    /**
     * Created and attached only once, on the first initAdapter call, then kept for the life of the
     * activity.
     */
    private PagerSnapHelper mSnapHelper;
    /**
     * Mode from the intent, default 0. 0 builds a new exercise, any other value loads the one
     * inside exerciseActivity, and 1 also skips draft saving and makes commit send a put by id.
     */
    private int tag;
    Exercise mExercise;
    String groupId;
    String catalogId;
    ExerciseActivity exerciseActivity;
    /**
     * Read only when tag is 0: true restores the saved draft instead of starting an empty
     * exercise.
     */
    boolean isSp;
    /**
     * Chooses postSectionExercise over postExercise in commit, and is passed on to the preview
     * screen.
     */
    private boolean isSection;
    String title;
    /**
     * Right and bottom limits, in pixels, used to clamp the dragged preview button; the height is
     * the display height less 50.
     */
    private int mScreenHeight;
    private int mScreenWidth;
    /**
     * Raw screen coordinates of the previous touch event, so each move shifts the button by the
     * delta since the last event rather than since the press.
     */
    private int mLastX;
    private int mLastY;
    /**
     * Press and release times; a hold longer than 100 ms marks the gesture as a drag.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Returned from the touch listener; set true only on a release after a long hold, which
     * consumes that release so the button's click does not fire.
     */
    private boolean isTuodong;

    /**
     * Packs every argument into intent extras under the keys initView reads back; the
     * ExerciseActivity is read back with getSerializableExtra, so it travels as a Serializable.
     */
    public static void startActivity(Context context, String title, String groupId, String catalogId,
                                     ExerciseActivity activity, int tag, boolean isSp, boolean isSection) {
        Intent intent = new Intent(context, CreateChallengeActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("title", title);
        intent.putExtra("groupId", groupId);
        intent.putExtra("catalogId", catalogId);
        intent.putExtra("exerciseActivity", activity);
        intent.putExtra("isSp", isSp);
        intent.putExtra("isSection", isSection);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_create_challenge;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView, which uses questionRecycler and floatingActionButton.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers receive events
        // for the activity's whole life.
        EventBus.getDefault().register(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels - 50;
        tag = getIntent().getIntExtra("tag", 0);
        groupId = getIntent().getStringExtra("groupId");
        catalogId = getIntent().getStringExtra("catalogId");
        isSection = getIntent().getBooleanExtra("isSection", false);
        title = getIntent().getStringExtra("title");
        isSp = getIntent().getBooleanExtra("isSp", false);
        exerciseActivity = (ExerciseActivity) getIntent().getSerializableExtra("exerciseActivity");
        initListienr();
        SmoothScrollLayoutManager mLinearLayoutManagersd = new SmoothScrollLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        questionRecycler.setLayoutManager(mLinearLayoutManagersd);
        // Edit mode uses the exercise inside the passed-in ExerciseActivity and adds no default
        // question, so the list starts at the first question.
        if (tag != 0) {
            mExercise = exerciseActivity.getExercise();
            initAdapter();
            mAdapter.notifyDataSetChanged();
        } else {
            // Create mode: initExercise(1) restores the draft, initExercise(0) starts a new
            // exercise.
            if (isSp) {
                initExercise(1);
            } else {
                initExercise(0);
            }
        }
    }

    /**
     * q is 0 for a fresh exercise with an empty question list, anything else for the saved draft.
     * The intent title overwrites any stored title. addQuestion then adds a default question only
     * when q is 0, saves the draft and scrolls to the last question; the final scroll to 0 brings
     * the list back to the first question.
     */
    private void initExercise(int q) {
        if (q == 0) {
            mExercise = new Exercise();
            mExercise.setExerciseQuestions(new ArrayList<ExerciseQuestions>());
        } else {
            mExercise = getSpExercise();
        }
        mExercise.setTitle(title);
        initAdapter();
        addQuestion(q);
        smoothMoveToPosition(questionRecycler, 0);
    }

    /**
     * Lets the preview button be dragged within the screen while a short tap still counts as a
     * click.
     */
    private void initListienr() {

        //预览悬浮按钮的拖动监听
        floatingActionButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTuodong = false;
                        mLastX = (int) motionEvent.getRawX();
                        mLastY = (int) motionEvent.getRawY();
                        startTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isTuodong = false;
                        // Shift since the last event: a last x of 300 and a raw x of 320 give dx
                        // 20, moving both left and right by 20.
                        int dx = (int) motionEvent.getRawX() - mLastX;
                        int dy = (int) motionEvent.getRawY() - mLastY;
                        int left = view.getLeft() + dx;
                        int top = view.getTop() + dy;
                        int right = view.getRight() + dx;
                        int bottom = view.getBottom() + dy;

                        // Each edge is clamped and the opposite edge recomputed from the view
                        // size, so the button keeps its width and height. With width 100 and left
                        // -30, left becomes 0 and right 100.
                        if (left < 0) {
                            left = 0;
                            right = left + view.getWidth();
                        }
                        if (right > mScreenWidth) {
                            right = mScreenWidth;
                            left = right - view.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + view.getHeight();
                        }
                        if (bottom > mScreenHeight) {
                            bottom = mScreenHeight;
                            top = bottom - view.getHeight();
                        }

                        // layout sets the view's bounds directly, without changing its layout
                        // params.
                        view.layout(left, top, right, bottom);

                        // Stores this event's position so the next move is measured from it.
                        mLastX = (int) motionEvent.getRawX();
                        mLastY = (int) motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        endTime = System.currentTimeMillis();
                        //按住超过100毫秒视为拖动，拖动时不触发点击
                        if ((endTime - startTime) > 100) {
                            isTuodong = true;
                        } else {
                            isTuodong = false;
                        }
                        break;
                }

                // false lets the button handle the event as usual, including its click; true after
                // a long hold consumes the release.
                return isTuodong;
            }
        });
    }

    /**
     * With q 0, appends a question of type DanXuan with two empty choices; any other q only
     * refreshes. Either way the list scrolls to the last question and the draft is saved.
     */
    private void addQuestion(int q) {
        if (q == 0) {//初始化一个默认题
            ExerciseQuestions questions = new ExerciseQuestions();
            ExerciseQuestion question = new ExerciseQuestion();
            question.setType("DanXuan");
            questions.setQuestion(question);
            List<ExerciseChoice> list = new ArrayList<>();
            list.add(new ExerciseChoice());
            list.add(new ExerciseChoice());
            question.setChoices(list);
            mExercise.getExerciseQuestions().add(questions);
        }
        mAdapter.notifyDataSetChanged();
        smoothMoveToPosition(questionRecycler, mExercise.getExerciseQuestions().size() - 1);
        saveSpExercise();
    }

    /**
     * recyclerView平滑滚动到指定位置
     */
    public static void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // The first and last visible positions split the target into three cases. Targets outside
        // the visible range use smoothScrollToPosition. A visible target is scrolled by its left
        // offset so it lines up with the start: with items 2 to 3 visible and target 3,
        // movePosition is 1 and the list scrolls by child 1's left edge.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // The list is horizontal, so the middle branch scrolls along x by the child's left
            // edge.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                // movePosition indexes attached children, which count from the first visible item;
                // the range check above keeps getChildAt from returning null.
                int left = mRecyclerView.getChildAt(movePosition).getLeft();
                mRecyclerView.smoothScrollBy(left, 0);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * Each call builds a new adapter. A PagerSnapHelper is attached once, so the questions page
     * one at a time. attachToRecyclerView on a list that already has a snap helper attached throws
     * IllegalStateException, so later calls reuse the attached one.
     */
    private void initAdapter() {
        mAdapter = new ChallengeCreateAdapter(this);
        mAdapter.setData(mExercise);
        questionRecycler.setAdapter(mAdapter);
        if (mSnapHelper == null) {
            mSnapHelper = new PagerSnapHelper();
            mSnapHelper.attachToRecyclerView(questionRecycler);
        }
    }

    /**
     * Serializes the whole exercise with Gson into the single draft key, overwriting any earlier
     * draft. Skipped when tag is 1, so editing by id leaves the stored draft alone.
     */
    private void saveSpExercise() {
        if (tag == 1) {
            return;
        }
        String str = new Gson().toJson(mExercise);
        SPUtil.put(this, ConstUtil.SP_TEACHER_EXERCISE, str);
    }

    /**
     * Called only after a successful create, so a failed post keeps the draft for a retry.
     */
    private void deleteSpExercise() {
        SPUtil.remove(this, ConstUtil.SP_TEACHER_EXERCISE);
    }

    /**
     * Reads the draft JSON (default empty string when none is stored) and also assigns the result
     * to mExercise; initExercise then sets its title.
     */
    private Exercise getSpExercise() {
        String str = (String) SPUtil.get(this, ConstUtil.SP_TEACHER_EXERCISE, "");
        mExercise = new Gson().fromJson(str, Exercise.class);
        return mExercise;
    }

    /**
     * Add appends a default question. Commit asks for confirmation first and sends only when
     * isCommitOk passes. Preview opens PreviewExerciseActivity with the current exercise, the ids
     * and isSection.
     */
    @OnClick({R.id.rl_add, R.id.commit_tv, R.id.tv_yulan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_add:
                addQuestion(0);
                break;
            case R.id.commit_tv:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("\u63d0\u793a");  //窗口标题
                builder.setMessage("\u786e\u5b9a\u5b8c\u6210\u8bd5\u5377\u5e76\u63d0\u4ea4?"); //对话框消息内容
                builder.setPositiveButton("\u63d0\u4ea4", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //确定按钮事件处理
                        if (isCommitOk()) {
                            // When validation fails, isCommitOk has already shown a toast and
                            // scrolled to the question at fault; the dialog still closes.
                            commit();
                        } else {
                            return;
                        }
                    }
                });
                builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //取消按钮事件处理
                    }
                });
                builder.show();  //对话框显示
                break;
            case R.id.tv_yulan:
                PreviewExerciseActivity.startActivity(this, 0, mExercise, groupId, catalogId, "", isSection);
                break;
        }
    }

    /**
     * Works in two passes. The first checks questions in order and stops at the first problem,
     * keeping its message and index. Only if every question passes does the second pass rebuild
     * each question's answer string from its choices. Entries whose question is null are skipped
     * in both passes.
     */
    private boolean isCommitOk() {
        String tip = "\u8bf7\u6309\u7167\u6b63\u786e\u65b9\u5f0f\u7f16\u8f91\u8bd5\u5377";
        int position = 0;
        boolean flag = true;
        if (mExercise != null && mExercise.getExerciseQuestions() != null) {
            List<ExerciseQuestions> list = mExercise.getExerciseQuestions();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getQuestion() != null) {
                    // Checks run in a fixed order per question: value, content of at least 2
                    // characters, analysis of at least 2 characters, then choices.
                    if (list.get(i).getValue() == 0) {
                        tip = "\u8bf7\u8bbe\u7f6e\u5206\u6570";
                        flag = false;
                        position = i;
                        break;
                    }
                    ExerciseQuestion question = list.get(i).getQuestion();
                    if (question.getContent() == null || question.getContent().length() < 2) {
                        tip = "\u9898\u76ee\u540d\u79f0\u81f3\u5c11\u4e24\u4e2a\u5b57\u4ee5\u4e0a";
                        flag = false;
                        position = i;
                        break;
                    }
                    if (question.getAnalysis() == null || question.getAnalysis().length() < 2) {
                        tip = "\u9898\u76ee\u89e3\u6790\u81f3\u5c11\u4e24\u4e2a\u5b57\u4ee5\u4e0a";
                        flag = false;
                        position = i;
                        break;
                    }
                    // t records whether the question has a correct answer: any choice marked
                    // isAnswer, or for type PaiXu simply having at least one choice. An empty
                    // choice list leaves t false.
                    boolean t = false;
                    List<ExerciseChoice> choiceList = question.getChoices();
                    for (int j = 0; j < choiceList.size(); j++) {
                        if (question.getType().equals("PaiXu")) {
                            t = true;
                        } else {
                            if (choiceList.get(j).isAnswer()) {
                                t = true;
                            }
                        }
                        // Every choice needs at least one character, except in PanDuan questions.
                        // An empty choice clears t and leaves only the choice loop.
                        if (choiceList.get(j).getContent() == null || choiceList.get(j).getContent().length() < 1) {
                            if (!question.getType().equals("PanDuan")) {
                                tip = "\u9009\u9879\u5b57\u6570\u81f3\u5c111\u4e2a\u4ee5\u4e0a";
                                flag = false;
                                position = i;
                                t = false;
                                break;
                            }
                        }
                    }
                    // If flag is still true here, only the answer is missing; if an empty choice
                    // was found, its message is kept. Either way the outer loop stops at this
                    // question.
                    if (!t) {
                        if (flag) {
                            tip = "\u8bf7\u9009\u62e9\u6b63\u786e\u7b54\u6848";
                            flag = false;
                            position = i;
                        }
                        break;
                    }
                }
            }
        } else {
            // A missing exercise or question list fails with the general message and scrolls to
            // position 0.
            tip = "\u8bf7\u6309\u7167\u6b63\u786e\u65b9\u5f0f\u7f16\u8f91\u8bd5\u5377";
            flag = false;
            position = 0;
        }
        // On failure, shows the message and scrolls to the question at fault before returning
        // false.
        if (!flag) {
            ToastUtil.getInstance().showToast(tip);
            smoothMoveToPosition(questionRecycler, position);
            return false;
        } else {
            if (mExercise != null && mExercise.getExerciseQuestions() != null) {
                List<ExerciseQuestions> list = mExercise.getExerciseQuestions();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getQuestion() != null) {
                        ExerciseQuestion question = list.get(i).getQuestion();
                        // The answer is rebuilt from scratch, so repeated commits do not pile up
                        // text.
                        question.setAnswer("");
                        if (question.getChoices() != null) {
                            List<ExerciseChoice> choiceList = question.getChoices();
                            for (int j = 0; j < choiceList.size(); j++) {
                                switch (question.getType()) {
                                    // Keeps the index of the last marked choice, e.g. choice 2
                                    // marked gives "2".
                                    case "DanXuan":
                                        if (choiceList.get(j).isAnswer()) {
                                            question.setAnswer(j + "");
                                        }
                                        break;
                                    // Appends each marked index and a comma: marks on 0 and 2 give
                                    // "0,2,", trimmed below to "0,2".
                                    case "DuoXuan":
                                        if (choiceList.get(j).isAnswer()) {
                                            String duoxuan = "";
                                            if (question.getAnswer() != null) {
                                                duoxuan = question.getAnswer();
                                            }
                                            question.setAnswer(duoxuan + j + ",");
                                        }
                                        break;
                                    // A mark on choice 0 gives "true"; a mark on any other choice
                                    // gives "false".
                                    case "PanDuan":
                                        if (choiceList.get(j).isAnswer()) {
                                            if (j == 0) {
                                                question.setAnswer("true");
                                            } else {
                                                question.setAnswer("false");
                                            }
                                        }

                                        break;
                                    // Concatenates every choice's position in list order with no
                                    // separator, e.g. positions 2, 0, 1 give "201".
                                    case "PaiXu":
                                        String paixu = "";
                                        if (question.getAnswer() != null) {
                                            paixu = question.getAnswer();
                                        }
                                        question.setAnswer(paixu + choiceList.get(j).getPosition());
                                        break;

                                }
                            }
                            // Drops the trailing comma left by the DuoXuan branch.
                            if (question.getType().equals("DuoXuan")) {
                                String answerStr = question.getAnswer();
                                question.setAnswer(answerStr.substring(0, answerStr.length() - 1));
                            }
                        }
                    }
                }
            }
            return true;
        }
    }

    /**
     * With tag 1, updates the existing exercise by its id with a put. Otherwise it posts to the
     * group and catalog, through the section endpoint when isSection is set. Calls run
     * asynchronously, and the callbacks decide whether to close.
     */
    private void commit() {
        if (tag == 1) {
            Call<ExerciseActivity> call = RetrofitHelper.createApi(GroupApi.class, this).putExercise(mExercise.getId(), mExercise);
            call.enqueue(new EditCallback());
        } else {
            if (isSection) {
                Call<ExerciseActivity> call = RetrofitHelper.createApi(GroupApi.class, this).postSectionExercise(groupId, catalogId, mExercise);
                call.enqueue(new CreateCallback());
            } else {
                Call<ExerciseActivity> call = RetrofitHelper.createApi(GroupApi.class, this).postExercise(groupId, catalogId, mExercise);
                call.enqueue(new CreateCallback());
            }
        }
    }

    /**
     * On a successful response, deletes the draft, posts an ExerciseEntity event and closes. An
     * HTTP error or a network failure only shows the server-failure toast, leaving the screen and
     * the draft in place.
     */
    private class CreateCallback implements Callback<ExerciseActivity> {

        @Override
        public void onResponse(Call<ExerciseActivity> call, Response<ExerciseActivity> response) {
            if (response.isSuccessful()) {
                deleteSpExercise();
                ToastUtil.getInstance().showToast("\u63d0\u4ea4\u6210\u529f");
                EventBus.getDefault().post(new ExerciseEntity());
                finish();
            } else {
                Toast.makeText(CreateChallengeActivity.this, getString(R.string.toast_getting_info_fail_fuwuqi), Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onFailure(Call<ExerciseActivity> call, Throwable t) {
            Toast.makeText(CreateChallengeActivity.this, getString(R.string.toast_getting_info_fail_fuwuqi), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Like CreateCallback, but never deletes the draft.
     */
    private class EditCallback implements Callback<ExerciseActivity> {

        @Override
        public void onResponse(Call<ExerciseActivity> call, Response<ExerciseActivity> response) {
            if (response.isSuccessful()) {
                ToastUtil.getInstance().showToast("\u4fee\u6539\u6210\u529f");
                EventBus.getDefault().post(new ExerciseEntity());
                finish();
            } else {
                Toast.makeText(CreateChallengeActivity.this, getString(R.string.toast_getting_info_fail_fuwuqi), Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onFailure(Call<ExerciseActivity> call, Throwable t) {
            Toast.makeText(CreateChallengeActivity.this, getString(R.string.toast_getting_info_fail_fuwuqi), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from TwoContentDialog; position 0 closes the screen, and other positions do nothing.
     */
    @Override
    public void onClick(int position) {
        if (position == 0) {
            finish();
        }

    }

    /**
     * Event tags 1 to 3 each return early. Any other tag refreshes the adapter with mExercise,
     * scrolls to the last question and saves the draft.
     */
    @Subscribe
    public void onRefreshActivity(CreateChallengEntity entity) {
        switch (entity.getTag()) {
            case 1://关闭页面
                finish();
                return;
            case 2://替换题目列表后更新
                mExercise.setExerciseQuestions(entity.getListQuestion());
                saveSpExercise();
                // Saves before rebuilding the adapter; unlike the default refresh, no scroll
                // follows.
                initAdapter();
                return;
            case 3://滚动到指定题目
                smoothMoveToPosition(questionRecycler, entity.getIndex());
                return;
            default://正常更新
                break;
        }
        mAdapter.setData(mExercise);
        mAdapter.notifyDataSetChanged();
        smoothMoveToPosition(questionRecycler, mExercise.getExerciseQuestions().size() - 1);
        saveSpExercise();
    }

    /**
     * Saves the draft on request; the save is still skipped when tag is 1.
     */
    @Subscribe
    public void onSavaExercise(SavaExerciseEntity entity) {
        saveSpExercise();
    }

    /**
     * On each press, hides the keyboard when the focused view is an EditText and the touch falls
     * outside it. The event is then dispatched as usual, so the touched view still receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch with the focused view's bounds in window coordinates. An EditText at left
     * 10, top 200, 300 by 50 px keeps the keyboard for a touch at (100, 220) and hides it for
     * (100, 260). Edges count as outside because the comparisons are strict. A null or
     * non-EditText focus returns false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Ends the registration made in initView, so the bus no longer delivers events to, or
        // holds on to, the finished activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
