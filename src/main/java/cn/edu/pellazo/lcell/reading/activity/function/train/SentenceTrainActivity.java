/*
 * Walks through the training questions of one sentence. loadData fetches them, and showQuestion
 * rebuilds the radio buttons for the question at index. The group's listener keeps the check flags
 * in mOptions in step with the checked button, and commit reports the chosen answer before next
 * either advances or closes the screen. index, mQuestions and mOptions are shared by these steps
 * and change only on the main thread, from the view listeners and the Retrofit callbacks.
 */
package cn.edu.pellazo.lcell.reading.activity.function.train;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.api.service.FunctionApi;
import cn.edu.pellazo.lcell.reading.api.service.QuesBean;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.bean.TraniBean;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 句子训练: the questions of one sentence (extra contentid), one at a time. Each answer is sent to
 * the server; after the last one the screen returns result 100 with iii = 123, which hides the
 * train button of SentenceExplainActivity.
 */
public class SentenceTrainActivity extends BaseActivity {
    private Context mContext;
    private TextView tvNumber;
    private TextView tvContent;
    private RadioGroup rgOptions;
    private Button btnCommit;

    private String contentId;
    private List<TraniBean> mQuestions = new ArrayList<>();
    /**
     * Position in mQuestions of the question shown; reset to 0 by each successful load and raised
     * only by next.
     */
    private int index;
    /** The options of the question shown: text, checked flag and position (0 = A). */
    private List<TreeBean> mOptions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentence_train);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        mContext = this;
        contentId = getIntent().getStringExtra("contentid");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvNumber = findViewById(R.id.tv_train_number);
        tvContent = findViewById(R.id.tv_train_content);
        rgOptions = findViewById(R.id.rg_train_options);
        btnCommit = findViewById(R.id.btn_train_commit);
        rgOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (TreeBean option : mOptions) {
                    // Button ids equal option positions, as set in showQuestion, so only the
                    // option whose position matches checkedId ends up checked. A cleared group
                    // passes -1, which unchecks all of them.
                    option.setCheck(option.getPor() == checkedId);
                }
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        loadData();
    }

    private void loadData() {
        FunctionApi api = ServiceGenerator.createService(FunctionApi.class, mContext);
        api.getTrain(contentId).enqueue(new Callback<List<TraniBean>>() {
            @Override
            public void onResponse(Call<List<TraniBean>> call, Response<List<TraniBean>> response) {
                // An error, a missing body or an empty list hides the commit button, so commit
                // can't run with no question.
                if (!response.isSuccessful() || response.body() == null || response.body().isEmpty()) {
                    tvContent.setText("暂无训练题");
                    btnCommit.setVisibility(View.GONE);
                    return;
                }
                mQuestions.clear();
                mQuestions.addAll(response.body());
                index = 0;
                showQuestion();
            }

            @Override
            public void onFailure(Call<List<TraniBean>> call, Throwable t) {
                // On failure the button stays, but with no options loaded commit only asks the
                // user to choose.
                ToastUtil.getInstance().showToast("网络异常，请稍后重试");
            }
        });
    }

    private void showQuestion() {
        TraniBean question = mQuestions.get(index);
        // The counter is one-based: index 0 of 5 questions shows 1/5.
        tvNumber.setText((index + 1) + "/" + mQuestions.size());
        tvContent.setText(question.getContent());
        // Old buttons and options are cleared so the new positions start again at 0 and match the
        // ids given below.
        rgOptions.removeAllViews();
        mOptions.clear();
        List<String> choices = question.getChoices();
        // A null choices list yields no buttons, and then commit can only ask for a choice.
        for (int i = 0; choices != null && i < choices.size(); i++) {
            mOptions.add(new TreeBean(choices.get(i), false, i));
            RadioButton rb = new RadioButton(this);
            rb.setId(i);
            rb.setText(choices.get(i));
            rgOptions.addView(rb);
        }
        btnCommit.setEnabled(true);
    }

    private void commit() {
        TreeBean checked = null;
        for (TreeBean option : mOptions) {
            if (option.isCheck()) {
                checked = option;
            }
        }
        if (checked == null) {
            ToastUtil.getInstance().showToast("请选择答案");
            return;
        }
        final TraniBean question = mQuestions.get(index);
        // The position becomes a letter, 0 to A and 2 to C, and is compared ignoring case with the
        // question's answer. So c matches C, and a null answer counts as wrong.
        String letter = String.valueOf((char) ('A' + checked.getPor()));
        final boolean right = letter.equalsIgnoreCase(question.getAnswer());
        // Disabled while the answer is sent so it can't be sent twice. Failures enable it again;
        // success either enables it through showQuestion or leaves the screen by finishing.
        btnCommit.setEnabled(false);
        FunctionApi api = ServiceGenerator.createService(FunctionApi.class, mContext);
        api.getQues(contentId, question.getId(), right).enqueue(new Callback<QuesBean>() {
            @Override
            public void onResponse(Call<QuesBean> call, Response<QuesBean> response) {
                if (!response.isSuccessful()) {
                    btnCommit.setEnabled(true);
                    ToastUtil.getInstance().showToast("网络异常，请稍后重试");
                    return;
                }
                ToastUtil.getInstance().showToast(right ? "回答正确" : "回答错误，正确答案是" + question.getAnswer());
                next();
            }

            @Override
            public void onFailure(Call<QuesBean> call, Throwable t) {
                btnCommit.setEnabled(true);
                ToastUtil.getInstance().showToast("网络异常，请稍后重试");
            }
        });
    }

    private void next() {
        // With 5 questions, indexes 0 to 3 move on; after index 4 the result is set and the screen
        // closes.
        if (index + 1 < mQuestions.size()) {
            index++;
            showQuestion();
            return;
        }
        // The result is set only here, after the last answer gets a successful response; leaving
        // earlier through the toolbar sets no result from this screen.
        Intent data = new Intent();
        data.putExtra("iii", 123);
        setResult(100, data);
        finish();
    }
}
