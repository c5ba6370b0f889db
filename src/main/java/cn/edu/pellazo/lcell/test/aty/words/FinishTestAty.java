/*
 * Shows the result screen after a literacy test. Each time the screen resumes, it rebuilds an
 * authorization header from the JSON token passed in the launching intent and asks TestWordApi for
 * the report. The reply arrives in onCompleted, which writes the mastery count and maps it onto a
 * school-level label. The same token string is handed on unchanged when the start button opens
 * WordTestMainAty.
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
import cn.edu.pellazo.lcell.test.bean.Report;
import cn.edu.pellazo.lcell.test.listener.UIRefreshListener;

import com.alibaba.fastjson.JSON;

/**
 * 识字量测评完成
 */
public class FinishTestAty extends BaseAty implements UIRefreshListener, View.OnClickListener {

    private TextView tvNumber;
    private TextView tvLabel;
    private TextView tvLevel;
    private ImageView imgvQuestion;
    /**
     * Raw JSON of the access token from the launching intent, kept as text so it can be parsed on
     * every resume and forwarded as-is to the next screen.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_test_aty);
        RelativeLayout relativeBar = this.findViewById(R.id.aty_finish_test_relative_root);
        ImageView imgvBack = this.findViewById(R.id.aty_finish_test_imgv_back);
        tvNumber = this.findViewById(R.id.aty_finish_test_tv_number);
        tvLabel = this.findViewById(R.id.aty_finish_test_tv_label);
        tvLevel = this.findViewById(R.id.aty_finish_test_tv_level);
        Button btnStart = this.findViewById(R.id.aty_finish_test_btn_start);
        imgvQuestion = this.findViewById(R.id.aty_finish_test_imgv_question);

        setImmerseLayout(relativeBar);
        imgvBack.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        token = this.getIntent().getStringExtra("token");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting the report in onResume rather than onCreate fetches it again whenever the
        // screen returns to the foreground. The header value is the token type, a space, then the
        // access token.
        AccessToken accessToken = JSON.parseObject(token, AccessToken.class);
        TestWordApi api = new TestWordApi(this, accessToken.getToken_type() + " " + accessToken.getAccess_token(), this);
        api.report(this);
    }

    @Override
    public void onFailed(String tag, int statusCode, String error) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.aty_finish_test_imgv_back) {
            finish();
        } else if (v.getId() == R.id.aty_finish_test_btn_start) {
            Intent intent = new Intent(this, WordTestMainAty.class);
            intent.putExtra("token", token);
            startActivity(intent);
            // Finishing here drops this result screen from the back stack, so going back from the
            // main page does not return to it.
            finish();
        }
    }

    @Override
    public void onCompleted(String tag, String msg) {
        // Only replies whose tag contains "report" are handled; other tags leave the views
        // untouched.
        if (tag.contains("report")) {
            imgvQuestion.setVisibility(View.GONE);
            Report report = JSON.parseObject(msg, Report.class);
            int number = report.getMasteryCount();
            tvNumber.setText(String.valueOf(number));
            // The ranges are half-open and contiguous from 600 upward. A count of 1700 fails the
            // first test because it is not below 1500, then matches 1500 <= 1700 < 1900 and gives
            // 二年级. Anything from 4500 up gives 初中.
            if (600 <= number && number < 1500) {
                tvLevel.setText("一年级");
            } else if (1500 <= number && number < 1900) {
                tvLevel.setText("二年级");
            } else if (1900 <= number && number < 2300) {
                tvLevel.setText("三年级");
            } else if (2300 <= number && number < 2700) {
                tvLevel.setText("四年级");
            } else if (2700 <= number && number < 3000) {
                tvLevel.setText("五年级");
            } else if (3000 <= number && number < 4500) {
                tvLevel.setText("六年级");
            } else if (4500 <= number) {
                tvLevel.setText("初中");
            } else {
                // Counts below 600, including zero, clear the level and replace the label with a
                // message that the first-grade level is not yet reached.
                tvLevel.setText("");
                tvLabel.setText("恭喜您完成识字量测评，\n您的识字量水平尚未达到一年级");
            }
        }
    }
}
