/*
 * Drives the screen where a teacher marks one submitted work: four seek bars score four questions,
 * a counter tracks a teacher comment of up to 300 characters, and plus and minus buttons adjust an
 * extra impression score. It works on the shared list from MarkingActivity and only on the entry
 * at index position. Each seek move marks one child band of its question as answered and stores
 * the progress in it. changeTotalScole then weights these into the objective and total scores. The
 * submit button checks that every bar is above zero and then sends the entry with Retrofit,
 * announcing a successful reply on EventBus.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.MarkingActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.MarkingEntity;
import cn.edu.pellazo.lcell.reading.entity.ReplyScoreQuestion;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 批阅作业部分
 * 300字显示
 * 提交功能
 */
public class WorkingFragmet extends Fragment {

    /**
     * Each bar scores one question; initView sets its maximum from that question's last child, and
     * its progress chooses which of four children gets marked.
     */
    @BindView(R.id.rl_seekbar_1)
    IndicatorSeekBar seekBar1;
    @BindView(R.id.rl_seekbar_2)
    IndicatorSeekBar seekBar2;
    @BindView(R.id.rl_seekbar_3)
    IndicatorSeekBar seekBar3;
    @BindView(R.id.rl_seekbar_4)
    IndicatorSeekBar seekBar4;
    /**
     * The plus and minus views for the impression score; on1Click routes both of them to
     * changeYinxiangScore.
     */
    @BindView(R.id.tv_yinxiang_jia)
    TextView tvYinxiangJia;
    @BindView(R.id.tv_yinxiang_jian)
    TextView tvYinxiangJian;
    @BindView(R.id.tv_yinxiang_score)
    TextView tvYinxiangScore;
    @BindView(R.id.tv_post)
    TextView tvPost;
    @BindView(R.id.edit_teacher)
    EditText editTeacher;
    @BindView(R.id.text_edit_size)
    TextView textEditSize;
    /**
     * Shows the raw progress of the matching bar followed by the unit 分.
     */
    @BindView(R.id.tv_score1)
    TextView tvScore1;
    @BindView(R.id.tv_score2)
    TextView tvScore2;
    @BindView(R.id.tv_score3)
    TextView tvScore3;
    @BindView(R.id.tv_score4)
    TextView tvScore4;
    /**
     * Shows the title of the child band picked by the matching bar; it is hidden and cleared at
     * progress 0, and postWork joins its text into the objective comment.
     */
    @BindView(R.id.tv_dialog1)
    TextView tvDialog1;
    @BindView(R.id.tv_dialog2)
    TextView tvDialog2;
    @BindView(R.id.tv_dialog3)
    TextView tvDialog3;
    @BindView(R.id.tv_dialog4)
    TextView tvDialog4;


    /**
     * Shows the objective score plus the impression score; changeTotalScole and
     * changeYinxiangScore both write it.
     */
    @BindView(R.id.tv_score)
    TextView tvTotalScore;
    @BindView(R.id.tv_keguan_score)
    TextView tvKeguanScore;
    @BindView(R.id.tv_content1)
    TextView tvContent1;
    @BindView(R.id.tv_content2)
    TextView tvContent2;
    @BindView(R.id.tv_content3)
    TextView tvContent3;
    @BindView(R.id.tv_content4)
    TextView tvContent4;

    /**
     * This is the same list object as MarkingActivity.list, so score, comment and flag changes
     * made here land in the activity's entries.
     */
    List<ReplyActivity> list;
    /**
     * Index of the entry being marked; nothing shown here changes it from 0.
     */
    int position = 0;

    /**
     * Fetched from the entry's question list in initView, so setting an answer flag through these
     * also changes the entry that changeTotalScole reads.
     */
    ReplyScoreQuestion question1;
    ReplyScoreQuestion question2;
    ReplyScoreQuestion question3;
    ReplyScoreQuestion question4;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_working_layout, container, false);
        ButterKnife.bind(this, view);
        // Runs after ButterKnife.bind because initView and its listeners use the bound views.
        initView();
        return view;
    }

    /**
     * Listeners are attached before list is read; they only read list when they fire.
     */
    private void initView() {
        initListener();
        list = MarkingActivity.list;
        //全部没有选中
        for (int i = 0; i < list.size(); i++) {
            // Clears the answer flag on every child of every entry, so totals count nothing until
            // a bar is moved.
            for (int j = 0; list.get(i).getQuestions() != null && j < list.get(i).getQuestions().size(); j++) {
                for (int k = 0; k < list.get(i).getQuestions().get(j).getChildren().size(); k++) {
                    list.get(i).getQuestions().get(j).getChildren().get(k).setAnswer(false);
                }
            }
        }

        // Empty questions close the screen. The loop above skips a null list, so it reaches this
        // check.
        if (list.get(position).getQuestions() == null || list.get(position).getQuestions().size() <= 0) {
            ToastUtil.getInstance().showToast("服务器好像有问题..");
            getActivity().finish();
            return;
        }
        // Expects at least four questions; fewer would throw here once the empty check above has
        // passed.
        question1 = list.get(position).getQuestions().get(0);
        question2 = list.get(position).getQuestions().get(1);
        question3 = list.get(position).getQuestions().get(2);
        question4 = list.get(position).getQuestions().get(3);

        // The percentage in brackets is the question's weight, the same theScore value that
        // changeTotalScole uses.
        tvContent1.setText(question1.getTitle() + "(" + question1.getTheScore() + "%)");
        tvContent2.setText(question2.getTitle() + "(" + question2.getTheScore() + "%)");
        tvContent3.setText(question3.getTitle() + "(" + question3.getTheScore() + "%)");
        tvContent4.setText(question4.getTitle() + "(" + question4.getTheScore() + "%)");
        // The bar's range ends at the score of the last child, so with four bands this is the top
        // band's score.
        seekBar1.setMax(question1.getChildren().get(question1.getChildren().size() - 1).getScore());
        seekBar2.setMax(question2.getChildren().get(question2.getChildren().size() - 1).getScore());
        seekBar3.setMax(question3.getChildren().get(question3.getChildren().size() - 1).getScore());
        seekBar4.setMax(question4.getChildren().get(question4.getChildren().size() - 1).getScore());

    }

    /**
     * position1 is the question index (0 to 3) and position2 the child band; the child takes the
     * raw progress as its score and is flagged as answered, so changeTotalScole counts it.
     */
    private void changeScore(int progress, int position1, int position2) {
        list.get(position).getQuestions().get(position1).getChildren().get(position2).setScore(progress);
        list.get(position).getQuestions().get(position1).getChildren().get(position2).setAnswer(true);
        // Only the title view of the moved question is updated; the other three keep their text.
        switch (position1) {
            case 0:
                tvDialog1.setText(list.get(position).getQuestions().get(position1).getChildren().get(position2).getTitle());
                break;
            case 1:
                tvDialog2.setText(list.get(position).getQuestions().get(position1).getChildren().get(position2).getTitle());
                break;
            case 2:
                tvDialog3.setText(list.get(position).getQuestions().get(position1).getChildren().get(position2).getTitle());
                break;
            case 3:
                tvDialog4.setText(list.get(position).getQuestions().get(position1).getChildren().get(position2).getTitle());
                break;
        }

        // Recalculating here also resets the impression score to 0.
        changeTotalScole();
    }

    /**
     * All four bar listeners follow the same pattern and differ only in their views and question
     * index.
     */
    private void initListener() {
        seekBar1.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Progress is read on every move, not only when the touch ends.
                int progress = seekParams.progress;
                tvScore1.setText(progress + "分");
                if (progress <= 0) {
                    tvDialog1.setVisibility(View.GONE);
                    tvDialog1.setText("");
                } else {
                    tvDialog1.setVisibility(View.VISIBLE);
                }
                // Clears the first four children first, so after each move at most one of them is
                // counted for this question.
                question1.getChildren().get(0).setAnswer(false);
                question1.getChildren().get(1).setAnswer(false);
                question1.getChildren().get(2).setAnswer(false);
                question1.getChildren().get(3).setAnswer(false);

                // The 25-point bands pick a child: progress 40 falls in 26 to 50 and marks child 1
                // with score 40; progress 0 marks nothing and only recalculates the total.
                if (progress == 0) {
                    changeTotalScole();
                } else if (progress <= 25) {
                    changeScore(progress, 0, 0);
                } else if (progress <= 50) {
                    changeScore(progress, 0, 1);
                } else if (progress <= 75) {
                    changeScore(progress, 0, 2);
                } else if (progress <= 100) {
                    changeScore(progress, 0, 3);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }
        });
        // Same banding as the first bar, applied to question index 1.
        seekBar2.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                int progress = seekParams.progress;
                tvScore2.setText(progress + "分");
                if (progress <= 0) {
                    tvDialog2.setVisibility(View.GONE);
                    tvDialog2.setText("");
                } else {
                    tvDialog2.setVisibility(View.VISIBLE);
                }
                question2.getChildren().get(0).setAnswer(false);
                question2.getChildren().get(1).setAnswer(false);
                question2.getChildren().get(2).setAnswer(false);
                question2.getChildren().get(3).setAnswer(false);
                if (progress == 0) {
                    changeTotalScole();
                } else if (progress <= 25) {
                    changeScore(progress, 1, 0);
                } else if (progress <= 50) {
                    changeScore(progress, 1, 1);
                } else if (progress <= 75) {
                    changeScore(progress, 1, 2);
                } else if (progress <= 100) {
                    changeScore(progress, 1, 3);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }
        });
        // Same banding as the first bar, applied to question index 2.
        seekBar3.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                int progress = seekParams.progress;
                tvScore3.setText(progress + "分");
                if (progress <= 0) {
                    tvDialog3.setVisibility(View.GONE);
                    tvDialog3.setText("");
                } else {
                    tvDialog3.setVisibility(View.VISIBLE);
                }
                question3.getChildren().get(0).setAnswer(false);
                question3.getChildren().get(1).setAnswer(false);
                question3.getChildren().get(2).setAnswer(false);
                question3.getChildren().get(3).setAnswer(false);
                if (progress == 0) {
                    changeTotalScole();
                } else if (progress <= 25) {
                    changeScore(progress, 2, 0);
                } else if (progress <= 50) {
                    changeScore(progress, 2, 1);
                } else if (progress <= 75) {
                    changeScore(progress, 2, 2);
                } else if (progress <= 100) {
                    changeScore(progress, 2, 3);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }
        });
        // Same banding as the first bar, applied to question index 3.
        seekBar4.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                int progress = seekParams.progress;
                tvScore4.setText(progress + "分");
                if (progress <= 0) {
                    tvDialog4.setVisibility(View.GONE);
                    tvDialog4.setText("");
                } else {
                    tvDialog4.setVisibility(View.VISIBLE);
                }
                question4.getChildren().get(0).setAnswer(false);
                question4.getChildren().get(1).setAnswer(false);
                question4.getChildren().get(2).setAnswer(false);
                question4.getChildren().get(3).setAnswer(false);
                if (progress == 0) {
                    changeTotalScole();
                } else if (progress <= 25) {
                    changeScore(progress, 3, 0);
                } else if (progress <= 50) {
                    changeScore(progress, 3, 1);
                } else if (progress <= 75) {
                    changeScore(progress, 3, 2);
                } else if (progress <= 100) {
                    changeScore(progress, 3, 3);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
                // This is the only bar that also recalculates when the touch ends, and that again
                // resets the impression score.
                changeTotalScole();
            }
        });

        // Each edit stores the trimmed text as the entry's teacher comment and refreshes the
        // counter.
        editTeacher.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is counted after trimming, so leading and trailing spaces do not count
                // toward 300.
                int length = s.toString().trim().length();
                textEditSize.setText("(" + length + "/300)");
                list.get(position).setTeacherComment("" + s.toString().trim());
                // At 300 or more the counter only turns red; this listener does not cut the text.
                if (length >= 300) {
                    textEditSize.setTextColor(Color.parseColor("#FD3434"));
                } else {
                    textEditSize.setTextColor(Color.parseColor("#333333"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 改变总成绩
     */
    private void changeTotalScole() {
        // Only children flagged as answered count, each weighted by its question's percentage.
        float keguanFen = 0;//客观分
        for (ReplyScoreQuestion question : list.get(position).getQuestions()) {
            for (ReplyScoreQuestion child : question.getChildren()) {
                if (child.isAnswer()) {
                    // Example: a child scored 40 under a question weighted 30 adds 40 × 30 / 100 =
                    // 12.
                    keguanFen += (float) (child.getScore() * question.getTheScore() * 1.0 / 100);
                }
            }
        }
        // Rounds the weighted sum once, after the loop, so 11.6 + 12.5 = 24.1 becomes 24.
        keguanFen = Math.round(keguanFen);

        // The impression score is reset, so the total equals the objective score after any
        // recalculation.
        tvYinxiangScore.setText("" + 0);
        list.get(position).setFeelingScore(0);
        list.get(position).setKeGuanFen((int) keguanFen);
        tvKeguanScore.setText("" + (int) keguanFen);
        tvTotalScore.setText("" + (int) keguanFen);
        list.get(position).setTotalScore((int) keguanFen);
    }

    /**
     * ButterKnife binds this handler to the plus, minus and submit views.
     */
    @OnClick({R.id.tv_yinxiang_jian, R.id.tv_yinxiang_jia, R.id.tv_post})
    public void on1Click(View view) {
        switch (view.getId()) {
            case R.id.tv_yinxiang_jia:
                changeYinxiangScore(true);
                break;
            case R.id.tv_yinxiang_jian:
                changeYinxiangScore(false);
                break;
            case R.id.tv_post:
                // Submission goes ahead only after postIsOk has passed; otherwise it shows its own
                // toast.
                if (postIsOk()) {
                    postWork();
                }
                break;
        }
    }

    /**
     * flg true adds one impression point and false takes one away; the total becomes the stored
     * objective score plus the new impression score.
     */
    private void changeYinxiangScore(boolean flg) {
        int feelingScore = list.get(position).getFeelingScore();
        int totalScore = list.get(position).getTotalScore();
        int keGuanScore = list.get(position).getKeGuanFen();
        // The local value changes first, but the limit checks below return before it is stored, so
        // a refused click leaves the entry as it was.
        if (flg)
            feelingScore++;
        else
            feelingScore--;
        // The limits test the total before the change: at 100 a plus click is refused, and at 0 a
        // minus click is refused.
        if (totalScore >= 100 && flg) {
            ToastUtil.getInstance().showToast("总分不能超过100分");
            return;
        }
        if (totalScore <= 0 && !flg) {
            ToastUtil.getInstance().showToast("不能在减了");
            return;
        }

        // Example: objective 80 and impression 3 give a total of 83.
        totalScore = keGuanScore + feelingScore;
        list.get(position).setTotalScore(totalScore);

        tvTotalScore.setText("" + list.get(position).getTotalScore());

        list.get(position).setFeelingScore(feelingScore);
        String yinxiangScoreStr = "" + list.get(position).getFeelingScore();
        // A negative impression score is shown in red without its minus sign, so -3 appears as 3.
        if (list.get(position).getFeelingScore() >= 0) {
            tvYinxiangScore.setTextColor(Color.parseColor("#59D1D6"));
            tvYinxiangScore.setText(yinxiangScoreStr);
        } else {
            yinxiangScoreStr = deleteString0(yinxiangScoreStr, '-');
            tvYinxiangScore.setText(yinxiangScoreStr);
            tvYinxiangScore.setTextColor(Color.parseColor("#FD3434"));
        }

    }

    // 删除字符串中等于 ch 的字符，并返回一个新的字符串
    public static String deleteString0(String str, char ch) {
        // Builds the result one character at a time and skips every ch; "-3" with '-' gives "3",
        // and an empty input gives an empty string.
        String str2 = "";  // 返回的结果字符串

        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != ch) {
                str2 += str.charAt(i);
            }
        }
        return str2;
    }

    /**
     * Submission needs every bar above zero, which means every question has a child band picked.
     */
    private boolean postIsOk() {
        boolean flg = true;
        if (seekBar1.getProgress() <= 0 ||
                seekBar2.getProgress() <= 0 ||
                seekBar3.getProgress() <= 0 ||
                seekBar4.getProgress() <= 0) {
            flg = false;
        }
        if (!flg) {
            ToastUtil.getInstance().showToast("作品未批阅完，不能提交");
        }
        return flg;
    }

    private void postWork() {
        // Joins the four band titles with @, giving text such as A@B@C@D.
        String objectiveComment = tvDialog1.getText().toString().trim() + "@" +
                tvDialog2.getText().toString().trim() + "@" +
                tvDialog3.getText().toString().trim() + "@" +
                tvDialog4.getText().toString().trim();

        list.get(position).setObjectiveComment(objectiveComment);
        GroupApi api = RetrofitHelper.createApi(GroupApi.class, getActivity());
        // Sends the whole entry, including its scores, comments and child flags, to the endpoint
        // for the entry's id.
        Call<Activity> call = api.postReply(list.get(position).getId(), list.get(position));
        call.enqueue(new Callback<Activity>() {
            @Override
            public void onResponse(Call<Activity> call, Response<Activity> response) {
                // On success the response body is wrapped in a MarkingEntity and posted on the
                // default EventBus for any subscriber.
                if (response.isSuccessful()) {
                    MarkingEntity entity = new MarkingEntity();
                    entity.setActivity(response.body());
                    ToastUtil.getInstance().showToast("提交成功");
                    EventBus.getDefault().post(entity);
                } else {
                    // The callback may arrive after the fragment is detached, so the message goes
                    // through ToastUtil (the application context), not the fragment.
                    ToastUtil.getInstance().showToast(R.string.toast_getting_info_fail_fuwuqi);
                }
            }

            @Override
            public void onFailure(Call<Activity> call, Throwable t) {
                // Network or parse failures show the same server-error toast as an unsuccessful
                // response.
                ToastUtil.getInstance().showToast(R.string.toast_getting_info_fail_fuwuqi);
            }
        });
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Only calls the superclass, because binding and setup already ran in onCreateView.
        super.onViewCreated(view, savedInstanceState);

    }
}
