/*
 * Base for the app's screens: onCreate prepares one loading dialog per activity, and subclasses
 * raise and dismiss it with showDialog and removeDialog around network calls. It also offers
 * helpers to draw content under a translucent status bar, to pad a header view by the bar's height
 * and to pick dark or light status-bar text. Subclasses must call super.onCreate before
 * showDialog, since the dialog field is only set there.
 */
package cn.edu.pellazo.lcell.test.aty;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import cn.edu.pellazo.lcell.test.dialogs.LoadingDialog;
import cn.edu.pellazo.lcell.test.util.OEMUtils;
import cn.edu.pellazo.lcell.test.util.StatusBarTextColorUtils;

public abstract class BaseAty extends AppCompatActivity {

    private LoadingDialog.Builder builder;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The builder is kept in a field and made only once, and the dialog is built from it with
        // an empty message.
        if (builder == null)
            builder = new LoadingDialog.Builder(this);

        dialog = builder.create("");

    }

    protected void setImmerseLayout(View statusBarView) {
        // 设置透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 为状态栏留出高度
        statusBarView.setPadding(0, getStatusBarHeight(getBaseContext()), 0, 0);
    }

    /**
     * 获取系统状态栏高度，取不到时返回0
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the system dimen by name; an identifier of 0 means it was not found, so the
        // result stays 0 and no padding is added.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 设置透明状态栏下的字体颜色
     * @param isBlack true 则字体为黑色
     */
    protected void setTransparentBarTextColor(boolean isBlack) {
        // Below Android M nothing is changed; otherwise the vendor helper is chosen from OEMUtils'
        // detection, and the platform light-status-bar call is the fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (OEMUtils.isMiui()) {
                StatusBarTextColorUtils.MIUISetStatusBarLightMode(BaseAty.this, isBlack);
            } else if (OEMUtils.isFlyme()) {
                StatusBarTextColorUtils.setFlymeLightStatusBar(BaseAty.this, isBlack);
            } else {
                StatusBarTextColorUtils.setAndroidNativeLightStatusBar(BaseAty.this, isBlack);
            }
        }
    }

    protected void showDialog() {
        dialog.show();
    }

    protected void removeDialog() {
        dialog.dismiss();
    }

}
