/*
 * Base of most screens: finishes on the exit.action broadcast like CompactActivity, and offers the
 * loading dialog and hiding the soft keyboard. Subclasses set their own content view.
 */
package cn.edu.pellazo.lcell.reading.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import cn.edu.pellazo.lcell.reading.view.LoadingDialog;

public class BaseActivity extends RxAppCompatActivity {

    public static final String EXIT_APP_ACTION = "exit.action";

    private ExitReceiver mExitReceiver = new ExitReceiver();
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(mExitReceiver, new IntentFilter(EXIT_APP_ACTION));
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog(true);
        super.onDestroy();
        unregisterReceiver(mExitReceiver);
    }

    /**
     * Shows the loading dialog, built once and reused.
     */
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this).create("加载中...");
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * Hides the loading dialog; clean drops it too (when the screen goes away).
     */
    public void dismissLoadingDialog(boolean clean) {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            if (clean) {
                mLoadingDialog = null;
            }
        }
    }

    /**
     * Hides the soft keyboard of the focused view.
     */
    public void hideSoftInput() {
        View view = getCurrentFocus();
        if (view == null) {
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    class ExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
