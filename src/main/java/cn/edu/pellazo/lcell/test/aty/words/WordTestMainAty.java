/*
 * Acts as the entry page for the literacy test. On every resume it parses the token JSON from the
 * intent and requests the user's latest report, then shows the mastery count and test date, or a
 * prompt when there is no result. The start button asks the server for an evaluation and opens
 * TestingAty, with its id and the token, only when the reply says it is enabled. The ranking label
 * opens WordTestRankingListAty with the same token. All replies come back through onCompleted,
 * routed by tag.
 */
package cn.edu.pellazo.lcell.test.aty.words;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.test.R;
import cn.edu.pellazo.lcell.test.api.TestWordApi;
import cn.edu.pellazo.lcell.test.aty.BaseAty;
import cn.edu.pellazo.lcell.test.bean.AccessToken;
import cn.edu.pellazo.lcell.test.bean.Evaluation;
import cn.edu.pellazo.lcell.test.bean.Report;
import cn.edu.pellazo.lcell.test.listener.UIRefreshListener;
import cn.edu.pellazo.lcell.test.util.OtherUtils;

import com.alibaba.fastjson.JSON;

/**
 * 识字量测评主页面
 */
public class WordTestMainAty extends BaseAty implements UIRefreshListener, View.OnClickListener {

    RelativeLayout relativeBar;
    ImageView imgvBack;
    TextView tvRanking;
    TextView tvNumber;
    TextView tvTime;
    ImageView imgvQuestion;
    Button btnStart;

    private String token;
    /**
     * Set in onResume and reused by the start button, which relies on onResume having run before
     * any click can reach onClick.
     */
    private AccessToken accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_test_main_aty);
        relativeBar = this.findViewById(R.id.aty_word_test_main_relative_title);
        imgvBack = this.findViewById(R.id.aty_word_test_main_imgv_back);
        tvRanking = this.findViewById(R.id.aty_word_test_main_tv_ranking_list);
        tvNumber = this.findViewById(R.id.aty_word_test_main_tv_number);
        imgvQuestion = this.findViewById(R.id.aty_word_test_main_imgv_question);
        tvTime = this.findViewById(R.id.aty_word_test_main_tv_time);
        btnStart = this.findViewById(R.id.aty_word_test_main_btn_start);

        this.setImmerseLayout(relativeBar);
        this.setTransparentBarTextColor(true);
        imgvBack.setOnClickListener(this);
        tvRanking.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        token = this.getIntent().getStringExtra("token");
    }

    @Override
    protected void onResume() {
        super.onResume();
        accessToken = JSON.parseObject(token, AccessToken.class);
        TestWordApi api = new TestWordApi(this, accessToken.getToken_type() + " " + accessToken.getAccess_token(), this);
        api.report(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.aty_word_test_main_imgv_back) {
            finish();
        } else if (v.getId() == R.id.aty_word_test_main_tv_ranking_list) {
            Intent intent = new Intent(this, WordTestRankingListAty.class);
            intent.putExtra("token", token);
            startActivity(intent);
        } else if (v.getId() == R.id.aty_word_test_main_btn_start) {
            TestWordApi api = new TestWordApi(this, accessToken.getToken_type() + " " + accessToken.getAccess_token(), this);
            api.evaluation(this);
        }
    }

    @Override
    public void onCompleted(String tag, String msg) {
        if (tag.contains("report")) {
            Report report = JSON.parseObject(msg, Report.class);
            // A null count means no test has been taken yet. In that case the number is cleared,
            // the question image is shown and the date line is reused for a prompt to take the
            // test.
            if (report.getMasteryCount() != null) {
                imgvQuestion.setVisibility(View.GONE);
                tvNumber.setText(String.valueOf(report.getMasteryCount()));
                // The report date is formatted with the pattern yyyy/MM/dd through OtherUtils.
                tvTime.setText(OtherUtils.convertToTime(report.getDate(), "yyyy/MM/dd"));
            } else {
                tvNumber.setText("");
                imgvQuestion.setVisibility(View.VISIBLE);
                tvTime.setText("快来测测你的识字量吧~");
            }

        }
        // Checked separately rather than as an else branch, so a tag containing both words would
        // run both handlers.
        if (tag.contains("evaluation")) {
            Evaluation evaluation = JSON.parseObject(msg, Evaluation.class);
            // When the evaluation is not enabled, nothing happens and no message is shown.
            if (evaluation.isEnabled()) {
                Intent intent = new Intent(WordTestMainAty.this, TestingAty.class);
                intent.putExtra("id", evaluation.getId());
                intent.putExtra("token", token);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onFailed(String tag, int statusCode, String error) {

    }
}
