/*
 * Shows one person's attempt at a challenge quiz, fetched from the server. onCreate reads the
 * three extras and falls back to the stored user id when the user extra is empty. It binds the
 * views and then sends a single asynchronous getAnswerDetails request. The callback fills in the
 * title, a summed score and the answer list, or shows a toast when the response fails or the
 * network call errors. Nothing reloads after that first request, so the screen reflects the server
 * state at the moment it opened.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.adapter.ExerciseAnswerAdapter;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.Exercise;
import cn.edu.pellazo.lcell.reading.entity.ExerciseAnswerSheet;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One attempt at a challenge quiz: its title, the score the respondent got and every question
 * marked against the respondent's answer sheet. Started with the book id, the exercise id and the
 * respondent's user id; an empty user id means the current user (after their own submit).
 */
public class ExerciseInfoActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private TextView tvScore;
    private RecyclerView recyclerView;

    private String mBookId;
    private String mExerciseId;
    private String mUserId;

    /**
     * The extra keys must match the ones read in onCreate. userId may be null or empty, because
     * onCreate then substitutes the current user.
     */
    public static void startIntent(Context context, String bookId, String exerciseId, String userId) {
        Intent intent = new Intent(context, ExerciseInfoActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_info);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        mBookId = getIntent().getStringExtra("bookId");
        mExerciseId = getIntent().getStringExtra("exerciseId");
        mUserId = getIntent().getStringExtra("userId");
        // TextUtils.isEmpty treats null and "" alike, so a caller that omits the extra altogether
        // also gets the current user's attempt.
        if (TextUtils.isEmpty(mUserId)) {
            mUserId = Utils.getUserId(this);
        }
        rlBack = findViewById(R.id.rl_back);
        tvTitle = findViewById(R.id.tv_title);
        tvScore = findViewById(R.id.tv_score);
        recyclerView = findViewById(R.id.recycler_view);
        // The layout manager has to be set before an adapter arrives, or the RecyclerView lays out
        // no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This is called last so that every view field is already assigned before the callback can
        // touch it.
        getAnswers();
    }

    private void getAnswers() {
        ReadingActivityApi api = RetrofitHelper.createApi(ReadingActivityApi.class, this);
        api.getAnswerDetails(mBookId, mExerciseId, mUserId).enqueue(new Callback<Exercise>() {
            @Override
            public void onResponse(Call<Exercise> call, Response<Exercise> response) {
                // A non-2xx status and an empty body both lead to the same failure toast, and the
                // previous (blank) views stay as they are.
                if (response.isSuccessful() && response.body() != null) {
                    Exercise exercise = response.body();
                    tvTitle.setText(exercise.getTitle());
                    // The total adds every sheet's score and skips null ones. For example, sheets
                    // scored 2.0, null and 3.5 give 5.5. Because the sum is a double, a whole
                    // total prints as "得分: 5.0".
                    double score = 0;
                    if (exercise.getMyAnswerSheets() != null) {
                        for (ExerciseAnswerSheet sheet : exercise.getMyAnswerSheets()) {
                            if (sheet.getScore() != null) {
                                score += sheet.getScore();
                            }
                        }
                    }
                    tvScore.setText("得分: " + score);
                    // The adapter receives the whole Exercise, including its questions and sheets,
                    // with the third argument false.
                    recyclerView.setAdapter(new ExerciseAnswerAdapter(ExerciseInfoActivity.this, exercise, false));
                } else {
                    ToastUtil.getInstance().showToast("获取答题详情失败");
                }
            }

            @Override
            public void onFailure(Call<Exercise> call, Throwable t) {
                ToastUtil.getInstance().showToast("网络异常，获取答题详情失败");
            }
        });
    }
}
