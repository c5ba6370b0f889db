/*
 * Runs one quiz round. It loads the question list for the first id in the "ids" extra, then
 * fetches each question's options and shows them one at a time. Single-choice questions are graded
 * on tap, and multi-choice questions are graded when the confirm button is pressed. Every request
 * goes through RhetoricApi and returns to onCompleted, which tells the kinds of response apart by
 * URL and by the isSave flag. The text of btnSure doubles as the screen's state: 确定答案 waits for a
 * multi-choice confirm, while 下一题 and 结束 mean the right answer is shown and taps are locked. Each
 * graded answer is appended to listAnswer, posted after the last question, and the reply opens the
 * result screen, whose "again" result restarts the same questions.
 */
package cn.edu.pellazo.lcell.test.aty.rhetoric;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.test.R;
import cn.edu.pellazo.lcell.test.adapter.RhetoricDetailAdapter;
import cn.edu.pellazo.lcell.test.api.RhetoricApi;
import cn.edu.pellazo.lcell.test.aty.BaseAty;
import cn.edu.pellazo.lcell.test.bean.AccessToken;
import cn.edu.pellazo.lcell.test.bean.Answers;
import cn.edu.pellazo.lcell.test.bean.Questions;
import cn.edu.pellazo.lcell.test.bean.RequestAnswers;
import cn.edu.pellazo.lcell.test.bean.RhetoricTestResult;
import cn.edu.pellazo.lcell.test.dialogs.TestDialog;
import cn.edu.pellazo.lcell.test.listener.UIRefreshListener;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
* 修辞练兵场 -- 修辞详情页面  Activity
* */
public class RhetoricDetailAty extends BaseAty implements View.OnClickListener, UIRefreshListener, AdapterView.OnItemClickListener {

    private RelativeLayout relativeBar;
    private ProgressBar progressBar;
    private TextView tvPosition;
    private TextView tvTitle;
    private ListView listView;
    private Questions questions;
    private Button btnSure;
    private String token;
    /**
     * Stays 0 in this class, so only the first id of idList is ever queried or posted.
     */
    private int partPosition = 0;
    /**
     * 1-based index of the current question: the one on screen is
     * questions.getList().get(questionPosition - 1), and on the last question the value equals the
     * list size.
     */
    private int questionPosition = 1;
    /**
     * Set for each question from getTypeId(): 5 or less means single choice, anything larger means
     * multi-choice.
     */
    private boolean isSingle = true;
    private int levelPosition;
    /**
     * Becomes true once answers are posted; from then on a response to the questions URL is read
     * as the test result instead of a new question list.
     */
    private boolean isSave = false;
    private RhetoricApi rhetoricApi;
    private RhetoricDetailAdapter adapter;
    /**
     * Level ids from the chosen level to the last of the part, as built by the list screen.
     */
    private ArrayList<Integer> idList;
    /**
     * One record per graded question, in the order answered; the whole list is sent by
     * questionsPost.
     */
    private List<RequestAnswers.UserAnsBean> listAnswer;
    /**
     * Option indexes picked on the current multi-choice question; a new empty list is made each
     * time a multi-choice question comes up.
     */
    private List<Integer> multiPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rhetoric_detail_aty);

        relativeBar = (RelativeLayout) findViewById(R.id.aty_rhetoric_detail_relative_bar);
        setImmerseLayout(relativeBar);
        setTransparentBarTextColor(true);

        progressBar = (ProgressBar) findViewById(R.id.aty_rhetoric_detail_seek_bar);
        tvPosition = (TextView) findViewById(R.id.aty_rhetoric_detail_tv_position);
        tvTitle = (TextView) findViewById(R.id.aty_rhetoric_detail_tv_title);
        listView = (ListView) findViewById(R.id.aty_rhetoric_detail_list_answer);
        btnSure = (Button) findViewById(R.id.aty_rhetoric_detail_btn_sure);

        findViewById(R.id.aty_rhetoric_detail_imgv_back).setOnClickListener(this);

        listView.setOnItemClickListener(this);
        btnSure.setOnClickListener(this);

        token = getIntent().getStringExtra("token");
        idList = getIntent().getIntegerArrayListExtra("ids");
        levelPosition = getIntent().getIntExtra("position", 0);
        // The token extra is a JSON AccessToken; its type and value are joined with a space to
        // form the header string handed to RhetoricApi.
        AccessToken accessToken = JSON.parseObject(token, AccessToken.class);
        showDialog();
        rhetoricApi = new RhetoricApi(this, accessToken.getToken_type() + " " + accessToken.getAccess_token(), this);
        // This request must finish before questions is set. Until then, the back key and back
        // button close the activity at once.
        rhetoricApi.questions(RhetoricDetailAty.this, idList.get(partPosition));
        listAnswer = new ArrayList<>();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation only while questions are loaded and the last question is not
        // yet reached; before loading, or on the last question, it closes at once. Returning true
        // keeps the default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (questions != null && questionPosition != questions.getList().size()) {
                // 显示放弃闯关的提示框
                TestDialog dialog = new TestDialog(this, "确定放弃本次闯关吗？", "取消", "确定", new TestDialog.TestListener() {
                    @Override
                    public void onSure() {
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.aty_rhetoric_detail_imgv_back) { // 最上方返回键
            // Uses the same confirmation rule as the back key in onKeyDown.
            if (questions != null && questionPosition != questions.getList().size()) {
                // 显示放弃闯关的提示框
                TestDialog dialog = new TestDialog(this, "确定放弃本次闯关吗？", "取消", "确定", new TestDialog.TestListener() {
                    @Override
                    public void onSure() {
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show();
            } else {
                finish();
            }
        } else if (v.getId() == R.id.aty_rhetoric_detail_btn_sure) { // 确定答案或下一题按钮
            // The button label picks the action: 结束 submits, 下一题 moves on after a shown wrong
            // answer, and 确定答案 grades a multi-choice selection.
            if (btnSure.getText().toString().trim().equals("结束")) { // 结束并提交答案
                isSave = true;
                showDialog();
                rhetoricApi.questionsPost(RhetoricDetailAty.this, idList.get(partPosition), listAnswer);
            } else if (btnSure.getText().toString().trim().equals("下一题")) {
                questionPosition++;
                nextOne();
            } else if (btnSure.getText().toString().trim().equals("确定答案")) {
                // 多选题：比较所选位置与正确答案位置是否完全一致
                boolean isRight;
                // listTemp holds the indexes of the correct options in ascending order, so after
                // sorting multiPosition the two lists match only for exactly the same set. For
                // example, with correct options 0 and 2, picking 2 then 0 sorts to [0, 2] and
                // counts as right; picking only 0 gives sizes 1 and 2, which counts as wrong.
                List<Integer> listTemp = new ArrayList<>();
                for (int i = 0; i < adapter.getList().size(); i++) {
                    if (adapter.getList().get(i).isIsRightAns()) {
                        listTemp.add(i);
                    }
                }
                Collections.sort(multiPosition);
                if (multiPosition.size() < listTemp.size() || multiPosition.size() > listTemp.size()) {
                    isRight = false;
                } else {
                    int i = 0;
                    for ( ; i < multiPosition.size(); i++) {
                        if (!listTemp.get(i).equals(multiPosition.get(i))) {
                            break;
                        }
                    }
                    // i reaches the end only when no position differed.
                    isRight = i >= multiPosition.size();
                }
                // The position argument is ignored for multi-choice, so 0 is passed.
                saveAnswer(isRight, 0, false);
                // Clears every option's clicked flag before multiRefresh or the next question
                // redraws the list.
                for (int i = 0; i < adapter.getList().size(); i++) {
                    adapter.getList().get(i).setClicked(false);
                }

                // On the last question a right answer submits at once, while a wrong one shows the
                // correct options and waits for 结束; on earlier questions a wrong answer waits for
                // 下一题 instead.
                if (questionPosition == questions.getList().size()) {
                    if (isRight) {
                        isSave = true;
                        showDialog();
                        rhetoricApi.questionsPost(RhetoricDetailAty.this, idList.get(partPosition), listAnswer);
                    } else {
                        adapter.multiRefresh(multiPosition);
                        btnSure.setText("结束");
                    }
                } else {
                    if (isRight) {
                        questionPosition++;
                        nextOne();
                    } else {
                        adapter.multiRefresh(multiPosition);
                        btnSure.setText("下一题");
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 在显示正确答案后，禁止用户操作，直到点击下一题时，恢复用户操作
        if (btnSure.getText().toString().trim().equals("下一题")
                || btnSure.getText().toString().trim().equals("结束")) {
            return;
        }
        // Only an option not yet marked clicked is graded, so tapping a marked option records
        // nothing.
        if (isSingle) { // 单选题
            if (!adapter.getItem(position).isClicked()) {
                // On a wrong pick the answer is recorded and the first correct option is marked
                // clicked so the list shows it. The button then appears as 下一题, or as 结束 on the
                // last question, and the early return above blocks further taps.
                if (!adapter.getItem(position).isIsRightAns()) {
                    saveAnswer(false, position, isSingle);
                    for (int i = 0; i < adapter.getList().size(); i++) {
                        if (adapter.getList().get(i).isIsRightAns()) {
                            adapter.getItem(i).setClicked(true);
                            break;
                        }
                    }
                    if (questionPosition == questions.getList().size()) {
                        btnSure.setText("结束");
                    } else {
                        btnSure.setText("下一题");
                    }
                    btnSure.setVisibility(View.VISIBLE);
                } else {
                    // On a right pick the answer is recorded, then either the round is submitted
                    // (last question) or questionPosition is advanced and the next question's
                    // options are loaded.
                    saveAnswer(true, position, isSingle);
                    if (questionPosition == questions.getList().size()) {
                        isSave = true;
                        showDialog();
                        rhetoricApi.questionsPost(RhetoricDetailAty.this, idList.get(partPosition), listAnswer);
                    } else {
                        questionPosition++;
                        nextOne();
                    }
                }
            }
            // Marks the tapped option in every case so the redraw shows the user's choice.
            adapter.getItem(position).setClicked(true);
        } else {
            // For multi-choice a tap toggles the option in multiPosition and its clicked flag: [1,
            // 3] with a tap on 3 gives [1], and a tap on 0 then gives [1, 0]. The button appears
            // from the first tap so the selection can be confirmed.
            btnSure.setVisibility(View.VISIBLE);
            if (multiPosition.isEmpty()) { // 第一次添加
                multiPosition.add(position);
                adapter.getItem(position).setClicked(true);
            } else {
                boolean isAdd = false;
                for (int i = 0; i < multiPosition.size(); i++) {
                    if (position == multiPosition.get(i)) {
                        multiPosition.remove(i);
                        adapter.getItem(position).setClicked(false);
                        isAdd = true;
                    }
                }
                if (!isAdd) {
                    multiPosition.add(position);
                    adapter.getItem(position).setClicked(true);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // 0x100 is the request code used when opening the result screen; with result code 0x101
        // the "action" extra chooses between restarting and closing. Other codes, or a missing
        // Intent, leave the screen as it is.
        if (requestCode == 0x100 && resultCode == 0x101) {
            if ("again".equals(data.getStringExtra("action"))) { // 再来一次，刷新界面
                // A restart reuses the loaded questions: recorded answers are dropped, progress,
                // title and button are reset for question 1, and nextOne fetches its options
                // again.
                questionPosition = 1;
                if (listAnswer != null) {
                    listAnswer.clear();
                }
                progressBar.setProgress(questionPosition);
                tvPosition.setText(questionPosition + "/" + questions.getList().size());
                String title = questions.getList().get(questionPosition - 1).getTitle();
                // A title with @@ markers is split into pieces and the middle piece is shown
                // underlined in quotes, so "A@@B@@C" becomes A<u>“B”</u>C. Only the first three
                // pieces are used, and strings[2] needs at least two markers.
                if (title.contains("@@")) {
                    String[] strings = title.split("@@", -1);
                    String temp = strings[0] + "<u>“" + strings[1] + "”</u>" + strings[2];
                    tvTitle.setText(Html.fromHtml(temp));
                } else {
                    tvTitle.setText(title);
                }
                btnSure.setText("确定答案");
                btnSure.setVisibility(View.GONE);
                if (questions.getList().get(questionPosition - 1).getTypeId() <= 5) { // 单选题
                    isSingle = true;
                } else {
                    isSingle = false;
                    // multiRefresh() 会用到 multiPosition，所以应及时确保此项不为 null
                    if (multiPosition != null) {
                        multiPosition.clear();
                    }
                    multiPosition = new ArrayList<>();
                }
                nextOne();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCompleted(final String url, final String result) {
        // 开始刷新 view，初始化问题
        if (url.contains(idList.get(partPosition) + "/questions")) {
            if (!isSave) {
                questionPosition = 1;
                // The body is a bare JSON array, so it is wrapped as {"list": ...} to parse into
                // Questions; Answers are parsed the same way.
                questions = JSON.parseObject("{\"list\":" + result + "}", Questions.class);
                // The progress maximum is the question count, and the progress value is the
                // 1-based position.
                progressBar.setMax(questions.getList().size());
                progressBar.setProgress(questionPosition);
                tvPosition.setText(questionPosition + "/" + questions.getList().size());
                String title = questions.getList().get(questionPosition - 1).getTitle();
                if (title.contains("@@")) {
                    String[] strings = title.split("@@", -1);
                    String temp = strings[0] + "<u>“" + strings[1] + "”</u>" + strings[2];
                    tvTitle.setText(Html.fromHtml(temp));
                } else {
                    tvTitle.setText(title);
                }
                btnSure.setText("确定答案");
                btnSure.setVisibility(View.GONE);
                if (questions.getList().get(questionPosition - 1).getTypeId() <= 5) { // 单选题
                    isSingle = true;
                } else {
                    isSingle = false;
                    // multiRefresh() 会用到 multiPosition，所以应及时确保此项不为 null
                    if (multiPosition != null) {
                        multiPosition.clear();
                    }
                    multiPosition = new ArrayList<>();
                }
                nextOne();
            } else {
                // 延时 0.5s 后跳转到结果页面
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RhetoricTestResult bean = JSON.parseObject(result, RhetoricTestResult.class);
                        Intent intent = new Intent(RhetoricDetailAty.this, RhetoricTestResultAty.class);
                        intent.putExtra("start", bean.getStar());
                        intent.putExtra("token", token);
                        intent.putExtra("position", levelPosition);
                        startActivityForResult(intent, 0x100);
                    }
                }, 500);
            }
        }
        // Option list for one question. The first response builds the adapter with the current
        // isSingle. Later responses wait 0.5 s, which keeps the previous answer visible briefly,
        // then update the title, progress and isSingle for the new question before adapter.refresh
        // receives them.
        if (url.contains("question/")) { // 获取某一道题的答案时
            final Answers answers = JSON.parseObject("{\"list\":" + result + "}", Answers.class);
            if (adapter == null) {
                adapter = new RhetoricDetailAdapter(this, answers.getList(), isSingle);
                listView.setAdapter(adapter);
                // 开放按钮点击事件
                btnSure.setClickable(true);
            } else {
                // 延时 0.5s 后刷新下一题
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(questionPosition);
                        tvPosition.setText(questionPosition + "/" + questions.getList().size());
                        String title = questions.getList().get(questionPosition - 1).getTitle();
                        if (title.contains("@@")) {
                            String[] strings = title.split("@@", -1);
                            String temp = strings[0] + "<u>“" + strings[1] + "”</u>" + strings[2];
                            tvTitle.setText(Html.fromHtml(temp));
                        } else {
                            tvTitle.setText(title);
                        }
                        btnSure.setText("确定答案");
                        btnSure.setVisibility(View.GONE);
                        if (questions.getList().get(questionPosition - 1).getTypeId() <= 5) { // 单选题
                            isSingle = true;
                        } else {
                            isSingle = false;
                            // multiRefresh() 会用到 multiPosition，所以应及时确保此项不为 null
                            if (multiPosition != null) {
                                multiPosition.clear();
                            }
                            multiPosition = new ArrayList<>();
                        }
                        adapter.refresh(answers.getList(), isSingle);
                        // 开放按钮点击事件
                        btnSure.setClickable(true);
                    }
                }, 500);
            }
        }
        // The progress dialog closes after every response here, and onFailed closes it too.
        removeDialog();
    }

    @Override
    public void onFailed(String url, int errorCode, String error) {
        removeDialog();
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads the options of the question at questionPosition, so callers advance questionPosition
     * first. The button stays unclickable until onCompleted installs the options.
     */
    private void nextOne() {
        showDialog();
        // 获取下一道题的答案
        rhetoricApi.answers(RhetoricDetailAty.this, questions.getList().get(questionPosition - 1).getId());
        // 在没有刷新 UI 列表之前，限制用户操作
        btnSure.setClickable(false);
    }

    /**
     * Builds one answer record from the options now in the adapter. It must run before the adapter
     * is refreshed and before questionPosition moves on, because the question id is read from
     * questionPosition - 1.
     */
    private void saveAnswer(boolean isRight, int position, boolean isSingle) {
        RequestAnswers.UserAnsBean bean = new RequestAnswers.UserAnsBean();
        List<RequestAnswers.UserAnsBean.OptionJsonBean> optionJsonList = new ArrayList<>();
        // 多选题答案拼接字符串
        StringBuffer answerIdStr = new StringBuffer();
        for (Answers.ListBean bean1 : adapter.getList()) {
            RequestAnswers.UserAnsBean.OptionJsonBean bean2 = new RequestAnswers.UserAnsBean.OptionJsonBean();
            bean2.setAnswer(bean1.getAnswer());
            bean2.setId(bean1.getId());
            bean2.setIsRightAns(bean1.isIsRightAns());
            optionJsonList.add(bean2);
            // For multi-choice the answer id string lists every option id of the question, not
            // only the picked ones, each followed by a comma: ids 11, 12 and 13 give "11,12,13,".
            answerIdStr.append(bean1.getId() + ",");
        }
        // For single choice only the tapped option's id is stored.
        if (isSingle) {
            bean.setAnswerId(String.valueOf(adapter.getItem(position).getId()));
        } else {
            bean.setAnswerId(answerIdStr.toString());
        }
        bean.setQuestionId(String.valueOf(questions.getList().get(questionPosition - 1).getId()));
        bean.setResult(isRight);
        bean.setOptionJson(optionJsonList);
        listAnswer.add(bean);
    }
}
