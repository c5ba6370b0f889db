/*
 * Shows a wrong-answer prompt for a poetry question, with the question text, the correct answer
 * and two buttons, retry and continue. Callers register the two DialogInterface listeners and fill
 * the two texts. The text views are found only in onCreate, so the text setters work only after
 * the dialog has been shown. A click on either button goes through onClick to the matching
 * listener, with which = 0 for retry and which = 1 for continue. Only continue also dismisses the
 * dialog, and the back key reports continue as well.
 */
package cn.edu.pellazo.lcell.reading.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;

/**
 * 古诗弹出框——回答错误提示
 */
public class PoetryWrongDialog extends AlertDialog implements View.OnClickListener {
    private TextView tvContent;  // 题目内容
    private TextView tvAnswer;  // 正确答案提示

    /**
     * Called with which = 0 when the retry button is tapped; may be null, in which case the tap
     * does nothing.
     */
    private DialogInterface.OnClickListener listenerAfresh;
    /**
     * Called with which = 1 from the continue button and from the back key; may be null.
     */
    private DialogInterface.OnClickListener listenerContinue;

    public PoetryWrongDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_poetry_wrong);

        // 初始化视图组件
        tvContent = (TextView) findViewById(R.id.tv_dialog_question_content);
        tvAnswer = (TextView) findViewById(R.id.tv_dialog_answer);
        Button btnaAfresh = (Button) findViewById(R.id.bt_dialog_wrong_afresh);
        Button btnContinue = (Button) findViewById(R.id.bt_dialog_wrong_continue);

        // 设置监听器
        btnaAfresh.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bt_dialog_wrong_afresh:

                if (listenerAfresh != null) {
                    // The dialog stays open after retry; closing it, if wanted, is left to the
                    // listener.
                    listenerAfresh.onClick(this, 0);
                }

                break;

            case R.id.bt_dialog_wrong_continue:

                // The listener runs before dismiss, so it still sees the dialog as showing.
                if (listenerContinue != null) {
                    listenerContinue.onClick(this, 1);
                }
                dismiss();
                break;

        }
    }

    /**
     * Only the back key reports "continue" (which = 1) before the default key handling runs. A
     * back key that closes the dialog therefore acts like the continue button.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && listenerContinue != null) {
            listenerContinue.onClick(this, 1);
        }

        return super.onKeyDown(keyCode, event);
    }

    public void setListenerAfresh(DialogInterface.OnClickListener listenerAfresh) {
        this.listenerAfresh = listenerAfresh;
    }

    public void setListenerContinue(DialogInterface.OnClickListener listenerContinue) {
        this.listenerContinue = listenerContinue;
    }

    /**
     * Needs onCreate to have run, for example after show(); before that tvContent is still null.
     */
    public void setTvContent(String content) {
        tvContent.setText(content);
    }

    /**
     * Same precondition as setTvContent: tvAnswer is assigned only in onCreate.
     */
    public void setTvAnswer(String answer) {
        tvAnswer.setText(answer);
    }
}
