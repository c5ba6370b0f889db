package cn.edu.pellazo.lcell.reading.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.DeleteEntity;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 删除回复附件的确认框（对话框样式的Activity）。确定后发出DeleteEntity事件，
 * 由打开它的页面删除：extras "position" 列表位置，"resourceId" 附件id，"type" 附件类型
 */

public class DeleteReplyFileDialog extends Activity implements View.OnClickListener {
    private int mPosition;
    private String mResourceId;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_reply_file);
        // A tap outside the box cancels, like a dialog.
        setFinishOnTouchOutside(true);
        mPosition = getIntent().getIntExtra("position", -1);
        mResourceId = getIntent().getStringExtra("resourceId");
        mType = getIntent().getStringExtra("type");

        TextView cancelTv = (TextView) findViewById(R.id.tv_cancel);
        TextView confirmTv = (TextView) findViewById(R.id.tv_confirm);
        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // The screen that opened this dialog does the delete; a null resourceId means an
                // attachment not yet uploaded, which it drops from the list only.
                DeleteEntity entity = new DeleteEntity();
                entity.setPosition(mPosition);
                entity.setResourceId(mResourceId);
                entity.setType(mType);
                EventBus.getDefault().post(entity);
                finish();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }
}
