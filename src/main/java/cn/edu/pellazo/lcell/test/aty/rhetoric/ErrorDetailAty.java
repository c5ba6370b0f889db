/*
 * Shows the user's wrong answers for one rhetoric level one at a time, with previous/next paging
 * and deletion of the record on screen. onCreate parses the token extra, opens the loading dialog
 * and asks RhetoricApi for the questions of the level id. Both replies arrive in onCompleted,
 * which tells them apart by their URL. currentPosition is a 1-based index into errorDetail's
 * content list that paging, deletion and display all share, and the adapter is created on the
 * first load and only refreshed afterwards.
 */
package cn.edu.pellazo.lcell.test.aty.rhetoric;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.test.R;
import cn.edu.pellazo.lcell.test.adapter.ErrorDetailAdapter;
import cn.edu.pellazo.lcell.test.api.RhetoricApi;
import cn.edu.pellazo.lcell.test.aty.BaseAty;
import cn.edu.pellazo.lcell.test.bean.AccessToken;
import cn.edu.pellazo.lcell.test.bean.ErrorDetail;
import cn.edu.pellazo.lcell.test.bean.OptionJson;
import cn.edu.pellazo.lcell.test.dialogs.TestDialog;
import cn.edu.pellazo.lcell.test.listener.UIRefreshListener;

import com.alibaba.fastjson.JSON;

public class ErrorDetailAty extends BaseAty implements View.OnClickListener, UIRefreshListener {

    private String token;
    private int id;

    private ProgressBar progressBar;
    private TextView tvPosition;
    private TextView tvTitle;
    private ListView listView;
    private Button btnUp;
    private Button btnNext;
    private RelativeLayout relativeBar;

    private TextView tvEmpty;

    /**
     * 1-based: the item shown is content.get(currentPosition - 1), and the same number feeds the
     * progress bar and the "n/total" label.
     */
    private int currentPosition = 1;
    private RhetoricApi api;
    private ErrorDetail errorDetail;
    private ErrorDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_detail_aty);

        relativeBar = (RelativeLayout) findViewById(R.id.aty_error_detail_relative_bar);
        setImmerseLayout(relativeBar);
        setTransparentBarTextColor(true);

        progressBar = (ProgressBar) findViewById(R.id.aty_error_detail_seek_bar);
        tvPosition = (TextView) findViewById(R.id.aty_error_detail_tv_position);
        tvTitle = (TextView) findViewById(R.id.aty_error_detail_tv_title);
        listView = (ListView) findViewById(R.id.aty_error_detail_list_answer);

        tvEmpty = (TextView) findViewById(R.id.aty_error_detail_tv_empty);

        btnUp = (Button) findViewById(R.id.aty_error_detail_btn_up);
        btnNext = (Button) findViewById(R.id.aty_error_detail_btn_next);

        findViewById(R.id.aty_error_detail_imgv_back).setOnClickListener(this);
        findViewById(R.id.aty_error_detail_tv_delete_record).setOnClickListener(this);
        btnUp.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        token = getIntent().getStringExtra("token");
        // Falls back to 0 when no "id" extra was sent.
        id = getIntent().getIntExtra("id", 0);

        AccessToken accessToken = JSON.parseObject(token, AccessToken.class);
        showDialog();
        // The authorization value is the token type and the access token joined by one space; this
        // activity is both the context and the listener that receives the reply.
        api = new RhetoricApi(this, accessToken.getToken_type() + " " + accessToken.getAccess_token(), this);
        api.errorQuestions(ErrorDetailAty.this, id);

    }

    @Override
    public void onClick(View v) {

        // 返回
        if (v.getId() == R.id.aty_error_detail_imgv_back) {
            finish();
        }
        // 删除记录
        else if (v.getId() == R.id.aty_error_detail_tv_delete_record) {
            // Only acts once the list has loaded and holds at least one record; the id sent is
            // that of the record now shown.
            if (errorDetail != null && !errorDetail.getContent().isEmpty()) {
                new TestDialog(ErrorDetailAty.this,
                        "确定删除当前做题记录？",
                        "取消", "确定", new TestDialog.TestListener() {
                    @Override
                    public void onSure() {
                        showDialog();
                        api.deleteRecord(ErrorDetailAty.this,
                                errorDetail.getContent().get(currentPosition - 1).getId());
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }
        }
        // 上一题
        else if (v.getId() == R.id.aty_error_detail_btn_up) {

            // Never goes below 1. Reaching 1 hides the up button, and a middle position shows both
            // buttons.
            if (currentPosition != 1) {
                --currentPosition;
            }

            if (currentPosition == 1) {
                btnNext.setVisibility(View.VISIBLE);
                btnUp.setVisibility(View.GONE);
            }
            else if (currentPosition > 1 && currentPosition < errorDetail.getContent().size()) {
                btnNext.setVisibility(View.VISIBLE);
                btnUp.setVisibility(View.VISIBLE);
            }
            showNextOrUp();
        }
        // 下一题
        else if (v.getId() == R.id.aty_error_detail_btn_next) {

            // Stops at the last item; with 3 items, pressing next at 2 moves to 3 and hides the
            // next button, while at 3 the position stays and the view is only redrawn.
            if (currentPosition < errorDetail.getContent().size()) {
                ++currentPosition;
            }

            if (currentPosition == errorDetail.getContent().size()) {
                btnUp.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.GONE);
            }
            else if (currentPosition < errorDetail.getContent().size()) {
                btnUp.setVisibility(View.VISIBLE);
            }

            showNextOrUp();
        }

    }

    @Override
    public void onCompleted(String url, String body) {

        // 获取错题详情接口反馈
        if (url.contains("questions")) {
            errorDetail = JSON.parseObject(body, ErrorDetail.class);
            if (!errorDetail.getContent().isEmpty()) {
                progressBar.setMax(errorDetail.getContent().size());
                // The maximum is the item count and the progress the 1-based position, so the
                // first of 4 items shows as 1/4.
                progressBar.setProgress(currentPosition);
                tvPosition.setText(currentPosition + "/" + errorDetail.getContent().size());

                String summary = errorDetail.getContent().get(currentPosition - 1).getQuestion().getTitle();
                // Text between the first two "@@" markers is put in quotes and underlined through
                // HTML: "a@@b@@c" becomes a<u>“b”</u>c. The split needs both markers to yield
                // three parts.
                if(summary.contains("@@")){
                    String[] split = summary.split("@@", -1);
                    String s = split[0] + "<u>“" + split[1] + "”</u>" + split[2];
                    tvTitle.setText(Html.fromHtml(s));
                }else
                    tvTitle.setText(summary);


                // The item's option JSON is wrapped as {"list": ...} so fastjson can bind it to
                // OptionJson's list property; the item's own answer goes to the adapter alongside
                // the options.
                OptionJson optionJson = JSON.parseObject(
                        "{\"list\":" +
                                errorDetail.getContent().get(currentPosition - 1).getOptionJson() +
                                "}",
                        OptionJson.class);

                // The first load creates and attaches the adapter; later loads reuse it through
                // refresh, and showNextOrUp and the deletion branch rely on it being set.
                if (adapter == null) {
                    adapter = new ErrorDetailAdapter(ErrorDetailAty.this,
                            optionJson.getList(),
                            errorDetail.getContent().get(currentPosition - 1).getAnswer());
                    listView.setAdapter(adapter);
                } else {
                    adapter.refresh(optionJson.getList(),
                            errorDetail.getContent().get(currentPosition - 1).getAnswer());
                }
            } else {
                // With no wrong answers, both paging buttons are hidden and the empty text is
                // shown.
                btnUp.setVisibility(View.GONE);
                btnNext.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
            }
        }

        // 删除记录
        if (url.contains("record") && !errorDetail.getContent().isEmpty()) {

            // Deleting the last item steps back one, and deleting any other item lets the
            // following one slide into the same position. With 5 items, deleting at 5 shows 4/4,
            // and deleting at 2 shows the former third item as 2/4.
            if (currentPosition == errorDetail.getContent().size()) {
                errorDetail.getContent().remove(currentPosition - 1);
                --currentPosition;
            }
            else {
                errorDetail.getContent().remove(currentPosition - 1);
            }

            // 判断删除的是否为最后一条记录
            if (currentPosition != 0) {
                progressBar.setMax(errorDetail.getContent().size());
                progressBar.setProgress(currentPosition);
                tvPosition.setText(currentPosition + "/" + errorDetail.getContent().size());

                String summary = errorDetail.getContent().get(currentPosition - 1).getQuestion().getTitle();
                if(summary.contains("@@")){
                    String[] split = summary.split("@@", -1);
                    String s = split[0] + "<u>“" + split[1] + "”</u>" + split[2];
                    tvTitle.setText(Html.fromHtml(s));
                }else
                    tvTitle.setText(summary);

                OptionJson optionJson = JSON.parseObject(
                        "{\"list\":" +
                                errorDetail.getContent().get(currentPosition - 1).getOptionJson() +
                                "}",
                        OptionJson.class);
                // The adapter is already set here, because the load that made the list non-empty
                // created it.
                adapter.refresh(optionJson.getList(),
                        errorDetail.getContent().get(currentPosition - 1).getAnswer());
            } else {
                btnUp.setVisibility(View.GONE);
                btnNext.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
            }

        }

        // Dismisses the loading dialog after either reply has been handled.
        removeDialog();

    }

    @Override
    public void onFailed(String url, int status, String error) {
        removeDialog();
        Toast.makeText(ErrorDetailAty.this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Redraws the label, title and options for currentPosition after paging; the progress maximum
     * keeps the value set at load or deletion.
     */
    private void showNextOrUp() {

        if (currentPosition <= errorDetail.getContent().size()) {
            progressBar.setProgress(currentPosition);
            tvPosition.setText(currentPosition + "/" + errorDetail.getContent().size());

            String summary = errorDetail.getContent().get(currentPosition - 1).getQuestion().getTitle();
            if(summary.contains("@@")){
                String[] split = summary.split("@@", -1);
                String s = split[0] + "<u>“" + split[1] + "”</u>" + split[2];
                tvTitle.setText(Html.fromHtml(s));
            }else
                tvTitle.setText(summary);

            OptionJson optionJson = JSON.parseObject(
                    "{\"list\":" +
                            errorDetail.getContent().get(currentPosition - 1).getOptionJson() +
                            "}",
                    OptionJson.class);
            adapter.refresh(optionJson.getList(), errorDetail.getContent().get(currentPosition - 1).getAnswer());
        }

    }

}
