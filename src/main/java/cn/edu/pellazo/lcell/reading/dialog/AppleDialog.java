/*
 * Shows a title-less dialog on a transparent window, with a content text, an ok view and a cancel
 * image. Taps on ok and cancel go to two optional DialogInterface listeners, with 1 passed for ok
 * and 0 for cancel. The views are looked up in onCreate, which runs on the first show() or
 * create(), so setContentStr and setFocusUpdate must come after that. Clicks do not dismiss the
 * dialog; a listener has to do it.
 */
package cn.edu.pellazo.lcell.reading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;

public class AppleDialog extends Dialog implements View.OnClickListener{

    private OnClickListener onPositiveListener;
    private OnClickListener onNegativeListener;
    private TextView contentTv;
    private ImageView cancelTv;

    public AppleDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request must come before setContentView, since a window refuses feature
        // requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_apple);

        contentTv=findViewById(R.id.tv_content);
        cancelTv=findViewById(R.id.tv_cancel);
        TextView okTv=findViewById(R.id.tv_ok);
        cancelTv.setOnClickListener(this);
        okTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap reaches a listener only if one was set; otherwise it does nothing and the dialog
        // stays open.
        if (v.getId()==R.id.tv_cancel){
            if (onNegativeListener!=null){
                onNegativeListener.onClick(this,0);
            }
        }else if (v.getId()==R.id.tv_ok){
            if (onPositiveListener!=null){
                onPositiveListener.onClick(this,1);
            }
        }
    }

    public void setContentStr(@StringRes int contentRes){
        contentTv.setText(contentRes);
    }

    public void setContentStr(String contentStr){
        contentTv.setText(contentStr);
    }

    public void setOnPositiveListener(OnClickListener onPositiveListener) {
        this.onPositiveListener = onPositiveListener;
    }

    public void setOnNegativeListener(OnClickListener onNegativeListener) {
        this.onNegativeListener = onNegativeListener;
    }

    /**
     * 聚焦更新
     */
    public void setFocusUpdate(boolean focusUpdate) {
        // When focusUpdate is true, the cancel image is hidden and neither back press nor an
        // outside touch cancels the dialog, leaving ok as the only way out. False restores all
        // three.
        cancelTv.setVisibility(focusUpdate?View.GONE:View.VISIBLE);
        setCanceledOnTouchOutside(!focusUpdate);
        setCancelable(!focusUpdate);

    }
}
