/*
 * Runs a word-building exercise in which the learner fills up to six slots with words built from
 * the character in the "word" extra, submits them for checking, and then moves on to
 * WordPracticeTwoAty. Tapping an empty slot opens WordInputAty for a result, and onActivityResult
 * writes the returned text into the slot named by the result's "position" extra. Continue joins
 * the filled slots and sends them through WordApi.checkWord, and onCompleted colours each matching
 * slot red or white from the reply and records it in the isError flags. Tapping a red slot opens
 * EditWordPopupWindow, whose callbacks either reopen input for that slot or keep the word via
 * WordApi.learn. The isEditing flag decides whether Continue checks again or goes straight on.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.ReportSeachActivity;
import cn.edu.pellazo.lcell.reading.api.WordApi;
import cn.edu.pellazo.lcell.reading.dialog.EditWordPopupWindow;
import cn.edu.pellazo.lcell.reading.entity.back.CheckWordEntity;
import cn.edu.pellazo.lcell.test.listener.UIRefreshListener;

import com.alibaba.fastjson.JSON;

/**
 * 文字练习界面
 */

public class WordPracticeAty extends WordBaseAty implements EditWordPopupWindow.OnEditListener, UIRefreshListener {

    @BindView(R.id.aty_word_practice_relative_root)
    RelativeLayout relativeRoot;
    @BindView(R.id.aty_word_practice_tv_title_label)
    TextView tvTitleLabel;
    @BindView(R.id.aty_word_practice_tv_one)
    TextView tvOne;
    @BindView(R.id.aty_word_practice_tv_two)
    TextView tvTwo;
    @BindView(R.id.aty_word_practice_tv_three)
    TextView tvThree;
    @BindView(R.id.aty_word_practice_tv_four)
    TextView tvFour;
    @BindView(R.id.aty_word_practice_tv_five)
    TextView tvFive;
    @BindView(R.id.aty_word_practice_tv_six)
    TextView tvSix;

    /**
     * Created in onCreate with this activity passed twice; onCompleted picks out the check reply
     * by its URL.
     */
    private WordApi api;

    //是否有词错误
    private boolean isErrorOne = false;
    /**
     * Each flag belongs to the slot of the same number. onCompleted sets or clears a flag only for
     * a slot whose text matches a reply entry, and onClick reads it to decide whether tapping a
     * filled slot opens the popup.
     */
    private boolean isErrorTwo = false;
    private boolean isErrorThree = false;
    private boolean isErrorFour = false;
    private boolean isErrorFive = false;
    private boolean isErrorSix = false;

    //是否正在编辑
    private boolean isEditing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_practice_aty);
        // Must follow setContentView so that the bound views exist in the content.
        ButterKnife.bind(this);

        // When the "word" extra is absent, getStringExtra returns null and string concatenation
        // shows the text null inside the quotes.
        tvTitleLabel.setText("1.通过刚才的学习，相信你一定已经掌握了“" +
                getIntent().getStringExtra("word") + "”字，快来给它组词吧！");

        api = new WordApi(this, this);
    }

    @OnClick({R.id.aty_word_practice_imgv_back, R.id.aty_word_practice_tv_one,
            R.id.aty_word_practice_tv_two, R.id.aty_word_practice_tv_three,
            R.id.aty_word_practice_tv_four, R.id.aty_word_practice_tv_five,
            R.id.aty_word_practice_tv_six, R.id.aty_word_practice_btn_back,
            R.id.aty_word_practice_btn_continue})
    public void onClick(View view) {
        // The bottom back button only closes this screen, unlike the back icon handled below,
        // which may open a list screen instead.
        if (view.getId() == R.id.aty_word_practice_btn_back) {
            finish();
            return;
        }

        //返回键 判断从哪个界面跳转过来
        if (view.getId() == R.id.aty_word_practice_imgv_back) {
            // The "from" extra names the screen that started this flow; any other or missing value
            // falls back to finish().
            if ("CharacterWallActivity".equals(getIntent().getStringExtra("from"))) {
                CharacterWallActivity.startActivity(this);
            } else if ("VocabularyListActivity".equals(getIntent().getStringExtra("from"))) {
                VocabularyListActivity.startActivity(this);
            } else if ("ReportSearchActivity".equals(getIntent().getStringExtra("from"))) {
                ReportSeachActivity.startActivity(this);
            } else {
                finish();
            }
            return;
        }

        //下一步
        if (view.getId() == R.id.aty_word_practice_btn_continue) {
            // Joins the trimmed, non-empty slots in order, each followed by a comma except the
            // sixth, and skips blank slots so no empty items appear. Example: slots one and three
            // hold A and B and the rest are blank, giving "A,B,".
            StringBuffer buffer = new StringBuffer();
            String word = tvOne.getText().toString().trim();
            if (!TextUtils.isEmpty(word)) {
                buffer.append(word);
                buffer.append(",");
            }
            String wordTwo = tvTwo.getText().toString().trim();
            if (!TextUtils.isEmpty(wordTwo)) {
                buffer.append(wordTwo);
                buffer.append(",");
            }
            String wordThree = tvThree.getText().toString().trim();
            if (!TextUtils.isEmpty(wordThree)) {
                buffer.append(wordThree);
                buffer.append(",");
            }
            String wordFour = tvFour.getText().toString().trim();
            if (!TextUtils.isEmpty(wordFour)) {
                buffer.append(wordFour);
                buffer.append(",");
            }
            String wordFive = tvFive.getText().toString().trim();
            if (!TextUtils.isEmpty(wordFive)) {
                buffer.append(wordFive);
                buffer.append(",");
            }
            String wordSix = tvSix.getText().toString().trim();
            if (!TextUtils.isEmpty(wordSix)) {
                buffer.append(wordSix);
            }

            //直接跳转到下一个
            if (TextUtils.isEmpty(buffer)) {
                // With every slot blank there is nothing to check, so the exercise is skipped.
                goToNext();
            } else {
                // isEditing starts true, is set true again whenever a slot receives new text, and
                // becomes false once a check reply arrives. A second Continue with unchanged slots
                // therefore moves on even if some words were marked wrong.
                if (isEditing) {
                    //判断后面是否已经是","
                    String content = "";
                    // Drops a trailing comma, so "A,B," becomes "A,B". If only the sixth slot
                    // holds "C", there is no comma, lastIndexOf returns -1 (not 0), and the text
                    // is sent as it is.
                    if (buffer.lastIndexOf(",") == buffer.length() - 1) {
                        content = buffer.substring(0, buffer.length() - 1);
                    } else {
                        content = buffer.toString().trim();
                    }

                    // Sends the comma-separated words together with the target character;
                    // onCompleted reacts to the words/check reply.
                    api.checkWord(this, content, getIntent().getStringExtra("word"));
                } else {
                    goToNext();
                }
            }
            return;
        }

        // An empty slot opens input, and a slot marked wrong opens the edit popup below it. A
        // filled slot that passed the check does nothing when tapped. A slot disabled by onIgnore
        // delivers no click at all.
        switch (view.getId()) {
            case R.id.aty_word_practice_tv_one:
                if (TextUtils.isEmpty(tvOne.getText().toString().trim())) {
                    goToInput(1);
                } else {
                    //是错误的字 弹出窗
                    if (isErrorOne) {
                        showPopup(tvOne, 1);
                    }
                }
                break;
            case R.id.aty_word_practice_tv_two:
                if (TextUtils.isEmpty(tvTwo.getText().toString().trim())) {
                    goToInput(2);
                } else {
                    if (isErrorTwo) {
                        showPopup(tvTwo, 2);
                    }
                }
                break;
            case R.id.aty_word_practice_tv_three:
                if (TextUtils.isEmpty(tvThree.getText().toString().trim())) {
                    goToInput(3);
                } else {
                    if (isErrorThree) {
                        showPopup(tvThree, 3);
                    }
                }
                break;
            case R.id.aty_word_practice_tv_four:
                if (TextUtils.isEmpty(tvFour.getText().toString().trim())) {
                    goToInput(4);
                } else {
                    if (isErrorFour) {
                        showPopup(tvFour, 4);
                    }
                }
                break;
            case R.id.aty_word_practice_tv_five:
                if (TextUtils.isEmpty(tvFive.getText().toString().trim())) {
                    goToInput(5);
                } else {
                    if (isErrorFive) {
                        showPopup(tvFive, 5);
                    }
                }
                break;
            case R.id.aty_word_practice_tv_six:
                if (TextUtils.isEmpty(tvSix.getText().toString().trim())) {
                    goToInput(6);
                } else {
                    if (isErrorSix) {
                        showPopup(tvSix, 6);
                    }
                }
                break;
        }

    }

    /**
     * Called from the popup when the learner keeps a word that was marked wrong. The slot is drawn
     * as normal and disabled so it cannot reopen the popup, and its text is sent with the "wordId"
     * extra. A position outside 1 to 6 changes no slot and sends an empty string.
     */
    @Override
    public void onIgnore(int position) {
        String content = "";
        switch (position) {
            case 1:
                tvOne.setTextColor(getResources().getColor(R.color.black));
                tvOne.setBackgroundResource(R.color.white);

                //设为不能点击
                tvOne.setEnabled(false);
                content = tvOne.getText().toString().trim();
                break;
            case 2:
                tvTwo.setTextColor(getResources().getColor(R.color.black));
                tvTwo.setBackgroundResource(R.color.white);
                tvTwo.setEnabled(false);
                content = tvTwo.getText().toString().trim();
                break;
            case 3:
                tvThree.setTextColor(getResources().getColor(R.color.black));
                tvThree.setBackgroundResource(R.color.white);
                tvThree.setEnabled(false);
                content = tvThree.getText().toString().trim();
                break;
            case 4:
                tvFour.setTextColor(getResources().getColor(R.color.black));
                tvFour.setBackgroundResource(R.color.white);
                tvFour.setEnabled(false);
                content = tvFour.getText().toString().trim();
                break;
            case 5:
                tvFive.setTextColor(getResources().getColor(R.color.black));
                tvFive.setBackgroundResource(R.color.white);
                tvFive.setEnabled(false);
                content = tvFive.getText().toString().trim();
                break;
            case 6:
                tvSix.setTextColor(getResources().getColor(R.color.black));
                tvSix.setBackgroundResource(R.color.white);
                tvSix.setEnabled(false);
                content = tvSix.getText().toString().trim();
                break;
        }

        // The disable lasts until a later check reply with a wrong word re-enables all six slots.
        api.learn(this, getIntent().getStringExtra("wordId"), content);
    }

    @Override
    public void onEdit(int position) {
        goToInput(position);
    }

    @Override
    public void onCompleted(String base_url, String data) {


        // Only the check reply is handled; replies from other URLs are ignored.
        if (base_url.contains("words/check")) {
            // Wrapping the reply as the value of a "list" key lets it parse into CheckWordEntity's
            // list, so data must itself be a JSON value such as an array of entries.
            CheckWordEntity entity = JSON.parseObject("{\"list\":" + data + "}", CheckWordEntity.class);

            //不需要再编辑
            isEditing = false;

            //是否全部正确
            boolean isRight = true;
            // Each entry is compared with all six slots, so the same word typed into two slots
            // colours both. A slot that matches no entry keeps its colour and flag. isRight stays
            // true only when no entry is wrong, and that includes an empty list.
            for (int i = 0; i < entity.getList().size(); i++) {
                if (!entity.getList().get(i).isIsRight()) {
                    //判断是哪个字错误
                    if (entity.getList().get(i).getWord().equals(tvOne.getText().toString().trim())) {
                        tvOne.setBackgroundResource(R.color.red);
                        tvOne.setTextColor(getResources().getColor(R.color.white));
                        isErrorOne = true;
                    }
                    if (entity.getList().get(i).getWord().equals(tvTwo.getText().toString().trim())) {
                        tvTwo.setBackgroundResource(R.color.red);
                        tvTwo.setTextColor(getResources().getColor(R.color.white));
                        isErrorTwo = true;
                    }
                    if (entity.getList().get(i).getWord().equals(tvThree.getText().toString().trim())) {
                        tvThree.setBackgroundResource(R.color.red);
                        tvThree.setTextColor(getResources().getColor(R.color.white));
                        isErrorThree = true;
                    }
                    if (entity.getList().get(i).getWord().equals(tvFour.getText().toString().trim())) {
                        tvFour.setBackgroundResource(R.color.red);
                        tvFour.setTextColor(getResources().getColor(R.color.white));
                        isErrorFour = true;
                    }
                    if (entity.getList().get(i).getWord().equals(tvFive.getText().toString().trim())) {
                        tvFive.setBackgroundResource(R.color.red);
                        tvFive.setTextColor(getResources().getColor(R.color.white));
                        isErrorFive = true;
                    }
                    if (entity.getList().get(i).getWord().equals(tvSix.getText().toString().trim())) {
                        tvSix.setBackgroundResource(R.color.red);
                        tvSix.setTextColor(getResources().getColor(R.color.white));
                        isErrorSix = true;
                    }

                    isRight = false;
                } else {
                    // A correct entry clears any red marking that the slot kept from an earlier
                    // check.
                    if (entity.getList().get(i).getWord().equals(tvOne.getText().toString().trim())) {
                        tvOne.setBackgroundResource(R.color.white);
                        tvOne.setTextColor(getResources().getColor(R.color.black));
                        isErrorOne = false;
                    }
                    if (entity.getList().get(i).getWord().equals(tvTwo.getText().toString().trim())) {
                        tvTwo.setBackgroundResource(R.color.white);
                        tvTwo.setTextColor(getResources().getColor(R.color.black));
                        isErrorTwo = false;
                    }
                    if (entity.getList().get(i).getWord().equals(tvThree.getText().toString().trim())) {
                        tvThree.setBackgroundResource(R.color.white);
                        tvThree.setTextColor(getResources().getColor(R.color.black));
                        isErrorThree = false;
                    }
                    if (entity.getList().get(i).getWord().equals(tvFour.getText().toString().trim())) {
                        tvFour.setBackgroundResource(R.color.white);
                        tvFour.setTextColor(getResources().getColor(R.color.black));
                        isErrorFour = false;
                    }
                    if (entity.getList().get(i).getWord().equals(tvFive.getText().toString().trim())) {
                        tvFive.setBackgroundResource(R.color.white);
                        tvFive.setTextColor(getResources().getColor(R.color.black));
                        isErrorFive = false;
                    }
                    if (entity.getList().get(i).getWord().equals(tvSix.getText().toString().trim())) {
                        tvSix.setBackgroundResource(R.color.white);
                        tvSix.setTextColor(getResources().getColor(R.color.black));
                        isErrorSix = false;
                    }
                }
            }

            //如果全部正确的话
            if (isRight) {
                // goToNext starts the next screen without finishing this one.
                goToNext();
            } else {
                // Re-enabling every slot undoes any disable from onIgnore, so previously kept
                // words can be tapped again.
                tvOne.setEnabled(true);
                tvTwo.setEnabled(true);
                tvThree.setEnabled(true);
                tvFour.setEnabled(true);
                tvFive.setEnabled(true);
                tvSix.setEnabled(true);
            }
        }
    }

    @Override
    public void onFailed(String base_url, int error_code, String message) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries no Intent is ignored.
        if (data == null) {
            return;
        }
        // 0x100 is the request code used by goToInput, and only the result code 0x101 delivers a
        // word.
        if (requestCode == 0x100 && resultCode == 0x101) {
            String word = data.getStringExtra("content");
            // New text has to be checked again, so Continue will call checkWord instead of moving
            // on. This is set even when the position matches no slot, for example the default 0.
            isEditing = true;
            switch (data.getIntExtra("position", 0)) {
                case 1:
                    tvOne.setText(word);
                    tvOne.setTextColor(getResources().getColor(R.color.black));
                    tvOne.setBackgroundResource(R.color.white);
                    break;
                case 2:
                    tvTwo.setText(word);
                    tvTwo.setTextColor(getResources().getColor(R.color.black));
                    tvTwo.setBackgroundResource(R.color.white);
                    break;
                case 3:
                    tvThree.setText(word);
                    tvThree.setTextColor(getResources().getColor(R.color.black));
                    tvThree.setBackgroundResource(R.color.white);
                    break;
                case 4:
                    tvFour.setText(word);
                    tvFour.setTextColor(getResources().getColor(R.color.black));
                    tvFour.setBackgroundResource(R.color.white);
                    break;
                case 5:
                    tvFive.setText(word);
                    tvFive.setTextColor(getResources().getColor(R.color.black));
                    tvFive.setBackgroundResource(R.color.white);
                    break;
                case 6:
                    tvSix.setText(word);
                    tvSix.setTextColor(getResources().getColor(R.color.black));
                    tvSix.setBackgroundResource(R.color.white);
                    break;
            }
        }
    }

    /**
     * The position goes out with the request and has to come back in the result's "position" extra
     * for onActivityResult to fill the right slot.
     */
    private void goToInput(int position) {
        Intent intent = new Intent(this, WordInputAty.class);
        intent.putExtra("position", position);
        startActivityForResult(intent, 0x100);
    }

    private void goToNext() {
        Intent intent = new Intent(this, WordPracticeTwoAty.class);
        // Passes the "from" extra on so that the next screen can return to the same starting
        // screen.
        intent.putExtra("from", getIntent().getStringExtra("from"));
        startActivity(intent);
    }

    /**
     * The popup appears below the anchor slot and carries the slot number, which it hands back
     * through onIgnore or onEdit. The listener is attached in the same call, before any tap can
     * reach the popup.
     */
    private void showPopup(TextView tvAnchor, int position) {
        View view = getLayoutInflater().inflate(R.layout.layout_popup_edit, null);
        EditWordPopupWindow popupWindow = new EditWordPopupWindow(view, position);
        popupWindow.showAsDropDown(tvAnchor);
        popupWindow.setOnEditListener(this);
    }
}
