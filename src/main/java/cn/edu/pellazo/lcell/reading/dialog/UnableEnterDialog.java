/*
 * Shows a notice with a picture, a tip text and one button that only dismisses. The constructor
 * stores a tag and the tip. onCreate picks the picture from the tag and fills in the text.
 */
package cn.edu.pellazo.lcell.reading.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;

/**
 * 古诗弹出框——————等级不够或者题数不够时提示
 */
public class UnableEnterDialog extends AlertDialog {

    /**
     * Chooses the picture in onCreate: 0 selects one drawable and any other value the other.
     */
    private int mTag;
    private String mTips;

    private ImageView ivExpression;
    private TextView tvTips;
    private Button btKnow;

    public UnableEnterDialog(@NonNull Context context,int tag, String tips) {
        super(context);
        this.mTag = tag;
        this.mTips = tips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unable_enter);

        ivExpression = (ImageView) findViewById(R.id.iv_dialog_expression);
        tvTips = (TextView) findViewById(R.id.tv_dialog_unable_tips);
        btKnow = (Button) findViewById(R.id.bt_dialog_unable_know);

        // Only 0 selects poetry_unable_level_expression; 1, -1 or any other tag falls through to
        // poetry_unable_customs_expression.
        if (mTag == 0) {
            // Set as the background, not the image source, of the ImageView.
            ivExpression.setBackgroundResource(R.drawable.poetry_unable_level_expression);
        } else {
            ivExpression.setBackgroundResource(R.drawable.poetry_unable_customs_expression);
        }

        tvTips.setText(mTips);

        btKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}
