/*
 * Runs a grouped Chinese-character reading test. At start it asks TestWordApi for the required
 * count range and the first group of words, then shows one word at a time, and the user either
 * holds the record button so the speech evaluator scores the reading, or marks the word as known
 * or unknown. Answers are written onto each word's score and isKnow fields. When a group ends, one
 * row per word is saved, the next group is requested, and the finished group is kept in oldData so
 * the arrows can swap between the two groups. Every server reply comes back through onCompleted,
 * sorted by tag. Two countdown timers share the views: TimeCount drives the recording clock text
 * that onTouch reads back, and SkipTimeCount counts down the feedback page.
 */
package cn.edu.pellazo.lcell.test.aty.words;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.test.R;
import cn.edu.pellazo.lcell.test.api.TestWordApi;
import cn.edu.pellazo.lcell.test.aty.BaseAty;
import cn.edu.pellazo.lcell.test.bean.AccessToken;
import cn.edu.pellazo.lcell.test.bean.Data;
import cn.edu.pellazo.lcell.test.bean.Range;
import cn.edu.pellazo.lcell.test.dialogs.TestDialog;
import cn.edu.pellazo.lcell.test.https.NetWorkUtil;
import cn.edu.pellazo.lcell.test.listener.UIRefreshListener;
import cn.edu.pellazo.lcell.test.util.OtherUtils;
import cn.edu.pellazo.lcell.test.util.PermissionUtil;

import com.alibaba.fastjson.JSON;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestingAty extends BaseAty implements UIRefreshListener, View.OnClickListener, EvaluatorListener, View.OnTouchListener {

    //录音服务
    private SpeechEvaluator mIse;

    //录音计时
    private TimeCount timeCount;
    //展示下一个汉字前的倒计时
    private SkipTimeCount skipTimeCount;

    /**
     * Test id taken from the launching intent, defaulting to 0, and sent as a string with every
     * data, save and finish request.
     */
    private int id_2;
    /**
     * Raw JSON token string from the intent; it is parsed into accessToken and also passed
     * unchanged to FinishTestAty.
     */
    private String token;
    private AccessToken accessToken;
    private RelativeLayout relativeRoot;
    private ImageView imgvBack;
    private TextView tvWord;
    private TextView tvNotice;
    private RelativeLayout relativeNormal;
    private TextView tvNumber;
    private TextView tvTime;
    private TextView tvLabel;
    private ImageView imgvRecord;
    private TextView tvSkip;
    private RelativeLayout relativePass;
    private TextView tvSkipTime;
    private ImageView imgvPass;
    private Button btnNext;

    /**
     * Built with "token_type access_token" as its credential and with this activity as the
     * listener, so every reply lands in onCompleted or onFailed.
     */
    private TestWordApi api;
    /**
     * Set only by the "range" reply; know, skip, showNext and showView read its min and max
     * counts, so they rely on that reply having arrived.
     */
    private Range range;
    /**
     * The group on screen; position indexes its word list, and this code treats index 8 as the
     * last word.
     */
    private Data data;
    /**
     * Rows built by addGroupResults and sent by save, then cleared once the save reply arrives.
     */
    private List<Map<String, Object>> resultList;

    //汉字的索引
    private int position = 0;

    //已测试的汉字数量
    private int count = 0;

    //分组测试中正确的数量
    private int passNumber = 0;

    //单组测试是否结束
    private boolean isGroupTestFinish = false;

    //存储上一组Data
    private Data oldData;

    //对应XML里的控件
    private TextView tv_un_know;
    private TextView tv_know;
    private ImageView iv_left;
    private ImageView iv_right;
    private TextView tvLayoutWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, or they return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testing_aty);
        PermissionUtil.requestPermissions(this);
        //获取控件
        relativeRoot = (RelativeLayout) findViewById(R.id.aty_testing_relative_root);
        imgvBack = (ImageView) findViewById(R.id.aty_testing_imgv_back);
        tvWord = (TextView) findViewById(R.id.aty_testing_tv_word);
        tvNotice = (TextView) findViewById(R.id.aty_testing_tv_notice);
        relativeNormal = (RelativeLayout) findViewById(R.id.aty_testing_relative_normal);
        tvNumber = (TextView) findViewById(R.id.aty_testing_tv_number);
        tvTime = (TextView) findViewById(R.id.aty_testing_tv_time);
        tvLabel = (TextView) findViewById(R.id.aty_testing_tv_label);
        imgvRecord = (ImageView) findViewById(R.id.aty_testing_imgv_record);
        tvSkip = (TextView) findViewById(R.id.aty_testing_tv_skip);
        //添加获取和实例化对象的控件
        tv_un_know = (TextView) findViewById(R.id.tv_un_know);
        tv_know = (TextView) findViewById(R.id.tv_know);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);

        // Both arrows start disabled; know, skip, firstWord and nextWord turn them on and off
        // afterwards.
        iv_left.setEnabled(false);
        iv_right.setEnabled(false);

        relativePass = (RelativeLayout) findViewById(R.id.aty_testing_relative_pass);
        tvSkipTime = (TextView) findViewById(R.id.aty_testing_tv_skip_time);
        tvLayoutWord = (TextView) findViewById(R.id.layout_aty_testing_tv_word);
        imgvPass = (ImageView) findViewById(R.id.aty_testing_imgv_pass);
        btnNext = (Button) findViewById(R.id.aty_testing_btn_next);

        setImmerseLayout(relativeRoot);//沉浸式布局

        Intent intent = getIntent();
        id_2 = intent.getIntExtra("id", 0);
        token = intent.getStringExtra("token");
        // accessToken is dereferenced when the API object is built, so a missing or unparsable
        // token stops the screen here.
        accessToken = JSON.parseObject(token, AccessToken.class);//解析token

        //初始化语音评测
        initRecord();

        //添加控件监听器
        imgvBack.setOnClickListener(this);
        imgvRecord.setOnTouchListener(this);
        tvSkip.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        //为添加的控件添加监听器
        tv_un_know.setOnClickListener(this);
        tv_know.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        //初始化结果集
        resultList = new ArrayList<>();

        //实例化TestWordApi
        api = new TestWordApi(this, accessToken.getToken_type() + " " + accessToken.getAccess_token(), this);

        // The range reply fills the count text and the data reply loads the first group; both are
        // handled in onCompleted.
        api.range(this);
        api.data(this, String.valueOf(id_2));
    }

    @Override
    protected void onDestroy() {
        // Timers are cancelled so their ticks stop touching views after the screen is gone, and
        // the evaluator is released.
        super.onDestroy();
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        if (skipTimeCount != null) {
            skipTimeCount.cancel();
            skipTimeCount = null;
        }
        mIse.destroy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the two skip controls and the know control share handlers with
        // the same effect.
        if (v.getId() == R.id.aty_testing_imgv_back) {
            //返回
            TestDialog dialog = new TestDialog(this, "是否放弃本次测试？", "取消", "确定", new TestDialog.TestListener() {
                @Override
                public void onSure() {
                    finish();
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.aty_testing_tv_skip) {
            //暂不会写
            skip();
        } else if (v.getId() == R.id.aty_testing_btn_next) {
            // Stops the pending auto-advance first, so showNext is not run a second time when that
            // timer would have finished.
            if (skipTimeCount != null) {
                skipTimeCount.cancel();
                skipTimeCount = null;
            }
            // Once a group is finished its save is already under way and the next data reply
            // resets position, so here only the feedback page closes.
            if (!isGroupTestFinish) {
                showNext();
            }
            showView(false, true);
        } else if (v.getId() == R.id.tv_un_know) {

            skip();

        } else if (v.getId() == R.id.tv_know) {

            know();

        } else if (v.getId() == R.id.iv_left) {

            firstWord();

        } else if (v.getId() == R.id.iv_right) {
            nextWord();
        }
    }

    /**
     * 会
     */
    private void know() {
        // Does nothing until a group with at least one word has loaded.
        if (data != null && data.getWords() != null && !data.getWords().isEmpty()) {
            boolean isNetworkConnected = NetWorkUtil.isNetworkConnected(TestingAty.this);
            // When offline, the word keeps its previous answer and only a retry notice is shown.
            if (isNetworkConnected) {
                // A word adds to the tested count only on its first answer; after stepping back
                // with the arrows, a re-answered word has isKnow 1 or 2 and is not counted again.
                if (data.getWords().get(position).getIsKnow() == 0) {
                    count++;
                }
                tvNumber.setText("为了得到较准确的结果\n需测试" + range.getMinCount() + "~" + range.getMaxCount() + "个汉字" + "\n已测试" + count + "个汉字");
                // Known sets score "100" and isKnow 1, while skip sets "0" and 2; setTvWord reads
                // these codes to highlight the matching button.
                data.getWords().get(position).setScore("100");
                data.getWords().get(position).setIsKnow(1);
                //改变左右箭头的图片
                iv_left.setImageResource(R.mipmap.icon_arrow_left);
                iv_left.setEnabled(true);
                iv_right.setImageResource(R.mipmap.icon_arrow_right_un);
                iv_right.setEnabled(false);
                // Answering word index 8, the ninth word, ends the group: the flag is set, rows
                // are built and saved, and position stays put until the save reply brings the next
                // group.
                if (position == 8) {
                    isGroupTestFinish = true;
                    addGroupResults();
                    api.save(this, String.valueOf(id_2), resultList);
                    return;
                }
                position++;
                setTvWord();
                tvTime.setBackgroundResource(R.mipmap.ic_audio_zero);
                tvTime.setText("00:00");
            } else {
                tvNotice.setText("请重试");
                reset();
            }
        }
    }

    /**
     * 不会
     */
    private void skip() {
        // Same flow as know, except the word is recorded as unknown with score "0" and isKnow 2.
        if (data != null && data.getWords() != null && !data.getWords().isEmpty()) {
            boolean isNetworkConnected = NetWorkUtil.isNetworkConnected(TestingAty.this);
            if (isNetworkConnected) {
                if (data.getWords().get(position).getIsKnow() == 0) {
                    count++;
                }
                tvNumber.setText("为了得到较准确的结果\n需测试" + range.getMinCount() + "~" + range.getMaxCount() + "个汉字" + "\n已测试" + count + "个汉字");
                data.getWords().get(position).setScore("0");
                data.getWords().get(position).setIsKnow(2);
                //改变左右箭头的图片
                iv_left.setImageResource(R.mipmap.icon_arrow_left);
                iv_left.setEnabled(true);
                iv_right.setImageResource(R.mipmap.icon_arrow_right_un);
                iv_right.setEnabled(false);
                if (position == 8) {
                    isGroupTestFinish = true;
                    addGroupResults();
                    api.save(this, String.valueOf(id_2), resultList);
                    return;
                }
                position++;
                setTvWord();
                tvTime.setBackgroundResource(R.mipmap.ic_audio_zero);
                tvTime.setText("00:00");
            } else {
                tvNotice.setText("请重试");
                reset();
            }
        }
    }

    /**
     * 上一个汉字，第一个汉字时切换到上一组
     */
    private void firstWord() {
        // Inside a group this steps back one word; answers are kept because only position changes.
        if (position > 0) {
            position--;
            setTvWord();
        } else if (position == 0) {
            // At index 0 with a stored group, the current and stored groups trade places and the
            // view lands on the last word of the restored group. For example, at word 0 of group B
            // with group A stored, data becomes A, position becomes A's size minus one, and
            // oldData becomes a copy of B.
            if (oldData != null) {
                int group = data.getGroup();
                int rightBorder = data.getRightBorder();
                int leftBorder = data.getLeftBorder();

                // The copied list holds the same word objects, so scores and isKnow values set on
                // either group survive the swaps.
                List<Data.WordsBean> oldWord = new ArrayList<>();
                for (Data.WordsBean word : data.getWords()) {
                    oldWord.add(word);
                }

                data = oldData;

                Data newData = new Data();
                newData.setLeftBorder(leftBorder);
                newData.setRightBorder(rightBorder);
                newData.setGroup(group);
                newData.setWords(oldWord);
                oldData = newData;

                position = data.getWords().size() - 1;

                setTvWord();
            }
        }
        //改变左右箭头的图片
        iv_left.setImageResource(R.mipmap.icon_arrow_left_un);
        iv_left.setEnabled(false);
        iv_right.setImageResource(R.mipmap.icon_arrow_right);
        iv_right.setEnabled(true);

        tvTime.setBackgroundResource(R.mipmap.ic_audio_zero);
        tvTime.setText("00:00");
    }

    /**
     * 下一个汉字，最后一个汉字时切换回另一组
     */
    private void nextWord() {

        // Steps forward up to index 8; past that, the same swap as firstWord brings back the
        // stored group at its first word.
        if (position < 8) {

            position++;
            setTvWord();

        } else {
            if (oldData != null) {
                int group = data.getGroup();
                int rightBorder = data.getRightBorder();
                int leftBorder = data.getLeftBorder();

                List<Data.WordsBean> oldWord = new ArrayList<>();
                for (Data.WordsBean word : data.getWords()) {
                    oldWord.add(word);
                }

                data = oldData;

                Data newData = new Data();
                newData.setLeftBorder(leftBorder);
                newData.setRightBorder(rightBorder);
                newData.setGroup(group);
                newData.setWords(oldWord);
                oldData = newData;

                position = 0;

                setTvWord();
            }
        }
        //改变左右箭头的图片
        iv_left.setImageResource(R.mipmap.icon_arrow_left);
        iv_left.setEnabled(true);
        iv_right.setImageResource(R.mipmap.icon_arrow_right_un);
        iv_right.setEnabled(false);

        tvTime.setBackgroundResource(R.mipmap.ic_audio_zero);
        tvTime.setText("00:00");
    }

    /**
     * 给tvWord设置内容
     * 设置会/不会按钮的选中状态
     */
    private void setTvWord() {
        // Needs a loaded word list and a position inside it, because the word is read without a
        // bounds check.
        tvWord.setText(data.getWords().get(position).getWord());
        // isKnow 0 highlights neither button, 1 highlights "know", and any other value highlights
        // "don't know".
        if (data.getWords().get(position).getIsKnow() == 0) {
            tv_un_know.setBackgroundResource(R.drawable.tv_know_unselect_bg);
            tv_know.setBackgroundResource(R.drawable.tv_know_unselect_bg);
            tv_un_know.setTextColor(Color.parseColor("#333333"));
            tv_know.setTextColor(Color.parseColor("#333333"));
        } else if (data.getWords().get(position).getIsKnow() == 1) {
            tv_know.setBackgroundResource(R.drawable.tv_know_select_bg);
            tv_know.setTextColor(Color.parseColor("#FFFFFF"));
            tv_un_know.setBackgroundResource(R.drawable.tv_know_unselect_bg);
            tv_un_know.setTextColor(Color.parseColor("#333333"));
        } else {
            tv_know.setBackgroundResource(R.drawable.tv_know_unselect_bg);
            tv_know.setTextColor(Color.parseColor("#333333"));
            tv_un_know.setBackgroundResource(R.drawable.tv_know_select_bg);
            tv_un_know.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Pressing starts the recording clock and evaluation of the word currently shown, but
            // only when online and all three storage and audio permissions are granted; otherwise
            // permissions are requested again.
            case MotionEvent.ACTION_DOWN:
                //按下录音
                boolean isNetworkConnected = NetWorkUtil.isNetworkConnected(TestingAty.this);
                if (isNetworkConnected) {
                    tvLabel.setText("按住说话");
                    tvNotice.setVisibility(View.GONE);
                    imgvRecord.setImageResource(R.mipmap.ic_recording);
                    boolean lacksPermissions = PermissionUtil.lacksPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                    if (!lacksPermissions) {
                        if (mIse != null) {
                            if (timeCount != null) {
                                timeCount.cancel();
                                timeCount = null;
                            }
                            // On Android 6.0 the timer runs for 31 s, elsewhere for 30 s, both
                            // ticking each second; TimeCount.onFinish reacts only if the clock
                            // text reads "00:30".
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                                timeCount = new TimeCount(31000, 1000);
                            } else {
                                timeCount = new TimeCount(30000, 1000);
                            }
                            timeCount.start();
                            String text = tvWord.getText().toString().trim();
                            mIse.startEvaluating(text, null, this);
                        }
                    } else {
                        PermissionUtil.requestPermissions(this);
                    }
                } else {
                    tvNotice.setText("请重试");
                    reset();
                    break;
                }
                break;
            // Release is classified by the clock text. "00:00" means no tick yet, so the timer is
            // dropped and the evaluation is stopped below. "00:01" cancels it as too short, and
            // "00:30" cancels it as timed out. Any other value stops evaluation so the score
            // arrives in onResult.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //松开结束录音
                boolean isNetworkConnected1 = NetWorkUtil.isNetworkConnected(TestingAty.this);
                if (isNetworkConnected1) {
                    if (tvTime.getText().toString().trim().equals("00:00")) {
                        if (timeCount != null) {
                            timeCount.cancel();
                            timeCount = null;
                        }
                        tvLabel.setText("按住说话");
                        tvTime.setBackgroundResource(R.mipmap.ic_audio_zero);
                        imgvRecord.setImageResource(R.mipmap.ic_record_normal);
                    } else if (tvTime.getText().toString().trim().equals("00:01")) {
                        mIse.cancel();
                        if (timeCount != null) {
                            timeCount.cancel();
                            timeCount = null;
                        }
                        tvNotice.setText("录音太短");
                        reset();
                        break;
                    } else if (tvTime.getText().toString().trim().equals("00:30")) {
                        mIse.cancel();
                        if (timeCount != null) {
                            timeCount.cancel();
                            timeCount = null;
                        }
                        tvNotice.setText("录音超时，请重试");
                        reset();
                        break;
                    }
                    //判断是否在录音
                    if (mIse.isEvaluating()) {
                        mIse.stopEvaluating();
                    }
                    // The "recognizing" label appears only when the timer was still running,
                    // meaning the release came after at least two ticks.
                    if (timeCount != null) {
                        tvLabel.setText("语音识别中...");
                        imgvRecord.setImageResource(R.mipmap.ic_record_distinguish);
                        timeCount.cancel();
                        timeCount = null;
                    }
                } else {
                    tvNotice.setText("请重试");
                    reset();
                    break;
                }
                break;
        }
        // Returning true consumes the whole gesture, which is what lets the view receive the later
        // ACTION_UP and ACTION_CANCEL events.
        return true;
    }

    @Override
    public void onFailed(String tag, int code, String e) {
        // Any failed request only shows the retry notice and resets the recording controls;
        // nothing is re-sent from here.
        tvNotice.setText("请重试");
        reset();
    }

    @Override
    public void onCompleted(String tag, String object) {
        // Tags are matched by substring in separate if blocks, so a tag containing more than one
        // keyword runs each matching branch.
        if (tag.contains("range")) {
            range = JSON.parseObject(object, Range.class);
            tvNumber.setText("为了得到较准确的结果\n需测试" + range.getMinCount() + "~" + range.getMaxCount() + "个汉字" + "\n已测试0个汉字");
        }
        if (tag.contains("data")) {
            data = JSON.parseObject(object, Data.class);
            // A finished test asks the server to finish. Otherwise a fresh group starts at word 0
            // with no passes, while the tested count carries across groups.
            if (data.isFinish()) {
                api.finish(this, String.valueOf(id_2));
            } else {
                position = 0;
                passNumber = 0;
                isGroupTestFinish = false;
                if (data.getWords() != null) {
                    setTvWord();
                    tvTime.setText("00:00");
                }
            }
        }
        if (tag.contains("save")) {
            // The group just saved becomes oldData, so the arrows can swap back to it once the
            // next group arrives.
            oldData = data;
            //修改右箭头图片及状态
            iv_right.setImageResource(R.mipmap.icon_arrow_right_un);
            iv_right.setEnabled(false);

            api.data(this, String.valueOf(id_2));
            if (resultList != null) {
                resultList.clear();
            }
        }
        // The token string is forwarded so the result screen can make its own calls, and this
        // screen closes.
        if (tag.contains("finish")) {
            Intent intent = new Intent(this, FinishTestAty.class);
            intent.putExtra("token", token);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

    }

    @Override
    public void onBeginOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
        // Ends the evaluation once trailing silence ends the speech, which makes the score come
        // back through onResult.
        mIse.stopEvaluating();
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        // The last digit of the volume picks one of the level images; for example volume 13 shows
        // level three, and multiples of ten show the empty image.
        switch (volume % 10) {
            case 1:
                tvTime.setBackgroundResource(R.mipmap.ic_audio_one);
                break;
            case 2:
                tvTime.setBackgroundResource(R.mipmap.ic_audio_two);
                break;
            case 3:
                tvTime.setBackgroundResource(R.mipmap.ic_audio_three);
                break;
            case 4:
                tvTime.setBackgroundResource(R.mipmap.ic_audio_four);
                break;
            case 5:
                tvTime.setBackgroundResource(R.mipmap.ic_audio_five);
                break;
            case 6:
                tvTime.setBackgroundResource(R.mipmap.ic_audio_six);
                break;
            case 7:
                tvTime.setBackgroundResource(R.mipmap.ic_audio_seven);
                break;
            case 8:
                tvTime.setBackgroundResource(R.mipmap.ic_audio_eight);
                break;
            case 9:
                tvTime.setBackgroundResource(R.mipmap.ic_audio_nine);
                break;
            case 10:
                tvTime.setBackgroundResource(R.mipmap.ic_audio_ten);
                break;
            default:
                tvTime.setBackgroundResource(R.mipmap.ic_audio_zero);
                break;
        }
    }

    @Override
    public void onResult(EvaluatorResult result, boolean isLast) {
        tvLabel.setText("按住说话");
        imgvRecord.setImageResource(R.mipmap.ic_record_normal);
        tvTime.setBackgroundResource(R.mipmap.ic_audio_zero);
        // Copies the word to the feedback page before the score is handled.
        tvLayoutWord.setText(data.getWords().get(position).getWord());
        //需要从XML解析
        String xml = new OtherUtils().saxToXml(result.getResultString());
        String score = xml.substring(0, xml.lastIndexOf("."));
        data.getWords().get(position).setScore(score);
        // A score of 60 or more counts as a pass. isKnow is left at 0 here, so the word is counted
        // later in showNext or showView.
        if (Integer.valueOf(score) >= 60) {
            passNumber++;
            // Pass counts at given positions end the group early. At index 4, exactly 1 or 5
            // passes end it; at index 6, 2, 3 or 6 passes; at index 8, 4 to 7 passes. Any other
            // case at index 8 still ends the group when showNext runs.
            if ((passNumber == 1 && position == 4) || (passNumber == 5 && position == 4) || (passNumber == 2 && position == 6)
                    || (passNumber == 6 && position == 6) || (passNumber == 3 && position == 6)
                    || (passNumber == 7 && position == 8) || (passNumber == 4 && position == 8)
                    || (passNumber == 5 && position == 8) || (passNumber == 6 && position == 8)) {
                isGroupTestFinish = true;
                addGroupResults();
                api.save(this, String.valueOf(id_2), resultList);
            }
            showView(true, true);
        } else {
            // A failed read at index 4 with no passes so far also ends the group.
            if (passNumber == 0 && position == 4) {
                isGroupTestFinish = true;
                addGroupResults();
                api.save(this, String.valueOf(id_2), resultList);
            }
            showView(true, false);
        }
        mIse.stopEvaluating();
    }

    @Override
    public void onError(SpeechError error) {
        // An evaluator error stops the clock and returns the controls to their idle state with a
        // retry notice.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        tvNotice.setText("请重试");
        reset();
    }

    /** Adds one result row per word of the current group, as the save sends them. */
    private void addGroupResults() {
        // Each row joins the group's borders and group number with one word's id and score, so a
        // nine-word group adds nine rows.
        if (data != null && data.getWords() != null) {
            for (Data.WordsBean word : data.getWords()) {
                Map<String, Object> map = new HashMap<>();
                map.put("leftBorder", data.getLeftBorder());
                map.put("rightBorder", data.getRightBorder());
                map.put("wordId", word.getId());
                map.put("score", word.getScore());
                map.put("group", data.getGroup());
                resultList.add(map);
            }
        }
    }

    private void initRecord() {
        // The utility must be created before the evaluator, and initRecord must run before onTouch
        // uses mIse.
        SpeechUtility.createUtility(this, "appid=" + "YOUR_IFLYTEK_APPID");
        //1.创建SpeechEvaluator对象
        mIse = SpeechEvaluator.createEvaluator(this, null);
        //2.设置评测语言
        mIse.setParameter("language", "zh_cn");
        //3.设置评测题型
        mIse.setParameter("category", "read_syllable");
        //4.设置文本编码
        mIse.setParameter("text_encoding", "utf-8");
        //5.设置静音超时
        mIse.setParameter("vad_bos", "100000");
        // vad_bos allows 100000 ms of silence before speech begins, and vad_eos ends speech after
        // 2000 ms of trailing silence, which triggers onEndOfSpeech.
        mIse.setParameter("vad_eos", "2000");
        //6.设置录音超时
        mIse.setParameter("speech_timeout", "-1");
        //7.设置结果等级
        mIse.setParameter("result_level", "plain");
        //设置音频编码
        mIse.setParameter("aue", "opus");
        mIse.setParameter("plev", "0");
        //8.设置音频保存格式和路径
        mIse.setParameter("audio_format", "wav");
        // The recorded audio is written to a fixed file in the app's external cache directory, so
        // each recording overwrites the last one.
        mIse.setParameter("ise_audio_path", getExternalCacheDir().getAbsolutePath() + "/msc/ise.wav");
    }

    /**
     * 跳转下个汉字
     */
    private void showNext() {
        // Uses the same first-answer rule as know before the count text is refreshed.
        if (data.getWords().get(position).getIsKnow() == 0) {
            count++;
        }
        tvNumber.setText("为了得到较准确的结果\n需测试" + range.getMinCount() + "~" + range.getMaxCount() + "个汉字" + "\n已测试" + count + "个汉字");
        // In the automatic-advance path, index 8 ends the group. One result row per word is
        // added before the save.
        if (position == 8) {
            isGroupTestFinish = true;
            addGroupResults();
            api.save(this, String.valueOf(id_2), resultList);
            return;
        }
        // Moves to the next word and puts the clock and record button back to idle.
        position++;
        setTvWord();
        tvTime.setText("00:00");
        tvLabel.setText("按住说话");
        imgvRecord.setImageResource(R.mipmap.ic_record_normal);
    }

    /**
     * 显示测试反馈页面
     *
     * @param isShow 是否隐藏或显示
     * @param isPass 是否正确
     */
    private void showView(boolean isShow, boolean isPass) {
        // The normal panel and the feedback panel always take opposite visibility.
        relativeNormal.setVisibility(isShow ? View.GONE : View.VISIBLE);
        if (isPass) {
            imgvPass.setImageResource(R.mipmap.ic_test_pass);
        } else {
            imgvPass.setImageResource(R.mipmap.ic_test_error);
        }
        relativePass.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            // While the group continues, a 3 s countdown ends by calling showNext. For a finished
            // group the countdown only closes the page, so the word is counted here, because
            // showNext will not run.
            if (!isGroupTestFinish) {
                if (skipTimeCount != null) {
                    skipTimeCount.cancel();
                    skipTimeCount = null;
                }
                skipTimeCount = new SkipTimeCount(3000, 1000, true);
                skipTimeCount.start();
            } else {
                if (skipTimeCount != null) {
                    skipTimeCount.cancel();
                    skipTimeCount = null;
                }
                skipTimeCount = new SkipTimeCount(3000, 1000, false);
                skipTimeCount.start();
                if (data.getWords().get(position).getIsKnow() == 0) {
                    count++;
                }
                tvNumber.setText("为了得到较准确的结果\n需测试" + range.getMinCount() + "~" + range.getMaxCount() + "个汉字" + "\n已测试" + count + "个汉字");
            }
        }
    }

    /**
     * 重置录音状态
     */
    private void reset() {
        // Restores the clock, label, button and level image, then shows tvNotice for 1500 ms.
        tvTime.setText("00:00");
        tvLabel.setText("按住说话");
        imgvRecord.setImageResource(R.mipmap.ic_record_normal);
        tvTime.setBackgroundResource(R.mipmap.ic_audio_zero);
        tvNotice.setVisibility(View.VISIBLE);
        // The Handler uses the calling thread's looper, so the hide runs later on the UI thread
        // that called reset.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvNotice.setVisibility(View.GONE);
            }
        }, 1500);
    }

    /**
     * Counts elapsed seconds upward from a countdown; its count field is separate from the
     * activity's tested-word count.
     */
    class TimeCount extends CountDownTimer {
        private int count = 0;

        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The elapsed seconds advance on every tick. The value is
            // formatted as "00:0N" below 10 and "00:NN" from 10 on, so 30 ticks give "00:30".
            count++;
            if (count < 10) {
                tvTime.setText("00:0" + count);
            } else {
                tvTime.setText("00:" + count);
            }
        }

        @Override
        public void onFinish() {
            // Acts only when the clock shows 30 seconds, cancelling the evaluation and clearing
            // the shared timer reference.
            if (tvTime.getText().toString().trim().equals("00:30")) {
                mIse.cancel();
                tvNotice.setText("录音超时，请重试");
                reset();
                if (timeCount != null) {
                    timeCount.cancel();
                    timeCount = null;
                }
            }
        }
    }

    class SkipTimeCount extends CountDownTimer {

        private boolean isShowNext;

        SkipTimeCount(long millisInFuture, long countDownInterval, boolean isShowNext) {
            super(millisInFuture, countDownInterval);
            this.isShowNext = isShowNext;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the remaining whole seconds, so 2400 ms remaining displays "2s".
            tvSkipTime.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Only a countdown made while the group was still running advances to the next word;
            // both kinds then close the feedback page.
            if (isShowNext) {
                showNext();
            }
            showView(false, true);
        }
    }
}
