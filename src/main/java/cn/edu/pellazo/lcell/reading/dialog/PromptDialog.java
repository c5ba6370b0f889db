/*
 * Shows one tip text in an alert dialog. The text is given to the constructor and held in mTips
 * until onCreate inflates the layout and copies it into the view. No setter is offered, so the tip
 * cannot be changed after construction.
 */
package cn.edu.pellazo.lcell.reading.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;

/**
 * 提示弹出框
 */
public class PromptDialog extends AlertDialog {

    private String mTips;

    private TextView tvTips;

    public PromptDialog(@NonNull Context context,String tips) {
        super(context);
        mTips = tips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_prompt);

        // 初始化视图组件
        tvTips = (TextView) findViewById(R.id.tv_dialog_prompt_content);

        // 设置提示内容
        tvTips.setText(mTips);

    }
}
