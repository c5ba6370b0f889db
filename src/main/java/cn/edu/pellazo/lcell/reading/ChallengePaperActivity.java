/*
 * Loads the questions of one exercise for the current user, shows them as horizontally swiped
 * pages, and submits the answers once every question has one. onCreate binds views, reads the
 * exercise and book ids, and builds the recycler and the exit dialog. It then requests the
 * questions into the adapter. The commit button runs commit, which collects answers from the
 * adapter's items. A successful submit posts RefreshExerciseEvent, opens ExerciseInfoActivity and
 * closes this screen. The toolbar home button shows the exit dialog, and choosing its first option
 * closes the screen.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.adapter.ChallengePaperAdapter;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.Base2Activity;
import cn.edu.pellazo.lcell.reading.dialog.TwoContentDialog;
import cn.edu.pellazo.lcell.reading.entity.Exercise;
import cn.edu.pellazo.lcell.reading.entity.ExerciseQuestions;
import cn.edu.pellazo.lcell.reading.entity.event.RefreshExerciseEvent;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChallengePaperActivity extends Base2Activity implements TwoContentDialog.OnDialogClickListener {


    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.commit_tv)
    TextView commitTv;
    @BindView(R.id.question_recycler)
    RecyclerView questionRecycler;
    private ChallengePaperAdapter mAdapter;
    TwoContentDialog mDialog;

    private String mExerciseId;
    private String mBookId;

    /**
     * Extras are read back in getBaseData under the same keys.
     */
    public static void startActivity(Context context, String exerciseId, String bookId) {
        Intent intent = new Intent(context, ChallengePaperActivity.class);
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_challenge_paper;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initRecycler, which uses questionRecycler.
        ButterKnife.bind(this);
        getBaseData();
        initRecycler();
        initDialog();
        // Questions are requested last, after mAdapter exists to receive them.
        getQuestions();
    }

    private void getQuestions() {
        ReadingActivityApi api = RetrofitHelper.createApi(ReadingActivityApi.class, this);
        // The request carries the book id, the exercise id and the current user id. On success all
        // returned questions are appended to the adapter and the title is set from the same body.
        api.getAnswerDetails(mBookId, mExerciseId, Utils.getUserId(this)).enqueue(new Callback<Exercise>() {
            @Override
            public void onResponse(Call<Exercise> call, Response<Exercise> response) {
                if (response.isSuccessful()) {
                    List<ExerciseQuestions> exerciseQuestions = response.body().getExerciseQuestions();
                    mAdapter.addData(exerciseQuestions);
                    titleTv.setText(response.body().getTitle());
                } else {
                    ToastUtil.getInstance().showToast("获取试题失败");
                }
            }

            @Override
            public void onFailure(Call<Exercise> call, Throwable t) {
                ToastUtil.getInstance().showToast("网络异常，获取试题失败");
            }
        });
    }

    private void initDialog() {
        mDialog = new TwoContentDialog(this);
        mDialog.setFirstContent("退出此次挑战吗？");
        mDialog.setSecondContent("中途退出将会清空此次作答的数据~");
        mDialog.setOnDialogClickListener(this);
    }

    private void initRecycler() {
        // A horizontal layout combined with PagerSnapHelper makes each question snap into view one
        // at a time.
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false);
        questionRecycler.setLayoutManager(manager);
        ArrayList<ExerciseQuestions> list = new ArrayList<>();
        mAdapter = new ChallengePaperAdapter(list);
        mAdapter.bindToRecyclerView(questionRecycler);
        questionRecycler.setAdapter(mAdapter);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(questionRecycler);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button does not leave directly; the dialog asks first and onClick decides.
        if (item.getItemId() == android.R.id.home) {
            mDialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @OnClick(R.id.commit_tv)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commit_tv:
                commit();
                break;
        }
    }

    /**
     * Collects question id to answer into a map and submits it only when every question has a
     * non-empty answer.
     */
    private void commit() {
        boolean isFinished = !mAdapter.getData().isEmpty();
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            // The first blank answer stops the loop with a toast, so no request is sent. For
            // example, with three questions and the second blank, only the first answer was put in
            // the map and it is discarded. An empty question list leaves isFinished false and
            // nothing is submitted.
            if (mAdapter.getData().get(i).getUserAnswer() == null || TextUtils.isEmpty(mAdapter.getData().get(i).getUserAnswer())) {
                isFinished = false;
                ToastUtil.getInstance().showToast("试卷未完成，不可提交");
                break;
            }
            // Keys are question ids, so two items with the same id keep only the later answer.
            map.put(mAdapter.getData().get(i).getId(), mAdapter.getData().get(i).getUserAnswer());
        }
        if (isFinished) {
            ReadingActivityApi api = RetrofitHelper.createApi(ReadingActivityApi.class, this);
            api.commitExercise(mBookId, mExerciseId, map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        ToastUtil.getInstance().showToast("提交成功");
                        RefreshExerciseEvent event = new RefreshExerciseEvent();
                        // ChallengeListActivity listens for this event to reload its list from
                        // page 1.
                        EventBus.getDefault().post(event);
                        ExerciseInfoActivity.startIntent(ChallengePaperActivity.this,mBookId,mExerciseId,"");
                        // Finishing after starting ExerciseInfoActivity leaves that screen in
                        // place of the paper.
                        finish();
                    } else {
                        ToastUtil.getInstance().showToast("提交失败");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtil.getInstance().showToast("提交失败");
                }
            });
        }


    }

    @Override
    public void onClick(int which) {
        switch (which) {
            case 0:

                finish();
                break;
        }
    }


    /**
     * Extras missing from the intent leave the ids null.
     */
    public void getBaseData() {
        mExerciseId = getIntent().getStringExtra("exerciseId");
        mBookId = getIntent().getStringExtra("bookId");
    }
}
