/*
 * Dialog-styled activity with cancel and confirm labels that share one click handler: every tap
 * finishes the activity, and only confirm first posts a new DeleteEntity on the default EventBus.
 */
package com.gallelio.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gallelio.R;
import com.gallelio.entity.DeleteEntity;

import org.greenrobot.eventbus.EventBus;

/**
 * 关闭朗读录音的确认框（对话框样式的Activity）。确定后发出DeleteEntity事件，阅读页删除录音并收起录音栏。
 */
public class DeleteRecorderDialog extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_recorder);
        // A tap outside the window closes it the same way cancel does, with no event posted.
        setFinishOnTouchOutside(true);
        TextView cancelTv = (TextView) findViewById(R.id.tv_cancel);
        TextView confirmTv = (TextView) findViewById(R.id.tv_confirm);
        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            EventBus.getDefault().post(new DeleteEntity());
        }
        finish();
    }
}
