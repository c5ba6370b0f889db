/*
 * Shows a centered help dialog with a title, scrollable rule text and a close icon. showDialog
 * builds and shows the dialog, which runs onCreate, and then resizes the dialog window. onCreate
 * installs the layout, binds the four view fields through ButterKnife, and sizes the icon, the
 * margins and the text with DensityUtil, using the context each constructor stores. Tapping the
 * close icon dismisses the dialog.
 */
package cn.edu.pellazo.lcell.reading.ui.vocabulary;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;

import java.util.Objects;

/**
 * desc   : 生词规则说明弹出框
 */
public class VocabularyHelpDialog extends Dialog {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_rule_title)
    TextView tvRuleTitle;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;

    /**
     * Held only so onCreate can hand it to DensityUtil for every size and text calculation; each
     * constructor sets it.
     */
    private Context context;

    /**
     * The window attributes are changed after show(), once onCreate has installed the layout.
     * Gravity, width and height are then set and written back with setAttributes. Width and height
     * come from DensityUtil with the same argument pair.
     */
    public static void showDialog(Context context) {
        VocabularyHelpDialog dialog = new VocabularyHelpDialog(context);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = DensityUtil.getPortraitWidth(context, 300, 233);
        params.height = DensityUtil.getPortraitHeight(context, 300, 233);
        dialog.getWindow().setAttributes(params);

    }

    public VocabularyHelpDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public VocabularyHelpDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected VocabularyHelpDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws. The transparent
        // background lets the layout's own background mark the visible area instead of the default
        // dialog frame.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_vocabulary_help);
        // Binding has to follow setContentView: the bound fields are null until the layout exists,
        // and everything below uses them.
        ButterKnife.bind(this);

        // The cast assumes the close icon sits directly in a RelativeLayout; a different parent in
        // the layout would throw ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivClose.getLayoutParams();
        params.width = DensityUtil.getPortraitWidth(context, 26, 26);
        params.height = DensityUtil.getPortraitHeight(context, 26, 26);
        params.setMargins(0, DensityUtil.getPortraitHeight(context, 25, 25), 0, 0);
        ivClose.setLayoutParams(params);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        // The left and right margins come from getPortraitWidth and the top and bottom from
        // getPortraitHeight, so horizontal and vertical spacing each follow their own scale.
        scrollParams.setMargins(DensityUtil.getPortraitWidth(context, 30, 30),
                DensityUtil.getPortraitHeight(context, 85, 85),
                DensityUtil.getPortraitWidth(context, 30, 30),
                DensityUtil.getPortraitHeight(context, 30, 30));
        scrollView.setLayoutParams(scrollParams);

        tvRuleTitle.setTextSize(DensityUtil.getPortraitTextSize(context, 14));

        // The rule text's parent is taken to be a LinearLayout. A small right margin keeps the
        // text off the scroll view's edge, and both text views get the same scaled size of 14.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvRule.getLayoutParams();
        layoutParams.setMargins(0, 0, DensityUtil.getPortraitWidth(context, 3, 3), 0);
        tvRule.setLayoutParams(layoutParams);
        tvRule.setTextSize(DensityUtil.getPortraitTextSize(context, 14));
    }
}
