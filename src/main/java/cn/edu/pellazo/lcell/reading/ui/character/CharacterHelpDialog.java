/*
 * Shows a centred help dialog with rule and degree texts inside a scroll view, a close button, and
 * a transparent window background. showDialog creates the dialog and shows it. onCreate runs
 * during that first show() and inflates the layout, binds the views and scales their sizes and
 * margins through DensityUtil. Only after show() returns does showDialog set the window's gravity
 * and size, so these apply to a window that already holds its content.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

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
 * @Description 字词练习说明弹窗
 */
public class CharacterHelpDialog extends Dialog {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_rule_title)
    TextView tvRuleTitle;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.tv_degree_title)
    TextView tvDegreeTitle;
    @BindView(R.id.tv_degree)
    TextView tvDegree;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    /**
     * Kept from the constructor for the DensityUtil calls, and every constructor sets it.
     */
    private Context context;

    public CharacterHelpDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public CharacterHelpDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    protected CharacterHelpDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because the platform rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent background leaves only the layout's own drawing visible instead of the
        // default dialog frame.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_character_help);

        // Binding looks the views up in the window, so it must follow setContentView. A missing id
        // fails here.
        ButterKnife.bind(this);

        // The cast requires the close button's parent in the layout to be a RelativeLayout. Its
        // size and top margin are scaled like the rest.
        RelativeLayout.LayoutParams ivCloseParam = (RelativeLayout.LayoutParams) ivClose.getLayoutParams();
        ivCloseParam.width = DensityUtil.getLandscapeWidth(context, 26, 26);
        ivCloseParam.height = DensityUtil.getLandscapeHeight(context, 26, 26);
        ivCloseParam.setMargins(0, DensityUtil.getLandscapeHeight(context, 30, 30), 0, 0);
        ivClose.setLayoutParams(ivCloseParam);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the dialog. No result is reported to the caller.
                CharacterHelpDialog.this.dismiss();
            }
        });

        // The top margin of 110, against 30 on the other three sides, makes the scrolling text
        // start well below the dialog's top edge.
        RelativeLayout.LayoutParams scrollViewParam = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        scrollViewParam.setMargins(DensityUtil.getLandscapeWidth(context, 30, 30),
                DensityUtil.getLandscapeHeight(context, 110, 110),
                DensityUtil.getLandscapeWidth(context, 30, 30),
                DensityUtil.getLandscapeHeight(context, 30, 30));
        scrollView.setLayoutParams(scrollViewParam);

        // All four texts get the same size: a DensityUtil height in pixels, converted to sp
        // because setTextSize(float) takes scaled pixels.
        tvRuleTitle.setTextSize(DensityUtil.px2sp(context, DensityUtil.getLandscapeHeight(context, 14, 14)));

        // The rule and degree views need a LinearLayout parent for this cast. Only their right
        // margins are set, and the left, top and bottom margins are zero.
        LinearLayout.LayoutParams tvRuleParam = (LinearLayout.LayoutParams) tvRule.getLayoutParams();
        tvRuleParam.setMargins(0, 0, DensityUtil.getLandscapeWidth(context, 3, 3), 0);
        tvRule.setLayoutParams(tvRuleParam);
        tvRule.setTextSize(DensityUtil.px2sp(context, DensityUtil.getLandscapeHeight(context, 14, 14)));

        LinearLayout.LayoutParams tvDegreeTitleParam = (LinearLayout.LayoutParams) tvDegreeTitle.getLayoutParams();
        tvDegreeTitleParam.setMargins(0, 0, DensityUtil.getLandscapeWidth(context, 15, 15), 0);
        tvDegreeTitle.setLayoutParams(tvDegreeTitleParam);
        tvDegreeTitle.setTextSize(DensityUtil.px2sp(context, DensityUtil.getLandscapeHeight(context, 14, 14)));

        LinearLayout.LayoutParams tvDegreeParam = (LinearLayout.LayoutParams) tvDegree.getLayoutParams();
        tvDegreeParam.setMargins(0, 0, DensityUtil.getLandscapeWidth(context, 3, 3), 0);
        tvDegree.setLayoutParams(tvDegreeParam);
        tvDegree.setTextSize(DensityUtil.px2sp(context, DensityUtil.getLandscapeHeight(context, 14, 14)));

    }

    /**
     * show() comes first so that onCreate has already run and the window holds its content before
     * its attributes change. Width and height come from one argument pair, 462 and 286, through
     * the width and height methods respectively.
     */
    public static void showDialog(Context context) {
        CharacterHelpDialog dialog = new CharacterHelpDialog(context);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = DensityUtil.getLandscapeWidth(context, 462, 286);
        lp.height = DensityUtil.getLandscapeHeight(context, 462, 286);
        dialog.getWindow().setAttributes(lp);
    }
}
